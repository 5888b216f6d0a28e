package unnamed;

/**
 * Shared statics. pendingBonus is stored as 3 minus its value in slot 6; soundOn is loaded from
 * slot 2.
 */
public class Layout {

	public static int screenWidth;

	public static int screenHeight;

	public static int pendingBonus = 0;

	public static int fontSize = 36;
	
	public static boolean soundOn = true;

}
