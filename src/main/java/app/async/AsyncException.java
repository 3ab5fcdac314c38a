/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package app.async;

public final class AsyncException  extends RuntimeException
{
     public AsyncException(String message, Throwable cause) 
     {
          super(message, cause);
     }
}
