package com.badlogic.gdx.scenes.scene2d.utils;

/** Stand-in for libGDX 0.9.8 (not the real library): alignment flags. */
public class Align {
	public static final int center = 1;
}
