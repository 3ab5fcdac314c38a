/*
 * Describes the Google backend for selection and persistence, and builds a web link that
 * auto-detects the source and targets the default locale's language.
 */
package app.translate;

import app.locale.SupportedLocale;

import com.android.billingclient.api.ClientHelpers;

public final class GoogleType extends TranslationService.TypeDescriptor {
  public GoogleType() {
    super("Google", "Google Translate");
  }

  @Override
  public final String buildWebUrl(String text) {
    return "http://translate.google.com/#auto/" + SupportedLocale.getDefault().language + "/" +
        ClientHelpers.urlEncode(text, true);
  }
}
