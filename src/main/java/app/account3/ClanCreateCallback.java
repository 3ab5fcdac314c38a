/*
 * Finishes a clan creation request on the main thread. Both outcomes first dismiss the label
 * panel. Failure shows an error popup with no extra argument. Success shows a translated "Clan
 * Created" message through the clan session's status and may then open the clan's page.
 */
package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;

public final class ClanCreateCallback
    extends VoidCallback.MainThreadVoidCallback
{
    public final CreateClanScreen.CreateClanListener listener;
    public final ErrorDialogs.LabelPanel panel;

    @Override
    public final void dispatchFailure(Exception error)
    {
        panel.dismiss();
        ErrorDialogs.showErrorPopup(error, null);
    }

    @Override
    public final void dispatchSuccess()
    {
        // This runs before any other step, so the panel is closed even if the later session calls
        // fail.
        panel.dismiss();
        ((ManagerSetImpl) ((CreateClanHandler) listener).content.clanSession).getStatus().showMessage(Translations.translate("ClanCreated[i18n]: Clan Created"));
        // Opens the clan's page only when the reloaded account has a clan; otherwise only the
        // status message appears.
        ManagerSetImpl session = (ManagerSetImpl) ((CreateClanHandler) listener).content.clanSession;
        if(session.network.userManager.hasClan()) {
            session.getStatus().openLink(session.network.userManager.getClanId().toUri());
        }
    }

    /**
     * The listener must be a CreateClanHandler whose content.clanSession is a ManagerSetImpl,
     * because dispatchSuccess casts to both types.
     */
    public ClanCreateCallback(CreateClanScreen.CreateClanListener listener, ErrorDialogs.LabelPanel panel)
    {
        this.listener = listener;
        this.panel = panel;
    }
}
