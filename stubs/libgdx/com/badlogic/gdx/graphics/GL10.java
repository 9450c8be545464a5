package com.badlogic.gdx.graphics;

/**
 * Stand-in for libGDX 0.9.8's GL (not the real library): it draws no pixels. It keeps the frame
 * record instead: glClear starts a new frame, and each image, text and rectangle drawn adds a line
 * with its box (left,bottom widthxheight, in screen pixels with y up).
 */
public class GL10 {
	public static final int GL_COLOR_BUFFER_BIT = 0x4000;

	private final StringBuilder frame = new StringBuilder();

	public synchronized void glClear(int mask) {
		frame.setLength(0);
	}

	public synchronized void record(String what, float x, float y, float width, float height, String more) {
		frame.append(String.format("%s %d,%d %dx%d", what, Math.round(x), Math.round(y), Math.round(width),
				Math.round(height))).append(more.isEmpty() ? "" : " " + more).append('\n');
	}

	/** What the screen shows: one line per thing drawn in the current frame, bottom layer first. */
	public synchronized String frame() {
		return frame.toString();
	}
}
