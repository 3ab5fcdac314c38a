/*
 * Final stage of the Microsoft chain: cuts the translated text out of the JSON response and
 * delivers it, unescaped, to the caller's callback held by the token stage.
 */
package app.translate;

import app.error.IoException;
import app.log2.Log2;
import app.render4.Callback;
import markup.TextUtils2;

public final class MicrosoftResultCallback extends Callback<String> {
  public final MicrosoftTokenCallback parent;

  public MicrosoftResultCallback(MicrosoftTokenCallback parent) {
    super();
    this.parent = parent;
  }

  @Override
  public final void onSuccess(String result) {
    int i, j;
    Log2.traceValue(result, "Translation Result (Microsoft Azure)={0}");
    try {
      // Adding 8 skips the marker "text":" itself; the text ends at the last marker that opens the
      // "to" field, and any exception while slicing is reported with the raw response.
      i = TextUtils2.indexOfOrEnd(0, result, "\"text\":\"") + 8;
      j = result.lastIndexOf("\",\"to\":\"", result.length() - 1);
      parent.callback.onSuccess(MyMemoryCallback.unescape(result.substring(i, j)));
    } catch (Exception e) {
      parent.callback.onFailure(
          new IoException(
              e,
              "Microsoft Azure/Error parsing \"" +
                  result +
                  "\"."));
    }
  }

  @Override
  public final void onFailure(Exception exception) {
    parent.callback.onFailure(
        new IoException(
            exception,
            "Microsoft Azure: Error obtaining result."));
  }
}
