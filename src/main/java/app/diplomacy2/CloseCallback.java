/*
 * When the abort-research dialog runs this callback, it refreshes the panel that owns the callback
 * first and then the research panel itself.
 */
package app.diplomacy2;

public final class CloseCallback implements ui.AbortResearchDialog.AbortResearchListener {
    public final ResearchPanel owner;
    public final ResearchPanel.ResearchPanelListener callback;

    public CloseCallback(ResearchPanel owner, ResearchPanelOwner callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((ResearchPanelOwner)callback).owner.refresh();
        owner.refresh();
    }
}
