/*
 * Builds a delegate view whose content is resolved through ItemListBase.FACTORY, which gives an
 * ItemListPageFactory and, from it, a new ItemList. Calling populate clears the vertical box, then
 * adds a left-aligned text for each record showing its purchase time and product name. A
 * horizontal tool bar, styled by resolveType, goes before every row except the first.
 */
package app.inventory.purchase;

import app.account2.StoreProduct;
import app.account2.TransferRecord;
import app.city.ConstantNames;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

/**
 * Vertical list of invoices, one row per transfer record with the time of its purchase and the
 * product bought, with separators between rows.
 */
public final class ItemListPage extends ViewDelegate<ItemListPage.ItemListBase> {

    public ItemListPage(final ItemListBase delegate) {
        super(delegate);
    }

    public abstract static class ItemListFactory implements Resolver {

        @Override
        public final TypeKey getType() {
            return ItemListBase.FACTORY;
        }
    }

    public abstract static class ItemListBase extends ViewDelegate.ChildLookup {

        public static final TypeKey FACTORY = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new ItemListPageFactory();
            }
        };

        public ItemListBase(final Cache cache) {
            super(cache);
        }

        /** products[i] is the product of records[i], or null where the product is unknown. */
        public abstract void populate(final TransferRecord[] records, final StoreProduct[] products);
    }

    public static final class ItemList extends ItemListBase {

        public final WeightedLinearLayout list = Layouts.verticalBox();

        public ItemList(final Cache cache) {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget() {
            return list;
        }

        @Override
        public final void populate(final TransferRecord[] records, final StoreProduct[] products) {
            // Rebuilds the list from scratch on every call.
            list.removeAllChildren();
            // For three records this adds text, bar, text, bar, text, which makes five children in
            // that order.
            for (int i = 0; i < records.length; i++) {
                if (i > 0) {
                    final StyleParser lineStyle = resolveType();
                    list.addLastChild(new ToolBar(ConstantNames.newQueue(lineStyle, lineStyle), Orientation.HORIZONTAL), false);
                }
                final TransferRecord record = records[i];
                // Uses the record key's label when no product is known. The products array must be
                // at least as long as records, or indexing throws.
                final String product = products[i] != null ? products[i].toString() : record.key.label;
                // A record with no price gets an empty time, so its row text starts with the two
                // separating spaces.
                final String time = record.key.price != null ? record.key.price.format("{YYYY}-{MM}-{DD} {hh}:{mm}") : "";
                final StyleParser textStyle = resolveType();
                list.addLastChild(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(textStyle, textStyle), time + "  " + product)), false);
            }
        }
    }
}
