/*
 * Unchecked exception that carries only a message.
 */
package app.value;

public final class WrappedRuntimeException extends RuntimeException {

    public WrappedRuntimeException(final String msg) {
        super(msg);
    }
}
