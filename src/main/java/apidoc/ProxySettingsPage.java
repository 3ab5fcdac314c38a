/*
 * Settings page for entering a custom proxy. The page constructor binds a listener to its model
 * and then calls update(null, null), which resets the form. ProxyModel is the abstract form
 * contract: readConfig reads the input, bind attaches a listener and update fills the widgets. It
 * is registered under a type key whose resolver, ProxyEditorFactory, builds a ProxyEditor.
 * ProxyEditor lays out an explanation, a toolbar, a toggle with a "Default Proxy" label, a
 * proxy-type dropdown, and host and port fields. update writes a ProxyAddress into those widgets
 * and readConfig parses them back into one.
 */
package apidoc;

import androidx.activity.result.ScreenHelpers;
import app.city.ConstantNames;
import app.error.ServerException;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.proxy.ProxyAddress;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Orientation;

public final class ProxySettingsPage extends ViewDelegate {
    public ProxySettingsListener state;

    /**
     * Binding comes before update so the listener is already in place when the form is first
     * filled. update(null, null) hides the toggle group, unchecks the toggle, selects type index 1
     * and empties the host and port fields.
     */
    public ProxySettingsPage(final ProxyModel view) {
        super(view);
        view.bind(new SettingsActionBinder(this));
        view.update(null, null);
    }

