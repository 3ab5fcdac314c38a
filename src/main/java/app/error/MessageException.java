package app.error;

import app.i18n.FormattableMessage;
import app.i18n.MessageFormatter;
import app.i18n.Translator;
import app.locale.SupportedLocale;

/**
 * Exception carrying a translation key and arguments; its messages are formatted on demand.
 */
public abstract class MessageException extends Exception {

  /**
   * Kept as key plus arguments so each getter can format the message again for its own locale.
   */
  public final FormattableMessage detail;

  public MessageException(String translationKey, Object... args) {
    this(new FormattableMessage(translationKey, args));
  }

  public MessageException(FormattableMessage detail) {
    // The superclass message is formatted once here without a locale; getMessage below formats
    // again on every call.
    super(MessageFormatter.format(null,
      Translator.Current.current.translate(null, detail.key),
      detail.args));
    this.detail = detail;
  }

  public MessageException(String translationKey, Throwable cause, Object... args) {
    super(MessageFormatter.format(null,
      Translator.Current.current.translate(null, translationKey),
      args
    ), cause);
    this.detail = new FormattableMessage(translationKey, args);
  }

  // Always fails; not meant to be called.
  public MessageException() {
    // Throwing null raises a NullPointerException, so no instance can be built through this
    // constructor.
    throw null;
  }

  // message formatted without a locale
  @Override
  public final String getMessage() {

    return MessageFormatter.format(null,
      Translator.Current.current.translate(null, detail.key),
      detail.args);

  }

  // message formatted for the default locale
  @Override
  public final String toString() {

    // toString and getLocalizedMessage follow the default locale, while getMessage stays
    // locale-free.
    SupportedLocale l = SupportedLocale.getDefault();

    return MessageFormatter.format(l,
      Translator.Current.current.translate(l, detail.key),
      detail.args);

  }

  @Override
  public final String getLocalizedMessage() {

    // Delegates so both methods always give the same localized text.
    return toString();

  }

}
