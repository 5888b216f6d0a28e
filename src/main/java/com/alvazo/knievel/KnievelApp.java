/*
 * Runs the game as a MIDlet: the constructor opens the record store, startApp loads saved
 * settings, progress and the leaderboard, and setScreen switches the display between a MenuCanvas
 * and a GameCanvas by code 2, 7 or 9. Progress lives in stage, jumpPending, bonusScore and
 * Layout.livesUsed, and saveToStorage writes it to storage slots 3 to 6. finishJump, endJump and
 * failLevel update that state and can also set resultStep, which the next setScreen(7) hands to
 * the menu. The leaderboard is a Vector of NamedValue kept in descending order, and lowestScore
 * decides whether a new score gets in.
 */
package com.alvazo.knievel;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameCanvas;
import unnamed.InputState;
import unnamed.Layout;
import unnamed.MenuCanvas;
import unnamed.NamedValue;
import unnamed.RecordStorage;

public class KnievelApp extends MIDlet {

	public MenuCanvas gameScreen;

	public GameCanvas jumpScreen;

	public RecordStorage storage;

	/**
	 * Menu id passed to performAction on setScreen(2); -1 falls back to id 1, which is MainMenu's
	 * id.
	 */
	public int savedMenu = -1;

	/**
	 * Current stage, -1 for no game in progress; it is written as 0 to slot 3, and setScreen(9)
	 * does nothing while it is -1.
	 */
	private int stage = -1;

	/**
	 * Step counter for the result flow, handed to the menu on each setScreen(7).
	 */
	private int resultStep = 0;

	private int bonusScore;

	private int lastBonus;

	private int instantGameUnlocked = 0;

	/**
	 * True while the current stage's main event is still to be played; saved to slot 4 as 1 or 0
	 * and passed to loadLevel.
	 */
	private boolean jumpPending = false;

	private boolean instantGame = false;

	private Vector scores = new Vector();

	private int lowestScore;

	public Displayable current;

	public KnievelApp() {
		this.storage = new RecordStorage();
		this.storage.open();
	}

	public void startApp() throws MIDletStateChangeException {
		// A null current marks the first start: state is cleared and the menu is shown, while
		// later calls only resume the last screen.
		if (this.current == null) {
			savedMenu = -1;
			stage = -1;
			jumpPending = false;
			setScreen(2);
		} else {
			InputState.getInstance().reset();
			Display.getDisplay(this).setCurrent(this.current);
		}
		try {
			// Slot 2 holds 0 for jump info on and any other value for off.
			Layout.jumpInfoOn = storage.readInt(2) == 0;
			instantGameUnlocked = storage.readInt(8);
			stage = storage.readInt(3);
			// saveToStorage writes 0 when there is no stage, so 0 is read back as -1.
			if (stage == 0) {
				stage = -1;
			}
			jumpPending = (storage.readInt(4) == 1);
			bonusScore = storage.readInt(5);
			// Slot 6 stores 3 minus livesUsed, mirrored in saveProgress; e.g. livesUsed 1 is
			// stored as 2.
			Layout.livesUsed = 3 - storage.readInt(6);
			scores = new Vector();
			storage.loadScores(scores);
			// sortScores also sets lowestScore, and throws if no scores were loaded; the empty
			// catch below then ends startApp quietly.
			sortScores();
		} catch (Exception e) {
		}

	}

	public synchronized void setScreen(int screen) {
		switch (screen) {
		case 2:
			this.resultStep = 0;
			if (gameScreen == null) {
				gameScreen = new MenuCanvas(this);
			}
			if (savedMenu != -1) {
				gameScreen.performAction(savedMenu);
			} else {
				gameScreen.performAction(1);
			}
			this.current = gameScreen;
			break;
		case 7:
			// The jump canvas is ended and released before the result is shown on the menu canvas.
			if (this.jumpScreen != null) {
				this.jumpScreen.endLevel();
				this.jumpScreen = null;
			}
			if (gameScreen == null) {
				this.gameScreen = new MenuCanvas(this);
			}
			gameScreen.handleCommand(this.resultStep);
			this.current = this.gameScreen;

			// Steps count up after each result screen and wrap to 0 at the first odd value above
			// 10: from 10 the next value, 11, resets it, and from 12, set by failLevel, the value
			// 13 resets it.
			this.resultStep++;
			if (this.resultStep > 10 && this.resultStep % 2 != 0) {
				this.resultStep = 0;
			}
			break;
		case 9:
			// switch from the menus to the jump level
			if (this.current != this.jumpScreen) {
				this.resultStep = 0;
				// With no stage there is nothing to load, and this return also skips the
				// setCurrent call at the end.
				if (this.stage == -1) {
					return;
				}
				if (this.gameScreen != null) {
					this.gameScreen.releaseImages();
					this.gameScreen = null;
				}
				this.jumpScreen = new GameCanvas(this);
				this.jumpScreen.loadLevel(this.getStage(), this
						.isJumpPending());
				this.current = this.jumpScreen;
				this.jumpScreen.startGame();

			}
			break;
		}
		Display.getDisplay(this).setCurrent(current);
	}

