/*
 * Declares a presenter type key whose resolver creates a PromoDialog, and declares the PromoDialog
 * itself. bindView stores the manager set. draw then resolves a RedeemPanelBase through the
 * presenter's cache, wraps it with that stored set in a RedeemScreen, and draws it inside a menu
 * titled "Promo" on the given parent. bindView must come before draw, or the screen is built with
 * a null session.
 */
package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import ui.menu.TextMenu;

/**
 * Presenter of the admin promo dialog: a titled menu around a RedeemScreen for the managers it is
 * bound to.
 */
public abstract class PurchaseDetailPage extends PainterDelegate.DrawLookup {

    /** Type key whose resolver builds a PromoDialog. */
    public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new PurchaseDetailPageFactory();
        }
    };

    public PurchaseDetailPage(final Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void bindView(ManagerSet session);

    public static final class PromoDialog extends PurchaseDetailPage {

        public ManagerSet session;

        public PromoDialog(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void bindView(final ManagerSet session) {
            this.session = session;
        }

        @Override
        public final void draw(final Widget parent, final int cx, final int cy) {
            // cx and cy are not used, and a new screen is built on each draw.
            final RedeemScreen screen = new RedeemScreen((RedeemScreen.RedeemPanelBase) resolve(RedeemScreen.RedeemPanelBase.factory), session);
            final StyleParser style = resolveType();
            final TextMenu menu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
            menu.title = "Promo";
            menu.setContentView(screen);
            parent.drawSelf(menu);
        }
    }
}
