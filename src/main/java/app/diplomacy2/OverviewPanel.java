/*
 * Builds a 350 by 460 titled screen with a vertical column inside a tree view. At the top is a
 * centered map inset whose height is capped at 255, then a spacer. The legend lists three colored
 * entries (Sender, Receiver, Objective) in a titled scroll frame at the bottom.
 */
package app.diplomacy2;

import app.render3.MapScreen;
import app.ui8.BaseScreen;
import app.scroll.InsetLayout;
import app.ui8.TreeView;
import app.ui8.ScrollFrame;
import app.ui6.Layouts;
import app.layout2.WeightedLinearLayout;
import app.layout2.SizeLimitedBox;
import app.layout2.AlignedCell;
import app.components.Handler15;
import app.ballot.TileTypeLegend;
import markup.Translations;

public final class OverviewPanel extends BaseScreen
{
    public final MapScreen nation;
    /**
     * Empty inset that the map view is placed into; it is exposed so that content can be attached
     * to it from outside the constructor.
     */
    public final InsetLayout mapView;


    public OverviewPanel(MapScreen host)
    {
        super(null, 350, 460,
                Translations.translate("Overview[i18n]: Overview"));
        this.nation = host;

        WeightedLinearLayout frame = Layouts.verticalBox();
        this.setContent(new TreeView(frame));

        this.mapView = new InsetLayout();
        AlignedCell c1 = Layouts.alignCenterTop(this.mapView);
        // Width is left unbounded through Integer.MAX_VALUE, and only the height is limited to
        // 255.
        frame.addLastChild(new SizeLimitedBox(Handler15.INSTANCE, c1, Integer.MAX_VALUE, 255),
                false);
        frame.addLastChild(Layouts.spacerHeight(5), false);

        TileTypeLegend lem = new TileTypeLegend(true);
        int rgb = -13178112;
        String name = Translations.translate("Sender[i18n]: Sender");
        // Entries appear in the order they are added: Sender, then Receiver, then Objective.
        lem.addEntry(rgb, name);
        int rgb2 = -65536;
        String name2 = Translations.translate("Receiver[i18n]: Receiver");
        lem.addEntry(rgb2, name2);
        int rgb3 = -16732990;
        String name3 =
                Translations.translate("Objective[i18n]: Objective");
        lem.addEntry(rgb3, name3);
        // This spacer, added with true, sits between the map and the legend.
        frame.addLastChild(Layouts.spacer(), true);

        String msg2 = Translations.translate("Legend[i18n]: Legend");
        ScrollFrame sf1 = new ScrollFrame(lem, msg2);
        frame.addLastChild(sf1, false);
    }
}
