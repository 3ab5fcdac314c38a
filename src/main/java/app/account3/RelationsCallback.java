/*
 * Handles a pick in the relations popup. If the screen has a callback, it closes the open profile
 * dialog's content and shows the chosen account with the same managers; in either case it then
 * hides the admin edit dialog.
 */
package app.account3;

import account.UserId;
import app.cheat.UserRelationsModule;

public final class RelationsCallback implements UserRelationsModule.SelectionListener {
    
    public final RelationsAction action;
    
    public RelationsCallback(RelationsAction action) {
        this.action = action;
    }
    
    @Override
    public final void onSelect(UserId account) {
        // This is the listener that the ProfileScreen2 constructor installs.
        ProfileDataHolder dataHolder = (ProfileDataHolder) action.editor.listener;
        ProfileScreen2.Callback cb = dataHolder.screen.callback;
        // Assumes that any non-null callback is a ProfileRefreshHandler. A callback
        // of another kind fails this cast.
        if (cb != null) {
            ProfileDialog screen = ((ProfileRefreshHandler) cb).outer;
            // The current content is closed before the chosen account is opened.
            screen.content.close();
            
            ProfileDialog.showProfile(screen.content.managers, account);
        }
        
        action.editor.editDialog.hide();
    }
    
}
