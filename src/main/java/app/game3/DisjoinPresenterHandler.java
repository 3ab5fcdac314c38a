package app.game3;

/**
 * Handler that gives the disjoin presenter a way back to its page.
 */
public final class DisjoinPresenterHandler {
    public final DisjoinController page;

    public DisjoinPresenterHandler(final DisjoinController page) {
        this.page = page;
    }
}
