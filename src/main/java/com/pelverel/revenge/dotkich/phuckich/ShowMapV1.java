/*
 * A standalone preview of one level. The constructor picks the level's background, foreground mask
 * and marker table. render draws the background, then a numbered marker sprite for each row of the
 * table, then the mask over them. It loads its own atlases, batch and font instead of using
 * AssetsV1, and it has no input handling.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class ShowMapV1 implements Screen {
	OrthographicCamera guiCam = new OrthographicCamera(SettingsV1.WIDTH, SettingsV1.HEIGHT);
	SpriteBatch batch;
	TextureAtlas atlas;
	Sprite spriteterrorist1;
	BitmapFont font;
	Sprite spritebackground;
	Sprite spritebackgroundmask;
	float[][] map;

	public ShowMapV1(int level) {
		// Centring the 800x480 camera at (400, 240) puts world (0,0) at the bottom-left.
		guiCam.position.set(400, 240, 0);
		batch = new SpriteBatch();
		// This first atlas is replaced in the switch below, so only terrorist1 is still drawn from
		// it, and dispose releases it through that sprite's texture.
		atlas = new TextureAtlas(Gdx.files.internal("data/pack01.pack"));
		spriteterrorist1 = atlas.createSprite("terrorist1");
		font = new BitmapFont(Gdx.files.internal("data/font/fontplay.fnt"),
				Gdx.files.internal("data/font/fontplay.png"), false);

		// Levels 0 to 6 use pack02..pack08, lv1..lv7 and map1..map7. Any other value, including a
		// negative one, falls through to pack09, lv8 and map8. Each background and mask is sized
		// to 804x484, four units beyond the view.
		switch (level) {
		case 0:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack02.pack"));
			spritebackground = atlas.createSprite("lv1");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv1o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			map = MapV1.map1;
			break;
		case 1:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack03.pack"));
			spritebackground = atlas.createSprite("lv2");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv2o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);

			map = MapV1.map2;
			break;
		case 2:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack04.pack"));
			spritebackground = atlas.createSprite("lv3");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv3o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);

			map = MapV1.map3;
			break;
		case 3:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack05.pack"));
			spritebackground = atlas.createSprite("lv4");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv4o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);

			map = MapV1.map4;
			break;
		case 4:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack06.pack"));
			spritebackground = atlas.createSprite("lv5");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv5o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);

			map = MapV1.map5;
			break;
		case 5:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack07.pack"));
			spritebackground = atlas.createSprite("lv6");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv6o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);

			map = MapV1.map6;
			break;
		case 6:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack08.pack"));
			spritebackground = atlas.createSprite("lv7");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv7o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);

			map = MapV1.map7;
			break;
		default:
			atlas = new TextureAtlas(Gdx.files.internal("data/pack09.pack"));
			spritebackground = atlas.createSprite("lv8");
			spritebackground.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);
			spritebackgroundmask = atlas.createSprite("lv8o");
			spritebackgroundmask.setSize(SettingsV1.WIDTH + 4, SettingsV1.HEIGHT + 4);

			map = MapV1.map8;
			break;
		}

	}

	@Override
	public void render(float delta) {
		guiCam.update();
		// The red clear colour shows only through transparent parts of the background.
		Gdx.gl.glClearColor(1, 0, 0, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		spritebackground.draw(batch);
		// A null table draws only the background and the mask. Each row needs at least four
		// entries: x, top-down y, a size factor, and the value used for the offset below.
		if (map != null) {
			for (int i = 0; i < map.length; i++) {
				// When entry 3 equals 2, the marker is raised by 20; otherwise it shifts right by
				// 20 times entry 3. Example: row {100, 300, 1, 0} lands at (100, 180), and row
				// {100, 300, 1, 2} at (100, 200).
				if (map[i][3] == 2) {
					// HEIGHT - y turns a top-down y into the camera's bottom-up y.
					spriteterrorist1.setPosition(map[i][0], SettingsV1.HEIGHT - map[i][1]
							+ 10 * map[i][3]);
				} else {
					spriteterrorist1.setPosition(map[i][0] + 20 * map[i][3], SettingsV1.HEIGHT
							- map[i][1]);
				}
				// Entry 2 scales a 65x110 base size. The row index is printed at the marker's
				// top-left, for example at y 290 for the first example row.
				spriteterrorist1.setSize(65 * map[i][2], 110 * map[i][2]);
				spriteterrorist1.draw(batch);
				font.draw(batch, i + "", spriteterrorist1.getX(), spriteterrorist1.getY()
						+ spriteterrorist1.getHeight());
			}
		}
		// Drawn last, so the mask covers any markers it overlaps.
		spritebackgroundmask.draw(batch);
		batch.end();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		// render must not run after this, since the textures behind every sprite are released
		// here.
		spriteterrorist1.getTexture().dispose();
		atlas.dispose();
		batch.dispose();
		font.dispose();
	}
}
