/*
 * Pairs a fixed TextLayout with a substituting text view that callers may set later.
 */
package app.bidi;

import app.text2.TextLayout;

public final class SubstitutionState {
    public ControlCharSubstitute.SubstitutingText substitution;
    public final TextLayout options;

    public SubstitutionState(TextLayout options) {
        this.options = options;
    }
}
