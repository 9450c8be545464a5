package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/** Stand-in for libGDX 0.9.8 (not the real library): a text. */
public class Label extends Widget {
	public static class LabelStyle {
		public BitmapFont font;
		public Color fontColor;
	}

	private final CharSequence text;
	private final LabelStyle style;

	public Label(CharSequence text, Skin skin) {
		this.text = text;
		style = skin.get(LabelStyle.class);
		setSize(getPrefWidth(), getPrefHeight());
	}

	public float getPrefWidth() {
		return style.font.getBounds(text).width;
	}

	public float getPrefHeight() {
		return style.font.getBounds(text).height;
	}

	/**
	 * Unlike libGDX's Label, this ignores parentAlpha and the actor's colour, so fades and tints
	 * don't show.
	 */
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		drawText(batch, style.font, style.fontColor, text, getX(), getY(), getY() + getHeight());
	}
}
