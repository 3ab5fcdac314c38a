package app.error;

/**
 * Unchecked exception for a case the code does not handle.
 */
public final class NotImplementedException extends RuntimeException {

  public NotImplementedException(String message) {
    super(message);
  }
}
