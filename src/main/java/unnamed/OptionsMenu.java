/*
 * Keeps the jump-info flag in three places: this field, Layout.jumpInfoOn and storage slot 2,
 * where 0 means on. The flag is read from storage when the menu is built and written back on each
 * toggle. Credits and about share one StartAction page that never gets a target, so its OK goes
 * back.
 */
package unnamed;

import com.alvazo.knievel.KnievelApp;

/**
 * Options: jump info toggle, credits and about.
 */
public class OptionsMenu extends Menu {

	private ScrollableText levelMenu;

	private boolean jumpInfoOn = true;

	private Menu parent;

	private KnievelApp app;

	public OptionsMenu(Menu parent) {
		super(parent);
		this.parent = parent;
		// The parent's screen must already be set; MainMenu assigns it before building this menu.
		app = this.parent.getScreen().getApp();
		try {
			// If the read fails, the flag stays true.
			jumpInfoOn = (app.getStorage().readInt(2) == 0);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		items = new TextEntry[] { new TextEntry("jump info <"
				+ (jumpInfoOn ? "ON" : "OFF") + ">"),
				new TextEntry("credits"),
				new TextEntry("about")
				};
		levelMenu = new StartAction(this);
	}

	public void onEnter() {
	}

	public String getBackLabel() {
		return "back";
	}

	public String getOkLabel() {
		return "ok";
	}

	public void setScreen(MenuCanvas screen) {
		this.screen = screen;
		this.levelMenu.setDisplay(screen);
	}

	public void activate() {
		try {
			switch (selected) {
			case 0:
				// Label and Layout.jumpInfoOn change before the write, so a storage failure leaves
				// them flipped but unsaved.
				jumpInfoOn = !jumpInfoOn;
				items[0].setLabel("jump info <"
						+ (jumpInfoOn ? "ON" : "OFF") + ">");
				Layout.jumpInfoOn = jumpInfoOn;
				app.getStorage().writeInt(2, (jumpInfoOn) ? 0 : 1);
				break;
			case 1:
				levelMenu.setLines(Strings.creditsText);
				this.screen.showMenu(levelMenu);
				break;
			case 2:
				levelMenu.setLines(Strings.aboutText);
				this.screen.showMenu(levelMenu);
				break;
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	public int getMenuId() {
		return 3;
	}

}
