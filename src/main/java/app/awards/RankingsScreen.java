package app.awards;

import achievements.GameSettings;
import app.widget2.ContainerWidget;
import app.advice.LabelWidget;
import app.advice.TextBlock;
import app.advice.PopupWidget;
import app.advice.LabelView;
import app.city.ConstantNames;
import app.clan.VictoryQuery;
import app.layout3.UiProvider;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.decor.BitmapSprite;
import text.animation.AnimatedText;
import app.font.StyleParser;
import glyphs.ShapeNode;
import glyphs.GlyphFactory;
import app.ids.Level;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.PlainText;
import app.menu3.ToolBar;
import app.runtime.AppRegistry;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.BaseWidget;
import app.widget2.Widget;
import game.mark.MarkLoader;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import ui.layout.Orientation;

/**
 * Shows the victory rankings of a selectable category
 */
public final class RankingsScreen extends ViewDelegate
{
    /**
     * View of the victory rankings, loaded through the mark loader of the given manager set.
     */
    public RankingsScreen(RankingsScreenType delegate, ManagerSet manager)
    {
        super(delegate);

        // The manager set must be a ManagerSetImpl or the cast fails.
        MarkLoader provider = ((ManagerSetImpl)manager).network.markLoader;

        // Listener for download events from seeing a row be clicked
        delegate.setRowListener(new DownloadListener(this));

        // The row listener is set before setRankings, because setRankings already starts the first
        // query.
        delegate.setRankings(provider);
    }

    /**
     * The page building the rankings ui
     */
    public static final class RankingsScreenPage extends RankingsScreenType
    {
        /**
         * Callback for viewing a row
         */
        public RowHandler rowListener;

        /**
         * Used for to downloading/refreshing buttons
         */
        public MarkLoader rankings;

        /**
         * Main content
         */
        public final WeightedLinearLayout contentList = Layouts.verticalBoxWithGap(2);

        /**
         * Pick one of our built in categories
         */
        public final Dropdown2 selector;

        /**
         * The rank refresh function
         */
        public final Dropdown refreshButton;

        /**
         * Holds the loading view, the error or the results
         */
        public final WeightedLinearLayout statusList;

        /**
         * Shown while the rankings are loading
         */
        public final PlainText loadingView;

        /**
         * Constructor
         */
        public RankingsScreenPage(Cache parent)
        {
            super(parent);

            StyleParser style = this.resolveType();

            // Build the category menu
            PopupWidget selectStyle = ConstantNames.newSet(style, style);
            String prompt = androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), "...");
            // Category selector built with a limit of 8.
            this.selector = new Dropdown2(selectStyle, prompt, 8);

            // Dropdown widget for rank.
            this.selector.listener = new ProgressListener(this);

            // Index -1 adds the heading option
            for(int i = -1; i < GameSettings.RESULT_CATEGORIES.labels.length; i++)
            {
                // Index -1 yields the heading, so the selector's index is one more than the
                // category index.
                Level level = GameSettings.RESULT_CATEGORIES.levelAt(i);

                final String id = Translations.translate(GameSettings.RESULT_CATEGORIES.labelFor(level));

                CharSequence label = id;

                // Option heading
                if(i < 0) {
                    // Only the heading is parsed as an option heading; real categories keep the
                    // plain translated label.
                    label = MarkupUtils.parseOptionH(id);
                }

                this.selector.addItem(label, null, null);
            }

            //
            // Status label
            //

            StyleParser skin = (StyleParser)UiProvider.Holder.instance;
            LabelView textStyle = CommonUtils.createSecond(skin, skin);
            textStyle.gravity = ((StyleParser)UiProvider.Holder.instance).getTextColor();

            String[] frames = TextUtils2.toStringArray(AnimatedText.SHIFT_RIGHT);

            // The loading animation uses the frames at 100 ms per frame.
            CharSequence animation = MarkupUtils.sanitize(AnimatedText.cycle(frames, 100L));

            FilteredTextView statusLabel = new FilteredTextView(this, textStyle, animation);

            //
            // Download button
            //

            ShapeNode downloadGlyph = GlyphFactory.createGlyph('\u21e9', 16.0F, 16.0F);
            // Download and info icons share the same colour value.
            BitmapSprite sprite = new BitmapSprite(downloadGlyph, -4144960);

            LabelWidget buttonStyle = this.resolveType().createLabelWidget();
            Dropdown button = new Dropdown(buttonStyle, null, sprite);
            BaseWidget content = button;
            this.refreshButton = button;

            // The refresh button downloads through DownloadAction.
            this.refreshButton.listener = new DownloadAction(this);

