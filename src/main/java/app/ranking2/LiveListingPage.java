/*
 * Shows a titled text menu whose content is a fixed-size blank cell. The cell stays empty until
 * setListingSource places an Elo table controller in it. Drawing passes the menu to the parent
 * widget and ignores x and y.
 */
package app.ranking2;

import app.factory.SceneHost;
import app.font.StyleParser;
import app.layout2.AlignedCell;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import ui.layout2.PanelButtonLayout;
import ui.menu.TextMenu;
import markup.Translations;

public final class LiveListingPage extends ListingBasePage {
    public final TextMenu content;
    public final AlignedCell listing = Layouts.blankPanel();

    public LiveListingPage(Cache cache) {
        super(cache);
        StyleParser style = resolveType();
        PanelButtonLayout exit = CommonUtils.createFourth(style, style);
        this.content = new TextMenu(exit, null, null, null);
        this.content.title = Translations.translate("LIVEListing[i18n]: LIVE Listing");
        // The blank listing cell is created when the field is initialised and is wrapped in a cell
        // sized with 450 and 600, so later setListingSource calls only set this cell's child.
        this.content.setContentView(Layouts.fixedWidthCell(450, 600, this.listing));
    }

    @Override
    public final void setListingSource(EloTableController.EloGameContext context) {
        AlignedCell target = this.listing;

        // Each call builds a new controller from the global game service and the given context,
        // and sets a live marker as its table holder before the controller goes into the cell.
        EloTableController controller = new EloTableController(SceneHost.SceneGlobals.gameService, context);
        controller.tableHolder = new LiveEloMarker();
        target.setChild(controller);
    }

    @Override
    public final void draw(Widget parent, int x, int y) {
        parent.drawSelf(this.content);
    }
}
