/*
 * Draws the main menu and turns a touch on one of five buttons into a screen change or a platform
 * call, while a grey overlay fades from opaque to clear. Each frame first polls Back and Escape,
 * then the touch, then draws. A button that changes screen returns before drawing, so this screen
 * paints nothing more that frame. hide resets the fade so every later show starts dark again, and
 * show restarts the music and hands the current score to the game.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector3;

/**
 * Main menu: missions, survival, options, info and coins, with the same fade in as the options
 * screen; Back asks whether to leave the game.
 */
public class MenuScreenV1 implements Screen {
	SpriteBatch spritebatch;
	ShapeRenderer shapeRenderer;
	Sprite spritebg, spritelogo;
	MyGameV1 game;
	private OrthographicCamera guiCam;
	Vector3 touchPoint;
	/**
	 * Fade progress: it rises 0.01 a frame while below 1, so the overlay takes about 100 frames to
	 * clear; after 50 frames it is half opaque.
	 */
	float alpha = 0;
	/**
	 * True while Back or Escape is held, so the exit question is asked once, on release, rather
	 * than every frame the key is down.
	 */
	boolean backDown;
	MyButtonV1 buttonMission, buttonSurvival, buttonOption, buttonInfo, buttonCoins;

	public MenuScreenV1(MyGameV1 g) {
		game = g;
		guiCam = new OrthographicCamera(SettingsV1.WIDTH, SettingsV1.HEIGHT);
		// Centring the 800x480 view on 400,240 puts world 0,0 at the bottom-left corner, the space
		// the button positions below use.
		guiCam.position.set(400, 240, 0);
		spritebatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		touchPoint = new Vector3();
		spritebg = AssetsV1.atlas1.createSprite("bgmenu");
		spritebg.setSize(SettingsV1.WIDTH, SettingsV1.HEIGHT);
		spritelogo = AssetsV1.atlas2.createSprite("logo");
		spritelogo.setPosition(40, 280);
		spritelogo.setScale(0.9f);
		// Each x, y is a button's lower-left corner, and the hit box takes the first sprite's
		// size.
		buttonMission = new MyButtonV1(AssetsV1.atlas1.createSprite("b3"), AssetsV1.atlas1.createSprite("b4"), 420, 150);
		buttonSurvival = new MyButtonV1(AssetsV1.atlas1.createSprite("b5"), AssetsV1.atlas1.createSprite("b6"), 520, 150);
		buttonOption = new MyButtonV1(AssetsV1.atlas1.createSprite("b9"), AssetsV1.atlas1.createSprite("b10"), 620, 150);
		buttonInfo = new MyButtonV1(AssetsV1.atlas1.createSprite("info1"), AssetsV1.atlas1.createSprite("info2"), 600, 10);
		buttonCoins = new MyButtonV1(AssetsV1.atlas1.createSprite("coin1"), AssetsV1.atlas1.createSprite("coin2"), 700, 10);
	}

	@Override
	public void render(float delta) {
		// Asks once Back is up again: the dialog takes the keyboard, so a release after it opens
		// never reaches the game and the key would stay down.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
			backDown = true;
		} else if (backDown) {
			backDown = false;
			// Return skips touch handling and drawing for this frame.
			game.showConfirmDialog();
			return;
		}
		if (Gdx.input.justTouched()) {
			// unproject turns window pixels, y down, into camera space, y up, so the point
			// compares with the button rectangles.
			guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
			// The else-if chain lets only the first button that contains the point act, even where
			// rectangles overlap.
			if (buttonMission.checkTouch(touchPoint.x, touchPoint.y)) {
				AssetsV1.playSound(AssetsV1.choose);
				game.setScreen(game.chooseLevelScreen);
				return;
			} else if (buttonSurvival.checkTouch(touchPoint.x, touchPoint.y)) {
				AssetsV1.playSound(AssetsV1.choose);
				// The survival mode is set before reload, so reload already runs with it in place.
				game.playScreen.setLifeOrDie(true);
				game.playScreen.reload();
				game.setScreen(game.playScreen);
				return;
			} else if (buttonOption.checkTouch(touchPoint.x, touchPoint.y)) {
				AssetsV1.playSound(AssetsV1.choose);
				game.setScreen(game.optionScreen);
				return;
			} else if (buttonInfo.checkTouch(touchPoint.x, touchPoint.y)) {
				AssetsV1.playSound(AssetsV1.choose);
				// Info and coins keep this screen, so the frame goes on to draw.
				game.onInfo();
			} else if (buttonCoins.checkTouch(touchPoint.x, touchPoint.y)) {
				AssetsV1.playSound(AssetsV1.choose);
				game.buyCoins();
			}
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		spritebatch.setProjectionMatrix(guiCam.combined);
		spritebatch.begin();
		spritebg.draw(spritebatch);
		spritelogo.draw(spritebatch);
		buttonMission.render(spritebatch);
		buttonSurvival.render(spritebatch);
		buttonOption.render(spritebatch);
		buttonInfo.render(spritebatch);
		buttonCoins.render(spritebatch);
		spritebatch.end();
		if (alpha < 1)
			alpha += 0.01f;
		// Blending lets the overlay's alpha mix with the sprites beneath; it is turned off again
		// after the rectangle.
		Gdx.gl.glEnable(GL10.GL_BLEND);
		Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(guiCam.combined);
		shapeRenderer.begin(ShapeType.Filled);
		// Overlay opacity is 1 - alpha: 1 at the first frame, 0.75 once alpha reaches 0.25.
		shapeRenderer.setColor(new Color(0.1f, 0.1f, 0.1f, 1 - alpha));
		shapeRenderer.rect(0, 0, SettingsV1.WIDTH, SettingsV1.HEIGHT);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		AssetsV1.playMusic(AssetsV1.music);
		// Sent on every show; the desktop handler keeps it only when it beats the saved best.
		game.sendScore(SettingsV1.score);
	}

	@Override
	public void hide() {
		// Reset here so the next show fades in from dark.
		alpha = 0;
		AssetsV1.music.pause();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// Only the batch and renderer made here are freed; the sprites come from the atlases.
		spritebatch.dispose();
		shapeRenderer.dispose();
	}
}
