package app.chat;

import app.font.StyleParser;
import app.menu3.TextElement;
import app.social.Conversation;
import app.social.UserRef;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Row of a discussion: the time of one message over its text; the user's own messages are shaded
 * and messages to the user not seen yet are highlighted.
 */
public final class ChatItem extends ViewDelegate<ChatItem.ChatItemBridge> {
    /**
     * The row content; the discussion binds and resets the row through it.
     */
    public final ChatItemBridge bridge;
    public ChatItemListener listener;

    public ChatItem(final ChatItemBridge bridge) {
        super(bridge);
        this.bridge = bridge;
    }

    public interface ChatItemListener {
    }

    public abstract static class ChatItemType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ChatItemBridge.TYPE;
        }
    }

    /**
     * Contract of the row content; TYPE resolves through ChatItemFactory.
     */
    public abstract static class ChatItemBridge extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ChatItemFactory();
            }
        };

        public ChatItemBridge(final Resolvers.Cache cache) {
            super(cache);
        }

        /** Forgets the message; the row goes back to the pool. */
        public abstract void reset();

        /**
         * Shows the message; fromUser marks the user's own message, toSelf one sent to the user,
         * and lastSeen the newest message the user has seen.
         */
        public abstract void applySession(Conversation message, boolean fromUser, boolean toSelf, UserRef lastSeen);
    }

    public static final class ChatItemFactory extends ChatItemType {
        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new ChatItemView(Resolvers.sharedCache);
        }
    }

    /**
     * Time over text on a panel tinted by the message's sender and state.
     */
    public static final class ChatItemView extends ChatItemBridge {
        public final TextElement timeView;
        public final TextElement textView;
        public final Layouts.TintedPanel root;
        public Conversation message;

        public ChatItemView(final Resolvers.Cache cache) {
            super(cache);
            StyleParser style = resolveType();
            timeView = new TextElement(CommonUtils.createSecond(style, style), null);
            style = resolveType();
            textView = new TextElement(CommonUtils.createSecond(style, style), null);
            root = new Layouts.TintedPanel(0, Layouts.withPadding(4, new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                    Layouts.alignLeft(Layouts.dimmedBox(timeView)),
                    Layouts.alignLeft(textView)})));
        }

        @Override
        public final void reset() {
            message = null;
            timeView.setText(null);
            textView.setText(null);
            root.color = 0;
        }

        @Override
        public final void applySession(final Conversation message, final boolean fromUser, final boolean toSelf, final UserRef lastSeen) {
            this.message = message;
            timeView.setText(message.unread != null ? message.unread.format("{MMM} {D}, {hh}:{mm}") : null);
            textView.setText(message.title);
            if (fromUser) {
                root.color = Layouts.SHADED;
            } else if (toSelf && message.key.sameUser(lastSeen)) {
                root.color = Layouts.DIMMED;
            } else {
                root.color = 0;
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
