/*
 * Names the MyMemory service and builds its website link, which puts the default locale's language
 * code on both sides of an Autodetect segment and ends with the URL-encoded text.
 */
package app.translate;

import app.locale.SupportedLocale;
import com.android.billingclient.api.ClientHelpers;

public final class MyMemoryDescriptor extends TranslationService.TypeDescriptor {
  public MyMemoryDescriptor() {
    super("MyMemory", "MyMemory (Translate)");
  }
  @Override public final String buildWebUrl(final String text) {
    final String langCode = SupportedLocale.getDefault().language.code;
    return "https://mymemory.translated.net/" + langCode + "/Autodetect/" + langCode + "/" + ClientHelpers.urlEncode(text, true);
  }
}
