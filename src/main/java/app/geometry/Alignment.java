package app.geometry;

/**
 * Where a label's text goes beside or around its picture: TEXT_L/C/R with the picture left
 * (VIEW_L) or right (VIEW_R), or the text below (TEXT_B) or above (TEXT_T) the picture.
 */
public enum Alignment {
    TEXT_L_VIEW_L,
    TEXT_C_VIEW_L,
    TEXT_R_VIEW_L,
    TEXT_L_VIEW_R,
    TEXT_C_VIEW_R,
    TEXT_R_VIEW_R,
    TEXT_B,
    TEXT_T
}
