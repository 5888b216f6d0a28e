/*
 * Text page whose OK goes back until setTarget supplies an app, after which OK calls that app's
 * setScreen with the stored code; the target then stays for every later use of the same page.
 */
package unnamed;

import com.alvazo.knievel.KnievelApp;

import javax.microedition.lcdui.Font;

public class StartAction extends ScrollableText {

	private KnievelApp app;

	private int level = -1;

	public StartAction(Menu parent) {
		super(parent);
	}

	public void setTarget(KnievelApp app, int level) {
		this.app = app;
		this.level = level;
	}

	public Font getFont() {
		return this.font;
	}

	public int getMenuId() {
		return -1;
	}

	public void activate() {
		if (this.app == null) {
			this.goBack();
		} else {
			this.app.setScreen(level);
		}
	}

	public void onEnter() {
	}

}
