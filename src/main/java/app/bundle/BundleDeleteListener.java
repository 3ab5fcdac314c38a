/*
 * When a bundle is selected, asks the user to confirm removing it. On confirmation it removes the
 * binding from the manager's checkout listeners and refreshes the owning controller. Action and
 * refresh events are not supported and throw.
 */
package app.bundle;

import app.bundle.BundleAdminScreen.BundleListener;
import app.bundle2.BundleBinding;
import app.daemon.ManagerSetImpl;
import app.error.UncheckedException;
import app.ids.Index;
import markup.Translations;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;

public final class BundleDeleteListener
        implements BundleListener {
    public final BundleController owner;

    public BundleDeleteListener(BundleController n_) {
        owner = n_;
    }

    @Override
    public void onAction(BundleBinding binding,
            Index r) {
        throw new UncheckedException("Not implemented.");
    }

    @Override
    public void onRefresh() {
        throw new UncheckedException("Not implemented.");
    }

    @Override
    public void onSelected(final BundleBinding binding) {
        CharSequence title = Translations.translate(
                "DeleteBundle[i18n]: Delete Bundle");
        // Order matters: index 0 is Delete and index 1 is Cancel, and onChoice tests for 0.
        CharSequence[] options = new CharSequence[2];
        options[0] = Translations.translate(
                "Delete[i18n]: Delete");
        options[1] = Translations.translate(
                "Cancel[i18n]: Cancel");
        ErrorDialogs.Callback c = new ErrorDialogs.Callback() {
            @Override
            public void onChoice(int which) {
                // Only the first option removes anything. Choosing Cancel or dismissing the dialog
                // leaves the bundle installed.
                if (which == 0) {
                    ((ManagerSetImpl) owner.manager).checkout
                            .removeListener(binding);
                    // The refresh lets the controller's view drop the removed bundle.
                    owner.refresh();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        CharSequence message = Translations.translate(
                "ConfirmDeleteBundleETC[i18n]: Do you really want to remove the installed bundle?");
        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, title,
                message, c, options);
    }
}
