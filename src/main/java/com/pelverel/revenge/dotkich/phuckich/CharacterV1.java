/*
 * Models each terrorist and hostage on the play screen and spawns them in batches. updateAll runs
 * once per frame: addNewCharacter refills the shared static arrCharacter only after it has stayed
 * empty for more than two seconds, and then each character's update advances its own state
 * machine. Each character moves from a row of playScreen.map for 21 frames and waits four seconds.
 * After that a hostage removes itself, while a terrorist fires volleys spaced by the shared
 * ETIMESHOT. Spawning and firing write back into PlayScreenV1's counters and flags and call its
 * checkDie and winLevel.
 */
package com.pelverel.revenge.dotkich.phuckich;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Random;

/**
 * Character on the play screen (terrorist or hostage), its states and spawning
 */

public class CharacterV1 {
    public enum CHARA_TYPE {
        TEROIST1,
        TEROIST2,
        HOSTAGE
    }

    public enum CHARA_STATE {
        MOVE,
        FREE,
        SHOT,
        CHECK_BULLET,
        DIE
    }

    /**
     * Seconds between a terrorist's volleys, shared by every character. It is rewritten only when
     * a batch spawns, which happens only while the list is empty, so live characters never see it
     * change.
     */
    static byte ETIMESHOT = 4;

    /**
     * Seconds the list has stayed empty; it resets to zero when a batch spawns.
     */
    static float etimeglobal = 0.0f;

    /**
     * Every live character. Spawning adds to it, and a character in DIE removes itself on its next
     * update.
     */
    static ArrayList<CharacterV1> arrCharacter = new ArrayList<CharacterV1>();
    /**
     * Hit box in screen coordinates, starting at the map row's point and shifted each frame during
     * MOVE.
     */
    Rectangle rectB;
    CHARA_TYPE type;
    PlayScreenV1 playScreen;

    int index;
    int moveFrames = 0;
    int hp;
    CHARA_STATE state = CHARA_STATE.MOVE;
    /**
     * Seconds accumulated in the current FREE or SHOT phase.
     */
    float etime = 0.0f;
    /**
     * True only on frames inside the first 0.2 s of a volley, while the explosion sprite is being
     * placed.
     */
    boolean exploded = false;

    public CharacterV1(PlayScreenV1 playScreen, CHARA_TYPE type, int index) {
        state = CHARA_STATE.MOVE;
        this.playScreen = playScreen;
        this.type = type;
        etime = 0.0f;
        this.index = index;
        // A map row holds x, a y measured down from the top (hence HEIGHT minus it), a scale and a
        // move code. A scale of 1 gives a 65 by 110 box, and a scale of 2 gives 130 by 220.
        rectB = new Rectangle(playScreen.map[index][0], SettingsV1.HEIGHT - playScreen.map[index][1], 65 * playScreen.map[index][2],
                110 * playScreen.map[index][2]);
        hp = 100;
    }

    public void update() {
        if (type == CHARA_TYPE.HOSTAGE) { // hostage moves in, waits, then disappears
            if (state == CHARA_STATE.MOVE) {
                moveFrames++;
                // The state switches on the 21st frame, and that frame still moves. With move code
                // -1 the hostage drifts 21 pixels left in total.
                if (moveFrames > 20) { // count time move of Hostage
                    state = CHARA_STATE.FREE;
                    moveFrames = 0;
                }

                // Move code 2 means one pixel up per frame, and any other value is added to x each
                // frame.
                if (playScreen.map[index][3] == 2) {
                    rectB.setY(rectB.getY() + 1);
                } else {
                    rectB.setX(rectB.getX() + playScreen.map[index][3]);
                }
            } else if (state == CHARA_STATE.FREE) {
                etime += Gdx.graphics.getDeltaTime();

                // After four seconds of frame time the hostage enters DIE, and its following
                // update removes it.
                if (etime >= 4)
                    state = CHARA_STATE.DIE;
            } else if (state == CHARA_STATE.DIE) {
                arrCharacter.remove(this);
            }
        } else {
            if (state == CHARA_STATE.MOVE) {
                moveFrames++;
                if (moveFrames > 20) { // count time move of terrorists
                    state = CHARA_STATE.FREE;
                    moveFrames = 0;
                }

                if (playScreen.map[index][3] == 2) {
                    rectB.setY(rectB.getY() + 1);
                } else {
                    rectB.setX(rectB.getX() + playScreen.map[index][3]);
                }
            } else if (state == CHARA_STATE.FREE) {
                etime += Gdx.graphics.getDeltaTime();
                // After four seconds of waiting the first volley starts: checkDie runs at once,
                // and playSoundShot2 arms the sounds for the SHOT branch.
                if (etime >= 4) {
                    state = CHARA_STATE.SHOT;
                    playScreen.checkDie();
                    etime = 0;
                    playScreen.playSoundShot2 = true;
                }
            } else if (state == CHARA_STATE.SHOT) {
                etime += Gdx.graphics.getDeltaTime();
                // Cleared on every SHOT frame and set again only inside the 0.2 s window, so it
                // drops back to false once the window ends.
                exploded = false;
                // The first 0.2 s of each volley places the shared explosion sprite as a square as
                // wide as the box, with its bottom at the box's vertical middle.
                if (etime <= 0.2f) {
                    playScreen.spriteexplodesion_terroist.setSize(rectB.getWidth(), rectB.getWidth());
                    playScreen.spriteexplodesion_terroist.setPosition(rectB.getX(),
                            rectB.getY() + rectB.getHeight() / 2);
                    // The flag makes the two sounds and the 400 ms vibration fire once per volley,
                    // not on every frame of the window. Because the flag lives on playScreen,
                    // terrorists firing in the same frame share one playback.
                    if (playScreen.playSoundShot2) {
                        AssetsV1.playSound(AssetsV1.shot2);
                        AssetsV1.playSound(AssetsV1.hit2);
                        AssetsV1.playVibrate(400);
                        playScreen.playSoundShot2 = false;
                    }
                    exploded = true;
                } else {
                    // With ETIMESHOT 3, a volley starting at etime 0 fires again at 3 s, and
                    // INJURY is set on every frame from 0.2 s up to 3 s. etime then resets, so the
                    // cycle repeats for as long as the state stays SHOT.
                    if (etime >= ETIMESHOT) {
                        playScreen.checkDie();
                        etime = 0;
                        playScreen.playSoundShot2 = true;
                    } else
                        playScreen.INJURY = true;
                }
            } else if (state == CHARA_STATE.DIE) {
                // update itself never moves a terrorist into DIE. Once it is in that state, it
                // clears exploded and removes itself.
                exploded = false;
                arrCharacter.remove(this);
            }
        }
    }

