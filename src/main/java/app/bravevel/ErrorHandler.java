/*
 * Callback for reporting an exception raised while loading a file.
 */
package app.bravevel;

public interface ErrorHandler
{
    public abstract void handleError(final Exception error);
}
