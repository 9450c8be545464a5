package com.badlogic.gdx.scenes.scene2d;

/**
 * Stand-in for libGDX 0.9.8's scene2d (not the real library): a touch, at a point of the stage.
 */
public class InputEvent extends Event {
	public enum Type {
		touchDown, touchUp, touchDragged
	}

	private final Type type;
	private final float stageX, stageY;

	public InputEvent(Type type, float stageX, float stageY) {
		this.type = type;
		this.stageX = stageX;
		this.stageY = stageY;
	}

	public Type getType() {
		return type;
	}

	public float getStageX() {
		return stageX;
	}

	public float getStageY() {
		return stageY;
	}
}
