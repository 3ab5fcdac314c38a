/*
 * Builds the player info cell: an avatar slot and a user panel placed together in an absolute
 * group, driven through the abstract PlayerInfoComponent API. The presenter gives its component a
 * PlayerListTarget that points back at the presenter, clears the game and hides the slot.
 * PlayerInfoView resolves its slot and user panel through its own cache. Selecting a user either
 * opens a settings dialog describing the player or AI, or shows that user's profile. setGame
 * decides whether a user manager exists, and that decides which of the two paths a selection
 * takes.
 */
package app.ui5;

import account.Account;
import account.UserId;
import app.advice.LabelView;
import game.ai.AiDifficulty;
import game.ai.PlayerChecks;
import app.channel2.ChannelSpec;
import app.chat.rules.ChatWindowRules;
import app.error.UncheckedException;
import app.font.StyleParser;
import app.game4.GameController;
import app.ui6.Layouts;
import app.layout2.AbsoluteGroup;
import app.layout2.PaddedBox;
import app.menu3.TextElement;
import app.movie.PictImage;
import app.account3.ProfileDialog;
import app.session3.UserManager;
import markup.Translations;
import app.ui9.EnabledState;
import app.factory.SceneHost;
import app.users.UserPanel;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;

public final class PlayerInfoPresenter<A extends ChannelSpec> extends ViewDelegate
{
   /**
    * Set by PlayerListView.setListener to a PlayerListRowListener and null until then;
    * SelectionAction stops quietly while it is null.
    */
   public PlayerInfoModel<A> model;

   /**
    * setTarget installs the PlayerInfoListener slot model that SelectionAction later walks back
    * through to this presenter. setGame(null) leaves the user manager null. setEnabled(false)
    * passes false to the slot component's setVisible.
    */
   public PlayerInfoPresenter(PlayerInfoComponent component)
   {
      super(component);
      component.setTarget(new PlayerListTarget(this));
      component.setGame(null);
      component.setEnabled(false);
   }

   public static final class PlayerInfoView extends PlayerInfoComponent
   {
      /**
       * Last controller passed to setGame, returned unchanged by getGame; may be null.
       */
      public GameController game;
      /**
       * Connection taken from the game context when setGame allows it, otherwise null; while null,
       * every user selection goes to the info dialog.
       */
      public UserManager user;
      public final PlayerSlotPresenter slotPresenter;
      public final UserPanel userPanel;
      public final AbsoluteGroup root;

