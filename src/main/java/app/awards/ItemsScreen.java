/*
 * Lists victory entries in one vertical container, each entry as an ItemsRow followed by a
 * horizontal toolbar. The page remembers the current UserManager selection: buildItems gives it to
 * each new row, and setSelection passes a new one to every existing row. ItemsScreen wraps a page
 * resolved through ItemsPageBase.factoryType and gives it an empty ItemsListener at construction.
 */
package app.awards;

import app.city.ConstantNames;
import app.clan.VictoryQuery;
import app.font.StyleParser;
import app.layout2.ContainerGroup;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.session3.UserManager;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class ItemsScreen extends ViewDelegate {

    public ItemsCallback callback;

    public ItemsScreen(ItemsPageBase itemspagebase) {
        super(itemspagebase);
        itemspagebase.setCallback(new ItemsPageBase.ItemsListener() {
        });
    }

    public static abstract class ItemsPageFactory implements Resolver
    {

        @Override
        public final Lookup.TypeKey getType() {
            return ItemsPageBase.factoryType;
        }
    }

    public static final class ItemsPage extends ItemsPageBase {

        public final WeightedLinearLayout container;
        public ItemsListener listener;
        public UserManager selection;

        @Override
        public final void buildItems(VictoryQuery.VictoryEntry victoryentry) {
            ItemsRow.ItemsRowBase itemsrowbase;
            // Each row is resolved from this page's cache and gets the current selection before
            // its entry, so a row built after setSelection already matches the others.
            ItemsRow itemsrow = new ItemsRow(itemsrowbase = (ItemsRow.ItemsRowBase) resolve(ItemsRow.ItemsRowBase.factoryType));
            itemsrowbase.setSelection(selection);
            itemsrowbase.setEntry(victoryentry);
            WeightedLinearLayout weightedlinearlayout = container;
            weightedlinearlayout.addLastChild(itemsrow, false);
            StyleParser styleparser;
            // The toolbar after each row makes container children alternate row and toolbar, which
            // is why setSelection checks each child's type.
            weightedlinearlayout.addLastChild(new ToolBar(ConstantNames.newQueue(styleparser = resolveType(), styleparser), Orientation.HORIZONTAL), false);
            itemsrow.listener = new ItemsRow.ItemsRowListener() {
            };
        }

        @Override
        public final void setSelection(UserManager usermanager) {
            // The selection is stored first so rows built later pick it up, then passed to the
            // rows already present.
            selection = usermanager;
            int i = 0;
            do
            {
                ContainerGroup containergroup = container;
                // Size is read again on each pass. After two buildItems calls container holds four
                // children: rows at 0 and 2 get the selection, toolbars at 1 and 3 are skipped.
                if (i >= containergroup.children.size)
                {
                    return;
                }
                ContainerWidget containerwidget = containergroup.childAt(i);
                if (containerwidget instanceof ItemsRow)
                {
                    ((ItemsRow.ItemsRowBase) ((ItemsRow) containerwidget).delegate).setSelection(usermanager);
                }
                i++;
            } while (true);
        }

        @Override
        public final ContainerWidget getTarget() {
            return container;
        }

        @Override
        public final void setCallback(ItemsListener itemslistener) {
            listener = itemslistener;
        }

        public ItemsPage(Cache cache)
        {
            super(cache);
            // Entries are spaced 100 apart.
            container = Layouts.verticalBoxWithGap(100);
        }
    }

    public static abstract class ItemsPageBase extends app.view2.ViewDelegate.ChildLookup
    {

        public abstract void buildItems(VictoryQuery.VictoryEntry victoryentry);

        public abstract void setSelection(UserManager usermanager);

        public abstract void setCallback(ItemsListener itemslistener);

        /**
         * Type key whose resolver is a new ItemsFactory.
         */
        public static final ItemsPageType factoryType = new ItemsPageType();

        public static final class ItemsPageType extends Lookup.TypeKey {

            @Override
            public final Resolver createResolver() {
                return new ItemsFactory();
            }

            public ItemsPageType() {
            }
        }

        public interface ItemsListener
        {

        }


        public ItemsPageBase(Cache cache)
        {
            super(cache);
        }
    }

    public static interface ItemsCallback
    {

    }

}
