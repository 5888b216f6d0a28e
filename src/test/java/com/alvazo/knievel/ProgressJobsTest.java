/*
 * Checks the game's progress across screens and restarts: starting and pausing level 1, continuing
 * a saved main event, losing all lives, winning stage 5, and instant game. Player.saved wipes the
 * record store, then writes a stage, a pending main event, a score, the lives left and the instant
 * game flag into slots 3, 4, 5, 6 and 8 before starting again. Tests read those slots back with
 * stored, or call Player.start on the same store to see what survives a restart.
 */
package com.alvazo.knievel;

import static com.alvazo.knievel.Player.*;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/** Jobs 7 and 10 to 15: new game, pause, continue, game over, win, instant game and restarts. */
public class ProgressJobsTest {

	@Test
	public void newGameShowsATipAndLevelOneIntroThenPlaysLevelOne() throws Exception {
		Player player = Player.fresh();
		player.choose("start game");
		player.choose("start new game");
		assertEquals("Tip", player.lines()[0]);
		player.press(SOFT_RIGHT);
		assertEquals("Level 1:", player.lines()[0]);
		assertEquals("Las Vegas", player.lines()[1]);
		player.press(SOFT_RIGHT);
		player.waitFor("level 1", () -> player.level() != null);
		assertEquals(1, player.levelInt("stage"));
		assertEquals(false, get(player.level(), "mainEvent"));
	}

	@Test
	public void pauseStopsTheRideAndStarLeavesWithProgressSaved() throws Exception {
		Player player = Player.fresh();
		player.newGame();
		player.ride(0, () -> player.levelInt("iMeter") > 0);
		// SOFT_RIGHT during a ride pauses the level; while paused the rider's x must stay put for
		// 1.5 seconds and the clock may move by at most one second.
		player.press(SOFT_RIGHT);
		assertEquals(true, call(player.level(), "isPaused"));
		int x = player.rider("getLeft");
		long clock = player.levelInt("lRemainingTime");
		Thread.sleep(1500);
		assertEquals(x, player.rider("getLeft"));
		player.press(SOFT_RIGHT);
		assertEquals(false, call(player.level(), "isPaused"));
		assertEquals(clock, player.levelInt("lRemainingTime"), 1);
		// Holding RIGHT for 400 ms after unpausing must move the rider forward.
		player.hold(RIGHT, 400);
		assertTrue(player.rider("getLeft") > x);
		// Pause again, then STAR leaves the level for the start game menu, which now offers
		// continue.
		player.press(SOFT_RIGHT);
		player.press(STAR);
		player.waitFor("the start game menu", () -> player.menu() != null);
		assertArrayEquals(new String[] { "start new game", "continue" }, player.lines());
		// Slot 3 keeps stage 1, slot 4 no pending main event, and slot 6 three lives left, as
		// saved writes 3 minus the lives used there.
		assertEquals(1, player.stored(3));
		assertEquals(0, player.stored(4));
		assertEquals(3, player.stored(6));
	}

	@Test
	public void continueResumesTheSavedMainEventAfterARestart() throws Exception {
		// Stage 2 with its main event pending, a score of 1234 and one life used, so slot 6 holds
		// 2.
		Player player = Player.saved(2, true, 1234, 1, false);
		player.choose("start game");
		player.choose("continue");
		assertEquals("Tip", player.lines()[0]);
		player.press(SOFT_RIGHT);
		assertEquals("Ontario Main Event", player.lines()[0]);
		player.press(SOFT_RIGHT);
		player.waitFor("the main event", () -> player.level() != null);
		assertEquals(2, player.levelInt("stage"));
		assertEquals(true, get(player.level(), "mainEvent"));
		// The saved score comes back as the bonus score, and slot 6's 2 as livesUsed 1.
		assertEquals(1234, call(player.app(), "getBonusScore"));
		assertEquals(1, player.gameStatic("unnamed.Layout", "livesUsed"));
	}

