/*
 * Quarter-turn rotations, each storing its angle in radians as degrees times 6.2831855f (2π as a
 * float) over 360.
 */
package ui.layout;

@SuppressWarnings({"WeakerAccess"})

public
enum Rotation {

    DEG_000(0),
    DEG_090(90),
    DEG_180(180),
    DEG_270(270);


    public final float radians;

    Rotation(final int degrees) {
        this.radians= degrees * 6.2831855f / 360f;
    }
}
