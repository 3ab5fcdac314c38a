/*
 * Axis choice; ScrollBar reads it to draw a horizontal or vertical bar.
 */
package ui.layout;


public
enum Orientation {

    HORIZONTAL,
    VERTICAL;

}
