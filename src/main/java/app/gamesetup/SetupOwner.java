package app.gamesetup;

import app.game.TeamValidator;
import app.menu3.Dropdown;
import app.options.NationsTeamsDialog;

/**
 * Owner of the nations and teams dialog opened from the game setup: saving the dialog relabels the
 * Customize button with the chosen nations and teams.
 */
public final class SetupOwner
    implements NationsTeamsDialog.TeamsOwner
{
    public final Adapter adapter;

    public SetupOwner(
        Dropdown dropdown,
        TeamValidator choice
    )
    {
        adapter = new Adapter(dropdown, choice);
    }

    /**
     * The Customize button and the choices it describes.
     */
    public static final class Adapter
    {
        public final Dropdown dropdown;
        public final TeamValidator choice;

        public Adapter(
            Dropdown dropdown,
            TeamValidator choice
        )
        {
            this.dropdown = dropdown;
            this.choice = choice;
        }
    }
}
