package com.pelverel.revenge.dotkich.phuckich.loading;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.pelverel.revenge.dotkich.phuckich.AssetsV1;
import com.pelverel.revenge.dotkich.phuckich.MyGameV1;
import com.pelverel.revenge.dotkich.phuckich.SettingsV1;

/**
 * First screen: queues every asset, shows the loading picture while the manager loads them, then
 * builds the other screens and opens the menu.
 */
public class LoadingScreenV1 implements Screen {
	MyGameV1 game;
	OrthographicCamera guiCam;
	SpriteBatch spritebatch;
	Texture textureBg;

	public LoadingScreenV1(MyGameV1 game) {
		this.game = game;
		guiCam = new OrthographicCamera(SettingsV1.WIDTH, SettingsV1.HEIGHT);
		guiCam.position.set(400, 240, 0);
		spritebatch = new SpriteBatch();
		// load() lifts the power-of-two check, so it runs before the picture is made.
		AssetsV1.load();
		textureBg = new Texture(Gdx.files.internal("data/bg-loading.jpg"));
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		spritebatch.setProjectionMatrix(guiCam.combined);
		spritebatch.begin();
		spritebatch.draw(textureBg, 0, 0, SettingsV1.WIDTH, SettingsV1.HEIGHT);
		spritebatch.end();
		// update() loads a slice per call and is true once the queue is empty, so loading spreads
		// over frames behind the picture.
		if (AssetsV1.manager.update()) {
			AssetsV1.getLoaded();
			// Screens are built only after getLoaded(): the menu's constructor takes sprites from
			// the AssetsV1 atlases.
			game.createScreen();
			game.setScreen(game.menuScreen);
		}
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {
		// Hiding frees the batch and texture, so this screen can't be shown again.
		dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		spritebatch.dispose();
		textureBg.dispose();
	}
}
