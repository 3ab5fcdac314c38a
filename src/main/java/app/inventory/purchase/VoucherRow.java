/*
 * Renders one purchasable voucher row: an icon, a name and description, a toggle that buys the
 * product, a play button and a status line fed from the inventory balance. The VoucherRow
 * constructor drives the delegate in a fixed order (attachRow, reset, setSizes, bind), which sets
 * the host and item. On each call, the root box's updateHover override reads the item's balance
 * entry. It rebuilds the status text, icons and visibilities only when the tracked value changes,
 * choosing the layout by the product type's ordinal.
 */
package app.inventory.purchase;

import app.account.ArrayUtil;
import app.account.ListenerHolder;
import app.account2.BalanceEntry;
import app.account2.StoreProduct;
import app.components.Handler3;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.decor.SizedWrapper;
import graphics.FrameEvent;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.image.RenderSurface;
import app.layout2.AlignedCell;
import app.layout2.ComponentWrapper;
import app.layout2.FixedSizeLayout;
import app.layout2.ScrollBaseTiles;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.render2.RenderProvider;
import app.time.Session;
import app.ui4.CellHost;
import app.ui4.ActionButton;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;

public final class VoucherRow extends ViewDelegate {

   /**
    * bind runs last, so the item and host, which updateHover needs before doing anything, are set
    * only after the listener, the expanded flag and the shrunken sizes are in place.
    */
   public VoucherRow( VoucherRowBase delegate, StoreProduct product, ManagerSet manager ) {
      super( delegate );
      // The listener receives this wrapper, and attachRow stores it in the delegate's row field.
      delegate.attachRow( new RefundStateListener( this ) );
      delegate.reset();
      delegate.setSizes();
      delegate.bind( product, manager );
   }

   /**
    * Delegate contract for a row; VoucherRow calls its four abstract methods once each, in the
    * order attachRow, reset, setSizes, bind.
    */
   public abstract static class VoucherRowBase extends ViewDelegate.ChildLookup {

      public abstract void bind( StoreProduct storeProduct, ManagerSet manager );

      public abstract void reset();

      public abstract void setSizes();

      public abstract void attachRow( RefundStateListener listener );

      /**
       * TYPE and VoucherRowFactory refer to each other: resolving this key yields a
       * VoucherRowFactoryImpl, whose getType returns the same key.
       */
      public static final TypeKey TYPE = new TypeKey() {
          @Override
          public final Resolver createResolver() {
              return new VoucherRowFactoryImpl();
          }
      };

      public VoucherRowBase( Cache cache ) {
         super( cache );
      }

      /**
       * Has no methods; VoucherRowImpl.row holds values of this type, such as the
       * RefundStateListener passed to attachRow.
       */
      public interface Listener {
      }
   }

   /**
    * Subclasses supply resolve2; getType fixes the key to VoucherRowBase.TYPE.
    */
   public abstract static class VoucherRowFactory implements Resolver {

       @Override
       public final TypeKey getType() {
         return VoucherRowBase.TYPE;
      }
   }

   /**
    * Concrete row. The constructor builds the widget tree at its larger sizes, setSizes then
    * shrinks the frames and icons, and the root's updateHover keeps the status section in step
    * with the balance.
    */
   public static final class VoucherRowImpl extends VoucherRowBase {

      public final Layouts.VerticalSpannedBox root;
      public StoreProduct item;
      public Listener row;
      public final TextElement statusLabel;
      /**
       * Last value compared in updateHover: the balance date's millis, the raw balance, or a
       * marker for a missing entry; bind resets it to Long.MIN_VALUE.
       */
      public long lastBalance;
      /**
       * Icon shown on the toggle; updateHover swaps its contents according to the product state,
       * as it does for secondaryIcon.
       */
      public final SizedWrapper primaryIcon;
      public final ScrollBaseTiles coverView;
      public final SizedWrapper secondaryIcon;
      public final AlignedCell thumbnailWrap;
      public final ComponentWrapper titleLabel;
      /**
       * Store access for balances and purchases. It is null until bind, and updateHover does
       * nothing while it is null.
       */
      public ManagerSet host;
      public final FixedSizeLayout iconFrame;
      public final TextElement nameLabel;
      public final TextElement descLabel;
      public final FixedSizeLayout buttonFrame;
      public final CellHost playButton;
      /**
       * Chooses between the thumbnail and the play button in updateHover; reset sets it to false.
       */
      public boolean expanded;