    public static void addNewCharacter(PlayScreenV1 playScreen) {
        // Nothing spawns while any character is alive. The timer must pass two seconds, so at 60
        // frames per second a batch appears just over 120 frames after the list empties.
        if (arrCharacter.size() <= 0) {
            etimeglobal += Gdx.graphics.getDeltaTime();
            if (etimeglobal <= 2)
                return;

            etimeglobal = 0.0f;
            // A new Random is made for each batch. Positions within a batch stay distinct because
            // each one is redrawn until it differs from the others.
            Random rnd = new Random();
            // Timed mode: the batch size grows with etimeCountLifeOrDie. Below 120 it is one
            // terrorist; below 240 it is two plus a 20% hostage; beyond that it is three plus a
            // 40% hostage.
            if (playScreen.isLifeOrDie) {
                if (playScreen.etimeCountLifeOrDie < 120) {
                    ETIMESHOT = 4;
                    int i = rnd.nextInt(playScreen.map.length);

                    CharacterV1 chara = new CharacterV1(playScreen,
                            rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, i);
                    arrCharacter.add(chara);

                } else if (playScreen.etimeCountLifeOrDie < 240) {
                    ETIMESHOT = 3;
                    int i = rnd.nextInt(playScreen.map.length);

                    CharacterV1 chara = new CharacterV1(playScreen,
                            rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, i);
                    arrCharacter.add(chara);
                    // This redraws until j differs from i, so map needs at least two rows, and
                    // three for the hostage redraw below, for these loops to end.
                    int j = rnd.nextInt(playScreen.map.length);
                    while (j == i) {
                        j = rnd.nextInt(playScreen.map.length);
                    }
                    chara = new CharacterV1(playScreen, rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2,
                            j);
                    arrCharacter.add(chara);
                    // nextInt(100) yields 0 to 99, so the values 0 to 19 give a hostage 20 times
                    // in 100.
                    if (rnd.nextInt(100) < 20) {

                        int p = rnd.nextInt(playScreen.map.length);
                        while (p == j || p == i) {
                            p = rnd.nextInt(playScreen.map.length);
                        }
                        chara = new CharacterV1(playScreen, CHARA_TYPE.HOSTAGE, p);
                        arrCharacter.add(chara);
                    }
                } else {
                    ETIMESHOT = 3;
                    int i = rnd.nextInt(playScreen.map.length);

                    CharacterV1 chara = new CharacterV1(playScreen,
                            rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, i);
                    arrCharacter.add(chara);
                    int j = rnd.nextInt(playScreen.map.length);
                    while (j == i) {
                        j = rnd.nextInt(playScreen.map.length);
                    }
                    chara = new CharacterV1(playScreen, rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2,
                            j);
                    arrCharacter.add(chara);
                    int k = rnd.nextInt(playScreen.map.length);

                    // With three terrorists and a possible hostage, map needs at least four rows
                    // for the hostage redraw to end.
                    while (k == i || k == j) {
                        k = rnd.nextInt(playScreen.map.length);
                    }
                    chara = new CharacterV1(playScreen, rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2,
                            k);
                    arrCharacter.add(chara);
                    if (rnd.nextInt(100) < 40) {
                        // for hostage (appear randomly)
                        int p = rnd.nextInt(playScreen.map.length);
                        while (p == j || p == i || p == k) {
                            p = rnd.nextInt(playScreen.map.length);
                        }
                        chara = new CharacterV1(playScreen, CHARA_TYPE.HOSTAGE, p);
                        arrCharacter.add(chara);
                    }
                }
            } else {
                // Level mode: currentTeroist counts spawned batches. Once it reaches numTeroist
                // and the screen has emptied, winLevel is called instead of spawning.
                if (playScreen.currentTeroist < playScreen.numTeroist) {
                    // Levels outside the cases below spawn nothing and leave currentTeroist
                    // unchanged.
                    switch (playScreen.game.level) {
                        // One TEROIST1 per batch, with four seconds between volleys.
                        case 0:
                        case 1:
                        case 8:
                        case 9: {
                            ETIMESHOT = 4;
                            playScreen.currentTeroist++;
                            int i = rnd.nextInt(playScreen.map.length);

                            CharacterV1 chara = new CharacterV1(playScreen, CHARA_TYPE.TEROIST1, i);
                            arrCharacter.add(chara);
                            break;
                        }
                        case 2:
                        case 10:
                        case 16: {
                            ETIMESHOT = 4;
                            playScreen.currentTeroist++;
                            int i = rnd.nextInt(playScreen.map.length);

                            CharacterV1 chara = new CharacterV1(playScreen,
                                    rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, i);
                            arrCharacter.add(chara);
                            break;
                        }
                        // Two terrorists per batch, with volleys every three seconds.
                        // currentTeroist still rises by one, so numTeroist counts batches rather
                        // than terrorists.
                        case 3:
                        case 4:
                        case 5:
                        case 11:
                        case 12:
                        case 13:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21: {
                            ETIMESHOT = 3;
                            int i = rnd.nextInt(playScreen.map.length);

                            CharacterV1 chara = new CharacterV1(playScreen,
                                    rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, i);
                            arrCharacter.add(chara);
                            int j = rnd.nextInt(playScreen.map.length);
                            while (j == i) {
                                j = rnd.nextInt(playScreen.map.length);
                            }
                            chara = new CharacterV1(playScreen,
                                    rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, j);
                            arrCharacter.add(chara);
                            // arrHostage lists the batch numbers that bring a hostage, checked
                            // against currentTeroist before its increment. If arrHostage holds 3,
                            // the batch spawned while currentTeroist is 3 adds one. The array
                            // needs at least five entries.
                            for (int n = 0; n < 5; n++) {
                                if (playScreen.arrHostage[n] == playScreen.currentTeroist) {
                                    // hostage at a random free position
                                    int p = rnd.nextInt(playScreen.map.length);
                                    while (p == j || p == i) {
                                        p = rnd.nextInt(playScreen.map.length);
                                    }
                                    CharacterV1 charahostage = new CharacterV1(playScreen, CHARA_TYPE.HOSTAGE, p);
                                    arrCharacter.add(charahostage);
                                    break;
                                }
                            }

                            playScreen.currentTeroist++;
                            break;
                        }
                        // Three terrorists at distinct positions, with the same hostage rule as
                        // above.
                        case 6:
                        case 7:
                        case 14:
                        case 15:
                        case 22:
                        case 23: {
                            ETIMESHOT = 3;
                            int i = rnd.nextInt(playScreen.map.length);

                            CharacterV1 chara = new CharacterV1(playScreen,
                                    rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, i);
                            arrCharacter.add(chara);
                            int j = rnd.nextInt(playScreen.map.length);
                            while (j == i) {
                                j = rnd.nextInt(playScreen.map.length);
                            }
                            chara = new CharacterV1(playScreen,
                                    rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, j);
                            arrCharacter.add(chara);
                            int k = rnd.nextInt(playScreen.map.length);

                            while (k == i || k == j) {
                                k = rnd.nextInt(playScreen.map.length);
                            }
                            chara = new CharacterV1(playScreen,
                                    rnd.nextBoolean() ? CHARA_TYPE.TEROIST1 : CHARA_TYPE.TEROIST2, k);
                            arrCharacter.add(chara);
                            for (int n = 0; n < 5; n++) {
                                if (playScreen.arrHostage[n] == playScreen.currentTeroist) {
                                    // hostage at a random free position
                                    int p = rnd.nextInt(playScreen.map.length);
                                    while (p == j || p == i || p == k) {
                                        p = rnd.nextInt(playScreen.map.length);
                                    }
                                    CharacterV1 charahostage = new CharacterV1(playScreen, CHARA_TYPE.HOSTAGE, p);
                                    arrCharacter.add(charahostage);
                                    break;
                                }
                            }
                            playScreen.currentTeroist++;
                            break;
                        }
                    }
                } else {
                    // Reached only once every batch has spawned and the screen has stayed empty
                    // for over two seconds.
                    playScreen.winLevel();
                }
            }
        }
    }

    /**
     * Spawning runs first, so a new batch gets its first update in the same frame. The loop
     * re-reads the size on each pass because update can remove entries.
     */
    static void updateAll(PlayScreenV1 playScreen) {
        addNewCharacter(playScreen);
        for (int i = 0; i < arrCharacter.size(); i++) {
            CharacterV1 chara = arrCharacter.get(i);
            chara.update();

        }
    }
}
