/*
 * A row panel that shows one RankedUser: its image, translated rank, key description, expiry
 * timestamp or a FREE label, kind label and coin count, plus an edit button. ChatPanel wraps a
 * ChatPanelItem and gives it a ChatPanelHost, through which the content's edit button reaches
 * panel.listener. ChatPanelItem.factory yields ChatPanelType, which builds ChatPanelContent.
 * bindItem fills the widgets and updateVisibility shows the edit button for root accounts. When a
 * listener is set, pressing edit opens a please-wait dialog and asks the RPC store for the user's
 * item, with an UpdateItemCallback taking the result.
 */
package app.avatar3;

import app.ui6.Layouts.VerticalSpannedBox;
import app.ui6.Layouts.HorizontalSpannedBox;
import static app.ui6.Layouts.*;

import account.AccountMode;
import androidx.activity.result.ScreenHelpers;
import app.avatar2.RankedUser;
import app.components.Handler17;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.idol.IdolClient;
import app.ids.Labels;
import app.inventory.purchase.TimestampScreen;
import app.layout2.ComponentWrapper;
import app.layout2.FixedSizeLayout;
import app.menu3.TextElement;
import app.util.CommonUtils;
import app.rpc.client.RpcClient;
import app.font.StyleParser;
import app.advice.LabelView;
import app.ui4.ActionButton;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.BaseWidget;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;

public final class ChatPanel extends ViewDelegate<ChatPanel.ChatPanelItem> {

    /**
     * Read by the edit button: null makes the click do nothing, and any listener that is not a
     * PreviewUpdater makes the click throw on the cast.
     */
    public ChatPanelListener listener;

    public RankedUser model;

    public ChatPanel(final ChatPanelItem content) {
        super(content);

        final ChatPanelItem put = content;

        // ChatPanelHost is abstract, so an empty anonymous subclass is needed. It binds the host
        // to this panel, which is how the content finds panel.listener.
        put.setListener(new ChatPanelHost() {});
    }

    // Content /////////////////////////////////////////////////////////////////

