/*
 * Options screen with sound and vibration toggles, an exit area, and download and score buttons.
 * Each frame, render first handles at most one input and then draws. alpha2 slides the logo,
 * panel, check marks and buttons in with an elastic ease. alpha fades a full-screen dark cover
 * away on entry and back in on leaving, after which the screen switches to game.menuScreen.
 * Toggles and platform calls run on short background threads that write the fields render reads,
 * and hide resets the fades so the next visit animates again.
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
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class OptionScreenV1 implements Screen {
	SpriteBatch spritebatch;
	ShapeRenderer shapeRenderer;
	Sprite spritebg, spritecheck, spritelogo, spriteoption;
	MyGameV1 game;
	private OrthographicCamera guiCam;
	Vector3 touchPoint;
	boolean flagSound, flagVibrate;
	boolean nextScreen = false;
	float alpha = 0;
	float alpha2 = 0, alphalogo = 1, dx = 0.01f;
	boolean isRunThread = false;

	public OptionScreenV1(MyGameV1 g) {
		game = g;
		// Centring the 800x480 camera at (400, 240) puts world (0,0) at the bottom-left, so the
		// layout numbers below are pixel positions.
		guiCam = new OrthographicCamera(SettingsV1.WIDTH, SettingsV1.HEIGHT);
		guiCam.position.set(400, 240, 0);
		spritebatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		touchPoint = new Vector3();
		spritebg = AssetsV1.atlas1.createSprite("bgmenu");
		spritebg.setSize(SettingsV1.WIDTH, SettingsV1.HEIGHT);
		spritecheck = AssetsV1.atlas2.createSprite("check");
		spritelogo = AssetsV1.atlas2.createSprite("logo");
		spritelogo.setPosition(40, 140 + 140);
		spritelogo.setScale(0.9f);
		spriteoption = AssetsV1.atlas2.createSprite("option");
		spriteoption.setPosition(-40, 100);
		spriteoption.setScale(0.7f);
		// The exit area (50..250, 260..340) overlaps the top of the sound area (30..110,
		// 200..280); sound wins there because render tests it first.
		rectangleSound = new Rectangle(30, 60 + 140, 80, 80);
		rectangleVibreate = new Rectangle(30, -10 + 140, 80, 80);
		rectangleExit = new Rectangle(50, 120 + 140, 200, 80);

		spriteDownload1 = AssetsV1.atlas1.createSprite("b1");
		spriteDownload2 = AssetsV1.atlas1.createSprite("b2");
		spriteMission1 = AssetsV1.atlas1.createSprite("b3");
		spriteMission2 = AssetsV1.atlas1.createSprite("b4");
		spriteSurvival1 = AssetsV1.atlas1.createSprite("b5");
		spriteSurvival2 = AssetsV1.atlas1.createSprite("b6");
		spriteScore1 = AssetsV1.atlas1.createSprite("b7");
		spriteScore2 = AssetsV1.atlas1.createSprite("b8");
		spriteOption1 = AssetsV1.atlas1.createSprite("b9");
		spriteOption2 = AssetsV1.atlas1.createSprite("b10");

		// Both buttons start below the screen at y -80, and render eases them up to y 10.
		buttonDownload = new MyButtonV1(spriteDownload1, spriteDownload2, 700, -80);
		buttonScore = new MyButtonV1(spriteScore1, spriteScore2, 600, -80);

	}

	@Override
	public void render(float delta) {
		// Back or Escape only starts the leave fade; the actual screen switch waits until alpha
		// has dropped.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)) {
			nextScreen = true;
		} else {
			if (Gdx.input.justTouched()) {
				guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
				if (OverlapTesterV1.pointInRectangle(rectangleSound, touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					// Fifty flips 10 ms apart take about half a second and, being an even count,
					// end on the starting value. Only then is SettingsV1.soundEnabled flipped,
					// music started or paused, and the check set to the new value. A failing save
					// is ignored.
					new Thread() {
						public void run() {
							// blink the check mark before toggling the setting
							for (int i = 0; i < 50; i++) {
								try {
									sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								flagSound = !flagSound;
							}
							SettingsV1.soundEnabled = !SettingsV1.soundEnabled;

							if (SettingsV1.soundEnabled) {
								AssetsV1.playMusic(AssetsV1.music);
							} else {
								AssetsV1.music.pause();
							}
							flagSound = SettingsV1.soundEnabled;
							try {
								game.requestHandler.saveSoundState(flagSound);
							} catch (Exception ex) {
							}
						}

					}.start();
					// Returning skips drawing for this frame, and the toggle finishes on its own
					// thread.
					return;
				} else if (OverlapTesterV1.pointInRectangle(rectangleVibreate, touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					// Same blink as the sound toggle, then playVibrate(500) is called after the
					// setting flips.
					new Thread() {
						public void run() {
							for (int i = 0; i < 50; i++) {
								try {
									sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								flagVibrate = !flagVibrate;
							}
							SettingsV1.vibrateEnabled = !SettingsV1.vibrateEnabled;
							flagVibrate = SettingsV1.vibrateEnabled;
							AssetsV1.playVibrate(500);
							try {
								game.requestHandler.saveVibrateState(flagVibrate);
							} catch (Exception ex) {
							}
						}

					}.start();
					return;
				} else if (OverlapTesterV1.pointInRectangle(rectangleExit, touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					nextScreen = true;
					return;
				} else if (buttonDownload.checkTouch(touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					// The platform call runs half a second after the tap, off the render thread;
					// isRunThread is true in the meantime.
					new Thread() {
						public void run() {
							isRunThread = true;
							try {
								sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							game.onDownload();
							isRunThread = false;
						}
					}.start();
					return;

				} else if (buttonScore.checkTouch(touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					new Thread() {
						public void run() {
							isRunThread = true;
							try {
								sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							game.onViewScore();
							isRunThread = false;
						}
					}.start();
					return;

				}
			}
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		spritebatch.setProjectionMatrix(guiCam.combined);
		spritebatch.begin();
		spritebg.draw(spritebatch);
		// alpha2 rises 0.01 per frame, about 100 frames to reach 1, and falls 0.02 when leaving,
		// so the slide-out takes half as long.
		if (nextScreen) {
			if (alpha2 > 0)
				alpha2 -= 0.02f;
		} else {
			if (alpha2 < 1)
				alpha2 += 0.01f;
		}

		// ElasticOut.apply(start, end, a) overshoots and then settles. As alpha2 goes from 0 to 1,
		// the logo y goes from 500 to 280, the option panel x from -400 to -40, and the check x
		// from -400 to 30.
		Interpolation.ElasticOut interpolate = new Interpolation.ElasticOut(1.08f, 148.2f);
		float temp = interpolate.apply(500, 280, alpha2);
		spritelogo.setY(temp);
		temp = interpolate.apply(-400, -40, alpha2);
		spriteoption.setX(temp);
		temp = interpolate.apply(-400, 30, alpha2);
		spritecheck.setX(temp);
		// Logo opacity ping-pongs between about 0.4 and 1 in steps of 0.01, roughly 60 frames each
		// way.
		if (alphalogo < 0.4f)
			dx = 0.01f;
		else if (alphalogo > 0.99f)
			dx = -0.01f;
		alphalogo += dx;
		spritelogo.setColor(1, 1, 1, alphalogo);
		spritelogo.draw(spritebatch);
		spriteoption.draw(spritebatch);
		// One check sprite is drawn at each toggle row, and only while that row's flag is true,
		// which is what makes the thread's flag flipping visible as a blink.
		spritecheck.setY(rectangleSound.getY());

		if (flagSound) {
			spritecheck.draw(spritebatch);
		}

		spritecheck.setY(rectangleVibreate.getY());
		if (flagVibrate) {
			spritecheck.draw(spritebatch);
		}
		temp = Interpolation.elasticOut.apply(-80, 10, alpha2);
		buttonDownload.setY(temp);
		buttonDownload.render(spritebatch);
		temp = Interpolation.elasticOut.apply(-80, 10, alpha2);
		buttonScore.setY(temp);
		buttonScore.render(spritebatch);

		spritebatch.end();
		Gdx.gl.glEnable(GL10.GL_BLEND);
		Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// The cover's opacity is 1 - alpha. On entry, alpha climbs from 0 and the dark cover
		// clears over about 100 frames; on leaving, alpha falls and, once it is at or below 0.01,
		// the menu screen is set. For example, alpha 0.5 gives a half-opaque cover.
		if (nextScreen) {
			if (alpha > 0.01f) {
				alpha -= 0.01f;
			} else {
				game.setScreen(game.menuScreen);
			}
		} else {
			if (alpha < 1)
				alpha += 0.01f;
		}
		shapeRenderer.setProjectionMatrix(guiCam.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(new Color(0.1f, 0.1f, 0.1f, 1 - alpha));
		shapeRenderer.rect(0, 0, SettingsV1.WIDTH, SettingsV1.HEIGHT);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL10.GL_BLEND);
	}

	Rectangle rectangleSound, rectangleVibreate, rectangleExit;
	private Sprite spriteDownload1;
	private Sprite spriteDownload2;
	private Sprite spriteMission1;
	private Sprite spriteMission2;
	private Sprite spriteSurvival1;
	private Sprite spriteSurvival2;
	private Sprite spriteScore1;
	private Sprite spriteScore2;
	private Sprite spriteOption1;
	private Sprite spriteOption2;
	private MyButtonV1 buttonDownload, buttonScore;

	@Override
	public void resize(int width, int height) {

	}

	/**
	 * Syncs the check marks with the stored settings each time the screen appears.
	 */
	@Override
	public void show() {
		flagSound = SettingsV1.soundEnabled;
		flagVibrate = SettingsV1.vibrateEnabled;
		AssetsV1.playMusic(AssetsV1.music);
	}

	/**
	 * Resetting the fades makes the next show start dark and slide in again; without nextScreen =
	 * false, the screen would leave at once.
	 */
	@Override
	public void hide() {
		alpha = 0;
		alpha2 = 0;
		alphalogo = 1;
		nextScreen = false;
		AssetsV1.music.pause();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	/**
	 * The sprites come from AssetsV1 atlases, so only the batch and the shape renderer are
	 * released here.
	 */
	@Override
	public void dispose() {
		spritebatch.dispose();
		shapeRenderer.dispose();
	}

}
