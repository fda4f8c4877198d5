/*
 * Runs one level of a shooting game on the render thread and on a handful of short background
 * threads. reload must run before the first frame: the constructor builds the shared HUD, shop and
 * dialog sprites, while reload sets the background, mask, map, hostage slots and lives for
 * game.level and resets the round. render draws whatever gamestate asks for, and in PLAY it
 * advances a small gun state machine: a tap moves the gun, it fires, the hit is tested, and the
 * gun recoils. touchDown switches states, often through threads that sleep, animate a panel's
 * scale and then write gamestate. While such a thread holds isRunThread, both the play update and
 * touch handling are suspended.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.Random;

/**
 * The screen is its own input processor; show registers it, so every tap lands in touchDown below.
 */
public class PlayScreenV1 implements Screen, InputProcessor {
	MyGameV1 game;
	TextureAtlas atlas;
	private OrthographicCamera guiCam;
	SpriteBatch spritebatch;
	/**
	 * One sprite is kept per character kind and reused: before each draw it is moved and resized
	 * to the character's rectB, so any number of characters share it.
	 */
	Sprite spriteGun2, spriteGun, spritetarget, spriteterrorist1,
			spriteterrorist2, spritehostage, spriteexplodesion,
			spriteexplodesion_terroist, spriteLife;
	Sprite spritePause1, spritePause2;
	MyButtonV1 buttonPause;
	Sprite spriteScore, spriteShop1, spriteShop2;
	MyButtonV1 buttonShop;
	Sprite spritebgPause, spriteCon1, spriteCon2, spriteMenu1, spriteMenu2;
	MyButtonV1 buttonCon, buttonMenu;
	Sprite spritebackground, spritebackgroundmask;
	/**
	 * targetpos holds the last touched point in camera coordinates; GUN_MOVE clamps it in place
	 * before easing the gun toward it.
	 */
	Vector2 targetpos, lastpos;
	/**
	 * etime collects frame time inside GUN_SHOT and is reset to 0 each time it crosses a shot
	 * threshold (0.08 s with M4A1, 0.2 s without).
	 */
	float etime, etime_terroist;
	int particleCount = 10;
	/**
	 * Rows are indexed by a character's index; column 2 of that row is handed to each ParticlesV1
	 * spawned on a hit.
	 */
	float[][] map;
	Vector3 touchPoint;
	/**
	 * currentCoins is only the shop's displayed figure, which counts down toward SettingsV1.coins.
	 * numTeroist comes from MapV1.numsTeroist for the level and bounds the random hostage indexes.
	 * numBullet counts the M4A1 shots in one burst.
	 */
	int currentCoins = SettingsV1.coins, xterroist, numTeroist, numBullet,
			currentTeroist;
	/**
	 * gamelaststate remembers the state in force when a pause began, so Continue can go back to
	 * it.
	 */
	public GAME_STATE gamestate = GAME_STATE.START, gamelaststate = GAME_STATE.SHOP;
	/**
	 * Gun cycle per tap: GUN_MOVE until near the target, then GUN_SHOT, then CHECK_BULLET for a
	 * single shot (M4A1 bursts skip it), then GUN_SHOCK until the next tap.
	 */
	STATE state = STATE.GUN_FREE;
	Vector2 gunpos = new Vector2();
	/**
	 * currentScore is the displayed score, which climbs 5 per frame toward SettingsV1.score.
	 */
	int numLife = 0, currentScore = SettingsV1.score;
	/**
	 * Particles drop out once their isLife is false; reload empties the list.
	 */
	ArrayList<ParticlesV1> arrParticles = new ArrayList<ParticlesV1>();
	/**
	 * playSoundShot1 and playSoundHit2 are armed on each play tap and cleared after one use, so a
	 * tap gives one shot sound and at most one hit sound and label. When INJURY is set, the blood
	 * overlay is drawn for one frame and the flag is cleared.
	 */
	boolean playSoundShot1 = false, playSoundShot2 = false,
			playSoundHit1 = false, playSoundHit2 = false, INJURY;
	Sprite spriteDola, spritebgShop, spriteShopTitle, spriteContinue1,
			spriteContinue2;
	MyButtonV1 buttonContinue;
	Sprite spriteBuyGun1, spriteBuyGun2, spriteX21, spriteX22, spriteLife1,
			spriteLife2;
	MyButtonV1 buttonBuyLife, buttonBuyX2, buttonBuyGun;
	Sprite spriteWin, spriteWin1, spriteWin2, spriteLose, spriteLose1,
			spriteLose2;
	MyButtonV1 buttonWin1, buttonLose1;
	ShapeRenderer shapeRenderer;
	/**
	 * Volatile because background threads write it while the render thread and touchDown read it
	 * on every frame and tap.
	 */
	private volatile boolean isRunThread;
	/**
	 * A background thread raises this flag and render performs the reload at the end of a frame,
	 * because reload creates textures and so must run on the GL thread.
	 */
	public boolean callReload = false;

	/**
	 * START lasts one frame: render draws the background, starts the shop panel animation and
	 * moves on to SHOP.
	 */
	public enum GAME_STATE {
		SHOP, START, PLAY, WIN, LOSE, PAUSE
	}

	public enum STATE {
		GUN_FREE, GUN_SHOT, GUN_MOVE, CHECK_BULLET, GUN_SHOCK
	}

	int[] arrHostage = new int[5];// random character indexes for hostages, -1 when unused

	/**
	 * Fills the first value slots with independent random indexes in [0, numTeroist) and sets the
	 * rest to -1; repeats are possible. With value 3 and numTeroist 8 the result looks like [5, 1,
	 * 5, -1, -1]. A value of 5 or more fills all five slots, and a numTeroist of 0 makes nextInt
	 * throw once a slot has to be filled.
	 */
	public void genHostageIndex(int value, int numTeroist) {
		Random rnd = new Random();
		for (int i = 0; i < 5; i++) {
			if (i < value) {
				int index = rnd.nextInt(numTeroist);
				arrHostage[i] = index;
			} else {
				arrHostage[i] = -1;
			}
		}
	}

