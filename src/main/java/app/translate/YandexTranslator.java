/*
 * Translates through the Yandex HTTP API. It builds a GET URL from the API key, the UTF-8 encoded
 * text and a language pair, then lets YandexCallback parse the reply. Only the API key is
 * serialized.
 */
package app.translate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.http.HttpHelper;
import app.loader.Serializer;
import app.loader.ValueLoadCallback;
import app.locale.SupportedLocale;
import app.render4.Callback;
import geo.Language;
import java.net.URLEncoder;

public final class YandexTranslator extends TranslationService {
  static {
    new Serializer() {
      @Override public final void writeObject(final ControlWriter writer, final Object raw) {
        final YandexTranslator obj = (YandexTranslator)raw;
        writer.writeString(obj.apiKey);
      }
      @Override public final Object readObject(final LookaheadReader reader, final int version) {
        return new YandexTranslator(reader.readString());
      }
      @Override public final int version() {
        return 1;
      }
    };
  }
  public static final YandexDescriptor DESCRIPTOR = new YandexDescriptor();
  @Override public final TypeDescriptor getType() {
    return DESCRIPTOR;
  }
  public final String apiKey;
  /** @param apiKey The API key. */
  public YandexTranslator(final String apiKey) {
    this.apiKey = apiKey;
  }
  @Override public final void doTranslate(final Callback<String> callback, final String text, final SupportedLocale source, final SupportedLocale target, final boolean autoDetect) {
    try {
      // codeFrom stays null under autoDetect or when there is no source, which leaves the source
      // out of the lang parameter; a null target means English.
      final String codeFrom = autoDetect ? null : (source == null ? null : source.language.code);
      final String codeTo = target == null ? Language.EN.code : target.language.code;
      // When source and target share a language, the text is returned unchanged without a request;
      // this shortcut is never taken under autoDetect.
      if (!autoDetect && source != null && source.language == (target == null ? Language.EN : target.language))
        callback.onSuccess(text);
      else {
        final String query = URLEncoder.encode(text, "UTF-8");
        // lang is source-target when a source is known and just the target otherwise. Example: a
        // source with code fr and a null target give lang=fr-en, while autoDetect with target code
        // de gives lang=de.
        final String fullUrl = "https://translate.yandex.net/api/v1.5/tr/translate?key=" + apiKey + "&text=" + query + "&lang=" + (codeFrom != null ? codeFrom + "-" : "") + codeTo + "&format=plain";
        HttpHelper.get(new YandexCallback(callback), fullUrl, null);
      }
    }
    catch (final Exception exc) {
      // Encoding and URL-building exceptions are reported through the callback instead of being
      // thrown.
      callback.onFailure(new IoException("Yandex.Translate: error encoding: \"" + text + "\"."));
    }
  }
}
