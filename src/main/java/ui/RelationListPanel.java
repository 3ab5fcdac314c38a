package ui;

import ai.AiHost;
import app.config.Tile;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.save.World;
import app.store2.ObjectList;
import app.ui8.HighlightWidget;
import app.ui9.VisibilityState;
import markup.Translations;
import ui.layout.Orientation;
import unit.Unit;
import unit.UnitType;

/**
 * Column with one button for each buildable piece type of the world. With a selected design only
 * the types that can stand on the design's tile show, with a filter tile only those that can stand
 * on that tile; with neither, every type shows. Pressing a button shows the type in the build panel.
 */
public final class RelationListPanel extends WeightedLinearLayout {

    public interface Marker {
    }

    public final AiHost parent;
    public final ObjectList<UnitType> types;
    public final ObjectList<HighlightWidget> buttons;
    /** The design whose tile limits the list, or null. */
    public Unit selected;
    /** The tile that limits the list when no design is selected, or null. */
    public Tile filter;

    public RelationListPanel(final AiHost parent, final TurnListenerAdapter listener) {
        super(Orientation.VERTICAL);
        this.parent = parent;
        final World world = parent.getWorld();
        this.types = new ObjectList<>(world.getPieceTypeCount(), 0);
        this.buttons = new ObjectList<>(world.getPieceTypeCount(), 0);
        for (int i = 0; i < world.getPieceTypeCount(); i++) {
            final UnitType type = world.getPieceTypeAt(i);
            if (!type.hasGen) {
                continue;
            }
            final HighlightWidget button = new HighlightWidget(Translations.translate(type.name));
            button.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    listener.panel.updateDetails(type);
                }
            };
            this.types.add(type);
            this.buttons.add(button);
            addLastChild(button, false);
        }
        updateVisibility();
    }

    public final void setSelectedRelation(final Unit design) {
        this.selected = design;
        updateVisibility();
    }

    public final void setFilter(final Tile tile) {
        this.filter = tile;
        updateVisibility();
    }

    public final void updateVisibility() {
        final World world = this.parent.getWorld();
        final Tile tile = this.selected != null ? this.selected.posComp.getTile() : this.filter;
        for (int i = 0; i < this.types.size; i++) {
            final UnitType type = this.types.get(i);
            final boolean shown = tile == null || type.placement.allows(world, tile);
            this.buttons.get(i).setVisibility(shown ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }
    }
}
