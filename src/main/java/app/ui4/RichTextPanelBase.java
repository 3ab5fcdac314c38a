/*
 * Abstract drawable panel given a title and a rich-text message through setContent; its TYPE key
 * is a RichTextPanelTypeKey, whose resolver is a PageViewFactory.
 */
package app.ui4;

import app.view2.Resolvers.Cache;
import app.view2.PainterDelegate.DrawLookup;
import app.markup.RichText;

public abstract class RichTextPanelBase extends DrawLookup {
  public static final RichTextPanelTypeKey TYPE = new RichTextPanelTypeKey();
  
  public RichTextPanelBase(Cache cache) {
    super(cache);
  }
  
  public abstract void setContent(String title, RichText message);
  
}
