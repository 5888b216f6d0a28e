/*
 * Checks the menu canvas from a fresh record store: what the main menu shows and paints, how UP,
 * DOWN, FIRE and the soft keys move through and between menus, the help text's scrolling, a jump
 * info option that outlives a restart, the empty score table and exit. Player reads the menus'
 * items, selection and scroll offset by reflection and sends each key through the emulator with
 * short pauses so the game sees the press and the release.
 */
package com.alvazo.knievel;

import static com.alvazo.knievel.Player.*;
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 1 to 6: the main menu, moving through the menus, help, options, leaderboard and exit. */
public class MenuJobsTest {

	@Test
	public void startOpensTheMainMenuOverItsBackground() throws Exception {
		Player player = Player.fresh();
		assertArrayEquals(new String[] { "start game", "options", "help", "leaderboard", "exit" },
				player.lines());
		assertEquals("start game", player.selected());
		// snapshot paints the current screen into an image; the pixel at x, y sits at index y *
		// width + x, so 15 * width + 20 is x 20, y 15, and the mask drops the alpha byte.
		int[] screen = player.snapshot();
		int width = player.screen().getWidth();
		int height = player.screen().getHeight();
		assertEquals("top tile", 0xA0A0A0, screen[0] & 0xFFFFFF);
		assertEquals("header", 0x787878, screen[15 * width + 20] & 0xFFFFFF);
		// Sixteen rows above the bottom, four pixels in from the right edge and then from the
		// left, are the two button spots.
		assertEquals("ok button", 0xE6E6E6, screen[(height - 16) * width + width - 4] & 0xFFFFFF);
		assertEquals("no back button on the main menu", 0xC8C8C8,
				screen[(height - 16) * width + 4] & 0xFFFFFF);
	}

	@Test
	public void menusWrapOpenAndGoBack() throws Exception {
		Player player = Player.fresh();
		// UP from the first entry wraps round to exit, and DOWN wraps back.
		player.press(UP);
		assertEquals("exit", player.selected());
		player.press(DOWN);
		assertEquals("start game", player.selected());
		player.press(FIRE);
		// With nothing saved, the start game menu holds only start new game.
		assertArrayEquals(new String[] { "start new game" }, player.lines());
		player.press(SOFT_LEFT);
		assertEquals("start game", player.lines()[0]);
		// DOWN moves to options; RIGHT opens it as FIRE would, and SOFT_RIGHT does the same below.
		player.press(DOWN);
		player.press(RIGHT);
		assertEquals("credits", player.lines()[1]);
		player.press(SOFT_LEFT);
		player.press(SOFT_RIGHT);
		assertEquals("credits", player.lines()[1]);
		player.press(SOFT_LEFT);
		player.press(SOFT_LEFT);
		assertEquals("the main menu has no parent", "start game", player.lines()[0]);
	}

	@Test
	public void helpScrollsAndOkReturns() throws Exception {
		Player player = Player.fresh();
		player.choose("help");
		assertEquals("Ride as Evel through", player.lines()[0]);
		assertEquals("ok", call(player.menu(), "getOkLabel"));
		// Paints the text once before scrolling; the image itself is not checked.
		player.snapshot();
		player.press(DOWN);
		player.press(DOWN);
		// scrollOffset is the help view's own field, read by reflection.
		int down = (Integer) get(player.menu(), "scrollOffset");
		assertTrue("scrolled to later lines: " + down, down > 0);
		player.press(UP);
		player.press(UP);
		assertTrue((Integer) get(player.menu(), "scrollOffset") < down);
		player.press(SOFT_RIGHT);
		assertEquals("start game", player.lines()[0]);
	}

	@Test
	public void jumpInfoIsKeptAcrossRestartsAndTextsShow() throws Exception {
		Player player = Player.fresh();
		player.choose("options");
		assertEquals("jump info <ON>", player.selected());
		player.press(FIRE);
		assertEquals("jump info <OFF>", player.selected());
		// Record store slot 2 turns to 1 once jump info is OFF.
		assertEquals(1, player.stored(2));
		// credits and about are entries of the options menu, each opening a text view.
		player.choose("credits");
		assertTrue(player.text().contains("Programmers:"));
		player.press(SOFT_RIGHT);
		assertEquals("credits", player.selected());
		player.choose("about");
		assertTrue(player.text().contains("Version 1.0.3 N40"));
		player.press(SOFT_LEFT);
		player.press(SOFT_LEFT);
		assertEquals("start game", player.lines()[0]);

		// start without fresh keeps the record store, so OFF must come back, both in the menu and
		// in Layout's static jumpInfoOn.
		player = Player.start();
		player.choose("options");
		assertEquals("jump info <OFF>", player.selected());
		assertEquals(false, player.gameStatic("unnamed.Layout", "jumpInfoOn"));
	}

	@Test
	public void leaderboardShowsTenRows() throws Exception {
		Player player = Player.fresh();
		player.choose("leaderboard");
		String[] lines = player.lines();
		assertEquals("Local Score Table", lines[0]);
		assertEquals(11, lines.length);
		for (int rank = 1; rank <= 10; rank++) {
			// Each empty row is the rank, a dot, spaces, three dots, spaces and a score of 0.
			assertTrue(lines[rank], lines[rank].matches(rank + "\\. +\\.\\.\\. +0"));
		}
		player.press(SOFT_RIGHT);
		assertEquals("start game", player.lines()[0]);
	}

	@Test
	public void exitEndsTheMidlet() throws Exception {
		Player player = Player.fresh();
		player.choose("exit");
		// isMidlet turns false once no MIDlet context is left, the launcher is shown, or another
		// class runs.
		player.waitFor("the MIDlet to end", () -> !player.isMidlet());
	}
}