	/**
	 * Only atlas-independent sprites are built here, from AssetsV1.atlas, atlas1 and atlas2, which
	 * must already be loaded. The level background is left to reload, so render before reload
	 * would have nothing to draw.
	 */
	public PlayScreenV1(MyGameV1 game) {
		this.game = game;
		guiCam = new OrthographicCamera(SettingsV1.WIDTH, SettingsV1.HEIGHT);
		// (400, 240) is the resting camera centre; the shot shake jitters around it and
		// CHECK_BULLET puts it back.
		guiCam.position.set(400, 240, 0);
		spritebatch = new SpriteBatch();
		spriteGun2 = AssetsV1.atlas.createSprite("gun2");
		spriteGun = AssetsV1.atlas.createSprite("gun");
		spritetarget = AssetsV1.atlas.createSprite("nong");

		spriteterrorist1 = AssetsV1.atlas.createSprite("terrorist1");
		spriteterrorist1.setPosition(400, 200);
		spriteterrorist2 = AssetsV1.atlas.createSprite("terrorist2");
		spriteterrorist2.setPosition(400, 200);
		spritehostage = AssetsV1.atlas.createSprite("hostage");
		spritehostage.setPosition(400, 200);

		spriteexplodesion = AssetsV1.atlas.createSprite("effect");
		spriteexplodesion_terroist = AssetsV1.atlas.createSprite("effect");
		spriteLife = AssetsV1.atlas1.createSprite("heart");
		spriteLife.setSize(40, 40);
		spritePause1 = AssetsV1.atlas1.createSprite("pause");
		spritePause2 = AssetsV1.atlas1.createSprite("pause2");
		// Button coordinates share the camera's space, since touchDown unprojects every tap
		// through guiCam before testing the buttons.
		buttonPause = new MyButtonV1(spritePause1, spritePause2, 20, 400);
		spriteScore = AssetsV1.atlas1.createSprite("score");
		spriteScore.setPosition(20, 20);

		spriteShop1 = AssetsV1.atlas1.createSprite("shop1");
		spriteShop2 = AssetsV1.atlas1.createSprite("shop2");
		buttonShop = new MyButtonV1(spriteShop1, spriteShop2, 720, 20);
		spritebgPause = AssetsV1.atlas2.createSprite("bg");
		spritebgPause.setPosition(150, 70);

		spriteCon1 = AssetsV1.atlas1.createSprite("con1");
		spriteCon2 = AssetsV1.atlas1.createSprite("con2");
		buttonCon = new MyButtonV1(spriteCon1, spriteCon2, 360, 260);

		spriteMenu1 = AssetsV1.atlas1.createSprite("menu1");
		spriteMenu2 = AssetsV1.atlas1.createSprite("menu2");
		buttonMenu = new MyButtonV1(spriteMenu1, spriteMenu2, 360, 180);
		spriteDola = AssetsV1.atlas2.createSprite("dola");
		spriteDola.setPosition(125, 255);

		spritebgShop = AssetsV1.atlas2.createSprite("bgshop");
		spritebgShop.setPosition(90, 50);

		spriteShopTitle = AssetsV1.atlas2.createSprite("e");
		spriteShopTitle.setPosition(120, 300);

		spriteContinue1 = AssetsV1.atlas2.createSprite("d3");
		spriteContinue2 = AssetsV1.atlas2.createSprite("d4");
		buttonContinue = new MyButtonV1(spriteContinue1, spriteContinue2, 470,
				280);

		spriteBuyGun1 = AssetsV1.atlas2.createSprite("c1");
		spriteBuyGun2 = AssetsV1.atlas2.createSprite("c12");
		buttonBuyGun = new MyButtonV1(spriteBuyGun1, spriteBuyGun2, 120, 90);
		spriteX21 = AssetsV1.atlas2.createSprite("c2");
		spriteX22 = AssetsV1.atlas2.createSprite("c22");
		buttonBuyX2 = new MyButtonV1(spriteX21, spriteX22, 320, 90);
		spriteLife1 = AssetsV1.atlas2.createSprite("c3");
		spriteLife2 = AssetsV1.atlas2.createSprite("c32");
		buttonBuyLife = new MyButtonV1(spriteLife1, spriteLife2, 520, 90);
		spriteWin = AssetsV1.atlas1.createSprite("win1");
		spriteWin.setPosition(270, 260);
		spriteWin1 = AssetsV1.atlas1.createSprite("win2");
		spriteWin2 = AssetsV1.atlas1.createSprite("win3");
		buttonWin1 = new MyButtonV1(spriteWin1, spriteWin2, 200, 160);
		spriteLose = AssetsV1.atlas1.createSprite("lose1");
		spriteLose.setPosition(220, 260);
		spriteLose1 = AssetsV1.atlas1.createSprite("lose2");
		spriteLose2 = AssetsV1.atlas1.createSprite("lose3");
		buttonLose1 = new MyButtonV1(spriteLose1, spriteLose2, 220, 150);
		shapeRenderer = new ShapeRenderer();
	}