    public static abstract class ChatPanelDescriptor implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            // Every descriptor reports the one shared factory key, whatever its subclass.
            return ChatPanelItem.factory;
        }
    }

    public static abstract class ChatPanelItem extends ViewDelegate.ChildLookup {

        /**
         * Each createResolver call returns a new ChatPanelType, whose resolve2 builds a
         * ChatPanelContent.
         */
        public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ChatPanelType();
            }
        };

        /**
         * @see ChatPanelType
         */
        public ChatPanelItem(Resolvers.Cache slot) {
            super(slot);
        }

        // Interactions ////////////////////////////////////////////////////////

        public abstract void setListener(final ChatPanelHost handler);

        public abstract void updateVisibility(final ManagerSet manager);

        /**
         * In ChatPanelContent, a null user clears every widget, and the count picks between a
         * number and the empty-set sign.
         */
        public abstract void bindItem(final RankedUser user, final long credit);

        public static interface ChatPanelHandler {

        }
    }

    /**
     * Handler given to the content; lets it reach this panel's listener.
     */
    public abstract class ChatPanelHost implements ChatPanelItem.ChatPanelHandler {

        /**
         * Captures the enclosing panel so that content code holding only this handler can reach
         * the panel's listener.
         */
        final ChatPanel panel = ChatPanel.this;
    }

    public static final class ChatPanelContent extends ChatPanelItem {

        /**
         * Returned by getTarget; it is built last in the constructor, from the widgets created
         * before it.
         */
        public final HorizontalSpannedBox root;

        /* Resources */

        public final ComponentWrapper titleText = new ComponentWrapper();

        public final TextElement nameLabel;

        public final TextElement levelLabel;

        /**
         * Shows the user's expiry timestamp, and only while the user is not expired.
         */
        public final TimestampScreen coinIcon;

        /**
         * Starts with the translated FREE text and is visible only for expired users, the opposite
         * of coinIcon.
         */
        public final TextElement coinLabel;

        public final TextElement kindLabel;

        public final TextElement coinCountLabel;

        /* User Interactions */

        public final ActionButton editButton;

        // Construction ////////////////////////////////////////////////////////

        public ChatPanelContent(Resolvers.Cache slot) {
            super(slot);

            // The first resolved style feeds the Handler17 image view that the shadow frame wraps.
            // Later labels each take the style from their own resolveType call.
            StyleParser skin = resolveType();
            final Handler17 view = new Handler17<>(skin);

            // Holds the image slot at 50 by 50 around titleText, whose model bindItem sets to the
            // user's image.
            final FixedSizeLayout LAYOUT = Layouts.sized(50, 50, this.titleText);

            // ShadowFrame paints a translucent 42 by 42 rectangle before painting the padded
            // image.
            ShadowFrame box = new ShadowFrame(view, LAYOUT);

            skin = resolveType();
            this.nameLabel = new TextElement(CommonUtils.createSecond(skin, skin), null);
            skin = resolveType();
            this.levelLabel = new TextElement(CommonUtils.createSecond(skin, skin), null);

            this.coinIcon = new TimestampScreen((TimestampScreen.TimestampPresenter) resolve(TimestampScreen.TimestampPresenter.TYPE));
            skin = resolveType();
            this.coinLabel = new TextElement(CommonUtils.createSecond(skin, skin), Translations.translate("FREE[i18n]: FREE"));

            skin = resolveType();
            this.kindLabel = new TextElement(CommonUtils.createSecond(skin, skin), null);

            // This label takes StyleParser.getInstance instead of resolveType, and its style has
            // its own gravity value set.
            skin = StyleParser.getInstance();
            final LabelView highlight = CommonUtils.createSecond(skin, skin);
            highlight.gravity = 0xFF00A9FF;
            this.coinCountLabel = new TextElement(highlight, null);

            // User Interactions

            this.editButton = new ActionButton((ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.EDIT);
            this.editButton.listener = new ActionButton.Listener() {
                @Override
                public final void onClick() {
                    // ChatPanel's constructor installs a ChatPanelHost as this handler; the cast
                    // reaches the owning panel and would throw for any other handler.
                    final ChatPanel panel = ((ChatPanelHost) ChatPanelContent.this.listener).panel;
                    final ChatPanelListener listener = panel.listener;

                    if (listener != null) {
                        // The PreviewUpdater cast gives access to the presenter session and the
                        // row model used below.
                        final PreviewUpdater state = (PreviewUpdater) listener;

                        EditStateListener callback = new EditStateListener(state);

                        final ManagerSet session = state.presenter.session;
                        final RankedUser user = state.row.model;
                        // The dialog opens before the fetch. UpdateItemCallback receives it
                        // together with the EditStateListener, the session and the user.
                        final ErrorDialogs.LabelPanel dialog = ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);

                        // The session must be a ManagerSetImpl and the client store an RpcClient;
                        // the fetch is keyed by the user's key.
                        final IdolClient client = ((ManagerSetImpl) session).network.client;
                        final UpdateItemCallback request = new UpdateItemCallback(dialog, callback, session, user);
                        ((RpcClient) client.store).fetchItem(request, user.key, false);
                    }

                }
            };

            // The Coin and Kind titles get a trailing colon and space and are drawn dimmed in the
            // detail column.
            skin = resolveType();
            final TextElement coinTitle = new TextElement(CommonUtils.createSecond(skin, skin),
                ScreenHelpers.appendTranslation("Coin[i18n]: Coin", new StringBuilder(), ": "));
            skin = resolveType();
            final TextElement kindTitle = new TextElement(CommonUtils.createSecond(skin, skin),
                ScreenHelpers.appendTranslation("Kind[i18n]: Kind", new StringBuilder(), ": "));

            // Each spec string has one character per child, with '-' on the child that fills: the
            // middle column here, and the spacer in the name row. The 120-wide scroll row holds
            // the Coin and Kind rows.
            this.root = new HorizontalSpannedBox(".-...", new ContainerWidget[]{
                alignLeft(box),
                alignFillXMiddle(new VerticalSpannedBox("...", new ContainerWidget[]{
                    new HorizontalSpannedBox(".-.", new ContainerWidget[]{
                        alignLeft(this.nameLabel),
                        spacer(),
                        alignRight(this.coinCountLabel)
                    }),
                    spacerHeight(3),
                    alignLeft(this.levelLabel)})),
                spacerWidth(5),
                alignLeft(scrollRow(120,
                    new VerticalSpannedBox("...", new ContainerWidget[]{
                        new HorizontalSpannedBox("...",
                            new ContainerWidget[]{
                                dimmedBox(coinTitle),
                                this.coinIcon,
                                this.coinLabel
                            }),
                        spacerHeight(3),
                        new HorizontalSpannedBox("..",
                            new ContainerWidget[]{
                                dimmedBox(kindTitle),
                                this.kindLabel
                            })}))),
                alignLeft(editButton)});
        }

        // Updates /////////////////////////////////////////////////////////////

        @Override
        public final void updateVisibility(final ManagerSet session) {
            // The edit button is visible only when the logged-in user's mode is ENABLED_ROOT; the
            // session must be a ManagerSetImpl.
            final VisibilityState state = ((ManagerSetImpl) session).network.userManager.loginUser.mode == AccountMode.ENABLED_ROOT ?
                VisibilityState.VISIBLE : VisibilityState.INVISIBLE;

            this.editButton.setVisibility(state);
        }

        @Override
        public final void bindItem(
                final RankedUser item,
                final long coinCount) {

            if (item != null) {
                final String title = Translations.translate(item.rank);

                this.titleText.setModel(item.image);

                // A flagged user gets the translated rank as it is; other users get it passed
                // through parseOptionF.
                this.nameLabel.setText(item.flagged ? title : MarkupUtils.parseOptionF(title));
                // The text is the description of the user's key, sanitized, not its level;
                // kindLabel below shows the label for item.level.
                this.levelLabel.setText(MarkupUtils.sanitize(item.getKey().describe()));
                this.coinIcon.setTimestamp(item.expiry);
                // coinIcon and coinLabel toggle in opposite ways: an expired user shows only the
                // FREE label, and a live user shows only the timestamp icon.
                this.coinIcon.setVisibility(item.isExpired() ?
                    VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);

                this.coinLabel.setVisibility(item.isExpired() ?
                    VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);

                this.kindLabel.setText(Translations.translate(Labels.systemLabels.labelFor(item.level)));

                // A positive count shows as the number with a multiplication sign, so 3 gives
                // "3×". Zero or a negative count shows the empty-set sign.
                this.coinCountLabel.setText(coinCount > 0 ? coinCount + "\u00D7" : "\u2205");
            } else {
                // A null user blanks every text, clears the image and timestamp, and hides both
                // the icon and the FREE label.
                this.titleText.setModel(null);

                this.nameLabel.setText(null);
                this.levelLabel.setText(null);
                this.coinIcon.setTimestamp(0L);
                this.coinIcon.setVisibility(VisibilityState.INVISIBLE_GONE);
                this.coinLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
                this.kindLabel.setText(null);
                this.coinCountLabel.setText(null);
            }

        }

        // Component Model /////////////////////////////////////////////////////

        @Override
        public final void setListener(final ChatPanelHost handler) {
            // Stored as a ChatPanelHandler; the edit button casts it back to ChatPanelHost.
            this.listener = handler;
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.root;
        }

        // Interactions ////////////////////////////////////////////////////////

        public ChatPanelItem.ChatPanelHandler listener;
    }

    // Delegates ///////////////////////////////////////////////////////////////

    public static interface ChatPanelListener {

    }
}
