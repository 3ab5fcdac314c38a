/*
 * A size given as width and height, plus an identifying string code.
 */
package display;

public interface CodedSize {
  int width();

  int height();

  String getCode();
}
