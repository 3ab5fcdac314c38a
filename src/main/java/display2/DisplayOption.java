package display2;

import markup.Translations;

/**
 * Display choices whose labels are translated once, at enum initialization.
 */
public enum DisplayOption {

    /**
     * Options sharing a frame differ only in the value text inserted into it.
     */
    BG_FILL_BLACK("BackgroundFillX[i18n]: Background Fill: {0}", "Black[i18n]: Black"),
    BG_FILL_WHILE("BackgroundFillX[i18n]: Background Fill: {0}", "White[i18n]: White"),
    /**
     * Pixel values are passed through translation like the other values.
     */
    FX_LINE_PIX_1("LineAnimationXpx[i18n]: Line Animation: {0}", "1px"),
    FX_LINE_PIX_2("LineAnimationXpx[i18n]: Line Animation: {0}", "2px"),
    FX_LINE_PIX_3("LineAnimationXpx[i18n]: Line Animation: {0}", "3px");

    // for direct access to the values[] list
    public final static DisplayOption[] ALL = values();

    public final String label;

    /**
     * @param frame translatable format text with a {0} placeholder
     * @param value translatable text inserted into the format
     */
    DisplayOption(final String frame,
                  final String value) {
        // The value is translated first and then substituted into the translated frame, e.g. "Line
        // Animation: 2px".
        this.label = Translations.translateFormat(frame, Translations.translate(value));
    }

    @Override
    public final String toString() {
        return label;
    }
}
