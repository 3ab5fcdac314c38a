package app.ranking2;

import app.font.StyleParser;
import app.format.Thousandths;
import app.menu3.Dropdown2;
import app.session4.RatingLevel;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Dropdown limiting the rating level of a game's players: "no limit" or one classified level. A
 * lower limit reads back as the level's own threshold, an upper limit as the next level's
 * threshold; the top level has no upper bound, so as an upper limit it reads back as null.
 */
public final class LevelFilter extends ViewDelegate {

    public final LevelFilterBase base;

    public LevelFilter(final Resolvers.Lookup lookup, final boolean lowerLimit) {
        super((LevelFilterBase) lookup);
        this.base = (LevelFilterBase) lookup;
        this.base.setLowerLimit(lowerLimit);
        this.base.setLevel(null);
    }

    public final void setListener(final Dropdown2.DropdownListener listener) {
        this.base.setListener(listener);
    }

    public static abstract class LevelFilterBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey typeKey = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new LevelFilterFactory();
            }
        };

        public LevelFilterBase(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setLowerLimit(boolean lowerLimit);

        public abstract Thousandths getLevel();

        public abstract void setLevel(Thousandths level);

        public abstract void setListener(Dropdown2.DropdownListener listener);
    }

    /**
     * Item 0 is "no limit"; item n is the level RatingLevel.VALUES[n], UNCLASSIFIED having no
     * threshold and so no item of its own.
     */
    public static final class LevelFilterImpl extends LevelFilterBase {
        public final Dropdown2 view;
        public boolean lowerLimit;

        public LevelFilterImpl(final Resolvers.Cache cache) {
            super(cache);
            final StyleParser style = this.resolveType();
            this.view = new Dropdown2(style.createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
            this.view.addItem(Translations.translate("noLimit[i18n]: no limit"));
            for (int n = 1; n < RatingLevel.VALUES.length; n++) {
                this.view.addItem(RatingLevel.VALUES[n].describe(true));
            }
        }

        @Override
        public final void setLowerLimit(final boolean lowerLimit) {
            this.lowerLimit = lowerLimit;
        }

        @Override
        public final Thousandths getLevel() {
            final int index = this.view.selectedIndex;
            if (index <= 0) {
                return null;
            }
            final RatingLevel level = RatingLevel.VALUES[index];
            return this.lowerLimit ? level.threshold : level.nextThreshold();
        }

        /**
         * Null, or a value that is no level's bound, selects "no limit".
         */
        @Override
        public final void setLevel(final Thousandths level) {
            int selected = 0;
            if (level != null) {
                for (int n = 1; n < RatingLevel.VALUES.length; n++) {
                    final Thousandths bound = this.lowerLimit ? RatingLevel.VALUES[n].threshold : RatingLevel.VALUES[n].nextThreshold();
                    if (level.equals(bound)) {
                        selected = n;
                        break;
                    }
                }
            }
            this.view.setSelectedIndex(selected);
        }

        @Override
        public final void setListener(final Dropdown2.DropdownListener listener) {
            this.view.listener = listener;
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.view;
        }
    }

    public static final class LevelFilterFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return LevelFilterBase.typeKey;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new LevelFilterImpl(cache);
        }
    }
}
