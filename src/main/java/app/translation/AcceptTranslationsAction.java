/*
 * Sends acceptance for every submitted translation by one user in one locale. When the dropdown
 * toggle deactivates, onDeactivate picks the matching phrases out of the shared list and shows a
 * please-wait panel. Only if the domain cache has no locale does it upload key and user-name pairs
 * through the remote service, with a ReleaseLocksTask that reports to a main-thread callback. That
 * callback closes the panel and then either shows the error or posts a status message and
 * re-renders the submissions screen.
 */
package app.translation;

import account.UserId;
import app.account.ArrayUtil;
import app.error.ServerException;
import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.ids.Pair;
import app.lang.DomainCache;
import app.lang.ReleaseLocksTask;
import app.lang.LangModule;
import app.locale.SupportedLocale;
import app.menu3.Dropdown;
import app.render4.VoidCallback;
import app.roster.SubscriptionView;
import app.rpc3.RemoteService;
import app.factory.SceneHost;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;

public final class AcceptTranslationsAction extends Dropdown.ToggleAdapter {

    public AcceptTranslationsAction(ManageSubmissionsScreen screen_, ObjectList<SubscriptionView> phrases_, UserId userId_, SupportedLocale locale_, DomainCache domain_, IdCache ids_) {
        super();
        screen = screen_;
        phrases = phrases_;
        userId = userId_;
        locale = locale_;
        domain = domain_;
        ids = ids_;
    }

    @Override
    public final void onDeactivate() {

        final ObjectList<SubscriptionView> clone = phrases;
        // phrases of this user in this locale, collected into a growing buffer
        Object[] owned = new Object[clone.size];
        int count = 0;
        for (int i = 0; i < clone.size; i++) {
            SubscriptionView key = clone.get(i);
            final UserId u = key.getUserKey();
            // A phrase matches when ArrayUtil.equal finds its user key equal to userId and locale
            // equals its locale; because locale is the receiver, a phrase with a null locale
            // simply does not match.
            if (ArrayUtil.equal(this.userId, u) && locale.equals(key.getLocale())) {
                if (count == owned.length) {
                    // Growth arithmetic: count 8 gives 14, and count 4 gives 7, which is raised to
                    // the floor of 8; only the first count slots are then copied into the new
                    // array.
                    int newSize = (int) (count * 1.75F);
                    if (8 >= newSize) {
                        newSize = 8;
                    }
                    Object[] grown = new Object[newSize];
                    if (count <= newSize) {
                        newSize = count;
                    }
                    System.arraycopy(owned, 0, grown, 0, newSize);
                    owned = grown;
                }
                owned[count++] = key;
            }
        }
        // The wait panel is shown before the admin check, so both outcomes must go through
        // callback, whose two paths both dismiss it.
        final ErrorDialogs.LabelPanel handle = androidx.activity.result.ScreenHelpers.showPleaseWait("accepting[i18n]: accepting", new StringBuilder(), "...", false);
        final ErrorDialogs.LabelPanel finalHandle = handle;
        VoidCallback.MainThreadVoidCallback callback = new VoidCallback.MainThreadVoidCallback() {
            @Override
            public final void dispatchFailure(Exception e) {
                finalHandle.dismiss();
                ErrorDialogs.showErrorPopup(e, null);
            }

            @Override
            public final void dispatchSuccess() {
                finalHandle.dismiss();
                final ManagerSet status = SceneHost.SceneGlobals.gameService;
                if (status != null) {
                    ((ManagerSetImpl) status).getStatus().showMessage("Translations Accepted");
                }
                ManageSubmissionsScreen.renderItems(screen, domain, ids);
            }
        };
        // Trims the buffer to exactly count elements typed as SubscriptionView; with no matches,
        // targets is empty and the upload below still runs with empty arrays.
        final SubscriptionView[] targets = (SubscriptionView[]) ArrayUtil.copyOfRange(
                owned,
                0,
                count,
                SubscriptionView.class
        );
        // accepting is only allowed without a locale (admin mode)
        if (domain.locale == null) {
            // Each binding pairs a phrase key with that phrase's user name and keeps the same
            // index as targets.
            final Pair[] bindings = new Pair[targets.length];
            for (int i = 0; i < targets.length; i++) {
                final SubscriptionView target = targets[i];
                bindings[i] = new Pair<>(target.key, target.getUserName());
            }
            final LangModule client = (LangModule) domain.base;
            // The task holds the domain, the same targets and the callback, so the dismiss and
            // re-render happen only when the upload reports back.
            final ReleaseLocksTask task = new ReleaseLocksTask(domain, targets, callback);
            ((RemoteService) client.delegate).uploadAll(task, bindings);
        } else {
            // The refusal is handed to the same callback a server error would reach, so the wait
            // panel closes and the error popup shows.
            callback.onFailure(new ServerException("Not in admin mode!"));
        }
    }

    /**
     * Its locale decides whether acceptance may proceed, its base must be a LangModule, and it is
     * passed back to renderItems after success.
     */
    public final DomainCache domain;

    public final IdCache ids;

    public final SupportedLocale locale;

    public final ObjectList<SubscriptionView> phrases;

    public final UserId userId;

    public final ManageSubmissionsScreen screen;
}
