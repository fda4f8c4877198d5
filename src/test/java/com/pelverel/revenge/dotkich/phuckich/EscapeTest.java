/*
 * Checks through real key and mouse events what Escape does on each screen: leaving the level
 * select and the options, pausing play, and both answers to the menu's exit question. GameDriver
 * moves the game to the menu before each test.
 */
package com.pelverel.revenge.dotkich.phuckich;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.badlogic.gdx.Gdx;

import org.junit.Test;

public class EscapeTest extends GameDriver {
	@Test
	public void escapeOnTheLevelSelectReturnsToTheMenu() {
		// A point on the mission button placed at 420,150.
		click(460, 190);
		// The level select is taken to accept keys only once flaglock clears, so Escape is sent
		// after that.
		waitFor("the level select to take keys", 10000, () -> game.getScreen() == game.chooseLevelScreen
				&& !game.chooseLevelScreen.flaglock);
		key(KeyEvent.VK_ESCAPE);
		waitFor("the menu", 10000, () -> game.getScreen() == game.menuScreen);
	}

	@Test
	public void escapeInPlayPausesAndContinueResumes() {
		SettingsV1.coins = 3000;
		game.requestHandler.saveLife(2);
		click(560, 190);
		waitFor("the shop", 5000, () -> game.playScreen.gamestate == PlayScreenV1.GAME_STATE.SHOP);
		click(570, 315);
		waitFor("play", 5000, () -> game.playScreen.gamestate == PlayScreenV1.GAME_STATE.PLAY);
		key(KeyEvent.VK_ESCAPE);
		waitFor("the pause panel", 5000, () -> game.playScreen.gamestate == PlayScreenV1.GAME_STATE.PAUSE);
		// The continue point of the pause panel, as PlayTest uses it.
		click(410, 290);
		waitFor("play again", 5000, () -> game.playScreen.gamestate == PlayScreenV1.GAME_STATE.PLAY);
	}

	@Test
	public void escapeOnTheOptionsReturnsToTheMenu() {
		click(660, 190);
		waitFor("the options", 5000, () -> game.getScreen() == game.optionScreen);
		key(KeyEvent.VK_ESCAPE);
		waitFor("the menu", 10000, () -> game.getScreen() == game.menuScreen);
	}

	@Test
	public void escapeOnTheMenuAsksAndNoKeepsTheGame() {
		// Held as a slow press is; the dialog opens under the pointer.
		key(KeyEvent.VK_ESCAPE, 500);
		waitFor("the exit question", 5000, () -> showingDialog() != null);
		JDialog dialog = showingDialog();
		// Walks the option pane's components: child 1 holds the buttons and the second of them is
		// No; the text check guards those indexes.
		JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
		JButton no = (JButton) ((java.awt.Container) pane.getComponent(1)).getComponent(1);
		assertEquals("No", no.getText());
		// The click runs on the Swing event thread.
		SwingUtilities.invokeLater(no::doClick);
		waitFor("the dialog to close", 5000, () -> showingDialog() == null);
		// After half a second no second question may be open, so the release was not taken as
		// another Back.
		sleep(500);
		assertNull("asked again", showingDialog());
		assertSame(game.menuScreen, game.getScreen());
		// Posting a runnable and seeing it run shows the render loop still goes after No.
		final boolean[] rendered = { false };
		Gdx.app.postRunnable(() -> rendered[0] = true);
		waitFor("a frame after no", 5000, () -> rendered[0]);
	}

	@Test
	public void escapeOnTheMenuAndYesEndsTheProgram() throws Exception {
		// This game waits on the level select, so the menu's colour can only come from the launched one.
		click(460, 190);
		waitFor("the level select", 5000, () -> game.getScreen() == game.chooseLevelScreen);
		Process program = launch();
		try {
			// Waits for this colour at point 10,470 of the capture, which shows the launched
			// window over this one.
			waitFor("the launched menu", 60000, () -> near(pixel(capture(), 10, 470), 0x28463c));
			key(KeyEvent.VK_ESCAPE);
			sleep(2000);
			// Enter presses the dialog's default button, Yes in a yes/no option pane.
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
			assertTrue("the program still runs", program.waitFor(15, TimeUnit.SECONDS));
		} finally {
			// Kills the launched program even when an assertion failed.
			program.destroyForcibly().waitFor();
		}
	}
}
