/*
 * One row of the rating dialog for a single level. RatingSummaryView places a scrollable level
 * title and a rating panel side by side. bind fills the title from the record's owner and passes
 * the record's link to the panel. Views are resolved through FACTORY, whose resolver is
 * RatingSummaryFactory.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.session4.LinkedRecord;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;

/**
 * One level of the rating dialog: the level name beside the rating held in it.
 */
public final class RatingSummary extends ViewDelegate {
    public RatingSummaryListener listener;

    public interface RatingSummaryListener {
    }

    ;

    /**
     * Widget state: the level name takes the spare width, the rating view keeps at least 60.
     */
    public static final class RatingSummaryView extends RatingSummaryBase {
        public final WeightedLinearLayout content = Layouts.horizontalBoxGap(4);
        public final TextElement title;
        public final RatingInfoPanel ratingView;

        public RatingSummaryView() {
            // The view always uses Resolvers.sharedCache, so its style and rating panel are
            // resolved there and not in a caller's cache.
            super(Resolvers.sharedCache);
            StyleParser titleStyle;
            title = new TextElement(CommonUtils.createSecond(titleStyle = resolveType(), titleStyle), null);
            // The title sits in a vertical scroll sized to the title itself, so a long level name
            // scrolls instead of growing the row.
            content.addLastChild(Layouts.fill(Layouts.verticalScroll(title.getSize(), title)), true);
            RatingInfoPanel.RatingInfoBase infoBase;
            // The rating view starts cleared until bind supplies a record.
            ratingView = new RatingInfoPanel(infoBase = (RatingInfoPanel.RatingInfoBase) resolve(RatingInfoPanel.RatingInfoBase.PAGE_TYPE));
            // The base is kept in a local so it can be cleared right after resolution.
            infoBase.clear();
            content.addLastChild(Layouts.sizedBox(60, 0, Layouts.alignCenter(ratingView)), false);
        }

        @Override
        public final void bind(ManagerSet _manager, LinkedRecord _record) {
            // The manager must be a ManagerSetImpl. The owner's name comes from the level cache of
            // its fourth part and is translated first, then sanitized, so the translated text is
            // also sanitized. The panel's delegate must be a RatingInfoBase to take the rating.
            title.setText(MarkupUtils.sanitize(Translations.translate(((ManagerSetImpl) _manager).fourthPart.getDataSource().cache.nameOf(_record.owner))));
            ((RatingInfoPanel.RatingInfoBase) ratingView.delegate).setRating(_record.link);
        }

        @Override
        public final ContainerWidget getTarget() {
            return content;
        }
    }

    /**
     * Subclasses supply only resolve2; getType pins them to RatingSummaryBase.FACTORY.
     */
    public abstract static class RatingSummaryType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RatingSummaryBase.FACTORY;
        }
    }

    /**
     * Contract for summary views: show one record of the given manager's levels.
     */
    public abstract static class RatingSummaryBase extends ChildLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RatingSummaryFactory();
            }
        };

        public abstract void bind(ManagerSet _manager, LinkedRecord _record);

        public RatingSummaryBase(Resolvers.Cache cache) {
            super(cache);
        }
    }

    public RatingSummary(RatingSummaryBase _base) {
        super(_base);
    }
}
