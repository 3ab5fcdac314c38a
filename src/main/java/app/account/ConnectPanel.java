/*
 * A check box whose state follows the daemon setting held by AppRegistry. The outer view is built
 * around a ConnectPanelBase and immediately calls its bind, which in ConnectPanelImpl sets the box
 * from the registry and attaches a ConnectTask listener. ConnectPanelImpl.connect shows a wait
 * panel and queues a DelayedRetry that carries an ErrorHandler owning that panel.
 * ConnectPanelBase.TYPE is the lookup key, and ConnectPanelFactory turns resolve2 into the
 * subclass's createLookup.
 */
package app.account;

import app.daemon.ManagerSet;
import app.menu3.CheckBox;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Notifications switch: a check box that starts the background daemon when checked and stops it
 * when cleared.
 */
public final class ConnectPanel extends ViewDelegate {
    public ConnectPanel(ConnectPanelBase delegate, ManagerSet request, boolean showTip) {
        super(delegate);
        // Binding happens in the constructor, so the box already reflects the registry and has its
        // listener before the view is shown.
        delegate.bind(request, showTip);
    }

    public static abstract class ConnectPanelBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {

            @Override
            public Resolvers.Resolver createResolver() {
                return new LauncherFactory();
            }
        };

        public ConnectPanelBase(Resolvers.Cache c) {
            super(c);
        }

        public abstract void bind(ManagerSet request, boolean showTip);
    }

    public static abstract class ConnectPanelFactory implements Resolvers.Resolver {
        @Override
        public Resolvers.Lookup.TypeKey getType() {
            return ConnectPanelBase.TYPE;
        }

        @Override
        public Resolvers.Lookup resolve2(Resolvers.Cache cache) {
            return createLookup(cache);
        }

        public abstract Resolvers.Lookup createLookup(Resolvers.Cache c);
    }

    public static final class ConnectPanelImpl extends ConnectPanelBase {
        public final CheckBox checkBox = new CheckBox();
        public boolean showTip;

        public ConnectPanelImpl() {
            super(Resolvers.sharedCache);
        }

        @Override
        public void bind(ManagerSet request, boolean showTip) {
            // Stored here because connect reads it later, when the box is toggled, not at bind
            // time.
            this.showTip = showTip;
            checkBox.setChecked(AppRegistry.getInstance().isDaemonEnabled());
            checkBox.setListener(new ConnectTask(this, request));
        }

        /**
         * Applies the box's state: starts or stops the daemon after a short delay while a wait
         * panel is shown.
         */
        public static void connect(ConnectPanelImpl panel, ManagerSet request) {
            final ErrorDialogs.LabelPanel wait = ErrorDialogs.showPleaseWait(
                    Translations.translate("applying[i18n]: applying") + "...", false);
            // The tip flag is fixed when connect runs. A cleared box gives false even if showTip
            // was set; a checked box gives showTip.
            AppRegistry.SystemAccess.enqueue(new DelayedRetry(panel, request,
                    new ErrorHandler(panel, wait, panel.checkBox.checked && panel.showTip)));
        }

        @Override
        public ContainerWidget getTarget() {
            // The check box is the widget this lookup exposes as its view.
            return checkBox;
        }
    }
}
