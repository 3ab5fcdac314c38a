/*
 * Main-thread callback for the daemon toggle. On success it dismisses the progress panel and, if
 * asked to, shows a tray-icon hint. The hint warns about a possible Steam start error when the
 * root layer is a Steam ActivityCashier, and otherwise it shows a plain tray message on desktop
 * Windows. On failure it inverts the owner's check box, dismisses the panel and shows an error
 * popup.
 */
package app.account;

import app.env.Platform;
import app.env.PlatformStore;
import app.env.PlatformType;
import app.platform2.ActivityCashier;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

public final class ErrorHandler extends VoidCallback.MainThreadVoidCallback {
    public final boolean showTip;
    public final ErrorDialogs.LabelPanel panel;
    public final ConnectPanel.ConnectPanelImpl owner;


    public ErrorHandler(ConnectPanel.ConnectPanelImpl owner, ErrorDialogs.LabelPanel panel, boolean showTip) {
        this.owner = owner;
        this.panel = panel;
        this.showTip = showTip;
    }

    @Override
    public void dispatchSuccess() {
        this.panel.dismiss();
        // The branches are exclusive and the Steam test comes first, so when both conditions hold
        // only the Steam warning appears; any other platform gets no hint.
        if (showTip) {
            if (AppRegistry.ResourceAccess.getRootLayer() instanceof ActivityCashier cashier && cashier.platform == PlatformStore.STEAM) {
                ErrorDialogs.showMessage(MessageType.DEFAULT, Translations.translate(
                        "IMPORTANTTrayIcon[i18n]: IMPORTANT: Tray Icon"),
                        Translations.translate("IMPORTANTTrayIconSteamETC[i18n]: A system tray icon has been added! It is possible that Steam will give you an error: \"Failed to start game (app already running).\".{WRAP}{WRAP}{LINE}Solution{/LINE}: double-click the tray icon to start the game!"));
            } else if (AppRegistry.SystemAccess.getPlatformType() == Platform.DESKTOP_WINDOWS) {
                ErrorDialogs.showMessage(MessageType.SUCCESS, Translations.translate(
                        "TrayIcon[i18n]: Tray Icon"), Translations.translate("TrayIconInfoETC[i18n]: A system tray icon has been added. You can now also double-click the tray icon to start the game!"));
            }
        }
    }

    @Override
    public void dispatchFailure(Exception ex) {
        // XOR with true inverts the flag whatever its current value: true becomes false and false
        // becomes true. The box is not forced to one state.
        this.owner.checkBox.checked ^= true;
        this.panel.dismiss();
        ErrorDialogs.showErrorPopup(ex, null);

    }
}
