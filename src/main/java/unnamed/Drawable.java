/*
 * Contract for a navigable page: painting at a position, moving the selection, entering, going
 * back, soft-key labels and a menu id.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Drawable {

	void activate();

	void paint(Graphics g, int x, int y);

	void selectPrevious();

	void onShow();

	void goBack();

	void selectNext();

	void onEnter();
	
	String getBackLabel();

	String getOkLabel();
	
	int getMenuId();

}