	@Test
	public void thirdTimeOutEndsTheGameAndEntersTheScore() throws Exception {
		// Stage 2 without a pending main event, a score of 1500 and all lives left.
		Player player = Player.saved(2, false, 1500, 0, false);
		player.choose("start game");
		player.choose("continue");
		player.press(SOFT_RIGHT);
		player.press(SOFT_RIGHT);
		// loseAllLives times out three times, answering each with FIRE.
		player.loseAllLives();
		player.waitForText("Game Over!");
		assertEquals("1500", player.lines()[2]);
		player.press(SOFT_RIGHT);
		Calendar now = Calendar.getInstance();
		// Calendar months count from 0, hence the + 1; no part is zero padded, so the table row
		// must show the date the same way.
		String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-"
				+ now.get(Calendar.DAY_OF_MONTH);
		assertEquals("Local Score Table", player.lines()[0]);
		// Rank 1, a dot, two spaces, today's date, spaces and the score of 1500.
		assertTrue(player.lines()[1], player.lines()[1].matches("1\\.  " + today + " +1500"));
		player.press(SOFT_RIGHT);
		player.choose("start game");
		// After game over, continue is gone from the start game menu.
		assertArrayEquals(new String[] { "start new game" }, player.lines());

		// A new start on the same store must still list the 1500 at the top.
		Player restarted = Player.start();
		restarted.choose("leaderboard");
		assertTrue(restarted.lines()[1], restarted.lines()[1].endsWith(" 1500"));
	}

	@Test
	public void clearingStageFiveWinsAndUnlocksInstantGame() throws Exception {
		// Stage 5 with its main event pending and 5000 points.
		Player player = Player.saved(5, true, 5000, 0, false);
		player.choose("start game");
		player.choose("continue");
		player.press(SOFT_RIGHT);
		player.press(SOFT_RIGHT);
		player.waitFor("the main event", () -> player.level() != null);
		player.ride(0, () -> player.level() == null);
		player.waitForText("Congratulations!");
		assertEquals("Instant Game!", player.lines()[9]);
		// 5000 plus the main event's 1000 makes 6000.
		assertEquals("6000", player.lines()[11]);
		player.press(SOFT_RIGHT);
		assertEquals("Local Score Table", player.lines()[0]);
		assertTrue(player.lines()[1], player.lines()[1].endsWith(" 6000"));
		player.press(SOFT_RIGHT);
		player.choose("start game");
		// Clearing stage 5 unlocks instant game, and a restart on the same store still lists it.
		assertArrayEquals(new String[] { "start new game", "instant game" }, player.lines());

		Player restarted = Player.start();
		restarted.choose("start game");
		assertTrue(Arrays.asList(restarted.lines()).contains("instant game"));
	}

	@Test
	public void instantGamePlaysTheLocationThenReturnsToTheMainMenu() throws Exception {
		// Stage 0 with nothing pending, but instant game unlocked, so start game offers instant
		// game.
		Player player = Player.saved(0, false, 0, 0, true);
		player.choose("start game");
		player.choose("instant game");
		player.choose("Las Vegas");
		assertEquals("Tip", player.lines()[0]);
		player.press(SOFT_RIGHT);
		assertEquals("Level 1:", player.lines()[0]);
		player.press(SOFT_RIGHT);
		player.waitFor("the level", () -> player.level() != null);
		player.ride(0, () -> player.level() == null);
		player.waitForText("Congratulations!");
		// In instant game the level's results are three lines only.
		assertEquals(3, player.lines().length);
		player.press(SOFT_RIGHT);
		assertEquals("Tip", player.lines()[0]);
		player.press(SOFT_RIGHT);
		assertEquals("Main Event", player.lines()[1]);
		player.press(SOFT_RIGHT);
		player.waitFor("the main event", () -> player.level() != null);
		player.ride(0, () -> player.level() == null);
		// After the location's main event the game goes back to the main menu rather than on to
		// another stage.
		player.waitForText("start game");
		player.choose("start game");
		assertArrayEquals(new String[] { "start new game", "instant game" }, player.lines());
	}

	@Test
	public void instantGameWithoutLivesReturnsToTheMainMenu() throws Exception {
		Player player = Player.saved(0, false, 0, 0, true);
		player.choose("start game");
		player.choose("instant game");
		player.choose("Ohio");
		player.press(SOFT_RIGHT);
		player.press(SOFT_RIGHT);
		player.loseAllLives();
		player.waitForText("start game");
		// The stage slot is still 0 after the lost instant game.
		assertEquals(0, player.stored(3));
	}
}