	/**
	 * Resets the round: empties the per-round lists, unloads every level pack and then blocks
	 * while loading the one for game.level. It then picks the map and hostage count, refills the
	 * hostage slots, clears purchases, re-parks the gun and reads the saved lives. It is called
	 * from render (through callReload) at the end of a frame.
	 */
	public void reload() {
		alpha = 1;
		INJURY = false;
		// Removing a list from itself empties it.
		arrStatus.removeAll(arrStatus);
		arrParticles.removeAll(arrParticles);
		// The characters live in a static list shared with CharacterV1, so without this the
		// previous level's characters would survive into the next.
		CharacterV1.arrCharacter.removeAll(CharacterV1.arrCharacter);

		// AssetManager.unload throws for a pack that is not loaded. Each unload has its own try,
		// so one missing pack cannot keep the later ones loaded.
		try {
			AssetsV1.manager.unload("data/pack02.pack");
		} catch (Exception e) {
		}
		try {
			AssetsV1.manager.unload("data/pack03.pack");
		} catch (Exception e) {
		}
		try {
			AssetsV1.manager.unload("data/pack04.pack");
		} catch (Exception e) {
		}
		try {
			AssetsV1.manager.unload("data/pack05.pack");
		} catch (Exception e) {
		}
		try {
			AssetsV1.manager.unload("data/pack06.pack");
		} catch (Exception e) {
		}
		try {
			AssetsV1.manager.unload("data/pack07.pack");
		} catch (Exception e) {
		}
		try {
			AssetsV1.manager.unload("data/pack08.pack");
		} catch (Exception e) {
		}
		try {
			AssetsV1.manager.unload("data/pack09.pack");
		} catch (Exception e) {
		}

		// Levels 0-23 cycle through eight packs, each with its own background, mask and map, while
		// the hostage count grows. Level 8, for example, reuses level 2's pack04, lv3 and map3 but
		// raises hostages from 3 to 6. Any other level falls to the default pack09 with 5
		// hostages.
		switch (game.level) {
		case 0:
			AssetsV1.manager.load("data/pack02.pack", TextureAtlas.class);
			// finishLoading blocks until the queued pack is ready, so the get on the next line can
			// return it.
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack02.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv1");
			// Drawn 4 px larger than the view and placed at (-2, -2), so the shot shake, whose
			// offsets range from -2 to +1, never uncovers the red clear colour at an edge.
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv1o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map1;
			// numHostage only feeds genHostageIndex, which uses at most five slots.
			numHostage = 0;
			break;
		case 1:
			AssetsV1.manager.load("data/pack03.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack03.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv2");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv2o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map2;
			numHostage = 0;
			break;
		case 2:
			AssetsV1.manager.load("data/pack04.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack04.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv3");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv3o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map3;
			numHostage = 3;
			break;
		case 3:
			AssetsV1.manager.load("data/pack05.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack05.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv4");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv4o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map4;
			numHostage = 4;
			break;
		case 4:
			AssetsV1.manager.load("data/pack06.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack06.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv5");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv5o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map5;
			numHostage = 4;
			break;
		case 5:
			AssetsV1.manager.load("data/pack07.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack07.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv6");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv6o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map6;
			numHostage = 5;
			break;
		case 6:
			AssetsV1.manager.load("data/pack08.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack08.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv7");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv7o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map7;
			numHostage = 5;
			break;
		case 7:
			AssetsV1.manager.load("data/pack09.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack09.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv8");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv8o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map8;
			numHostage = 6;
			break;
		case 8:
			AssetsV1.manager.load("data/pack04.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack04.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv3");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv3o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map3;
			numHostage = 6;
			break;
		case 9:
			AssetsV1.manager.load("data/pack02.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack02.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv1");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv1o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map1;
			numHostage = 7;
			break;
		case 10:
			AssetsV1.manager.load("data/pack03.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack03.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv2");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv2o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map2;
			numHostage = 7;
			break;
		case 11:
			AssetsV1.manager.load("data/pack06.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack06.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv5");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv5o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map5;
			numHostage = 8;
			break;
		case 12:
			AssetsV1.manager.load("data/pack08.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack08.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv7");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv7o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map7;
			numHostage = 8;
			break;
		case 13:
			AssetsV1.manager.load("data/pack07.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack07.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv6");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv6o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map6;
			numHostage = 9;
			break;
		case 14:
			AssetsV1.manager.load("data/pack09.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack09.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv8");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv8o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map8;
			numHostage = 9;
			break;
		case 15:
			AssetsV1.manager.load("data/pack05.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack05.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv4");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv4o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map4;
			numHostage = 9;
			break;
		case 16:
			AssetsV1.manager.load("data/pack04.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack04.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv3");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv3o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map3;
			numHostage = 10;
			break;
		case 17:
			AssetsV1.manager.load("data/pack05.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack05.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv4");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv4o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map4;
			numHostage = 10;
			break;
		case 18:
			AssetsV1.manager.load("data/pack09.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack09.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv8");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv8o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map8;
			numHostage = 11;
			break;
		case 19:
			AssetsV1.manager.load("data/pack08.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack08.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv7");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv7o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map7;
			numHostage = 11;
			break;
		case 20:
			AssetsV1.manager.load("data/pack02.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack02.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv1");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv1o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map1;
			numHostage = 12;
			break;
		case 21:
			AssetsV1.manager.load("data/pack07.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack07.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv6");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv6o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map6;
			numHostage = 13;
			break;
		case 22:
			AssetsV1.manager.load("data/pack06.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack06.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv5");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv5o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map5;
			numHostage = 12;
			break;
		case 23:
			AssetsV1.manager.load("data/pack05.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack05.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv4");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv4o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map4;
			numHostage = 14;
			break;
		// Used for any level outside 0-23.
		default:
			AssetsV1.manager.load("data/pack09.pack", TextureAtlas.class);
			AssetsV1.manager.finishLoading();
			atlas = AssetsV1.manager.get("data/pack09.pack", TextureAtlas.class);

			spritebackground = atlas.createSprite("lv8");
			spritebackground.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv8o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4,
					SettingsV1.HEIGHT + 4);
			map = MapV1.map8;
			numHostage = 5;
			break;

		}

		// Must be set before genHostageIndex below, which draws its random indexes below this
		// bound.
		numTeroist = MapV1.numsTeroist[game.level];
		currentTeroist = 0;
		genHostageIndex(numHostage, numTeroist);
		spritebackground.setPosition(-2, -2);
		spritebackgroundmask.setPosition(-2, -2);
		// Shop purchases last one round; every reload clears them.
		SettingsV1.hasM4A1 = false;
		SettingsV1.hasX2Score = false;
		targetpos = new Vector2(400, 240);
		lastpos = new Vector2();
		touchPoint = new Vector3();

		gamestate = GAME_STATE.START;
		state = STATE.GUN_FREE;
		// The gun starts parked at (600, 0). Its sprite is drawn with its top edge at gunpos.y, so
		// at y 0 it hangs below the view until the first tap lifts it.
		gunpos.set(600, 0);
		spriteGun.setX(gunpos.x);
		etimeCountLifeOrDie = 0;
		
