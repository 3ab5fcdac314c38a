/*
 * Shows a rating screen inside a scroll panel. The screen is padded by 1, sized with 500 and 380,
 * and placed in a touchable inset layout whose border is an empty filler. That layout is paired
 * with a centered panel styled by the resolved style parser. bind passes a reference record, a
 * rating and a level name to the screen's current RatingBase, and draw passes the scroll panel to
 * the parent.
 */
package app.ranking2;

import app.font.StyleParser;
import app.layout.FillerElement;
import app.decor.NullElement;
import app.scroll.AbstractInsetLayout;
import app.scroll.TouchableInsetLayout;
import app.session4.Rating;
import app.session4.ReferenceRecord;
import app.ui6.Layouts;
import app.view2.Resolvers.Cache;
import app.widget2.Widget;
import app.geometry.Bounds2;
import app.geometry.Insets;
import ui.layout2.CenteredPanel;
import ui.menu.ScrollPanel;

public final class RankingPanel extends RatingEntryBase {
    public final ScrollPanel content;
    public final RatingScreen ratingsChooser;

    public RankingPanel(Cache cache) {
        super(cache);
        // The RatingBase is looked up through this page's resolver by its type key, and the cast
        // requires the lookup to return a RatingBase.
        this.ratingsChooser = new RatingScreen((RatingScreen.RatingBase) resolve(RatingScreen.RatingBase.type));
        FillerElement.Builder builder = new FillerElement.Builder(
                Insets.of(0, 0, 0, 0),
                Bounds2.of(0, 0),
                NullElement.INSTANCE);

        FillerElement<?> border = new FillerElement<>(builder);

        AbstractInsetLayout container = new TouchableInsetLayout(border);

        container.setChild(Layouts.sized(500,380,Layouts.withPadding(1, this.ratingsChooser)));
        StyleParser parser = resolveType();
        CenteredPanel panel = new CenteredPanel<>(parser);
        this.content = new ScrollPanel(panel, container);
    }

    @Override
    public final void bind(ReferenceRecord ref, Rating rating, String levelName) {
        // The cast requires the screen's delegate to be a RatingBase, or bind throws a
        // ClassCastException.
        RatingScreen.RatingBase active = (RatingScreen.RatingBase) this.ratingsChooser.delegate;
        active.update(ref, rating, levelName);
    }

    @Override
    public final void draw(Widget parent, int x, int y) {
        // The panel is drawn on the given parent, and the coordinates are ignored.
        parent.drawSelf(this.content);
    }
}
