package app.cheat;

import account.UserId;
import androidx.activity.result.ScreenHelpers;
import app.cluster.ClusterIndex;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.PlainText;
import app.pipeline.SeedTask;
import app.rpc.client.RpcClient;
import app.ui4.TextLabel;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Tab of the cheat investigation: the clusters of related accounts found in the reports, built
 * anew each time the pane is attached to a manager set. A picked account is opened.
 */
public final class InvestigationTab extends ViewDelegate {
    public final ContentPane pane;
    public ContentHandle content;

    public InvestigationTab(ContentPane pane) {
        super(pane);
        this.pane = pane;
        pane.setListener(new Selection(this));
    }

    /**
     * Handle of the screen holding the tab.
     */
    public interface ContentHandle {

    }

    /**
     * Opens the account picked in the pane through the pane's manager set.
     */
    public static final class Selection implements UserSelectionHandler {
        public final InvestigationTab outer;

        public Selection(InvestigationTab outer) {
            this.outer = outer;
        }

        @Override
        public final void onUserSelected(UserId userId) {
            ManagerSet manager = outer.pane.manager;
            if (manager != null) {
                ((ManagerSetImpl) manager).getStatus().openLink(userId.toUri());
            }
        }
    }

    /**
     * Contract of the pane; TYPE resolves to InvestigationFactory.
     */
    public static abstract class ContentPane extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new InvestigationFactory();
            }
        };

        public ManagerSet manager;

        public ContentPane(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setListener(UserSelectionHandler listener);

        /**
         * Attaches the pane to the manager set and starts loading the clusters from it.
         */
        public abstract void attachSurface(ManagerSet manager);
    }

    /**
     * Every provider reports the same key, so all of them resolve as ContentPane factories.
     */
    public static abstract class TypedProvider implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ContentPane.TYPE;
        }
    }

    /**
     * The footer shows the loading progress, then one panel per cluster (CheatReportCallback), or n/a.
     */
    public static final class InvestigationContent extends ContentPane {
        public final WeightedLinearLayout footer;
        public final PlainText placeholder;
        public final TextLabel naLabel;
        public UserSelectionHandler listener;
        public ClusterIndex model;

        public InvestigationContent(Resolvers.Cache cache) {
            super(cache);
            StyleParser style;
            this.footer = Layouts.verticalBoxWithGap(4);
            this.placeholder = new PlainText(CommonUtils.createThird(style = resolveType(), style), ScreenHelpers.appendTranslation("loading[i18n]: loading", new StringBuilder(), "..."));
            this.naLabel = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), Translations.translate("na[i18n]: n/a"));
        }

        @Override
        public final void setListener(UserSelectionHandler listener) {
            this.listener = listener;
        }

        @Override
        public final void attachSurface(ManagerSet manager) {
            this.manager = manager;
            this.model = null;
            this.footer.removeAllChildren();
            this.footer.addLastChild(this.placeholder, true);
            // The seed count of the report records starts the paged graph build.
            ((RpcClient) ((ManagerSetImpl) manager).network.userManager.teamConnection).fetchVersion(new SeedTask(new CheatReportCallback(this, manager), manager));
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.footer;
        }
    }
}
