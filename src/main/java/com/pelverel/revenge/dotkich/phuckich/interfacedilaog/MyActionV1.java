package com.pelverel.revenge.dotkich.phuckich.interfacedilaog;

/**
 * Work run once a level box has finished its blink.
 */
public interface MyActionV1 {
	/**
	 * Takes no arguments, so the action carries whatever it needs.
	 */
	public void act();
}
