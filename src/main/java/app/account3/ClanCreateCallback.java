package app.account3;

import app.daemon.ManagerSetImpl;
import app.render4.VoidCallback;
import app.ui6.ErrorDialogs;
import markup.Translations;
import navigation.Navigator;

/**
 * Result of clan creation: the progress panel is dismissed on both paths before anything else is
 * shown.
 */
public final class ClanCreateCallback
    extends VoidCallback.MainThreadVoidCallback
{
    public final CreateClanListener listener;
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
        panel.dismiss();
        ((ManagerSetImpl) listener.this$1.this$0.managers).getStatus().showMessage(Translations.translate("ClanCreated[i18n]: Clan Created"));
        // Opens the clan screen only when the clan context already holds a clan; otherwise only
        // the status message appears.
        if(((ClanContext) listener.this$1.this$0.clanContext).data.clan != null) {
            Navigator.open(Navigator.Destination.CLAN, null, null, false);
        }
    }

    public ClanCreateCallback(CreateClanListener listener, ErrorDialogs.LabelPanel panel)
    {
        this.listener = listener;
        this.panel = panel;
    }
}
