package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for libGDX 0.9.8's scene2d (not the real library): actors in order, the last on top;
 * children sit in the group's coordinates.
 */
public class Group extends Actor {
	private final List<Actor> children = new CopyOnWriteArrayList<Actor>();
	/** Set on a stage's root. */
	Stage stage;

	public void addActor(Actor actor) {
		actor.remove();
		children.add(actor);
		actor.parent = this;
	}

	/** False, and nothing changes, when the actor is not a child (or null). */
	public boolean removeActor(Actor actor) {
		if (actor == null || !children.remove(actor))
			return false;
		actor.parent = null;
		return true;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		for (Actor child : children)
			child.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		batch.translate(getX(), getY());
		for (Actor child : children)
			if (child.isVisible())
				child.draw(batch, parentAlpha * getColor().a);
		batch.translate(-getX(), -getY());
	}

	/** Asks the visible children from the top down, each in its own coordinates, then the group's own box. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		Actor[] list = children.toArray(new Actor[0]);
		for (int i = list.length - 1; i >= 0; i--) {
			Actor hit = list[i].isVisible() ? list[i].hit(x - list[i].getX(), y - list[i].getY(), touchable) : null;
			if (hit != null)
				return hit;
		}
		return super.hit(x, y, touchable);
	}
}
