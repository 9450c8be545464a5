package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for libGDX 0.9.8's table cell (not the real library): an actor's place in a Window's
 * row, at the size given or else the actor's preferred size, with space around it. colspan,
 * align and fillX change nothing in this stand-in's layout.
 */
public class Cell {
	final Actor actor;
	private Float width, height;
	float spaceTop, spaceBottom, spaceLeft, spaceRight, padLeft;

	Cell(Actor actor) {
		this.actor = actor;
	}

	/** A cell for the actor with these defaults. */
	Cell copy(Actor actor) {
		Cell cell = new Cell(actor);
		cell.width = width;
		cell.height = height;
		cell.spaceTop = spaceTop;
		cell.spaceBottom = spaceBottom;
		cell.spaceLeft = spaceLeft;
		cell.spaceRight = spaceRight;
		cell.padLeft = padLeft;
		return cell;
	}

	float width() {
		return width != null ? width : actor instanceof Widget ? ((Widget) actor).getPrefWidth() : actor.getWidth();
	}

	float height() {
		return height != null ? height : actor instanceof Widget ? ((Widget) actor).getPrefHeight() : actor.getHeight();
	}

	public Cell width(float width) {
		this.width = width;
		return this;
	}

	public Cell height(float height) {
		this.height = height;
		return this;
	}

	public Cell spaceTop(float space) {
		spaceTop = space;
		return this;
	}

	public Cell spaceBottom(float space) {
		spaceBottom = space;
		return this;
	}

	public Cell spaceLeft(float space) {
		spaceLeft = space;
		return this;
	}

	public Cell spaceRight(float space) {
		spaceRight = space;
		return this;
	}

	public Cell padLeft(float pad) {
		padLeft = pad;
		return this;
	}

	public Cell colspan(int colspan) {
		return this;
	}

	public Cell align(int align) {
		return this;
	}

	public Cell fillX() {
		return this;
	}
}
