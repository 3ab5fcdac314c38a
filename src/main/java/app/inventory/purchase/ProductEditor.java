package app.inventory.purchase;

/**
 * The product editor, whose fields report each change to the listener held in its state.
 */
public final class ProductEditor {

    /**
     * The editor's state: the listener its fields tell of a change.
     */
    public static final class EditorState {

        public RefundPaywallListener listener;
    }
}
