package com.pelverel.revenge.dotkich.phuckich;

import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.BeforeClass;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;

import org.lwjgl.opengl.Display;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

/**
 * Starts the game once per test run through rundeskopV1 and drives it with real mouse and key
 * events. Points are given in the game's 800x480 space, y up.
 */
public class GameDriver {
	static MyGameV1 game;
	static Robot robot;
	static final ByteArrayOutputStream console = new ByteArrayOutputStream();

	@BeforeClass
	public static void startGame() throws Exception {
		start();
	}

	@Before
	public void backToMenu() {
		toMenu();
	}

	/**
	 * synchronized with the null check: the game starts once per JVM and later calls reuse it.
	 */
	static synchronized MyGameV1 start() throws Exception {
		if (game == null) {
			final PrintStream original = System.out;
			// Everything printed still reaches the real console and is also copied for tests; the
			// desktop handler prints its toasts there.
			System.setOut(new PrintStream(new OutputStream() {
				public void write(int b) {
					original.write(b);
					synchronized (console) {
						console.write(b);
					}
				}
			}, true));
			rundeskopV1.main(new String[0]);
			game = (MyGameV1) ((LwjglApplication) Gdx.app).getApplicationListener();
			robot = new Robot();
			// menuScreen stays null until loading builds the screens.
			waitFor("the menu after loading", 60000, () -> game.menuScreen != null && game.getScreen() == game.menuScreen);
		}
		return game;
	}

	static void waitFor(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			// The condition is checked before the clock, so a last-moment success still passes.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs on the render thread and waits for it. */
	static void onRender(Runnable runnable) {
		// Blocks until the next frame runs the runnable; called from the render thread itself it
		// would wait forever.
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			runnable.run();
			done.countDown();
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static void toMenu() {
		onRender(() -> game.setScreen(game.menuScreen));
		clearConsole();
	}

	static PlayScreenV1.GAME_STATE state() {
		return game.playScreen.gamestate;
	}

	/** Opens a first-page level from the level select, as a player does, and waits for its shop. */
	static void openLevel(int level) {
		click(460, 190);
		waitFor("the level select to take touches", 10000, () -> game.getScreen() == game.chooseLevelScreen
				&& !game.chooseLevelScreen.flaglock);
		// Four boxes a row, levels 0..7 only: level 5 is clicked at 310, 65.
		click(level % 4 * 165 + 145, level < 4 ? 185 : 65);
		waitFor("the shop of level " + level, 10000, () -> game.getScreen() == game.playScreen
				&& state() == PlayScreenV1.GAME_STATE.SHOP && game.level == level);
	}

	/** True while one of the play screen's transition threads runs and touches are ignored. */
	static boolean busy() {
		try {
			// Reads the private field by name; renaming it breaks this.
			java.lang.reflect.Field field = PlayScreenV1.class.getDeclaredField("isRunThread");
			field.setAccessible(true);
			return field.getBoolean(game.playScreen);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	static void continuePlay() {
		click(570, 315);
		waitFor("play", 5000, () -> state() == PlayScreenV1.GAME_STATE.PLAY);
	}

	/** Puts one character on a map row in place of the wave, and waits until it stands still. */
	static CharacterV1 putCharacter(CharacterV1.CHARA_TYPE type, int row) {
		final CharacterV1 chara = new CharacterV1(game.playScreen, type, row);
		onRender(() -> {
			CharacterV1.arrCharacter.clear();
			CharacterV1.arrCharacter.add(chara);
		});
		waitFor("the character to stand", 5000, () -> chara.state == CharacterV1.CHARA_STATE.FREE);
		return chara;
	}

	static void clickHead(CharacterV1 chara) {
		// Centre of rectB, a sixth of its width under the top: 60x100 at 0,0 gives 30, 90.
		click(chara.rectB.x + chara.rectB.width / 2, chara.rectB.y + chara.rectB.height - chara.rectB.width / 6);
	}

	static void click(float x, float y) {
		// Game y is up and the screen's is down: game point 400,100 lands 380 pixels under the
		// window's top.
		robot.mouseMove(Display.getX() + (int) x, Display.getY() + 480 - (int) y);
		// The pauses let the game see the press and the release in separate frames.
		sleep(60);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		sleep(80);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		sleep(60);
	}

	static void key(int keyCode) {
		key(keyCode, 120);
	}

	static void key(int keyCode, long holdMillis) {
		robot.mouseMove(Display.getX() + 400, Display.getY() + 240);
		robot.keyPress(keyCode);
		sleep(holdMillis);
		robot.keyRelease(keyCode);
		sleep(60);
	}

	static String console() {
		synchronized (console) {
			return console.toString();
		}
	}

	static void clearConsole() {
		synchronized (console) {
			console.reset();
		}
	}

	/** The window's picture; a window opened later on the same spot covers ours. */
	static BufferedImage capture() {
		return robot.createScreenCapture(new Rectangle(Display.getX(), Display.getY(), 800, 480));
	}

	/** Colour at a game point, as 0xRRGGBB. */
	static int pixel(BufferedImage image, int x, int y) {
		// Game y 470 is image row 9.
		return image.getRGB(x, 479 - y) & 0xffffff;
	}

	/** Same colour, give or take the renderer's rounding. */
	static boolean near(int rgb, int expected) {
		// Each channel may differ by 4: 0x102030 matches 0x142034 but not 0x152030.
		for (int shift = 0; shift < 24; shift += 8)
			if (Math.abs((rgb >> shift & 255) - (expected >> shift & 255)) > 4)
				return false;
		return true;
	}

	/** Starts the launcher as a program of its own on the same display. */
	static Process launch(String... args) throws Exception {
		String[] command = new String[5 + args.length];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-Duser.home=" + System.getProperty("user.home");
		command[2] = "-cp";
		command[3] = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		command[4] = rundeskopV1.class.getName();
		System.arraycopy(args, 0, command, 5, args.length);
		// Output goes to a file so a full pipe can't stall the program.
		return new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(new File("target/launched.log")).start();
	}

	static JDialog showingDialog() {
		for (Window window : Window.getWindows())
			if (window instanceof JDialog && window.isShowing())
				return (JDialog) window;
		return null;
	}
}
