package climate;

/**
 * The kind of yearly temperature course a climate follows.
 */
public enum TemperatureTable {
    COLD,
    MILD,
    CONTINENTAL,
    EQUATORIAL
}
