/*
 * Edits or deletes one ban in a ChoiceMenu that holds a BanFormScreen and two items, Apply at
 * index 0 and Delete at index 1. BanEditorPlugin gets a BanEditorWindow from the shared cache,
 * links it back through an OwnerHolder, and binds it to the ManagerSet and the ban, which fills
 * the form. Apply builds a ban from the form and sends it through the user manager's
 * SessionListener. A ban with no target takes two requests, onPeers to obtain a target and then
 * onTyping. A ban with a target takes one, onPresence. Delete asks for confirmation and then calls
 * onFeatureChanged with the target. Every request shows a please-wait panel, which each callback
 * dismisses. Success reports to the plugin's BanEditorListener and then calls dispatchAction on
 * the menu.
 */
package app.admin;

import account.Notification;
import account.Notification.NotificationTarget;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.network.CachingManager;
import app.remote.session.SessionListener;
import app.render4.Callback.MainThreadCallback;
import app.render4.VoidCallback.MainThreadVoidCallback;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.ErrorDialogs.LabelPanel;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

public final class BanEditorPlugin extends PainterDelegate {
   public BanEditorListener listener;

   /**
    * The listener is set before bind. Callbacks that complete later reach the plugin's listener
    * through it.
    */
   public BanEditorPlugin(ManagerSet controller, Notification ban) {
      super((BanEditorBase)Resolvers.sharedCache.get(BanEditorBase.factory));
      BanEditorBase window = (BanEditorBase)this.delegate;
      window.setListener(new OwnerHolder(this));
      window.bind(controller, ban);
   }

   @Override
   public final DrawLookup resolveType() {
      return (BanEditorBase)this.delegate;
   }

   /**
    * Builds all of its widgets once, in the constructor. Drawing only hands the finished menu to
    * the parent widget.
    */
   public static final class BanEditorWindow extends BanEditorBase {
      public final BanFormScreen form;
      public final ChoiceMenu menu;
      public ManagerSet controller;
      public BanEditorSlot listener;

