/*
 * Server-side error with kind 2, which ErrorSerializer reads back as a ServerException; static
 * helpers turn other throwables into one.
 */
package app.error;

import app.i18n.FormattableMessage;

public final class ServerException extends SerializableException {

    public ServerException(FormattableMessage detail) {
        super(detail);
    }

    public static ServerException wrap(Exception e) {

        // An existing ServerException is returned as it is, keeping its own key and arguments.
        if (e instanceof ServerException) {
            return ((ServerException) e);
        }
        String key;
        Object[] values = null;

        // A MessageException lends its key and arguments, so the wrapper formats from the same
        // translation key.
        if (e instanceof MessageException) {
            key = ((MessageException) e).detail.key;
            values = ((MessageException) e).detail.args;
        } else {
            // Other exceptions use their message as the key, then toString, then a fixed
            // multi-language fallback; values stay null.
            key = e.getMessage();
            if (key == null) {
                key = e.toString();
            }
            if (key == null) {
                key = "[i18nx]: Error [de]: Fehler [fr]: Erreur [it]: Errore [es]: Error [pt]: Erro [zh]: \u9519\u8bef [ja]: \u30a8\u30e9\u30fc [ko]: \uc624\ub958 [ru]: \u043e\u0448\u0438\u0431\u043a\u0430";
            }
        }

        return new ServerException(key, e, values);
    }

    public static ServerException of(String translationKey, Throwable cause, Object... args) {
        // A ServerException cause is returned itself, so the given key and arguments are dropped.
        if (cause instanceof ServerException) {
            return ((ServerException) cause);
        }
        return new ServerException(translationKey, cause, args);
    }

    public ServerException(Throwable cause, String translationKey) {
        super(cause, translationKey);
    }

    public ServerException(String translationKey, Object... values) {
        super(translationKey, values);
    }

    public ServerException(String key) {
        super(key);
    }

    public ServerException(String translationKey, Throwable cause, Object... args) {
        super(translationKey, cause, args);
    }

    @Override
    public final byte getKind() {
        return 2;
    }
}
