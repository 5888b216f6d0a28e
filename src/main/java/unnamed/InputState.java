/*
 * Single shared holder of one int input value, where -666 is the cleared value; reset restores it,
 * and KnievelApp calls reset on resume.
 */
package unnamed;

public class InputState {

	private static InputState instance = new InputState();

	private int value = -666;

	private InputState() {

	}

	public static InputState getInstance() {
		return instance;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void reset() {
		value = -666;
	}
}
