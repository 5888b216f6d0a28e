/*
 * Static text for the game's text pages, one array element per line, with empty strings as blank
 * lines. helpText, creditsText and aboutText are handed to setLines by the menus; the rest are
 * grouped by level or by game outcome.
 */
package unnamed;

public class Strings {

	/**
	 * Controls help shown by the main menu's help item; it ends with a blank line.
	 */
	public static String[] helpText = { 
		"Ride as Evel through", 
		"his \"Worlds Famous\"",
		"jumps, Las Vegas,", 
		"Ontario. Kings Island,", 
		"the Evel-ution of Evel",
		"Knievel.", 
		"Score point by completing", 
		"jumps in the allotted",
		"time, then gain bonus",
		"points for completing",
		"the 'Main Event'.", 
		"",
		"Acceleration and braking:", 
		"To increase Evel's",
		"speed press and hold",
		"6 or Right), to decrease",
		"press (4 or Left).",
		"The current speed is",
		"shown in the ",
		"speedometer.", 
		"", 
		"Weight balancing:",
		"To balance Evel's weight",
		"during in the air or",
		"whilst wheelie-ing, press",
		"(6 or Right) or", 
		"(4 or Left).",
		"Fight with gravity to",
		"maintain balance, use",
		"the balance meter in the", 
		"wheelie zone to gauge", 
		"your input.", 
		""
	};

	/**
	 * Shown by the options menu's credits item: headed groups separated by blank lines, ending
	 * with two blank lines.
	 */
	public static String[] creditsText = { 
		"Example Studio Ltd.",
		"",
		"Programmers:",
		"Paul Hartley",
		"Oscar Lindqvist",
		"Felix Ramsey",
		"Hugo Brennan",
		"",
		"Artists:",
		"Leo Whitaker",
		"Ivo Castell",
		"",
		"Testers",
		"Nils Ferrow",
		"Julian Prescott",
		"Tomas Ellery",
		"",
		"Creative Lead:",
		"Sam Kettering",
		"",
		"Producers:",
		"Gregor Ashby",
		"Sam Kettering",
		"",
		""
	};

	/**
	 * Shown by the options menu's about item.
	 */
	public static String[] aboutText = { 
		"Evel Knievel",
		"Evel-ution",
		"Version 1.0.3 N40",
		"",
		"(c) 2004",
		" Sample Mobile",
		"Publishing",
		"All Rights Reserved" 
	};

	/**
	 * Indexed first by level, zero-based for five levels, then 0 for the level intro or 1 for the
	 * main event goal, then by line; the pages differ in length.
	 */
	public static String[][][] levelTexts = {
			{ { "Level 1:", "Las Vegas", "", "Jan. I, 1968", "Evel crashes in an",
					"attempt to clear", "the fountains in", "Las Vegas." }, 
					{ "Las Vegas", "Main Event", "", "Your goal is to",
							"clear 71ft jump", "by accelerating", "to 44mph." } 
			},
			{ { "Level 2:", "Ontario", "", "Feb. 28, 1971 Evel",
					"sets World record", "in Ontario,", "California by",
					"jumping 19 cars." }, 
					{ "Ontario Main Event", "", "Your goal is to",
							"clear 76ft jump", "by accelerating", "to 52mph." } 
			},
			{ { "Level 3:", "Los Angeles", "", "Feb. 18, 1973",
					"Evel thrills the", "crowd of 35,000 by",
					"flying over 50 cars", "stacked in the",
					"center of the", "Los Angeles", "Coliseum." }, 
					{ "Los Angeles", "Main Event", "", "Your goal is to",
							"clear 83ft jump", "by accelerating", "to 50mph." } 
			},
			{ { "Level 4:", "Canadian", "Exposition", "", "August 20, 1974",
					"In this jump Evel", "clears 13 eight",
					"foot wide trucks", "at the Canadian",
					"National Exposition." }, 
					{ "Canadian", "Exposition", "Main Event", "", "Your goal is to",
							"clear 87ft jump", "by accelerating", "to 56mph." } 
			},
			{ { "Level 5:", "Ohio", "", "October 25, 1975", "Evel successfully",
					"jumps 14 buses at", "King's Island", "in Ohio." }, 
					{ "Ohio Main Event", "", "Your goal is to",
							"clear 91ft jump by", "accelerating", "to 60mph." } 
			}
	};

	/**
	 * Three control tips, each page starting with a Tip heading.
	 */
	public final static String[][] tipTexts = {
			{ "Tip", "To pause game", "press right soft-key.",
					"To continue press", "right soft-key again."

			}, 
			{ "Tip", "To accelerate", "press (6) or", "RIGHT button.",
					"To brake", "press (4) or", "LEFT button."

			},
			{ "Tip", "To Balance in", "the air press (6)", "or RIGHT button.",
					"or press (4) or", "LEFT button."

			}
	};

	/**
	 * Ends with a blank line after the total score label; nothing in this class fills it.
	 */
	public static String[] winText = new String[] {
			"Congratulations!",
			"You have",
			"completed all",
			"the jumps!",
			"You are a true",
			"daredevil",
			"Now you are able",
			"to play any level",
			"by choosing",
			"Instant Game!",
			"Your total score:",
			""
	};

	/**
	 * Blank lines follow the bonus and total score labels, and the last two lines announce a
	 * cleared main event.
	 */
	public static String[] passText = new String[] {
			"Congratulations!", 
			"You are passed to", 
			"the Main Event!", 
			"Your bonus score:",
			"", 
			"Your total score:", 
			"", 
			"Well done !",
			"Main Event is", 
			"cleared !"
	};

	/**
	 * A heading and the total score label, then a blank line.
	 */
	public static String[] gameOverText = new String[] {
			"Game Over!", 
			"Your total score:",
			""
	};

	/**
	 * Five lines with no blank entries.
	 */
	public final static String[] failText = new String[] { 
			"You fail to clear ",
			"main event. ", 
			"Go to the next ",
			"level without ", 
			"bonus scores." 
	};

}
