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

/**
 * Window that edits or deletes one IP and ID ban; the concrete view is looked up from the shared
 * resolver cache by BanEditorBase.factory.
 */
public final class BanEditorPlugin extends PainterDelegate {
   public BanEditorListener listener;

   public BanEditorPlugin(ManagerSet var1, Notification var2) {
      super((BanEditorBase)Resolvers.sharedCache.get(BanEditorBase.factory));
      BanEditorBase var3 = (BanEditorBase)this.delegate;
      // The listener must be set before bind so the window can reach this plugin's listener once a
      // request completes.
      var3.setListener(new OwnerHolder(this));
      var3.bind(var1, var2);
   }

   @Override
   public final DrawLookup resolveType() {
      return (BanEditorBase)this.delegate;
   }

   /**
    * Dialog holding the ban form plus two menu items: item 0 applies the ban, item 1 deletes it.
    */
   public static final class BanEditorWindow extends BanEditorBase {
      public final BanFormScreen form;
      public final ChoiceMenu menu;
      public ManagerSet controller;
      public BanEditorSlot listener;

      public BanEditorWindow(Resolvers.Cache var1) {
         super(var1);
         WeightedLinearLayout var2 = Layouts.verticalBoxWithGap(4);
         this.form = new BanFormScreen((BanFormScreen.BanFormBase)this.resolve(BanFormScreen.BanFormBase.TYPE));
         this.form.listener = new ListenerImpl(this);
         var2.addLastChild(this.form, true);
         this.menu = new ChoiceMenu(androidx.activity.result.a_2.j((StyleParser)this.resolveType(), (StyleParser)this.resolveType()));
         this.menu.title = "IP & ID Ban Editor";
         this.menu.setContentView(Layouts.sized(420, 250, new FlingScroller(androidx.activity.result.a_2.f((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), var2)));
         this.menu.setItems(new CharSequence[]{Translations.translate("Apply[i18n]: Apply"), Translations.translate("Delete[i18n]: Delete")});
         this.menu.listener = new BanEditorActions(this);
      }

      @Override
      public final void draw(Widget var1, int var2, int var3) {
         var1.drawSelf(this.menu);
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
      public final void setListener(OwnerHolder var1) {
         this.listener = var1;
      }

      @Override
      public final void bind(ManagerSet var1, Notification var2) {
         this.controller = var1;
         ((BanFormScreen.BanFormBase)this.form.delegate).populate(var2);
         // Apply starts disabled; the enabled state is only set back here after a failed apply.
         this.menu.setItemState(0, EnabledState.DISABLED);
         // A ban that has no target yet has nothing on the server to delete, so Delete stays
         // disabled.
         if (var2.target == null) {
            this.menu.setItemState(1, EnabledState.DISABLED);
         }

      }

      public final class BanEditorActions implements ChoiceMenu.OnChoiceListener {
         public final BanEditorWindow window;

         public BanEditorActions(BanEditorWindow var1) {
            this.window = var1;
         }

         @Override
         public final void onAction() {
         }

         @Override
         public final void onChoose(int var1) {
            BanEditorWindow var3 = this.window;
            Notification var5;
            LabelPanel var6;
            CachingManager var7;
            if (var1 == 0) {
               try {
                  var5 = ((BanFormScreen.BanFormBase)var3.form.delegate).buildBan();
                  // Disabling Apply while a request is running stops it being sent twice; the
                  // failure callbacks enable it again.
                  var3.menu.setItemState(0, EnabledState.DISABLED);
                  var6 = ErrorDialogs.showPleaseWait(Translations.translate("applying[i18n]: applying") + "...", false);
                  // a ban without a target gets its target created first
                  if (var5.target == null) {
                     // A ban with no target takes two requests, creating the target and then
                     // storing the ban, while an existing one is updated in one.
                     var7 = ((ManagerSetImpl)var3.controller).network.userManager;
                     ((SessionListener)var7.delegate).onPeers(new ApplyCallback(var6, this, var5));
                  } else {
                     var7 = ((ManagerSetImpl)var3.controller).network.userManager;
                     ((SessionListener)var7.delegate).onPresence(new ApplyUpdateCallback(var6, this, var5), var5);
                  }
               } catch (Exception var4) {
                  ErrorDialogs.showErrorPopup(var4, null);
               }
            } else if (var1 == 1) {
               ErrorDialogs.showAlertWithCallback(MessageType.INQUIRY, Translations.translate("ReallyDelete[i18n]: Really Delete"), Translations.translate("ReallyDeleteETC[i18n]: Do you really want to delete? This action cannot be undone!"), new ConfirmDeleteListener(this), new CharSequence[]{Translations.translate("Delete[i18n]: Delete"), Translations.translate("Cancel[i18n]: Cancel")});
            }
         }

         /**
          * First step of applying a new ban: the server returns the created target, which is
          * attached before the ban itself is sent.
          */
         public final class ApplyCallback extends MainThreadCallback {
            public final BanEditorActions actions;
            public final Notification notification;
            public final LabelPanel panel;

            public ApplyCallback(LabelPanel var1, BanEditorActions var2, Notification var3) {
               this.actions = var2;
               this.notification = var3;
               this.panel = var1;
            }

            @Override
            public final void dispatchFailure(Exception var1) {
               this.panel.dismiss();
               ErrorDialogs.showErrorPopup(var1, null);
               this.actions.window.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
            }

            @Override
            public final void dispatchSuccess(Object var1) {
               NotificationTarget var3 = (NotificationTarget)var1;
               Notification var2 = this.notification;
               // This mutates the notification built from the form, so a retry after a later
               // failure will take the update branch.
               var2.target = var3;
               CachingManager var4 = ((ManagerSetImpl)this.actions.window.controller).network.userManager;
               ((SessionListener)var4.delegate).onTyping(new ApplyCallbackAdapter(this), var2);
            }
         }

         public final class ApplyUpdateCallback extends MainThreadVoidCallback {
            public final BanEditorActions actions;
            public final LabelPanel panel;
            public final Notification notification;

            public ApplyUpdateCallback(LabelPanel var1, BanEditorActions var2, Notification var3) {
               this.actions = var2;
               this.panel = var1;
               this.notification = var3;
            }

            @Override
            public final void dispatchFailure(Exception var1) {
               this.panel.dismiss();
               ErrorDialogs.showErrorPopup(var1, null);
               this.actions.window.menu.setItemState(0, EnabledState.ENABLED_HIGHLIGHTED);
            }

            @Override
            public final void dispatchSuccess() {
               this.panel.dismiss();
               BanEditorActions var10000 = this.actions;
               BanEditorListener var1 = ((OwnerHolder)var10000.window.listener).owner.listener;
               if (var1 != null) {
                  var1.onChanged(this.notification);
               }

               // dispatchAction on the menu ends the dialog's current action after the owner has
               // been told of the change.
               var10000.window.menu.dispatchAction();
            }
         }

         public final class ConfirmDeleteListener implements ErrorDialogs.Callback {
            public final BanEditorActions actions;

            public ConfirmDeleteListener(BanEditorActions var1) {
               this.actions = var1;
            }

            @Override
            public final void onCancel() {
            }

            @Override
            public final void onChoice(int var1) {
               BanEditorActions var7 = this.actions;
               Notification var3;
               if (var1 == 0) {
                  try {
                     var3 = ((BanFormScreen.BanFormBase)var7.window.form.delegate).buildBan();
                     LabelPanel var4 = ErrorDialogs.showPleaseWait(Translations.translate("deleting[i18n]: deleting") + "...", false);
                     CachingManager var6 = ((ManagerSetImpl)var7.window.controller).network.userManager;
                     DeleteCallback var8 = new DeleteCallback(this, var4, var3);
                     NotificationTarget var5 = var3.target;
                     ((SessionListener)var6.delegate).onFeatureChanged(var8, var5);
                  } catch (Exception var2) {
                     ErrorDialogs.showErrorPopup(var2, null);
                  }
               }

            }

            /**
             * The notification passed in is not stored; the completion only hides the progress
             * panel and notifies the owner.
             */
            public final class DeleteCallback extends MainThreadVoidCallback {
               public final ConfirmDeleteListener confirmListener;
               public final LabelPanel panel;

               public DeleteCallback(ConfirmDeleteListener var1, LabelPanel var2, Notification var3) {
                  this.confirmListener = var1;
                  this.panel = var2;
               }

               @Override
               public final void dispatchFailure(Exception var1) {
                  this.panel.dismiss();
                  // Delete failures leave the menu state alone, since Delete is never disabled
                  // while a request runs.
                  ErrorDialogs.showErrorPopup(var1, null);
               }

               @Override
               public final void dispatchSuccess() {
                  this.panel.dismiss();
                  ConfirmDeleteListener var10000 = this.confirmListener;
                  BanEditorWindow var1 = var10000.actions.window;
                  BanEditorListener var2 = ((OwnerHolder)var1.listener).owner.listener;
                  if (var2 != null) {
                     var2.onDeleted();
                  }

                  // The owner is told before the dialog's action ends, and it is told only on
                  // success.
                  var10000.actions.window.menu.dispatchAction();
               }
            }
         }
      }
   }

   public abstract static class BanEditorProviderBase implements Resolver {
      @Override
      public final Lookup.TypeKey getType() {
         return BanEditorBase.factory;
      }
   }

   /**
    * Type key for the editor; its resolver builds BanEditorWindow.
    */
   public abstract static class BanEditorBase extends DrawLookup {
      public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
         @Override
         public final Resolver createResolver() {
            return new BanEditorProviderImpl();
         }
      };

      public BanEditorBase(Resolvers.Cache var1) {
         super(var1);
      }

      public abstract void setListener(OwnerHolder var1);

      public abstract void bind(ManagerSet var1, Notification var2);

      public interface BanEditorSlot {
      }
   }

   public interface BanEditorListener {
      void onDeleted();

      void onChanged(Notification var1);
   }
}
