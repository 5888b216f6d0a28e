package unnamed;

public class Rect {
    
    private int left;
    private int top;
    private int right;
    private int bottom;
    
    public Rect(int left, int top, int right, int bottom) {        
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;        
    }
    
    public int getLeft() {
        return left;
    }
    
    public int getTop() {
        return top;
    }
    
    public int getRight() {
        return right;
    }
    
    public int getBottom() {
        return bottom;
    }
    
    /**
     * True only when all four comparisons hold. Callers pass the box's top height, left x, right x
     * and bottom height, in that order, so left is compared with bottom and top with right.
     */
    public boolean intersects(Rect rect) {
        if (left >= rect.getBottom() &&
                rect.getLeft() >= bottom &&
                right >= rect.getTop() &&
                rect.getRight() >= top)
            return true;
        else
            return false;
    }
}
