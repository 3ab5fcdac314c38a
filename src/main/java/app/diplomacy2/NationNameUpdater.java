/*
 * Keeps the screen's label text in step with the type dropdown by showing the translated entry of
 * Requests.Labels.KEYS at the selected index.
 */
package app.diplomacy2;

import app.menu3.Dropdown2;
import markup.Translations;
import app.model3.Requests;

public final class NationNameUpdater implements Dropdown2.DropdownListener
{
    public final GameScreen screen;

    @Override
    public final void onChange()
    {
        GameScreen fl = this.screen;
        int index = fl.typeList.selectedIndex;

        // An index of -1 means no selection and leaves the label unchanged. Otherwise KEYS needs
        // an entry for every dropdown item, or the lookup goes out of bounds.
        if (index >= 0) {
            String res = Translations.translate(Requests.Labels.KEYS[index]);
            fl.labelColor.setText(res);
        }
    }

    public NationNameUpdater(GameScreen screen)
    {
        super();
        this.screen = screen;
    }
}