    /**
     * Abstract form model that a page drives through bind, update and readConfig; the scope is
     * passed on to ChildLookup.
     */
    public static abstract class ProxyModel extends ChildLookup {
        /**
         * Shared key for proxy models; each createResolver call builds a new ProxyEditorFactory,
         * whose getType returns this same key.
         */
        public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ProxyEditorFactory();
            }
        };

        public ProxyModel(Resolvers.Cache scope) {
            super(scope);
        }

        /**
         * Builds a ProxyAddress from the current input; the editor implementation throws when the
         * port cannot be parsed.
         */
        public abstract ProxyAddress readConfig();

        public abstract void bind(SettingsActionBinder listener);

        /**
         * In the editor, oldConfig supplies the field values, while newConfig decides the toggle
         * group's visibility and whether the toggle is checked.
         */
        public abstract void update(ProxyAddress oldConfig, ProxyAddress newConfig);

        public interface ProxyModelListener {
            void onChanged();
        }
    }

    /**
     * Fixes getType to ProxyModel.FACTORY, so every subclass resolves under the one proxy-model
     * key.
     */
    public static abstract class ProxyModelBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ProxyModel.FACTORY;
        }
    }

    public static final class ProxyEditor extends ProxyModel {
        /**
         * Last newConfig passed to update, or null after update(..., null).
         */
        public ProxyAddress config;
        public final WeightedLinearLayout view = Layouts.verticalBoxWithGap(16);
        /**
         * Set by bind; the constructor leaves it null.
         */
        public ProxyModelListener listener;
        public final CheckBox customToggle;
        public final Layouts.HorizontalSpannedBox proxyGroup;
        public final TextArea hostField;
        public final TextArea portField;
        public final Dropdown2 typeSelector;

        public ProxyEditor() {
            // Always uses the shared cache, so the scope handed to ProxyEditorFactory.resolve2 has
            // no effect on the editor.
            super(Resolvers.sharedCache);
            // resolveType is called again before each widget is built, and the one result is
            // passed as both arguments of that widget's style factory.
            StyleParser style = resolveType();
            view.addLastChild(Layouts.tinted(Layouts.alignLeftTop(new TextElement(CommonUtils.createSecond(style, style), Translations.translate("InputCustomProxySettingsETC[i18n]: Input custom proxy settings if you have trouble connecting normally. This can make your connection much slower.")))), true);
            style = resolveType();
            view.addLastChild(new ToolBar(ConstantNames.newQueue(style, style), Orientation.HORIZONTAL), false);
            style = resolveType();
            customToggle = new CheckBox(ScreenHelpers.createIconTextRenderer(style, style), null);
            customToggle.listener = new SettingsRefresher(this);
            style = resolveType();
            TextElement defaultLabel = new TextElement(CommonUtils.createSecond(style, style), ScreenHelpers.appendTranslation("DefaultProxy[i18n]: Default Proxy", new StringBuilder(" ")));
            // Groups the toggle with its right-aligned label; update hides this whole group when
            // newConfig is null.
            proxyGroup = new Layouts.HorizontalSpannedBox("..", new ContainerWidget[] {customToggle, androidx.activity.result.ScreenHelpers.alignRight(defaultLabel, defaultLabel)});
            style = resolveType();
            // Capacity equals the number of proxy types, and items are added in ALL_VALUES order.
            // readConfig maps the selected index back through ALL_VALUES, while update selects by
            // ordinal(). The round trip therefore holds only while ALL_VALUES is in declaration
            // order.
            typeSelector = new Dropdown2(ConstantNames.newSet(style, style), null, ProxyAddress.ProxyType.ALL_VALUES.length);
            typeSelector.listener = new SettingsButtonListener(this);
            int index = 0;
            while (index < ProxyAddress.ProxyType.ALL_VALUES.length) {
                ProxyAddress.ProxyType type = ProxyAddress.ProxyType.ALL_VALUES[index];
                SupportedLocale.getDefault();
                typeSelector.addItemWithIcons(type.label, null, null);
                index += 1;
            }
            style = resolveType();
            hostField = new TextArea(ConstantNames.newList(style, style));
            hostField.setPlaceholder("<host, e.g. \"203.0.113.51\">");
            hostField.listener = new SettingsClickListener(this);
            style = resolveType();
            portField = new TextArea(ConstantNames.newList(style, style));
            portField.setPlaceholder("<port, e.g. 80>");
            portField.listener = new SettingsConfirmListener(this);
            // Two rows are built: the toggle group beside the type dropdown, and the host field
            // beside the port field. Each right-hand widget sits in a scroll row of width 140.
            view.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[] {proxyGroup, Layouts.scrollRow(140, typeSelector)}), false);
            view.addLastChild(new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[] {hostField, Layouts.scrollRow(140, portField)}), false);
        }

        @Override
        public final void bind(SettingsActionBinder proxySettingsListener) {
            listener = proxySettingsListener;
        }

        @Override
        public final ContainerWidget getTarget() {
            return view;
        }

        @Override
        public final void update(ProxyAddress oldConfig, ProxyAddress newConfig) {
            // The fields are filled from oldConfig, and the toggle's listener is fired at the end
            // of the method so anything depending on the toggle state is refreshed.
            config = newConfig;
            if (newConfig != null) {
                proxyGroup.setVisibility(VisibilityState.VISIBLE);
                // The toggle is checked when oldConfig is null or equals newConfig, and unchecked
                // only when both are set but differ. For example, update(a, a) checks it, while
                // update(a, b) with a not equal to b unchecks it.
                if (oldConfig != null && !oldConfig.equals(newConfig))
                    customToggle.checked = false;
                else
                    customToggle.checked = true;
            }
            else {
                proxyGroup.setVisibility(VisibilityState.INVISIBLE_GONE);
                customToggle.checked = false;
            }
            // A null host becomes an empty field, and a negative port leaves the port field empty.
            // For example, port -1 shows "" and port 8080 shows "8080".
            if (oldConfig != null) {
                typeSelector.setSelectedIndex(oldConfig.type.ordinal());
                hostField.setText(oldConfig.host == null ? "" : oldConfig.host);
                portField.setText(oldConfig.port >= 0 ? String.valueOf(oldConfig.port) : "");
            }
            else {
                // default to the second proxy type
                typeSelector.setSelectedIndex(1);
                // With no old config both text fields are cleared, so readConfig would then fail
                // on the empty port.
                hostField.setText("");
                portField.setText("");
            }
            ((CheckBox.CheckListener) customToggle.listener).onCheck();
        }

        @Override
        public final ProxyAddress readConfig() {
            try {
                String host = hostField.getText().toString();
                // Only a null host is rejected here; any other string, including an empty one, is
                // passed on as typed.
                if (host == null)
                    throw new ServerException("HostIsInvalidETC[i18n]: Host is invalid.");

                int port;
                try {
                    // Any parse failure becomes a ServerException carrying the port message. "80"
                    // gives 80, while "", "abc" and "99999999999" all throw. "-1" parses and is
                    // accepted.
                    port = Integer.parseInt(portField.getText().toString());
                }
                catch (Exception exception) {
                    throw new ServerException("PortNumberIsInvalidETC[i18n]: Port number is invalid.");
                }
                // The selected dropdown index is used directly as an ALL_VALUES position; an
                // out-of-range index throws and goes through the outer catch.
                int index = this.typeSelector.selectedIndex;
                return new ProxyAddress(ProxyAddress.ProxyType.ALL_VALUES[index], host, port);
            }
            catch (Exception exception) {
                // Lets the checked ServerException, like any other exception, leave a method that
                // declares no throws clause.
                throw rethrow(exception);
            }
        }

        // Rethrows any exception, checked or not, without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable object is thrown
            // unchanged. The RuntimeException return type only lets callers write "throw
            // rethrow(e)".
            throw (T) thrown;
        }
    }

    /**
     * Empty marker type of the page's state field.
     */
    public interface ProxySettingsListener {
    }
}
