package app.admin;

import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;
import app.view2.Resolvers.Resolver;
import app.widget2.Widget;
import ui.menu.TextMenu;

/**
 * Admin controller window; the concrete view comes from the shared cache by AdminBase.factory.
 */
public final class AdminPlugin extends PainterDelegate {
   public AdminListener listener;

   public AdminPlugin(ManagerSet var1) {
      super((AdminBase)Resolvers.sharedCache.get(AdminBase.factory));
      AdminBase var2 = (AdminBase)this.delegate;
      // The listener and controller are stored before any draw, since draw reads the controller.
      var2.setListener(new ListenerOwner(this));
      var2.bind(var1);
   }

   @Override
   public final DrawLookup resolveType() {
      return (AdminBase)this.delegate;
   }

   public static final class AdminWindow extends AdminBase {
      public ManagerSet controller;
      public TextMenu window;
      public AdminSlot listener;

      public AdminWindow(Resolvers.Cache var1) {
         super(var1);
      }

      /**
       * Every draw builds a new AdminScreen and TextMenu, replacing the one held in window.
       */
      @Override
      public final void draw(Widget var1, int var2, int var3) {
         AdminScreen var4 = new AdminScreen((AdminScreen.AdminMenuBase)this.resolve(AdminScreen.AdminMenuBase.factory), this.controller);
         var4.host = new AdminWindowHost(this);
         TextMenu var5 = new TextMenu(CommonUtils.createFourth((StyleParser)this.resolveType(), (StyleParser)this.resolveType()), null, null, null);
         this.window = var5;
         var5.title = "Admin Controller";
         // The screen is fixed at 400 by 390 with a 3 pixel left padding.
         var5.setContentView(Layouts.sized(400, 390, Layouts.withPaddingLeft(3, var4)));
         var1.drawSelf(this.window);
      }

      @Override
      public final void bind(ManagerSet var1) {
         this.controller = var1;
      }

      @Override
      public final void setListener(ListenerOwner var1) {
         this.listener = var1;
      }
   }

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

      public AdminBase(Resolvers.Cache var1) {
         super(var1);
      }

      public abstract void setListener(ListenerOwner var1);

      public abstract void bind(ManagerSet var1);

      public interface AdminSlot {
      }
   }

   public interface AdminListener {
   }
}