      public PlayerInfoView(Resolvers.Cache cache)
      {
         super(cache);
         // Children are resolved through this view's own cache, so their concrete classes come
         // from the resolvers bound to each TYPE key.
         final PlayerSlotPresenter.PlayerSlotComponent slotComponent =
               (PlayerSlotPresenter.PlayerSlotComponent) resolve(PlayerSlotPresenter.PlayerSlotComponent.TYPE);
         slotPresenter = new PlayerSlotPresenter<>(slotComponent);
         // The PlayerSlotPresenter constructor just called setEnabled(false) on this component, so
         // it is switched back on here, after the presenter exists.
         slotComponent.setEnabled(true);
         final UserPanel.UserPanelComponent userComponent =
               (UserPanel.UserPanelComponent) resolve(UserPanel.UserPanelComponent.TYPE);
         userPanel = new UserPanel(userComponent);
         // Enabled only once the UserPanel wrapping it has been built.
         userComponent.setEnabled(true);
         userPanel.listener = new UserPanel.Listener()
         {
            // Called with the chosen user id, which may be null.
            @Override
            public final void onUserSelected(UserId userId)
            {
               final PlayerInfoView view = PlayerInfoView.this;
               // The dialog path is taken when no user manager is set or the id is a unit player;
               // only a non-unit id with a user manager opens a profile. For example, with user
               // null even a human id shows the dialog.
               if (view.user == null || PlayerChecks.isUnitPlayer(userId))
               {
                  // Shows a dialog describing the selected player or AI.
                  final UserPanel panel = view.userPanel;
                  // The title comes from the panel's current account when it has one; otherwise it
                  // is derived from the id below.
                  final Account account = panel.account;
                  final SettingsPanel.SettingsPanelBase settingsComponent =
                        (SettingsPanel.SettingsPanelBase) view.resolve(SettingsPanel.SettingsPanelBase.TYPE);
                  final SettingsPanel settings = new SettingsPanel(settingsComponent);
                  String title;
                  if (account != null)
                  {
                     title = account.getLocalizedTitle();
                  }
                  else
                  {
                     // A known AI difficulty uses its settings title. Other unit players get the
                     // generic AI key, and anyone else the human key. A null id leaves the key
                     // null, and that null is still passed to translate.
                     String titleKey;
                     if (userId != null)
                     {
                        final AiDifficulty difficulty = AiDifficulty.fromGame(userId);
                        if (difficulty != null)
                        {
                           titleKey = difficulty.aiSettings.title;
                        }
                        else if (PlayerChecks.isUnitPlayer(userId))
                        {
                           titleKey = "AI[i18n]: AI";
                        }
                        else
                        {
                           titleKey = "Human[i18n]: Human";
                        }
                     }
                     else
                     {
                        titleKey = null;
                     }
                     title = Translations.translate(titleKey);
                  }
                  settings.setTitle(title);
                  // info stays null when userId is null, and that null is passed to translate as
                  // is.
                  String info = null;
                  // The label style comes from this view's resolved type, and the same parser
                  // fills both arguments.
                  final StyleParser style = (StyleParser) view.resolveType();
                  final LabelView label = CommonUtils.createSecond(style, style);
                  if (userId != null)
                  {
                     final AiDifficulty difficulty = AiDifficulty.fromGame(userId);
                     if (difficulty != null)
                     {
                        // Each listed difficulty maps to its own translatable description. Any
                        // other value throws UncheckedException, so a new difficulty constant
                        // needs a case here.
                        switch (difficulty)
                        {
                           case STATIC:
                              info = "AIDisabledInfoETC[i18n]: The placeholder AI does not move at all but serves as a placeholder for multiplayer games, modding and testing.";
                              break;
                           case CASUAL:
                              info = "AICasualInfoETC[i18n]: The AI on very easy/casual difficulty. The AI is set to be extra friendly towards human players in the game.";
                              break;
                           case NORMAL_EASY:
                              info = "AINormalEasyInfoETC[i18n]: The default AI on friendly mode and a little bit more relaxed.";
                              break;
                           case NORMAL:
                              info = "AINormalInfoETC[i18n]: The default AI where the other difficulty levels are based off. The AI is neither too aggressive nor passive and has a good balance between interaction, actions it takes and such.";
                              break;
                           case NORMAL_HARD:
                              info = "AINormalHardInfoETC[i18n]: The default AI on aggressive mode. Geared towards success.";
                              break;
                           case SAVAGE:
                              info = "AIInhumanInfoETC[i18n]: The AI on hard level with extra tendencies to dislike human players. Slower AI update likely due to larger overhead trying to find the most likely solution for victory.";
                              break;
                           default:
                              throw new UncheckedException("AI info not implemented: " + difficulty);
                        }
                     }
                     else if (PlayerChecks.isUnitPlayer(userId))
                     {
                        // Ids without a difficulty fall back to a generic computer-controlled or
                        // human description, chosen by the same unit-player check as the title.
                        info = "AIComputerControlledInfoETC[i18n]: A computer controlled player.";
                     }
                     else
                     {
                        info = "HumanPlayerInfoETC[i18n]: A human player.";
                     }
                  }
                  final String infoText = Translations.translate(info);
                  // The translated text is padded by 8, wrapped in an AIInfoPresenter, then sized
                  // 300 by 200 and set as the settings dialog's content.
                  final PaddedBox padded = Layouts.withPadding(8, new TextElement(label, infoText));
                  settingsComponent.setContent(Layouts.sized(300, 200, new AIInfoPresenter(padded)));
                  // If the panel has no focus container root, the dialog is built but never shown.
                  final FocusContainer focus = panel.getRoot();
                  if (focus != null)
                  {
                     focus.layoutTo(settings);
                  }
               }
               else
               {
                  // Reached only with a user manager set and a non-unit id; the profile opens
                  // through the global game service.
                  ProfileDialog.showProfile(SceneHost.SceneGlobals.gameService, userId);
               }
            }
         };
         // Overriding setEnabledState also pushes the state to the slot presenter, so enabling or
         // disabling the cell reaches the slot as well.
         root = new AbsoluteGroup(2)
         {
            @Override
            public final void setEnabledState(EnabledState state)
            {
               this.enabledState = state;
               PlayerInfoView.this.slotPresenter.setEnabledState(state);
            }
         };
         // The user panel is added first and the slot second; they share the 50 by 50 size and
         // differ only in the first bound value, 43 against 0.
         root.addChildWithBounds(43, 0, 50, 50, userPanel);
         root.addChildWithBounds(0, 0, 50, 50, slotPresenter);
      }

