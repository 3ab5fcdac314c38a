/*
 * SaveRequestBase handler that only stores the SaveRequest passed to its constructor.
 */
package app.avatar3;

public final class ItemSaveRequest implements SaveRequest.SaveRequestBase.Handler {
    public final SaveRequest request;

    public ItemSaveRequest(SaveRequest request) {
        this.request = request;
    }
}
