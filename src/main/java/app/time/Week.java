package app.time;

/**
 * Days of the week in calendar order from Sunday; label is the short name shown on chart axes.
 */
public enum Week {
    SUN("Sun"),
    MON("Mon"),
    TUE("Tue"),
    WED("Wed"),
    THU("Thu"),
    FRI("Fri"),
    SAT("Sat");

    public static final Week[] VALUES = values();

    public final String label;

    Week(final String label) {
        this.label = label;
    }
}
