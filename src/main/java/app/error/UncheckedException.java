/*
 * Runtime exception with the usual message and cause constructors.
 */
package app.error;

/**
 * Unchecked application exception.
 */

public final class UncheckedException extends RuntimeException {

  public UncheckedException() {
  }

  public UncheckedException(String message, Throwable cause) {
    super(message, cause);
  }

  public UncheckedException(String message) {
    super(message);
  }

  public UncheckedException(Exception cause) {
    super(cause);
  }

  /**
   * Same as the message-and-cause constructor, with the arguments in reversed order.
   */
  public UncheckedException(Throwable cause, String message) {
    super(message, cause);
  }
}