            //
            // Info button
            //

            ShapeNode infoGlyph = GlyphFactory.createGlyph('i', 16.0F, 16.0F);
            BitmapSprite infoSprite = new BitmapSprite(infoGlyph, -4144960);

            LabelWidget infoStyle = this.resolveType().createLabelWidget();
            Dropdown infoButton = new Dropdown(infoStyle, null, infoSprite);

            // The info button opens the awards overlay.
            infoButton.listener = new AwardsButtonAction();

            // Rows of the page
            this.statusList = Layouts.verticalBoxWithGap(2);

            // Loading page
            StyleParser loadingSkin = this.resolveType();
            TextBlock progressStyle = CommonUtils.createThird(loadingSkin, loadingSkin);
            String loadingText = androidx.activity.result.ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "...");
            this.loadingView = new PlainText(progressStyle, loadingText);

            // Inner box holds the category and refresh button
            WeightedLinearLayout list = this.contentList;

            // Without download support the refresh button is replaced by a spacer, and the cells
            // layout string must match these six cells.
            Widget[] cells = {
                    Layouts.scrollRow(50, !AppRegistry.getInstance().canOpenFiles() ? Layouts.spacer() : content),
                    Layouts.scrollRow(50, infoButton),
                    Layouts.spacer(),
                    Layouts.alignRight(Layouts.dimmedBox(statusLabel)),
                    Layouts.spacerWidth(5),
                    Layouts.sizedBox(200, 0, this.selector),
            };

            // The box containing the categories and refresh
            list.addLastChild(new Layouts.HorizontalSpannedBox("..-...", cells), false);

            this.contentList.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);

            // Only the status list takes the remaining space.
            this.contentList.addLastChild(this.statusList, true);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final void setRankings(MarkLoader provider)
        {
            // set this here
            this.rankings = provider;

            // Disable refresh
            this.refreshButton.setEnabledState(EnabledState.DISABLED);

            // The refresh button starts disabled; refresh turns it back on only after the query
            // ends.
            this.selector.selectFirst();

            // The first option is selected before refreshing, so the first query uses that entry's
            // category.
            this.refresh();
        }

        /**
         * Requests the data to refresh
         */
        public final void refresh()
        {
            // Disable buttons while refreshing.  The listener gets the result.
            Dropdown2 selector = this.selector;
            // The selector and refresh button stay disabled until RankingsLoadCallback enables
            // them again on success or failure.
            EnabledState disabled = EnabledState.DISABLED;
            selector.setEnabledState(disabled);
            this.refreshButton.setEnabledState(disabled);

            WeightedLinearLayout status = this.statusList;

            status.removeAllChildren();
            // The loading view replaces earlier results or errors.
            status.addLastChild(this.loadingView, true);

            // Index 0 of the selector is the heading option
            Level level = GameSettings.RESULT_CATEGORIES.levelAt((selector.selectedIndex)-1);

            // Downloads a list of all the winners in the given category
            VictoryQuery.queryVictories(new RankingsLoadCallback(this), this.rankings, 100, level);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public final ContainerWidget getTarget()
        {
            return this.contentList;
        }

        /**
         * Set the row handler for the hierarchy
         */
        @Override
        public final void setRowListener(DownloadListener rowListener)
        {
            // Only stores the listener; rows use it later.
            this.rowListener = rowListener;
        }
    }

    /**
     * Factory class for a RankingsScreenPage
     */
    public static abstract class RankingsScreenFactoryBase implements Resolver
    {
        @Override
        public final TypeKey getType()
        {
            // Resolvers built from this base always answer for RankingsScreenType.TYPE.
            return RankingsScreenType.TYPE;
        }
    }

    /**
     * The factory class
     */
    public static abstract class RankingsScreenType extends ChildLookup
    {
        /**
         * Resolvers for the generic resolver
         */
        public static final TypeKey TYPE = new TypeKey()
        {
            /**
             * {@inheritDoc}
             */
            @Override
            public final Resolver createResolver()
            {
                // Each resolver creation yields a new RankingsScreenFactory.
                return new RankingsScreenFactory();
            }
        };

        /**
         * Constructor
         */
        public RankingsScreenType(Cache parent)
        {
            super(parent);
        }

        /**
         * Set the row handler for the hierarchy
         */
        public abstract void setRowListener(DownloadListener rowListener);

        /**
         * Setting rankings for the data
         */
        public abstract void setRankings(MarkLoader provider);

        /**
         * Callback to be notified of user attempting to view a result row
         */
        public interface RowHandler
        {
        }
    }
}
