package com.badlogic.gdx.scenes.scene2d;

/**
 * Stand-in for libGDX 0.9.8's scene2d (not the real library): an event fired at an actor (the
 * target) and handed to the listeners of it and its parents.
 */
public class Event {
	Actor target;
	Actor listenerActor;

	public Actor getTarget() {
		return target;
	}

	/** The actor whose listener is handling the event now. */
	public Actor getListenerActor() {
		return listenerActor;
	}
}
