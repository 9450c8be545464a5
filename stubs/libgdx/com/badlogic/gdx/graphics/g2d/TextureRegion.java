package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): a texture to draw; the frame record names its
 * texture.
 */
public class TextureRegion {
	private final Texture texture;

	public TextureRegion(Texture texture, int x, int y, int width, int height) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
