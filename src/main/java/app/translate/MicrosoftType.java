/*
 * Describes the Microsoft backend and builds a web translator link whose target is the default
 * locale's language, with the text URL-encoded.
 */
package app.translate;

import app.locale.SupportedLocale;

import com.android.billingclient.api.ClientHelpers;

public final class MicrosoftType extends TranslationService.TypeDescriptor {
  public MicrosoftType() {
    super("Microsoft", "Microsoft Translator");
  }

  @Override
  public final String buildWebUrl(String text) {
    return "http://www.bing.com/translator/?to=" + SupportedLocale.getDefault().language + "&text=" +
        ClientHelpers.urlEncode(text, true);
  }
}
