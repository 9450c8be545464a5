package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX 0.9.8 (not the real library): an RGBA colour, written in the frame record
 * as rrggbbaa.
 */
public class Color {
	public static final Color RED = new Color(1, 0, 0, 1);
	public static final Color GREEN = new Color(0, 1, 0, 1);
	public static final Color BLUE = new Color(0, 0, 1, 1);
	public static final Color BLACK = new Color(0, 0, 0, 1);
	public static final Color ORANGE = new Color(1, 0.5f, 0, 1);

	public float r, g, b, a;

	public Color(float r, float g, float b, float a) {
		set(r, g, b, a);
	}

	public Color(Color color) {
		set(color.r, color.g, color.b, color.a);
	}

	public Color set(float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
		return this;
	}

	@Override
	public String toString() {
		return String.format("%02x%02x%02x%02x", (int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
	}
}
