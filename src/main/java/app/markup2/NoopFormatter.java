/*
 * Formats with BaseFormatter's behaviour unchanged; acquire and release do nothing.
 */
package app.markup2;

public final class NoopFormatter extends MarkupFormatter.BaseFormatter implements MarkupFormatter {

  @Override
  public void acquire() {}

  @Override
  public void release() {}
}
