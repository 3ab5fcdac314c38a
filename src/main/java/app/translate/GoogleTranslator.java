/*
 * Translates one string through the Google Translate REST endpoint using an API key. doTranslate
 * normalizes the language tags and returns the input unchanged when source and target languages
 * match; otherwise it issues a GET whose response GoogleCallback parses. The API key is the only
 * persisted state, written and read by a version-1 serializer that is created when the class
 * initializes.
 */
package app.translate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.http.HttpHelper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.render4.Callback;

import java.net.URLEncoder;

/** Google Cloud Translation Service. */
public final class GoogleTranslator extends TranslationService {
  static {
    new Serializer() {
      @Override
      public final void writeObject(ControlWriter out, Object obj) {
        out.writeString(((GoogleTranslator)obj).apiKey);
      }
      @Override
      public final Object readObject(LookaheadReader in, int version) {
        return new GoogleTranslator(in.readString());
      }
      @Override
      public final int version() { return 1; }
    };
  }
  public final String apiKey;

  public static final GoogleType TYPE = new GoogleType();

  public GoogleTranslator(String apiKey) {
    super();
    this.apiKey = apiKey;
  }

  @Override
  public final void doTranslate(
      final Callback<String> success, 
      String text, 
      SupportedLocale from, 
      SupportedLocale to, 
      boolean full) {
    try {
      String url;
      // let the service detect the source language
      if (full) {
        // With full set the source is dropped, so no source parameter is sent and the
        // same-language shortcut below cannot apply.
        from = null;
      }
      String languageFrom = from != null ? from.toLanguageTag() : null;
      // The service is sent "zh-CN" for a plain Chinese tag; a null target defaults to English.
      if ("zh".equals(languageFrom)) {
        languageFrom = "zh-CN";
      }
      String languageTo = to != null ? to.toLanguageTag() : SupportedLocale.ENGLISH.toLanguageTag();
      if ("zh".equals(languageTo)) {
        languageTo = "zh-CN";
      }
      // same language: nothing to translate
      if (from != null
          && from.language == (to != null ? to : SupportedLocale.ENGLISH).language) {
        success.onSuccess(text);
        return;
      }
      url = "https://www.googleapis.com/language/translate/v2?key=" + apiKey +
          (from != null ? "&source=" + languageFrom : "") +
          "&target=" + languageTo + 
          "&q=";
      url = url + URLEncoder.encode(text, "UTF-8");
      HttpHelper.get(new GoogleCallback(success), url, null);
    } catch (Exception e) {
      // Any exception before the request, including one from URL encoding, is reported as an
      // encoding error that quotes the text.
      success.onFailure(new IoException("Google Translate: error encoding: \"" + text + "\"."));
    }
  }

  @Override
  public final TypeDescriptor getType() {
    return TYPE;
  }
}
