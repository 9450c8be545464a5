package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): an actor that shows a text in its box and has
 * a preferred size, which a Window's table lays out.
 */
public abstract class Widget extends Actor {
	static final float PAD = 4;

	public abstract float getPrefWidth();

	public abstract float getPrefHeight();

	/** Draws the text at left (in the box) and centred from top to bottom between bottom and top. */
	static void drawText(SpriteBatch batch, BitmapFont font, Color color, CharSequence text, float left, float bottom,
			float top) {
		font.setColor(color);
		font.draw(batch, text, left, (top + bottom + font.getBounds(text).height) / 2);
	}
}
