/*
 * Base for text menus. paint centres each item label in a column around mid-screen, marks the
 * selected row in red with a star on each side, and greys disabled rows. selectNext and
 * selectPrevious move the selection with wrap-around, passing over disabled items, and goBack asks
 * the MenuCanvas in screen to show the parent. Subclasses fill items and supply activate, the id
 * and the soft-key labels.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Menu
    implements Drawable
{
    private Menu parent;

    public MenuCanvas screen;

    public TextEntry[] items;

    public int selected = 0;

    private Image starImage;

    private int textWidth;

    private int index;

    private int textLeft;

    private int textRight;

    private int rowY;

    /**
     * Used both to measure and to draw labels, so the centring matches what is drawn.
     */
    private Font font = Font.getFont(
        Font.FACE_SYSTEM, 
        Font.STYLE_BOLD, 
        Font.SIZE_MEDIUM);

    public Menu(Menu parent) {
        this.parent = parent;
        try {
            starImage = Image.createImage("/img/menu_star.png");
        } catch (IOException e) {}
    }

    public abstract void activate();

    public MenuCanvas getScreen() {
        return screen;
    }

    public void paint(Graphics g, int x1, int x2) {
        g.setFont(font);
        // Centres the block of rows about 7 pixels below mid-screen using the font height, and odd
        // counts shift half a row lower: height 208, font height 15 and five items give 7+104-37 =
        // 74, then 81.
        int firstRowY = (7 +Layout.screenHeight/2)- (font.getHeight()*items.length)/2;

        if ((items.length % 2) != 0) {
            firstRowY += font.getHeight() / 2;
        }
        for (index = 0; index < (items.length); index++) {
            char[] title = new char[items[index].getLabel().length()];
            items[index].getLabel().getChars(
                0,
                items[index].getLabel().length(),
                title,
                0);

            textWidth = font.charsWidth(title, 0, title.length);
            // Rows sit 13 pixels apart whatever the font height.
            rowY = firstRowY + (index * 13);
            // x2 is the width being centred across; textLeft and textRight also place the two
            // stars 2 pixels outside the label.
            textLeft = (x2-textWidth)/2;
            textRight = (x2+textWidth)/2;

            if (selected == index) {
                g.setColor(255, 0, 0);
                g.drawImage(
                    starImage,
                    textLeft -(starImage.getWidth())-2,
                    rowY + 2, Graphics.TOP | Graphics.LEFT);
                g.drawImage(starImage, textRight +2, rowY + 2, Graphics.TOP | Graphics.LEFT);
            } else if (items[index].isEnabled()) {
                g.setColor(0,0,0);
            } else {
                g.setColor(180,180,180);
            }
            g.drawString(items[index].getLabel(), textLeft, rowY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void setScreen(MenuCanvas screen) {
        this.screen = screen;
    }

    public void onShow() {
    }

    public final void selectPrevious()
    {
        if(items == null)
            return;
        // Moves at least one step, wrapping from 0 to the last item, and keeps going until it
        // reaches an enabled item.
        do {
            selected--;
            if (selected < 0) {
                selected = items.length - 1;
            }
        } while (!items[selected].isEnabled());
    }

    public final void selectNext() {
        if(items == null)
            return;
        do {
            selected++;
            // Wraps from the last item back to 0, with the same enabled-item rule.
            if (selected == items.length) {
                selected = 0;
            }
        } while (!items[selected].isEnabled());
    }

    /**
     * A menu without a parent does nothing here.
     */
    public final void goBack() {
        if (parent != null) {
            screen.showMenu(parent);
        }
    }

    public abstract int getMenuId();

    public abstract String getOkLabel();

    public abstract String getBackLabel();

    public abstract void onEnter();
}
