/*
 * Lists the contact states; each has a one-character symbol used as its stored form and a
 * translation key shown through toString.
 */
package app.contact2;

import app.locale.SupportedLocale;

import markup.Translations;

public enum ContactStatus {
    ADDED('+', "Added[i18n]: Added"),
    ADDED_MUTUAL('m', "AddedMutual[i18n]: Added/Mutual"),
    ADDED_FRIEND('f', "Friend[i18n]: Friend"),
    BLOCK('-', "Blocked[i18n]: Blocked");

    public static final ContactStatusSerializer serializer = new ContactStatusSerializer();

    /**
     * values() returns a new array on every call, so it is copied once here for
     * ContactStatusSerializer to search on each read.
     */
    public static final ContactStatus[] values = values();

    /**
     * Must stay unique per constant, since reading returns the first constant whose symbol
     * matches.
     */
    public final char symbol;
    public final String label;

    ContactStatus(char symbol, String label) {
        this.symbol = symbol;
        this.label = label;
    }

    @Override
    public final String toString() {
        return Translations.translateWith(SupportedLocale.getDefault(), label);
    }
}
