/*
 * Modding menu entry that starts the map editor: it wraps an OpenTuningAction for the owning
 * ModdingMenu in an EditorFallback and passes that to PreparationState.runWhenPrepared.
 */
package app.gamesetup;

import app.menu.MenuScreen.Screen;
import app.battle.OpenTuningAction;
import app.battle.TuningScreen;
import app.loader.PreparationState;
import app.menu.MenuScreen.Screen.MenuEntry;
import app.menu3.Dropdown;
import editor.EditorFallback;

public final class MapEditorButton
    extends MenuEntry
{
    public final ModdingMenu owner;

    @Override
    public final void activate(
        Dropdown fb
    )
    {
        int col = TuningScreen.DEFAULT_INDEX;

        OpenTuningAction scr = new OpenTuningAction(
            owner
        );

        // The action is not run directly here; runWhenPrepared receives it inside the
        // EditorFallback wrapper.
        PreparationState.runWhenPrepared(
            new EditorFallback(
                scr
            )
        );

    }

    public MapEditorButton(
        ModdingMenu fp
    )
    {
        super(
            false,
            "MapEditor[i18n]: Editor",
            -11776,
            Screen.mapEditorIcon
        );

        owner = fp;
    }

}
