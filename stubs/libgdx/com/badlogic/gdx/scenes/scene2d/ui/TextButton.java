package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): a button that shows its text, centred; a
 * ClickListener added to it takes its taps.
 */
public class TextButton extends Widget {
	public static class TextButtonStyle {
		public BitmapFont font;
		public Color fontColor;
	}

	private final String text;
	private final TextButtonStyle style;

	public TextButton(String text, TextButtonStyle style) {
		this.text = text;
		this.style = style;
		setSize(getPrefWidth(), getPrefHeight());
	}

	public float getPrefWidth() {
		return style.font.getBounds(text).width + 2 * PAD;
	}

	public float getPrefHeight() {
		return style.font.getBounds(text).height + 2 * PAD;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		float left = getX() + (getWidth() - style.font.getBounds(text).width) / 2;
		drawText(batch, style.font, style.fontColor, text, left, getY(), getY() + getHeight());
	}
}
