/*
 * Horizontal placement choices: LEFT, CENTER, RIGHT and FILL_X.
 */
package ui.layout;


public
enum HorizontalPlacement {

    LEFT,
    CENTER,
    RIGHT,
    FILL_X;

}
