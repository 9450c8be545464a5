package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): an action that runs linearly over its
 * duration, from the actor's state when it begins.
 */
public abstract class TemporalAction extends Action {
	private float duration, time;
	private boolean began;

	public void setDuration(float duration) {
		this.duration = duration;
	}

	@Override
	public boolean act(float delta) {
		if (!began) {
			begin();
			began = true;
		}
		time += delta;
		boolean done = time >= duration;
		update(done ? 1 : time / duration);
		return done;
	}

	protected abstract void begin();

	/** percent runs from 0 to 1. */
	protected abstract void update(float percent);
}
