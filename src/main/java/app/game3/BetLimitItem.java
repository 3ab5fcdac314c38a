/*
 * Builds the last-turn picker as a delegate over content resolved through Resolvers. The
 * constructor hands the content to ViewDelegate and fills it at once with init, so the dropdown
 * exists before anything reads it. FACTORY yields a Provider, whose resolve2 makes a
 * BetLimitContent, and nextLimit later turns the chosen row back into a Tick.
 */
package app.game3;

import app.account.ArrayUtil;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.menu3.Dropdown2;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import clock.Tick;
import markup.Translations;

/**
 * Picker of a game's last turn: no limit or one of the preset turn counts. In real time the
 * choices are shown as the time the turns take.
 */
public final class BetLimitItem extends ViewDelegate<BetLimitItem.BetLimitBase> {
    public final BetLimitBase content;

    /**
     * limits are turn counts. In real time each one is multiplied by duration to make its label.
     * lastTurn preselects the row whose limit equals it.
     */
    public BetLimitItem(final BetLimitBase content, final boolean realTime, final long duration, final long[] limits, final long lastTurn) {
        super(content);
        this.content = content;
        content.init(realTime, duration, limits, lastTurn);
    }

    /**
     * Content of the picker; FACTORY resolves to a {@link BetLimitContent}.
     */
    public abstract static class BetLimitBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new Provider();
            }
        };

        public BetLimitBase(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void init(boolean realTime, long duration, long[] limits, long lastTurn);

        /**
         * The chosen last turn; Long.MAX_VALUE turns when no limit is chosen.
         */
        public abstract Tick nextLimit();
    }

    public static final class Provider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BetLimitBase.FACTORY;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new BetLimitContent(cache);
        }
    }

    /**
     * A dropdown: "no limit" first, then the preset limits in the given order.
     */
    public static final class BetLimitContent extends BetLimitBase {
        public Dropdown2 selector;
        /**
         * Kept for nextLimit, where a row's index is one past that limit's position in this array.
         */
        public long[] limits;

        public BetLimitContent(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void init(final boolean realTime, final long duration, final long[] limits, final long lastTurn) {
            this.limits = limits;
            final StyleParser theme = resolveType();
            // Room for one row per limit plus the leading no-limit row.
            selector = new Dropdown2(ConstantNames.newSet(theme, theme), null, limits.length + 1);
            selector.addItemWithIcons(realTime
                    ? Translations.translate("unlimited[i18n]: unlimited")
                    : Translations.translate("unlimitedTurns[i18n]: unlimited turns"), null, null);
            // The no-limit row is selected first, so it stays the choice when lastTurn matches
            // none of the limits.
            selector.selectFirst();
            for (int i = 0; i < limits.length; i++) {
                // In real time the label is the turn count times duration, formatted as a time.
                selector.addItemWithIcons(realTime
                        ? ArrayUtil.formatTime(limits[i] * duration, false)
                        : Translations.translateFormat("maxXTurns[i18n]: max. {0} turns", limits[i]), null, null);
                // selectLast picks the row just added, so with duplicate limits the later match
                // wins. Example: limits {50, 100, 200} and lastTurn 100 give the rows unlimited,
                // 50, 100, 200, with row 2 selected.
                if (limits[i] == lastTurn) {
                    selector.selectLast();
                }
            }
        }

        @Override
        public final Tick nextLimit() {
            final int index = selector.selectedIndex;
            // Row 0, or any index below it, means no limit. In the example above, row 2 gives
            // limits[1] = 100. init must have run first, because selector and limits are only set
            // there.
            return new Tick(index > 0 ? limits[index - 1] : Long.MAX_VALUE);
        }

        @Override
        public final ContainerWidget getTarget() {
            return selector;
        }
    }
}
