/*
 * Holds the game's music, sounds, texture atlases and fonts in static fields so any screen can
 * reach them, and gates playback and vibration on the user's settings. Loading takes two steps:
 * load queues the files on the shared AssetManager, and getLoaded pulls the finished assets out of
 * it and sets up the music and fonts. getLoaded may run only after the manager reports that
 * loading is complete. The play helpers read the SettingsV1 flags on every call, so a changed
 * setting applies from the next sound onward.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AssetsV1 {

    /**
     * Must be assigned before load is called, since load and getLoaded both dereference it and a
     * null manager fails with a NullPointerException.
     */
    public static AssetManager manager;

    public static Music music, musicplay;
    public static Sound hit1, shot1;
    public static Sound hit2, shot2;
    public static Sound choose, win, lose, mission;

    public static TextureAtlas atlas, atlas1, atlas2;
    public static BitmapFont fontplay, fontmission;

    public static Texture texutureBlood0, texutureBlood1, texutureBlood2;
    public static Sprite bloodParticle;

    public static Texture textureInfoBoard;

    public static void load() {
        // Turned off before any Texture is queued, so images whose sides are not powers of two can
        // be loaded.
        Texture.setEnforcePotImages(false);
        manager.load("data/sound/bg.mp3", Music.class);
        manager.load("data/sound/bgplay.mp3", Music.class);
        manager.load("data/sound/hit1.ogg", Sound.class);
        manager.load("data/sound/hit2.mp3", Sound.class);
        manager.load("data/sound/shot1.ogg", Sound.class);
        manager.load("data/sound/shot2.ogg", Sound.class);
        manager.load("data/sound/choose.ogg", Sound.class);
        manager.load("data/sound/win.ogg", Sound.class);
        manager.load("data/sound/lose.mp3", Sound.class);
        manager.load("data/sound/mission.ogg", Sound.class);

        manager.load("data/pack01.pack", TextureAtlas.class);
        manager.load("data/packmain01.pack", TextureAtlas.class);
        manager.load("data/packmain02.pack", TextureAtlas.class);
        manager.load("data/blood3.png", Texture.class);
    }

    public static void getLoaded() {
        // Each path and type must match one queued in load, because get throws if that asset is
        // absent or not yet finished.
        music = manager.get("data/sound/bg.mp3", Music.class);
        musicplay = manager.get("data/sound/bgplay.mp3", Music.class);
        hit1 = manager.get("data/sound/hit1.ogg", Sound.class);
        hit2 = manager.get("data/sound/hit2.mp3", Sound.class);
        shot1 = manager.get("data/sound/shot1.ogg", Sound.class);
        shot2 = manager.get("data/sound/shot2.ogg", Sound.class);
        choose = manager.get("data/sound/choose.ogg", Sound.class);
        win = manager.get("data/sound/win.ogg", Sound.class);
        lose = manager.get("data/sound/lose.mp3", Sound.class);
        mission = manager.get("data/sound/mission.ogg", Sound.class);

        atlas = manager.get("data/pack01.pack", TextureAtlas.class);
        atlas1 = manager.get("data/packmain01.pack", TextureAtlas.class);
        atlas2 = manager.get("data/packmain02.pack", TextureAtlas.class);

        texutureBlood0 = manager.get("data/blood3.png", Texture.class);

        music.setLooping(true);
        music.setVolume(1f);
        musicplay.setLooping(true);
        musicplay.setVolume(1f);

        // Needs a region named blood in the first atlas, since createSprite returns null when
        // there is none.
        bloodParticle = atlas.createSprite("blood");

        // The fonts are built straight from files rather than through the manager, so disposing
        // the manager does not release them.
        fontplay = new BitmapFont(Gdx.files.internal("data/font/fontplay.fnt"),
                Gdx.files.internal("data/font/fontplay.png"), false);
        fontmission = new BitmapFont(Gdx.files.internal("data/font/fontnumber1.fnt"),
                Gdx.files.internal("data/font/fontnumber1.png"), false);

    }

    public static void playMusic(Music music) {
        if (SettingsV1.soundEnabled)
            music.play();
    }

    public static void playSound(Sound sound) {
        if (SettingsV1.soundEnabled)
            sound.play(1.0f);
    }

    /**
     * time is the vibration length in milliseconds, passed unchanged to the input backend.
     */
    public static void playVibrate(int time) {
        if (SettingsV1.vibrateEnabled)
            Gdx.input.vibrate(time);
    }

}
