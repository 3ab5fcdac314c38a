/*
 * Three horizontal alignments: left, centred or right.
 */
package ui.layout;


public
enum HorizontalAlignment {

    LEFT,
    CENTER,
    RIGHT,
    ;

}
