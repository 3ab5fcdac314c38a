/*
 * Rejects one submitted phrase. On toggle deactivation it shows a please-wait panel and passes a
 * one-element array to the domain cache's fetchEntries with a main-thread callback. Failure closes
 * the panel and shows the error. Success closes it, posts a status message when a game service
 * exists, and re-renders the submissions screen.
 */
package app.translation;

import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.lang.DomainCache;
import app.menu3.Dropdown;
import app.render4.VoidCallback;
import app.roster.SubscriptionView;
import app.factory.SceneHost;
import app.ui6.ErrorDialogs;

public final class RejectSingleTranslationAction extends Dropdown.ToggleAdapter {
    public RejectSingleTranslationAction(ManageSubmissionsScreen screen_, DomainCache domain_, IdCache ids_, SubscriptionView phrase_) {
        super();
        screen = screen_;
        domain = domain_;
        ids = ids_;
        phrase = phrase_;
    }

    @Override
    public final void onDeactivate() {
        final ErrorDialogs.LabelPanel handle = androidx.activity.result.ScreenHelpers.showPleaseWait("rejecting[i18n]: rejecting", new StringBuilder(), "...", false);
        final ErrorDialogs.LabelPanel finalHandle = handle;
        final VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
            @Override
            public final void dispatchFailure(Exception e) {
                finalHandle.dismiss();
                ErrorDialogs.showErrorPopup(e, null);
            }

            @Override
            public final void dispatchSuccess() {
                // The panel is dismissed first, so it is gone before the status message and the
                // screen rebuild.
                finalHandle.dismiss();
                final ManagerSet status = SceneHost.SceneGlobals.gameService;
                // With no game service registered, the message is skipped rather than treated as
                // an error, and the re-render still runs.
                if (status != null) {
                    ((ManagerSetImpl) status).getStatus().showMessage("Translation Rejected");
                }
                ManageSubmissionsScreen.renderItems(screen, domain, ids);
            }
        };

        // Wraps the single phrase in an array, the same shape the bulk reject action sends.
        domain.fetchEntries(callback, new SubscriptionView[]{phrase});
    }

    public final ManageSubmissionsScreen screen;

    public final DomainCache domain;

    public final IdCache ids;

    public final SubscriptionView phrase;
}
