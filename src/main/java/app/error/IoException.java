/*
 * I/O failure built from a translation key, optionally with a cause.
 */
package app.error;

/**
 * Checked I/O failure with a localizable message.
 */

public final class IoException extends MessageException {

  public IoException(String message) {
    super(message, (Object[]) null);
  }

  /**
   * An IoException passes through unchanged; anything else becomes the cause of a new one keyed
   * I/O Error.
   */
  public static IoException wrap(Throwable ex) {
    if (ex instanceof IoException) {
      return (IoException) ex;
    }
    return new IoException(ex, "I/O Error");
  }

  public IoException(Throwable cause, String message) {
    super(message, cause, (Object[]) null);
  }
}
