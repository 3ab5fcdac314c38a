package app.chat;

import account.Account;
import app.font.StyleParser;
import app.menu3.TextElement;
import app.security.Permissions;
import app.session3.UserManager;
import app.social.Contact;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import input.GestureDetector;
import layout.ThreePartLayout;
import markup.Translations;

/**
 * Row of the discussion list: the other user's name over the latest text of the discussion,
 * shaded while its topic is the selected one; a tap on it tells the listener its discussion.
 */
public final class InputScreenModule extends ViewDelegate<InputScreenModule.InputScreenBridge> {
    /**
     * The row content; the list reads the bound discussion and the name through it.
     */
    public final InputScreenBridge lookup;
    public Listener listener;

    public InputScreenModule(final InputScreenBridge lookup) {
        super(lookup);
        this.lookup = lookup;
        lookup.row = this;
    }

    public interface Listener {
        void onSelected(Contact topic);
    }

    public abstract static class InputItemType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return InputScreenBridge.TYPE;
        }
    }

    /**
     * Contract of the row content; TYPE resolves through InputTypeFactory.
     */
    public abstract static class InputScreenBridge extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new InputTypeFactory();

        /** The row showing this content. */
        public InputScreenModule row;

        public InputScreenBridge(final Resolvers.Cache cache) {
            super(cache);
        }

        /** The discussion shown, null while the row is not bound. */
        public abstract Contact getTopic();

        /** The name shown for the discussion. */
        public abstract String getName();

        public abstract void setUserManager(UserManager users);

        public abstract void bind(Contact topic);

        /** Forgets the discussion; the row goes back to the pool. */
        public abstract void unbind();

        /** Forgets the user's account, so the row shows the loading text until update. */
        public abstract void clear();

        public abstract void setChecked(boolean checked);

        public abstract void update(Account account, Permissions permissions, Account known);
    }

    /**
     * Name over the latest text, on a panel shaded while the row is checked.
     */
    public static final class InputScreenSession extends InputScreenBridge {
        public final ThreePartLayout layout;
        public final TextElement nameView;
        public final TextElement textView;
        public final Layouts.TintedPanel root;
        public UserManager users;
        public Contact topic;
        public Account account;

        public InputScreenSession(final Resolvers.Cache cache, final ThreePartLayout layout) {
            super(cache);
            this.layout = layout;
            StyleParser style = resolveType();
            nameView = new TextElement(CommonUtils.createSecond(style, style), null);
            style = resolveType();
            textView = new TextElement(CommonUtils.createSecond(style, style), null);
            root = new Layouts.TintedPanel(0, Layouts.withPaddingLeft(8, new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
                    Layouts.alignLeft(nameView),
                    Layouts.alignLeft(Layouts.dimmedBox(textView))}))) {
                public boolean pressed;

                /** The whole row is one control. */
                @Override
                public ContainerWidget hitTest(final int x, final int y) {
                    return x >= 0 && y >= 0 && x < width && y < height ? this : null;
                }

                /** A touch: pressed while a finger is down. */
                @Override
                public boolean handleScroll(final int id, final boolean down, final float amount, final int x, final int y, final GestureDetector touch) {
                    return handleClick(touch.pointerCount > 0, false, x, y, touch);
                }

                @Override
                public boolean handleClick(final boolean left, final boolean right, final int x, final int y, final GestureDetector touch) {
                    if (left || right) {
                        pressed = true;
                        return true;
                    }
                    if (!pressed) {
                        return false;
                    }
                    pressed = false;
                    if (hitTest(x, y) != null && topic != null && row != null && row.listener != null) {
                        row.listener.onSelected(topic);
                    }
                    return true;
                }
            };
            clear();
        }

        @Override
        public final Contact getTopic() {
            return topic;
        }

        @Override
        public final String getName() {
            if (account != null) {
                return account.title;
            }
            return topic != null ? topic.name : null;
        }

        @Override
        public final void setUserManager(final UserManager users) {
            this.users = users;
        }

        @Override
        public final void bind(final Contact topic) {
            this.topic = topic;
            textView.setText(topic.status);
        }

        @Override
        public final void unbind() {
            topic = null;
            textView.setText(null);
        }

        @Override
        public final void clear() {
            account = null;
            nameView.setText(Translations.translate("loading[i18n]: loading") + "...");
        }

        @Override
        public final void setChecked(final boolean checked) {
            root.color = checked ? Layouts.SHADED : 0;
        }

        @Override
        public final void update(final Account account, final Permissions permissions, final Account known) {
            this.account = account;
            nameView.setText(account.title);
        }

        @Override
        public final ContainerWidget getTarget() {
            return root;
        }
    }
}
