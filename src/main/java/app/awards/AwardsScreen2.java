/*
 * Builds the achievements view from a MapState: a wrap layout of award tiles, a separator toolbar
 * and, when any award was received, a row with a reset button. AwardsScreen2 binds the context
 * right after handing the page to ViewDelegate, and each bind rebuilds the whole list.
 * AwardsScreenFactory creates the page under AwardsScreenType.TYPE. ResetAchievementsAction
 * receives the wrap and the reset row built here, so a confirmed reset can replace the tiles with
 * the empty message.
 */
package app.awards;

import achievements.Award;
import app.widget2.ContainerWidget;
import app.city.ConstantNames;
import app.components.WrapLayoutHandler;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.layout2.WrapLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.settings.MapState;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import markup.Translations;
import ui.layout.Orientation;

public final class AwardsScreen2 extends ViewDelegate
{
    public AwardsScreen2(AwardsScreenType delegate, MapState context)
    {
        super(delegate);

        delegate.bind(context);
    }

    /**
     * The AwardsScreenPage class is responsible for building the
     * ui for each award in a users context.  The context is wrapped by
     * {@link MapState} class which returns which rewards is in context.
     */
    public static final class AwardsScreenPage extends AwardsScreenType
    {
        /**
         * Insets width/height constants
         */
        private final static int INSET = 12;
        private final static int INSET_V = 10;
        /**
         * Half of INSET, so 6.
         */
        private final static int INSET_D = INSET/2;

        /**
         * Table rows
         */
        public final WeightedLinearLayout contentList;

        /**
         * Constructor
         */
        public AwardsScreenPage(Cache parent)
        {
            super(parent);

            this.contentList = Layouts.verticalBoxWithGap(4);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void bind(MapState context)
        {
            WeightedLinearLayout content = this.contentList;

            // Clearing first lets bind run again without stacking old rows; a null context leaves
            // the list empty.
            content.removeAllChildren();

            if(context != null)
            {
                // One column more than there are entries
                int      entries = context.getEntryCount();
                // One column more than the entry count, e.g. 5 entries give 6 columns; entries
                // that get no tile still count toward it.
                int      columns = entries+1;
                WrapLayout wrap0 = new WrapLayout(WrapLayoutHandler.INSTANCE, columns);

                // Adds the wrap layout to the column
                content.addLastChild(wrap0, false);

                // count the awards, count 1 if any
                int count = 0;

                // iterate over the data object
                int i = 0; for(; i < context.getEntryCount(); i++)
                {
                    final Award award = context.getEntryAt(i);

                    // Only entries of type AWARD with a count above zero get a tile; other types
                    // and zero or negative counts are skipped.
                    if(award.type == Award.AwardType.AWARD)
                    {
                        Award.AwardKey key = award.key;

                        long value = context.getCount(key);

                        if(value > 0)
                        {
                            // count works as a flag: it is set to 1 at the first tile and never
                            // raised further, so it only tells whether any tile was added.
                            if(count == 0)
                            {
                                count = 1;
                            }

                            // getCount is read a second time for the tile's value; each tile gets
                            // padding 2.
                            wrap0.addChild(Layouts.withPadding(2, new AwardItem(award, context.getCount(key))));
                        }
                    }
                }

                // With no tile, the wrap instead holds the translated no-achievements message,
                // padded 12, 10, 6, 6.
                if(count == 0)
                {
                    StyleParser style = this.resolveType();
                    wrap0.addChild(Layouts.withPadding4(INSET, INSET_V, INSET_D, INSET_D,
                            Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style, style),
                            Translations.translate("NoAchievementsETC[i18n]: No achievements received.")))));
                }

                StyleParser separatorStyle = this.resolveType();
                // The separator toolbar is added whether or not any award is shown.
                ToolBar menu = new ToolBar(ConstantNames.newQueue(separatorStyle, separatorStyle), Orientation.HORIZONTAL);

                content.addLastChild(menu, false);

                // The reset row exists only when at least one tile was added.
                if(count != 0)
                {
                    WeightedLinearLayout wrap1 = Layouts.verticalBoxWithGap(2);
                    content.addLastChild(wrap1, false);

                    final String label = androidx.activity.result.ScreenHelpers.appendTranslation("Reset[i18n]: Reset", new StringBuilder(), "...");

                    // button for reset menu
                    Dropdown button = new Dropdown(this.resolveType().createLabelWidget(), label, null);
                    // The action gets the page, the context, this row box and the tile wrap, so
                    // after confirmation it can hide the row and replace the tiles.
                    button.listener = new ResetAchievementsAction(this, context, wrap1, wrap0);

                    Widget[] cells = new Widget[2];

                    StyleParser textStyle = this.resolveType();
                    TextElement awardsText = new TextElement(CommonUtils.createSecond(textStyle, textStyle),
                            androidx.activity.result.ScreenHelpers.appendTranslation("Awards[i18n]: Awards", new StringBuilder(), ": "));

                    // Right-aligned label cell beside the reset button cell.
                    cells[0] = androidx.activity.result.ScreenHelpers.alignRight(awardsText, awardsText);
                    // The reset button sits in a scroll row of width 140.
                    cells[1] = Layouts.scrollRow(140, button);

                    // padding for the box
                    wrap1.addLastChild(Layouts.withPadding4(INSET, 0, 0, 0, new Layouts.HorizontalSpannedBox("-.", cells)), false);
                }
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final ContainerWidget getTarget()
        {
            // The vertical box holding the wrap, toolbar and reset row is the page's root widget.
            return this.contentList;
        }
    }

    /**
     * Factory class for a AwardsScreenPage
     */
    public static abstract class AwardsScreenFactoryBase implements Resolver
    {
        @Override
        public final TypeKey getType()
        {
            // Every factory built on this base registers under AwardsScreenType.TYPE.
            return AwardsScreenType.TYPE;
        }
    }

    /**
     * Factory type
     */
    public static abstract class AwardsScreenType extends ChildLookup
    {
        /**
         * Resolvers
         */
        public static final TypeKey TYPE = new TypeKey()
        {
            @Override
            public final Resolver createResolver()
            {
                return new AwardsScreenFactory();
            }
        };

        /**
         * Constructor
         */
        public AwardsScreenType(Cache parent)
        {
            super(parent);
        }

        /**
         * Bind a state object to the new menu
         */
        public abstract void bind(MapState context);
    }
}
