/*
 * Handles the rejection message dialog. Choice 0 (Reject) builds the notice text from the bundle
 * title and the typed comment, shows a progress panel and asks the server to update the bundle's
 * session, with RejectTask continuing the flow. Any other choice only dispatches the message
 * dialog's action.
 */
package app.bundle;

import static markup.Translations.translate;
import static markup.Translations.translateFormat;

import app.protocol.ClientApi;
import ui.menu.ChoiceMenu;
import ui.menu.ChoiceMenu.OnChoiceListener;
import app.pack.PackManager;
import app.contact3.PackUri;
import app.contact3.Record;
import app.menu3.EditField;
import app.menu3.TextField;
import app.ui6.ErrorDialogs.LabelPanel;

/** Listener of the rejection message dialog. */
public final class RejectDialogListener implements OnChoiceListener
{
    /** The field. */
    public final EditField field;
    /** The dialog. */
    public final ChoiceMenu dialog;
    
    /** @param listener The menu listener.
     * @param messageField The field.
     * @param messageDialog The dialog. */
    public RejectDialogListener(BundleActionMenuListener listener, EditField messageField, ChoiceMenu messageDialog)
    {
        menuListener = listener;
        field = messageField;
        dialog = messageDialog;
    }

    @Override
    public final void onAction()
    {
        // Nothing to do.
    }
    
    /** @param choice The chosen item. */
    @Override
    public final void onChoose(int choice)
    {
        if (choice == 0)
        {
            StringBuilder builder = new StringBuilder();
            Object[] args = new Object[1];
            BundleActionMenuListener current = menuListener;
            // The title is translated and fills placeholder {0} of the rejection sentence.
            args[0] = translate(current.page.bundle.getTitle());
            StringBuilder message = builder.append(
                translateFormat("YourMapXHasBeenRejectedETC[i18n]: Your map \"{0}\" has been rejected.", 
                    args));
            // With the comment "Too dark", two newlines are added, then the Comment heading
            // between {LINE} and {/LINE}, a colon, a newline and "Too dark".
            TextField input = field;
            // The comment section is left out only when getText returns null; otherwise the text
            // is appended.
            String s = message.append((input.getText() == null) ? 
                "" : "\n" + 
                "\n" + 
                "{LINE}" + 
                translate("Comment[i18n]: Comment") + 
                "{/LINE}:" +
                '\n' + input.getText()).toString();
            
            // The panel is handed to RejectTask, and each later step dismisses it when the flow
            // ends.
            LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait(
                "rejecting[i18n]: rejecting", new StringBuilder(), "...", false);
            
            BundleActionPopup.BundleActionPage page = current.page;
            PackManager services = page.service;
            // The task keeps this listener so later steps can reach both the message dialog and
            // the action page.
            RejectTask task = new RejectTask(this, progress, s);
            Record record = page.bundle;
            PackUri uri = record.getKey();
            ((ClientApi)services.delegate).updateSession(task, uri, record.getOwner());
        }
        else
        {
            // Cancel, index 1, ends up here. The action page behind the message dialog is left
            // untouched.
            dialog.dispatchAction();
        }
    }
    
    /** The menu listener. */
    public final BundleActionMenuListener menuListener;
}
