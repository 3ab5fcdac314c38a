/*
 * Mirror options as per-axis scale factors, where -1 flips that axis and 1 keeps it.
 */
package ui.layout;


public
enum Flip
{
    NONE(1,1),
    FLIP_X(-1,1),
    FLIP_Y(1, -1),
    BOTH(-1,-1),
    ;


    Flip(final int scaleX_, final int scaleY_) {
        scaleMatrixX= scaleX_;
        scaleMatrixY= scaleY_;
    }

    public final int scaleMatrixX, scaleMatrixY;
}