      public BanEditorWindow(Resolvers.Cache cache) {
         super(cache);
         WeightedLinearLayout content = Layouts.verticalBoxWithGap(4);
         // The form is resolved from the same cache as this window, via
         // BanFormScreen.BanFormBase.TYPE.
         this.form = new BanFormScreen((BanFormScreen.BanFormBase)this.resolve(BanFormScreen.BanFormBase.TYPE));
         this.form.listener = new ListenerImpl(this);
         content.addLastChild(this.form, true);
         this.menu = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout((StyleParser)this.resolveType(), (StyleParser)this.resolveType()));
         this.menu.title = "IP & ID Ban Editor";
         // The form sits in a vertical box with gap 4 and scrolls inside a fixed 420 by 250 area.
         this.menu.setContentView(Layouts.sized(420, 250, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(this.resolveType(), this.resolveType()), content)));
         // Item order matters: setItemState and onChoose use index 0 for Apply and index 1 for
         // Delete.
         this.menu.setItems(new CharSequence[]{Translations.translate("Apply[i18n]: Apply"), Translations.translate("Delete[i18n]: Delete")});
         this.menu.listener = new BanEditorActions(this);
      }

      @Override
      public final void draw(Widget parent, int x, int y) {
         parent.drawSelf(this.menu);
      }

      /**
       * Links the ban form back to this editor window, so form changes can highlight Apply.
       */
      public static final class ListenerImpl implements BanFormScreen.BanFormListener {
         public final BanEditorWindow step;

         public ListenerImpl(BanEditorWindow step) {
            this.step = step;
         }
      }

      @Override
      public final void setListener(OwnerHolder listener) {
         this.listener = listener;
      }

      @Override
      public final void bind(ManagerSet controller, Notification ban) {
         this.controller = controller;
         ((BanFormScreen.BanFormBase)this.form.delegate).populate(ban);
         this.menu.setItemState(0, EnabledState.DISABLED);
         // With no target there is nothing to pass to onFeatureChanged, so Delete stays disabled
         // for such a ban.
         if (ban.target == null) {
            this.menu.setItemState(1, EnabledState.DISABLED);
         }

      }

      public final class BanEditorActions implements ChoiceMenu.OnChoiceListener {
         public final BanEditorWindow window;

         public BanEditorActions(BanEditorWindow window) {
            this.window = window;
         }

         @Override
         public final void onAction() {
         }

         /**
          * Indexes follow the menu items. Any choice other than 0 or 1 does nothing.
          */
         @Override
         public final void onChoose(int choice) {
            BanEditorWindow window = this.window;
            Notification ban;
            LabelPanel panel;
            CachingManager userManager;
            if (choice == 0) {
               try {
                  // If buildBan throws, the catch below shows the error, and Apply keeps its state
                  // because the disable has not run yet.
                  ban = ((BanFormScreen.BanFormBase)window.form.delegate).buildBan();
                  // Disabling Apply before the request keeps it from being chosen again while the
                  // panel is up.
                  window.menu.setItemState(0, EnabledState.DISABLED);
                  panel = ErrorDialogs.showPleaseWait(Translations.translate("applying[i18n]: applying") + "...", false);
                  // a ban without a target gets its target created first
                  if (ban.target == null) {
                     userManager = ((ManagerSetImpl)window.controller).network.userManager;
                     ((SessionListener)userManager.delegate).onPeers(new ApplyCallback(panel, this, ban));
                  } else {
                     // A ban that already has a target is sent in a single onPresence request,
                     // handled by ApplyUpdateCallback.
                     userManager = ((ManagerSetImpl)window.controller).network.userManager;
                     ((SessionListener)userManager.delegate).onPresence(new ApplyUpdateCallback(panel, this, ban), ban);
                  }
               } catch (Exception e) {
                  ErrorDialogs.showErrorPopup(e, null);
               }
            } else if (choice == 1) {
               // Only the first button, Delete at index 0, acts. Cancel and dismissal do nothing.
               ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("ReallyDelete[i18n]: Really Delete"), Translations.translate("ReallyDeleteETC[i18n]: Do you really want to delete? This action cannot be undone!"), new ConfirmDeleteListener(this), new CharSequence[]{Translations.translate("Delete[i18n]: Delete"), Translations.translate("Cancel[i18n]: Cancel")});
            }
         }

         /**
          * First step of applying a ban without a target. On success it receives the new target
          * and starts the second request.
          */
         public final class ApplyCallback extends MainThreadCallback {
            public final BanEditorActions actions;
            public final Notification notification;
            public final LabelPanel panel;

            public ApplyCallback(LabelPanel panel, BanEditorActions actions, Notification notification) {
               this.actions = actions;
               this.notification = notification;
               this.panel = panel;
            }

            @Override
            public final void dispatchFailure(Exception error) {
               this.panel.dismiss();
               ErrorDialogs.showErrorPopup(error, null);
               this.actions.window.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
            }

            @Override
            public final void dispatchSuccess(Object result) {
               // The target is stored in the same Notification object, so the onTyping request and
               // later the listener's onChanged both see it.
               NotificationTarget target = (NotificationTarget)result;
               Notification ban = this.notification;
               ban.target = target;
               CachingManager userManager = ((ManagerSetImpl)this.actions.window.controller).network.userManager;
               ((SessionListener)userManager.delegate).onTyping(new ApplyCallbackAdapter(this), ban);
            }
         }

         /**
          * Handles the single request for a ban that already has a target. The same panel is
          * dismissed on either outcome.
          */
         public final class ApplyUpdateCallback extends MainThreadVoidCallback {
            public final BanEditorActions actions;
            public final LabelPanel panel;
            public final Notification notification;

            public ApplyUpdateCallback(LabelPanel panel, BanEditorActions actions, Notification notification) {
               this.actions = actions;
               this.panel = panel;
               this.notification = notification;
            }

            @Override
            public final void dispatchFailure(Exception error) {
               this.panel.dismiss();
               ErrorDialogs.showErrorPopup(error, null);
               this.actions.window.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
            }

            @Override
            public final void dispatchSuccess() {
               this.panel.dismiss();
               BanEditorActions actions = this.actions;
               // Reaches the plugin's listener through the OwnerHolder. If nothing is listening,
               // the change is not reported but the menu action still runs.
               BanEditorListener listener = ((OwnerHolder)actions.window.listener).owner.listener;
               if (listener != null) {
                  listener.onChanged(this.notification);
               }

               actions.window.menu.dispatchAction();
            }
         }

         /**
          * Receives the answer to the delete confirmation dialog.
          */
         public final class ConfirmDeleteListener implements ErrorDialogs.Callback {
            public final BanEditorActions actions;

            public ConfirmDeleteListener(BanEditorActions actions) {
               this.actions = actions;
            }

            @Override
            public final void onCancel() {
            }

            @Override
            public final void onChoice(int choice) {
               BanEditorActions actions = this.actions;
               Notification ban;
               if (choice == 0) {
                  try {
                     // The ban is rebuilt from the form's current contents, and its target is what
                     // onFeatureChanged deletes.
                     ban = ((BanFormScreen.BanFormBase)actions.window.form.delegate).buildBan();
                     LabelPanel panel = ErrorDialogs.showPleaseWait(Translations.translate("deleting[i18n]: deleting") + "...", false);
                     CachingManager userManager = ((ManagerSetImpl)actions.window.controller).network.userManager;
                     DeleteCallback callback = new DeleteCallback(this, panel, ban);
                     NotificationTarget target = ban.target;
                     ((SessionListener)userManager.delegate).onFeatureChanged(callback, target);
                  } catch (Exception e) {
                     ErrorDialogs.showErrorPopup(e, null);
                  }
               }

            }

            /**
             * Completes a delete. Failure only reports the error, and success tells the listener
             * onDeleted before calling dispatchAction.
             */
            public final class DeleteCallback extends MainThreadVoidCallback {
               public final ConfirmDeleteListener confirmListener;
               public final LabelPanel panel;

               public DeleteCallback(ConfirmDeleteListener confirmListener, LabelPanel panel, Notification ban) {
                  this.confirmListener = confirmListener;
                  this.panel = panel;
               }

               /**
                * Unlike the apply callbacks, no menu item state is changed here.
                */
               @Override
               public final void dispatchFailure(Exception error) {
                  this.panel.dismiss();
                  ErrorDialogs.showErrorPopup(error, null);
               }

               @Override
               public final void dispatchSuccess() {
                  this.panel.dismiss();
                  ConfirmDeleteListener confirmListener = this.confirmListener;
                  BanEditorWindow window = confirmListener.actions.window;
                  BanEditorListener listener = ((OwnerHolder)window.listener).owner.listener;
                  if (listener != null) {
                     listener.onDeleted();
                  }

                  confirmListener.actions.window.menu.dispatchAction();
               }
            }
         }
      }
   }

   /**
    * Ties BanEditorProviderImpl to BanEditorBase.factory in the resolver cache.
    */
   public abstract static class BanEditorProviderBase implements Resolver {
      @Override
      public final Lookup.TypeKey getType() {
         return BanEditorBase.factory;
      }
   }

   /**
    * Cache key and contract for the editor window. The plugin calls setListener and then bind on
    * whatever the factory resolves.
    */
   public abstract static class BanEditorBase extends DrawLookup {
      public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
         @Override
         public final Resolver createResolver() {
            return new BanEditorProviderImpl();
         }
      };

      public BanEditorBase(Resolvers.Cache cache) {
         super(cache);
      }

      public abstract void setListener(OwnerHolder listener);

      public abstract void bind(ManagerSet controller, Notification ban);

      public interface BanEditorSlot {
      }
   }

   /**
    * onChanged receives the ban as sent, including a newly obtained target. onDeleted follows a
    * successful delete.
    */
   public interface BanEditorListener {
      void onDeleted();

      void onChanged(Notification ban);
   }
}
