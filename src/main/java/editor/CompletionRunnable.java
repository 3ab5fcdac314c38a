/*
 * Queued task that puts the training screen back in its idle state once a run ends, then shows the
 * results dialog. It re-enables the settings selector and the Run button, disables Stop, and
 * clears the finished, stop and cancel flags. The message is the owner's summary of the given
 * round followed by the location of the rec/ folder.
 */
package editor;

import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import app.ui6.ErrorDialogs;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import markup.Translations;
import session.Workbench;

public final class CompletionRunnable extends DelayedTask {
    public final TrainingSession owner;
    public final int completedRounds;
    public final int roundIndex;

    public CompletionRunnable(TrainingSession owner, int completedRounds, int roundIndex, boolean notifyUser) {
        this.owner = owner;
        this.completedRounds = completedRounds;
        this.roundIndex = roundIndex;
    }

    @Override
    public final void run() {
        this.owner.roundLabel.setText(Translations.translateFormat("CompletedXRounds[i18n]: Completed {0} Rounds", completedRounds));
        this.owner.settingsPanel.setEnabledState(EnabledState.ENABLED);
        this.owner.runButton.setLabel(Translations.translate("Run[i18n]: Run") + "...");
        this.owner.runButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        this.owner.stopButton.setEnabledState(EnabledState.DISABLED);
        // Clearing all three flags means the next Run press starts a loop whose first flag check
        // does not end it at once.
        this.owner.finished = false;
        this.owner.stopRequested = false;
        this.owner.cancelRequested = false;

        MessageType messageType = MessageType.SUCCESS;
        String titleText = Translations.translate("Results[i18n]: Results");
        // RunAction passes the index of the last round that completed, so the dialog summarises
        // that round.
        String resultSummary = this.owner.getRoundSummary(roundIndex);
        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append(resultSummary);
        messageBuilder.append("\n{LINE}Storage{/LINE}:\nResults have been saved to \"").append(AppRegistry.DocumentAccess.lookupDocument("rec/").getLocation()).append("\".");

        Workbench workbench = AppRegistry.defaultInstance;
        ErrorDialogs.showMessage(messageType, titleText, messageBuilder.toString());
    }
}
