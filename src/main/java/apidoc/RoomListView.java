package apidoc;

import app.markup.RichText;

/**
 * View of the help pages; its listener supplies the appendix shown at the end of the manual.
 */
public final class RoomListView {

    private RoomListView() {
    }

    /**
     * Supplies the appendix page, built anew on every call.
     */
    public interface RoomListListener {
        RichText buildAppendix();
    }
}
