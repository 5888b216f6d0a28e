package com.alvazo.knievel;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts KnievelApp in MicroEmulator's headless mode with a file record store, presses
 * keys as a player does and reads what the game shows and stores. The game's classes come from
 * the emulator's MIDlet class loader, so they are read through reflection.
 */
public class Player {

	/**
	 * Negative codes are the device's special keys, the soft keys being -6 and -7; STAR is the
	 * character code of '*'.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6,
			SOFT_RIGHT = -7, STAR = '*';

	static final File HOME = new File("target/player-home").getAbsoluteFile();

	static {
		// Set before any emulator class runs, so the file record store lands under HOME, where
		// fresh can wipe it.
		System.setProperty("user.home", HOME.getPath());
	}

	/** A first start: no saved options, progress or scores. */
	public static Player fresh() throws Exception {
		delete(HOME);
		return start();
	}

	/**
	 * A player's saved game, as the game stores it: the stage, its main event pending or not, the
	 * total score, the lives used and whether instant game is unlocked; started with emulator options.
	 */
	public static Player saved(int stage, boolean mainEvent, int score, int livesUsed, boolean unlocked,
			String... options) throws Exception {
		// A fresh start makes the store exist, the slots are written over it, and a second start
		// reads them.
		Object storage = call(fresh().app(), "getStorage");
		call(storage, "writeInt", 3, stage);
		call(storage, "writeInt", 4, mainEvent ? 1 : 0);
		call(storage, "writeInt", 5, score);
		// Slot 6 holds lives left, not lives used: one life used is stored as 2.
		call(storage, "writeInt", 6, 3 - livesUsed);
		call(storage, "writeInt", 8, unlocked ? 1 : 0);
		return start(options);
	}

	/** Starts the game again on the record store as the last run left it, with emulator options. */
	public static Player start(String... options) throws Exception {
		// Two slots for "--rms file", the options, then the MIDlet class last; e.g. three options
		// give six entries.
		String[] args = new String[options.length + 3];
		args[0] = "--rms";
		args[1] = "file";
		System.arraycopy(options, 0, args, 2, options.length);
		args[args.length - 1] = KnievelApp.class.getName();
		Headless.main(args);
		final Player player = new Player();
		player.waitFor("the main menu", () -> player.isMidlet() && player.menu() != null);
		return player;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first because File.delete does not remove a directory that still has
		// entries; a missing file is ignored.
		file.delete();
	}

	/** A static field of one of the game's classes. */
	public Object gameStatic(String className, String name) throws ClassNotFoundException {
		// Loaded through the MIDlet's class loader, since the test's own copy of the class would
		// have separate statics.
		return get(app().getClass().getClassLoader().loadClass(className), name);
	}

	public Object app() {
		return MIDletBridge.getMIDletAccess().midlet;
	}

	public boolean isMidlet() {
		// Compared by name, as the MIDlet's KnievelApp comes from another class loader than the
		// test's.
		return MIDletBridge.getMIDletContext() != null && !MIDletBridge.getMIDletContext().isLauncher()
				&& app().getClass().getName().equals(KnievelApp.class.getName());
	}

