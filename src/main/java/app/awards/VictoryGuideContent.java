/*
 * Builds the victory guide document and hands it to the page callback. Headings and body text are
 * translated with the default locale, while list entries use plain translate. The document holds a
 * title, an overview, a categories section and a purge section. Both lists walk the same three
 * result categories in the same order: the label for null, WIN_GROUP, then GENERAL_GROUP.
 */
package app.awards;

import achievements.GameSettings;
import app.ids.Labels;
import app.locale.SupportedLocale;
import markup.MarkupUtils;
import markup.Translations;
import app.ui4.DocumentLoadCallback;
import app.ui4.PageView;
import app.markup.RichText;

public final class VictoryGuideContent implements PageView.ResultCallback {
    @Override
    public final void onResult(DocumentLoadCallback callback) {
        // The locale is read once and used for every translateWith call below.
        SupportedLocale locale = SupportedLocale.getDefault();
        RichText doc = RichText.create(8, null);
        doc.appendHeading(1, Translations.translateWith(locale, "VictoryTable[i18n]: Victory Table"));
        String overview = Translations.translateWith(locale, "VcitoryTableOverviewETC[i18n]: This document outlines the basic workings of the victory table.");
        doc.appendRaw(overview);
        doc.appendHeading(2, Translations.translateWith(locale, "VictoryCategories[i18n]: Categories"));
        String categories = Translations.translateWith(locale, "VictoryCategoriesETC[i18n]: The games are categorized as follows.");
        doc.appendRaw(categories);
        // Both lists take their category names from this label set, so the two sections name the
        // categories the same way.
        Labels.LabelSet categoryLabels = GameSettings.RESULT_CATEGORIES;
        // Each entry is the wrapped category label, a colon and a description; the entry for
        // labelFor(null) is the one describing non-event games.
        doc.appendList(new String[] {
            MarkupUtils.wrapLine(Translations.translate(categoryLabels.labelFor(null))) + ": " +
                Translations.translate("VictoryGeneralETC[i18n]: rated and unrated games that are not events."),
            MarkupUtils.wrapLine(Translations.translate(categoryLabels.labelFor(GameSettings.WIN_GROUP))) + ": " +
                Translations.translate("VictoryMinorWinETC[i18n]: victory for an official {BOLD}minor{/BOLD} event."),
            MarkupUtils.wrapLine(Translations.translate(categoryLabels.labelFor(GameSettings.GENERAL_GROUP))) + ": " +
                Translations.translate("VictoryMajorWinETC[i18n]: victory for an official {BOLD}major{/BOLD} event.")
        }, 1, 0);
        doc.appendHeading(2, Translations.translateWith(locale, "VictorySystem[i18n]: Victory System"));
        String purgeInfo = Translations.translateWith(locale, "VictorySystemConfigurationETC[i18n]: The victory system is designed to purge old victories from the database as follows.");
        doc.appendRaw(purgeInfo);
        // Entries keep the category order above. translateFormat puts 10 and 90 into the {0} slot,
        // so the first entry reads that entries are deleted after 10 days, with the number in
        // bold.
        doc.appendList(new String[] {
            MarkupUtils.wrapLine(Translations.translate(categoryLabels.labelFor(null))) + ": " +
                Translations.translateFormat("VictoryGeneralPurgeETC[i18n]: Entries are deleted after {BOLD}{0}{/BOLD} days.", 10),
            MarkupUtils.wrapLine(Translations.translate(categoryLabels.labelFor(GameSettings.WIN_GROUP))) + ": " +
                Translations.translateFormat("VictoryMinorWinPurgeETC[i18n]: Entries are deleted after {BOLD}{0}{/BOLD} days.", 90),
            MarkupUtils.wrapLine(Translations.translate(categoryLabels.labelFor(GameSettings.GENERAL_GROUP))) + ": " +
                Translations.translate("VictoryMajorWinPurgeETC[i18n]: History is kept forever.")
        }, 1, 0);
        // The finished document is passed back within the same onResult call.
        callback.accept(doc);
    }
}
