package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.math.Rectangle;

/**
 * Hit tests in the 800x480 camera space; edges count as inside.
 */
public class OverlapTesterV1 {
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		// A zero-width or zero-height rectangle still hits points on its line.
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
