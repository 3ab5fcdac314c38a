package app.users;

import account.Account;
import account.UserId;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.render4.Callback;
import app.session3.UserManager;
import app.ui9.EnabledState;
import app.view2.Resolvers;
import app.movie.PictImage;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * A player's account picture as a button: the picture of the given account, or of the account the
 * user manager loads for a user id; pressing it reports the user to the listener.
 */
public final class UserPanel extends ViewDelegate
{
   public Listener listener;
   public Account account;
   public UserId user;
   public UserManager userManager;

   public interface Listener
   {
      void onUserSelected(UserId userId);
   }

   public UserPanel(UserPanelComponent component)
   {
      super(component);
      component.setPanel(this);
      setProfile(null);
   }

   /**
    * Shows the account's picture and keeps the account's user; null clears both.
    */
   public final void setProfile(Account account)
   {
      this.account = account;
      this.user = account != null ? account.user : null;
      ((UserPanelComponent) delegate).setPicture(account != null ? account.getPict() : null);
   }

   /**
    * Keeps the user and shows its account once the user manager has loaded it; without a user
    * manager only the user is kept. The account already shown stays when it is the user's.
    */
   public final void setUser(final UserId user)
   {
      if (user != null && account != null && user.equals(account.user))
      {
         return;
      }
      setProfile(null);
      this.user = user;
      final UserManager manager = userManager;
      if (user != null && manager != null)
      {
         manager.getUserCached(new AccountLoadCallback(this, user), user);
      }
   }

   public final void setUserManager(UserManager manager)
   {
      userManager = manager;
   }

   /**
    * The user shown, null when there is none.
    */
   public final UserId current()
   {
      return user;
   }

   /**
    * Reports the user shown to the listener, if there is one.
    */
   public final void select()
   {
      final Listener l = listener;
      if (l != null)
      {
         l.onUserSelected(user);
      }
   }

   /**
    * Shows a loaded account, unless the panel has moved on to another user in the meantime.
    */
   public static final class AccountLoadCallback extends Callback.MainThreadCallback<Account>
   {
      public final UserPanel panel;
      public final UserId user;

      public AccountLoadCallback(UserPanel panel, UserId user)
      {
         this.panel = panel;
         this.user = user;
      }

      @Override
      public final void dispatchSuccess(Account account)
      {
         if (user.equals(panel.user))
         {
            panel.setProfile(account);
         }
      }

      @Override
      public final void dispatchFailure(Exception exception)
      {
         Log2.errorCause("Error loading user.", exception);
      }
   }

   public abstract static class UserPanelComponent extends ViewDelegate.ChildLookup
   {
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
      {
         @Override
         public final Resolvers.Resolver createResolver()
         {
            return new UserPanelFactory();
         }
      };

      public UserPanelComponent(Resolvers.Cache cache)
      {
         super(cache);
      }

      public abstract void setPanel(UserPanel panel);

      public abstract void setPicture(PictImage picture);

      public abstract void setEnabled(boolean enabled);
   }

   /**
    * The picture on a button; pressing the button selects the panel's user.
    */
   public static final class UserPanelView extends UserPanelComponent
   {
      public final Dropdown button;
      public UserPanel panel;

      public UserPanelView(Resolvers.Cache cache)
      {
         super(cache);
         button = new Dropdown((CharSequence) null);
         button.listener = new Dropdown.ToggleAdapter()
         {
            @Override
            public final void onDeactivate()
            {
               final UserPanel p = UserPanelView.this.panel;
               if (p != null)
               {
                  p.select();
               }
            }
         };
      }

      @Override
      public final void setPanel(UserPanel panel)
      {
         this.panel = panel;
      }

      @Override
      public final void setPicture(PictImage picture)
      {
         button.setAllIcons(picture);
      }

      @Override
      public final void setEnabled(boolean enabled)
      {
         button.setEnabledState(enabled ? EnabledState.ENABLED : EnabledState.DISABLED);
      }

      @Override
      public final ContainerWidget getTarget()
      {
         return button;
      }
   }

   public static final class UserPanelFactory implements Resolvers.Resolver
   {
      @Override
      public final Resolvers.Lookup.TypeKey getType()
      {
         return UserPanelComponent.TYPE;
      }

      @Override
      public final Resolvers.Lookup resolve2(Resolvers.Cache cache)
      {
         return new UserPanelView(cache);
      }
   }
}
