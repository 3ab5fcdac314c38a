package app.ui4;

/**
 * Back reference from the text entry popup content to its TextFieldView.
 */
public final class EditorAdapter {
  public final TextFieldView owner;

  public EditorAdapter(TextFieldView owner) {
    this.owner = owner;
  }
}
