package app.ui;

/**
 * Dialogs that are built and shown on request.
 */
public final class Dialog {

    /**
     * Builds its dialog and shows it when asked.
     */
    public interface Listener {
        void show();
    }
}
