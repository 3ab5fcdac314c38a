/*
 * Finishes a purchase once the bought item has been fetched. It dismisses the wait panel held by
 * the ChargingTask, then follows listener references from the editor presenter up to the
 * components view. It closes that view's panel and appends the item's Assembly to the editor's
 * styles. On failure it dismisses the same panel and shows an error popup.
 */
package app.avatar3;

import app.avatar2.Assembly;
import app.avatar2.ImageEntry;
import app.render4.Callback;
import app.ui6.ErrorDialogs;

import java.util.Arrays;

public final class AddAvatarCallback extends Callback.MainThreadCallback {
    public final ChargingTask task;

    public AddAvatarCallback(ChargingTask chargingTask) {
        this.task = chargingTask;
    }

    @Override
    public final void dispatchFailure(Exception exception) {
        // The panel is closed on this path as well as on success, so the wait panel opened in
        // ChargingAction.onConfirmed is dismissed whichever way the fetch ends.
        this.task.panel.dismiss();
        ErrorDialogs.showErrorPopup(exception, null);
    }

    @Override
    public final void dispatchSuccess(Object result) {
        ImageEntry entry = (ImageEntry) result;
        ChargingTask chargingTask = this.task;
        chargingTask.panel.dismiss();
        // The chain presenter.listener, then ScreenCallback.screen, then callback, relies on the
        // objects wired up by AvatarEditorScreen and AvatarComponentsView; a listener of any other
        // type throws ClassCastException.
        AvatarEditorScreen.PresenterBase.ListenerCallback listener =
                chargingTask.action.owner.presenter.listener;
        Assembly assembly = entry.metadata;
        AvatarEditorScreen.AvatarEditorCallback callback =
                ((AvatarEditorScreen.ScreenCallback) listener).screen.callback;
        // With no components callback registered, nothing is closed or appended, though the wait
        // panel is already gone.
        if (callback != null) {
            AvatarComponentsScreen.AvatarComponentsView view =
                    ((AvatarComponentsScreen.AvatarComponentsView.AvatarComponentsCallback) callback).view;
            view.panel.close();
            AvatarComponentsScreen.ScreenListener screenListener = ((ScreenRef) view.listener).screen.listener;
            if (screenListener != null) {
                // append the new assembly to the editor's styles
                EditorCallbackImpl impl = ((CallbackBinding) screenListener).callback;
                Assembly[] styles = ((AvatarEditor.EditorType) impl.editor.delegate).getStyles();
                // Copying to length plus one leaves the new last slot null until it is filled. For
                // example, three existing styles give a four-element array whose index 3 receives
                // the new assembly, and setStyles then replaces the whole array.
                Assembly[] newStyles = Arrays.copyOf(styles,
                        styles.length + 1);
                newStyles[newStyles.length - 1] = assembly;
                ((AvatarEditor.EditorType) impl.editor.delegate).setStyles(newStyles);
            }
        }
    }
}
