package apidoc;

/**
 * Model of the server list view handed to the API reference page.
 */
public final class ServerListModelImpl implements ServerListView.Model {
}
