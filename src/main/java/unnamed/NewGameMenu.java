package unnamed;

import java.util.Vector;

/**
 * Submenu to start, continue, or pick a level directly.
 */
public class NewGameMenu extends Menu {

	public Menu navigator;

	public NewGameMenu(Menu parent) {
		super(parent);
		navigator = new LocationMenu(this);
		this.navigator.setScreen(parent.getScreen());
	}

	/**
	 * Items are rebuilt on every entry. "continue" appears only with a saved stage, "instant game"
	 * only once instantGameUnlocked is 1. The selection resets because the list length changes.
	 */
	public void onEnter() {
		Vector itemsV = new Vector();
		itemsV.addElement("start new game");
		if (this.screen.getApp().getStage() != -1) {
			itemsV.addElement("continue");
		}
		if (screen.getApp().getInstantGameUnlocked() == 1) {
			itemsV.addElement("instant game");
		}
		items = new TextEntry[itemsV.size()];
		for (int i = 0; i < this.items.length; i++) {
			items[i] = new TextEntry((String) itemsV.elementAt(i));
		}
		selected = 0;
	}

	public String getBackLabel() {
		return "back";
	}

	public String getOkLabel() {
		return "ok";
	}

	/**
	 * Dispatch is by label text, so these strings must match onEnter.
	 */
	public void activate() {
		if (items[selected].getLabel().equals("start new game")) {
			this.screen.onMenuResult(0);
		} else if (items[selected].getLabel().equals("continue")) {
			this.screen.onMenuResult(1);
		} else if (items[selected].getLabel().equals("instant game")) {
			screen.showMenu(navigator);
		}
	}

	public int getMenuId() {
		return 2;
	}

}
