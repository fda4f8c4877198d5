/*
 * Checks the game's rules by driving the running game from `GameDriver`: wave sizes, hit scoring,
 * the shop's life cap, the last-level win and the lose transition. Tests change shared static
 * state (`SettingsV1`, `CharacterV1.arrCharacter`, saved preferences) and then read the screen
 * state, the console or the preferences back. `resetProgress` restores a fixed baseline before
 * each test so results don't depend on test order.
 */
package com.pelverel.revenge.dotkich.phuckich;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.pelverel.revenge.dotkich.phuckich.CharacterV1.CHARA_TYPE;
import com.pelverel.revenge.dotkich.phuckich.PlayScreenV1.GAME_STATE;

public class RulesTest extends GameDriver {
	@Before
	public void resetProgress() {
		SettingsV1.levelPass = 23;
		// Two saved lives is the baseline; `checkDieEntersLoseOnce` expects this to drop to 0.
		game.requestHandler.saveLife(2);
	}

	/** One spawn of a wave on the render thread, with the menu showing; counts terrorists and hostages. */
	static int[] wave(int level, boolean survival, float survivalTime, int hostageWave, float emptyTime) {
		// Index 0 counts every non-hostage character and index 1 counts hostages.
		final int[] count = new int[2];
		onRender(() -> {
			PlayScreenV1 play = game.playScreen;
			game.level = level;
			play.setLifeOrDie(survival);
			play.reload();
			play.etimeCountLifeOrDie = survivalTime;
			// Filling with -1 leaves only slot 0 able to schedule a hostage wave; a `hostageWave`
			// of -1 means there is none.
			Arrays.fill(play.arrHostage, -1);
			play.arrHostage[0] = hostageWave;
			// Sets the time since the last wave: 1 is too soon for a spawn, and 3 is enough.
			CharacterV1.etimeglobal = emptyTime;
			CharacterV1.addNewCharacter(play);
			for (CharacterV1 chara : CharacterV1.arrCharacter)
				count[chara.type == CHARA_TYPE.HOSTAGE ? 1 : 0]++;
			// Clearing the list makes the next call count only its own spawn.
			CharacterV1.arrCharacter.clear();
		});
		return count;
	}

	@Test
	public void waveSizesFollowTheLevelAndTheSurvivalTime() {
		// Missions give 1, 2 and 3 terrorists at levels 0, 3 and 6. In survival, 0, 150 and 300
		// seconds give 1, 2 and 3.
		assertArrayEquals("within 2 s of the last wave", new int[] { 0, 0 }, wave(0, false, 0, -1, 1));
		assertArrayEquals(new int[] { 1, 0 }, wave(0, false, 0, -1, 3));
		assertArrayEquals(new int[] { 2, 0 }, wave(3, false, 0, -1, 3));
		assertArrayEquals("hostage wave", new int[] { 2, 1 }, wave(3, false, 0, 0, 3));
		assertArrayEquals(new int[] { 3, 0 }, wave(6, false, 0, -1, 3));
		assertEquals(1, wave(0, true, 0, -1, 3)[0]);
		assertEquals(2, wave(0, true, 150, -1, 3)[0]);
		assertEquals(3, wave(0, true, 300, -1, 3)[0]);
	}

	@Test
	public void bodyShotGivesFiftyWithoutKillingAndX2HeadShotGivesTwoHundred() {
		openLevel(0);
		continuePlay();
		CharacterV1 terrorist = putCharacter(CHARA_TYPE.TEROIST1, 4);
		int score = SettingsV1.score;
		// Clicks the horizontal centre, 15 units above the bottom of `rectB`, which lands as a
		// body hit.
		click(terrorist.rectB.x + terrorist.rectB.width / 2, terrorist.rectB.y + 15);
		waitFor("the body hit", 5000, () -> SettingsV1.score == score + 50);
		assertEquals(50, terrorist.hp);
		assertTrue(CharacterV1.arrCharacter.contains(terrorist));
		SettingsV1.hasX2Score = true;
		clickHead(terrorist);
		// With double score on, the head hit adds 200 (250 minus the earlier 50) and takes hp from
		// 50 to -150.
		waitFor("the head hit", 5000, () -> SettingsV1.score == score + 250);
		assertEquals(-150, terrorist.hp);
	}

	@Test
	public void shopSellsNoSixthLife() {
		game.requestHandler.saveLife(5);
		openLevel(0);
		SettingsV1.coins = 5000;
		// Targets the shop's buy-life control; at 5 lives nothing may be bought or charged.
		click(600, 165);
		sleep(200);
		assertEquals(5, game.playScreen.numLife);
		assertEquals(5000, SettingsV1.coins);
	}

	@Test
	public void lastLevelWinKeepsLevelPassAt23AndWrapsToLevelZero() {
		onRender(() -> {
			game.level = 23;
			game.playScreen.setLifeOrDie(false);
			game.playScreen.reload();
			game.setScreen(game.playScreen);
		});
		int coins = SettingsV1.coins;
		onRender(() -> game.playScreen.winLevel());
		waitFor("the WIN panel", 5000, () -> state() == GAME_STATE.WIN && !busy());
		assertEquals(23, SettingsV1.levelPass);
		// Level 23's reward is 300 + 23 × 20 = 760 coins.
		assertEquals(coins + 300 + 23 * 20, SettingsV1.coins);
		// Continuing from the WIN panel should wrap to level 0's shop.
		click(400, 195);
		waitFor("level 0's shop", 5000, () -> game.level == 0 && state() == GAME_STATE.SHOP);
	}

	@Test
	public void checkDieEntersLoseOnce() {
		openLevel(0);
		continuePlay();
		onRender(() -> {
			game.playScreen.checkDie();
			// A second call must not enter LOSE again.
			game.playScreen.checkDie();
		});
		waitFor("the LOSE panel", 5000, () -> state() == GAME_STATE.LOSE && !busy());
		sleep(300);
		// Split with limit -1 keeps trailing empty parts, so the part count minus one is the
		// number of LOSE banners.
		assertEquals(1, console().split("__________________________ LOSE", -1).length - 1);
		assertEquals(0, Gdx.app.getPreferences("force305").getInteger("life"));
	}
}
