package app.gamesetup;

import ui.menu.MenuBase;

/**
 * Game setup context of a map download; its listener runs the download action.
 */
public final class MapDownloadContext {

    public final MenuBase.OnActionListener listener;

    public MapDownloadContext(final MenuBase.OnActionListener listener) {
        this.listener = listener;
    }
}
