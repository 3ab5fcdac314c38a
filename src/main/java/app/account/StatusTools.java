package app.account;

import app.admin.AdminPlugin;
import app.admin.CenterOnScreen;
import app.admin.DismissStub;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.roster.TopicId;
import app.translation.TranslationCenterBase;
import app.ui.CenteredWindowTask;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.widget2.FocusContainer;
import graphics.FrameEvent;
import ui.layout.Orientation;

/**
 * Tool row of the status panel: the Translation Center, the official events and the announcements,
 * and the admin controller and its guide for an account that moderates.
 */
public final class StatusTools extends WeightedLinearLayout {
    public final Dropdown translations;
    public final Dropdown events;
    public final Dropdown announcements;
    public final Dropdown admin;
    public final Dropdown guide;

    public StatusTools() {
        super(Orientation.HORIZONTAL, 4);
        this.translations = new Dropdown(androidx.activity.result.a_2.q("TranslationCenter[i18n]: Translation Center", new StringBuilder(), "..."));
        this.translations.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                final TranslationCenterBase center = (TranslationCenterBase) Resolvers.sharedCache.get(TranslationCenterBase.TYPE);
                center.bind(SceneHost.SceneGlobals.gameService, TopicId.FIRST_TOPIC);
                final FocusContainer overlay = Layouts.debugOverlay;
                center.draw(overlay, overlay.width / 2, overlay.height / 2);
            }
        };
        this.events = new Dropdown(androidx.activity.result.a_2.q("OfficialEvents[i18n]: Official Events", new StringBuilder(), "..."));
        this.events.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                final ManagerSet managers = SceneHost.SceneGlobals.gameService;
                ((ManagerSetImpl) managers).enqueue(new CenteredWindowTask(managers), false);
            }
        };
        this.announcements = new Dropdown(androidx.activity.result.a_2.q("Announcements[i18n]: Announcements", new StringBuilder(), "..."));
        this.announcements.listener = new CenterWindowTask();
        this.admin = new Dropdown(androidx.activity.result.a_2.q("Admin[i18n]: Admin", new StringBuilder(), "..."));
        this.admin.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                final AdminPlugin plugin = new AdminPlugin(SceneHost.SceneGlobals.gameService);
                plugin.listener = new DismissStub();
                Layouts.debugOverlay.show(plugin);
            }
        };
        this.guide = new Dropdown("Admin Guide...");
        this.guide.listener = new CenterOnScreen();
        this.admin.setVisibility(VisibilityState.INVISIBLE_GONE);
        this.guide.setVisibility(VisibilityState.INVISIBLE_GONE);
        addLastChild(this.translations, false);
        addLastChild(this.events, false);
        addLastChild(this.announcements, false);
        addLastChild(this.admin, false);
        addLastChild(this.guide, false);
    }

    /**
     * The admin controller and its guide show only while the signed-in account may moderate.
     */
    @Override
    public final void updateHover(final FrameEvent event) {
        final ManagerSet managers = SceneHost.SceneGlobals.gameService;
        final boolean moderator = managers != null && ChatWindowRules.canSendFlagged(((ManagerSetImpl) managers).network.userManager, false);
        if (moderator != (this.admin.visibility == VisibilityState.VISIBLE)) {
            this.admin.setVisibility(moderator ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            this.guide.setVisibility(moderator ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }
        super.updateHover(event);
    }
}
