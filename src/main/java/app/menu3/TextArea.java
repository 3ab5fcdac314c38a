/*
 * TextField subclass drawn with an OutlinedTextFieldView whose host is read as a
 * MonoParamController. It always reports single-line, and setStyle swaps in a fresh
 * OutlinedTextFieldView built from the given StyleParser. Its constructors start from empty text
 * unless a text is passed.
 */
package app.menu3;

import app.advice.OutlinedTextFieldView;
import app.control.MonoParamController;
import app.control.ParamController;
import app.font.StyleParser;
import app.layout3.Element;
import app.layout3.UiProvider;
import app.city.ConstantNames;

public class TextArea
extends TextField {

  public TextArea(Object o) {
    // Starts empty with a width of 64.
    super(ConstantNames.newList((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), "", 64);
  }

  public TextArea() {
    this(ConstantNames.newList((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance));
  }

  public TextArea(int width) {
    this(ConstantNames.newList((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), width);
  }

  public TextArea(OutlinedTextFieldView appearance) {
    // Without an explicit width, the field gets Integer.MAX_VALUE.
    super(appearance, "", Integer.MAX_VALUE);
  }

  public TextArea(OutlinedTextFieldView appearance, CharSequence text, int width) {
    super(appearance, text, width);
  }

  public TextArea(OutlinedTextFieldView appearance, int width) {
    super(appearance, "", width);
  }

  @Override
  public final ParamController getHost2() {
    return (MonoParamController)this.host;
  }

  @Override
  public final MonoParamController getHost() {
    return (MonoParamController)this.host;
  }

  /**
   * Final, so subclasses can't make a TextArea multi-line.
   */
  @Override
  public final boolean isMultiLine() {
    return false;
  }

  @Override
  public final void setStyle(UiProvider appearance) {
    StyleParser data = (StyleParser)appearance;
    this.replaceHost(new OutlinedTextFieldView<>(data));
  }

  /**
   * Empties the field.
   */
  public final void clear() {
    // Hands null to setText.
    this.setText(null);
  }
}
