package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): clicked runs when a touch goes down on the
 * actor and comes up over it, with the point in the actor's own coordinates.
 */
public class ClickListener implements EventListener {
	private boolean pressed;

	public boolean handle(Event event) {
		if (!(event instanceof InputEvent))
			return false;
		InputEvent input = (InputEvent) event;
		Actor actor = event.getListenerActor();
		float[] local = actor.stageToLocal(input.getStageX(), input.getStageY());
		if (input.getType() == InputEvent.Type.touchDown) {
			pressed = true;
		} else if (input.getType() == InputEvent.Type.touchUp) {
			if (pressed && actor.hit(local[0], local[1], true) != null)
				clicked(input, local[0], local[1]);
			pressed = false;
		}
		return true;
	}

	public void clicked(InputEvent event, float x, float y) {
	}
}
