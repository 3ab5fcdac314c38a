/*
 * Lists climate bands from north to south, each with a display label, twelve monthly temperatures
 * and a latitude temperature table. temperatureAt defers to the table, while temperatureFor maps a
 * calendar month onto the twelve stored values and interpolates when the calendar has a different
 * month count. ClimateSerializer stores a constant by its position in VALUES, so the order of the
 * constants is part of the saved format.
 */
package climate;

import app.config.CalendarDate;
import app.error.UncheckedException;
import markup.Translations;

public enum Climate {

    NORTH_POLAR("Polar[i18n]: Polar", unknownMonths(), TemperatureTable.COLD),

    NORTH_TUNDRA("Tundra[i18n]: Tundra", unknownMonths(), TemperatureTable.COLD),

    NORTH_MODERATE_COLD("ModerateCold[i18n]: Moderate/Cold", unknownMonths(), TemperatureTable.COLD),

    NORTH_MODERATE_MEAN("ModerateMean[i18n]: Moderate/Mean", unknownMonths(), TemperatureTable.MILD),

    NORTH_MODERATE_WARM("ModerateWarm[i18n]: Moderate/Warm", unknownMonths(), TemperatureTable.MILD),

    NORTH_TROPICAL("Tropical[i18n]: Tropical", unknownMonths(), TemperatureTable.MILD),

    NORTH_CONTINENTAL("Continental[i18n]: Continental", unknownMonths(), TemperatureTable.CONTINENTAL),

    NORTH_STEPPE("Steppe[i18n]: Steppe", unknownMonths(), TemperatureTable.COLD),

    NORTH_DESERT("Desert[i18n]: Desert", unknownMonths(), TemperatureTable.COLD),

    EQUATORIAL("Equatorial[i18n]: Equatorial", new byte[] {
        25, 26, 26, 26, 26, 25, 25, 26, 26, 26, 26, 25
    }, TemperatureTable.EQUATORIAL),

    SOUTH_DESERT("Desert[i18n]: Desert", unknownMonths(), TemperatureTable.COLD),

    SOUTH_STEPPE("Steppe[i18n]: Steppe", unknownMonths(), TemperatureTable.COLD),

    SOUTH_CONTINENTAL("Continental[i18n]: Continental", unknownMonths(), TemperatureTable.CONTINENTAL),

    SOUTH_TROPICAL("Tropical[i18n]: Tropical", unknownMonths(), TemperatureTable.MILD),

    SOUTH_MODERATE_WARM("ModerateWarm[i18n]: Moderate/Warm", unknownMonths(), TemperatureTable.MILD),

    SOUTH_MODERATE_MEAN("ModerateMean[i18n]: Moderate/Mean", unknownMonths(), TemperatureTable.MILD),

    SOUTH_MODERATE_COLD("ModerateCold[i18n]: Moderate/Cold", unknownMonths(), TemperatureTable.COLD),

    SOUTH_TUNDRA("Tundra[i18n]: Tundra", unknownMonths(), TemperatureTable.COLD),

    SOUTH_POLAR("Polar[i18n]: Polar", unknownMonths(), TemperatureTable.COLD);

    public static final ClimateSerializer SERIALIZER = new ClimateSerializer();

    /**
     * Filled once, so callers and ClimateSerializer index one shared array instead of getting a
     * fresh clone from each values() call.
     */
    public static final Climate[] VALUES = values();

    /**
     * Always 12 entries, one per month, with index 0 for the first month.
     */
    public final byte[] monthlyTemps;

    public final String label;

    public final TemperatureTable table;

    Climate(final String label, final byte[] monthlyTemps, final TemperatureTable table) {
        // Every constant here passes 12 entries; any other length makes the enum fail while its
        // class initialises.
        if (monthlyTemps.length != 12) {
            throw new UncheckedException("Temperature array needs to have 12 items: " + monthlyTemps.length);
        }

        this.label = label;
        this.monthlyTemps = monthlyTemps;
        this.table = table;
    }

    /** Twelve months at 0 degrees, for the climates whose monthly temperatures are not given. */
    private static byte[] unknownMonths() {
        return new byte[12];
    }

    public int temperatureAt(final int latitude) {
        return table.valueAt(latitude);
    }

    public int temperatureFor(final CalendarDate date) {
        // When the calendar also has 12 months, the stored value is used directly, with the
        // 1-based month shifted to a 0-based index.
        if (date.monthNames.length == monthlyTemps.length) {
            return monthlyTemps[date.month - 1];
        }

        // Scales the month onto the 12-entry table by integer division; with a 10-month calendar,
        // month 1 gives 12*1/10-1 = 0.
        final var startMonth = (monthlyTemps.length * date.month / date.monthNames.length - 1);

        final var startTemp = monthlyTemps[startMonth];

        // The remainder is the weight of the following stored month; for month 1 of 10 it is 12%10
        // = 2, and zero means the month falls exactly on a stored entry.
        final var multiplier = (monthlyTemps.length * date.month) % date.monthNames.length;

        if (multiplier != 0) {
            // The modulo wraps index 11 back to the first month.
            final var endTemp = monthlyTemps[(startMonth + 1) % monthlyTemps.length];

            final var endMultiplier = date.monthNames.length - multiplier;

            // Weighted average truncated toward zero; for EQUATORIAL, month 1 of 10 gives (26*2 +
            // 25*8)/10 = 25.
            return (endTemp * multiplier + startTemp * endMultiplier) / date.monthNames.length;
        }

        return startTemp;
    }

    public static Climate[] getValues() {
        return VALUES;
    }

    @Override
    public String toString() {
        return Translations.translate(label);
    }

}
