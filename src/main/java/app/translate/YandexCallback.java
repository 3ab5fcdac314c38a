/*
 * Pulls the translation out of a Yandex XML response by taking the trimmed text between the first
 * opening text tag and the next closing tag, and wraps transport errors in an IoException for the
 * wrapped callback.
 */
package app.translate;

import app.error.IoException;
import app.loader.ValueLoadCallback;
import app.log2.Log2;
import app.render4.Callback;

public final class YandexCallback extends Callback<String> {
  private final Callback<String> callback;
  public YandexCallback(final Callback<String> callback) {
    this.callback = callback;
  }
  @Override public final void onFailure(final Exception exc) {
    callback.onFailure(new IoException(exc, "Yandex.Translate: error obtaining translation."));
  }
  @Override public final void onSuccess(final String text) {//<text> + response + </text>
    Log2.traceValue(text, "Translation Result (Yandex.Translate)={0}");
    // 6 is the length of the opening tag, so the search for the closing tag starts at the content.
    final int indexBegin = text.indexOf("<text>") + 6;
    final int indexEnd = text.indexOf("</text>", indexBegin);
    callback.onSuccess(text.substring(indexBegin, indexEnd).trim());
  }
}
