/*
 * Top-level menu, id 1, with five items; its constructor builds the new-game and options submenus
 * and one StartAction text page, all tied to the same MenuCanvas. activate dispatches on the
 * selected index, and help and the leaderboard both reuse that text page with different lines. The
 * leaderboard text is built into an eleven-line array from the app's score Vector.
 */
package unnamed;

import java.util.Vector;

public class MainMenu extends Menu {

	public Menu newGameMenu;

	public Menu optionsMenu;

	public StartAction levelStartAction;

	/**
	 * Title plus one line per score; more than ten scores would run past the array.
	 */
	private String[] scoreLines = new String[11];
	
	private int i;

	private int j;

	private int k;

	private char[] step;

	/**
	 * newGameMenu.onEnter runs once so its items exist before the first show.
	 */
	public MainMenu(MenuCanvas screen) {
		super(null);
		this.screen = screen;
		items = new TextEntry[] { new TextEntry("start game"),
				new TextEntry("options"), new TextEntry("help"),
				new TextEntry("leaderboard"),
				new TextEntry("exit")
		};
		optionsMenu = new OptionsMenu(this);
		newGameMenu = new NewGameMenu(this);
		levelStartAction = new StartAction(this);
		// NewGameMenu.onEnter reads the app through its screen, so the screen must be set first.
		this.newGameMenu.setScreen(this.screen);
		this.newGameMenu.onEnter();
		this.optionsMenu.setScreen(this.screen);
		levelStartAction.setDisplay(this.screen);
	}

	public void onEnter() {

	}

	public String getBackLabel() {
		return null;
	}

	public String getOkLabel() {
		return "ok";
	}

	public void activate() {
		switch (selected) {
		case 0:
			this.screen.showMenu(this.newGameMenu);
			break;
		case 1:
			this.screen.showMenu(this.optionsMenu);
			break;
		case 2:
			// OK on help switches the app to screen 2, which reopens the menu at savedMenu.
			this.levelStartAction.setTarget(this.screen.getApp(), 2);
			this.levelStartAction.setLines(Strings.helpText);
			this.screen.showMenu(this.levelStartAction);
			break;
		case 3:
			showScores();
			break;
		case 4:
			this.screen.exit();
			break;
		}
	}

	public int getMenuId() {
		return 1;
	}

	private void buildScoreLines(Vector scores) {
		scoreLines[0] = "Local Score Table";
		i = 1;
		for (; i < scores.size() + 1; i++) {
			scoreLines[i] = String.valueOf(i);
			// Two spaces after single-digit ranks and one after rank 10 keep the names aligned.
			scoreLines[i] += ((i < 10) ? ".  " : ". ");
			String name = ((NamedValue) scores.elementAt(i - 1)).name;
			if ("".equals(name))
				name = "...";
			scoreLines[i] += name;
			step = new char[scoreLines[i].length()];
			scoreLines[i].getChars(0, scoreLines[i].length(), step, 0);
			// pad with spaces so the score column lines up
			j = levelStartAction.getFont().charsWidth(step, 0, step.length);
			// j becomes the number of space widths between the text and an 80-pixel column, and
			// the loop adds j + 1 spaces: text 50 pixels wide with 4-pixel spaces gives j = 7 and
			// 8 spaces, while a negative j adds none.
			j = 80 - j;
			j /= levelStartAction.getFont().charWidth(' ');
			for (k = 0; k <= j;) {
				scoreLines[i] += " ";
				k++;
			}
			scoreLines[i] += ((NamedValue) scores.elementAt(i - 1)).value;
		}
		for (int line = 0; line < scoreLines.length; line++) {
			if (scoreLines[line] == null)
				scoreLines[line] = "";
		}
	}
	
	public void showScores() {
		// The page keeps any target the help item set: if one is set, OK calls setScreen(2), which
		// hands savedMenu 1 to performAction; if none was ever set, OK goes back.
		this.screen.getApp().savedMenu = 1;
		this.buildScoreLines(this.screen.getApp().getScores());
		this.levelStartAction.setLines(scoreLines);
		this.screen.showMenu(this.levelStartAction);
	}

}
