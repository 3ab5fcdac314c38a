/*
 * Reacts to the four items of the bundle action dialog. Their indices follow the setItems order in
 * BundleActionPage: 0 Inspect, 1 Approve, 2 Reject, 3 Delete. Inspect and Delete dispatch the
 * dialog's action and notify the map's selection listener directly. Approve starts a server call
 * answered by ApproveResultCallback. Reject first asks for a message through a second dialog
 * handled by RejectDialogListener.
 */
package app.bundle;

import static markup.Translations.translate;

import app.protocol.ClientApi;
import ui.menu.ChoiceMenu;
import ui.menu.ChoiceMenu.OnChoiceListener;
import app.pack.PackManager;
import app.contact3.PackUri;
import app.contact3.Contact;
import app.contact3.Record;
import app.font.StyleParser;
import app.menu3.EditField;
import ui.layout2.TextLayout;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui6.Layouts;
import app.advice.FilledTextFieldView;

/** Listener. */
public final class BundleActionMenuListener implements OnChoiceListener
{
    @Override
    public final void onAction()
    {
        // Nothing to do.
    }
    
    /** @param choice The chosen item. */
    @Override
    public final void onChoose(int choice)
    {
        // The page is final and set in the constructor, so every choice acts on the same page.
        BundleActionPopup.BundleActionPage current = page;
        
        // Handle.
        if (choice == 0)
        {
            // Inspect.
            current.dialog.dispatchAction();
            
            // This cast holds for pages set up by the BundleActionPopup constructor, which
            // installs a BundleActionListenerAdapter.
            BundleActionPopup.BundleActionPopupListener popupListener = 
                ((BundleActionListenerAdapter)current.listener).popup.listener;
             
            // The popup listener is optional. When it is null, nobody is told about the inspect.
            if (popupListener != null)
            {
                // The chain assumes the popup listener is a NavigationCallback and its outer
                // callback is a MapHost. Any other type throws ClassCastException.
                ConfirmDownloadListener confirmListener = 
                    ((NavigationCallback)popupListener).inner;
                MapHost host = (MapHost)confirmListener.outer.callback;
                MapDownloadView.MapSelectionListener selectionListener = host.outer.selectionListener;
                if (selectionListener != null)
                {
                    // Inspect reports onDeselected, while Delete, through onDelete, reports
                    // onSelected for the same entry.
                    selectionListener.onDeselected(confirmListener.entry);
                }
            }
        }
        else if (choice == 1)
        {
            // Approve.
            LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait(
                "approving[i18n]: approving", new StringBuilder(), "...", false);
            
            PackManager services = current.service;
            // The callback keeps this listener so that success can reach the page's dialog and
            // adapter.
            ApproveResultCallback callback = new ApproveResultCallback(this, progress);
            Record record = current.bundle;
            // The session is keyed by the bundle's key together with its owner value.
            PackUri uri = record.getKey();
            Contact.ContactState status = Contact.ContactState.PENDING;
            ((ClientApi)services.delegate).startSession(callback, uri, record.getOwner());
        }
        else if (choice == 2)
        {
            // Reject.
            
            // Enter comment.
            StyleParser fieldStyle = current.resolveType();
            FilledTextFieldView fieldView = new FilledTextFieldView<>(fieldStyle);
            EditField messageField = new EditField(fieldView, (Object)null);
            messageField.setHint(
                translate("EnterRejectionMessageETC[i18n]: Enter rejection message..."));
            
            // Ask the user for the rejection message.
            StyleParser dialogStyle = current.resolveType();
            TextLayout layout = androidx.activity.result.ScreenHelpers.createTextLayout(dialogStyle, dialogStyle);
                
            // The item order here, Reject then Cancel, is what RejectDialogListener relies on when
            // it tests for choice 0.
            ChoiceMenu messageDialog = new ChoiceMenu(layout);
            messageDialog.title = translate("RejectionMessage[i18n]: Rejection Message");
            messageDialog.setContentView(Layouts.sized(400,200,messageField));
            messageDialog.setItems(new CharSequence[] { translate("Reject[i18n]: Reject"),
                translate("Cancel[i18n]: Cancel") });
            // The listener also holds the dialog so that Cancel can dispatch it.
            messageDialog.listener = new RejectDialogListener(
                this, messageField, messageDialog);
                                    
            // Show dialog.
            Layouts.debugOverlay.show(messageDialog);
        }
        else if (choice == 3)
        {
            // Delete.
            current.dialog.dispatchAction();
            
            ((BundleActionListenerAdapter)current.listener).onDelete();
        }
    }
    
    /** The page. */
    public final BundleActionPopup.BundleActionPage page;
    
    /** Constructor. 
     * @param actionPage The page. */
    public BundleActionMenuListener(BundleActionPopup.BundleActionPage actionPage)
    {
        // BundleActionPage passes itself here, so each page gets its own listener.
        page = actionPage;
    }
}
