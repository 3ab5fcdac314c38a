/*
 * TextField subclass drawn with a FilledTextFieldView whose host is read as a
 * StereoParamController. Its constructors differ only in the view and the width passed to
 * TextField, always with empty initial text.
 */
package app.menu3;

import app.advice.FilledTextFieldView;
import app.control.StereoParamController;
import app.control.ParamController;
import app.font.StyleParser;
import app.layout3.Element;
import app.layout3.UiProvider;
import app.menu3.TextField.Filter;
import app.ui8.TableWidget;

public class EditField
extends TextField {
  
  public EditField(int width) {
    this(new FilledTextFieldView((StyleParser) UiProvider.Holder.instance), width);
  }

  public EditField(FilledTextFieldView appearance, Filter filter) {
    // Uses a width of 256.
    super(appearance, "", 256);
  }

  public EditField(FilledTextFieldView appearance, Object filter) {
    // Uses Integer.MAX_VALUE as the width.
    super(appearance, "", Integer.MAX_VALUE);
  }

  public EditField(FilledTextFieldView appearance) {
    this(appearance, (Object) null);
  }

  public EditField(FilledTextFieldView appearance, int width) {
    super(appearance, "", width);
  }

  @Override
  public final ParamController getHost2() {
    return (StereoParamController)this.host;
  }

  @Override
  public final StereoParamController getHost() {
    return (StereoParamController)this.host;
  }

  @Override
  public final void setStyle(UiProvider appearance) {
    StyleParser data = (StyleParser)appearance;
    // Swaps in a fresh FilledTextFieldView built from the given StyleParser.
    this.replaceHost(new FilledTextFieldView<>(data));
  }

  @Override
  public boolean isMultiLine() {
    // True for every EditField except one that is also a TableWidget.
    return !(this instanceof TableWidget);
  }
}
