package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): named fonts, colours and styles, read from a
 * skin JSON file: each key is a class name, holding named resources. A font names its .fnt file
 * beside the skin;
 * a colour gives r, g, b, a; a style names the font and colour of each of its fields.
 */
public class Skin {
	private final Map<Class<?>, Map<String, Object>> resources = new HashMap<Class<?>, Map<String, Object>>();

	public Skin() {
	}

	public Skin(FileHandle skinFile) {
		try {
			JSONObject json = new JSONObject(skinFile.readString());
			for (Iterator<String> types = json.keys(); types.hasNext();) {
				String typeName = types.next();
				Class<?> type = Class.forName(typeName);
				JSONObject named = json.getJSONObject(typeName);
				for (Iterator<String> names = named.keys(); names.hasNext();) {
					String name = names.next();
					resources.computeIfAbsent(type, t -> new HashMap<String, Object>()).put(name,
							read(type, named.getJSONObject(name), skinFile));
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("Error reading file: " + skinFile.path(), e);
		}
	}

	private Object read(Class<?> type, JSONObject value, FileHandle skinFile) throws Exception {
		if (type == BitmapFont.class)
			return new BitmapFont(skinFile.sibling(value.getString("file")));
		if (type == Color.class)
			return new Color((float) value.getDouble("r"), (float) value.getDouble("g"), (float) value.getDouble("b"),
					(float) value.getDouble("a"));
		Object style = type.getConstructor().newInstance();
		for (Iterator<String> names = value.keys(); names.hasNext();) {
			String name = names.next();
			Field field = type.getField(name);
			field.set(style, get(value.getString(name), field.getType()));
		}
		return style;
	}

	/** Holds no GL resources, so there is nothing to release. */
	public void dispose() {
	}

	public <T> T get(Class<T> type) {
		return get("default", type);
	}

	public <T> T get(String name, Class<T> type) {
		Map<String, Object> named = resources.get(type);
		Object resource = named == null ? null : named.get(name);
		if (resource == null)
			throw new RuntimeException("No " + type.getName() + " registered with name: " + name);
		return type.cast(resource);
	}

	public BitmapFont getFont(String name) {
		return get(name, BitmapFont.class);
	}
}
