package app.error;

import app.i18n.FormattableMessage;

/**
 * Localized exception that can be serialized; subclasses report their kind.
 * <code>getMessage()</code> formats the message without a locale,
 * <code>toString()</code> formats it for the default locale.
 */

public abstract class SerializableException extends MessageException {

  /**
   * Shared instances; the error serializer hands list-form input to the list serializer.
   */
  public static final ErrorSerializer SERIALIZER = new ErrorSerializer();
  public static final ErrorListSerializer LIST_SERIALIZER = new ErrorListSerializer();

  public SerializableException(String translationKey) {
    // The cast passes a null argument array instead of an empty one.
    super(translationKey, (Object[]) null);
  }

  public SerializableException(Throwable cause, String translationKey) {
    super(translationKey, cause, (Object[]) null);
  }

  public SerializableException(String translationKey, Throwable cause, Object... args) {
    super(translationKey, cause, args);
  }

  public SerializableException(FormattableMessage detail) {
    super(detail);
  }

  public SerializableException(String translationKey, Object... args) {
    super(translationKey, args);
  }

  /**
   * Written to the stream so a reader can rebuild the right subclass: 1 for client, 2 for server.
   */
  public abstract byte getKind();
}
