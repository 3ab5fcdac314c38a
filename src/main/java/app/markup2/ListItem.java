/*
 * A single list entry whose text, spans and rendered form come from BaseFormatter;
 * ListFormatter.applyMarkers fills marker.
 */
package app.markup2;

public final class ListItem extends MarkupFormatter.BaseFormatter {

  public CharSequence marker;

  @Override
  public void acquire() {}

  @Override
  public void release() {}

  public static ListItem fromText(String phrase) {
    ListItem listItem = new ListItem();
    if (phrase != null) {
      listItem.setText(phrase);
    }
    return listItem;
  }
}
