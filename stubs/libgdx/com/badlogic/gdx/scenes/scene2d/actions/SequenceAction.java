package com.badlogic.gdx.scenes.scene2d.actions;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): runs its actions one after another; done when
 * the last is.
 */
public class SequenceAction extends ParallelAction {
	@Override
	public boolean act(float delta) {
		if (!actions.isEmpty() && actions.get(0).act(delta))
			actions.remove(0);
		return actions.isEmpty();
	}
}
