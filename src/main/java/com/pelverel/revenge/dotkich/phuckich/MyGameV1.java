/*
 * Root libGDX game: create makes the app catch the Android back key and shows a loading screen,
 * while createScreen builds the menu, option, play and level-choice screens, each holding this
 * game so it can switch screens through it. Platform actions (info, scores, download, buying
 * coins, exit confirmation) go to the RequestHandlerV1 given to the constructor, and the coin
 * count lives in the static SettingsV1.coins.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.pelverel.revenge.dotkich.phuckich.interfacedilaog.ConfirmInterfaceV1;
import com.pelverel.revenge.dotkich.phuckich.interfacedilaog.RequestHandlerV1;
import com.pelverel.revenge.dotkich.phuckich.loading.LoadingScreenV1;

public class MyGameV1 extends Game {
	public int level = 0;
	public RequestHandlerV1 requestHandler;
	public MenuScreenV1 menuScreen;
	public OptionScreenV1 optionScreen;
	public PlayScreenV1 playScreen;
	public ChooseLevelScreenV1 chooseLevelScreen;

	/**
	 * Leaves requestHandler null, so the forwarding methods below need the other constructor.
	 */
	public MyGameV1() {
	}
	public MyGameV1(RequestHandlerV1 handler) {
		requestHandler = handler;
	}

	@Override
	public void render() {
		super.render();
	}

	/**
	 * Must have run before OptionScreenV1 leaves, because that screen switches to menuScreen.
	 */
	public void createScreen() {
		menuScreen = new MenuScreenV1(this);
		optionScreen = new OptionScreenV1(this);
		playScreen = new PlayScreenV1(this);
		chooseLevelScreen = new ChooseLevelScreenV1(this);

	}

	@Override
	public void create() {
		Gdx.input.setCatchBackKey(true);

		setScreen(new LoadingScreenV1(this));
	}

	@Override
	public void pause() {
		super.pause();
	}

	@Override
	public void resume() {
		super.resume();
	}

	public void onInfo() {
		requestHandler.onInfo();
	}

	public void onViewScore() {
		requestHandler.onViewScore();
	}

	public void onDownload() {
		requestHandler.onDownload();
	}

	public void buyCoins() {
		requestHandler.confirmBuyCoins();
	}

	public void showConfirmDialog() {
		requestHandler.confirm(new ConfirmInterfaceV1() {

			@Override
			public void yes() {
				Gdx.app.exit();

			}

			@Override
			public void no() {

			}
		});

	}

	public void sendScore(int score) {
		requestHandler.sendScore(score);
	}

	public void setCoins(int coins) {
		SettingsV1.coins = coins;
	}

	public int getCoins() {
		return SettingsV1.coins;
	}
}
