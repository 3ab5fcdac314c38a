/*
 * Horizontal tool row with three buttons, Translation Center, official events and announcements,
 * separated by 8-wide spacers. Each button acts through its listener. The first two handlers use
 * SceneHost.SceneGlobals.gameService when pressed, not when the row is built. The row keeps no
 * state beyond its public button fields.
 */
package app.account;

import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.roster.TopicId;
import app.translation.TranslationCenterBase;
import app.ui.CenteredWindowTask;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.widget2.FocusContainer;
import ui.layout.Orientation;

/**
 * Tool row of the status panel: the Translation Center, the official events and the announcements.
 */
public final class StatusTools extends WeightedLinearLayout {
    public final Dropdown translations;
    public final Dropdown events;
    public final Dropdown announcements;

    public StatusTools() {
        super(Orientation.HORIZONTAL, 4);
        this.translations = new Dropdown(androidx.activity.result.ScreenHelpers.appendTranslation("TranslationCenter[i18n]: Translation Center", new StringBuilder(), "..."));
        this.translations.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                // Each press fetches the center from the shared cache and binds it again to the
                // game service and the first topic.
                final TranslationCenterBase center = (TranslationCenterBase) Resolvers.sharedCache.get(TranslationCenterBase.TYPE);
                center.bind(SceneHost.SceneGlobals.gameService, TopicId.FIRST_TOPIC);
                final FocusContainer overlay = Layouts.debugOverlay;
                // The center is drawn at the overlay's midpoint; an 800×600 overlay gives (400,
                // 300), with integer halves rounded down.
                center.draw(overlay, overlay.width / 2, overlay.height / 2);
            }
        };
        this.events = new Dropdown(androidx.activity.result.ScreenHelpers.appendTranslation("OfficialEvents[i18n]: Official Events", new StringBuilder(), "..."));
        this.events.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                // The managers are read at press time, so a service replaced after construction is
                // still used. The window task is queued on them with false.
                final ManagerSet managers = SceneHost.SceneGlobals.gameService;
                ((ManagerSetImpl) managers).enqueue(new CenteredWindowTask(managers), false);
            }
        };
        this.announcements = new Dropdown(androidx.activity.result.ScreenHelpers.appendTranslation("Announcements[i18n]: Announcements", new StringBuilder(), "..."));
        this.announcements.listener = new CenterWindowTask();
        // Children are added left to right, so the order here is the order on screen.
        addLastChild(this.translations, false);
        addLastChild(Layouts.spacerWidth(8), false);
        addLastChild(this.events, false);
        addLastChild(Layouts.spacerWidth(8), false);
        addLastChild(this.announcements, false);
    }
}
