package app.account3;

/**
 * Links a profile form back to the editor dialog that shows it, so edits can highlight the dialog's save button.
 */
public final class EditorHostImpl implements ProfileEditorScreen.EditorHost {
    public final ProfileEditor.ProfileEditorContent owner;

    public EditorHostImpl(ProfileEditor.ProfileEditorContent owner) {
        this.owner = owner;
    }
}
