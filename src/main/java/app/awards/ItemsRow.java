/*
 * Builds the list row for one victory through the resolver scheme: the factoryType key creates an
 * ItemsRowFactory, whose resolve2 makes an ItemsRowPanel for the cache. Each setEntry call
 * rebuilds the panel's vertical box. It adds a header line with the game's name, deadline and time
 * control, then one dimmed line for each player slot whose user is known. setSelection only stores
 * its value.
 */
package app.awards;

import account.Account;
import account.UserId;
import achievements.GameSettings;
import app.clan.VictoryQuery;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Row of one victory: the game's name, date and speed, then one line per player slot with the
 * player's name and clan.
 */
public final class ItemsRow extends ViewDelegate {
    public ItemsRowListener listener;

    public ItemsRow(ItemsRowBase base) {
        super(base);
    }

    public interface ItemsRowListener {

    }

    public static abstract class ItemsRowBase extends ViewDelegate.ChildLookup {
        /**
         * The key and the factory point at each other: createResolver returns a new
         * ItemsRowFactory, and that factory's getType returns this same key.
         */
        public static final Resolvers.Lookup.TypeKey factoryType = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ItemsRowFactory();
            }
        };

        public ItemsRowBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setSelection(UserManager selection);

        public abstract void setEntry(VictoryQuery.VictoryEntry entry);
    }

    /**
     * Builds an ItemsRowPanel for the row key.
     */
    public static final class ItemsRowFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ItemsRowBase.factoryType;
        }

        @Override
        public final Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return new ItemsRowPanel(cache);
        }
    }

    /**
     * The lines of the row in a vertical box; setEntry replaces them.
     */
    public static final class ItemsRowPanel extends ItemsRowBase {
        public final WeightedLinearLayout container;
        public UserManager selection;
        public VictoryQuery.VictoryEntry entry;

        public ItemsRowPanel(Resolvers.Cache cache) {
            super(cache);
            this.container = Layouts.verticalBoxWithGap(2);
        }

        @Override
        public final void setSelection(UserManager selection) {
            // Only stored; setEntry does not read it when building the lines.
            this.selection = selection;
        }

        @Override
        public final void setEntry(VictoryQuery.VictoryEntry entry) {
            this.entry = entry;
            // Clearing first keeps repeated setEntry calls from stacking old lines under the new
            // ones.
            this.container.removeAllChildren();
            GameSettings game = entry.game;
            StyleParser style = resolveType();
            // A null deadline leaves an empty middle part, for example "Cup, , 10m" for a game
            // named Cup with time control 10m.
            this.container.addLastChild(new TextElement(CommonUtils.createSecond(style, style), game.name + ", " + (game.deadline != null ? game.deadline.format() : "") + ", " + game.timeControl), false);
            // With no slot array the row holds only the header line.
            if (game.slots != null) {
                for (int i = 0; i < game.slots.length; i++) {
                    UserId id = game.slots[i];
                    // A null slot, or an id missing from userInfo, adds no line, so the row can
                    // have fewer lines than the game has slots.
                    Account user = id != null ? entry.userInfo.get(id) : null;
                    if (user != null) {
                        // The clan is looked up by the player's id; a title "A" with clan "B"
                        // gives "A [B]".
                        Account clan = entry.clanInfo.get(id);
                        String line = clan != null ? user.title + " [" + clan.name + "]" : user.title;
                        style = resolveType();
                        this.container.addLastChild(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style, style), line)), false);
                    }
                }
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.container;
        }
    }
}
