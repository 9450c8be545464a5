package com.badlogic.gdx;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): the game's life cycle, called by
 * AndroidApplication on the main looper.
 */
public interface ApplicationListener {
	void create();

	void resize(int width, int height);

	void render();

	void pause();

	void resume();

	void dispose();
}
