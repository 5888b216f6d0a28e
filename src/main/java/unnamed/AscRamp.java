/*
 * Paints an ascending ramp, 187 by 57 pixels, from clipped slices of a base image and a ramp
 * image: three supports, a foot piece, four rising steps and a top piece. The constructor loads
 * both images but keeps a base image that was passed in, and getWidth and getHeight report the
 * same size that draw assumes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AscRamp extends RampSprite {

    private Image rampImage;

    public AscRamp(int animSt, Image base, int x, int y, Animation[] animations) {
        super(animSt, base, x, y, animations);

        try {
            // A failed load is swallowed, leaving rampImage or image null for paint.
            if (image == null) {
                image = Image.createImage("/img/ramp_base.png");
            }
            rampImage = Image.createImage("/img/asc_ramp.png");
        } catch (Exception ex) {
        }
    }

    public void draw(Graphics g, int xPos, int yPos) {
        //Ramp dimensions: width=187, height=57
        int y = (Layout.screenHeight - yPos) - 57;
        //Draw ramp base

        g.setClip(xPos + 49, (Layout.screenHeight - y) - 15, 28, 15);
        // The image is drawn 28 pixels left of the clip, so the clip shows its columns 28 to 55.
        g.drawImage(image, (xPos + 49) - 28, (Layout.screenHeight - y) - 15, Graphics.LEFT | Graphics.TOP);

        g.setClip(xPos + 90, (Layout.screenHeight - y) - 31, 28, 31);
        g.drawImage(image, (xPos + 90) - 28, ((Layout.screenHeight - y) - 31) - 15, Graphics.LEFT | Graphics.TOP);


        g.setClip(xPos + 131, (Layout.screenHeight - y) - 46, 28, 46);
        g.drawImage(image, xPos + 131, (Layout.screenHeight - y) - 46, Graphics.LEFT | Graphics.TOP);

        g.setClip(xPos, (Layout.screenHeight - y) - 9, 51, 9);
        g.drawImage(rampImage, xPos, (Layout.screenHeight - y), Graphics.LEFT | Graphics.BOTTOM);


        int x = (xPos + 51) - 26;
        int yby = ((Layout.screenHeight - y) - 9) - 10;

        // Each step sits 28 pixels right and 10 up from the last one; drawing the image 6 pixels
        // above the clip shows its rows 6 to 15.
        for (int i = 0; i < 4; i++) {
            int myx = x + (i * 28);
            int myy = yby - (i * 10);
            g.setClip(myx, myy, 54, 10);
            g.drawImage(rampImage, myx, myy - 6, Graphics.LEFT | Graphics.TOP);
        }

        // 14 * 8 is 112, four strides of 28, so the top piece continues past the last step.
        int myx = x + (14 * 8);
        int myy = (yby - 10 * 3) - 6;
        g.setClip(myx, myy, 37, 10 - 4);
        g.drawImage(rampImage, myx, myy, Graphics.LEFT | Graphics.TOP);
        // Restores the full-screen clip so later painting is not cut off.
        g.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
    }

    public int getHeight() {
        return 57;
    }

    public int getWidth() {
        return 187;
    }
}
