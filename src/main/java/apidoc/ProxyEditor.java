package apidoc;

import app.proxy.ProxyAddress;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Dialog that edits a custom proxy: the proxy settings page in an Apply/Cancel menu. Apply hands the
 * address read from the page to the listener; Cancel only tells it.
 */
public final class ProxyEditor extends PainterDelegate<ProxyEditor.Panel> {
    /**
     * Told of the outcome; may stay null.
     */
    public ProxyEditorListener listener;

    public interface ProxyEditorListener {
        void onApply(ProxyAddress proxy);

        void onCancel();
    }

    /**
     * The page shows the proxy in use; the default proxy fills the "Default Proxy" choice.
     */
    public ProxyEditor(final ProxyAddress proxy, final ProxyAddress defaultProxy) {
        super(new Panel(Resolvers.sharedCache));
        delegate.editor = this;
        ((ProxySettingsPage.ProxyModel) delegate.page.delegate).update(proxy, defaultProxy);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return delegate;
    }

    /**
     * Menu whose buttons are rows; row 0 is Apply.
     */
    public static final class ButtonMenu extends ChoiceMenu {
        public ButtonMenu(final Resolvers.Lookup context, final String title, final CharSequence[] items) {
            super(androidx.activity.result.ScreenHelpers.createTextLayout(context.resolveType(), context.resolveType()), title, items);
        }

        public final void setRowState(final int row, final EnabledState state) {
            setItemState(row, state);
        }
    }

    /**
     * The dialog's content: the settings page above the Apply and Cancel buttons.
     */
    public static final class Panel extends PainterDelegate.DrawLookup {
        public final ProxySettingsPage page;
        public final ButtonMenu view;
        public ProxyEditor editor;

        public Panel(final Resolvers.Cache cache) {
            super(cache);
            page = new ProxySettingsPage((ProxySettingsPage.ProxyModel) resolve(ProxySettingsPage.ProxyModel.FACTORY));
            page.state = new ToolbarAction(this);
            view = new ButtonMenu(this, Translations.translate("ProxySettings[i18n]: Proxy Settings"), new CharSequence[] {
                    Translations.translate("Apply[i18n]: Apply"),
                    Translations.translate("Cancel[i18n]: Cancel")
            });
            view.listener = new ChoiceMenu.OnChoiceListener() {
                @Override
                public final void onAction() {
                    // Closing the menu from its header counts as cancel.
                    cancel();
                }

                @Override
                public final void onChoose(final int index) {
                    if (index == 0) {
                        apply();
                    } else {
                        view.dispatchAction();
                        cancel();
                    }
                }
            };
            view.setContentView(Layouts.sized(500, 300, page));
        }

        /**
         * An address the page cannot read (bad host or port) or a port out of range is shown as an
         * error and the dialog stays open.
         */
        public final void apply() {
            final ProxyAddress address;
            try {
                address = ((ProxySettingsPage.ProxyModel) page.delegate).readConfig();
            } catch (Exception e) {
                ErrorDialogs.showErrorPopup(e, null);
                return;
            }
            // a port no connection can name is refused as an unreadable one
            if (address.port < 0 || address.port > 0xFFFF) {
                ErrorDialogs.showErrorMessage(Translations.translate("PortNumberIsInvalidETC[i18n]: Port number is invalid."), null);
                return;
            }
            view.dispatchAction();
            final ProxyEditorListener listener = editor.listener;
            if (listener != null) {
                listener.onApply(address);
            }
        }

        public final void cancel() {
            final ProxyEditorListener listener = editor.listener;
            if (listener != null) {
                listener.onCancel();
            }
        }

        @Override
        public final void draw(final Widget container, final int x, final int y) {
            container.drawSelf(view);
        }
    }
}
