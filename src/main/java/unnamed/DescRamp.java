/*
 * Paints a descending ramp, 187 by 57 pixels, from clipped slices of a base image and a ramp
 * image: a top platform, four falling steps, a foot piece, then three supports of shrinking
 * height. Pieces drawn later cover earlier ones where they overlap, and the clip is reset to the
 * full screen at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DescRamp extends RampSprite {

    private Image rampImage;

    public DescRamp(int animSt, Image base, int x, int y, Animation[] animations) {
        super(animSt, base, x, y, animations);

        try {
            // image keeps a non-null value passed in; a failed load leaves the image null and
            // only prints the stack trace.
            if (image == null) {
                image = Image.createImage("/img/ramp_base.png");
            }
            rampImage = Image.createImage("/img/desc_ramp.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void draw(Graphics g, int xPos, int yPos) {
        //Ramp dimensions: width=187, height=57
        int y = (Layout.screenHeight - yPos) - 57;

        //Draw ramp platform
        g.setClip(xPos, ((Layout.screenHeight - y) - 47) - 10, 40, 7);
        g.drawImage(rampImage, xPos, (Layout.screenHeight - y) - 47 - 10, Graphics.LEFT | Graphics.TOP);

        int offset2 = (xPos + 40) - 28;
        // offset3 is 7 pixels below the platform's top, the bottom of its 7-pixel clip.
        int offset3 = ((Layout.screenHeight - y) - 47 - 10) + 7;
        // Each step moves 27 right and 10 down; drawing the image 7 above the clip shows its rows
        // 7 to 16.
        for (int i = 0; i < 4; i++) {
            int x = offset2 + (i * 27);
            int yby = offset3 + (i * 10);
            g.setClip(x, yby, 55, 10);
            g.drawImage(rampImage, x, yby - 10 + 3, Graphics.LEFT | Graphics.TOP);
        }

        // 14 * 8 - 4 + 1 is 109, one pixel past four strides of 27, and offset3 + 40 follows the
        // fourth step's 10-pixel drop.
        int x = offset2 + 14 * 8 - 4 + 1;
        int yby = offset3 + 40;
        g.setClip(x, yby, 47 + 1, 9);
        g.drawImage(rampImage, x, yby - 7 - 10, Graphics.LEFT | Graphics.TOP);

        //Draw ramp base
        g.setClip(xPos + 28 - 12, (Layout.screenHeight - y) - 47 + 1, 27 + 1, 46);
        g.drawImage(image, (xPos + 28 - 12), (Layout.screenHeight - y) - 46, Graphics.LEFT | Graphics.TOP);

        g.setClip(xPos + 60, (Layout.screenHeight - y) - 31, 28, 31);
        // The offsets sum to 46 above the bottom, the same image top as the tallest support, so
        // the clip shows the image's columns 28 to 55 and rows 15 to 45.
        g.drawImage(image, (xPos + 60) - 28, ((Layout.screenHeight - y) - 31) - 28 + 13, Graphics.LEFT | Graphics.TOP);

        g.setClip(xPos + 60 + 38, (Layout.screenHeight - y) - 15, 28, 15);
        g.drawImage(image, (xPos + 60 + 38) - 28, (Layout.screenHeight - y) - 15, Graphics.LEFT | Graphics.TOP);

        //Reset clip
        g.setClip(0, 0, Layout.screenWidth, Layout.screenHeight);
    }

    public int getHeight() {
        return 57;
    }

    public int getWidth() {
        return 187;
    }

    public Image getOverlayImage() {
        return null;
    }

}
