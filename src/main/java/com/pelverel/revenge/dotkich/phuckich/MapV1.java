package com.pelverel.revenge.dotkich.phuckich;

/**
 * Spawn spots of the eight level pictures. A row is x, y measured from the top of the 480-high
 * screen, scale of the 65x110 character box, and step: 2 rises one unit a frame while moving in,
 * any other value moves that many units sideways a frame (0 stands still).
 */
public class MapV1 {
	/**
	 * Level 0 plays this map, in row order. At scale 1.2 the box is 78x132 (65 and 110 times 1.2).
	 */
	public static float[][] map1 = { { 100, 300, 1f, 1 }, { 300, 280, 1f, -1 }, { 480, 320, 1f, 2 },
			{ 640, 250, 0.8f, 0 }, { 200, 430, 1.2f, 2 } };
	/**
	 * Level 1 plays map2, as the level select and win tests check.
	 */
	public static float[][] map2 = { { 60, 260, 0.9f, 1 }, { 250, 330, 1.1f, 0 }, { 420, 300, 1f, 2 },
			{ 600, 240, 0.8f, -1 }, { 340, 440, 1.3f, 2 } };
	public static float[][] map3 = { { 120, 220, 0.7f, 1 }, { 280, 260, 0.8f, 2 }, { 450, 230, 0.7f, -1 },
			{ 620, 300, 1f, 0 }, { 150, 420, 1.2f, 2 } };
	public static float[][] map4 = { { 80, 340, 1.1f, 0 }, { 230, 280, 0.9f, 1 }, { 400, 350, 1.1f, 2 },
			{ 560, 280, 0.9f, -1 }, { 680, 200, 0.6f, 0 } };
	public static float[][] map5 = { { 90, 250, 0.8f, 2 }, { 260, 300, 1f, 1 }, { 430, 250, 0.8f, 0 },
			{ 590, 310, 1f, -1 }, { 380, 440, 1.3f, 2 } };
	public static float[][] map6 = { { 140, 280, 1f, -1 }, { 320, 240, 0.8f, 2 }, { 500, 300, 1f, 1 },
			{ 660, 240, 0.7f, 0 }, { 240, 430, 1.2f, 2 } };
	public static float[][] map7 = { { 70, 320, 1f, 1 }, { 240, 260, 0.8f, 0 }, { 410, 220, 0.7f, 2 },
			{ 580, 330, 1.1f, -1 }, { 700, 260, 0.8f, 0 } };
	/**
	 * A negative level handed to the launcher shows map8, as the preview test expects.
	 */
	public static float[][] map8 = { { 110, 240, 0.7f, 0 }, { 270, 330, 1.1f, 2 }, { 440, 270, 0.9f, 1 },
			{ 620, 350, 1.2f, -1 }, { 330, 430, 1.2f, 0 } };

	/**
	 * Waves of each story level 0..23.
	 */
	public static int[] numsTeroist = { 3, 4, 5, 5, 6, 6, 6, 7, 7, 7, 8, 8, 8, 9, 9, 9, 10, 10, 10, 11,
			11, 11, 12, 12 };
}
