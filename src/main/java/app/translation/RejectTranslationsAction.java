/*
 * Rejects every submitted translation by one user in one locale. On toggle deactivation it filters
 * the shared phrase list to entries whose user key and locale match, shows a please-wait panel,
 * and passes the matches to the domain cache's fetchEntries with a main-thread callback. Unlike
 * the accept action, it sends without checking for admin mode. The callback closes the panel and
 * then either shows the error or posts a status message and re-renders the submissions screen.
 */
package app.translation;

import account.UserId;
import app.account.ArrayUtil;
import app.daemon.ManagerSetImpl;
import app.daemon.ManagerSet;
import app.ids.IdCache;
import app.lang.DomainCache;
import app.locale.SupportedLocale;
import app.menu3.Dropdown;
import app.render4.VoidCallback;
import app.roster.SubscriptionView;
import app.factory.SceneHost;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;

public final class RejectTranslationsAction extends Dropdown.ToggleAdapter {
    @Override
    public final void onDeactivate() {

        final ObjectList<SubscriptionView> clone = phrases;
        // phrases of this user in this locale, collected into a growing buffer
        Object[] owned = new Object[clone.size];
        int count = 0;
        for (int i = 0; i < clone.size; i++) {
            SubscriptionView key = clone.get(i);
            final UserId u = key.getUserKey();
            if (ArrayUtil.equal(this.userId, u) && locale.equals(key.getLocale())) {
                if (count == owned.length) {
                    // From count 8 this gives 14; from count 2 it gives 3, which is raised to the
                    // floor of 8.
                    int newSize = (int) (count * 1.75F);
                    if (8 >= newSize) {
                        newSize = 8;
                    }
                    Object[] grown = new Object[newSize];
                    // Caps the copy length at count, so only filled slots move to the new array.
                    if (count <= newSize) {
                        newSize = count;
                    }
                    System.arraycopy(owned, 0, grown, 0, newSize);
                    owned = grown;
                }
                owned[count++] = key;
            }
        }
        // Shown before the remote call; both callback paths dismiss it.
        final ErrorDialogs.LabelPanel handle = androidx.activity.result.ScreenHelpers.showPleaseWait("rejecting[i18n]: rejecting", new StringBuilder(), "...", false);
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
                    ((ManagerSetImpl) status).getStatus().showMessage("Translations Rejected");
                }
                ManageSubmissionsScreen.renderItems(screen, domain, ids);
            }
        };

        // The buffer is trimmed to count elements typed as SubscriptionView; when nothing matches,
        // the call is still made with an empty array.
        domain.fetchEntries(callback, (SubscriptionView[]) ArrayUtil.copyOfRange(
                owned,
                0,
                count,
                SubscriptionView.class
        ));
    }

    public RejectTranslationsAction(ManageSubmissionsScreen screen_, ObjectList<SubscriptionView> phrases_, UserId userId_, SupportedLocale locale_, DomainCache domain_, IdCache ids_) {
        super();
        screen = screen_;
        phrases = phrases_;
        userId = userId_;
        locale = locale_;
        domain = domain_;
        ids = ids_;
    }

    public final DomainCache domain;

    public final IdCache ids;

    public final ObjectList<SubscriptionView> phrases;

    public final UserId userId;

    public final SupportedLocale locale;

    public final ManageSubmissionsScreen screen;
}
