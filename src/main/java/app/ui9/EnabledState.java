/*
 * Three enablement states; isEnabled returns false only for DISABLED.
 */
package app.ui9;

public enum EnabledState {
    ENABLED,

    ENABLED_HIGHLIGHTED,

    DISABLED,
    ;

    public final boolean isEnabled() {
        return this != DISABLED;
    }
}
