/*
 * Promo code redeem screen. The view delegate is a RedeemPanelBase that receives its ManagerSet at
 * construction. RedeemPanel shows a single-line field; activating it enqueues a channel action on
 * the manager set. That action's onClose shows a wait panel and asks the billing service to redeem
 * the typed code for the current principal. After a successful redeem the whole inventory is
 * refreshed before a success message appears, so the wait panel stays up through both calls;
 * failure at either step dismisses it and shows an error popup.
 */
package app.inventory.purchase;

import account.UserId;
import app.account.ListenerHolder;
import app.advice.FilledTextFieldView;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import markup.Translations;
import app.menu3.EditField;
import app.menu3.TextField;
import app.network.CachingManager;
import app.render4.VoidCallback;
import app.rpc7.ServiceApi;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui9.MessageType;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class RedeemScreen extends ViewDelegate {

    /**
     * The session is set right after the delegate is attached, so onActivate can read it; a panel
     * used without this constructor keeps a null session.
     */
    public RedeemScreen(RedeemPanelBase factory, ManagerSet manager) {
        super(factory);
        factory.setSession(manager);
    }

    /**
     * Edit field for the code that is always single-line.
     */
    public static final class PromoCodeField extends EditField {

        public PromoCodeField(FilledTextFieldView field) {
            super(field, 35);
        }

        @Override
        public final boolean isMultiLine() {
            return false;
        }
    }

    /**
     * Panel whose target widget is the promo field; it holds the session used by the redeem chain.
     */
    public static final class RedeemPanel extends RedeemPanelBase {

        public final PromoCodeField promoField;

        @Override
        public final ContainerWidget getTarget() {
            return promoField;
        }

        public RedeemPanel(Cache args) {
            super(args);
            StyleParser style = resolveType();
            FilledTextFieldView field = new FilledTextFieldView<>(style);
            promoField = new PromoCodeField(field);
            // Starts with empty text and the translated hint as composition text.
            promoField.setText("");
            promoField.setCompositionText(Translations.translate("EnterHere[i18n]: Enter here") + "...");
            promoField.listener = new TextField.KeyActionAdapter() {
                @Override
                public final void onActivate() {
                    // The field's text must be a StringBuilder for this cast; the code is read
                    // once at activation.
                    String promoCode = ((StringBuilder)promoField.getText()).toString();
                    ManagerSet manager = session;
                    // The redeem does not start here but in onClose, after the manager set runs
                    // the enqueued action.
                    ListenerHolder.NoOpChannelListener action = new ListenerHolder.NoOpChannelListener() {
                        @Override
                        public final void onClose() {
                            final LabelPanel label = androidx.activity.result.ScreenHelpers.showPleaseWait("redeeming[i18n]: redeeming", new StringBuilder(), "...", false);
                            CachingManager man = ((ManagerSetImpl)session).network.cashModule;
                            VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
                                @Override
                                public final void dispatchFailure(Exception ex) {
                                    label.dismiss();
                                    ErrorDialogs.showErrorPopup(ex, null);
                                }
                                @Override
                                public final void dispatchSuccess() {
                                    ((ManagerSetImpl)session).store.getInventory().refreshAll(new VoidCallback.MainThreadVoidCallback() {
                                        @Override
                                        public final void dispatchFailure(Exception alertws2) {
                                            label.dismiss();
                                            ErrorDialogs.showErrorPopup(alertws2, null);
                                        }
                                        @Override
                                        public final void dispatchSuccess() {
                                            label.dismiss();
                                            ErrorDialogs.showMessage(MessageType.SUCCESS, Translations.translate("Redeemed[i18n]: Redeemed"), Translations.translate("RedeemedSuccessETC[i18n]: You have successfully redeemed the promo code."));
                                        }
                                    });
                                }
                            };
                            ServiceApi service = (ServiceApi) man.getService();
                            UserId userId = man.getPrincipal();
                            // Failure here dismisses the wait panel without any inventory refresh.
                            service.redeemPromoCode(callback, promoCode, userId);
                        }
                    };
                    ((ManagerSetImpl)manager).enqueue(action, false);
                }
            };
        }

        @Override
        public final void setSession(ManagerSet session) {
            this.session = session;
        }

        /**
         * Null until setSession runs; onClose casts it to ManagerSetImpl.
         */
        public ManagerSet session;
    }

    /**
     * Base for redeem panels; the factory key resolves to RedeemPanelFactory.
     */
    public static abstract class RedeemPanelBase extends ChildLookup {

        public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new RedeemPanelFactory();
            }
        };

        public abstract void setSession(ManagerSet manager);

        public RedeemPanelBase(Cache cache) {
            super(cache);
        }
    }

    /**
     * Resolver base that reports the redeem panel key as its type.
     */
    public static abstract class RedeemPanelFactoryBase implements Resolver {

        @Override
        public final Lookup.TypeKey getType() {
            return RedeemPanelBase.factory;
        }
    }
}
