/*
 * Turns a raw MyMemory response string into either a translated string or a failure for the
 * wrapped callback, finding the translatedText field by plain text search rather than with a JSON
 * parser. The extracted value is unquoted, unescaped by unescape, and checked for service warnings
 * that arrive inside the translation itself.
 */
package app.translate;

import app.error.IoException;
import app.log2.Log2;
import app.render4.Callback;
import markup.TextUtils2;

public final class MyMemoryCallback extends Callback<String> {
  private final Callback<String> callback;
  private final String sourceLang, targetLang;
  public MyMemoryCallback(final Callback<String> callback, final String sourceLang, final String targetLang) {
    this.callback = callback;
    this.sourceLang = sourceLang;
    this.targetLang = targetLang;
  }
  /**
   * Transport errors keep the original exception as the cause.
   */
  @Override public final void onFailure(final Exception e) {
    final IoException exc = new IoException(e, "MyMemory Connection Error.");
    callback.onFailure(exc);
  }
  @Override public final void onSuccess(final String text) {
    Log2.traceValue(text, "Translation Result (MyMemory)={0}");
    if (text == null)
      callback.onFailure(new IoException("MyMemory/No translation for '" + sourceLang + "'->'" + targetLang + "' returned, i.e. 'null'-response (MyMemory). Text was \"" + text + "\"."));
    else if (text.contains("\"translatedText\":null"))
      callback.onFailure(new IoException("MyMemory/No translation for '" + sourceLang + "'->'" + targetLang + "' returned, i.e. translated text was 'null' (MyMemory). Text was \"" + text + "\"."));
    else if (!text.contains("translatedText\":\""))
      callback.onFailure(new IoException("MyMemory/No translation for '" + sourceLang + "'->'" + targetLang + "' returned that we can parse (MyMemory): \"" + text + "\"."));
    else {
      try {
        // 17 is the length of the searched marker, so indexBegin points at the first character of
        // the value.
        final int indexBegin = TextUtils2.indexOfOrEnd(0, text, "translatedText\":\"") + 17;
        int indexEnd = indexBegin;
        // Stops at the first quote that is not directly preceded by a backslash, so escaped quotes
        // inside the value are kept. Example: in the value a\"b followed by the closing quote, the
        // quote after a is passed over and the scan stops after b.
        while (text.charAt(indexEnd) != '"' || text.charAt(indexEnd - 1) == '\\')//Find out if '"' or '\"'
          ++indexEnd;
        // Escaped quotes are restored first and doubled backslashes collapsed second, before the
        // remaining escapes go to unescape.
        final String extracted = TextUtils2.replaceAll(TextUtils2.replaceAll(text.substring(indexBegin, indexEnd), "\\\"", "\""), "\\\\", "\\");
        final String result = unescape(extracted);
        // The service reports quota and length problems as the translated text, so these markers
        // become failures instead of results.
        if (result.contains("MYMEMORY WARNING"))
          callback.onFailure(new IoException("MyMemory Warning: \"" + result + "\"."));
        else if (result.contains("QUERY LENGTH LIMIT EXCEDEED"))
          callback.onFailure(new IoException("MyMemory Error: \"" + result + "\"."));
        else
          callback.onSuccess(result);
      }
      catch (final Exception exc) {
        // Any parsing exception, including an index running past the end of the text, becomes a
        // failure that carries the full response.
        callback.onFailure(new IoException(exc, "MyMemory/Error parsing \"" + text + "\"."));
      }
    }
  }
  //Resolves backslash escapes (b, f, n, r, t and 4-digit unicode escapes); any other escaped char is kept as is
  static String unescape(final String text) {
    final StringBuilder builder = new StringBuilder(text.length());
    int i = 0;
    while (i < text.length()) {
      final char c = text.charAt(i);
      if (c == '\\') {
        // A backslash as the last character makes charAt throw; in onSuccess that exception
        // becomes a failure.
        final char escaped = text.charAt(++i);
        switch (escaped) {
          case 'b': builder.append('\b'); break;
          case 'f': builder.append('\f'); break;
          case 'n': builder.append('\n'); break;
          case 'r': builder.append('\r'); break;
          case 't': builder.append('\t'); break;
          case 'u':
            ++i;
            builder.append((char)((hexValue(text.charAt(i)) << 12) + (hexValue(text.charAt(i + 1)) << 8)
                                  + (hexValue(text.charAt(i + 2)) << 4) + hexValue(text.charAt(i + 3)) & 0xffff));
            i += 4;
            // continue skips the shared increment because i already points past the four digits.
            continue;
          default: builder.append(escaped);
        }
      }
      else
        builder.append(c);
      ++i;
    }
    return builder.toString();
  }
  /**
   * Maps one hex digit of either case to a value from 0 to 15; for example, 'B' maps to 11.
   */
  private static int hexValue(final char c) {
    if (c >= '0' && c <= '9')
      return c - '0';
    if (c >= 'a' && c <= 'f')
      return c - 'a' + 10;
    if (c >= 'A' && c <= 'F')
      return c - 'A' + 10;
    return 0;//Invalid digits count as 0
  }
}
