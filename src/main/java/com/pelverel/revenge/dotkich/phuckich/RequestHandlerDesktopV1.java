package com.pelverel.revenge.dotkich.phuckich;

import javax.swing.JOptionPane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pelverel.revenge.dotkich.phuckich.interfacedilaog.ConfirmInterfaceV1;
import com.pelverel.revenge.dotkich.phuckich.interfacedilaog.RequestHandlerV1;

/**
 * Desktop platform handler. Toasts go to the console, the yes/no question and the info text to a
 * Swing dialog, and saved state to libGDX preferences. Stand-ins: ads and the store page are only
 * a console line, the score board is the best score kept in the same preferences, and coin
 * purchase has no billing service here, so it always answers unpaid.
 */
public class RequestHandlerDesktopV1 implements RequestHandlerV1 {

	/**
	 * Tests read this same preferences name and its keys directly, so renaming either breaks them.
	 */
	Preferences getPrefs() {
		return Gdx.app.getPreferences("force305");
	}

	@Override
	public void showToast(String message) {
		System.out.println("Toast: " + message);
	}

	@Override
	public void confirm(ConfirmInterfaceV1 confirmInterface) {
		// showConfirmDialog blocks the calling thread until answered; closing the window also
		// lands in no().
		int answer = JOptionPane.showConfirmDialog(null, "Do you want to exit?", "force305",
				JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			confirmInterface.yes();
		} else {
			confirmInterface.no();
		}
	}

	@Override
	public void saveSoundState(boolean enabled) {
		getPrefs().putBoolean("sound", enabled);
		// Each save flushes at once, so the value is on disk before the next read.
		getPrefs().flush();
	}

	@Override
	public void saveVibrateState(boolean enabled) {
		getPrefs().putBoolean("vibrate", enabled);
		getPrefs().flush();
	}

	@Override
	public void saveLife(int life) {
		getPrefs().putInteger("life", life);
		getPrefs().flush();
	}

	@Override
	public int getLife() {
		// 0 when no life was ever saved.
		return getPrefs().getInteger("life", 0);
	}

	@Override
	public void saveLevelPass(int levelPass) {
		getPrefs().putInteger("levelPass", levelPass);
		getPrefs().flush();
	}

	@Override
	public void saveCoins(int coins) {
		getPrefs().putInteger("coins", coins);
		getPrefs().flush();
	}

	@Override
	public void onShowAds1() {
		System.out.println("Ads: show (stand-in, no ad service)");
	}

	@Override
	public void onRequestAds1() {
		System.out.println("Ads: request (stand-in, no ad service)");
	}

	@Override
	public void onInfo() {
		JOptionPane.showMessageDialog(null, "force305\nClick to aim and fire at the terrorists, spare the hostages.\n"
				+ "Escape pauses the game.", "force305", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void sendScore(int score) {
		// Only a strictly higher score is kept; ties and lower scores leave the best as it is,
		// starting from 0.
		if (score > getPrefs().getInteger("bestScore", 0)) {
			getPrefs().putInteger("bestScore", score);
			getPrefs().flush();
		}
	}

	@Override
	public void onViewScore() {
		JOptionPane.showMessageDialog(null, "Best score: " + getPrefs().getInteger("bestScore", 0), "force305",
				JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public void onDownload() {
		System.out.println("Store page: stand-in, no store on the desktop");
	}

	@Override
	public void confirmBuyCoins() {
		// Coins are never changed here.
		showToast("Coin purchase is not available: nothing was paid, coins unchanged");
	}
}
