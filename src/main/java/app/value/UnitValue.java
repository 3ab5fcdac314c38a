/*
 * Single shared marker value; toString always returns the fixed text kotlin.Unit.
 */
package app.value;

public final class UnitValue {

    public static final UnitValue instance = new UnitValue();

    @Override
    public String toString() {

        return "kotlin.Unit";
    }
}
