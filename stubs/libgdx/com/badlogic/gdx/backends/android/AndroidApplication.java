package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL10;

/**
 * Stand-in for libGDX 0.9.8's Android backend (not the real library): no OpenGL. The game's view
 * is a plain View: when it gets its size the listener is created once, then resized (again on
 * each later size change); its touches go to Gdx.input's processor; the listener renders about 60
 * frames a second on the main looper while the activity is resumed.
 */
public class AndroidApplication extends Activity {
	private ApplicationListener listener;
	private boolean created;
	private long lastFrame;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			Gdx.graphics.deltaTime = (now - lastFrame) / 1000f;
			lastFrame = now;
			if (created)
				listener.render();
			handler.postDelayed(this, 16);
		}
	};

	public View initializeForView(ApplicationListener listener, boolean useGL20) {
		this.listener = listener;
		Gdx.graphics = new Gdx.Graphics();
		Gdx.input = new Gdx.Input();
		Gdx.files = new Gdx.Files(getAssets());
		Gdx.gl = new GL10();
		return new View(this) {
			@Override
			protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
				Gdx.graphics.width = width;
				Gdx.graphics.height = height;
				if (!created) {
					created = true;
					AndroidApplication.this.listener.create();
				}
				AndroidApplication.this.listener.resize(width, height);
			}

			@Override
			public boolean onTouchEvent(MotionEvent event) {
				InputProcessor input = Gdx.input.processor;
				int index = event.getActionIndex();
				int x = (int) event.getX(index), y = (int) event.getY(index), pointer = event.getPointerId(index);
				if (input == null)
					return false;
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
					input.touchDown(x, y, pointer, 0);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_CANCEL:
					input.touchUp(x, y, pointer, 0);
					break;
				case MotionEvent.ACTION_MOVE:
					for (int i = 0; i < event.getPointerCount(); i++)
						input.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
					break;
				}
				return true;
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (created)
			listener.resume();
		lastFrame = SystemClock.uptimeMillis();
		handler.post(frame);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(frame);
		if (created)
			listener.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (created)
			listener.dispose();
		super.onDestroy();
	}
}
