package com.badlogic.gdx.graphics;

import android.graphics.BitmapFactory;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): an image asset, known by its name and size.
 */
public class Texture {
	private final String name;
	private final int width;
	private final int height;

	public Texture(FileHandle file) {
		// This stub decodes only the image's bounds. The libGDX Texture loads the pixels and
		// uploads them to OpenGL.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = file.read()) {
			BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load file: " + file.path(), e);
		}
		if (options.outWidth <= 0)
			throw new RuntimeException("Couldn't load image: " + file.path());
		name = file.path();
		width = options.outWidth;
		height = options.outHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
