/*
 * Builds the "Admin Controller" window as a shared-cache drawable. AdminPlugin fetches an
 * AdminBase from Resolvers.sharedCache through AdminBase.factory, whose resolver
 * (AdminProviderImpl) creates an AdminWindow. It then hands the window a ListenerOwner and the
 * ManagerSet. Each draw of AdminWindow builds a fresh AdminScreen inside a TextMenu, using the
 * controller given to bind. So bind has to run before the first draw, which the constructor
 * ensures.
 */
package app.admin;

import app.daemon.ManagerSet;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.widget2.Widget;
import ui.menu.TextMenu;

public final class AdminPlugin extends PainterDelegate {
   public AdminListener listener;

   public AdminPlugin(ManagerSet controller) {
      // The cache resolves the factory key to an AdminWindow via AdminProviderImpl, and that
      // window becomes this delegate that resolveType later returns.
      super((AdminBase)Resolvers.sharedCache.get(AdminBase.factory));
      AdminBase window = (AdminBase)this.delegate;
      window.setListener(new ListenerOwner(this));
      window.bind(controller);
   }

   @Override
   public final DrawLookup resolveType() {
      return (AdminBase)this.delegate;
   }

   public static final class AdminWindow extends AdminBase {
      public ManagerSet controller;
      public TextMenu window;
      public AdminSlot listener;

      public AdminWindow(Resolvers.Cache cache) {
         super(cache);
      }

      @Override
      public final void draw(Widget parent, int x, int y) {
         // A new screen and menu are built on every draw and replace the previous window field.
         // The screen gets the controller stored by bind and a host that points back to this
         // window.
         AdminScreen screen = new AdminScreen((AdminScreen.AdminMenuBase)this.resolve(AdminScreen.AdminMenuBase.factory), this.controller);
         screen.host = new AdminWindowHost(this);
         TextMenu menu = new TextMenu(CommonUtils.createFourth(this.resolveType(), this.resolveType()), null, null, null);
         this.window = menu;
         menu.title = "Admin Controller";
         // The content is a fixed 400 by 390 box with the screen padded 3 from the left.
         menu.setContentView(Layouts.sized(400, 390, Layouts.withPaddingLeft(3, screen)));
         parent.drawSelf(this.window);
      }

      @Override
      public final void bind(ManagerSet controller) {
         this.controller = controller;
      }

      @Override
      public final void setListener(ListenerOwner listener) {
         this.listener = listener;
      }
   }

   /**
    * Ties every AdminProviderBase subclass to AdminBase.factory, so the cache files the window it
    * resolves under that key.
    */
   public abstract static class AdminProviderBase implements Resolver {
      @Override
      public final Lookup.TypeKey getType() {
         return AdminBase.factory;
      }
   }

   public abstract static class AdminBase extends DrawLookup {
      public static final Lookup.TypeKey factory = new Lookup.TypeKey() {
         @Override
         public final Resolver createResolver() {
            return new AdminProviderImpl();
         }
      };

      public AdminBase(Resolvers.Cache cache) {
         super(cache);
      }

      public abstract void setListener(ListenerOwner listener);

      public abstract void bind(ManagerSet controller);

      public interface AdminSlot {
      }
   }

   public interface AdminListener {
   }
}
