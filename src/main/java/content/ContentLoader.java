package content;

import app.endeavor.LegacySaveLoader;
import app.endeavor.Save;
import app.save.WorldState;

/**
 * The program's one loader of saved games in the legacy save format.
 */
public final class ContentLoader extends LegacySaveLoader<Save, WorldState> {

    public static final ContentLoader INSTANCE = new ContentLoader();

    public static ContentLoader getInstance() {
        return INSTANCE;
    }
}
