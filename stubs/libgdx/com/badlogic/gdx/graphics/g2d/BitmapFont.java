package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): a font in the BMFont text format. It measures
 * text from each char's xadvance and the cap height (the height of 'H'), and draw adds the text,
 * its box and colour to the frame record (Gdx.gl). A char the font lacks takes no room.
 */
public class BitmapFont {
	public static class TextBounds {
		public float width;
		public float height;
	}

	private final Map<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private float capHeight;
	private float scale = 1;
	private final Color color = new Color(1, 1, 1, 1);

	/** The page image is the one the .fnt names, beside it. */
	public BitmapFont(FileHandle fontFile) {
		this(fontFile, null, false);
	}

	public BitmapFont(FileHandle fontFile, FileHandle imageFile, boolean flip) {
		for (String line : fontFile.readString().split("\n")) {
			if (line.startsWith("page ") && imageFile == null)
				imageFile = fontFile.sibling(field(line, "file").replace("\"", ""));
			if (line.startsWith("char ")) {
				int id = Integer.parseInt(field(line, "id"));
				advances.put(id, Integer.parseInt(field(line, "xadvance")));
				if (id == 'H')
					capHeight = Integer.parseInt(field(line, "height"));
			}
		}
		new Texture(imageFile);
	}

	private static String field(String line, String name) {
		for (String pair : line.trim().split("\\s+"))
			if (pair.startsWith(name + "="))
				return pair.substring(name.length() + 1);
		throw new RuntimeException("Invalid font file, no " + name + ": " + line);
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** Adds to the current scale. */
	public void scale(float amount) {
		setScale(scale + amount);
	}

	public void setColor(Color color) {
		this.color.set(color.r, color.g, color.b, color.a);
	}

	public void setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
	}

	public TextBounds getBounds(CharSequence str) {
		TextBounds bounds = new TextBounds();
		for (int i = 0; i < str.length(); i++) {
			Integer advance = advances.get((int) str.charAt(i));
			bounds.width += advance == null ? 0 : advance * scale;
		}
		bounds.height = capHeight * scale;
		return bounds;
	}

	/** y is the top of the text. A blank text draws nothing. */
	public TextBounds draw(SpriteBatch batch, CharSequence str, float x, float y) {
		TextBounds bounds = getBounds(str);
		if (str.toString().trim().length() > 0)
			Gdx.gl.record("text \"" + str + "\"", batch.offsetX + x, batch.offsetY + y - bounds.height, bounds.width,
					bounds.height, color.toString());
		return bounds;
	}
}
