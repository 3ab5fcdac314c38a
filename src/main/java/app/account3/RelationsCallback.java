package app.account3;

import account.UserId;
import app.cheat.UserRelationsModule;

/**
 * When an account is chosen from the relations popup, the editor dialogs are closed and the chosen
 * profile is opened.
 */
public final class RelationsCallback implements UserRelationsModule.SelectionListener {
    
    public final RelationsAction action;
    
    public RelationsCallback(RelationsAction action) {
        this.action = action;
    }
    
    @Override
    public final void onSelect(UserId account) {
        ProfileDataHolder dataHolder = (ProfileDataHolder) action.editor.listener;
        ProfileScreen2.Callback cb = dataHolder.screen.callback;
        // Assumes that any non-null callback is a UserRestrictionScreen.ScreenCallback. A callback
        // of another kind fails this cast.
        if (cb != null) {
            UserRestrictionScreen screen = ((UserRestrictionScreen.ScreenCallback) cb).screen;
            screen.editor.editDialog.close();
            
            ProfileDialog.showProfile(screen.editor.user, account);
        }
        
        // This editor's dialog closes whether or not a callback is set.
        action.editor.editDialog.hide();
    }
    
}