	public Displayable screen() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent();
	}

	/** The menu or text view on the menu canvas, null while another screen is shown. */
	public Object menu() {
		Displayable screen = screen();
		if (screen == null || !screen.getClass().getName().equals("unnamed.MenuCanvas")) {
			return null;
		}
		return get(screen, "currentMenu");
	}

	/** The entries of the menu shown, or the lines of the text shown. */
	public String[] lines() {
		Object menu = menu();
		// A text view has no items, which get reports as null; its lines are read instead.
		Object[] items = (Object[]) get(menu, "items");
		if (items == null) {
			return (String[]) get(menu, "lines");
		}
		String[] labels = new String[items.length];
		for (int i = 0; i < items.length; i++) {
			labels[i] = (String) call(items[i], "getLabel");
		}
		return labels;
	}

	public String text() {
		return String.join("\n", lines());
	}

	public String selected() {
		return lines()[(Integer) get(menu(), "selected")];
	}

	public int stored(int slot) {
		return (Integer) call(call(app(), "getStorage"), "readInt", slot);
	}

	public void press(int key) throws InterruptedException {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		// The pauses give the game's loop time to see both the press and the release.
		Thread.sleep(80);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		Thread.sleep(80);
	}

	/** Holds a key down for the given time. */
	public void hold(int key, long millis) throws InterruptedException {
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
		Thread.sleep(millis);
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
		Thread.sleep(40);
	}

	/** Moves the selection down to the entry and opens it. */
	public void choose(String label) throws InterruptedException {
		// Only moves down, at most 10 times; menus wrap, so in a shorter menu the entry is still
		// reached.
		for (int i = 0; i < 10 && !label.equals(selected()); i++) {
			press(DOWN);
		}
		if (!label.equals(selected())) {
			throw new AssertionError("no entry " + label + " in " + text());
		}
		press(FIRE);
	}

	/** The level on the game screen, null while the menus are shown. */
	public Object level() {
		Displayable screen = screen();
		return screen != null && screen.getClass().getName().equals("unnamed.GameCanvas") ? get(screen, "level")
				: null;
	}

	public int rider(String getter) {
		return (Integer) call(get(level(), "character"), getter);
	}

	/** The rider's frame: 0 to 8 nose-up in 10 degree steps, the upper half nose-down. */
	public int riderFrame() throws ClassNotFoundException {
		Class<?> canvas = app().getClass().getClassLoader().loadClass("unnamed.GameCanvas");
		// The rider is cached sprite 3 on the game canvas.
		return (Integer) call(call(call(canvas, "getCachedSprite", 3), "getAnimation"), "getFrame");
	}

	/**
	 * Rides as a player: holds the speed the next jump needs (the hinted mph in a main event), or
	 * the given speed where it is not 0, balances in the air and through wheelies and presses a key
	 * when a time-out or a main event's crash waits for one, until the condition holds.
	 */
	public void ride(int speed, Condition until) throws Exception {
		int held = 0;
		int target = 80;
		// Two minutes at most, however long the condition takes.
		long end = System.currentTimeMillis() + 120000;
		while (!until.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("rode too long");
			}
			int want = 0;
			Object level = level();
			int levelState = level == null ? 0 : (Integer) call(level, "getState");
			if (levelState == 1 && !(Boolean) call(level, "isPaused")) {
				Object rider = get(level, "character");
				int state = (Integer) call(rider, "getState");
				int frame = riderFrame();
				int gap = (Integer) get(level, "iNextJumpGap");
				// The target is only reset when the next jump is under 150 ahead; farther out the
				// last target is kept. With a gap of 100 it is 58 + 30 = 88 mph; a gap of -1 gives
				// 70.
				if ((Integer) get(level, "iNextJumpDistance") / 6 < 150) {
					target = speed != 0 ? speed : gap == -1 ? 70 : (Boolean) get(level, "mainEvent")
							? MAIN_EVENT_MPH[(Integer) get(level, "stage") - 1] : 58 + gap * 3 / 10;
				}
				if (state == 1) {
					// In state 1, frames 2 to 9 press RIGHT and 10 to 14 press LEFT; other frames
					// press nothing.
					want = frame >= 2 && frame <= 9 ? RIGHT : frame >= 10 && frame <= 14 ? LEFT : 0;
				} else if (state == 5) {
					want = frame <= 3 ? LEFT : 0;
				} else if (state == 0 && (Integer) call(rider, "getPower") < target) {
					want = RIGHT;
				}
			} else if (levelState > 1 && held == 0) {
				want = FIRE;
			}
			// Key events are sent only when the wanted key changes.
			if (want != held) {
				if (held != 0) {
					MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(held);
				}
				if (want != 0) {
					MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(want);
				}
				held = want;
			}
			Thread.sleep(5);
		}
		// No key may stay down once the condition holds.
		if (held != 0) {
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(held);
		}
	}

	/** The speeds the main events' jump hints show. */
	static final int[] MAIN_EVENT_MPH = { 44, 52, 50, 56, 60 };

	/** start game > start new game, ok on the tip and the level's intro, then the level is shown. */
	public void newGame() throws Exception {
		choose("start game");
		choose("start new game");
		press(SOFT_RIGHT);
		press(SOFT_RIGHT);
		waitFor("the level", () -> level() != null);
	}

	/** Waits until the menu canvas shows a text that starts with the line. */
	public void waitForText(final String first) throws Exception {
		waitFor(first, () -> menu() != null && lines()[0].equals(first));
	}

	/** Lets the level's clock run out and waits for "Time's up !". */
	public void timeOut() throws Exception {
		set(level(), "lTotalTime2", (System.currentTimeMillis() - (Long) get(level(), "lStartTime")) / 1000);
		waitFor("Time's up", () -> (Integer) call(level(), "getState") == 2);
	}

	/** Three time-outs, each answered with a key as "Time's up !" asks. */
	public void loseAllLives() throws Exception {
		for (int life = 1; life <= 3; life++) {
			waitFor("the level", () -> level() != null);
			timeOut();
			press(FIRE);
		}
	}

	public int levelInt(String field) {
		return ((Number) get(level(), field)).intValue();
	}

	/** What the screen shows now, painted into an image of the screen's size. */
	public int[] snapshot() {
		Displayable screen = screen();
		Image image = Image.createImage(screen.getWidth(), screen.getHeight());
		Graphics g = image.getGraphics();
		MIDletBridge.getMIDletAccess().getDisplayAccess().paint(g);
		int[] rgb = new int[screen.getWidth() * screen.getHeight()];
		image.getRGB(rgb, 0, screen.getWidth(), 0, 0, screen.getWidth(), screen.getHeight());
		return rgb;
	}

	public interface Condition {
		boolean holds() throws Exception;
	}

	public void waitFor(String what, Condition condition) throws Exception {
		// Twenty seconds at most.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			try {
				if (condition.holds()) {
					return;
				}
			} catch (RuntimeException e) {
				// the game is still switching screens
			}
			Thread.sleep(50);
		}
		throw new AssertionError("never saw " + what);
	}

	/** A field of the object, or a static field where the target is a class. */
	public static Object get(Object target, String name) {
		Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Class<?> c = start; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				// Static fields are read with a null receiver.
				return field.get(target instanceof Class ? null : target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		// Null when no class up the chain declares the field.
		return null;
	}

	public static void set(Object target, String name, long value) throws Exception {
		// Unlike get, only fields declared by the object's own class are found.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.setLong(target, value);
	}

	/** Calls a method of the object, or a static method where the target is a class. */
	public static Object call(Object target, String name, Object... args) {
		Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Class<?> c = start; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				// Matched by name and argument count only, so the first overload with that count
				// wins; invoke unboxes the arguments.
				if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
					try {
						method.setAccessible(true);
						return method.invoke(target instanceof Class ? null : target, args);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		throw new IllegalStateException("no method " + name);
	}
}
