/*
 * Callback for loading a translator that holds every language: on success it installs that
 * translator and builds one text report of the product text in each locale, then opens it. Each
 * locale's section starts with a banner of asterisks and a header line with the locale key and
 * name on the left and today's date on the right. A load failure is only logged.
 */
package app.keys;

import androidx.activity.result.ScreenHelpers;
import app.i18n.Translator;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.log2.OpenFileHelper;
import app.product.ProductText;
import app.render4.Callback;
import app.time.Session;
import app.util.CommonUtils;
import markup.TextUtils2;

public final class LanguageLoadCallback extends Callback {
	@Override // app.render4.Callback
	public final void onSuccess(Object obj) {
		// Installed first, so the loop below reads locales from Translator.Current.current, the
		// newly loaded translator.
		Translator.Current.install((Translator) obj, null);
		ProductText productTextReporter = ProductText.ProductTextHolder.instance;
		// Formatted once and reused in every locale's header.
		String dateForamted = Session.current().format("{MMM} {D}, {YYYY}");
		String longReport = "";
		for (int i = 0; i < Translator.Current.current.getLocaleCount(); i++) {
			SupportedLocale currentLocale = Translator.Current.current.getLocale(i);
			String languageHeader = TextUtils2.toUpperString(currentLocale.toKey()) + " - " + currentLocale.getDisplayName(null);
			// Padding is 98 minus header length minus date length minus 2, so the header line
			// totals 100 characters before its newline: with a 20-character header and
			// 12-character date, 2 + 20 + 64 + 12 + 2 = 100. After the banner comes a blank line,
			// the rendered product text, then four newlines.
			longReport = ScreenHelpers.withSuffix(ScreenHelpers.withSuffix(ScreenHelpers.withSuffix(ScreenHelpers.withSuffix(CommonUtils.newBuilderWith(ScreenHelpers.withSuffix(ScreenHelpers.withSuffix(ScreenHelpers.withSuffix(longReport, "****************************************************************************************************\n") + "* " + languageHeader + TextUtils2.repeatChar(' ', 98 - languageHeader.length() - dateForamted.length() - 2) + dateForamted + " *\n", "****************************************************************************************************\n"), "\n")).append(productTextReporter.render(currentLocale)).toString(), "\n"), "\n"), "\n"), "\n");
		}
		OpenFileHelper.openFile(longReport);
	}

	@Override // app.render4.Callback
	public final void onFailure(Exception exc) {
		Log2.errorCause("Error loading translator with all languages.", exc);
	}
}
