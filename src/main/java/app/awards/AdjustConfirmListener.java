/*
 * Reacts to the adjust dialog's choices. Choice 0 reads the selected award and the parsed count,
 * shows a wait panel, and sends the request through the session's caching manager delegate, with
 * an AdjustRequestCallback to handle the reply. Any other choice calls dispatchAction on the
 * dialog.
 */
package app.awards;

import achievements.AchievementProgress;
import app.daemon.ManagerSetImpl;
import markup.Translations;
import ui.menu.ChoiceMenu;
import app.network.CachingManager;
import app.session2.SessionApi;
import app.ui6.ErrorDialogs;

// Sends the entered count for the selected award.
public final class AdjustConfirmListener implements ChoiceMenu.OnChoiceListener {
    public final AdjustAwardsWindow.AdjustAwardsPanel owner;

    public AdjustConfirmListener(AdjustAwardsWindow.AdjustAwardsPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onChoose(int choice) {
        AdjustAwardsWindow.AdjustAwardsPanel panel = owner;
        if (choice == 0) {
            try {
                AchievementProgress award = panel.awards.get(panel.awardPicker.selectedIndex);
                // Long.parseLong throws on null, empty or non-numeric text such as "abc" or "1.5".
                // The catch handles that and any other exception in this block, reporting each one
                // as a parsing error, and nothing is sent.
                long count = Long.parseLong(panel.countField.getTextOrNull());
                String message = Translations.translate("adjusting[i18n]: adjusting") + "...";
                // The wait panel goes to the callback, which dismisses it when the request
                // finishes.
                ErrorDialogs.LabelPanel progress = ErrorDialogs.showPleaseWait(message, false);
                ManagerSetImpl manager = (ManagerSetImpl) panel.session;
                CachingManager cachingManager = manager.network.markLoader;
                AdjustRequestCallback callback = new AdjustRequestCallback(this, progress);
                SessionApi rpc = (SessionApi) cachingManager.delegate;
                // Sends the host, the award's achievementId and the parsed count.
                rpc.requestRange(callback, panel.host, award.achievementId, count);
            } catch (Exception error) {
                ErrorDialogs.showErrorMessage(Translations.translate("ErrorParsingInputETC[i18n]: Error parsing the input."), null);
            }
        } else {
            // Reached for any choice other than 0, which includes Cancel at index 1.
            panel.dialog.dispatchAction();
        }
    }

    @Override
    public final void onAction() {
    }
}
