package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Desktop launcher with the same 800x480 size the screens assume. Given a level number as its one
 * argument, it opens that level's map preview instead of the game.
 */
public class rundeskopV1 {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "force305";
		config.vSyncEnabled = true;
		config.useGL20 = false;
		config.width = SettingsV1.WIDTH;
		config.height = SettingsV1.HEIGHT;
		if (args.length == 1) {
			final int level = Integer.parseInt(args[0]);
			new LwjglApplication(new Game() {
				@Override
				public void create() {
					setScreen(new ShowMapV1(level));
				}
			}, config);
			return;
		}
		// The asset manager has to exist before the game starts and the loading screen uses it.
		AssetsV1.manager = new AssetManager();
		// The desktop handler takes the platform calls forwarded through MyGameV1.
		new LwjglApplication(new MyGameV1(new RequestHandlerDesktopV1()), config);
	}
}
