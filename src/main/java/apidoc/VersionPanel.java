package apidoc;

import app.advice.LabelView;
import app.env.Activation;
import app.font.StyleParser;
import app.layout2.AlignedCell;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.network.CachingManager;
import app.network.Manager;
import app.render4.Callback.MainThreadCallback;
import app.runtime.AppRegistry;
import app.time.Session;
import app.topic.MetaChannel;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.view2.ViewDelegate.ChildLookup;
import app.widget2.ContainerWidget;
import markup.Translations;

public final class VersionPanel
        extends ViewDelegate {
    public VersionPanel(MetaChannel server) {
        // The state comes from the shared cache keyed by VersionStateBase.TYPE.
        super((VersionStateBase) Resolvers.sharedCache.get(VersionStateBase.TYPE));
        ((VersionStateBase) this.delegate).bindServer(server);
    }

    public static final class VersionState
            extends VersionStateBase {
        public final AlignedCell container;

        public VersionState() {
            super(Resolvers.sharedCache);
            this.container = Layouts.blankPanel();
        }

        public final class VersionCallback
                extends MainThreadCallback {
            @Override
            public final void dispatchSuccess(Object value) {
                Activation version = (Activation) value;
                // A null result counts as a load error and leaves the container blank.
                if (version == null) {
                    Log2.error("Error loading server version: 'null'");
                    return;
                }
                int[] version1 = AppRegistry.SystemAccess.getEnvironment().build.components;
                // Only major and minor numbers are compared; the patch number is ignored.
                int l = version1[0], m = version1[1];
                int[] version2 = version.account.components;
                int o = version2[0];
                // behind the server; one minor version behind is tolerated for a week after the server's build
                boolean outdated = l <= o && (l != o || m < version2[1])
                        && (l < o || m + 1 < version2[1] || version.time.millis < Session.now() - 604800000L);
                // For example, client 2.3 against server 2.4 is tolerated until a week after the
                // server's build, while 2.2 against 2.4 is outdated at once.
                if (!outdated) {
                    Log2.info("Server Version: we have an at least matching version!");
                    return;
                }
                StyleParser style = (StyleParser) UiProvider.Holder.instance;
                LabelView warnStyle = new LabelView(style);
                warnStyle.gravity = 0xffff6000;
                OutdatedBanner banner = new OutdatedBanner(warnStyle, Translations.translateFormat("VersionOldUpgradeToX[i18n]: You are running an outdated version. Please upgrade to {0} or higher.",
                        new StringBuilder().append(version.account.components[0]).append(".").append(version.account.components[1]).append(".*").toString()));
                VersionState.this.container.setChild(Layouts.withPadding(10, banner));
            }

            @Override
            public final void dispatchFailure(Exception error) {
                Log2.errorCause("Error loading server version.", error);
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.container;
        }

        @Override
        public final void bindServer(Manager server) {
            ((CachingManager) server).register(new VersionCallback());
        }
    }

    public abstract static class VersionStateBase
            extends ChildLookup {
        public static final TypeKey TYPE = new TypeKey() {
            @Override
            public final Resolver createResolver() {
                return new VersionPanelFactory();
            }
        };

        public abstract void bindServer(Manager server);

        public VersionStateBase(Cache cache) {
            super(cache);
        }
    }

    public abstract static class VersionPanelBase
            implements Resolver {
        @Override
        public final TypeKey getType() {
            return VersionStateBase.TYPE;
        }
    }
}
