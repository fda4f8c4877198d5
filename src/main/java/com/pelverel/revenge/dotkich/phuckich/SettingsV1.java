/*
 * Static values shared by all screens: the 800x480 world size, score, coins starting at 3000, and
 * sound, vibration and other flags.
 */
package com.pelverel.revenge.dotkich.phuckich;

public class SettingsV1 {
	public static int WIDTH = 800;
	public static int HEIGHT = 480;
	static int score = 0;
	static int coins = 3000;
	static boolean soundEnabled = true;
	static boolean vibrateEnabled = false;

	static boolean hasM4A1 = false;
	static boolean hasX2Score = false;

	public static byte levelPass = 1;

}
