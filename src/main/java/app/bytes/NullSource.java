/*
 * Source base with a null delegate; subclasses must override each method they use.
 */
package app.bytes;

public abstract class NullSource extends DelegatingByteSource<NullSource> {
  protected NullSource() {
    super(null);
  }
}
