package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): a window with its title on top and a table
 * below: add puts an actor in the current row, row starts the next, and pack lays the rows out top
 * to bottom and each row's cells left to right, then sizes the window around them.
 */
public class Window extends Group {
	public static class WindowStyle {
		public BitmapFont titleFont;
		public Color titleFontColor;
	}

	private final String title;
	private final Skin skin;
	private final WindowStyle style;
	private final Cell defaults = new Cell(null);
	private final List<List<Cell>> rows = new ArrayList<List<Cell>>();

	public Window(String title, Skin skin) {
		this.title = title;
		this.skin = skin;
		style = skin.get(WindowStyle.class);
		row();
	}

	/** The cell whose settings each new cell starts with. */
	public Cell defaults() {
		return defaults;
	}

	public void row() {
		rows.add(new ArrayList<Cell>());
	}

	public Cell add(String text) {
		return add(new Label(text, skin));
	}

	public Cell add(Actor actor) {
		Cell cell = defaults.copy(actor);
		rows.get(rows.size() - 1).add(cell);
		addActor(actor);
		return cell;
	}

	private float titleHeight() {
		return title.isEmpty() ? 0 : style.titleFont.getBounds(title).height + 2 * Widget.PAD;
	}

	public void pack() {
		float width = 0, height = titleHeight();
		float[] rowHeights = new float[rows.size()];
		for (int i = 0; i < rows.size(); i++) {
			float x = 0;
			for (Cell cell : rows.get(i)) {
				x += cell.padLeft + cell.spaceLeft + cell.width() + cell.spaceRight;
				rowHeights[i] = Math.max(rowHeights[i], cell.spaceTop + cell.height() + cell.spaceBottom);
			}
			width = Math.max(width, x);
			height += rowHeights[i];
		}
		setSize(width, height);
		float top = height - titleHeight();
		for (int i = 0; i < rows.size(); i++) {
			float x = 0;
			for (Cell cell : rows.get(i)) {
				x += cell.padLeft + cell.spaceLeft;
				cell.actor.setBounds(x, top - cell.spaceTop - cell.height(), cell.width(), cell.height());
				x += cell.width() + cell.spaceRight;
			}
			top -= rowHeights[i];
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!title.isEmpty())
			Widget.drawText(batch, style.titleFont, style.titleFontColor, title, getX() + Widget.PAD,
					getY() + getHeight() - titleHeight(), getY() + getHeight());
		super.draw(batch, parentAlpha);
	}
}
