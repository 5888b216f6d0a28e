/*
 * Image strip cut into equal frames, with frame sizes kept in world units of six per pixel. draw
 * clips to one frame and shifts the image left by frameIndex frame widths, so only that frame
 * shows, then resets the clip to the whole screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RampSprite {

	private int id;

	public Image image;

	private byte[] data;

	private Animation[] frames;

	private int frameIndex = 0;

	private int frameWidth;

	private int frameHeight;

	public static Image placeholderImage;

	public RampSprite(int id, Image image, int height, int frameWidth, Animation[] frames) {
		this.id = id;
		this.image = image;
		this.frames = frames;
		this.frameWidth = frameWidth;
		if (image != null) {
			// A negative frameWidth asks for an even split: a 60-pixel image with 3 frames gives
			// 120 units, or 20 pixels per frame.
			if (this.frameWidth < 0) {
				this.frameWidth = 6 * image.getWidth() / frames.length;
			}
			this.frameHeight = 6 * image.getHeight();
		}
	}

	public void draw(Graphics g, int x, int y) {
		int w = this.frameWidth / 6;
		int h = this.frameHeight / 6;
		g.setClip(x, y, w, h);
		g.drawImage(this.image, x - frameIndex * w, y, Graphics.LEFT
				| Graphics.TOP);
		g.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
	}

	/**
	 * Pixel size of the whole image, unlike the world-unit sizes from getFullWidth and
	 * getFullHeight.
	 */
	public int getHeight() {
		return image.getHeight();
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getFullWidth() {
		return frameWidth;
	}

	public int getFullHeight() {
		return frameHeight;
	}

	public int getId() {
		return id;
	}

	public Image getImage() {
		return image;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public Animation[] getFrames() {
		return this.frames;
	}

	public Animation getAnimation() {
		return this.frames[frameIndex];
	}

	/**
	 * Not range-checked; getAnimation throws on an index outside frames.
	 */
	public void setFrame(int frameIndex) {
		this.frameIndex = frameIndex;
	}

}
