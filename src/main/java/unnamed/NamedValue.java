/*
 * Pairs a public, mutable name with an integer value.
 */
package unnamed;

public class NamedValue {
    
    public String name;
    public int value;
    
    public NamedValue(String name, int value) {
        this.name = name;
        this.value = value;
    }

}
