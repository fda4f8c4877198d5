package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Desktop launcher with the same 800x480 size the screens assume.
 */
public class rundeskopV1 {
	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "force305";
		config.vSyncEnabled = true;
		config.useGL20 = false;
		config.width = 800;
		config.height = 480;
		// The asset manager has to exist before the game starts and the loading screen uses it.
		AssetsV1.manager = new AssetManager();
		// The desktop handler takes the platform calls forwarded through MyGameV1.
		new LwjglApplication(new MyGameV1(new RequestHandlerDesktopV1()), config);
	}
}
