package com.badlogic.gdx.scenes.scene2d;

/**
 * Stand-in for libGDX 0.9.8's scene2d (not the real library): something an actor does over its
 * frames; act returns true when it is done.
 */
public abstract class Action {
	protected Actor actor;

	public abstract boolean act(float delta);

	public void setActor(Actor actor) {
		this.actor = actor;
	}
}
