/*
 * Shows ban entries as a vertical list in which each row pairs a BanPlugin form with a toolbar.
 * BanListScreen wraps a BanListCallbacks delegate resolved through BanListCallbacks.TYPE, whose
 * resolver, BanListFactory, creates a BanListPresenter. The owner calls setManager before adding
 * entries, since each new form is bound to the manager held at that moment, then addEntry once per
 * entry and clear to empty the list.
 */
package app.admin;

import account.Notification;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Resolver;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;
import app.city.ConstantNames;
import ui.layout.Orientation;

public final class BanListScreen extends ViewDelegate<BanListScreen.BanListCallbacks> {
    public static abstract class BanListCallbacks
            extends ChildLookup {

        /**
         * Lookup key for ban list views; BanListFactory is its resolver.
         */
        public static final TypeKey<BanListCallbacks> TYPE = new TypeKey<BanListCallbacks>() {
            @Override
            public final Resolver<BanListCallbacks> createResolver() {
                return new BanListFactory();
            }
        };

        public BanListCallbacks(Resolvers.Cache registry) {
            super(registry);
        }

        public abstract void addEntry(Notification data);

        public abstract void setManager(ManagerSet value);

        public abstract void clear();
    }

    public static final class BanListPresenter
            extends BanListCallbacks {
        public final WeightedLinearLayout list;
        /**
         * Set by setManager; new rows bind to whatever value is here when addEntry runs, null if
         * none has been set.
         */
        public ManagerSet manager;

        public BanListPresenter() {
            super(Resolvers.sharedCache);
            this.list = Layouts.verticalBoxWithGap(32);
        }

        @Override
        public ContainerWidget getTarget() {
            return this.list;
        }

        @Override
        public void setManager(ManagerSet value) {
            this.manager = value;
        }

        @Override
        public void addEntry(Notification data) {
            // Each row is its own box so the form and its toolbar can be removed as one child
            // through BanListEntryListener.
            WeightedLinearLayout container = Layouts.verticalBoxWithGap(2);
            BanPlugin.BanFormBase content = (BanPlugin.BanFormBase) resolve(BanPlugin.BanFormBase.factory);
            BanPlugin plugin = new BanPlugin(content);
            // The listener records plugin, presenter and row so later edit or delete events can
            // find them.
            plugin.listener = new BanListEntryListener(plugin, this, container);
            // The form is bound to the manager and then filled from data, while plugin.data keeps
            // the same entry.
            content.bind(this.manager);
            plugin.data = data;
            content.populate(data);
            container.addLastChild(plugin, false);
            StyleParser scrollBars = this.resolveType();
            ToolBar controls = new ToolBar(ConstantNames.newQueue(scrollBars, scrollBars), Orientation.HORIZONTAL);
            container.addLastChild(controls, false);
            this.list.addLastChild(container, false);
        }

        @Override
        public void clear() {
            this.list.removeAllChildren();
        }

        // Ties a ban form to the list row that holds it.
        public static final class BanListEntryListener
                implements BanPlugin.BanFormListener {
            public final BanPlugin plugin;
            public final BanListPresenter presenter;
            public final WeightedLinearLayout row;

            public BanListEntryListener(BanPlugin plugin, BanListPresenter presenter, WeightedLinearLayout row) {
                this.plugin = plugin;
                this.presenter = presenter;
                this.row = row;
            }
        }
    }

    public abstract static class BanListComponentType
            implements Resolver<BanListCallbacks> {
        @Override
        public final TypeKey<BanListCallbacks> getType() {
            return BanListCallbacks.TYPE;
        }
    }

    public BanListScreen(BanListCallbacks delegate) {
        super(delegate);
    }
}
