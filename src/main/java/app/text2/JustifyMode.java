/*
 * Justification choices that text layouts take for measuring, hit testing and drawing.
 */
package app.text2;

public enum JustifyMode {
    NATURAL,
    NATURAL_OPPOSITE,
    NATFILL,
    NATFILL_OPPOSITE,
    POPULAR,
    POPULAR_OPPOSITE,
    POPFILL,
    POPFILL_OPPOSITE,
    ALLFILL,
    CENTRED,
}
