package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): changed runs for a ChangeEvent, with the actor
 * that changed.
 */
public abstract class ChangeListener implements EventListener {
	public static class ChangeEvent extends Event {
	}

	public boolean handle(Event event) {
		if (!(event instanceof ChangeEvent))
			return false;
		changed((ChangeEvent) event, event.getTarget());
		return false;
	}

	public abstract void changed(ChangeEvent event, Actor actor);
}
