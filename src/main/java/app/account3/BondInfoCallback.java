/*
 * Finishes loading a user's profile on the main thread. On success it passes the parent's owner
 * and entry, the loaded bond series and the two contact statuses from the loader slots to
 * ProfileDialog.Owner.showProfile. On failure it logs the error and closes the parent's context,
 * so no profile is shown.
 */
package app.account3;

import account.UserSeries;
import app.contact2.ContactStatus;
import app.loader.Loader;
import app.log2.Log2;
import app.render4.Callback;
import app.render4.VoidCallback;

public final class BondInfoCallback extends VoidCallback.MainThreadVoidCallback
{
    public final Loader.SlotHolder secondSet;
    public final UserSeries bondInfo;
    public final Loader.SlotHolder firstSet;
    public final UserInfoCallback2 parent;

    @Override
    public final void dispatchFailure(Exception error)
    {
        Log2.debugError("Error loading bond info.", error);
        ProfileDialog.Owner.UserInfoCallback parentEx = parent.context;
        // The status value is read but not used further.
        int status = ProfileDialog.Owner.StatusCodes.code;
        parentEx.close();
    }

    @Override
    public final void dispatchSuccess()
    {
        // Both slots must already hold ContactStatus values when success is dispatched, because
        // each is cast directly; firstSet's value is passed before secondSet's.
        ProfileDialog.Owner.showProfile(parent.context.owner, parent.entry,
                bondInfo, (ContactStatus)firstSet.value, (ContactStatus)secondSet.value);
    }

    public BondInfoCallback(UserInfoCallback2 parent,
            UserSeries bondInfo, Loader.SlotHolder firstSet, Loader.SlotHolder secondSet)
    {
        this.parent = parent;
        this.bondInfo = bondInfo;
        this.firstSet = firstSet;
        this.secondSet = secondSet;
    }
}
