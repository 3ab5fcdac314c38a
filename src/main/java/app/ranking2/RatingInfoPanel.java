/*
 * Groups a delegate wrapper for rating info with its type setup. RatingInfoBase is the abstract
 * contract with setRating and clear; its PAGE_TYPE key creates RatingEntryFactory resolvers, and
 * RatingInfoViewType ties resolvers to that key. RatingInfoView shows a name label and a
 * games-count label side by side: setRating fills both labels, or empties both on null, and clear
 * switches the view to the plain title and hides the count label. The wrapper calls
 * setRating(null) on the view it is given.
 */
package app.ranking2;

import app.account.ArrayUtil;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import markup.MarkupUtils;
import app.menu3.TextElement;
import app.session4.Rating;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class RatingInfoPanel extends ViewDelegate {
    public RatingInfoPanel(RatingInfoBase rating) {
        super(rating);
        // With a RatingInfoView this empties both labels, so the wrapper starts with no text
        // shown.
        rating.setRating(null);
    }

    public static final class RatingInfoView extends RatingInfoBase {
        public final WeightedLinearLayout content;

        public final TextElement nameLabel;
        public final TextElement ratingLabel;

        /**
         * When true, setRating shows the bold, level-tinted short format; clear sets it to false
         * and nothing in this class sets it back, so after clear the plain full title is used.
         */
        public boolean showFullText = true;

        public RatingInfoView() {
            super(Resolvers.sharedCache);
            // The name label is appended first and the rating label second, so the count appears
            // to the right of the name.
            this.content = Layouts.horizontalBoxGap(4);
            StyleParser style = resolveType();
            this.nameLabel = new TextElement(CommonUtils.createSecond(style, style), null);
            this.content.addLastChild(this.nameLabel, false);
            StyleParser style1 = resolveType();
            this.ratingLabel = new TextElement(CommonUtils.createSecond(style1, style1), null);
            this.content.addLastChild(this.ratingLabel, false);
        }

        @Override
        public final void clear() {
            this.showFullText = false;
            // clear only hides the count label and keeps its text, so a later setRating still
            // writes the count even while the label is hidden.
            this.ratingLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        @Override
        public final void setRating(Rating rating) {
            TextElement ratingText = this.ratingLabel;
            TextElement nameText = this.nameLabel;
            if (rating != null) {
                if (this.showFullText != false) {
                    // The short format, rating.format(false), is wrapped in bold and tinted with
                    // the rating level's color, then sanitized as markup.
                    nameText.setText(MarkupUtils.sanitize("{BOLD}{TINT:" + ArrayUtil.formatColor(rating.getLevel().color, true, true) + "}" + rating.format(false) + "{/TINT}{/BOLD}"));
                } else {
                    // Otherwise the name label gets rating.format(true) as plain text, with no
                    // markup.
                    String fullTitle = rating.format(true);
                    nameText.setText(fullTitle);
                }

                // The game count is shown in parentheses inside the tint markup; for example, a
                // rating.games value of 12 yields " (12)".
                ratingText.setText(MarkupUtils.sanitize("{TINT:ff909090} (" + String.valueOf(rating.games) + "){/TINT}"));
            } else {
                // A null rating empties both labels, whatever the value of showFullText.
                nameText.setText(null);
                ratingText.setText(null);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.content;
        }
    }


    public static abstract class RatingInfoBase extends ChildLookup {
        public static final TypeKey PAGE_TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new RatingEntryFactory();
            }
        };

        public RatingInfoBase(Cache cache) {
            super(cache);
        }

        public abstract void setRating(Rating rating);

        public abstract void clear();

    }

    public static abstract class RatingInfoViewType implements Resolver {
        @Override
        public final TypeKey getType() {
            return RatingInfoBase.PAGE_TYPE;
        }
    }

}
