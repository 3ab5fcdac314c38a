package app.inventory.purchase;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextField;
import app.ui6.Layouts;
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
            final StyleParser style = resolveType();
            final TextMenu menu = new TextMenu(CommonUtils.createFourth(style, style), null, null, null);
            menu.title = Translations.translate("Redeem[i18n]: Redeem");
            // the field sends its code on Enter; the button sends it for a touch
            final Dropdown send = new Dropdown(Translations.translate("Redeem[i18n]: Redeem"));
            send.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    ((TextField.KeyActionAdapter) ((RedeemScreen.RedeemPanel) screen.delegate).promoField.listener).onActivate();
                }
            };
            final WeightedLinearLayout content = Layouts.verticalBoxWithGap(8);
            content.addLastChild(screen, false);
            content.addLastChild(Layouts.alignCenter(Layouts.sizedBox(140, 0, send)), false);
            menu.setContentView(content);
            parent.drawSelf(menu);
        }
    }
}
