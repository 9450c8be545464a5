package com.badlogic.gdx.scenes.scene2d.actions;

/** Stand-in for libGDX 0.9.8 (not the real library): scales the actor to a scale. */
public class ScaleToAction extends TemporalAction {
	private float startX, startY, endX, endY;

	public void setScale(float x, float y) {
		endX = x;
		endY = y;
	}

	@Override
	protected void begin() {
		startX = actor.getScaleX();
		startY = actor.getScaleY();
	}

	@Override
	protected void update(float percent) {
		actor.setScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
	}
}
