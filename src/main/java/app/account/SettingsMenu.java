/*
 * Column of player settings built inside a Bindings lookup. The constructor registers this view as
 * the refresher on both the bindings and the resolved SettingsActions, then calls refresh. refresh
 * clears the column and rebuilds five rows: three check boxes, a proxy choice with its button, and
 * the auto translator. Each control gets a listener holding the PlayerSettings, and the first also
 * gets the bindings. Any later refresh through either reference replaces every row with fresh
 * widgets that read the current settings.
 */
package app.account;

import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.proxy.ProxyMode;
import app.settings.PlayerSettings;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.layout.Orientation;

/**
 * Column of the player's application settings, one check box row per setting; it rebuilds its rows
 * when a change asks for a refresh (a new language changes every label).
 */
public final class SettingsMenu extends ViewDelegate<SettingsMenu.Bindings> implements Refresher {
    public final PlayerSettings settings;

    public SettingsMenu(final Bindings bindings, final PlayerSettings settings) {
        super(bindings);
        this.settings = settings;
        // Both references are set before the first refresh, so a listener created during refresh
        // can already reach this view through the bindings or the actions.
        bindings.refreshable = this;
        final SettingsScreen.SettingsActions actions = (SettingsScreen.SettingsActions) bindings.resolve(SettingsScreen.SettingsActions.KEY);
        actions.refresher = this;
        refresh();
    }

    @Override
    public final void refresh() {
        final WeightedLinearLayout content = delegate.content;
        // Rows are rebuilt, never updated in place. Without this clear, each refresh would append
        // a second copy of every row.
        content.removeAllChildren();
        final CheckBox translated = new CheckBox();
        translated.listener = new ToggleSaveAndNotify(translated, settings, delegate);
        // The listener is attached before the initial state is assigned, and the state comes from
        // the settings on every rebuild.
        translated.checked = settings.isLanguageI18na();
        addRow(content, Translations.translate("Translations[i18n]: Translations"), translated);
        final CheckBox onscreen = new CheckBox();
        onscreen.listener = new ApplyToggleAndStoreAction(onscreen, settings);
        onscreen.checked = settings.isKeyboardOnscreen();
        addRow(content, Translations.translate("OnscreenKeyboard[i18n]: On-Screen Keyboard"), onscreen);
        final CheckBox system = new CheckBox();
        system.listener = new ApplySettingAndStoreAction(system, settings);
        system.checked = settings.isKeyboardOnscreenSystem();
        addRow(content, Translations.translate("SystemKeyboard[i18n]: System Keyboard"), system);
        final Dropdown2 proxyChoice = new Dropdown2(ProxyMode.VALUES.length);
        for (ProxyMode mode : ProxyMode.VALUES) {
            proxyChoice.addItem(mode.toString());
        }
        proxyChoice.setSelectedIndex(settings.getProxyChoice().ordinal());
        final Dropdown proxy = new Dropdown(ProxyMode.PROXY.toString());
        proxy.listener = new SubmitRequestTask(settings);
        // The proxy button is enabled only when the stored choice is PROXY. Any other mode leaves
        // it disabled until the next rebuild.
        proxy.setEnabledState(settings.getProxyChoice() == ProxyMode.PROXY ? EnabledState.ENABLED : EnabledState.DISABLED);
        // The choice listener receives the proxy button as well as the settings, so a new choice
        // can reach the button.
        proxyChoice.listener = new ProxyChoiceTask(proxyChoice, settings, proxy);
        addRow(content, Translations.translate("ProxySettings[i18n]: Proxy Settings"), new Layouts.HorizontalSpannedBox("..", new ContainerWidget[] {proxyChoice, proxy}));
        final AutoTranslatorStatusUpdater translator = new AutoTranslatorStatusUpdater(delegate.resolveType().createLabelWidget(), settings);
        translator.listener = new CacheClearer(settings);
        addRow(content, Translations.translate("AutoTranslator[i18n]: Auto Translator"), translator);
    }

    /**
     * Builds one row: a zero-width spacer, the left-aligned label, and the control inside a scroll
     * row of width 255. Rows are appended last, so they appear in the order refresh adds them.
     */
    private static void addRow(final WeightedLinearLayout content, final CharSequence text, final ContainerWidget box) {
        final ContainerWidget[] row = new ContainerWidget[] {
                Layouts.spacerWidth(0),
                Layouts.v26LeftC(new TextElement(text)),
                Layouts.scrollRow(255, Layouts.v26LeftC(box))};
        content.addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
    }

    /**
     * Lookup holding the settings column; refreshable is the view its controls refresh.
     */
    public abstract static class Bindings extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey KEY = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new PanelFactory();
            }
        };

        /**
         * The vertical layout that holds every row, with 16 passed as its spacing argument;
         * refresh empties and refills it.
         */
        public final WeightedLinearLayout content = new WeightedLinearLayout(Orientation.VERTICAL, 16);
        public Refresher refreshable;

        public Bindings(final Resolvers.Cache cache) {
            super(cache);
        }

        @Override
        public final ContainerWidget getTarget() {
            // The rows column is the widget this lookup presents.
            return content;
        }

        public static final class BindingImpl extends Bindings {
            public BindingImpl(final Resolvers.Cache cache) {
                super(cache);
            }
        }

        public abstract static class BindingFactory implements Resolvers.Resolver {
            @Override
            public final Resolvers.Lookup.TypeKey getType() {
                return KEY;
            }

            @Override
            public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
                // Resolving delegates to the subclass's createLookup, while getType ties every
                // factory to KEY.
                return createLookup(cache);
            }

            public abstract Resolvers.Lookup createLookup(Resolvers.Cache cache);
        }

        public interface BindingListener {
        }
    }
}
