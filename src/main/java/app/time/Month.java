/*
 * Lists the twelve months, each with translation keys for its full and short names. The
 * constructor translates the full name once, while the enum initializes. It stores the first three
 * letters in upper case as shortName, so that value follows the translations loaded at that
 * moment. A translation shorter than three characters would throw. toString translates again on
 * every call using the current locale.
 */
package app.time;

import app.locale.SupportedLocale;
import markup.TextUtils2;
import markup.Translations;

public enum Month {
    JAN("MonthJanuary[i18n]: January", "MonthJan[i18n]: Jan."),
    FEB("MonthFebruary[i18n]: February", "MonthFeb[i18n]: Feb."),
    MAR("MonthMarch[i18n]: March", "MonthMar[i18n]: Mar."),
    APR("MonthApril[i18n]: April", "MonthApr[i18n]: Apr."),
    MAY("MonthMay[i18n]: May", "MonthMay[i18n]: May"),
    JUN("MonthJune[i18n]: June", "MonthJun[i18n]: Jun."),
    JUL("MonthJuly[i18n]: July", "MonthJul[i18n]: Jul."),
    AUG("MonthAugust[i18n]: August","MonthAug[i18n]: Aug."),
    SEP("MonthSeptember[i18n]: September","MonthSept[i18n]: Sept."),
    OCT("MonthOctober[i18n]: October","MonthOct[i18n]: Oct."),
    NOV("MonthNovember[i18n]: November","MonthNov[i18n]: Nov."),
    DEC("MonthDecember[i18n]: December","MonthDec[i18n]: Dec.");

    /**
     * values() returns a new array on every call, so this copy is made once for reuse.
     */
    public static final Month[] VALUES = values();

    public final String shortName;
    public final String fullNameKey, shortNameKey; // i18n
    Month(final String fullNameKey, final String shortNameKey)
    {
        this.shortName = TextUtils2.toUpperString(Translations.translate(fullNameKey).substring(0, 3));
        this.fullNameKey = fullNameKey;
        this.shortNameKey = shortNameKey;
    }
    public String toString() { return Translations.translateWith(SupportedLocale.current(), fullNameKey); }
}
