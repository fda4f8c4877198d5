/*
 * Drives the options screen and the level select with clicks: toggling sound and vibration and
 * checking both the settings and the saved preferences, opening an unlocked level box, refusing a
 * locked one, and paging to the next eight boxes.
 */
package com.pelverel.revenge.dotkich.phuckich;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class OptionsAndLevelSelectTest extends GameDriver {
	@Test
	public void optionsToggleSoundAndVibrationSaveThemAndExitToTheMenu() {
		// Known starting values fix which way each click toggles.
		SettingsV1.soundEnabled = true;
		SettingsV1.vibrateEnabled = false;
		click(660, 190);
		waitFor("the options", 5000, () -> game.getScreen() == game.optionScreen);
		// The music has to be playing first for its stop after sound off to show anything.
		waitFor("the music", 5000, () -> AssetsV1.music.isPlaying());
		click(70, 240);
		waitFor("sound off", 5000, () -> !SettingsV1.soundEnabled && game.optionScreen.flagSound == false);
		waitFor("the music to stop", 5000, () -> !AssetsV1.music.isPlaying());
		// The default true makes a missing key fail the check.
		assertFalse(Gdx.app.getPreferences("force305").getBoolean("sound", true));
		click(70, 240);
		waitFor("the music again", 5000, () -> SettingsV1.soundEnabled && AssetsV1.music.isPlaying());
		click(70, 170);
		waitFor("vibration on", 5000, () -> SettingsV1.vibrateEnabled);
		waitFor("vibration saved", 5000, () -> Gdx.app.getPreferences("force305").getBoolean("vibrate", false));
		click(150, 300);
		waitFor("the menu", 10000, () -> game.getScreen() == game.menuScreen);
	}

	@Test
	public void openBoxStartsItsLevel() {
		// With levelPass 1, box 1 is open.
		SettingsV1.levelPass = 1;
		openLevel(1);
		assertFalse(game.playScreen.isLifeOrDie);
		// Level 1 uses map2, the maps being numbered from one.
		assertArrayEquals(MapV1.map2, game.playScreen.map);
	}

	@Test
	public void lockedBoxShowsTheToastAndStays() {
		SettingsV1.levelPass = 1;
		click(460, 190);
		waitFor("the level select to take touches", 10000, () -> !game.chooseLevelScreen.flaglock);
		// 310,65 is the second column of the lower row, box 5, locked while levelPass is 1.
		click(310, 65);
		waitFor("the lock toast", 5000, () -> console().contains("Mission is locked. Unlock previous mission"));
		sleep(1000);
		assertSame(game.chooseLevelScreen, game.getScreen());
		assertFalse(game.chooseLevelScreen.nextScreen);
	}

	@Test
	public void rightArrowPagesToTheNextEightBoxesAndATapDuringTheSlideIsIgnored() {
		// levelPass 23 opens every box, so the page-2 box can start its level.
		SettingsV1.levelPass = 23;
		click(460, 190);
		waitFor("the level select to take touches", 10000, () -> !game.chooseLevelScreen.flaglock);
		click(770, 115);
		waitFor("the slide to start", 5000, () -> ChooseLevelScreenV1.isLockClickActor);
		final Stage stage = game.chooseLevelScreen.stagelv1;
		onRender(() -> {
			// A tap on whichever box slides under y 185, handed to the stage as the input does.
			for (int x = 0; x < 800; x += 5)
				if (stage.hit(x, 185, true) != null) {
					// Stage touch points use y down, hence 480 - 185.
					stage.touchDown(x, 480 - 185, 0, 0);
					break;
				}
		});
		waitFor("the slide", 5000, () -> game.chooseLevelScreen.page == 1 && !ChooseLevelScreenV1.isLockClickActor);
		assertSame(game.chooseLevelScreen, game.getScreen());
		Actor box = stage.hit(310, 185, true);
		// Page 1 starts at 8, so the second box of the top row holds 9.
		assertEquals(9, ((ChooseLevelScreenV1.MyLevelBox) box).value);
		click(310, 185);
		waitFor("the shop of level 9", 10000, () -> game.getScreen() == game.playScreen && game.level == 9);
	}
}
