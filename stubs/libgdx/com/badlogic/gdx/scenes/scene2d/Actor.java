package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX 0.9.8's scene2d (not the real library): a thing on the stage with a box,
 * scale, rotation and colour, its actions and its listeners. Its x, y are in its parent's
 * coordinates, y up.
 */
public class Actor {
	private float x, y, width, height, scaleX = 1, scaleY = 1, rotation;
	private final Color color = new Color(1, 1, 1, 1);
	private boolean visible = true;
	Group parent;
	private final List<Action> actions = new ArrayList<Action>();
	private final List<EventListener> listeners = new ArrayList<EventListener>();

	public void draw(SpriteBatch batch, float parentAlpha) {
	}

	/** Runs the actions; each one that is done is dropped. */
	public void act(float delta) {
		for (Action action : new ArrayList<Action>(actions))
			if (action.act(delta))
				actions.remove(action);
	}

	/** x, y in this actor's own coordinates; the actor when they fall in its box. */
	public Actor hit(float x, float y, boolean touchable) {
		return x >= 0 && x < width && y >= 0 && y < height ? this : null;
	}

	public void addAction(Action action) {
		action.setActor(this);
		actions.add(action);
	}

	public boolean addListener(EventListener listener) {
		return listeners.add(listener);
	}

	/** Hands the event to this actor's listeners, then to its parents'; true when one handled it. */
	public boolean fire(Event event) {
		event.target = this;
		boolean handled = false;
		for (Actor actor = this; actor != null; actor = actor.parent)
			for (EventListener listener : new ArrayList<EventListener>(actor.listeners)) {
				event.listenerActor = actor;
				handled |= listener.handle(event);
			}
		return handled;
	}

	public boolean remove() {
		return parent != null && parent.removeActor(this);
	}

	public Group getParent() {
		return parent;
	}

	public Stage getStage() {
		Actor top = this;
		while (top.parent != null)
			top = top.parent;
		return top instanceof Group ? ((Group) top).stage : null;
	}

	/** The stage point x, y in this actor's own coordinates. */
	public float[] stageToLocal(float x, float y) {
		for (Actor actor = this; actor != null; actor = actor.parent) {
			x -= actor.x;
			y -= actor.y;
		}
		return new float[] { x, y };
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public void setBounds(float x, float y, float width, float height) {
		setPosition(x, y);
		setSize(width, height);
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScale(float scale) {
		setScale(scale, scale);
	}

	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public Color getColor() {
		return color;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
