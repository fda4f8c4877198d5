/*
 * Plays through the real shop and play screen: buying with coins, shooting a terrorist's head and
 * a hostage, losing the last life, clearing a story level, pausing, and survival waves. Before
 * each test, levelPass 23 opens every level box and two saved lives fix the life counts.
 */
package com.pelverel.revenge.dotkich.phuckich;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.pelverel.revenge.dotkich.phuckich.CharacterV1.CHARA_STATE;
import com.pelverel.revenge.dotkich.phuckich.CharacterV1.CHARA_TYPE;
import com.pelverel.revenge.dotkich.phuckich.PlayScreenV1.GAME_STATE;

public class PlayTest extends GameDriver {
	@Before
	public void resetProgress() {
		SettingsV1.levelPass = 23;
		game.requestHandler.saveLife(2);
	}

	static int savedCoins() {
		// The -1 default tells a missing key apart from a saved zero.
		return Gdx.app.getPreferences("force305").getInteger("coins", -1);
	}

	@Test
	public void shopSellsGunX2AndLifeForCoinsAndContinueStartsPlay() {
		openLevel(0);
		SettingsV1.coins = 10000;
		// Prices follow from the drops: gun 1500, x2 score 2200, a life 1100, which takes the
		// lives from 2 to 3.
		click(200, 165);
		assertEquals(8500, SettingsV1.coins);
		assertTrue(SettingsV1.hasM4A1);
		click(400, 165);
		assertEquals(6300, SettingsV1.coins);
		assertTrue(SettingsV1.hasX2Score);
		click(600, 165);
		assertEquals(5200, SettingsV1.coins);
		assertEquals(5200, savedCoins());
		assertEquals(3, game.playScreen.numLife);
		// With 1000 coins a 1100 life is refused, leaving coins and lives unchanged.
		SettingsV1.coins = 1000;
		click(600, 165);
		waitFor("the coins toast", 5000, () -> console().contains("you have not enough coins"));
		assertEquals(1000, SettingsV1.coins);
		assertEquals(3, game.playScreen.numLife);
		continuePlay();
	}

	@Test
	public void headShotKillsForHundredAndHostageHitCostsTwentyAndALife() {
		openLevel(0);
		continuePlay();
		CharacterV1 terrorist = putCharacter(CHARA_TYPE.TEROIST1, 0);
		int score = SettingsV1.score;
		clickHead(terrorist);
		waitFor("the kill", 5000, () -> !CharacterV1.arrCharacter.contains(terrorist));
		// A head shot scores 100, shown in the first status text.
		assertEquals(score + 100, SettingsV1.score);
		assertFalse(game.playScreen.arrParticles.isEmpty());
		assertEquals("100", game.playScreen.arrStatus.get(0).text);
		CharacterV1 hostage = putCharacter(CHARA_TYPE.HOSTAGE, 1);
		// Aims 10 above the bottom of the body box, away from the head.
		click(hostage.rectB.x + hostage.rectB.width / 2, hostage.rectB.y + 10);
		waitFor("the hostage hit", 5000, () -> hostage.state == CHARA_STATE.DIE || !CharacterV1.arrCharacter.contains(hostage));
		// The hostage costs 20, so the net gain is 80, and lives fall from 2 to 1.
		assertEquals(score + 80, SettingsV1.score);
		assertEquals(1, game.playScreen.numLife);
	}

	@Test
	public void standingTerroristShootsAndTheLastLifeShowsLoseWhichReturnsToTheMenu() {
		openLevel(0);
		continuePlay();
		// Row 2 of map1 rises into place, then stands and fires.
		putCharacter(CHARA_TYPE.TEROIST1, 2);
		waitFor("the first shot", 6000, () -> game.playScreen.numLife == 1);
		assertEquals(1, Gdx.app.getPreferences("force305").getInteger("life"));
		waitFor("the LOSE panel", 6000, () -> state() == GAME_STATE.LOSE);
		// Touches are ignored while the panel's transition runs.
		waitFor("the panel to open", 5000, () -> !busy());
		click(400, 185);
		waitFor("the menu", 5000, () -> game.getScreen() == game.menuScreen);
	}

	@Test
	public void storyLevelPlayedThroughShowsWinPaysAndLoadsTheNextLevel() {
		// Level 0 not yet passed and five lives, so the run can clear it and raise levelPass.
		SettingsV1.levelPass = 0;
		game.requestHandler.saveLife(5);
		openLevel(0);
		continuePlay();
		int coins = SettingsV1.coins;
		long end = System.currentTimeMillis() + 60000;
		while (state() != GAME_STATE.WIN && System.currentTimeMillis() < end) {
			// A copy, since each kill removes the character from the list.
			for (CharacterV1 chara : CharacterV1.arrCharacter.toArray(new CharacterV1[0]))
				if (chara.state == CHARA_STATE.FREE) {
					clickHead(chara);
					waitFor("the kill", 5000, () -> !CharacterV1.arrCharacter.contains(chara));
				}
			sleep(50);
		}
		assertEquals(GAME_STATE.WIN, state());
		// Level 0 has numsTeroist[0] = 3 terrorists.
		assertEquals(MapV1.numsTeroist[0], game.playScreen.currentTeroist);
		assertEquals(1, SettingsV1.levelPass);
		// Clearing the level pays 300 coins, saved at once.
		assertEquals(coins + 300, SettingsV1.coins);
		assertEquals(SettingsV1.coins, savedCoins());
		assertEquals(1, Gdx.app.getPreferences("force305").getInteger("levelPass"));
		waitFor("the panel to open", 5000, () -> !busy());
		// The next-level button of the WIN panel.
		click(400, 195);
		waitFor("the next level's shop", 5000, () -> game.level == 1 && state() == GAME_STATE.SHOP);
		assertArrayEquals(MapV1.map2, game.playScreen.map);
	}

	@Test
	public void pauseButtonOpensThePanelWhereContinueResumesAndMenuLeaves() {
		openLevel(0);
		continuePlay();
		// The pause button at the top left.
		click(45, 425);
		waitFor("the pause panel", 5000, () -> state() == GAME_STATE.PAUSE);
		// The window loses the focus while paused, as when it is minimised.
		onRender(() -> game.pause());
		click(410, 290);
		waitFor("play again", 5000, () -> state() == GAME_STATE.PLAY);
		click(45, 425);
		waitFor("the pause panel", 5000, () -> state() == GAME_STATE.PAUSE);
		// The menu point of the pause panel.
		click(410, 210);
		waitFor("the menu", 5000, () -> game.getScreen() == game.menuScreen);
	}

	@Test
	public void survivalSpawnsWavesWithNoEndCount() {
		// A point on the survival button placed at 520,150.
		click(560, 190);
		waitFor("the shop", 5000, () -> state() == GAME_STATE.SHOP);
		assertTrue(game.playScreen.isLifeOrDie);
		continuePlay();
		// With the count set to zero, two further waves and a PLAY state show that survival
		// doesn't stop at a count.
		onRender(() -> game.playScreen.numTeroist = 0);
		for (int wave = 0; wave < 2; wave++) {
			waitFor("a wave", 5000, () -> !CharacterV1.arrCharacter.isEmpty());
			// Clearing on the render thread empties the field so the next wave can appear.
			onRender(() -> CharacterV1.arrCharacter.clear());
		}
		assertEquals(GAME_STATE.PLAY, state());
	}
}
