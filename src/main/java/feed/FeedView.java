package feed;

import app.ids.Identified;
import app.layout2.WeightedLinearLayout;
import app.ui4.TextLabel;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Feed of a record, shown by the feed panel it wraps; the panel is bound to the record on
 * construction and rebuilds its rows on refresh.
 */
public final class FeedView<T extends Identified> extends ViewDelegate<FeedView.FeedPanel> {
    public final T record;

    public FeedView(FeedPanel panel, T record) {
        super(panel);
        this.record = record;
        panel.bind(record);
    }

    /**
     * Contract of the feed panel; TYPE resolves to a FeedFactory.
     */
    public static abstract class FeedPanel extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new FeedFactory();
            }
        };

        public FeedPanel(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(Identified record);

        public abstract void refresh();
    }

    /**
     * Builds a FeedList for the feed panel key.
     */
    public static final class FeedFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return FeedPanel.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new FeedList(cache);
        }
    }

    /**
     * The rows of the feed in a vertical box; with no record bound it shows n/a.
     */
    public static final class FeedList extends FeedPanel {
        public final WeightedLinearLayout rows;
        public final TextLabel naLabel;
        public Identified record;

        public FeedList(Resolvers.Cache cache) {
            super(cache);
            this.rows = Layouts.verticalBoxWithGap(8);
            this.naLabel = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), Translations.translate("na[i18n]: " + "n/a"));
        }

        @Override
        public final void bind(Identified record) {
            this.record = record;
        }

        @Override
        public final void refresh() {
            this.rows.removeAllChildren();
            if (this.record == null) {
                this.rows.addLastChild(this.naLabel, true);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.rows;
        }
    }
}