       public VoucherRowImpl( Cache cache, RenderProvider provider ) {

         super( cache );

         final RenderProvider renderProvider1 = provider;

         // Overrides updateHover so the status refresh runs after the base hover handling on the
         // same event.
         this.root = new Layouts.VerticalSpannedBox(8) {
             @Override
             public final void updateHover( final FrameEvent frameEvent ) {
                 super.updateHover( frameEvent );
                 final VoucherRowImpl owner = VoucherRowImpl.this;
                 final ManagerSet set2 = owner.host;
                 long j;
                 // Skips all work until bind has supplied both a host and a non-null item.
                 if(( set2 != null ) && ( owner.item != null )) {
                     final BalanceEntry balanceEntry = ((ManagerSetImpl) set2).store.getInventory().getBalance( owner.item.ref );
                     // The compared value prefers the entry's date millis and falls back to the
                     // balance. A missing entry gives Long.MIN_VALUE + 1, which still differs from
                     // the Long.MIN_VALUE that bind stores, so a row whose entry is missing still
                     // refreshes once after bind.
                     if ( balanceEntry != null ) {
                         final Session session = balanceEntry.date;
                         if ( session != null ) {
                             j = session.millis;
                         } else {
                             j = balanceEntry.balance;
                         }
                     } else {
                         j = -9223372036854775807L;
                     }
                     // Rebuilding only on a change keeps repeated hover updates from resetting the
                     // text and icons. Example: a balance of 5 followed by 5 again updates once; a
                     // later change to 6 updates again.
                     if ( owner.lastBalance != j ) {
                         owner.lastBalance = j;
                         // The branch depends on the ordinal of the product type's enum constant,
                         // so reordering that enum changes which layout a product gets.
                         switch (owner.item.getProductType().ordinal()) {
                             case 0:
                                 // Case 0 shows the balance amount, or 0 when the entry is
                                 // missing, with the listener and bitmap surfaces as icons; with
                                 // expanded false, the thumbnail shows and the play button is
                                 // hidden.
                                 VoucherRowImpl.this.statusLabel.setText(MarkupUtils.sanitize("{TINT:" + ArrayUtil.formatColor(-16711936, true, true) + "}{LINE}" + Translations.translate("amount[i18n]: amount") + "{/LINE}: " + (balanceEntry != null ? balanceEntry.balance : 0L) + "{/TINT}"));
                                 VoucherRowImpl.this.primaryIcon.setChild((RenderSurface) renderProvider1.listenerSupplier);
                                 VoucherRowImpl.this.secondaryIcon.setChild((RenderSurface) renderProvider1.bitmapSupplier);
                                 final AlignedCell alignedCell1 = VoucherRowImpl.this.thumbnailWrap;
                                 final VisibilityState visibilityState1 = VoucherRowImpl.this.expanded ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE;
                                 alignedCell1.setVisibility(visibilityState1);
                                 final CellHost button1 = VoucherRowImpl.this.playButton;
                                 final VisibilityState visibilityState2 = VoucherRowImpl.this.expanded ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;
                                 button1.setVisibility(visibilityState2);
                                 return;
                             case 1:
                                 // Case 1 reports unlocked only when an entry exists and is
                                 // active; this path hides the thumbnail and leaves the icons as
                                 // they were.
                                 if ((balanceEntry != null) && balanceEntry.isActive()) {
                                     VoucherRowImpl.this.statusLabel.setText(MarkupUtils.sanitize("{TINT:" + ArrayUtil.formatColor(-16711936, true, true) + "}" + Translations.translate("unlocked[i18n]: unlocked") + "{/TINT}"));
                                     final AlignedCell alignedCell2 = VoucherRowImpl.this.thumbnailWrap;
                                     final VisibilityState visibilityState3 = VisibilityState.INVISIBLE_GONE;
                                     alignedCell2.setVisibility(visibilityState3);
                                     final CellHost button2 = VoucherRowImpl.this.playButton;
                                     VisibilityState visibilityState4;
                                     if (VoucherRowImpl.this.expanded) {
                                         visibilityState4 = VisibilityState.VISIBLE;
                                     } else {
                                         visibilityState4 = VisibilityState.INVISIBLE_GONE;
                                     }
                                     button2.setVisibility(visibilityState4);
                                     return;
                                 }
                                 // Otherwise the product is locked: the status uses the tint
                                 // shared with the expired and unknown states, the icons switch to
                                 // the executor and decoder surfaces, the thumbnail shows
                                 // whichever way expanded is set, and the play button is hidden.
                                 VoucherRowImpl.this.statusLabel.setText(MarkupUtils.sanitize("{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + Translations.translate("locked[i18n]: locked") + "{/TINT}"));
                                 VoucherRowImpl.this.primaryIcon.setChild((RenderSurface) renderProvider1.executorSupplier);
                                 VoucherRowImpl.this.secondaryIcon.setChild((RenderSurface) renderProvider1.decoderSupplier);
                                 final AlignedCell alignedCell3 = VoucherRowImpl.this.thumbnailWrap;
                                 final VisibilityState visibilityState5 = VoucherRowImpl.this.expanded ? VisibilityState.VISIBLE : VisibilityState.VISIBLE;
                                 alignedCell3.setVisibility(visibilityState5);
                                 final CellHost button3 = VoucherRowImpl.this.playButton;
                                 final VisibilityState visibilityState6 = VisibilityState.INVISIBLE_GONE;
                                 button3.setVisibility(visibilityState6);
                                 return;
                             case 2:
                                 // Case 2 shows the end date as year-month-day when the entry is
                                 // active, and expired otherwise, including when the entry is
                                 // missing; icons and visibilities follow the same rules as case
                                 // 0.
                                 if ((balanceEntry != null) && balanceEntry.isActive()) {
                                     VoucherRowImpl.this.statusLabel.setText(MarkupUtils.sanitize("{TINT:" + ArrayUtil.formatColor(-16711936, true, true) + "}{LINE}" + Translations.translate("until[i18n]: until") + "{/LINE}: " + balanceEntry.date.format("{yyyy}-{MM}-{dd}") + "{/TINT}"));
                                 } else {
                                     VoucherRowImpl.this.statusLabel.setText(MarkupUtils.sanitize("{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + Translations.translate("expired[i18n]: expired") + "{/TINT}"));
                                 }
                                 VoucherRowImpl.this.primaryIcon.setChild((RenderSurface) renderProvider1.listenerSupplier);
                                 VoucherRowImpl.this.secondaryIcon.setChild((RenderSurface) renderProvider1.bitmapSupplier);
                                 final AlignedCell alignedCell4 = VoucherRowImpl.this.thumbnailWrap;
                                 final VisibilityState visibilityState7 = VoucherRowImpl.this.expanded ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE;
                                 alignedCell4.setVisibility(visibilityState7);
                                 final CellHost button4 = VoucherRowImpl.this.playButton;
                                 final VisibilityState visibilityState8 = VoucherRowImpl.this.expanded ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;
                                 button4.setVisibility(visibilityState8);
                                 return;
                             default:
                                 // Any other ordinal only sets the status text, leaving icons and
                                 // visibilities unchanged.
                                 VoucherRowImpl.this.statusLabel.setText(MarkupUtils.sanitize("{TINT:" + ArrayUtil.formatColor(-40960, true, true) + "}" + Translations.translate("unknown[i18n]: unknown") + "{/TINT}"));
                                 return;
                         }
                     }
                 }
             }
         };
         this.titleLabel = new ComponentWrapper();
         // Starts at 80 by 80; setSizes later shrinks it to 40 by 40.
         this.iconFrame = Layouts.sized(80, 80, this.titleLabel);
         final StyleParser nameStyle = (StyleParser) this.resolveType();
         this.nameLabel = new TextElement( CommonUtils.createSecond(nameStyle, nameStyle), (String) null);
         final StyleParser descStyle = (StyleParser) this.resolveType();
         this.descLabel = new TextElement( CommonUtils.createSecond(descStyle, descStyle), (String) null);
         final StyleParser statusStyle = (StyleParser) this.resolveType();
         this.statusLabel = new TextElement( CommonUtils.createSecond(statusStyle, statusStyle), (String) null);
         this.coverView = new ScrollBaseTiles( new Handler3(( StyleParser) this.resolveType() ), 80 );

         // The toggle's listener is a ClickHandler, so deactivating the toggle queues the purchase
         // of this row's item through the host.
         final Dropdown dropdown = new Dropdown(((StyleParser) this.resolveType()).createLabelWidget(), (String) null, (RenderSurface) null);
         dropdown.listener = new ClickHandler( this );

         // Both icons start at 42 by 42 and are halved to 21 by 21 in setSizes.
         this.primaryIcon = new SizedWrapper( 42, 42, (RenderSurface) null );
         this.secondaryIcon = new SizedWrapper( 42, 42, (RenderSurface) null );
         // Every toggle state gets the secondary icon first, and the NORM state is then given the
         // primary icon.
         dropdown.setAllIcons( FontFactory.createCentered( FontFactory.createOffset( 1, this.secondaryIcon ) ) );
         dropdown.setIcon( Dropdown.ToggleState.NORM, FontFactory.createCentered( FontFactory.createOffset( 1, this.primaryIcon ) ) );

         // Hosts the toggle; the thumbnailWrap around it is the part updateHover shows or hides.
         this.buttonFrame = new FixedSizeLayout( 80, 80, dropdown );
         this.thumbnailWrap = Layouts.alignFillXTop( this.buttonFrame );
         final ContainerWidget[] vSpan2 = new ContainerWidget[3];

         final ActionButton menuButton = new ActionButton( (ActionButton.ButtonFactory) super.resolve( ActionButton.ButtonFactory.TYPE ), ActionButton.Mode.PLAY );
         // The play button's click queues, on the host set by bind, a channel listener whose close
         // does nothing.
         menuButton.listener = new ActionButton.Listener() {
             @Override
             public final void onClick() {
                 final ManagerSet manager = VoucherRowImpl.this.host;
                 final ListenerHolder.NoOpChannelListener callback = new ListenerHolder.NoOpChannelListener() {
                     @Override
                     public final void onClose() {
                     }
                 };
                 ((ManagerSetImpl) manager).enqueue( callback, true );
             }
         };

         // Wraps the centered play button in a 72 by 80 box; updateHover and reset control its
         // visibility.
         this.playButton = new CellHost( (CellHost.CellHostType) super.resolve( CellHost.CellHostType.TYPE ),
                 Layouts.alignFillXTop(
                         Layouts.sized( 72, 80,
                                 Layouts.alignCenter( menuButton )
                         )
                 ),
                 536870912
         );
         // Top line: icon frame, spacer, name over dimmed description, the toggle thumbnail and
         // the play button. Each spec string has one character per child, five here and three for
         // the text column.
         final ContainerWidget[] hSpan = new ContainerWidget[5];
         hSpan[0] = Layouts.alignLeftTop( this.iconFrame );
         final ContainerWidget[] vSpan = new ContainerWidget[3];
         vSpan[0] = Layouts.withPaddingLeft( 3, this.nameLabel );
         vSpan[1] = Layouts.spacerHeight( 3 );
         vSpan[2] = Layouts.withPaddingLeft( 3, Layouts.dimmedBox( this.descLabel ) );
         hSpan[1] = Layouts.spacerWidth( 3 );
         hSpan[2] = new Layouts.VerticalSpannedBox( "..-", vSpan );
         hSpan[3] = this.thumbnailWrap;
         hSpan[4] = this.playButton;
          ContainerWidget box = new Layouts.HorizontalSpannedBox( "..-..", hSpan );
          this.root.addLastChild( box, false );
          this.root.addLastChild( Layouts.spacerHeight( 3 ), false );
          // Second line, below a spacer of height 3: cover tiles, a spacer and the padded status
          // label, tinted as a whole.
          vSpan2[0] = this.coverView;
          vSpan2[1] = Layouts.spacerWidth( 3 );
          vSpan2[2] = Layouts.tinted( Layouts.withPadding( 3, this.statusLabel ) );
          box = new Layouts.HorizontalSpannedBox( "..-", vSpan2 );
          this.root.addLastChild( Layouts.tinted( box ), false );
      }

       @Override
       public final void setSizes() {
         // The frames call notifyParent only when a size actually changes, so a second setSizes
         // call leaves their layout alone; coverView notifies every time.
         FixedSizeLayout iconFrame = this.iconFrame;
         if ( 40 != iconFrame.fixedWidth ) {
            iconFrame.fixedWidth = 40;
            iconFrame.notifyParent();
         }
         if ( 40 != iconFrame.fixedHeight ) {
            iconFrame.fixedHeight = 40;
            iconFrame.notifyParent();
         }
         this.coverView.minWidth = 40;
         this.coverView.notifyParent();

         // The icon sizes change without a notify call.
         this.primaryIcon.width = 21;
         this.primaryIcon.height = 21;
         this.secondaryIcon.width = 21;
         this.secondaryIcon.height = 21;
         FixedSizeLayout buttonFrame = this.buttonFrame;
         if ( 50 != buttonFrame.fixedWidth ) {
            buttonFrame.fixedWidth = 50;
            buttonFrame.notifyParent();
         }
         if ( 50 != buttonFrame.fixedHeight ) {
            buttonFrame.fixedHeight = 50;
            buttonFrame.notifyParent();
         }
      }

       @Override
       public final void reset() {
         // With expanded false, the play button starts hidden, and cases 0 and 2 of updateHover
         // show the thumbnail instead.
         this.expanded = false;
          this.playButton.setVisibility(VisibilityState.INVISIBLE_GONE);
      }

      @Override
      public final void bind( StoreProduct product, ManagerSet manager ) {

         // Stores the host and item before any display work, since updateHover reads both.
         this.host = manager;
         this.item = product;

          if ( this.item != null ) {
             this.titleLabel.setModel(product.receipt);
             this.nameLabel.setText(Translations.translate(product.displayName));
             this.descLabel.setText(MarkupUtils.sanitize(Translations.translate(product.description)));
             this.statusLabel.setText(null);
             // Long.MIN_VALUE makes the next updateHover rebuild the status for any other compared
             // value, including the missing-entry marker.
             this.lastBalance = Long.MIN_VALUE;
              // The thumbnail and play button stay hidden until updateHover picks their state.
              this.thumbnailWrap.setVisibility(VisibilityState.INVISIBLE_GONE);
              this.playButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          } else {
              this.titleLabel.setModel(null);
              this.nameLabel.setText(null);
              this.descLabel.setText(null);
              this.statusLabel.setText(null);
              this.lastBalance = Long.MIN_VALUE;
              this.thumbnailWrap.setVisibility(VisibilityState.INVISIBLE_GONE);
              this.playButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          }
      }

      @Override
      public final ContainerWidget getTarget() {
          // The root box holds both lines and is the widget the ViewDelegate shows.
          return this.root;
      }

      @Override
      public final void attachRow( final RefundStateListener listener ) {
          this.row = listener;
      }
  }
}
