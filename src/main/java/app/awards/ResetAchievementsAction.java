/*
 * When the reset button's toggle deactivates, shows a question dialog with translated Reset and
 * Cancel options before anything is changed. The fields carry what the answer needs: the page for
 * styling, the MapState to sync, the box holding the reset row and the wrap of award tiles.
 * ResetConfirmListener reads them once the user chooses.
 */
package app.awards;

import app.layout2.WeightedLinearLayout;
import app.layout2.WrapLayout;
import app.menu3.Dropdown;
import app.settings.MapState;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import markup.Translations;

/**
 * Asks for confirmation before resetting all achievements
 */
public final class ResetAchievementsAction extends Dropdown.ToggleAdapter
{
    /**
     * Fields
     */
    public final AwardsScreen2.AwardsScreenPage page;
    public final MapState state;
    public final WeightedLinearLayout buttons;
    public final WrapLayout wrap;

    @Override
    public final void onDeactivate()
    {
        CharSequence title = Translations.translate("ResetAchievements[i18n]: Reset Achievements");
        CharSequence text  = Translations.translate(
                "ResetAchievementsETC[i18n]: Do you really want to remove " +"all your achievements? This action cannot be undone!");

        // Reset is index 0 and Cancel index 1; ResetConfirmListener acts only on 0, so reordering
        // these would invert the dialog.
        CharSequence[] options = {
                Translations.translate("Reset[i18n]: Reset"),
                Translations.translate("Cancel[i18n]: Cancel") };

        ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY,
                title, text, new ResetConfirmListener(this), options);
    }

    /**
     * Constructor
     */
    public ResetAchievementsAction(AwardsScreen2.AwardsScreenPage page, MapState state, WeightedLinearLayout buttons, WrapLayout wrap)
    {
        // The fields are final and set only here.
        this.page    = page;
        this.state   = state;
        this.buttons = buttons;
        this.wrap    = wrap;
    }
}
