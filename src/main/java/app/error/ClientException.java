/*
 * Client-side error built from a message detail; its kind 1 is ErrorSerializer's default when
 * reading.
 */
package app.error;

import app.i18n.FormattableMessage;

public final class ClientException extends SerializableException {

    public ClientException(FormattableMessage detail) {
        super(detail);
    }

    @Override
    public final byte getKind() {
        return 1;
    }
}
