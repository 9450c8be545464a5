package com.badlogic.gdx;

import android.content.res.AssetManager;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): the view's size and frame time, the input
 * processor, the app's asset files and the frame record (gl). AndroidApplication sets them.
 */
public class Gdx {
	public static Graphics graphics;
	public static Input input;
	public static Files files;
	public static GL10 gl;

	public static class Graphics {
		public int width;
		public int height;
		public float deltaTime;

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public float getDeltaTime() {
			return deltaTime;
		}
	}

	public static class Input {
		public InputProcessor processor;

		public void setInputProcessor(InputProcessor processor) {
			this.processor = processor;
		}
	}

	public static class Files {
		private final AssetManager assets;

		public Files(AssetManager assets) {
			this.assets = assets;
		}

		public FileHandle internal(String path) {
			return new FileHandle(path, assets);
		}
	}
}
