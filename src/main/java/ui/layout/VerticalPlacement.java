/*
 * Vertical placement choices: TOP, MIDDLE, BOTTOM and FILL_Y.
 */
package ui.layout;


public
enum VerticalPlacement {

    TOP,
    MIDDLE,
    BOTTOM,
    FILL_Y;

}
