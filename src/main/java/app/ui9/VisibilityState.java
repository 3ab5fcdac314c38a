/*
 * Three visibility states: one visible and two invisible variants.
 */
package app.ui9;

public enum VisibilityState {
    VISIBLE,

    INVISIBLE,

    INVISIBLE_GONE,
}
