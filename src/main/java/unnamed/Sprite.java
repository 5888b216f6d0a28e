/*
 * Keeps an object's sprite id, kind, position, flags and depth, and derives size, bounds, ground
 * samples and drawing from the image GameCanvas caches for that id. Kind 3 reports zero width and
 * height, ground samples of 0 and no overlap with any range.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Game object in world units, six per screen pixel. offset is height above ground.
 */
public class Sprite
{
    private int spriteId;

    private int kind;

    private int left;

    private int offset;

    private int flags = 0;

    private int depth;

    public Rect bounds;

    /**
     * Leaves spriteId and offset at 0 and bounds unset.
     */
    public Sprite(int kind, int left, int depth) {
        this.kind = kind;
        this.left = left;
        this.depth = depth;
    }

    public Sprite(int kind, int spriteId, int left, int offset, int flags) {
        this.kind = kind;
        this.spriteId = spriteId;
        this.left = left;
        // The given offset is raised by 60 world units.
        this.offset = offset + 60;
        this.flags = flags;
        // Bounds are built only for a nonzero sprite id; a subclass override of updateBounds runs
        // here, before the subclass's own fields are initialised.
        if(spriteId != 0) {
            updateBounds();
        }
    }

    /**
     * Size is the cached image's pixel size times 6, or 0 for kind 3.
     */
    public int getWidth() {
        if (kind == 3) {
            return 0;
        }
        return GameCanvas.getCachedSprite(spriteId).getWidth() 
                *6;
    }

    public int getHeight() {
        if (kind == 3) {
            return 0;
        }
        return GameCanvas.getCachedSprite(spriteId).getHeight() 
                *6;
    }

    public void updateBounds() {
        // Rect order is top, left, right, bottom, with heights growing upward: offset 60 and a
        // 10-pixel-high image give top 120 and bottom 60.
        bounds = new Rect(offset 
                + GameCanvas.getCachedSprite(spriteId).getHeight() 
                * 6, getLeft(), getLeft() 
                + GameCanvas.getCachedSprite(spriteId).getWidth() 
                * 6, offset);
    }

    public Rect getBounds() {
        return bounds;
    }

    /**
     * Reads the ground height under world x nX from the cached sprite's byte data, one entry per
     * pixel, scaled by 6; left 600 and nX 630 read entry 5. Kind 3, missing data or an index
     * outside the data give 0, and because integer division truncates toward zero, up to 5 units
     * left of left still read entry 0.
     */
    public int getSample(int nX) {
        if (kind == 3) {
            return 0;
        }
        final byte[] samples = GameCanvas.getCachedSprite(spriteId).getData();
        int result = 0;
        if(samples != null)
            try {
                result = samples[((nX - getLeft())/6)]*6;
            } catch (ArrayIndexOutOfBoundsException ae) {}
        return result;
    }

    public void draw(Graphics g, int scroll) {
        int drawX = (getLeft() - scroll) 
                / 6;
        // Screen y grows downward, so the image top is the screen bottom less its pixel height and
        // offset/6.
        int drawY = Layout.screenHeight 
            -GameCanvas.getCachedSprite(spriteId).getHeight() 
            - offset 
                / 6;

        GameCanvas.getCachedSprite(spriteId).draw(g, drawX, drawY);
    }

    /**
     * Touching edges count: left 600 with width 300 overlaps the range 900 to 1000.
     */
    public boolean overlaps(int min, int max) {
        if (kind == 3) {
            return false;
        }
        if (getLeft() > max) {
            return false;
        } else if ((getLeft() + getWidth()) < min) {
            return false;
        } else {
            return true;
        }
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getKind() {
        return kind;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getSpriteId() {
        return spriteId;
    }
}