		// A failure in requestHandler leaves numLife at whatever it was before.
		try {
			numLife = game.requestHandler.getLife();
			// At least one life is granted. For example, a stored 0 becomes 1 and is written back.
			numLife = numLife < 1 ? 1 : numLife;
			game.requestHandler.saveLife(numLife);
		} catch (Exception e) {
		}
		// Stops the win jingle from the last level and switches from menu music to play music.
		AssetsV1.win.stop();
		AssetsV1.music.pause();
		AssetsV1.playMusic(AssetsV1.musicplay);
	}

	/**
	 * Only the screen atlas field, the batch and the shape renderer are disposed here. The level
	 * atlas is also held by AssetsV1.manager, and reload unloads it there.
	 */
	@Override
	public void dispose() {
		spritebackground = null;
		spritebackgroundmask = null;

		spriteterrorist1 = null;
		spriteterrorist2 = null;

		spriteexplodesion = null;
		spriteexplodesion_terroist = null;

		spriteLife = null;

		spriteGun = null;
		spritetarget = null;
		atlas.dispose();
		spritebatch.dispose();
		shapeRenderer.dispose();
		// Only a hint to the VM to collect the sprites nulled above.
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Hands touches back, as the level select does, so the next screen's taps don't reach the
	 * hidden panels' buttons.
	 */
	@Override
	public void hide() {
		AssetsV1.musicplay.stop();
		Gdx.input.setInputProcessor(null);
	}

	/**
	 * Called by the framework when the app is backgrounded. The current state is stored so that
	 * Continue can restore it; when already paused, the state from before that pause is kept.
	 */
	@Override
	public void pause() {
		if (gamestate != GAME_STATE.PAUSE)
			gamelaststate = gamestate;
		gamestate = GAME_STATE.PAUSE;
		state = STATE.GUN_FREE;
		// Grows the pause panel's height scale in 0.1 steps, 20 ms apart, about 0.2 s in all.
		Thread thread = new Thread() {
			public void run() {
				float s = 0;
				while (s < 1) {
					s += 0.1f;
					spritebgPause.setScale(1, s);
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Float steps of 0.1 do not land exactly on 1, so the scale is set to exactly 1
				// once the loop ends.
				spritebgPause.setScale(1);
				super.run();
			};
		};
		thread.start();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
		game.requestHandler.onRequestAds1();
		AssetsV1.playMusic(AssetsV1.musicplay);
		Gdx.input.setInputProcessor(this);
	}
	float alpha = 1;
	/**
	 * While true, PLAY frames add their delta time to etimeCountLifeOrDie, which reload resets to
	 * 0.
	 */
	public void setLifeOrDie(boolean value){
		isLifeOrDie = value;
	}
	public boolean isLifeOrDie = false;
	float etimeCountLifeOrDie = 0;
	
	/**
	 * Called once per frame. It draws the screen for the current gamestate, advances the gun and
	 * hit logic only in PLAY and only while no transition thread runs, and applies a pending
	 * reload last.
	 */
	@Override
	public void render(float delta) {
	
		// Back or Escape pauses in the same way as pause(), but only when not already paused, so
		// holding the key cannot overwrite gamelaststate with PAUSE.
		if ((Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE))
				&& gamestate != GAME_STATE.PAUSE) {
			gamelaststate = gamestate;
			gamestate = GAME_STATE.PAUSE;
			state = STATE.GUN_FREE;
			new Thread() {
				public void run() {
					float s = 0;
					while (s < 1) {
						s += 0.1f;
						spritebgPause.setScale(1, s);
						try {
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					spritebgPause.setScale(1);
					super.run();
				}
			}.start();
			// Returning here skips drawing for this frame; the next frame draws the pause panel.
			return;
		}
		guiCam.update();
		GLCommon gl = Gdx.gl;
		// The clear colour is red, but it is hidden because the oversized background covers the
		// view.
		gl.glClearColor(1, 0, 0, 1);
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		spritebatch.setProjectionMatrix(guiCam.combined);

		// The shop shows the level backdrop, the lives, the panel, the coin counter and four
		// buttons.
		if (gamestate == GAME_STATE.SHOP) {
			spritebatch.begin();
			spritebackground.draw(spritebatch);
			spritebackgroundmask.draw(spritebatch);
			// Hearts run leftward from x 740 in 60 px steps at y 420. Three lives sit at x 740,
			// 680 and 620.
			for (int i = 0; i < numLife; i++) {
				spriteLife.setPosition(740 - i * 60, 420);
				spriteLife.draw(spritebatch);
			}
			spritebgShop.draw(spritebatch);
			spriteShopTitle.draw(spritebatch);
			// The counter falls 100 per frame and then snaps. After a 1500 purchase from 2000
			// coins it shows 1900, 1800 and so on down to 600, then 500. A rise in coins shows at
			// once.
			if (currentCoins > SettingsV1.coins) {
				currentCoins -= 100;
			} else {
				currentCoins = SettingsV1.coins;
			}
			spriteDola.draw(spritebatch);
			AssetsV1.fontplay.drawWrapped(spritebatch, "" + currentCoins, 172,
					305, 150);
			buttonContinue.render(spritebatch);
			buttonBuyGun.render(spritebatch);
			buttonBuyLife.render(spritebatch);
			buttonBuyX2.render(spritebatch);
			spritebatch.end();
		} else if (gamestate == GAME_STATE.START) {
			spritebatch.begin();
			spritebackground.draw(spritebatch);
			spritebatch.end();
			// The panel grows from zero height in 10 ms steps on its own thread while the SHOP
			// frames that follow draw it.
			new Thread() {
				public void run() {
					float s = 0;
					while (s < 1) {
						s += 0.1f;
						spritebgShop.setScale(1, s);

						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					spritebgShop.setScale(1, 1);
					super.run();
				}
			}.start();
			// Set at once rather than by the thread, so the next frame already draws the shop.
			gamestate = GAME_STATE.SHOP;
		} else if (gamestate == GAME_STATE.PLAY) {
			spritebatch.begin();
			spritebackground.draw(spritebatch);
			// While a transition thread runs, characters, shots and particles are frozen and not
			// drawn. The gun, crosshair, hearts and score are still drawn below.
			if(!isRunThread){
				
				if(isLifeOrDie){
					etimeCountLifeOrDie += Gdx.graphics.getDeltaTime();
				}
				// The whole screen is passed, so character updates can reach its fields and
				// methods.
				CharacterV1.updateAll(PlayScreenV1.this);
				// Characters are drawn after the background and before the mask, so the mask's
				// opaque parts hide them. Dead characters are not drawn.
				for (int i = 0; i < CharacterV1.arrCharacter.size(); i++) {
					CharacterV1 chara = CharacterV1.arrCharacter.get(i);
					if (chara.state != CharacterV1.CHARA_STATE.DIE) {
						if (chara.type == CharacterV1.CHARA_TYPE.TEROIST1) {
							spriteterrorist1.setPosition(chara.rectB.getX(),
									chara.rectB.getY());
							spriteterrorist1.setSize(chara.rectB.getWidth(),
									chara.rectB.getHeight());
							spriteterrorist1.draw(spritebatch);
						} else if (chara.type == CharacterV1.CHARA_TYPE.TEROIST2) {
							spriteterrorist2.setPosition(chara.rectB.getX(),
									chara.rectB.getY());
							spriteterrorist2.setSize(chara.rectB.getWidth(),
									chara.rectB.getHeight());
							spriteterrorist2.draw(spritebatch);
						} else {
							spritehostage.setPosition(chara.rectB.getX(),
									chara.rectB.getY());
							spritehostage.setSize(chara.rectB.getWidth(),
									chara.rectB.getHeight());
							spritehostage.draw(spritebatch);
						}
					}
				}

				spritebackgroundmask.draw(spritebatch);

				// effect
				for (int i = 0; i < CharacterV1.arrCharacter.size(); i++) {
					if (CharacterV1.arrCharacter.get(i).exploded) {
						spriteexplodesion_terroist.draw(spritebatch);
					}
				}
				// Labels whose half second is over are removed; the others move upward and are
				// drawn.
				for (int i = 0; i < arrStatus.size(); i++) {
					StatusEnemy s = arrStatus.get(i);
					if (!s.isLife) {
						arrStatus.remove(s);
					} else {
						s.draw(spritebatch);
					}
				}
				// The hit point is the centre of the crosshair sprite, not the raw touch.
				float px = spritetarget.getX() + spritetarget.getWidth() / 2;
				float py = spritetarget.getY() + spritetarget.getHeight() / 2;
				// Each frame the gun closes a tenth of the gap to targetpos, which is first
				// clamped so that x is at least 700 minus the gun width and y at most the gun
				// height.
				if (state == STATE.GUN_MOVE) {
					// With a 200 px wide gun, any tap left of x 500 aims the gun at x 500, while
					// the crosshair keeps the touched point.
					if (targetpos.x < 700
							- spriteGun.getWidth()) {
						targetpos.x = 700
								- spriteGun.getWidth();
					}
					float dx = targetpos.x - gunpos.x;

					if (targetpos.y > spriteGun.getHeight()) {
						targetpos.y = spriteGun.getHeight();
					}
					float dy = targetpos.y - gunpos.y;
					// d is the squared distance, so 100 means 10 px and 3600 means 60 px.
					float d = dx * dx + dy * dy;
					// Within 10 px the gun fires, and the burst counter starts again from zero.
					if (d < 100) {
						state = STATE.GUN_SHOT;
						numBullet = 0;
					} else if (d > 3600) {
						lastPosGun.set(gunpos.x, gunpos.y);
					}
					// A gap of 100 px shrinks to 90, then 81 and so on, so the gun slows as it
					// nears the goal and crosses the 10 px line after about 23 frames.
					gunpos.x += dx / 10;
					gunpos.y += dy / 10;
					// Keeps the gun between a quarter of its width off the left edge and the right
					// edge of the view.
					if (gunpos.x < -spriteGun.getWidth() / 4) {
						gunpos.x = -spriteGun.getWidth() / 4;
					}
					if (gunpos.x > SettingsV1.WIDTH) {
						gunpos.x = SettingsV1.WIDTH;
					}
					spriteGun.setPosition(gunpos.x, gunpos.y
							- spriteGun.getHeight());
				} else if (state == STATE.GUN_SHOT) {
					Random rnd = new Random();
					// The M4A1 fires every 0.08 s without leaving this state, testing hits on
					// every shot.
					if (SettingsV1.hasM4A1) {
						etime += Gdx.graphics.getDeltaTime();
						if (etime >= 0.08f) {
							AssetsV1.playSound(AssetsV1.shot2);
							AssetsV1.playVibrate(400);
							// The flash is placed 16 px left of the gun, plus 0-3 px of jitter,
							// and centred vertically on gunpos.y.
							spriteexplodesion.setPosition(gunpos.x-16+rnd.nextInt(4), gunpos.y	- spriteexplodesion.getHeight() / 2);
							
							spriteexplodesion.draw(spritebatch);
							state = STATE.GUN_SHOT;
							etime = 0;
							numBullet++;
							int scoreadd = 0;
							for (int i = 0; i < CharacterV1.arrCharacter.size(); i++) {
								CharacterV1 chara = CharacterV1.arrCharacter
										.get(i);
								if (chara.state != CharacterV1.CHARA_STATE.DIE) {
									if (OverlapTesterV1.pointInRectangle(
											chara.rectB, px, py)) {
										// Hitting a hostage costs 20 points, kills the hostage and
										// takes a life through checkDie.
										if (chara.type == CharacterV1.CHARA_TYPE.HOSTAGE) {
											scoreadd = 20;
											SettingsV1.score -= scoreadd;
											chara.state = CharacterV1.CHARA_STATE.DIE;
											checkDie();
										} else {
											// The head is a square of side width/3, centred on top
											// of the body. For rectB (100, 50, 90, 150) the side
											// is 30, so the square covers x 130-160 and y 170-200.
											float widthHead = chara.rectB.getWidth() / 3;
											Rectangle rectHead = new Rectangle(
													chara.rectB.getX()
															+ chara.rectB
																	.getWidth()
															/ 2 - widthHead
															/ 2, chara.rectB
															.getY()
															+ chara.rectB
																	.getHeight()
															- widthHead,
													widthHead, widthHead);
											if (OverlapTesterV1.pointInRectangle(
													rectHead, px, py)) {
												// A head hit scores 100 (200 with x2) and a body hit
												// 50 (100). The same amount is taken from hp.
												if (SettingsV1.hasX2Score) {
													scoreadd = 200;
												} else {
													scoreadd = 100;
												}
												chara.hp -= scoreadd;
												SettingsV1.score += scoreadd;
											} else {
												if (SettingsV1.hasX2Score) {
													scoreadd = 100;
												} else {
													scoreadd = 50;
												}
												chara.hp -= scoreadd;
												SettingsV1.score += scoreadd;
											}
											// Unlike the single-shot path, an M4A1 hit kills a
											// terrorist whatever its hp.
											chara.state = CharacterV1.CHARA_STATE.DIE;
										}
										// Particles spawn at the hit point and take a value from
										// column 2 of the character's map row.
										ParticlesV1 p = new ParticlesV1(5,
												new Vector2(px, py),
												map[chara.index][2]);
										arrParticles.add(p);
										// Only the first hit after a tap plays the sound and shows
										// the floating label; later hits in the burst still score
										// silently.
										if (playSoundHit2) {
											AssetsV1.playSound(AssetsV1.hit2);
											playSoundHit2 = false;
											StatusEnemy status = new StatusEnemy(
													px, py, "" + scoreadd,
													chara.type == CharacterV1.CHARA_TYPE.HOSTAGE);
											arrStatus.add(status);
										}
									}
								}
							}
							// numBullet is reset on entering GUN_SHOT and checked after each
							// increment, so a burst is 11 shots, about 0.88 s.
							if (numBullet > 10) {
								state = STATE.GUN_SHOCK;
							}

						}
						// The shake offsets the camera by -2 to +1 px on each axis every frame
						// while firing.
						guiCam.position.set(400 + rnd.nextInt(4) - 2,
								240 + rnd.nextInt(4) - 2, 0);
					} else {
						if (playSoundShot1) {
							AssetsV1.playSound(AssetsV1.shot1);
							AssetsV1.playVibrate(400);
							playSoundShot1 = false;
						}
						spriteexplodesion.setPosition(gunpos.x - 20, gunpos.y
								- spriteexplodesion.getHeight() / 2);
						spriteexplodesion.draw(spritebatch);
						etime += Gdx.graphics.getDeltaTime();
						if (etime >= 0.2f) {
							state = STATE.CHECK_BULLET;
							etime = 0;
						}
						guiCam.position.set(400 + rnd.nextInt(4) - 2,
								240 + rnd.nextInt(4) - 2, 0);
					}

				} else if (state == STATE.CHECK_BULLET) {
					state = STATE.GUN_SHOCK;
					guiCam.position.set(400, 240, 0);
					int scoreadd = 0;
					for (int i = 0; i < CharacterV1.arrCharacter.size(); i++) {
						CharacterV1 chara = CharacterV1.arrCharacter.get(i);
						if (chara.state != CharacterV1.CHARA_STATE.DIE) {
							if (OverlapTesterV1.pointInRectangle(chara.rectB, px,
									py)) {
								// Every live character under the crosshair is hit, so overlapping
								// characters are all struck by one shot. scoreadd ends up holding
								// the last one's amount.
								if (chara.type == CharacterV1.CHARA_TYPE.HOSTAGE) {
									scoreadd = 20;
									SettingsV1.score -= scoreadd;
									chara.state = CharacterV1.CHARA_STATE.DIE;
									checkDie();
								} else {
									float widthHead = chara.rectB.getWidth() / 3;
									Rectangle rectHead = new Rectangle(
											chara.rectB.getX()
													+ chara.rectB.getWidth() / 2
													- widthHead / 2,
											chara.rectB.getY()
													+ chara.rectB.getHeight()
													- widthHead, widthHead,
											widthHead);
									if (OverlapTesterV1.pointInRectangle(rectHead,
											px, py)) {
										if (SettingsV1.hasX2Score) {
											scoreadd = 200;
										} else {
											scoreadd = 100;
										}
										chara.hp -= scoreadd;
										SettingsV1.score += scoreadd;
									} else {
										if (SettingsV1.hasX2Score) {
											scoreadd = 100;
										} else {
											scoreadd = 50;
										}
										chara.hp -= scoreadd;
										SettingsV1.score += scoreadd;
									}
									// Here a terrorist dies only once its hp reaches zero or
									// below; its etime is reset as it dies.
									if (chara.hp <= 0) {
										chara.etime = 0;
										chara.state = CharacterV1.CHARA_STATE.DIE;
									}
								}
								ParticlesV1 p = new ParticlesV1(10, new Vector2(
										px, py), map[chara.index][2]);
								arrParticles.add(p);
								if (playSoundHit2) {
									AssetsV1.playSound(AssetsV1.hit2);
									playSoundHit2 = false;
									StatusEnemy status = new StatusEnemy(px, py,
											"" + scoreadd,
											chara.type == CharacterV1.CHARA_TYPE.HOSTAGE);
									arrStatus.add(status);
								}
							}
						}
					}
				} else if (state == STATE.GUN_SHOCK) {
					float dx = lastPosGun.x - gunpos.x;
					float dy = lastPosGun.y - gunpos.y;
					gunpos.x += dx / 10;
					gunpos.y += dy / 10;
					spriteGun.setPosition(gunpos.x, gunpos.y
							- spriteGun.getHeight());
				}
				// Dead particles are removed first, so the second loop only updates and draws live
				// ones.
				for (int i = 0; i < arrParticles.size(); i++) {
					ParticlesV1 p = arrParticles.get(i);
					if (!p.isLife) {
						arrParticles.remove(p);
					}
				}
				for (int i = 0; i < arrParticles.size(); i++) {
					ParticlesV1 p = arrParticles.get(i);
					p.update(Gdx.graphics.getDeltaTime());
					p.render(spritebatch);

				}
			}
			// Only spriteGun is moved by the gun logic, so the M4A1 sprite copies its position
			// before being drawn.
			if (SettingsV1.hasM4A1) {
				spriteGun2.setPosition(spriteGun.getX(), spriteGun.getY());
				spriteGun2.draw(spritebatch);
			} else {
				spriteGun.draw(spritebatch);
			}

			spritetarget.draw(spritebatch);
			for (int i = 0; i < numLife; i++) {
				spriteLife.setPosition(740 - i * 60, 420);
				spriteLife.draw(spritebatch);
			}

			// Shows the blood overlay across the whole view for the single frame in which INJURY
			// is seen.
			if(INJURY){
				spritebatch.draw(AssetsV1.texutureBlood0, 0, 0, SettingsV1.WIDTH, SettingsV1.HEIGHT);
				INJURY=false;
			}
			// Gains count up 5 per frame and losses snap down. A jump of 100 points takes 20
			// frames to show.
			if (currentScore < SettingsV1.score) {
				currentScore += 5;
			} else {
				currentScore = SettingsV1.score;
			}
			spriteScore.draw(spritebatch);
			AssetsV1.fontplay.draw(spritebatch, "" + currentScore, 160, 68);
			buttonPause.render(spritebatch);
			spritebatch.end();
		} else if (gamestate == GAME_STATE.WIN) {
			spritebatch.begin();
			spritebackground.draw(spritebatch);
			spritebackgroundmask.draw(spritebatch);
			spritebgShop.draw(spritebatch);
			spriteWin.draw(spritebatch);
			buttonWin1.render(spritebatch);
			spritebatch.end();
		} else if (gamestate == GAME_STATE.LOSE) {
			spritebatch.begin();
			spritebackground.draw(spritebatch);
			spritebackgroundmask.draw(spritebatch);
			spritebgShop.draw(spritebatch);
			spriteLose.draw(spritebatch);
			buttonLose1.render(spritebatch);
			spritebatch.end();
		} else if (gamestate == GAME_STATE.PAUSE) {
			spritebatch.begin();
			spritebackground.draw(spritebatch);
			spritebackgroundmask.draw(spritebatch);
			spritebgPause.draw(spritebatch);
			buttonCon.render(spritebatch);
			buttonMenu.render(spritebatch);
			spritebatch.end();
		}
		// A reload is applied only at the end of a frame, after this frame's drawing has finished
		// with the old level's sprites.
		if (callReload) {
			game.playScreen.reload();
			callReload = false;
		}

	}

	/**
	 * Credits a finished level: it stops the music, raises levelPass, adds coins, saves both, and
	 * then moves to WIN behind a panel animation.
	 */
	public void winLevel() {

		AssetsV1.musicplay.pause();
		AssetsV1.playSound(AssetsV1.win);
		SettingsV1.levelPass++;
		// levelPass is capped at 23, the highest level in reload's table.
		SettingsV1.levelPass = SettingsV1.levelPass <= 23 ? SettingsV1.levelPass
				: 23;
		// The reward grows with the level. Level 5 gives 300 + 5 * 20 = 400 coins.
		int coinAdd = 300 + game.level * 20;
		SettingsV1.coins += coinAdd;
		try {
			System.out.println("__________________________ WIN");
			game.requestHandler.showToast("Mission complelete. You have got "
					+ coinAdd + " coins");
			game.requestHandler.saveLevelPass(SettingsV1.levelPass);
			game.requestHandler.saveCoins(SettingsV1.coins);
		} catch (Exception e) {
		}
		// isRunThread pauses the play update and input while the panel grows. gamestate becomes
		// WIN during the first animation step.
		new Thread() {
			@Override
			public void run() {
				isRunThread = true;
				float s = 0;
				while (s < 1) {
					s += 0.1f;
					spritebgShop.setScale(1, s);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					spritebgShop.setScale(1);
					gamestate = GAME_STATE.WIN;
				}

				super.run();
				isRunThread = false;
			}
		}.start();
	}

	/**
	 * Takes one life for a hostage hit, saves the count (never below 0), and on the last life
	 * switches to LOSE once.
	 */
	public void checkDie() {
		numLife--;
		try {
			game.requestHandler.saveLife(numLife < 0 ? 0 : numLife);
		} catch (Exception e1) {
		}
		// The LOSE check lets only the first call that reaches zero start the lose sound and
		// animation.
		if (numLife <= 0 && gamestate != GAME_STATE.LOSE) {
			gamestate = GAME_STATE.LOSE;
			AssetsV1.musicplay.pause();
			AssetsV1.playSound(AssetsV1.lose);
			// gamestate is already LOSE before this thread starts; the thread only grows the panel
			// while blocking input.
			new Thread() {
				@Override
				public void run() {
					isRunThread = true;
					float s = 0;
					while (s < 1) {
						s += 0.1f;
						spritebgShop.setScale(1, s);
						try {
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						spritebgShop.setScale(1);
					}
					isRunThread = false;
					System.out.println("__________________________ LOSE");
					super.run();
				}
			}.start();
		}
	}

	/**
	 * Floating score labels; each removes itself from the list half a second after it appears.
	 */
	ArrayList<StatusEnemy> arrStatus = new ArrayList<StatusEnemy>();
	/**
	 * The level's hostage count, set by reload.
	 */
	int numHostage = 0;

	/**
	 * A score label that rises from the hit point and then expires. Hostage hits draw it in red,
	 * all others in white.
	 */
	class StatusEnemy {
		float x, y, lifetime = 0;
		public boolean isLife;
		String text;
		boolean isRed;

		public StatusEnemy(float x, float y, String text, boolean isHostaged) {
			this.x = x;
			this.y = y;
			isLife = true;
			this.text = text;
			isRed = isHostaged;
		}

		/**
		 * Time is added on each draw, so a label only ages on frames in which it is drawn.
		 */
		public void draw(SpriteBatch spritebatch) {
			lifetime += Gdx.graphics.getDeltaTime();
			// It rises 2 px per frame for 0.5 s, about 60 px at 60 frames a second, then marks
			// itself dead.
			if (lifetime <= 0.5) {
				y += 2f;
				if (isRed) {
					AssetsV1.fontplay.setColor(1, 0, 0, 1);
				} else {
					AssetsV1.fontplay.setColor(1, 1, 1, 1);
				}
				AssetsV1.fontplay.draw(spritebatch, text, x, y);
			} else {
				isLife = false;
			}
		}
	}

	/**
	 * The point the gun recoils to in GUN_SHOCK, recorded during GUN_MOVE.
	 */
	Vector2 lastPosGun = new Vector2();

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	/**
	 * Handles taps for every state. Taps are ignored while a transition thread runs, and the
	 * result is true except when Continue is pressed on the pause screen.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		boolean ret = true;
		if (!isRunThread) {
			// Converts screen pixels, whose y grows downward, into the camera's space used by
			// every button and sprite.
			guiCam.unproject(touchPoint.set(x, y, 0));
			if (gamestate == GAME_STATE.SHOP) {
				// Continue waits 0.5 s. With at least one life it folds the shop panel and starts
				// PLAY; with none it only shows a toast and the shop stays.
				if (buttonContinue.checkTouch(touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					new Thread() {
						@Override
						public void run() {
							isRunThread = true;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e2) {
								e2.printStackTrace();
							}
							if (numLife >= 1) {
								float s = 1;
								while (s > 0) {
									s = s - 0.1f;
									spritebgShop.setScale(1, s);
									try {
										Thread.sleep(10);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								// The panel is left at a tenth of its height rather than zero, and
								// is grown again from scratch when shown next.
								spritebgShop.setScale(1, 0.1f);
								gamestate = GAME_STATE.PLAY;
							} else {
								try {
									game.requestHandler.showToast("you've die!");
								} catch (Exception e) {
								}
							}
							super.run();
							isRunThread = false;
						}
					}.start();

				} else if (buttonBuyGun
						.checkTouch(touchPoint.x, touchPoint.y)) {

					AssetsV1.playSound(AssetsV1.choose);
					// The M4A1 costs 1500 coins and can be bought only once per round. With 1600
					// coins, 100 remain.
					if (!SettingsV1.hasM4A1) {
						if (SettingsV1.coins - 1500 >= 0) {
							SettingsV1.coins -= 1500;
							SettingsV1.hasM4A1 = true;
							try {
								game.requestHandler
										.saveCoins(SettingsV1.coins);
							} catch (Exception e) {
							}
						} else {
							game.requestHandler
							.showToast("you have not enough coins. Play more for get coins!");
						}
					}
				} else if (buttonBuyX2.checkTouch(touchPoint.x, touchPoint.y)) {

					AssetsV1.playSound(AssetsV1.choose);
					// Double score costs 2200 coins, once per round.
					if (!SettingsV1.hasX2Score) {
						if (SettingsV1.coins - 2200 >= 0) {
							SettingsV1.hasX2Score = true;
							SettingsV1.coins -= 2200;
							game.requestHandler.saveCoins(SettingsV1.coins);
						} else {
							game.requestHandler
							.showToast("you have not enough coins. Play more for get coins!");
						}
					}
				} else if (buttonBuyLife
						.checkTouch(touchPoint.x, touchPoint.y)) {
					// A life costs 1100 coins and lives top out at 5. At 5 lives the tap does
					// nothing, not even the click sound.
					if (numLife < 5) {
						AssetsV1.playSound(AssetsV1.choose);
						if (SettingsV1.coins - 1100 >= 0) {
							SettingsV1.coins -= 1100;
							numLife++;
							try {
								game.requestHandler
										.saveCoins(SettingsV1.coins);
								game.requestHandler.saveLife(numLife);
							} catch (Exception e) {
							}
						} else {
							game.requestHandler
							.showToast("you have not enough coins. Play more for get coins!");
						}
					}
				}
			} else if (gamestate == GAME_STATE.WIN) {
				if (buttonWin1.checkTouch(touchPoint.x, touchPoint.y)) {
					// Set here as well as in the thread, so a second tap in the same frame can't
					// advance the level again.
					isRunThread = true;
					game.requestHandler.onShowAds1();
					AssetsV1.playSound(AssetsV1.choose);
					// Levels wrap after 23 back to 0, matching reload's table.
					game.level++;
					if (game.level > 23) {
						game.level = 0;
					}
					// Purchases are cleared here as well as in reload, so they cannot carry into
					// the next round.
					SettingsV1.hasM4A1 = false;
					SettingsV1.hasX2Score = false;
					new Thread() {
						@Override
						public void run() {
							isRunThread = true;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {

								e.printStackTrace();
							}
							// Hands the reload to render instead of calling it here, since reload
							// loads textures and this is not the GL thread.
							callReload = true;
							isRunThread = false;
						}

					}.start();

				}
			} else if (gamestate == GAME_STATE.LOSE) {
				// Lose returns to the menu after 0.5 s without reloading the level.
				if (buttonLose1.checkTouch(touchPoint.x, touchPoint.y)) {
					game.requestHandler.onShowAds1();
					AssetsV1.playSound(AssetsV1.choose);
					SettingsV1.hasM4A1 = false;
					SettingsV1.hasX2Score = false;
					new Thread() {
						@Override
						public void run() {
							isRunThread = true;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// The menu starts its music on show, which OpenAL only takes from the
							// render thread.
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									game.setScreen(game.menuScreen);
								}
							});
							isRunThread = false;

						}
					}.start();

				}
			} else if (gamestate == GAME_STATE.PAUSE) {
				// Continue returns to the state saved when the pause began, after 0.5 s and the
				// panel folding away.
				if (buttonCon.checkTouch(touchPoint.x, touchPoint.y)) {
					state = STATE.GUN_FREE;
					AssetsV1.playSound(AssetsV1.choose);
					RunBetween thread = new RunBetween(gamelaststate) {
						@Override
						public void run() {
							isRunThread = true;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							float s = 1;
							while (s > 0) {
								s -= 0.1f;
								spritebgPause.setScale(1, s);
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							spritebgPause.setScale(1, 0.1f);
							gamestate = nextstate;
							isRunThread = false;
						}
					};
					thread.start();
					// Reports this tap as not handled.
					ret = false;
				} else if (buttonMenu.checkTouch(touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					new Thread() {
						public void run() {
							isRunThread = true;
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							float s = 1;
							while (s > 0) {
								s -= 0.1f;
								spritebgPause.setScale(1, s);
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							spritebgPause.setScale(1, 0.1f);
							// The menu starts its music on show, which OpenAL only takes from the
							// render thread.
							Gdx.app.postRunnable(new Runnable() {
								public void run() {
									game.setScreen(game.menuScreen);
								}
							});
							super.run();
							isRunThread = false;
						}
					}.start();
				}
			} else if (gamestate == GAME_STATE.PLAY) {
				// A pause tap saves PLAY as the state to return to; RunBetween enters PAUSE after
				// 0.5 s, and the panel then grows.
				if (buttonPause.checkTouch(touchPoint.x, touchPoint.y)) {
					AssetsV1.playSound(AssetsV1.choose);
					gamelaststate = gamestate;
					RunBetween thread = new RunBetween(GAME_STATE.PAUSE) {
						@Override
						public void run() {
							super.run();
							float s = 0;
							while (s < 1) {
								s += 0.1f;
								spritebgPause.setScale(1, s);
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							spritebgPause.setScale(1);
						}
					};
					thread.start();
					
				} else {
					// The crosshair is centred on the touch. The gun's goal is clamped later, in
					// GUN_MOVE.
					targetpos.set(touchPoint.x, touchPoint.y);
					spritetarget.setPosition(targetpos.x - spritetarget.getWidth() / 2,
							targetpos.y - spritetarget.getHeight() / 2);
				}

				// Runs for every PLAY tap, the pause button included: it arms one shot sound and
				// one hit label and restarts the gun cycle.
				playSoundShot1 = true;
				playSoundHit2 = true;
				state = STATE.GUN_MOVE;

			}
		}
		return ret;
	}

	/**
	 * A thread that carries the state to switch to. By default it holds isRunThread, waits 0.5 s
	 * and then sets gamestate. Subclasses override run and may call this one first.
	 */
	class RunBetween extends Thread {
		GAME_STATE nextstate;
		float etime;

		public RunBetween(GAME_STATE nextstate) {
			this.nextstate = nextstate;
			etime = 0;
		}

		@Override
		public void run() {
			isRunThread = true;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			gamestate = nextstate;
			isRunThread = false;
		}
	};

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}

}
