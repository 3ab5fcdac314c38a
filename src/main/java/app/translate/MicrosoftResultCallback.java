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
      // Takes the text between the first "text" field and the last "to" field; a malformed
      // response fails and is reported with the raw body.
      i = TextUtils2.indexOfOrEnd(0, result, "\"text\":\"") + 8;
      j = result.lastIndexOf("\",\"to\":\"", result.length() - 1);
      parent.callback.onSuccess(unescapeJson(result.substring(i, j)));
    } catch (Exception e) {
      parent.callback.onFailure(
          new IoException(
              e,
              "Microsoft Azure/Error parsing \"" +
                  result +
                  "\"."));
    }
  }

  private static String unescapeJson(String s) {
    StringBuilder sb = new StringBuilder(s.length());
    for (int k = 0; k < s.length(); k++) {
      char c = s.charAt(k);
      if (c != '\\' || k + 1 >= s.length()) {
        sb.append(c);
        continue;
      }
      char n = s.charAt(++k);
      switch (n) {
        case 'n': sb.append('\n'); break;
        case 'r': sb.append('\r'); break;
        case 't': sb.append('\t'); break;
        case 'b': sb.append('\b'); break;
        case 'f': sb.append('\f'); break;
        case 'u':
          sb.append((char) Integer.parseInt(s.substring(k + 1, k + 5), 16));
          k += 4;
          break;
        default: sb.append(n);
      }
    }
    return sb.toString();
  }

  @Override
  public final void onFailure(Exception exception) {
    parent.callback.onFailure(
        new IoException(
            exception,
            "Microsoft Azure: Error obtaining result."));
  }
}
