package app.ui5;

import app.view2.Resolvers;

/**
 * Builds text panel views; the second constructor argument is always null.
 */
public final class TextPanelFactory extends TextPanel.TextPanelViewFactory
{
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
   {
      return new TextPanel.TextPanelView(cache, null);
   }
}
