/*
 * Full-screen canvas that hosts the menus. The constructor records the screen size in Layout,
 * loads four images and starts at a MainMenu. paint draws a tiled background, the header and
 * soft-key buttons labelled by the current menu, then hands the rest to that menu. keyPressed
 * routes soft keys and game actions to the current menu. performAction and handleCommand switch
 * menus, and handleCommand first fills the shared levelStartAction with text chosen from the app's
 * state. After releaseImages, paint, showMenu and keyPressed do nothing.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import com.alvazo.knievel.KnievelApp;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuCanvas
    extends FullCanvas
{
    private KnievelApp app;

    private Image headerImage;

    private Image topTile;

    private Image bottomTile;

    private Image buttonImage;

    private Drawable currentMenu;

    private MainMenu rootMenu;

    /**
     * Only keyPressed reads it and only the constructor writes it, always with 2.
     */
    private int state = 2;

    public Random random = new Random();

    public MenuCanvas(KnievelApp app) {
        // Layout's screen size is set here; Menu.paint and the game code read it for placement.
        Layout.screenWidth = getWidth();
        Layout.screenHeight = getHeight();
        this.app = app;
        // Images load in order; a failure leaves that image and those after it null, and paint
        // then draws nothing.
        try {
            topTile = Image.createImage("/img/menu_tile02.png");
            bottomTile = Image.createImage("/img/menu_tile01.png");
            buttonImage = Image.createImage("/img/menu_butt.png");
            headerImage = Image.createImage("/img/menu_header.png");
        } catch (Exception e) {
        }
        // rootMenu keeps the main menu reachable after currentMenu moves on, since performAction
        // and handleCommand reach the other menus through it.
        currentMenu = new MainMenu(this);
        rootMenu = (MainMenu)currentMenu;
        state = 2;
    }

    public void releaseImages() {
        headerImage = null;
        topTile = null;
        bottomTile = null;
        buttonImage = null;
        currentMenu=null;
        rootMenu=null;
    }

    /**
     * onShow runs before onEnter, then a repaint is requested.
     */
    public void showMenu(Drawable menu) {
        if(currentMenu == null)
            return;
        currentMenu = menu;
        currentMenu.onShow();
        currentMenu.onEnter();
        repaint();
    }

    /**
     * 1 shows the main menu, 2 the new-game menu, 3 options, 4 the scores and 5 the new-game
     * menu's navigator; other values are ignored.
     */
    public void performAction(int action) {
        switch(action) {
        case 1 :
            showMenu(rootMenu);
            break;
        case 2 :
            showMenu(rootMenu.newGameMenu);
            break;
        case 3 :
            showMenu(rootMenu.optionsMenu);
            break;
        case 4 :
            rootMenu.showScores();
            break;
        case 5 :
            showMenu(((NewGameMenu)rootMenu.newGameMenu).navigator);
            break;
        default:
            break;
        }
    }

    public void exit() {
        app.notifyDestroyed();
    }

    /**
     * Result 0 prepares a new game first; every result then switches the app to screen 7.
     */
    public void onMenuResult(int result) {
        switch(result) {
        case 0 :
            app.prepareNewGame();
            break;
        default:
            break;
        }
        app.setScreen(7);
    }

    public void paint(Graphics g) {
        if(headerImage == null || topTile == null 
                || bottomTile == null || buttonImage == null
                || currentMenu == null || rootMenu == null)
            return;
        g.setColor(255,255,255);
        g.fillRect(0, 0, getWidth(), getHeight());
        drawScreen(g);
    }

    private void drawScreen(Graphics g) {
        int w = topTile.getWidth();
        // Tiles repeat while their left edge is on screen, so the last may run past the edge:
        // width 176 with 40-pixel tiles draws 5 columns covering 200.
        for(int i = 0; i*w < getWidth(); i++) {
            g.drawImage(topTile, i * w, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(bottomTile, i * w, topTile.getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawImage(bottomTile, i * w, getHeight() 
                - bottomTile.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // Centred horizontally, with its vertical centre at half the top tile's height plus half
        // the header's height.
        g.drawImage(headerImage, getWidth()/2, (topTile.getHeight()/2) 
                + headerImage.getHeight()/2, Graphics.HCENTER | Graphics.VCENTER);
        String backLabel = currentMenu.getBackLabel();
        Font font = Font.getDefaultFont();
        if(backLabel != null) {
            g.drawImage(buttonImage, 0, Layout.screenHeight - buttonImage.getHeight() 
                - 1, Graphics.TOP | Graphics.LEFT);
            char[] backChars = new char[backLabel.length()];
            backLabel.getChars(0,backLabel.length(),backChars,0);
            // Centres the back label within the left button, measured with the default font; the
            // ok label is centred in the right button the same way.
            int leftX = (buttonImage.getWidth() 
                    - font.charsWidth(backChars, 0, backChars.length))/2;
            g.setColor(0,0,0);
            g.drawString(backLabel, leftX, Layout.screenHeight -16, Graphics.TOP | Graphics.LEFT);
        }
        String okLabel = currentMenu.getOkLabel();
        if(okLabel != null) {
            int xOffset = Layout.screenWidth 
                - buttonImage.getWidth();
            g.drawImage(buttonImage, xOffset, Layout.screenHeight 
                - buttonImage.getHeight() 
                - 1, Graphics.TOP | Graphics.LEFT);
            char[] okChars = new char[okLabel.length()];
            okLabel.getChars(0, okLabel.length(), okChars, 0);
            int rightX = xOffset + (buttonImage.getWidth() 
                - font.charsWidth(okChars, 0, okChars.length))/2;
            g.setColor(0,0,0);
            g.drawString(okLabel, rightX, Layout.screenHeight -16, Graphics.TOP | Graphics.LEFT); 
        }
        // The menu receives the header height plus half a top tile, and the full width to centre
        // across.
        currentMenu.paint(g, (headerImage.getHeight() 
            + topTile.getHeight()/2), getWidth());
    }

    public void keyPressed(int keyCode) {
        if (state != 2) {
            return;
        }
        if(currentMenu == null)
            return;
        // -6 and -7 are the left and right soft keys
        if (keyCode == -6 && currentMenu != null) {
            currentMenu.goBack();
            repaint();
            return;
        } else if (keyCode == -7 && currentMenu != null) {
            currentMenu.activate();
            repaint();
            return;
        }
        // Down and up move the selection; fire or right activates.
        int action = getGameAction(keyCode);
        if (action == Canvas.DOWN) {
            currentMenu.selectNext();
        } else if (action == Canvas.UP) {
            currentMenu.selectPrevious();
        } else if (action == Canvas.FIRE || action == Canvas.RIGHT) {
            currentMenu.activate();
        }
        repaint();
    }

    /**
     * Fills the shared message menu for the given mode, then shows it; mode -1 is results, 0
     * tip, 1 intro, 10 win and 12 game over. Any other mode shows the message menu with its
     * current lines and target -1.
     */
    public void handleCommand(int mode) {
        String[] arr = null;
        int targetMenu = -1;
        switch(mode) {
        case -1:
            // Instant games always show the three pass lines.
            if(app.isInstantGame()) {
                arr = new String[]{Strings.passText[0], Strings.passText[1], Strings.passText[2]};
                rootMenu.levelStartAction.setLines(arr);
            } else {
                arr = new String[7];
                // A nonzero last bonus builds seven lines whose first three depend on whether a
                // jump is pending, followed by the bonus and total-score lines; a zero bonus shows
                // failText.
                if(app.getLastBonus() != 0) {
                    if(!app.isJumpPending()) {
                        arr[0] = Strings.passText[7];
                        arr[1] = Strings.passText[8];
                        arr[2] = Strings.passText[9];
                    } else {
                        arr[0] = Strings.passText[0];
                        arr[1] = Strings.passText[1];
                        arr[2] = Strings.passText[2];
                    }
                    arr[3] = Strings.passText[3];
                    arr[4] = Strings.passText[4]+app.getLastBonus();
                    arr[5] = Strings.passText[5];
                    arr[6] = Strings.passText[6]+app.getBonusScore();
                    rootMenu.levelStartAction.setLines(arr);
                } else {
                    rootMenu.levelStartAction.setLines(Strings.failText);
                }
            }
            targetMenu = 7;
            break;

        case 0:
            // Picks one of the first three tip sets at random.
            arr = Strings.tipTexts[Math.abs(random.nextInt()) % 3];
            rootMenu.levelStartAction.setLines(arr);
            targetMenu = 7;
            break;

        case 1:
            // Stage 1 reads the first row of levelTexts; the second column is used when a jump is
            // pending.
            rootMenu.levelStartAction.setLines(Strings.levelTexts[app.getStage()-1][(app.isJumpPending()) ? 1 : 0]);
            targetMenu = 9;
            break;

        case 10:
            arr = Strings.winText;
            // arr refers to Strings.winText itself, so slot 11 of that shared array is overwritten
            // with the score as text.
            arr[11]="" + app.getBonusScore();
            rootMenu.levelStartAction.setLines(arr);
            targetMenu = 2;
            app.saveBonusScore();
            app.savedMenu = 4;
            break;

        case 12:
            arr = Strings.gameOverText;
            // Likewise writes the score into slot 2 of the shared gameOverText array.
            arr[2]="" + app.getBonusScore();
            rootMenu.levelStartAction.setLines(arr);
            targetMenu = 2;
            app.saveBonusScore();
            app.savedMenu = 4;
            break;

        default:
            break;
        }
 
        // The target is set before the menu is shown; an unmatched mode leaves it at -1.
        rootMenu.levelStartAction.setTarget(app, targetMenu);
        showMenu(rootMenu.levelStartAction);
    }

    public int getCurrentMenuId() {
        return currentMenu.getMenuId();
    }

    public KnievelApp getApp() {
        return app;
    }
}
