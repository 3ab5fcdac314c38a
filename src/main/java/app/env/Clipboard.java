package app.env;

import app.platform2.StringValueProvider;

/**
 * The system clipboard: its current content, and text put on it or read from it.
 */
public abstract class Clipboard {

  /** The current content; null when the clipboard is empty. */
  public abstract Side getContents();

  public abstract void setContents(Side contents);

  /** True when the clipboard holds a content of the given kind. */
  public abstract boolean hasContent(Side.Kind kind);

  /** The text on the clipboard; null when it holds no text. */
  public final String getText() {
    Side contents = getContents();
    return contents != null ? (String) contents.get(Side.Kind.STRING) : null;
  }

  public final void setText(final String text) {
    setContents(new StringValueProvider(text));
  }
}
