/*
 * Invisible sprite six world units wide from its left edge; its bounds reach six times cached
 * sprite 40's height past its offset, every sample returns that sprite's height, and it draws
 * nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Gap extends Sprite {

	public Gap(int left, int offset, int flags) {
		super(-1, 666, left, offset, flags);
	}

	public void updateBounds() {
		bounds = new Rect(this.getOffset() + GameCanvas.getCachedSprite(40).getHeight() * 6, this.getLeft(),
				this.getLeft() + 6, this.getOffset()
		);
	}

	public int getSample(int x) {
		return GameCanvas.getCachedSprite(40).getHeight();
	}
	
	public void draw(Graphics g, int offsx) { }

	// A gap never reports an overlap.
	public boolean overlaps(int x0, int x1) {
		return false;
	}

}
