package app.ui5;

import app.ui4.TextLabel;
import app.view2.Resolvers;

/**
 * Builds text label views on the given cache.
 */
public final class TextPanelFactory extends TextLabel.LabelFactory
{
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
   {
      return new TextLabel.Label(cache);
   }
}
