package apidoc;

/**
 * View of the server list; the API reference page keeps its model.
 */
public final class ServerListView {

    private ServerListView() {
    }

    /**
     * Model behind the server list view.
     */
    public interface Model {
    }
}
