/*
 * Holds a label with an enabled flag; the one-argument constructor enables the entry, and only the
 * label can change afterward.
 */
package unnamed;

public class TextEntry {

    private String label;
    private boolean enabled;

    public TextEntry(String label) {
        this(label, true);
    }

    public TextEntry(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
