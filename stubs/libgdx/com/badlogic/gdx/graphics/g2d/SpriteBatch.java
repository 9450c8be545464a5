package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): each draw adds the texture's asset name and
 * the box it covers on screen to the frame record (Gdx.gl).
 */
public class SpriteBatch {
	/** Where the group being drawn sits, so that its children land at their screen position. */
	float offsetX, offsetY;

	public void begin() {
	}

	public void end() {
	}

	public void setColor(float r, float g, float b, float a) {
	}

	/** Holds no GL resources, so there is nothing to release. */
	public void dispose() {
	}

	public void translate(float x, float y) {
		offsetX += x;
		offsetY += y;
	}

	public void draw(TextureRegion region, float x, float y, float width, float height) {
		draw(region, x, y, 0, 0, width, height, 1, 1, 0);
	}

	/** Scale is about the origin, as drawn; rotation is written beside the box. */
	public void draw(TextureRegion region, float x, float y, float originX, float originY, float width,
			float height, float scaleX, float scaleY, float rotation) {
		Gdx.gl.record("image " + region.getTexture(), offsetX + x + originX * (1 - scaleX),
				offsetY + y + originY * (1 - scaleY), width * scaleX, height * scaleY,
				rotation == 0 ? "" : "rotated " + rotation);
	}
}
