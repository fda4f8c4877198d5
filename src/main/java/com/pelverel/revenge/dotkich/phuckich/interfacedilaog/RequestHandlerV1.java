package com.pelverel.revenge.dotkich.phuckich.interfacedilaog;

/**
 * Calls the game hands to the platform it runs on: messages, dialogs, saved state, ads, scores
 * and the store.
 */
public interface RequestHandlerV1 {
	public void showToast(String message);

	/**
	 * The answer arrives through confirmInterface; the desktop version blocks until one is picked.
	 */
	public void confirm(ConfirmInterfaceV1 confirmInterface);

	public void saveSoundState(boolean enabled);

	public void saveVibrateState(boolean enabled);

	public void saveLife(int life);

	/**
	 * The desktop version gives 0 when nothing was saved.
	 */
	public int getLife();

	public void saveLevelPass(int levelPass);

	public void saveCoins(int coins);

	public void onShowAds1();

	public void onRequestAds1();

	public void onInfo();

	public void sendScore(int score);

	public void onViewScore();

	public void onDownload();

	public void confirmBuyCoins();
}
