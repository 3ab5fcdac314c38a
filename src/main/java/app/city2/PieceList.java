package app.city2;

import ai.AiHost;
import app.layout2.ContainerGroup;
import app.layout2.WeightedLinearLayout;
import app.save.World;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;
import unit.Unit;

/**
 * List of the player's pieces of one kind, one {@link CityPanel} row per piece; picking a row hands
 * its piece to the listener. Settlement lists can be sorted by one of {@link #sortOrders}.
 */
public final class PieceList extends WeightedLinearLayout implements CityPanel.CityListener {

    /**
     * The kinds of pieces a list shows: settlements, improvements, units and production.
     */
    public enum PieceKind {
        PIECE_CIV,
        PIECE_FIX,
        PIECE_MOV,
        PIECE_OUT;

        /** Whether the piece is one of this kind. */
        public boolean matches(final Unit piece) {
            switch (this) {
                case PIECE_CIV:
                    return piece.hasCiv;
                case PIECE_FIX:
                    return piece.hasArm && !piece.hasMov && !piece.hasCiv;
                case PIECE_MOV:
                    return piece.hasMov && piece.hasArm;
                default:
                    return piece.hasOut;
            }
        }
    }

    /**
     * Receives the piece of a picked row.
     */
    public interface Listener {
        void onSelected(Unit piece);
    }

    /**
     * Orders of the settlement rows; the text is the translation key shown in the sort box.
     */
    public enum SortOrder implements ContainerGroup.ChildOrder {
        NAME("Name[i18n]: Name"),
        POPULATION("Population[i18n]: Population"),
        HAPPINESS("Happiness[i18n]: Happiness");

        public final String label;

        SortOrder(final String label) {
            this.label = label;
        }

        @Override
        public ContainerGroup.ChildOrder.Ordering compareChildren(final ContainerWidget a, final ContainerWidget b) {
            final Unit left = ((CityPanel) a).selectedCity;
            final Unit right = ((CityPanel) b).selectedCity;
            // Rows without a piece go last.
            if (left == null || right == null) {
                return left == right ? Ordering.EQUAL : left == null ? Ordering.B_BEFORE_A : Ordering.A_BEFORE_B;
            }
            final int c;
            switch (this) {
                case NAME:
                    c = left.getName().compareToIgnoreCase(right.getName());
                    break;
                case POPULATION:
                    c = Integer.compare(right.civ.share, left.civ.share);
                    break;
                default:
                    c = Integer.compare(right.civ.happiness, left.civ.happiness);
                    break;
            }
            return c < 0 ? Ordering.A_BEFORE_B : c > 0 ? Ordering.B_BEFORE_A : Ordering.EQUAL;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    public final AiHost game;
    public final Listener listener;
    public final PieceKind kind;
    public final SortOrder[] sortOrders = SortOrder.values();
    /** The sort order of the settlement rows. */
    public SortOrder selected = SortOrder.NAME;
    /** The piece picked last, or null. */
    public Unit selectedUnit;

    public PieceList(final Listener listener, final AiHost game, final PieceKind kind) {
        super(Orientation.VERTICAL, 8);
        this.game = game;
        this.listener = listener;
        this.kind = kind;
        refresh();
    }

    /**
     * Binds one row to each piece of the list's kind the player owns, reusing the rows there are;
     * spare rows are hidden. Settlements are then sorted by the selected order.
     */
    public final void refresh() {
        final app.model3.Unit player = this.game.getRules();
        final World world = this.game.getWorld();
        int n = 0;
        if (player != null) {
            for (int i = 0; i < world.getPieceCount(); i++) {
                final Unit piece = world.getPieceAt(i);
                if (piece.hasOwn && player.equals(piece.own.city) && this.kind.matches(piece)) {
                    if (n == this.children.size) {
                        addLastChild(new CityPanel(this, this.game, this.kind), false);
                    }
                    final CityPanel row = (CityPanel) childAt(n++);
                    row.showCity(piece);
                    row.setVisibility(VisibilityState.VISIBLE);
                }
            }
        }
        for (int i = n; i < this.children.size; i++) {
            final CityPanel row = (CityPanel) childAt(i);
            row.showCity(null);
            row.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        if (this.kind == PieceKind.PIECE_CIV) {
            setOrder(this.selected);
        }
    }

    /** Sorts the rows by the given order. */
    public final void applySelection(final SortOrder order) {
        this.selected = order;
        setOrder(order);
    }

    /** Keeps the piece as the picked one and brings the rows up to date. */
    public final void setSelected(final Unit piece) {
        this.selectedUnit = piece;
        refresh();
    }

    /** Same as {@link #setSelected}. */
    public final void setUnit(final Unit piece) {
        setSelected(piece);
    }

    /** Same as {@link #setSelected}. */
    public final void setSelectedUnit(final Unit piece) {
        setSelected(piece);
    }

    /** A row's selector was released: its piece becomes the picked one and goes to the listener. */
    @Override
    public void onSelect(final Unit piece) {
        this.selectedUnit = piece;
        this.listener.onSelected(piece);
    }
}
