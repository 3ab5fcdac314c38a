package app.avatar3;

/**
 * Editor host of a save form: gives the item editor's change handler a path to the form page.
 */
public final class AvatarEditingCallback implements ItemEditor.EditorHost {
    public final SaveRequest.ListLookup panel;

    public AvatarEditingCallback(final SaveRequest.ListLookup panel) {
        this.panel = panel;
    }
}
