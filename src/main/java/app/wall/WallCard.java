/*
 * Provides a label card that shows a wall's server time as a badge and refreshes the wall on each
 * hover update. CardType, CardSpec.TYPE and CardFactory link the resolver system to CardHolder.
 * The type key creates a CardFactory, which reports that same key and builds a CardHolder for a
 * cache. WallCard wraps a CardSpec and clears it at construction. Its hover update touches the
 * card only while currentWall is set.
 */
package app.wall;

import app.city.ConstantNames;

import app.font.StyleParser;

import app.ids.Wrapper;

import app.menu3.LabelView;

import app.view2.Resolvers;

import app.view2.ViewDelegate;

import app.widget2.ContainerWidget;

import app.wall2.WallCache;

import graphics.FrameEvent;

import ui.layout.HorizontalAlignment;

import ui.layout.VerticalAlignment;

/**
 * View delegate that refreshes a wall and shows its value as a badge.
 */
public final class WallCard<W extends Wrapper.Holder> extends ViewDelegate {
    public abstract static class CardType implements Resolvers.Resolver {
        @Override
        public Resolvers.Lookup.TypeKey getType() {
            return CardSpec.TYPE;
        }
    }

    public abstract static class CardSpec extends ViewDelegate.ChildLookup {
        /**
         * Each createResolver call returns a new CardFactory.
         */
        public static final Resolvers.Lookup.TypeKey TYPE =
                new Resolvers.Lookup.TypeKey() {
                    @Override
                    public Resolvers.Resolver createResolver() {
                        return new CardFactory();
                    }
                };

        public CardSpec(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void alignRight();

        public abstract void alignLeft();

        public abstract void alignTop();

        public abstract void clearContent(ContainerWidget opponent);

        public abstract void setBadge(long badge);
    }

    public static final class CardHolder extends CardSpec {
        public final LabelView view;

        public CardHolder(Resolvers.Cache cache) {
            super(cache);
            StyleParser style = resolveType();
            // The resolved style is used for both arguments of the label cache.
            view = new LabelView(ConstantNames.newCache(style, style), null);
        }

        @Override
        public ContainerWidget getTarget() {
            return view;
        }

        @Override
        public void alignRight() {
            view.textAlign = HorizontalAlignment.RIGHT;
            // Uses the opposite sign from alignLeft's offset of 12.
            view.offset = -12;
        }

        @Override
        public void alignLeft() {
            view.textAlign = HorizontalAlignment.LEFT;
            // Pushes the badge 12 inward from the left edge.
            view.offset = 12;
        }

        @Override
        public void alignTop() {
            view.textStyle = VerticalAlignment.TOP;
            view.padding = 12;
        }

        @Override
        public void setBadge(long badge) {
            // A zero badge clears the label instead of showing 0.
            if (badge != 0) {
                view.setNumber(badge);
            } else {
                view.clearText();
            }
        }

        @Override
        public void clearContent(ContainerWidget opponent) {
            // The opponent argument is ignored; the label text is simply cleared.
            view.setText(null);
        }
    }

    public WallCache<W> currentWall;

    public WallCard(CardSpec baseView) {
        super(baseView);
        baseView.clearContent(null);
        currentWall = null;

    }

    @Override
    public void updateHover(FrameEvent event) {
        super.updateHover(event);
        if(currentWall != null) {
            // This runs on every hover frame. The wall is refreshed if stale, then its serverTime
            // is pushed to the badge, so a serverTime of 0 leaves the badge empty.
            currentWall.refreshIfStale(true);
            ((CardSpec) delegate).setBadge(currentWall.serverTime);

        }
    }
}
