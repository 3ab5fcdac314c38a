/*
 * A single-method predicate over a primitive long value.
 */
package color;

public interface LongTest {
  boolean test(long value);
}
