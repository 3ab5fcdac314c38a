/*
 * Run as a research callback, this refreshes the callback's owning panel and then this research
 * panel; the constructor's parameter type makes the downcast hold.
 */
package app.diplomacy2;

public final class ClosePanelAction implements ResearchCallback {
    public final ResearchPanel owner;
    public final ResearchPanel.ResearchPanelListener callback;

    public ClosePanelAction(ResearchPanel owner, ResearchPanelOwner callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        ((ResearchPanelOwner)callback).owner.refresh();
        owner.refresh();
    }
}
