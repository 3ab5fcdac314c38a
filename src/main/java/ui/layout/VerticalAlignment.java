/*
 * Three vertical alignments: top, middle or bottom.
 */
package ui.layout;


public
enum VerticalAlignment {

    TOP,
    MIDDLE,
    BOTTOM;

}
