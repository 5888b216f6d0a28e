package unnamed;

/**
 * One frame of a sprite: its index in the strip and its hotspots. Points 0 and 1
 * of the rider are its wheels; the first point's width holds a child sprite id.
 */
public class Animation {

	private int frame;

	/**
	 * Starts empty rather than null, so a frame without hotspots can be looped over.
	 */
	private ShortRect[] points = new ShortRect[0];

	public Animation(int frame, short x, short y) {
		// The frame's x and y in the strip are not read: frames are cut by index.
		this.frame = frame;
	}

	public int getFrame() {
		return frame;
	}

	public ShortRect[] getPoints() {
		return points;
	}

	public void setPoints(ShortRect[] points) {
		this.points = points;
	}
}
