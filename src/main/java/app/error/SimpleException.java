/*
 * Plain checked error holding a translation key and an optional cause, without format arguments.
 */
package app.error;

/**
 * Checked exception with a localizable message.
 */

public final class SimpleException extends MessageException {
  public SimpleException(String translationKey) {
    super(translationKey, (Object[]) null);
  }

  public SimpleException(Throwable cause, String translationKey) {
    super(translationKey, cause, (Object[]) null);
  }
}
