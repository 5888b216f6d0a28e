/*
 * Offers five location names; activating one starts an instant game on that location and switches
 * the app to screen 7.
 */
package unnamed;

public class LocationMenu
    extends Menu
{
    public LocationMenu(Menu parent) {
        super(parent);
        items = new TextEntry[]{
                new TextEntry("Las Vegas"),
                new TextEntry("Ontario"),
                new TextEntry("Los Angeles"),
                new TextEntry("Canadian Exposition"),
                new TextEntry("Ohio")
        };
    }

    public void onEnter() {

    }

    public String getBackLabel() {
        return "back";
    }

    public String getOkLabel() {
        return "ok";
    }

    public void setScreen(MenuCanvas screen) {
        this.screen = screen;
    }

    public void activate() {
        // selected is zero-based, so the first entry, Las Vegas, passes 1.
        screen.getApp().setInstantGame(selected + 1);
        screen.getApp().setScreen(7);
    }

    public int getMenuId() {
        return 4;
    }
}