	/**
	 * Only a positive bonus that reaches lowestScore is saved; a tie with the last entry replaces
	 * that entry.
	 */
	public void saveBonusScore() {
		if (bonusScore < getLowestScore()) {
			return;
		}
		if (bonusScore <= 0) {
			return;
		}
		Calendar now = Calendar.getInstance();
		// The entry's name is the date as year-month-day, with Calendar's zero-based month shifted
		// by one, so January gives 1.
		String result = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1)
				+ "-" + now.get(Calendar.DAY_OF_MONTH);
		addScore(new NamedValue(result, bonusScore));
		storage.saveScores(scores);
	}

	public void saveProgress() {
		// An instant game clears saved progress instead of copying it from the jump canvas, which is
		// only read on this path.
		if (!instantGame) {
			// This path reads the jump canvas, so jumpScreen must not be null here.
			stage = jumpScreen.getStage();
			jumpPending = jumpScreen.isMainEvent();
		} else {
			instantGame = false;
			stage = -1;
			jumpPending = false;
			bonusScore = 0;
		}
		saveToStorage(stage, jumpPending, bonusScore, 3 - Layout.livesUsed);
	}

	private void saveToStorage(int stage, boolean jumpPending, int bonusScore,
			int livesLeft) {
		try {
			storage.writeInt(3, (stage == -1) ? 0 : stage);
			storage.writeInt(4, (jumpPending ? 1 : 0));
			storage.writeInt(5, bonusScore);
			storage.writeInt(6, livesLeft);
		} catch (Exception e) {
		}
	}

	public void prepareNewGame() {
		instantGame = false;
		stage = 1;
		jumpPending = false;
		savedMenu = gameScreen.getCurrentMenuId();
		bonusScore = 0;
		Layout.livesUsed = 0;
		lastBonus = 0;
	}

	public void setInstantGame(int stage) {
		instantGame = true;
		this.stage = stage;
		jumpPending = false;
		Layout.livesUsed = 0;
		savedMenu = 5;
		resultStep = 0;
	}

	/**
	 * After a level its stage's main event is pending; after the main event, pass or fail, the next
	 * stage follows.
	 */
	public void finishJump(int stage, boolean mainEvent) {
		if (jumpScreen != null) {
			lastBonus = jumpScreen.getScore();
		} else {
			lastBonus = 0;
		}
		bonusScore += lastBonus;
		jumpPending = !mainEvent;
		if (!jumpPending) {
			this.stage = stage + 1;
		}
		// With -1, the next setScreen(7) hands step -1 to the menu, and the counter then goes on
		// from 0.
		resultStep = -1;
	}

	public int getInstantGameUnlocked() {
		return instantGameUnlocked;
	}

	/**
	 * Clearing stage 5 writes 1 to slot 8, which unlocks instant game; saved progress
	 * is then reset.
	 */
	public void endJump() {
		instantGame = false;
		if (this.jumpScreen != null) {
			lastBonus = jumpScreen.getScore();
		} else {
			lastBonus = 0;
		}
		bonusScore += lastBonus;
		if (stage == 5) {
			instantGameUnlocked = 1;
			try {
				storage.writeInt(8, 1);
			} catch (Exception e) {
			}
		}
		stage = -1;
		saveToStorage(0, false, 0, 3);
		// The next result screen gets step 10, after which the counter wraps to 0.
		resultStep = 10;
	}

	public void failLevel() {
		// During an instant game the result step is left unchanged.
		if (!instantGame)
			resultStep = 12;
		savedMenu = -1;
		stage = -1;
		saveToStorage(0, false, 0, 3);
	}

	public boolean isJumpPending() {
		return jumpPending;
	}

	public int getStage() {
		return stage;
	}

	public int getBonusScore() {
		return bonusScore;
	}

	public int getLastBonus() {
		return lastBonus;
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		storage.close();
	}

	public RecordStorage getStorage() {
		return storage;
	}

	public boolean isInstantGame() {
		return instantGame;
	}

	public void restartMenu() {
		savedMenu = -1;
		stage = -1;
		saveToStorage(0, false, 0, 3);
		setScreen(2);
	}

	/**
	 * Bubble sort into descending order that moves the larger element ahead with a remove and an
	 * insert; equal values are never swapped, so ties keep their order. Example: 3, 7, 5 becomes
	 * 7, 5, 3 in one pass, and a second pass finds no swap.
	 */
	private void sortScores() {
		boolean swapped = false;
		do {
			swapped = false;
			for (int i = 0; i < scores.size() - 1; i++) {
				NamedValue first = (NamedValue) scores.elementAt(i);
				NamedValue second = (NamedValue) scores.elementAt(i + 1);
				if (first.value < second.value) {
					scores.removeElementAt(i + 1);
					scores.insertElementAt(second, i);
					swapped = true;
				}
			}
		} while (swapped);
		lowestScore = ((NamedValue) scores.lastElement()).value;
	}

	public int getLowestScore() {
		return lowestScore;
	}

	public Vector getScores() {
		return scores;
	}

	public void addScore(NamedValue newScore) {
		// Drops the last and lowest entry so the table keeps its size, then re-sorts; an empty
		// table throws here.
		scores.removeElementAt(scores.size() - 1);
		scores.addElement(newScore);
		sortScores();
	}

}
