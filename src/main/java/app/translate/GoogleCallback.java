/*
 * Pulls the translated text out of a Google Translate response by plain string search and hands it
 * to the wrapped callback, wrapping failures in an IoException.
 */
package app.translate;

import app.error.IoException;
import app.log2.Log2;
import app.render4.Callback;

public final class GoogleCallback extends Callback<String> {
  public final Callback<String> callback;

  @Override
  public final void onSuccess(String result) {
    int i, j;
    Log2.traceValue(result, "Translation Result (Google Translate)={0}");
    // Adding 19 skips the marker "translatedText": " itself; the end is one character before the
    // next line break after it.
    i = result.indexOf("\"translatedText\": \"") + 19;
    j = result.indexOf("\n", i) - 1;
    result = result.substring(i, j);
    callback.onSuccess(result);
  }

  public GoogleCallback(Callback<String> success) {
    super();
    this.callback = success;
  }

  @Override
  public final void onFailure(Exception exception) {
    callback.onFailure(
        new IoException(
            exception,
            "Google Translate: error obtaining translation."));
  }
}
