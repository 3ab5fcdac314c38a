/*
 * Forwards a unit chosen in the city panel to the resource panel's province list. When the choice
 * is cleared, it resets the panel's name label to the panel title.
 */
package app.diplomacy2;

import app.city2.CityPanel2;
import unit.Unit;

public final class ProvinceSelectListener
        implements CityPanel2.SelectionListener
{
    public final ResourcePanel panel;


    @Override
    public final void onSelect(Unit zb)
    {
        ResourcePanel oc4 = this.panel;
        // A non-null selection leaves the label as it is.
        if (zb == null) {
            String header = oc4.title;
            oc4.provinceNameLabel.setText(header);
        }

        // Also runs for null, which clears the list's selection.
        oc4.provinceList.setSelected(zb);
    }

    public ProvinceSelectListener(ResourcePanel e1acr)
    {
        super();
        this.panel = e1acr;
    }
}
