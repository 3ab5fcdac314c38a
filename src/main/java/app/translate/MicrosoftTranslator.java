/*
 * Translates through the Microsoft Translator API in two chained requests: doTranslate only
 * fetches an access token with the subscription key, and MicrosoftTokenCallback then issues the
 * translation request. The key is the only persisted state, stored by a version-1 serializer that
 * is created when the class initializes.
 */
package app.translate;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.http.HttpHelper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.render4.Callback;

/** Microsoft Azure Translator Text API. */
public final class MicrosoftTranslator extends TranslationService {
  static {
    new Serializer() {
      @Override
      public final void writeObject(ControlWriter out, Object obj) {
        out.writeString(((MicrosoftTranslator)obj).apiKey);
      }
      @Override
      public final Object readObject(LookaheadReader in, int version) {
        return new MicrosoftTranslator(in.readString());
      }
      @Override
      public final int version() { return 1; }
    };
  }

  public static final MicrosoftType TYPE = new MicrosoftType();

  public final String apiKey;

  public MicrosoftTranslator(String apiKey) {
    super();
    this.apiKey = apiKey;
  }

  @Override
  public final void doTranslate(
      final Callback<String> success, 
      final String text, 
      SupportedLocale from, 
      SupportedLocale to, 
      boolean full) {
    if (full) {
      // With full set the source is cleared, which also disables the same-language shortcut in the
      // token stage.
      from = null;
    }
    // Multiple steps, chained through callbacks
    // 1. Get the auth token
    MicrosoftTokenCallback callback = new MicrosoftTokenCallback(from, to, success, text);
    HttpHelper.HttpMethod method = HttpHelper.HttpMethod.POST;
    HttpHelper.FormParams headers = new HttpHelper.FormParams(3);
    headers.add("Content-Type", "application/json");
    headers.add("Accept", "application/jwt");
    headers.add("Ocp-Apim-Subscription-Key", apiKey);
    // The token request has no query parameters and an empty body; the response string is used
    // directly as the token.
    HttpHelper.execute(
        callback,
        method,
        headers,
        "https://api.cognitive.microsoft.com/sts/v1.0/issueToken",
        null, "");
  }

  @Override
  public final TypeDescriptor getType() {
    return TYPE;
  }
}
