package app.ui;

import app.font.StyleParser;
import app.layout2.AlignedCell;
import app.menu3.TextElement;
import app.model.TripHandle;
import app.time.Session;
import app.ui.GameListView.GameState;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * One row of the game list: the plan it shows and the list state it was bound for.
 */
public final class GameRow extends ViewDelegate {
    public GameState state;
    public TripHandle handle;
    public GameRow.Listener listener;

    public GameRow(final GameRowPresenter presenter) {
        super(presenter);
    }

    /**
     * The time the row is sorted by, the one that matters for its state: "to" for OPEN, "via" for
     * OPENED and "startTime" for OPENED_FINISHED.
     */
    public Session getSession() {
        switch (this.state) {
            case OPEN:
                return this.handle.trip.to;
            case OPENED:
                return this.handle.trip.via;
            default:
                return this.handle.trip.startTime;
        }
    }

    /**
     * Receiver of the events of a row.
     */
    public interface Listener {
    }

    /**
     * Contract of the row view: it takes the list state and the plan to show.
     */
    public abstract static class GameRowPresenter extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new GameRowResolver();
            }
        };

        public GameRowPresenter(final Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(GameState state, TripHandle handle);
    }

    /**
     * Row view that shows the label of the game.
     */
    public static final class GameRowView extends GameRowPresenter {
        public final TextElement text;
        public final AlignedCell view;

        public GameRowView(final Resolvers.Cache cache) {
            super(cache);
            final StyleParser style = resolveType();
            this.text = new TextElement(CommonUtils.createSecond(style, style), null);
            this.view = Layouts.alignLeft(Layouts.withPadding(8, this.text));
        }

        @Override
        public final void bind(final GameState state, final TripHandle handle) {
            this.text.setText(handle.trip.label);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.view;
        }
    }

    /**
     * Resolver that builds a GameRowView on the given cache.
     */
    public static final class GameRowResolver implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return GameRowPresenter.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new GameRowView(cache);
        }
    }
}
