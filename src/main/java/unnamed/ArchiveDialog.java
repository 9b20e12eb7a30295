package unnamed;

/**
 * A message dialog holding a list of buttons under a text.
 */
public final class ArchiveDialog extends MsgDialog {

    /**
     * Lays the dialog out with key as its text, the given buttons and an OK button. Nothing
     * installs it; the caller decides where it goes.
     */
    public final void open(String key, ObjectList items) {
        this.showItems(key, items, true, (byte) 0);
    }
}
