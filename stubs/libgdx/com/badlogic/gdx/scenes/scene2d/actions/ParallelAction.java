package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): runs its actions together; done when all are.
 */
public class ParallelAction extends Action {
	/** The actions not yet done. */
	protected final List<Action> actions = new ArrayList<Action>();

	public void addAction(Action action) {
		action.setActor(actor);
		actions.add(action);
	}

	@Override
	public void setActor(Actor actor) {
		super.setActor(actor);
		for (Action action : actions)
			action.setActor(actor);
	}

	@Override
	public boolean act(float delta) {
		for (Action action : new ArrayList<Action>(actions))
			if (action.act(delta))
				actions.remove(action);
		return actions.isEmpty();
	}
}
