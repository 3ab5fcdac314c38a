/*
 * Profile editing dialog whose drawing and logic live in a presenter fetched from the shared
 * resolver cache by EditorPresenter.TYPE. The outer editor only registers itself as the
 * presenter's owner, so the presenter can reach its saveListener. Callers bind the presenter with
 * a session, account and profile, which fills the embedded form. Choosing Save then reads both
 * values back from the form and writes them through the session's user manager as a chain of two
 * asynchronous writes. bind must run before save, because save takes its user manager from the
 * session stored by bind.
 */
package app.account3;

import account.Account;
import account.UserSeries;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.remote.session.SessionListener;
import app.render4.VoidCallback;
import app.session3.CacheReleaseTask;
import app.session3.CacheWriteTask;
import app.session3.UserManager;
import app.ui6.ErrorDialogs;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Dialog that edits the own account's public profile: the profile form inside a Save / Cancel menu.
 */
public final class ProfileEditor extends PainterDelegate {
    /**
     * Told of the saved account and profile once both writes have succeeded; may stay null.
     */
    public ProfileSaveListener saveListener;

    public interface ProfileSaveListener {
        void onSave(Account account, UserSeries profile);
    }

    public ProfileEditor() {
        // The cast holds only if the resolver created by EditorPresenter.TYPE builds an
        // EditorPresenter.
        super((EditorPresenter) Resolvers.sharedCache.get(EditorPresenter.TYPE));
        ((EditorPresenter) delegate).setOwner(this);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        // Returns the same presenter the constructor resolved, so the editor's drawing goes
        // through it.
        return (EditorPresenter) delegate;
    }

    public abstract static class EditorPresenter extends PainterDelegate.DrawLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ContentFactory();
            }
        };

        public EditorPresenter(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void setOwner(ProfileEditor owner);

        /**
         * Fills the form from the given account and profile; the session is kept for the save.
         */
        public abstract void bind(ManagerSet session, Account account, UserSeries profile);
    }

    /**
     * Resolver base that reports EditorPresenter.TYPE, so subclasses only supply how the lookup is
     * built.
     */
    public abstract static class ProfileEditorType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return EditorPresenter.TYPE;
        }
    }

    public static final class ProfileEditorContent extends EditorPresenter {
        public final ProfileEditorScreen form;
        public final ChoiceMenu view;
        public ProfileEditor owner;
        public ManagerSet session;

        public ProfileEditorContent(Resolvers.Cache cache) {
            super(cache);
            // The form's controller is also resolved from the cache; bind and save both reach it
            // through form.delegate.
            form = new ProfileEditorScreen((ProfileEditorScreen.EditorControllerBase) resolve(ProfileEditorScreen.EditorControllerBase.editorType));
            form.host = new EditorHostImpl(this);
            view = new ChoiceMenu(
                androidx.activity.result.ScreenHelpers.createTextLayout(resolveType(), resolveType()),
                Translations.translate("Profile[i18n]: Profile"),
                new CharSequence[] {
                    Translations.translate("Save[i18n]: Save"),
                    Translations.translate("Cancel[i18n]: Cancel")
                }
            );
            // onAction does nothing, so only a choice in the menu saves or closes the dialog.
            view.listener = new ChoiceMenu.OnChoiceListener() {
                @Override
                public final void onAction() {
                }

                @Override
                public final void onChoose(int index) {
                    // Index 0 is Save; Cancel closes without writing anything.
                    if (index == 0) {
                        save();
                    } else {
                        view.hide();
                    }
                }
            };
            view.setContentView(form);
        }

        @Override
        public final void setOwner(ProfileEditor owner) {
            this.owner = owner;
        }

        @Override
        public final void bind(ManagerSet session, Account account, UserSeries profile) {
            this.session = session;
            ProfileEditorScreen.EditorControllerBase controller = (ProfileEditorScreen.EditorControllerBase) form.delegate;
            // account must not be null: its user id goes to bindView before render fills the
            // fields from account and profile.
            controller.bindView(session, account.user);
            controller.render(account, profile);
        }

        /**
         * Writes the account first and the profile after it; the dialog closes only when both writes have succeeded.
         */
        public final void save() {
            final Account account;
            final UserSeries profile;
            // Both values are read before anything is shown or written. A read that throws shows
            // its error and returns, so the dialog stays open with the input and no please-wait
            // panel is left behind.
            try {
                ProfileEditorScreen.EditorControllerBase controller = (ProfileEditorScreen.EditorControllerBase) form.delegate;
                account = controller.readRequest();
                profile = controller.readDetail();
            } catch (Exception e) {
                ErrorDialogs.showErrorPopup(e, null);
                return;
            }
            final ErrorDialogs.LabelPanel panel = ErrorDialogs.showPleaseWait(Translations.translate("updating[i18n]: updating") + "...", false);
            // The cast ties save to a ManagerSetImpl session passed to bind; without an earlier
            // bind, session is null here.
            final UserManager users = ((ManagerSetImpl) session).network.userManager;
            // Declared first because the success path of accountWritten hands it on as the
            // callback of the profile write.
            VoidCallback.MainThreadVoidCallback profileWritten = new VoidCallback.MainThreadVoidCallback() {
                @Override
                public final void dispatchSuccess() {
                    panel.dismiss();
                    // The null checks let a presenter without an owner or a listener still close
                    // after saving.
                    ProfileSaveListener listener = owner != null ? owner.saveListener : null;
                    if (listener != null) {
                        listener.onSave(account, profile);
                    }
                    // The view is hidden only here, after both writes, so any failure leaves the
                    // form open for another try.
                    view.hide();
                }

                @Override
                public final void dispatchFailure(Exception e) {
                    panel.dismiss();
                    ErrorDialogs.showErrorPopup(e, null);
                }
            };
            VoidCallback.MainThreadVoidCallback accountWritten = new VoidCallback.MainThreadVoidCallback() {
                @Override
                public final void dispatchSuccess() {
                    ((SessionListener) users.delegate).addContact(new CacheReleaseTask(users, profile, profileWritten), profile);
                }

                @Override
                public final void dispatchFailure(Exception e) {
                    // Each failure path closes the wait panel before the popup, so the panel never
                    // outlives a failed write.
                    panel.dismiss();
                    ErrorDialogs.showErrorPopup(e, null);
                }
            };
            ((SessionListener) users.delegate).handleNotice(new CacheWriteTask(users, account, accountWritten), account);
        }

        @Override
        public final void draw(Widget widget, int x, int y) {
            // Drawing shows the choice menu, which holds the form as its content view.
            widget.drawSelf(view);
        }
    }
}
