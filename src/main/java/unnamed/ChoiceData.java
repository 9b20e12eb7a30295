/*
 * Holds option strings, a count and a selected index, where -1 means none.
 */
package unnamed;

public final class ChoiceData {

    public String[] options;
    public int count;
    public int selectedIndex = -1;
}
