/*
 * Four compass directions, each holding its clockwise angle in degrees; fromAngle maps an angle to
 * the nearest one.
 */
package ui.layout;

public
enum Direction {

    NORTH(0), EAST(90), SOUTH(180), WEST(270);


    Direction(final int angle) {
        degrees= angle;
    }

    public final int degrees;


    public static
    Direction fromAngle(final int arg) {
        // Values below 45 or from 315 up, negatives included, give NORTH; 100 gives EAST.
        return arg < 45 || arg >= 315 ? NORTH : arg < 135 ? EAST : arg < 225 ? SOUTH : WEST;
    }

}
