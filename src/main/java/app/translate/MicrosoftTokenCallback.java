/*
 * Second stage of the Microsoft chain: receives the access token, then posts the stored text to
 * the translate endpoint with the token as a Bearer header and hands the response to
 * MicrosoftResultCallback. It keeps the locales, the text and the caller's callback, so the result
 * stage can reach them through its parent field. A failed token request is reported to the caller
 * as an access-token error.
 */
package app.translate;

import app.error.IoException;
import app.http.HttpHelper;
import app.locale.SupportedLocale;
import app.render4.Callback;

public final class MicrosoftTokenCallback extends Callback<String> {
  public final SupportedLocale from, to;
  public final Callback<String> callback;
  public final String text;

  public MicrosoftTokenCallback(
      SupportedLocale from,
      SupportedLocale to,
      Callback<String> success,
      String text) {
    super();
    this.from = from;
    this.to = to;
    this.callback = success;
    this.text = text;
  }

  @Override
  public final void onSuccess(String token) {
    // 2. Now ask for the actual translation
    String languageFrom = from != null ? from.toLanguageTag() : null;
    // Chinese tags are rewritten to the service's own codes, "zh" to "zh-CHS" and "zh-TW" to
    // "zh-CHT"; a null target means English.
    if ("zh".equals(languageFrom)) {
      languageFrom = "zh-CHS";
    }
    if ("zh-TW".equals(languageFrom)) {
      languageFrom = "zh-CHT";
    }
    String languageTo = to != null ? to.toLanguageTag() : SupportedLocale.ENGLISH.toLanguageTag();
    if ("zh".equals(languageTo)) {
      languageTo = "zh-CHS";
    }
    if ("zh-TW".equals(languageTo)) {
      languageTo = "zh-CHT";
    }
    // same language: nothing to translate
    if (from != null
        && from.language == (to != null ? to : SupportedLocale.ENGLISH).language) {
      // This check runs only once a token has arrived, so a token request is made even when the
      // text comes back unchanged.
      callback.onSuccess(text);
      return;
    }
    HttpHelper.FormParams query = new HttpHelper.FormParams(4);
    query.add("api-version", "3.0");
    // A null source, meaning automatic detection, leaves out the from parameter.
    if (languageFrom != null) {
      query.add("from", languageFrom);
    }
    query.add("to", languageTo);
    String text = this.text;
    // The body is a JSON array holding one object whose Text field is the escaped input.
    String post = "[{\n" + "\t\"Text\": \"" + escapeJson(text) + "\"\n" + "}]";
    MicrosoftResultCallback resultCallback = new MicrosoftResultCallback(this);
    HttpHelper.HttpMethod method = HttpHelper.HttpMethod.POST;
    HttpHelper.FormParams headers = new HttpHelper.FormParams(2);
    headers.add("Content-Type", "application/json");
    headers.add("Authorization", "Bearer " + token);
    HttpHelper.execute(
        resultCallback,
        method,
        headers,
        "https://api.cognitive.microsofttranslator.com/translate",
        query.encode(), post);
  }

  /** Escapes a value for use inside a JSON string literal. */
  private static String escapeJson(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder out = new StringBuilder(value.length() + 16);
    for (int i = 0; i < value.length(); i++) {
      char ch = value.charAt(i);
      switch (ch) {
        case '"':
          out.append("\\\"");
          break;
        case '\\':
          out.append("\\\\");
          break;
        case '\n':
          out.append("\\n");
          break;
        case '\r':
          out.append("\\r");
          break;
        case '\t':
          out.append("\\t");
          break;
        default:
          if (ch < 0x20) {
            out.append(String.format("\\u%04x", (int) ch));
          } else {
            out.append(ch);
          }
      }
    }
    return out.toString();
  }

  @Override
  public final void onFailure(Exception exception) {
    callback.onFailure(
        new IoException(
            exception,
            "Microsoft Azure: Error obtaining access token."));
  }
}
