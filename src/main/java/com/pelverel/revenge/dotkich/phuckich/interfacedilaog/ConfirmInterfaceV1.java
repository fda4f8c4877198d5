package com.pelverel.revenge.dotkich.phuckich.interfacedilaog;

/**
 * Answer of the platform yes/no dialog.
 */
public interface ConfirmInterfaceV1 {
	public void yes();

	/**
	 * The desktop handler also calls this when the dialog is closed.
	 */
	public void no();
}
