package app.tokens;

/**
 * One markup tag: its name, whether it stands alone without a closing tag, and its translated
 * description.
 */
public final class LabeledValue {

    public final String label;
    public final boolean secure;
    public final String description;

    public LabeledValue(final String label, final boolean secure, final String description) {
        this.label = label;
        this.secure = secure;
        this.description = description;
    }
}
