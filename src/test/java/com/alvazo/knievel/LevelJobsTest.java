/*
 * Drives whole levels through Player and checks the live level's fields by reflection, then the
 * texts the menu canvas shows afterwards. Most tests start from a wiped record store, open level 1
 * with newGame and let Player.ride steer until a condition on the level or the screen holds. The
 * tests cover a cleared level and its bonus, a crash and where the rider comes back, a time-out,
 * the main event that follows a level, and a main event failed by crashing.
 */
package com.alvazo.knievel;

import static com.alvazo.knievel.Player.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

/** Jobs 8 and 9: a level played to the end, then the results, the main event and the next stage. */
public class LevelJobsTest {

	@Test
	public void levelIsPlayedToWellDone() throws Exception {
		final Player player = Player.fresh();
		player.newGame();
		assertEquals(60, player.levelInt("lRemainingTime"));
		// livesUsed is a static of the game's Layout class, so 3 minus it being 3 means no life is
		// used at the start.
		assertEquals(3, 3 - (Integer) player.gameStatic("unnamed.Layout", "livesUsed"));
		// Speed 0 lets ride pick its own target from the next jump's gap; it returns once the
		// first landing has put something into the meter.
		player.ride(0, () -> player.levelInt("iMeter") > 0);
		assertEquals("a landing fills the meter by stage 1's step", 45, player.levelInt("iMeter"));
		player.ride(0, () -> player.levelInt("iPoints") > 0);
		assertTrue("the wheelie adds to the meter", player.levelInt("iMeter") > 45);
		player.ride(0, () -> (Boolean) get(player.level(), "boWellDone"));
		// Ten per remaining second plus the points, read while the level is still on screen.
		int expected = player.levelInt("lRemainingTime") * 10 + player.levelInt("iPoints");
		player.waitForText("Congratulations!");
		int bonus = Integer.parseInt(player.lines()[4]);
		// The clock may lose one more second before the results text is built, which takes 10 off:
		// with 40 seconds left and 120 points the bonus reads 520, or 510.
		assertTrue(bonus + " for " + expected, bonus == expected || bonus == expected - 10);
	}

	@Test
	public void crashRespawnsBehindTheLastLandingRamp() throws Exception {
		final Player player = Player.fresh();
		player.newGame();
		player.ride(0, () -> player.levelInt("iMeter") > 0);
		// Holding 150 instead of the computed speed spoils the jump; ride then runs until the
		// rider's state is 4.
		player.ride(150, () -> player.rider("getState") == 4);
		assertEquals("a crash costs stage 1's penalty", 43, player.levelInt("iMeter"));
		// The rider's left edge at the crash; the loop keeps the nearest sprite-40 obstacle left
		// of it, and behind stays 0 if there is none.
		int crash = player.rider("getLeft");
		int behind = 0;
		for (Object sprite : (Vector<?>) get(player.level(), "obstacles")) {
			int left = (Integer) call(sprite, "getLeft");
			if ((Integer) call(sprite, "getSpriteId") == 40 && left < crash && left > behind) {
				behind = left;
			}
		}
		// State 0 is the one in which ride accelerates, so waiting for it waits out the crash; the
		// new left edge must be behind plus 1122 (187 * 6), give or take 300.
		player.ride(0, () -> player.rider("getState") == 0);
		assertEquals(behind + 187 * 6, player.rider("getLeft"), 300);
	}

	@Test
	public void timeOutCostsALifeAndRefillsTheClock() throws Exception {
		final Player player = Player.fresh();
		player.newGame();
		player.ride(0, () -> player.levelInt("iMeter") > 0);
		// timeOut sets lTotalTime2 to the seconds already played, so the clock reads out, and
		// waits for level state 2.
		player.timeOut();
		assertEquals(1, player.gameStatic("unnamed.Layout", "livesUsed"));
		assertEquals("meter emptied", 0, player.levelInt("iMeter"));
		// FIRE answers the time-out screen; the level must be back in state 1 with the full 60
		// seconds and the rider near the start.
		player.press(FIRE);
		assertEquals(1, (int) (Integer) call(player.level(), "getState"));
		assertEquals(60, player.levelInt("lRemainingTime"));
		assertTrue(player.rider("getLeft") < 600);
	}

	@Test
	public void levelLeadsToTheMainEventAndTheNextStage() throws Exception {
		final Player player = Player.fresh();
		player.newGame();
		// With speed 0 ride clears the level; level() turns null once the game canvas gives way to
		// the menu canvas.
		player.ride(0, () -> player.level() == null);
		player.waitForText("Congratulations!");
		assertEquals("the Main Event!", player.lines()[2]);
		// The running total on the results screen, kept so the main event's 1000 can be checked as
		// added to it.
		int total = Integer.parseInt(player.lines()[6]);
		// Three SOFT_RIGHT presses go through the results, the tip and the main event's intro.
		player.press(SOFT_RIGHT);
		assertEquals("Tip", player.lines()[0]);
		player.press(SOFT_RIGHT);
		assertEquals("Main Event", player.lines()[1]);
		player.press(SOFT_RIGHT);
		// waitFor retries for up to 20 seconds, ignoring the exceptions thrown while screens
		// switch.
		player.waitFor("the main event", () -> player.level() != null);
		assertEquals(true, get(player.level(), "mainEvent"));
		player.ride(0, () -> player.level() == null);
		player.waitForText("Well done !");
		assertEquals("1000", player.lines()[4]);
		assertEquals(String.valueOf(total + 1000), player.lines()[6]);
		player.press(SOFT_RIGHT);
		assertEquals("Tip", player.lines()[0]);
		player.press(SOFT_RIGHT);
		assertEquals("Level 2:", player.lines()[0]);
	}

	@Test
	public void mainEventEndsOnAScreenWiderThanItsHeightProfile() throws Exception {
		// saved writes stage 1 with its main event pending and starts the emulator on a resizable
		// 240 by 320 screen, so continue leads straight to the main event.
		final Player player = Player.saved(1, true, 0, 0, false, "--resizableDevice", "240", "320");
		player.choose("start game");
		player.choose("continue");
		player.press(SOFT_RIGHT);
		player.press(SOFT_RIGHT);
		player.waitFor("the main event", () -> player.level() != null);
		assertEquals(240, player.screen().getWidth());
		player.ride(0, () -> player.level() == null);
		player.waitForText("Well done !");
	}

	@Test
	public void threeMainEventCrashesFailIt() throws Exception {
		final Player player = Player.fresh();
		player.newGame();
		player.ride(0, () -> player.level() == null);
		player.waitForText("Congratulations!");
		player.press(SOFT_RIGHT);
		player.press(SOFT_RIGHT);
		player.press(SOFT_RIGHT);
		player.waitFor("the main event", () -> player.level() != null);
		// At 150 the main event's jump goes wrong; ride presses FIRE whenever the level waits in a
		// state above 1, so each crash is answered until the level closes.
		player.ride(150, () -> player.level() == null);
		player.waitForText("You fail to clear ");
		// getStage is read from the MIDlet by reflection: a failed main event still leads on to
		// stage 2.
		assertEquals(2, player.app().getClass().getMethod("getStage").invoke(player.app()));
		player.press(SOFT_RIGHT);
		assertEquals("Tip", player.lines()[0]);
		player.press(SOFT_RIGHT);
		assertEquals("Level 2:", player.lines()[0]);
	}
}
