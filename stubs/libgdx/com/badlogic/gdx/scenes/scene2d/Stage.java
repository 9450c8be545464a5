package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libGDX 0.9.8's scene2d (not the real library): the root group, drawn with its own
 * batch. A touch down goes to the top-most actor whose hit() takes it, and its listeners; the
 * same actor gets that pointer's drags and touch up.
 */
public class Stage implements InputProcessor {
	private final float width, height;
	private final Group root = new Group();
	private final SpriteBatch batch = new SpriteBatch();
	private final Map<Integer, Actor> touched = new HashMap<Integer, Actor>();

	/**
	 * This stub ignores keepAspectRatio and stretches touches over width x height. The libGDX
	 * Stage uses it to size its viewport.
	 */
	public Stage(float width, float height, boolean keepAspectRatio) {
		this.width = width;
		this.height = height;
		root.stage = this;
	}

	public void addActor(Actor actor) {
		root.addActor(actor);
	}

	public Group getRoot() {
		return root;
	}

	public void act(float delta) {
		root.act(delta);
	}

	public void draw() {
		batch.begin();
		root.draw(batch, 1);
		batch.end();
	}

	/**
	 * Empty in this stub. The libGDX Stage disposes the batch it created.
	 */
	public void dispose() {
	}

	private boolean touch(InputEvent.Type type, int screenX, int screenY, int pointer, int button) {
		float x = screenX * width / Gdx.graphics.getWidth();
		float y = (Gdx.graphics.getHeight() - screenY) * height / Gdx.graphics.getHeight();
		Actor target;
		if (type == InputEvent.Type.touchDown) {
			target = root.hit(x, y, true);
			touched.put(pointer, target);
		} else {
			target = type == InputEvent.Type.touchUp ? touched.remove(pointer) : touched.get(pointer);
		}
		return target != null && target.fire(new InputEvent(type, x, y));
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return touch(InputEvent.Type.touchDown, screenX, screenY, pointer, button);
	}

	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return touch(InputEvent.Type.touchUp, screenX, screenY, pointer, button);
	}

	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return touch(InputEvent.Type.touchDragged, screenX, screenY, pointer, 0);
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean keyTyped(char character) {
		return false;
	}

	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	public boolean scrolled(int amount) {
		return false;
	}
}
