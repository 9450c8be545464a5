package com.badlogic.gdx.scenes.scene2d;

/**
 * Stand-in for libGDX 0.9.8's scene2d (not the real library): returns true when it handled the
 * event.
 */
public interface EventListener {
	boolean handle(Event event);
}
