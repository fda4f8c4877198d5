/*
 * Shows a three-page level-selection screen built with libGDX: 24 level boxes sit in three groups
 * placed one screen width apart, and arrow taps slide all groups together by a full width. Tapping
 * an unlocked box blinks it, then sets nextScreen so render fades the screen out and switches to
 * the play screen. Back or Escape fades out to the menu screen instead. The fields alpha,
 * nextScreen, flaglock and isLockClickActor pass the fade and input state between the listeners,
 * the stage actions and render. show() rebuilds the boxes, so each visit picks up the current
 * SettingsV1.levelPass.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.pelverel.revenge.dotkich.phuckich.interfacedilaog.MyActionV1;

public class ChooseLevelScreenV1 implements Screen {

	/**
	 * Fade level. It rises by 0.01 per frame toward 1 while the screen is entered and falls once
	 * nextScreen is set. The dark overlay is drawn with opacity 1 - alpha, so 0 means fully
	 * covered.
	 */
	float alpha = 0;
	/**
	 * Once true, render fades out and then switches to nextScr.
	 */
	boolean nextScreen = false;
	int currentLv = 0;

	MyGameV1 game;
	Screen nextScr;
	OrthographicCamera guiCam;
	SpriteBatch spriteBatch;
	Sprite spritebg, spriteBox,  spriteLock, spritechoose;
	TextureRegion regionArrow;

	Stage stagelv1;
	boolean flag = true;

	Vector3 touchPoint;
	ShapeRenderer shapeRenderer;

	Group group1, group2, group3;

	/**
	 * True while a page slide runs. During that time it blocks box taps and arrow taps and hides
	 * the arrows. The Action at the end of group3's slide clears it.
	 */
	public static boolean isLockClickActor = false;

	public ChooseLevelScreenV1(final MyGameV1 game) {
		guiCam = new OrthographicCamera(SettingsV1.WIDTH, SettingsV1.HEIGHT);
		guiCam.position.set(400, 240, 0);
		this.game = game;
		touchPoint = new Vector3();
		spriteBatch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();

		spritebg = new Sprite(new Texture(Gdx.files.internal("data/bg-loading.jpg")));
		spritebg.setSize(SettingsV1.WIDTH, SettingsV1.HEIGHT);

		// All 24 boxes share these two atlas sprites as their box and lock images.
		spriteBox = AssetsV1.atlas2.createSprite("b12");

		spriteLock = AssetsV1.atlas2.createSprite("lock");
		regionArrow = AssetsV1.atlas2.createSprite("nextbtn");

		spritechoose = AssetsV1.atlas2.createSprite("selectmission");
		spritechoose.setPosition(150,240);
		spritechoose.setScale(0.8f);

		// Tao cac nut level
		stagelv1 = new Stage(SettingsV1.WIDTH, SettingsV1.HEIGHT, false);
		addButtonLevel();
	}

	/**
	 * Builds three groups of 4 columns by 2 rows. Group n holds values 8n to 8n+7: the top row at
	 * y=130 holds k+8n and the bottom row at y=10 holds k+4+8n. Columns sit at x = 70, 235, 400
	 * and 565. A box is locked when its value exceeds levelPass; for example, levelPass 3 unlocks
	 * only the top row of the first page.
	 */
	public void addButtonLevel(){

		// Clears the boxes from the previous call so repeated show() calls don't stack duplicate
		// actors.
		stagelv1.clear();

		group1 = new Group();
		group1.setPosition(0, 0);

		for (int k = 0; k < 4; k++) {
			final MyLevelBox lvbox = new MyLevelBox(spriteBox, spriteLock, k);
			lvbox.setPosition(k * 165 + 70, 130);

			if(lvbox.value <= SettingsV1.levelPass){
				lvbox.setLocked(false);
			}else{
				lvbox.setLocked(true);
			}
			lvbox.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// isRunThread lets only one selection run at a time. It is cleared on the
					// locked path below and in show().
					if(!isRunThread){

						if(!isLockClickActor){
							isRunThread = true;

							AssetsV1.playSound(AssetsV1.mission);
							// game.level is set at tap time, before the blink finishes.
							ChooseLevelScreenV1.this.game.level = lvbox.value;
							// For an unlocked box this action runs on the render thread after the
							// blink. For a locked box it runs at once and shows a toast.
							lvbox.setClick(new MyActionV1() {
								@Override
								public void act() {
									// Re-checks levelPass when the action runs rather than
									// trusting the box's lock state.
									if(lvbox.value <= SettingsV1.levelPass){
										nextScreen = true;
										nextScr = ChooseLevelScreenV1.this.game.playScreen;
										ChooseLevelScreenV1.this.game.playScreen.setLifeOrDie(false);
									}else{
										ChooseLevelScreenV1.this.game.requestHandler.showToast("Mission is locked. Unlock previous mission");
										isRunThread = false;
									}
								}
							});
							// InputListener's default touchDown returns false, so a tap that
							// starts a selection doesn't claim the touch. Every other path returns
							// true.
							return super.touchDown(event, x, y, pointer, button);
						}
					}
					return true;
				}
			});

			group1.addActor(lvbox);


			// Bottom-row box, which holds value k+4.
			final MyLevelBox lvbox2 = new MyLevelBox(spriteBox, spriteLock, k + 4);
			lvbox2.setPosition(k * 165 + 70, 10);

			if(lvbox2.value <= SettingsV1.levelPass){
				lvbox2.setLocked(false);
			}else{
				lvbox2.setLocked(true);
			}

			lvbox2.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(!isRunThread){
						if(!isLockClickActor){
							isRunThread = true;
							AssetsV1.playSound(AssetsV1.mission);
							ChooseLevelScreenV1.this.game.level = lvbox2.value;
							lvbox2.setClick(new MyActionV1() {
								@Override
								public void act() {
									if(lvbox2.value <= SettingsV1.levelPass){
										nextScreen = true;
										nextScr = ChooseLevelScreenV1.this.game.playScreen;
										ChooseLevelScreenV1.this.game.playScreen.setLifeOrDie(false);
									}else{
										ChooseLevelScreenV1.this.game.requestHandler.showToast("Mission is locked. Unlock previous mission");
										isRunThread = false;
									}
								}
							});
							return super.touchDown(event, x, y, pointer, button);
						}
					}
					return true;
				}
			});

			group1.addActor(lvbox2);

		}
		stagelv1.addActor(group1);


		group2 = new Group();
		// Starts one screen width to the right and becomes visible on page 1.
		group2.setPosition(SettingsV1.WIDTH, 0);

		for (int k = 0; k < 4; k++) {
			final MyLevelBox lvbox = new MyLevelBox(spriteBox, spriteLock, k + 8);
			lvbox.setPosition(k * 165 + 70, 130);

			if(lvbox.value <= SettingsV1.levelPass){
				lvbox.setLocked(false);
			}else{
				lvbox.setLocked(true);
			}
			lvbox.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(!isRunThread){

						if(!isLockClickActor){
							isRunThread = true;

							AssetsV1.playSound(AssetsV1.mission);
							ChooseLevelScreenV1.this.game.level = lvbox.value;
							lvbox.setClick(new MyActionV1() {
								@Override
								public void act() {
									if(lvbox.value <= SettingsV1.levelPass){
										nextScreen = true;
										nextScr = ChooseLevelScreenV1.this.game.playScreen;
										ChooseLevelScreenV1.this.game.playScreen.setLifeOrDie(false);
									}else{
										ChooseLevelScreenV1.this.game.requestHandler.showToast("Mission is locked. Unlock previous mission");
										isRunThread = false;
									}
								}
							});
							return super.touchDown(event, x, y, pointer, button);
						}
					}
					return true;
				}
			});
			group2.addActor(lvbox);

			final MyLevelBox lvbox2 = new MyLevelBox(spriteBox, spriteLock, k + 12);
			lvbox2.setPosition(k * 165 + 70, 10);
			if(lvbox2.value <= SettingsV1.levelPass){
				lvbox2.setLocked(false);
			}else{
				lvbox2.setLocked(true);
			}
			lvbox2.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(!isRunThread){

						if(!isLockClickActor){
							isRunThread = true;

							AssetsV1.playSound(AssetsV1.mission);
							ChooseLevelScreenV1.this.game.level = lvbox2.value;
							lvbox2.setClick(new MyActionV1() {
								@Override
								public void act() {
									if(lvbox2.value <= SettingsV1.levelPass){
										nextScreen = true;
										nextScr = ChooseLevelScreenV1.this.game.playScreen;
										ChooseLevelScreenV1.this.game.playScreen.setLifeOrDie(false);
									}else{
										ChooseLevelScreenV1.this.game.requestHandler.showToast("Mission is locked. Unlock previous mission");
										isRunThread = false;
									}
								}
							});
							return super.touchDown(event, x, y, pointer, button);
						}
					}
					return true;
				}
			});
			group2.addActor(lvbox2);

		}
		stagelv1.addActor(group2);

		group3 = new Group();
		// Starts two widths to the right and becomes visible on page 2.
		group3.setPosition(SettingsV1.WIDTH * 2, 0);

		for (int k = 0; k < 4; k++) {
			final MyLevelBox lvbox = new MyLevelBox(spriteBox, spriteLock, k + 16);
			lvbox.setPosition(k * 165 + 70, 130);

			if(lvbox.value <= SettingsV1.levelPass){
				lvbox.setLocked(false);
			}else{
				lvbox.setLocked(true);
			}

			lvbox.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(!isRunThread){

						if(!isLockClickActor){
							isRunThread = true;
							AssetsV1.playSound(AssetsV1.mission);
							ChooseLevelScreenV1.this.game.level = lvbox.value;

							lvbox.setClick(new MyActionV1() {
								@Override
								public void act() {
									if(lvbox.value <= SettingsV1.levelPass){
										nextScreen = true;
										nextScr = ChooseLevelScreenV1.this.game.playScreen;
										ChooseLevelScreenV1.this.game.playScreen.setLifeOrDie(false);
									}else{
										ChooseLevelScreenV1.this.game.requestHandler.showToast("Mission is locked. Unlock previous mission");
										isRunThread = false;
									}
								}
							});
							return super.touchDown(event, x, y, pointer, button);
						}
					}
					return true;
				}
			});

			group3.addActor(lvbox);

			final MyLevelBox lvbox2 = new MyLevelBox(spriteBox, spriteLock, k + 20);
			lvbox2.setPosition(k * 165 + 70, 10);

			if(lvbox2.value <= SettingsV1.levelPass){
				lvbox2.setLocked(false);
			}else{
				lvbox2.setLocked(true);
			}

			lvbox2.addListener(new InputListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					if(!isRunThread){

						if(!isLockClickActor){
							isRunThread = true;
							AssetsV1.playSound(AssetsV1.mission);
							ChooseLevelScreenV1.this.game.level = lvbox2.value;
							lvbox2.setClick(new MyActionV1() {
								@Override
								public void act() {
									if(lvbox2.value <= SettingsV1.levelPass){
										nextScreen = true;
										nextScr = ChooseLevelScreenV1.this.game.playScreen;
										ChooseLevelScreenV1.this.game.playScreen.setLifeOrDie(false);
									}else{
										ChooseLevelScreenV1.this.game.requestHandler.showToast("Mission is locked. Unlock previous mission");
										isRunThread = false;
									}
								}
							});
							return super.touchDown(event, x, y, pointer, button);
						}
					}
					return true;
				}
			});
			group3.addActor(lvbox2);
		}
		stagelv1.addActor(group3);
	}

	@Override
	public void dispose() {
		spriteBatch.dispose();
		// Only the background texture is created by this screen. The other sprites come from
		// AssetsV1.atlas2.
		spritebg.getTexture().dispose();
		shapeRenderer.dispose();
		stagelv1.dispose();
	}

	@Override
	public void hide() {
		// Resetting alpha and nextScreen makes the next show() fade in again instead of leaving
		// right away.
		alpha = 0;
		nextScreen = false;
		AssetsV1.music.stop();
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {

	}

	/**
	 * alphalogo pulses the mission-title sprite. Starting from 1, which is above 0.99, dx becomes
	 * -0.01, so it falls to about 0.39 over about 60 frames and then climbs back.
	 */
	float alphalogo = 1f, dx = 0.01f;

	/**
	 * Blocks the back key and arrow taps until the fade-in passes alpha 0.7, which takes about 70
	 * frames.
	 */
	boolean flaglock = true;

	@Override
	public void render(float delta) {
		if(!flaglock){
			// Back or Escape targets the menu. render still calls game.playScreen.reload() before
			// switching, whatever nextScr is.
			if(Gdx.input.isKeyPressed(Input.Keys.BACK) || Gdx.input.isKeyPressed(Input.Keys.ESCAPE)){
				nextScreen = true;
				nextScr = game.menuScreen;
			}else if(Gdx.input.justTouched()){
				if(!isLockClickActor){
					// Kiem tra click vao nut qua trai qua phai
					guiCam.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
					if(touchPoint.x < 70){
						// Slides every group right by one width over 0.4 s. For example, going
						// from page 1 to page 0 moves group1 from -WIDTH back to 0.
						if(page > 0){
							page--;
							group1.addAction(Actions.moveBy(SettingsV1.WIDTH, 0, 0.4f, Interpolation.linear));
							group2.addAction(Actions.moveBy(SettingsV1.WIDTH, 0, 0.4f, Interpolation.linear));
							// Only group3 carries the unlock Action. All three moves last 0.4 s,
							// so they end together.
							group3.addAction(Actions.sequence(Actions.moveBy(SettingsV1.WIDTH, 0, 0.4f, Interpolation.linear), new Action() {

								@Override
								public boolean act(float delta) {
									isLockClickActor = false;
									System.out.println("next");
									return true;
								}
							}));
							// The unlock Action runs only from stagelv1.act after the move ends,
							// so setting the lock here still takes effect first.
							isLockClickActor = true;
						}

					}else if(touchPoint.x > SettingsV1.WIDTH - 60){
						// Pages run from 0 to 2, so a right tap on page 2 is ignored.
						if(page < 2){
							page++;
							group1.addAction(Actions.moveBy(-SettingsV1.WIDTH, 0, 0.4f, Interpolation.linear));
							group2.addAction(Actions.moveBy(-SettingsV1.WIDTH, 0, 0.4f, Interpolation.linear));

							group3.addAction(Actions.sequence(Actions.moveBy(-SettingsV1.WIDTH, 0, 0.4f, Interpolation.linear), new Action() {

								@Override
								public boolean act(float delta) {
									isLockClickActor = false;
									System.out.println("prev");
									return true;
								}
							}));
							isLockClickActor = true;
						}
					}
				}
			}
		}

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.update();
		spriteBatch.setProjectionMatrix(guiCam.combined);
		spriteBatch.begin();
		spritebg.draw(spriteBatch);
		if(alphalogo < 0.4f){
			dx = 0.01f;
		}else if(alphalogo> 0.99f){
			dx = -0.01f;
		}
		alphalogo += dx;
		spritechoose.setColor(1f, 1, 1, alphalogo);
		spritechoose.draw(spriteBatch);

		// The arrows are hidden during a slide. The left arrow is drawn with scaleX -1 about
		// origin (0,0), so it mirrors and extends leftward from x=80.
		if(!isLockClickActor){
			if(page < 2){
				spriteBatch.draw(regionArrow, SettingsV1.WIDTH - 80, 65);
			}

			if(page > 0){
				spriteBatch.draw(regionArrow, 80, 65, 0, 0, regionArrow.getRegionWidth(), regionArrow.getRegionHeight(), -1, 1, 0);
			}
		}

		spriteBatch.end();

		// Fade-out: from alpha 1, about 99 frames pass before alpha falls to 0.01 or below and the
		// switch happens.
		if(nextScreen){
			if(alpha > 0.01f){
				alpha -= 0.01f;
			}else{
				game.playScreen.reload();
				game.setScreen(nextScr);
				game.requestHandler.onShowAds1();
			}
		}else{
			if(alpha < 1f){
				alpha += 0.01f;
				// Input is unlocked once, partway through the fade-in.
				if(alpha > 0.7f && flaglock){
					flaglock = false;
				}
			}
		}

		// The stage draws after the batch, so boxes appear over the background. The overlay then
		// covers both.
		stagelv1.act(Gdx.graphics.getDeltaTime());
		stagelv1.draw();

		// Blending is needed for the overlay's partial opacity. It is switched off again
		// afterwards.
		Gdx.gl.glEnable(GL10.GL_BLEND);
		Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(guiCam.combined);
		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(new Color(0.1f, 0.1f, 0.1f, 1 - alpha));
		shapeRenderer.rect(0, 0, SettingsV1.WIDTH, SettingsV1.HEIGHT);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL10.GL_BLEND);
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {

	}
	/**
	 * Current page index, 0 to 2. It must match the group positions, which addButtonLevel resets
	 * to page 0.
	 */
	int page = 0;
	@Override
	public void show() {
		System.out.println("__________________________ Choose Level");
		// Re-arms the input lock so the back key and arrows wait for the new fade-in.
		flaglock = true;
		alphalogo = 1f;
		Gdx.input.setInputProcessor(stagelv1);
		// Rebuilding refreshes each box's lock state from SettingsV1.levelPass and returns the
		// groups to their starting offsets.
		addButtonLevel();
		page = 0;
		// Clears a selection left over from the last visit.
		isRunThread = false;
	}

	boolean isRunThread = false;

	/**
	 * Stage actor for one level: a box image with either a lock icon or the level number. Touch
	 * input reaches it through the listeners added above.
	 */
	public static class MyLevelBox extends Actor{
		TextureRegion texture1,texture2;
		public int value;
		boolean isLocked = true;
		/**
		 * While false, draw skips the whole box. The blink thread toggles it to make the box
		 * flash.
		 */
		boolean flag = true;

		public MyLevelBox() {
		}

		public MyLevelBox(TextureRegion texture1, TextureRegion texture2,
						  int value) {
			super();
			this.texture1 = texture1;
			this.texture2 = texture2;
			this.value = value;
			// Size comes from the box region, and the origin is its centre for scaling.
			setWidth(texture1.getRegionWidth());
			setHeight(texture1.getRegionHeight());
			setTouchable(Touchable.enabled);
			setOrigin(
					getWidth()/2,
					getHeight()/2);
			setScale(1);
			setX(0f);
			setY(0f);
		}

		public void setLocked(boolean value) {
			this.isLocked = value;
		}

		/**
		 * A locked box runs the action at once on the caller's thread. An unlocked box toggles
		 * flag 50 times with 10 ms sleeps, about 0.5 s of blinking, on a background thread, then
		 * hands the action to the render thread.
		 */
		public void setClick(final MyActionV1 action) {

			if(isLocked){
				action.act();
			}else{
				// Blink the box briefly before running the action
				new Thread(){
					@Override
					public void run() {
						for (int i = 0; i < 50; i++) {
							// 50 toggles is an even count, so flag ends where it started before
							// the final assignment below.
							flag = !flag;
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						super.run();
						// The action sets the fields that render reads, so it runs on the render
						// thread.
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								action.act();
							}
						});
						// Forces the box visible after the blink, whatever state flag started in.
						flag = true;
					}
				}.start();
			}

		}


		@Override
		public void draw(SpriteBatch spritebatch, float parentAlpha) {
			if(flag){
				spritebatch.draw(texture1,
						getX(), getY(),
						getOriginX(), getOriginY(),
						getWidth(),getHeight(),
						getScaleX(), getScaleY(),
						0);

				if(isLocked){
					// The lock icon sits 40 right of and 8 above the box's corner.
					spritebatch.draw(texture2,getX() + 40 , getY() + 8);
				}else{
					// Shows value+1, so value 0 reads "1". The x offset of 75 - length*25 puts "1"
					// at x+50 and "12" at x+25, roughly centring the text.
					String tmp = "" + (value + 1);
					AssetsV1.fontmission.draw(spritebatch, tmp, getX() + 75 - tmp.length() * 25, getY() + 170f);
				}
			}
		}
	}
}
