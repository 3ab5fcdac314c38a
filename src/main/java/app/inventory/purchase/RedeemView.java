package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.TextMenu;

/**
 * Presenter of the promo code dialog: a titled menu around a RedeemScreen for the managers it is
 * attached to.
 */
public abstract class RedeemView extends PainterDelegate.DrawLookup {

    /** Type key whose resolver builds a RedeemDialog. */
    public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new RedeemViewFactory();
        }
    };

    public RedeemView(final Resolvers.Cache cache) {
        super(cache);
    }

    public abstract void attach(ManagerSet session);

    public static final class RedeemDialog extends RedeemView {

        public ManagerSet session;

        public RedeemDialog(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final void attach(final ManagerSet session) {
            this.session = session;
        }

        @Override
        public final void draw(final Widget parent, final int cx, final int cy) {
            // The screen is resolved through this presenter's cache and works for the attached
            // managers.
            final RedeemScreen screen = new RedeemScreen((RedeemScreen.RedeemPanelBase) resolve(RedeemScreen.RedeemPanelBase.factory), session);
            final StyleParser style = (StyleParser) resolveType();
            final TextMenu menu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
            menu.title = Translations.translate("Redeem[i18n]: Redeem");
            menu.setContentView(screen);
            parent.drawSelf(menu);
        }
    }
}
