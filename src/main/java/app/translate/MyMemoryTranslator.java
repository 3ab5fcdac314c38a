/*
 * Translates through the MyMemory HTTP API. It first obtains the device's external IP once and
 * caches it in ip, then sends a GET with the text, a two-letter language pair and, when present,
 * the email and IP. The response goes to MyMemoryCallback, which parses it for the caller's
 * callback. Only the email and key are serialized.
 */
package app.translate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.http.HttpHelper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.proxy.ExternalIpFinder;
import app.render4.Callback;

public final class MyMemoryTranslator extends TranslationService {
  static {
    // Writes email and then key; readObject reads them back in that same order.
    new Serializer() {
      @Override public final void writeObject(final ControlWriter writer, final Object raw) {
        final MyMemoryTranslator obj = (MyMemoryTranslator)raw;
        writer.writeString(obj.email);
        writer.writeString(obj.key);
      }
      @Override public final Object readObject(final LookaheadReader reader, final int version) {
        return new MyMemoryTranslator(reader.readString(), reader.readString());
      }
      @Override public final int version() {
        return 1;
      }
    };
  }
  public final String email, key;
  public static final MyMemoryDescriptor DESCRIPTOR = new MyMemoryDescriptor();
  @Override public final TypeDescriptor getType() {
    return DESCRIPTOR;
  }
  public MyMemoryTranslator() {
    this(null, null);
  }
  public MyMemoryTranslator(final String email, final String key) {
    this.email = email;
    this.key = key;
    this.ip = null;
  }
  public String ip;//External IP, fetched once and then reused
  @Override public final void doTranslate(final Callback<String> callback,
                                          final String text, final SupportedLocale source, final SupportedLocale target,
                                          final boolean autoDetect) {
    // The first call fetches the IP and, on success, re-enters doTranslate, which then takes the
    // request branch. A failed lookup fails the translation without sending any request.
    if (ip == null) {
      final SupportedLocale sourceCopy = source, targetCopy = target;
      ExternalIpFinder.tryProviders(0, new Callback<String>() {
        @Override public final void onFailure(final Exception e) {
          callback.onFailure(e);
        }
        @Override public final void onSuccess(final String externalIp) {
          ip = externalIp;
          doTranslate(callback, text, sourceCopy, targetCopy, autoDetect);
        }
      }, false);
    }
    else {
      // A null target counts as English; a null source, or autoDetect, lets the service detect it.
      final String langFrom = (source == null ? SupportedLocale.ENGLISH : source).toLanguageTag();
      final String langTo = (target == null ? SupportedLocale.ENGLISH : target).toLanguageTag();
      // Only the first two letters of a language tag are sent. Example: a null source with target
      // de-DE gives codeFrom Autodetect and codeTo de.
      final String codeFrom = source == null || autoDetect ? "Autodetect" : langFrom.length() > 2 ? langFrom.substring(0, 2) : langFrom;
      final String codeTo = langTo.length() > 2 ? langTo.substring(0, 2) : langTo;
      // Matching codes return the text unchanged without a network call. Autodetect never matches,
      // because codeTo has at most two characters.
      if (codeFrom.equals(codeTo)){
        callback.onSuccess(text);//Shortcut: same language, no translation needed
      }
      else {
        final HttpHelper.FormParams params = new HttpHelper.FormParams(4);
        params.add("q", text);
        // The pair is sent as source and target joined by a vertical bar, for example
        // Autodetect|de.
        params.add("langpair", codeFrom + "|" + codeTo);
        if (email != null)
          params.add("de", email);
        if (ip != null)
          params.add("ip", ip);
        HttpHelper.get(new MyMemoryCallback(callback, codeFrom, codeTo), "https://api.mymemory.translated.net/get", params);
      }
    }
  }
}
