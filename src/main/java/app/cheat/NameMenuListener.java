package app.cheat;

/**
 * Menu of a matched device name on the login log: it copies the name to the clipboard.
 */
public final class NameMenuListener extends LabelMenuListener {
    public NameMenuListener(final String name) {
        super(name);
    }
}
