package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Hazard strip built from cached sprites 45–47: a start piece, middle pieces repeated over its
 * depth and an end piece. Positions are world units, divided by 6 for pixels.
 */
public class MeterWidget extends Sprite {
	
	public MeterWidget(int left, short depth) {
		super(4, left, depth);
		this.setFlags(10);
	}
	
	public void draw(Graphics g, int offsx) {
		RampSprite startPiece = GameCanvas.getCachedSprite(45);
		RampSprite middlePiece = GameCanvas.getCachedSprite(46);
		RampSprite endPiece = GameCanvas.getCachedSprite(47);
		
		int x = (this.getLeft() - offsx) / 6;
		int y = Layout.screenHeight - 10 - middlePiece.getHeight() - (this.getOffset() / 6);
		int depth = this.getDepth() / 6;
		
		startPiece.draw(g, x - startPiece.getWidth(), y);
		
		int i = 0;
		// Whole middle pieces are repeated until depth/6 pixels are covered, so the end cap sits
		// after the last piece and the width rounds up.
		for (int L = x; L < x + depth; L += middlePiece.getWidth()) {
			middlePiece.draw(g, L, y);
			i++;
		}
		
		endPiece.draw(g, x + i * middlePiece.getWidth(), y);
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
