package unnamed;

/**
 * Shared statics. livesUsed is stored as 3 minus its value in slot 6; jumpInfoOn is loaded from
 * slot 2.
 * riderScreenOffset is the rider's distance from the screen's left edge in world units.
 */
public class Layout {

	public static int screenWidth;

	public static int screenHeight;

	public static int livesUsed = 0;

	public static int riderScreenOffset = 36;
	
	public static boolean jumpInfoOn = true;

}
