package app.env;

/**
 * One content of the clipboard: a value of one kind, answered for that kind only.
 */
public interface Side {

  Kind kind();

  /** The value when it is of the given kind; null for any other kind. */
  Object get(Kind kind);

  /** The kinds of clipboard content: a bitmap value, or text. */
  public static enum Kind {
    VALUE,
    STRING
  }
}
