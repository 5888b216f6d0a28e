package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Balance bar built from cached sprites 45–47. Positions are world units, divided by 6 for pixels.
 */
public class MeterWidget extends Sprite {
	
	public MeterWidget(int left, short depth) {
		super(4, left, depth);
		this.setFlags(10);
	}
	
	public void draw(Graphics g, int offsx) {
		RampSprite balancebar = GameCanvas.getCachedSprite(45);
		RampSprite meter = GameCanvas.getCachedSprite(46);
		RampSprite barend = GameCanvas.getCachedSprite(47);
		
		int x = (this.getLeft() - offsx) / 6;
		int y = Layout.screenHeight - 10 - meter.getHeight() - (this.getOffset() / 6);
		int depth = this.getDepth() / 6;
		
		balancebar.draw(g, x - balancebar.getWidth(), y);
		
		int i = 0;
		// Whole middle pieces are repeated until depth/6 pixels are covered, so the end cap sits
		// after the last piece and the width rounds up.
		for (int L = x; L < x + depth; L += meter.getWidth()) {
			meter.draw(g, L, y);
			i++;
		}
		
		barend.draw(g, x + i * meter.getWidth(), y);
	}
	
	/**
	 * Inclusive test of [left, left+depth] against [x0, x1].
	 */
	public boolean overlaps(int x0, int x1) {
		boolean overlap = true;
		if (this.getLeft() > x1) {
			overlap = false;
		} else if (this.getLeft() + this.getDepth() < x0) {
			overlap = false;
		}
		return overlap;
	}
	
}
