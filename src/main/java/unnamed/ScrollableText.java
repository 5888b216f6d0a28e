package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class implements a scrollable block of text lines.
 */
public abstract class ScrollableText implements Drawable {

    public MenuCanvas display;
    public String lines[];
    private Menu parent;
    public int scrollOffset = -1;
    public int scrollStep = 1;
    public int viewHeight;
    private int lineIndex,  nrows,  height,  x,  xc,  lineHeight,  anchor;
    public Font font;
    private String backLabel = null;
    private String okLabel = "ok";
    private int fg,  direction;

    public ScrollableText(Menu parent) {
        this.parent = parent;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        xc = Layout.screenWidth / 2;
        lineHeight = font.getHeight();
        anchor = Graphics.HCENTER | Graphics.TOP;
        x = xc;
        fg = 0x00000000;
    }

    /**
     * Sets the lines that make up the text.
     * This functions must be called at least once
     */
    public void setLines(String[] lines) {
        this.lines = lines;
        // lines must be non-null; layoutLines reads its length.
        layoutLines();
    }

    public void onShow() {
    }

    public String getBackLabel() {
        return backLabel;
    }

    public String getOkLabel() {
        return okLabel;
    }

    public abstract void activate();

    public abstract void onEnter();

    /**
     * Sets the display this text is shown on.
     */
    public final void setDisplay(MenuCanvas display) {
        this.display = display;
    }

    public void layoutLines() {
        nrows = lines.length;
        height = nrows * lineHeight;
        // Starting at -2 with step 2 in the positive direction, advanceScroll leaves the offset at
        // 0 with step 2.
        scrollOffset = -2;
        scrollStep = 2;
        direction = 1;
        advanceScroll();
    }

    /**
     * Takes care of painting the text.
     * The first coordinate gives the top of the text area; lines are
     * centered horizontally on the screen.
     */
    public void paint(Graphics g, int y, int x) {
        // Text starts 10 pixels below y, and the clip leaves 27 pixels free at the screen bottom.
        y += 10;
        g.setColor(fg);
        g.setFont(font);
        // viewHeight is only set here, so before the first paint it is 0 for scroll limit checks.
        viewHeight = Layout.screenHeight - y - 27;
        g.setClip(0, y, Layout.screenWidth, viewHeight);
        for (lineIndex = 0; lineIndex < nrows; lineIndex++) {
            // Every line is drawn; the clip hides those scrolled out of view.
            g.drawString(lines[lineIndex], this.x, y + (lineIndex * lineHeight) - scrollOffset, anchor);
        }
    }

    /**
     * Called to activate parent menu.
     * Does no action if parent is null
     */
    public void goBack() {
        if (parent != null) {
            //Back to main menu
            if (parent instanceof MainMenu) {
                // Action 2 is sent only when returning to a MainMenu.
                display.getApp().setScreen(2);
            }
            //Now ask for the display to show the parent
            display.showMenu(parent);
        }

    }

    /**
     * Scrolls one step; the step grows while the same direction is held
     * and restarts when the direction changes.
     */
    public void selectPrevious() {
        // A repeated press in the same direction with nonzero step sets step to 0, stopping the
        // scroll; otherwise the step grows by 1 up to 10.
        if (scrollStep == 0 || direction != 1) {
            if (direction == 1) {
                direction = -1;
                scrollStep = 0;
            }
            scrollStep = scrollStep < 10 ? scrollStep + 1 : scrollStep;
        } else {
            scrollStep = 0;
        }
        advanceScroll();
    }

    /**
     * Scrolls one step in the opposite direction of selectPrevious; the step
     * grows while the same direction is held and restarts when it changes.
     */
    public void selectNext() {
        if (scrollStep == 0 || direction != -1) {
            if (direction == -1) {
                direction = 1;
                scrollStep = 0;
            }
            scrollStep = scrollStep < 10 ? scrollStep + 1 : scrollStep;
        } else {
            scrollStep = 0;
        }
        advanceScroll();
    }

    /**
     * Synchronized because scroll calls and layoutLines can race with painting.
     */
    private synchronized void advanceScroll() {
        if (direction < 0) {
            // Clamps the offset at 0 and halts the step rather than scrolling past the top.
            if (scrollOffset - scrollStep >= 0) {
                scrollOffset -= scrollStep;
            } else {
                scrollOffset = 0;
                scrollStep = 0;
            }
        } else {
            // Stops once the view reaches the text height; the last step can overshoot it by up to
            // scrollStep.
            if (scrollOffset + viewHeight - 1 <= height) {
                scrollOffset += scrollStep;
            } else {
                scrollStep = 0;
            }
        }
    }

    /**
     * Implementation must return its menu id
     */
    public abstract int getMenuId();
}
