/*
 * Holds an immutable axis-aligned box whose vertical edges are heights, so top lies above bottom,
 * and tests it for overlap with another box.
 */
package unnamed;

public class Rect {
    
    private int top;
    private int left;
    private int right;
    private int bottom;
    
    /**
     * The arguments come in the order top, left, right, bottom, not left to right.
     */
    public Rect(int top, int left, int right, int bottom) {        
        this.top = top;
        this.left = left;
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
     * True only when all four comparisons hold. Top and bottom are heights, so top is the larger.
     */
    public boolean intersects(Rect rect) {
        // Touching edges count as intersecting, because every comparison allows equality.
        if (top >= rect.getBottom() &&
                rect.getTop() >= bottom &&
                right >= rect.getLeft() &&
                rect.getRight() >= left)
            return true;
        else
            return false;
    }
}
