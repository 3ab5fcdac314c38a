/*
 * Builds a rating-adjustment dialog whose content lists one summary per rating record. The
 * constructor gets the content delegate from the shared resolver cache through
 * RatingDialogBase.FACTORY, whose resolver is a RatingDialogFactory that creates a
 * RatingDialogContent. It then hands that content a DialogOwnerRef pointing back to the dialog.
 * Callers pass records to showRatings, which rebuilds the list, and drawing is forwarded to the
 * content's TextMenu.
 */
package app.ranking2;

import app.daemon.ManagerSet;
import ui.menu.TextMenu;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.session4.LinkedRecord;
import markup.Translations;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;

public final class RatingDialog extends PainterDelegate {
    public RatingDialogListener listener;

    public interface RatingDialogListener {
    }

    ;

    public static final class RatingDialogContent extends RatingDialogBase {
        public RatingDialogBaseListener owner;
        public final WeightedLinearLayout ratingList;
        public final TextMenu menu;

        public RatingDialogContent(Resolvers.Cache cache) {
            super(cache);
            // The body stacks the instruction text, a spacer added with the true flag, and the
            // rating list, each 8 units apart.
            WeightedLinearLayout body = Layouts.verticalBoxWithGap(8);
            StyleParser textStyle;
            body.addLastChild(Layouts.withPadding(8, new TextElement(CommonUtils.createSecond(textStyle = resolveType(), textStyle), Translations.translate("RatingSelectNewETC[i18n]: Select the new rating to apply to the user."))), false);
            body.addLastChild(Layouts.spacer(), true);
            ratingList = Layouts.verticalBoxWithGap(8);
            body.addLastChild(ratingList, false);
            StyleParser menuStyle;
            menu = new TextMenu(CommonUtils.createFourth(menuStyle = resolveType(), menuStyle), null, null, null);
            menu.title = Translations.translate("AdjustRating[i18n]: Adjust Rating");
            // The menu wraps the whole body in a fixed 450 by 420 cell.
            menu.setContentView(Layouts.fixedWidthCell(450, 420, body));
        }

        @Override
        public final void showRatings(ManagerSet _manager, LinkedRecord[] _ratings) {
            // Clearing first makes a repeated call replace the summaries rather than append to
            // them; an empty array leaves the list empty.
            ratingList.removeAllChildren();

            for (int i = 0; i < _ratings.length; ++i) {
                RatingSummary.RatingSummaryBase summaryBase;
                // Each summary's view state is resolved from this lookup and bound to the manager
                // and the matching record, so summaries appear in array order.
                RatingSummary summary = new RatingSummary(summaryBase = (RatingSummary.RatingSummaryBase) resolve(RatingSummary.RatingSummaryBase.FACTORY));
                summaryBase.bind(_manager, _ratings[i]);
                summary.listener = new RatingSummary.RatingSummaryListener() {
                };
                ratingList.addLastChild(Layouts.withPadding(8, summary), false);
            }

        }

        @Override
        public final void draw(Widget context, int i, int j) {
            // Only the menu is drawn; the body reaches the screen as the menu's content view.
            context.drawSelf(menu);
        }

        @Override
        public final void setOwner(DialogOwnerRef _owner) {
            owner = _owner;
        }
    }

    ;

    public abstract static class RatingDialogType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RatingDialogBase.FACTORY;
        }
    }

    public abstract static class RatingDialogBase extends DrawLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RatingDialogFactory();
            }
        };

        public abstract void showRatings(ManagerSet _manager, LinkedRecord[] _ratings);

        public abstract void setOwner(DialogOwnerRef _owner);

        public RatingDialogBase(Resolvers.Cache cache) {
            super(cache);
        }

        public interface RatingDialogBaseListener {
        }

        ;
    }

    ;

    public RatingDialog() {
        // The content delegate comes from the shared cache, and it is linked back to this dialog
        // right after the super call.
        super((RatingDialogBase) Resolvers.sharedCache.get(RatingDialogBase.FACTORY));
        ((RatingDialogBase) super.delegate).setOwner(new DialogOwnerRef(this));
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        // Returns the delegate typed as the dialog's base, so callers can cast it to
        // RatingDialogBase.
        return (RatingDialogBase) delegate;
    }
}
