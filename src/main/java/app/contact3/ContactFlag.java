/*
 * Lists the selection flags a contact can carry. Each flag has a one-character symbol, which
 * ContactFlagSerializer uses as its stored form, and a translation key that toString shows in the
 * default locale.
 */
package app.contact3;

import app.locale.SupportedLocale;
import markup.Translations;

public enum ContactFlag {
    NORMAL('-',"normal[i18n]: normal"),
    SELECT('+', "selected[i18n]: selected"),
    SELECT_FEATURE('F',"selectedFeatured[i18n]: selected/featured");
    
    public static final ContactFlagSerializer SERIALIZER = new ContactFlagSerializer();
    
    public static final ContactFlag[] ALL = values();
    
    /**
     * Symbols must differ between constants, since reading picks the first constant whose symbol
     * matches.
     */
    public final char symbol;
    public final String label;
    
    private ContactFlag(char symbol, String label) {
        this.symbol = symbol;
        this.label = label;
    }
    
    @Override
    public final String toString() {
        return Translations.translateWith(SupportedLocale.getDefault(), label);
    }

}
