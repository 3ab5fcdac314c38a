/*
 * Reacts to the products screen after a gift. Dismissal does nothing, while completion shows Gift
 * Sent in the session's status display and then a success dialog. The session is reached through
 * the LoaderCallbacks owner, its FriendsLoader and that loader's model.
 */
package app.blocking;

import app.daemon.ManagerSetImpl;
import app.inventory.purchase.ProductsScreen3;
import app.ui9.MessageType;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class GiftSentCallback implements ProductsScreen3.ProductsListener
{

    public final LoaderCallbacks owner;

    public GiftSentCallback(LoaderCallbacks owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {}

    @Override
    public final void onComplete() {
        ((ManagerSetImpl) owner.loader.model.session).getStatus().showMessage(Translations.translate("GiftSent[i18n]: Gift Sent"));

        ErrorDialogs.showMessage(MessageType.SUCCESS,
                Translations.translate("GiftSent[i18n]: Gift Sent"),
                Translations.translate("GiftSentSuccessETC[i18n]: You have successfully gifted the chosen product to the selected user!"));
    }

}
