package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): each filled rectangle goes to the frame
 * record (Gdx.gl) with its colour.
 */
public class ShapeRenderer {
	public enum ShapeType {
		FilledRectangle
	}

	private final Color color = new Color(1, 1, 1, 1);

	public void begin(ShapeType type) {
	}

	public void setColor(Color color) {
		this.color.set(color.r, color.g, color.b, color.a);
	}

	public void filledRect(float x, float y, float width, float height) {
		Gdx.gl.record("rect", x, y, width, height, color.toString());
	}

	public void end() {
	}

	/** Holds no GL resources, so there is nothing to release. */
	public void dispose() {
	}
}