      @Override
      public final void setTarget(PlayerListTarget target)
      {
         // The slot model becomes a PlayerInfoListener holding this target; SelectionAction casts
         // it back to read target.presenter.model.
         PlayerInfoListener infoListener = new PlayerInfoListener(target);
         slotPresenter.model = infoListener;
      }

      @Override
      public final void bindPlayer(ChannelSpec player, PictImage image, Account account)
      {
         // The image becomes the slot's content through setStyle, and the account becomes the user
         // panel's profile.
         PlayerSlotPresenter.PlayerSlotComponent slotComponent =
               (PlayerSlotPresenter.PlayerSlotComponent) slotPresenter.delegate;
         slotComponent.setStyle(image);
         userPanel.setProfile(account);
      }

      @Override
      public final void setAccount(Account account)
      {
         // A null account clears the user panel's user id instead of skipping the call.
         UserId userId;
         if (account != null)
         {
            userId = account.user;
         }
         else
         {
            userId = null;
         }
         userPanel.setUser(userId);
      }

      /**
       * Enabled is mapped to the slot's setVisible, not to its setEnabled.
       */
      @Override
      public final void setEnabled(boolean enabled)
      {
         ((PlayerSlotPresenter.PlayerSlotComponent) slotPresenter.delegate).setVisible(enabled);
      }

      @Override
      public final void setGame(GameController controller)
      {
         game = controller;
         // user gets the context connection when the game is not running, or when it runs with no
         // session and canSendFlagged allows the connection. A null controller or context gives
         // null, as does a running game with a session.
         if (controller != null && controller.getContext() != null)
         {
            if (controller.isRunning() && (controller.hasSession()
                  || !ChatWindowRules.canSendFlagged(controller.getContext().getConnection(), false)))
            {
               user = null;
            }
            else
            {
               user = controller.getContext().getConnection();
            }
         }
         else
         {
            user = null;
         }
         UserManager manager = user;
         // Only a non-null manager is passed on; a null user leaves whatever manager the panel
         // already had.
         if (manager != null)
         {
            userPanel.setUserManager(manager);
         }
      }

      @Override
      public final ContainerWidget getTarget()
      {
         return root;
      }

      @Override
      public final GameController getGame()
      {
         return game;
      }
   }

   /**
    * Any resolver extending this base registers under PlayerInfoComponent.TYPE.
    */
   public abstract static class PlayerInfoViewFactory implements Resolvers.Resolver
   {
      @Override
      public final Resolvers.Lookup.TypeKey getType()
      {
         return PlayerInfoComponent.TYPE;
      }
   }

   /**
    * Contract used by the presenter and by the player list; the TYPE resolver creates
    * PlayerInfoView as its implementation.
    */
   public abstract static class PlayerInfoComponent extends ChildLookup
   {
      /**
       * Key whose resolver is a new PlayerInfoViewFactoryImpl, so resolving it yields a
       * PlayerInfoView.
       */
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
      {
         @Override
         public final Resolvers.Resolver createResolver()
         {
            return new PlayerInfoViewFactoryImpl();
         }
      };

      public PlayerInfoComponent(Resolvers.Cache cache)
      {
         super(cache);
      }

      public abstract GameController getGame();

      public abstract void setTarget(PlayerListTarget target);

      public abstract void bindPlayer(ChannelSpec player, PictImage image, Account account);

      public abstract void setAccount(Account account);

      public abstract void setEnabled(boolean enabled);

      public abstract void setGame(GameController controller);

      /**
       * Marker type; SelectionAction casts its instances to PlayerListTarget.
       */
      public interface Target
      {
      }
   }

   /**
    * Marker for the model the list installs; SelectionAction expects a PlayerListRowListener here.
    */
   public interface PlayerInfoModel<A extends ChannelSpec>
   {
   }
}
