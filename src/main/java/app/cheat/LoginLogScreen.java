/*
 * Builds a panel that lists a user's recent logins and the other accounts that share that user's
 * device IDs or IP addresses. LoginLogScreen wraps a SectionBase and forwards the section's user
 * selections to its own Listener. LoginLogSection lays out three scrolling panels, one for last
 * logins and two for matches. Its load clears them, shows placeholder items and starts an RPC
 * fetch, and the LoginsCallback for that fetch fills the panels in. setHost must run before load,
 * because load casts the stored host and dereferences it.
 */
package app.cheat;

import androidx.activity.result.ScreenHelpers;

import app.account3.BaseScreen;
import app.ui6.Layouts;
import markup.Translations;
import app.scroll.FlingScroller;
import app.scroll.LabeledInsetLayout;
import app.scroll.SplitStackLayout;
import app.layout2.WeightedLinearLayout;
import app.view2.Resolvers;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.session3.UserManager;
import app.rpc.client.RpcClient;
import app.font.StyleParser;
import app.util.CommonUtils;
import app.ui4.TextLabel;
import account.UserId;
import app.widget2.ContainerWidget;
import app.menu3.PlainText;

public final class LoginLogScreen extends BaseScreen {

    /**
     * Receiver for selected users; while it is null, selections are dropped.
     */
    public Listener listener;

    public LoginLogScreen(final SectionBase section) {
        super(section);
        // Registered once here, so each selection goes to whatever listener the field holds at
        // that moment, even if it was replaced after construction.
        section.setCallback(new SectionBase.Callback() {

            @Override
            public final void onSelected(final UserId user) {
                // Read once into a local so the null check and the call see the same listener.
                final Listener listenerNow = listener;
                if(listenerNow != null) {
                    listenerNow.onSelected(user);
                }
            }
        });
    }

    public interface Listener {

        public void onSelected(final UserId user);
    }

    /**
     * Contract the screen drives: give the section a host, a selection callback, and a user to
     * load.
     */
    public static abstract class SectionBase extends BaseScreen.BaseScreenFactory {

        /**
         * Key shared by every section provider; asking it for a resolver yields a new
         * StatsViewFactory.
         */
        public static final Resolvers.Lookup.TypeKey typeFactory = new Resolvers.Lookup.TypeKey() {

            @Override
            public final Resolvers.Resolver createResolver() {
                return new StatsViewFactory();
            }
        };

        public interface Callback {

            public void onSelected(final UserId user);
        }

        public SectionBase(final Resolvers.Cache context) {
            super(context);
        }

        public abstract void setHost(final ManagerSet host);

        public abstract void setCallback(final Callback callback);

        public abstract void load(final UserId user);
    }

    public static abstract class ProviderBase implements Resolvers.Resolver {

        /**
         * Ties every concrete provider to the section type key.
         */
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return SectionBase.typeFactory;
        }
    }

    public static final class LoginLogSection extends SectionBase {

        /**
         * load casts this to ManagerSetImpl, so it must be set first and must be of that class.
         */
        public ManagerSet manager;

        public final SplitStackLayout table;
        public final WeightedLinearLayout lastLoginsSection;
        public final PlainText lastLoginsValue;
        public final TextLabel lastLoginsNa;
        public final WeightedLinearLayout matchIpsSection;
        public final PlainText matchIpsValue;
        public final TextLabel matchIpsNa;
        public final WeightedLinearLayout matchIdsSection;
        public final PlainText matchIdsValue;
        public final TextLabel matchIdsNa;

        /**
         * Read by the IP link handlers when a listed IP is clicked.
         */
        public Callback callback;

        public LoginLogSection(final Resolvers.Cache context) {
            super(context);
            StyleParser style;
            // Each widget resolves a fresh StyleParser and passes it twice in one call through the
            // assignment inside the argument list; the same pattern repeats below.
            table = new SplitStackLayout(ScreenHelpers.createSpacer(style = resolveType(), style), 4, new SplitStackLayout.MinSizeCondition(600));
            lastLoginsSection = Layouts.verticalBoxWithGap(64);
            lastLoginsValue = new PlainText(CommonUtils.createThird(style = resolveType(), style), null);
            // The n/a labels are built once and shown only when the fetch returns no records.
            lastLoginsNa = new TextLabel((TextLabel.LabelBase)resolve(TextLabel.LabelBase.TYPE), Translations.translate("na[i18n]: " + "n/a"));
            {
                final LabeledInsetLayout title = new LabeledInsetLayout(resolveType().createJustifiedTextElement(), Translations.translate("LastLogins[i18n]: Last Logins"), new FlingScroller(ScreenHelpers.createScrollBar(style = resolveType(), style), lastLoginsSection));
                // The last-logins panel is added first, and the match column is added after it
                // with its first flag set.
                table.addChildWithFlags(title, false, true, true);
            }
            matchIpsSection = Layouts.verticalBoxWithGap(64);
            matchIpsValue = new PlainText(CommonUtils.createThird(style = resolveType(), style), null);
            matchIpsNa = new TextLabel((TextLabel.LabelBase)resolve(TextLabel.LabelBase.TYPE), Translations.translate("na[i18n]: " + "n/a"));
            matchIdsSection = Layouts.verticalBoxWithGap(64);
            matchIdsValue = new PlainText(CommonUtils.createThird(style = resolveType(), style), null);
            matchIdsNa = new TextLabel((TextLabel.LabelBase)resolve(TextLabel.LabelBase.TYPE), Translations.translate("na[i18n]: " + "n/a"));
            {
                // Device-ID matches are placed above IP matches.
                final ContainerWidget[] matchSections = {
                        new LabeledInsetLayout(resolveType().createJustifiedTextElement(), Translations.translate("Matching IDs (same device)"), new FlingScroller(ScreenHelpers.createScrollBar(style = resolveType(), style), matchIdsSection)),
                        new LabeledInsetLayout(resolveType().createJustifiedTextElement(), Translations.translate("Matching IPs (similar network)"), new FlingScroller(ScreenHelpers.createScrollBar(style = resolveType(), style), matchIpsSection))};
                table.addChildWithFlags(new Layouts.VerticalSpannedBox("--", matchSections), true, true, true);
            }
        }

        @Override
        public final void setHost(final ManagerSet host) {
            manager = host;
        }

        @Override
        public final void setCallback(final Callback callback) {
            this.callback = callback;
        }

        @Override
        public final void load(final UserId user) {
            // Clearing first keeps repeated loads from stacking rows from an earlier user.
            lastLoginsSection.removeAllChildren();
            matchIdsSection.removeAllChildren();
            matchIpsSection.removeAllChildren();

            // Placeholder items hold each panel until the fetch result arrives.
            lastLoginsSection.addLastChild(lastLoginsValue, true);
            matchIdsSection.addLastChild(matchIdsValue, true);
            matchIpsSection.addLastChild(matchIpsValue, true);

            final UserManager connection = ((ManagerSetImpl)manager).network.userManager;

            // The result arrives on LoginsCallback, which keeps this section and the user and
            // writes back into these panels.
            final LoginsCallback loginsCallback = new LoginsCallback(this, user);
            ((RpcClient)connection.teamConnection).fetchRangeNoFlag(loginsCallback, Long.MAX_VALUE, user);
        }

        @Override
        public final ContainerWidget getTarget() {
            return table;
        }
    }
}
