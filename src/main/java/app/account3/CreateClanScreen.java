/*
 * Builds the clan-creation screen. The constructor takes a CreateClanController from the shared
 * resolver cache, gives it an InviteRelay pointing back at this screen, and binds the session.
 * When CreateClanTask draws, it asks the store for a recoverable requirement; if there is one, it
 * starts a purchase and creates the clan only when the purchase screen is dismissed, and otherwise
 * it creates the clan at once. Creation reaches the screen's listener through the relay, shows a
 * wait dialog and sends a ClanCreationRequest through the user manager's session service.
 */
package app.account3;

import account.UserId;
import app.account2.Inventory;
import app.remote.session.SessionListener;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.inventory.purchase.ProductsScreen3;
import app.ui6.ErrorDialogs;
import app.users.ClanCreationRequest;
import app.session3.UserManager;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;

public final class CreateClanScreen extends PainterDelegate {
   public CreateClanListener listener;
   public CreateClanScreen(ManagerSet session) {
      // The cast relies on the cache resolving TYPE to a CreateClanController; TYPE's resolver is
      // a ClanViewFactory.
      super((CreateClanController)Resolvers.sharedCache.get(CreateClanController.TYPE));
      CreateClanController controller = (CreateClanController)delegate;
      // The relay must be set before createClan runs, because createClan casts the stored listener
      // to InviteRelay to reach this screen.
      controller.setCallback(new InviteRelay(this));
      // The bound session is what draw reads the store from.
      controller.bindSession(session);
   }

   public abstract static class CreateClanController extends PainterDelegate.DrawLookup {
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
         @Override
         public Resolvers.Resolver createResolver() {
            return new ClanViewFactory();
         }
      };

      public CreateClanController(Resolvers.Cache cache) {
         super(cache);
      }
      public abstract void setCallback(InviteRelay callback);
      public abstract void bindSession(ManagerSet session);

      public interface CreateClanObserver { }
   }
   public interface CreateClanListener { }

   @Override
   public PainterDelegate.DrawLookup resolveType() {
      return (CreateClanController)delegate;
   }

   /**
    * Resolvers that extend this always report CreateClanController.TYPE, the same key the screen's
    * constructor looks up.
    */
   public static abstract class CreateClanTypeProvider implements Resolvers.Resolver {
      public CreateClanTypeProvider() { }
      @Override
      public final Resolvers.Lookup.TypeKey getType() {
         return CreateClanController.TYPE;
      }
   }

   public static final class CreateClanTask extends CreateClanController {
      public CreateClanController.CreateClanObserver listener;

      public ManagerSet session;

      @Override
      public void draw(Widget graphics, int leftResize, int topResize) {
         // The store lookup runs on each draw call. A non-null requirement sends the flow through
         // a purchase first; null goes straight to createClan.
         Inventory.Requirement entry = ((ManagerSetImpl)session).store.findRecoverable();

         if (entry != null) {
            ProductsScreen3.ProductsListener callback = new ProductsScreen3.ProductsListener() {
               @Override
               public void onComplete() { }

               // Only dismissal of the purchase screen leads to createClan; onComplete does
               // nothing.
               @Override
               public void onDismiss() {
                  createClan();
               }

            };
            ProductsScreen3.purchaseProduct(
               ((ManagerSetImpl)session).store.getInventory(),
               callback,
               entry.productId,
               entry.products);
         } else createClan();
      }

      public void createClan() {
         // The listener is found through the relay's screen, so nothing is created while that
         // screen's listener field is null.
         CreateClanScreen.CreateClanListener target = ((InviteRelay)listener).service.listener;
         if (target != null) {
            // The listener must be a CreateClanHandler; its content supplies the clan session and
            // its clanName supplies the name.
            CreateClanHandler handler = (CreateClanHandler)target;
            ErrorDialogs.LabelPanel progressDialog = ErrorDialogs.showPleaseWait(
               Translations.translate("creating[i18n]: creating") + "...", false);
            // The user manager and the principal both come from the handler's clan session, not
            // from the session bound to this task.
            UserManager users = ((ManagerSetImpl)handler.content.clanSession).network.userManager;
            ClanCreateCallback callback = new ClanCreateCallback(handler, progressDialog);
            UserId currentUser = ((ManagerSetImpl)handler.content.clanSession)
               .network.userManager.getPrincipal();
            // The request carries the manager, principal, callback and name, and is passed to the
            // service's onMuteChanged together with the name and principal again.
            String clanName = handler.clanName;
            ((SessionListener)users.getService()).onMuteChanged(
               new ClanCreationRequest(users, currentUser, callback, clanName), clanName, currentUser);
         }
      }

      public CreateClanTask(Resolvers.Cache cache) {
         super(cache);
      }

      @Override
      public final void setCallback(InviteRelay callback) {
         listener = callback;
      }

      @Override
      public final void bindSession(ManagerSet session) {
         this.session = session;
      }
   }

}
