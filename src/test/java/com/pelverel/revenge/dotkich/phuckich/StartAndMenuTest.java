/*
 * Checks the main menu by clicking fixed screen coordinates and waiting for each button's result:
 * the level select, survival's shop, the options, the info dialog or the coins reply. It also
 * confirms that startup loaded the assets and built the play screen. Each wait gives up after 5
 * seconds.
 */
package com.pelverel.revenge.dotkich.phuckich;

import static org.junit.Assert.*;

import javax.swing.JDialog;

import org.junit.Test;

public class StartAndMenuTest extends GameDriver {
	@Test
	public void startLoadsEveryAssetAndShowsTheMenu() {
		assertSame(game.menuScreen, game.getScreen());
		assertTrue(AssetsV1.manager.isLoaded("data/packmain02.pack"));
		assertNotNull(AssetsV1.fontmission);
		assertNotNull(game.playScreen);
	}

	@Test
	public void missionsButtonOpensTheLevelSelect() {
		click(460, 190);
		waitFor("the level select", 5000, () -> game.getScreen() == game.chooseLevelScreen);
	}

	@Test
	public void survivalButtonStartsSurvivalInTheShop() {
		click(560, 190);
		waitFor("survival's shop", 5000, () -> game.getScreen() == game.playScreen
				&& game.playScreen.gamestate == PlayScreenV1.GAME_STATE.SHOP);
		assertTrue(game.playScreen.isLifeOrDie);
	}

	@Test
	public void optionsButtonOpensTheOptions() {
		click(660, 190);
		waitFor("the options", 5000, () -> game.getScreen() == game.optionScreen);
	}

	@Test
	public void infoButtonShowsTheInfoDialog() {
		click(640, 50);
		waitFor("the info dialog", 5000, () -> showingDialog() != null);
		JDialog dialog = showingDialog();
		// The dialog's first content component is a `JOptionPane` whose message should name the
		// preferences store.
		assertTrue(((javax.swing.JOptionPane) dialog.getContentPane().getComponent(0)).getMessage().toString()
				.contains("force305"));
		// The dialog is disposed on the Swing event thread, and the wait that follows keeps it
		// from leaking into later tests.
		javax.swing.SwingUtilities.invokeLater(dialog::dispose);
		waitFor("the dialog to close", 5000, () -> showingDialog() == null);
	}

	@Test
	public void coinsButtonAnswersUnpaidAndLeavesCoins() {
		int coins = SettingsV1.coins;
		click(740, 50);
		// The coins button only logs an unpaid reply, so the coin count must not change.
		waitFor("the unpaid toast", 5000, () -> console().contains("nothing was paid"));
		assertEquals(coins, SettingsV1.coins);
	}

	@Test
	public void savedLivesComeBackAtTheNextLevelStart() {
		// Saved lives set before survival starts should show up as the play screen's `numLife`.
		game.requestHandler.saveLife(3);
		click(560, 190);
		waitFor("survival's shop", 5000, () -> game.getScreen() == game.playScreen
				&& game.playScreen.gamestate == PlayScreenV1.GAME_STATE.SHOP);
		assertEquals(3, game.playScreen.numLife);
	}
}
