/*
 * Checks that MessageFormatter fills numbered placeholders, with keyed arguments translated
 * through the current Translator, and that it picks plural branches by count. The first test
 * installs a German bundle as Translator.Current. The After method then restores the empty
 * translator, so the German bundle does not carry over into other tests.
 */
package app.i18n;

import static org.junit.Assert.assertEquals;

import app.locale.SupportedLocale;
import app.store2.PropertyMap;
import org.junit.After;
import org.junit.Test;

public class MessageFormatterTest {

    @After
    public void restoreTranslator() {
        Translator.Current.current = Translator.EMPTY;
    }

    @Test
    public void translatesTheMessageAndItsKeyedArguments() {
        final SupportedLocale german = SupportedLocale.parse("de");
        // The bundle maps the keys found and sword to German texts.
        final Translator t = Translator.combine(new BundleProperties(german, PropertyMap.parse("found=Gefunden: {0} ({1})\nsword=Schwert"), 100));
        Translator.Current.current = t;
        final FormattableMessage message = new FormattableMessage("found[i18n]: Found: {0} ({1})", "sword[i18n]: sword", "x2");
        // With the German locale, both the message and its keyed argument resolve through the
        // bundle, while "x2" has no key and is inserted as it is.
        assertEquals("Gefunden: Schwert (x2)", MessageFormatter.format(german, t.translate(german, message.key), message.args));
        // With a null locale, the text after each key's colon is used, which gives the English
        // form.
        assertEquals("Found: sword (x2)", MessageFormatter.format(null, t.translate(null, message.key), message.args));
    }

    @Test
    public void pluralPlaceholderPicksTheBranchForTheCount() {
        final String votes = "{0} ({1, plural, one{# Vote}, other{# Votes}})";
        // A count of 1 picks the one branch, and # prints the count itself.
        assertEquals("4.5 (1 Vote)", MessageFormatter.format(SupportedLocale.ENGLISH, votes, "4.5", 1));
        assertEquals("4.5 (3 Votes)", MessageFormatter.format(SupportedLocale.ENGLISH, votes, "4.5", 3));
    }
}
