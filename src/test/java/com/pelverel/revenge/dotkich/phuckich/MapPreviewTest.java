/*
 * Launches the program with a level argument and waits until the colour expected for a terrorist
 * shows at every row of that level's map.
 */
package com.pelverel.revenge.dotkich.phuckich;


import java.awt.image.BufferedImage;

import org.junit.Test;

public class MapPreviewTest extends GameDriver {
	static final int TERRORIST = 0xc83c28;

	/** True when every row's terrorist stands at the row's place, as ShowMapV1 shifts it. */
	static boolean showsRows(float[][] map) {
		BufferedImage image = capture();
		for (float[] row : map) {
			// For map3's row 120, 220, 0.7, 1 the shift gives x 140 and y 260, and the probe adds
			// half the 45.5-wide box, landing on 162, 264; a row with step 2, such as 280, 260,
			// 0.8, 2, stays at x 280 and gets y 240.
			float x = row[3] == 2 ? row[0] : row[0] + 20 * row[3];
			float y = row[3] == 2 ? 480 - row[1] + 10 * row[3] : 480 - row[1];
			if (!near(pixel(image, (int) (x + 65 * row[2] / 2), (int) y + 4), TERRORIST))
				return false;
		}
		return true;
	}

	static void preview(String level, float[][] map) throws Exception {
		Process program = launch(level);
		try {
			waitFor("the rows of level " + level, 60000, () -> showsRows(map));
		} finally {
			program.destroyForcibly().waitFor();
		}
	}

	@Test
	public void levelNumberShowsThatLevelsMapRows() throws Exception {
		preview("2", MapV1.map3);
	}

	@Test
	public void negativeLevelShowsTheDefaultMap() throws Exception {
		preview("-1", MapV1.map8);
	}
}
