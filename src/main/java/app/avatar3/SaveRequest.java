package app.avatar3;

import app.avatar2.Assembly;
import app.avatar2.RankedUser;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.messaging.MessagingService;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Window that edits one item and its avatar: the item editor above Save and Cancel. Save sends the
 * edited item and hands the saved item to the callback.
 */
public final class SaveRequest extends PainterDelegate {
    /**
     * Null at start; told about the item once it is saved.
     */
    public SaveRequest.Listener callback;

    public SaveRequest(final ManagerSet session, final RankedUser item, final Assembly avatar) {
        super((SaveRequest.SaveRequestBase) Resolvers.sharedCache.get(SaveRequest.SaveRequestBase.TYPE));
        SaveRequest.SaveRequestBase page = (SaveRequest.SaveRequestBase) delegate;
        // Gives the page a path back to this window's callback.
        page.setHandler(new ItemSaveRequest(this));
        page.setSession(session);
        page.bindItem(item, avatar);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (SaveRequest.SaveRequestBase) delegate;
    }

    public interface Listener {
        void onSaved(RankedUser item);
    }

    /**
     * The form page: the item editor in a scroll pane inside a Save / Cancel menu.
     */
    public static final class ListLookup extends SaveRequest.SaveRequestBase {
        public SaveRequest.SaveRequestBase.Handler handler;
        public ManagerSet session;
        /**
         * True when the form was opened without an avatar, that is for a new item; Save then sends
         * a new item instead of an edit.
         */
        public boolean creating;
        public final ItemEditor editor;
        public final ChoiceMenu host;

        public ListLookup(final Resolvers.Cache cache) {
            super(cache);
            this.editor = new ItemEditor((ItemEditor.ItemEditorBase) resolve(ItemEditor.ItemEditorBase.TYPE));
            // Lets the editor's change handler enable Save on this page.
            this.editor.listener = new AvatarEditingCallback(this);
            StyleParser theme = resolveType();
            this.host = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(theme, theme));
            this.host.title = Translations.translate("AvatarMaker[i18n]: Avatar Maker");
            StyleParser scrollTheme = resolveType();
            this.host.setContentView(Layouts.sizedBox(0, 460,
                    new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollTheme, scrollTheme), this.editor)));
            // Item order matters: Binder treats index 0 as Save and anything else as Cancel.
            this.host.setItems(new CharSequence[] {
                Translations.translate("Save[i18n]: Save"),
                Translations.translate("Cancel[i18n]: Cancel")
            });
            this.host.listener = new SaveRequest.ListLookup.Binder(this);
        }

        /**
         * Shows the item and its avatar in the editor. Save stays disabled until a field changes.
         */
        @Override
        public final void bindItem(final RankedUser item, final Assembly avatar) {
            this.creating = avatar == null;
            ItemEditor.ItemEditorBase form = (ItemEditor.ItemEditorBase) this.editor.delegate;
            form.setItem(item);
            form.setAvatar(avatar);
            this.host.setItemState(0, EnabledState.DISABLED);
        }

        @Override
        public final void draw(final Widget widget, final int x, final int y) {
            widget.drawSelf(this.host);
        }

        @Override
        public final void setHandler(final SaveRequest.SaveRequestBase.Handler handler) {
            this.handler = handler;
        }

        @Override
        public final void setSession(final ManagerSet session) {
            this.session = session;
        }

        /**
         * Save sends the editor's checked item with its avatar; any other choice closes the window.
         */
        public static final class Binder implements ChoiceMenu.OnChoiceListener {
            public final SaveRequest.ListLookup list;

            public Binder(final SaveRequest.ListLookup list) {
                this.list = list;
            }

            @Override
            public final void onChoose(final int choice) {
                SaveRequest.ListLookup page = this.list;
                if (choice == 0) {
                    RankedUser item;
                    Assembly avatar;
                    try {
                        // Throws, naming the field, when a required field is empty.
                        ItemEditor.ItemEditorBase form = (ItemEditor.ItemEditorBase) page.editor.delegate;
                        item = form.buildItem();
                        avatar = form.getAvatar();
                    } catch (Exception error) {
                        ErrorDialogs.showErrorPopup(error, null);
                        return;
                    }
                    ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("saving[i18n]: saving", new StringBuilder(), "...", false);
                    // Disabled while the request runs; ActionCallback enables it again on failure.
                    page.host.setItemState(0, EnabledState.DISABLED);
                    ActionCallback done = new ActionCallback(new SaveRequest.ListLookup.Binder.SelectAction(this, progress, item));
                    MessagingService service = (MessagingService) ((ManagerSetImpl) page.session).network.client.delegate;
                    if (page.creating) {
                        service.sendMessage(done, item.key, item.clan, item.rank, item.displayName, item.image, item.rating,
                                item.motto, item.expiry, item.flagged, item.level, avatar);
                    } else {
                        service.sendEdit(done, item.key, item.clan, item.rank, item.displayName, item.image, item.rating,
                                item.motto, item.expiry, item.flagged, item.level, avatar);
                    }
                } else {
                    page.host.dispatchAction();
                }
            }

            @Override
            public final void onAction() {
            }

            /**
             * One pending save: the choice that started it, its progress window and the item sent.
             */
            public static final class SelectAction {
                public final SaveRequest.ListLookup.Binder binder;
                public final ErrorDialogs.LabelPanel captured;
                public final RankedUser capturedUser;

                public SelectAction(final SaveRequest.ListLookup.Binder binder, final ErrorDialogs.LabelPanel captured, final RankedUser capturedUser) {
                    this.binder = binder;
                    this.captured = captured;
                    this.capturedUser = capturedUser;
                }
            }
        }
    }

    public abstract static class ListBase implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return SaveRequest.SaveRequestBase.TYPE;
        }
    }

    public abstract static class SaveRequestBase extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ChatViewFactory();
            }
        };

        public SaveRequestBase(final Resolvers.Cache cache) {
            super(cache);
        }

        public interface Handler {
        }

        public abstract void setHandler(SaveRequest.SaveRequestBase.Handler handler);

        public abstract void setSession(ManagerSet session);

        public abstract void bindItem(RankedUser item, Assembly avatar);
    }
}
