/*
 * Builds the vertical list of voucher rows for the store's inventory. populate clears the list,
 * walks every product reference in the inventory, and adds a VoucherRow resolved through
 * VoucherRowBase.TYPE for each product whose balance exists and is active, with toolbars between
 * rows. VoucherListBase.TYPE creates VoucherListFactoryImpl, which builds the VoucherListImpl.
 */
package app.inventory.purchase;

import app.account2.BalanceEntry;
import app.account2.StoreProduct;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.ToolBar;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class VoucherList extends ViewDelegate {

    public VoucherList( VoucherListBase delegate ) {
        super( delegate );
    }

    public abstract static class VoucherListFactory implements Resolver {

      @Override
      public final TypeKey getType() {
         return VoucherListBase.TYPE;
      }
    }

    public abstract static class VoucherListBase extends ViewDelegate.ChildLookup {

        public abstract void populate( ManagerSet manager );

        public static final TypeKey TYPE = new TypeKey() {

            @Override
            public final Resolver createResolver() {
                return new VoucherListFactoryImpl();
            }
        };

        public VoucherListBase( final Cache cache ) {
          super( cache );
        }
    }

    public static final class VoucherListImpl extends VoucherListBase {

        /**
         * Rows are laid out with a gap of 32 inside this box, which getTarget exposes as the
         * widget.
         */
        public final WeightedLinearLayout list = Layouts.verticalBoxWithGap( 32 );

        public VoucherListImpl()  {
            // Uses Resolvers.sharedCache; the factory's cache argument is not passed here.
            super( Resolvers.sharedCache );

        }

        @Override
        public final ContainerWidget getTarget() {
            return this.list;
        }

        @Override
        public final void populate( final ManagerSet manager ) {

            final WeightedLinearLayout list = this.list;
            // Clearing first lets populate be called again to rebuild from the current inventory
            // without duplicating rows.
            list.removeAllChildren();

            final StoreProduct.ProductRef[] refs = ((ManagerSetImpl) manager).store.getInventory().getRefs();

            for( int i = 0; i < refs.length; ++i ) {

            final StoreProduct item = ((ManagerSetImpl) manager).store.getInventory().getProduct( refs[i] );
            final BalanceEntry balance = ((ManagerSetImpl) manager).store.getInventory().getBalance( refs[i] );

              if ( balance != null && balance.isActive() ) {
                    // A toolbar goes before every row except the first. Example: with refs A, B
                    // and C where only A and C are active, the list becomes row A, toolbar, row C.
                    if ( list.children.size > 0 ) {
                       final StyleParser style = (StyleParser) this.resolveType();
                       final ToolBar bar = new ToolBar( ConstantNames.newQueue( style, style ), Orientation.HORIZONTAL );
                        list.addLastChild( bar, false );
                    }
                    list.addLastChild( new VoucherRow( (VoucherRow.VoucherRowBase) resolve( VoucherRow.VoucherRowBase.TYPE ), item, manager ), false );
                }
            }
        }
    }
}
