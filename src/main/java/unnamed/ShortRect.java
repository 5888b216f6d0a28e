package unnamed;

/**
 * This class implements a rectangular object with short int as coordinates.
 */
public class ShortRect {

    /**
     * width and height stay 0 until their setters are called; the constructor sets only the
     * position.
     */
    private short x, y, width, height;

    /**
     * Positions must fit in a short, -32768 to 32767.
     */
    public ShortRect(short x, short y) {
        this.x = x;
        this.y = y;
    }

    public short getX() {
        return x;
    }

    public short getY() {
        return y;
    }

    public short getWidth() {
        return width;
    }

    public void setWidth(short width) {
        this.width = width;
    }

    public void setHeight(short height) {
        this.height = height;
    }
}
