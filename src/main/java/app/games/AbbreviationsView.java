/*
 * Builds a list that gives, for each game setting, its translated label, a dimmed colon and its
 * right-aligned translated description. AbbreviationsView only wraps an AbbreviationsViewBase
 * delegate. The base's TYPE key hands out an AbbreviationsViewCreator, whose resolve2 makes an
 * AbbreviationsViewImpl, and AbbreviationsViewFactory ties that resolver back to the same key.
 * Callers drive the view by calling render with the current settings, which replaces all rows each
 * time.
 */
package app.games;

import app.widget2.ContainerWidget;
import app.util.CommonUtils;
import app.layout2.WeightedLinearLayout;
import markup.Translations;
import app.menu3.TextElement;
import gamesetup.FlagSettings;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.Widget;

/**
  An informational panel summarizing game abbreviations.
  */
public final class AbbreviationsView extends ViewDelegate
{
  // API.

  public AbbreviationsView(AbbreviationsViewBase b) { super(b); }



  // Implementation.

  public abstract static class AbbreviationsViewFactory implements Resolver
  {
    /**
     * Returning the base's TYPE ties subclass resolvers to the key whose createResolver produces
     * them.
     */
    @Override public final Lookup.TypeKey getType()
      { return AbbreviationsViewBase.TYPE; }
  }



  /** The render-only view state. */

  public abstract static class AbbreviationsViewBase extends ChildLookup
  {
    // Static.

    public static final Lookup.TypeKey TYPE = new Lookup.TypeKey()
    {
      @Override
      public final Resolver createResolver()
        { return new AbbreviationsViewCreator(); }
    };



    // API.

    public abstract void render(FlagSettings i);

    public AbbreviationsViewBase(Cache a)
      { super(a); }
  }



  /** Lists the label and description of each game option. */

  public static final class AbbreviationsViewImpl extends AbbreviationsViewBase
  {
    // State.

    public final WeightedLinearLayout list = Layouts.verticalBoxWithGap(32);


    
    // API.

    @Override public final void render(FlagSettings   i)
    {
      // Clearing first means a second render with the same settings leaves one set of rows, not
      // two.
      list.removeAllChildren();
      // A null settings object or a null array leaves the list empty, and so does an empty array.
      if (null != i && null != i.settings)
        for (int n = 0, count = i.settings.length; n < count; ++n)
        {
          FlagSettings.Setting bo = i.settings[n];
          StyleParser skin;
          TextElement tooltip;
          // Each row puts height-1 spacers above and below a horizontal box. Every text element
          // gets its own resolveType result, and tooltip is captured so alignRight receives the
          // description element it wraps.
          list.addLastChild(
            new Layouts.VerticalSpannedBox("...", new Widget[] {
              Layouts.spacerHeight(1),
              new Layouts.HorizontalSpannedBox("..-", new Widget[] {
                new TextElement(CommonUtils.createSecond(skin = resolveType(), skin),
                  Translations.translate(bo.label)),
                Layouts.dimmedBox(new TextElement(
                  CommonUtils.createSecond(skin = resolveType(), skin), ": ")),
                androidx.activity.result.ScreenHelpers.alignRight(tooltip = new TextElement(
                  CommonUtils.createSecond(skin = resolveType(), skin),
                  Translations.translate(bo.description)), tooltip)
              }), 
              Layouts.spacerHeight(1)
            }), false
          );
        }
    }

    /**
     * Makes the rows built by render the view's target container.
     */
    @Override public final ContainerWidget getTarget() { return list; }



    public AbbreviationsViewImpl(Cache c) { super(c); }
  }
}
