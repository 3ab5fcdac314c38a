package app.awards;

import achievements.AchievementProgress;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.scroll.FlingScroller;
import app.session2.SessionApi;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Window that edits one award: the item editor above Save and Cancel. Save sends the edited copy
 * and hands the saved award to the listener.
 */
public final class AwardForm extends PainterDelegate {
    /**
     * Null at start; told about the award once it is saved.
     */
    public AwardForm.ResultListener listener;

    public AwardForm(final ManagerSet session, final AchievementProgress award) {
        super((AwardForm.Base) Resolvers.sharedCache.get(AwardForm.Base.TYPE));
        AwardForm.Base page = (AwardForm.Base) delegate;
        // Gives the page a path back to this window's listener.
        page.setListener(new ItemSaveAdapter(this));
        page.setSession(session);
        page.bindItem(award);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        return (AwardForm.Base) delegate;
    }

    public interface ResultListener {
        void onResult(AchievementProgress award);
    }

    public static final class FormPage extends AwardForm.Base {
        public AwardForm.Base.Listener listener;
        public ManagerSet session;
        public final ItemEditor editor;
        public final ChoiceMenu dialog;

        public FormPage(final Resolvers.Cache cache) {
            super(cache);
            this.editor = new ItemEditor((ItemEditor.ItemEditorModelBase) resolve(ItemEditor.ItemEditorModelBase.TYPE));
            // Lets the editor's change handler enable Save on this page.
            this.editor.callback = new AwardForm.FormPage.EditorCallback(this);
            StyleParser theme = resolveType();
            this.dialog = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(theme, theme));
            this.dialog.title = Translations.translate("Award[i18n]: Award");
            this.dialog.setContentView(Layouts.sizedBox(0, 460, new FlingScroller(this.editor)));
            // Item order matters: SaveChoice treats index 0 as Save and anything else as Cancel.
            this.dialog.setItems(new CharSequence[] {
                Translations.translate("Save[i18n]: Save"),
                Translations.translate("Cancel[i18n]: Cancel")
            });
            this.dialog.listener = new AwardForm.SaveChoice(this);
        }

        /**
         * Shows the award in the editor. Save stays disabled until a field changes.
         */
        @Override
        public final void bindItem(final AchievementProgress award) {
            ((ItemEditor.ItemEditorModelBase) this.editor.delegate).bindItem(award);
            this.dialog.setItemState(0, EnabledState.DISABLED);
        }

        @Override
        public final void draw(final Widget widget, final int x, final int y) {
            widget.drawSelf(this.dialog);
        }

        @Override
        public final void setListener(final AwardForm.Base.Listener listener) {
            this.listener = listener;
        }

        @Override
        public final void setSession(final ManagerSet session) {
            this.session = session;
        }

        public static final class EditorCallback implements ItemEditor.ItemEditorCallback {
            public final AwardForm.FormPage page;

            public EditorCallback(final AwardForm.FormPage page) {
                this.page = page;
            }
        }
    }

    /**
     * Save sends the editor's checked copy of the award; any other choice closes the window.
     */
    public static final class SaveChoice implements ChoiceMenu.OnChoiceListener {
        public final AwardForm.FormPage owner;

        public SaveChoice(final AwardForm.FormPage owner) {
            this.owner = owner;
        }

        @Override
        public final void onChoose(final int choice) {
            AwardForm.FormPage page = this.owner;
            if (choice == 0) {
                AchievementProgress award;
                try {
                    // Throws, naming the field, when a required field is empty.
                    award = ((ItemEditor.ItemEditorModelBase) page.editor.delegate).getItem();
                } catch (Exception error) {
                    ErrorDialogs.showErrorPopup(error, null);
                    return;
                }
                ErrorDialogs.LabelPanel progress = ErrorDialogs.showPleaseWait(Translations.translate("saving[i18n]: saving") + "...", false);
                // Disabled while the request runs; AwardSelectCallback enables it again on failure.
                page.dialog.setItemState(0, EnabledState.DISABLED);
                SessionApi rpc = (SessionApi) ((ManagerSetImpl) page.session).network.markLoader.delegate;
                rpc.requestInfo(new AwardSelectCallback(new AwardPickRequestCallback(this, progress, award)), award);
            } else {
                page.dialog.dispatchAction();
            }
        }

        @Override
        public final void onAction() {
        }
    }

    public static final class FormFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return AwardForm.Base.TYPE;
        }

        @Override
        public final Resolvers.Lookup resolve2(final Resolvers.Cache cache) {
            return new AwardForm.FormPage(cache);
        }
    }

    public abstract static class Base extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new AwardForm.FormFactory();
            }
        };

        public Base(final Resolvers.Cache cache) {
            super(cache);
        }

        public interface Listener {
        }

        public abstract void setListener(AwardForm.Base.Listener listener);

        public abstract void setSession(ManagerSet session);

        public abstract void bindItem(AchievementProgress award);
    }
}
