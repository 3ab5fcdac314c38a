package app.games;

import app.font.StyleParser;
import app.profile.Room;
import app.ui9.EnabledState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import lair.games.LairGameRepository;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Dialog that edits a room on a {@link RoomScreen} and sends it to the room service on Save.
 */
public final class RoomConfigDialog extends PainterDelegate<RoomConfigDialog.Presenter> {
    public final LairGameRepository session;
    public final Room room;
    public Listener listener;
    public RoomCreatedListener roomCreatedListener = new RoomCreatedListener() {
        @Override
        public final void onRoomCreated(Room room) {
            // Without a room-created listener of its own, a saved room goes to the config listener.
            Listener listener = RoomConfigDialog.this.listener;
            if (listener != null) {
                listener.onConfigSaved(room);
            }
        }
    };

    public RoomConfigDialog(LairGameRepository session, Room room) {
        super((Presenter) Resolvers.sharedCache.get(Presenter.TYPE));
        this.session = session;
        this.room = room;
        delegate.bind(this, room);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return delegate;
    }

    /**
     * Told the room an existing room was saved as.
     */
    public interface Listener {
        void onConfigSaved(Room room);
    }

    /**
     * Told the room once the service has stored it.
     */
    public interface RoomCreatedListener {
        void onRoomCreated(Room room);
    }

    public interface Handler {
        interface Listener {
        }
    }

    /**
     * View behind the dialog: it receives the dialog and the room it edits.
     */
    public abstract static class Presenter extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new SecondaryGameTypeImpl();
            }
        };

        public Presenter(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(RoomConfigDialog owner, Room room);
    }

    public abstract static class ContentBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return Presenter.TYPE;
        }
    }

    /**
     * The room form in a menu with Save and Cancel; a change to the form highlights Save.
     */
    public static final class Content extends Presenter {
        public final RoomScreen screen;
        public final ChoiceMenu statusView;
        public ChoiceMenu.OnChoiceListener handler;

        public Content(Resolvers.Cache cache) {
            super(cache);
            screen = new RoomScreen((RoomScreen.RoomScreenKind) resolve(RoomScreen.RoomScreenKind.TYPE));
            screen.host = new RoomScreenHostImpl(this);
            final StyleParser menuStyle = resolveType();
            statusView = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(menuStyle, menuStyle));
            statusView.title = Translations.translate("Config[i18n]: Config");
            statusView.setContentView(screen);
            statusView.setItems(new CharSequence[] {
                Translations.translate("Save[i18n]: Save"),
                Translations.translate("Cancel[i18n]: Cancel")});
            statusView.setItemState(0, EnabledState.ENABLED);
            statusView.setItemState(1, EnabledState.ENABLED);
        }

        @Override
        public final void bind(RoomConfigDialog owner, Room room) {
            ((RoomScreen.RoomScreenKind) screen.delegate).applyRoom(room);
            handler = new CreateRoomHandler(owner, this);
            statusView.listener = handler;
        }

        @Override
        public final void draw(Widget target, int x, int y) {
            target.drawSelf(statusView);
        }
    }
}
