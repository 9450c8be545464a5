package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): shows the selected item. A tap opens the item
 * list on top of the stage, below the box (above it where there is no room below); a tap on an
 * item selects it, closes the list and fires a ChangeEvent. setSelection fires nothing.
 */
public class SelectBox extends Widget {
	public static class SelectBoxStyle {
		public BitmapFont font;
		public Color fontColor;
	}

	private final Object[] items;
	private final SelectBoxStyle style;
	private int selection;

	public SelectBox(Object[] items, Skin skin) {
		this.items = items;
		style = skin.get(SelectBoxStyle.class);
		setSize(getPrefWidth(), getPrefHeight());
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Stage stage = getStage();
				if (stage != null)
					stage.addActor(new SelectList());
			}
		});
	}

	public void setSelection(int index) {
		selection = index;
	}

	public int getSelectionIndex() {
		return selection;
	}

	public float getPrefWidth() {
		float width = 0;
		for (Object item : items)
			width = Math.max(width, style.font.getBounds(item.toString()).width);
		return width + 2 * PAD;
	}

	public float getPrefHeight() {
		return style.font.getBounds("A").height + 2 * PAD;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		drawText(batch, style.font, style.fontColor, items[selection].toString(), getX() + PAD, getY(),
				getY() + getHeight());
	}

	/** The open item list, one row of the box's height per item, the first on top. */
	private class SelectList extends Actor {
		SelectList() {
			// Where the stage origin lies from the box, so the box sits at minus that on the stage.
			float[] stageOrigin = SelectBox.this.stageToLocal(0, 0);
			float left = -stageOrigin[0], bottom = -stageOrigin[1], height = items.length * SelectBox.this.getHeight();
			setBounds(left, bottom >= height ? bottom - height : bottom + SelectBox.this.getHeight(),
					SelectBox.this.getWidth(), height);
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					remove();
					selection = (int) ((getHeight() - y) / SelectBox.this.getHeight());
					SelectBox.this.fire(new ChangeEvent());
				}
			});
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			float row = SelectBox.this.getHeight();
			for (int i = 0; i < items.length; i++) {
				float top = getY() + getHeight() - i * row;
				drawText(batch, style.font, style.fontColor, items[i].toString(), getX() + PAD, top - row, top);
			}
		}
	}
}
