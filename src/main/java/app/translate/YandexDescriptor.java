/*
 * Names the Yandex service and builds its website link from the URL-encoded query and a language
 * pair from English to the default locale's language.
 */
package app.translate;

import app.locale.SupportedLocale;
import com.android.billingclient.api.ClientHelpers;

public final class YandexDescriptor extends TranslationService.TypeDescriptor {
  public YandexDescriptor() {
    super("Yandex", "Yandex.Translate");
  }
  @Override public final String buildWebUrl(final String query) {
    return "https://translate.yandex.com/?text=" + ClientHelpers.urlEncode(query, true) + "&lang=en-" + SupportedLocale.getDefault().language;
  }
}
