/*
 * Presents one player row: an info cell with avatar slot and user panel, name labels for the
 * player and two accounts, and a progress view that starts hidden, all laid out in a
 * PlayerListScrollPane. The presenter gives its component a PresenterListener that points back at
 * the presenter. The view copies it into the info presenter's model and the progress view's
 * listener, which is how a slot click reaches listener.onSelected with the current player.
 * setPlayer stores the player and state and forwards them to applyPlayer, which refreshes the
 * labels and binds the info cell.
 */
package app.ui5;

import account.Account;
import app.avatar.PartsHolder;
import app.channel2.ChannelSpec;
import app.game4.GameController;
import app.game4.GameView;
import app.text.markup.IconCodes;
import app.image.RenderSurface;
import app.ui4.TextLabel;
import app.ui6.Layouts;
import app.movie.PictImage;
import markup.MarkupUtils;
import markup.TextUtils2;
import app.text2.ScaledTextLayout;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public class PlayerListPresenter<A extends ChannelSpec, G> extends ViewDelegate
{
   /**
    * Receives onSelected from SelectionAction; while null, slot deactivations report nothing.
    */
   public PlayerListListener<A, G> listener;
   /**
    * The value SelectionAction reports on selection; null until setPlayer sets it.
    */
   public A player;
   public RenderSurface playerState;

   public PlayerListPresenter(PlayerListComponent component)
   {
      // Defaults to no game and disabled.
      this(component, null, false);
   }

   public PlayerListPresenter(PlayerListComponent component, GameController game, boolean enabled)
   {
      super(component);
      // Installs the back link that SelectionAction follows to find this presenter's listener and
      // player.
      component.setListener(new PresenterListener(this));
      component.setGame(game);
      component.setEnabled(enabled);
   }

   /**
    * Fields are updated before the component. state reaches applyPlayer cast to PictImage, so a
    * surface of any other class throws ClassCastException.
    */
   public final void setPlayer(A newPlayer, RenderSurface state, Account account)
   {
      player = newPlayer;
      if (newPlayer != null)
      {
         newPlayer.toString();
      }
      playerState = state;
      ((PlayerListComponent) delegate).applyPlayer(newPlayer, (PictImage) state, account);
   }

   /** Listener handed to the component; remembers the presenter it belongs to. */
   public static final class PresenterListener implements PlayerListComponent.Listener
   {
      /**
       * SelectionAction reads owner.listener and owner.player through this field.
       */
      public final PlayerListPresenter<?, ?> owner;

      public PresenterListener(PlayerListPresenter<?, ?> presenter)
      {
         owner = presenter;
      }
   }

   public static final class PlayerListView extends PlayerListComponent
   {
      public final TextLabel playerLabel;
      public final TextLabel primaryLabel;
      public final TextLabel secondaryLabel;
      /**
       * Field initializers run right after super(cache), so the cache-based resolve works here and
       * the constructor body can add the presenter to the scroll pane.
       */
      public final PlayerInfoPresenter<ChannelSpec> infoPresenter = new PlayerInfoPresenter<>(
            (PlayerInfoPresenter.PlayerInfoComponent) resolve(PlayerInfoPresenter.PlayerInfoComponent.TYPE));
      public final ProgressView<Object> progressView;

      /**
       * Last accounts shown by updateNames, compared by reference to skip updates that change
       * nothing.
       */
      public Account primaryUser;
      public Account secondaryUser;
      public final PlayerListScrollPane scrollPane;

      public PlayerListView(Resolvers.Cache cache, PartsHolder partsHolder)
      {
         super(cache);
         playerLabel = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), null);
         primaryLabel = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), null);
         primaryLabel.setLayout(ScaledTextLayout.createForWidth(primaryLabel.getLayout(), 10.0F));
         secondaryLabel = new TextLabel((TextLabel.LabelBase) resolve(TextLabel.LabelBase.TYPE), null);
         secondaryLabel.setLayout(ScaledTextLayout.createForWidth(secondaryLabel.getLayout(), 10.0F));
         progressView = new ProgressView<>((ProgressView.ProgressViewBase) resolve(ProgressView.ProgressViewBase.TYPE));
         // The progress view starts gone, and clear() returns it to this state.
         progressView.setVisibility(VisibilityState.INVISIBLE_GONE);
         scrollPane = new PlayerListScrollPane(this, partsHolder);
         // Children are added in the order info cell, name column, progress view, and only the
         // name column passes true.
         scrollPane.addLastChild(infoPresenter, false);
         // The name column stacks the player label above a horizontal row holding the primary and
         // secondary account labels.
         scrollPane.addLastChild(Layouts.alignFillXMiddle(new Layouts.VerticalSpannedBox("..", new ContainerWidget[] {
               Layouts.alignLeftTop(Layouts.verticalScrollOfWidget(playerLabel)),
               Layouts.alignLeftTop(new Layouts.HorizontalSpannedBox(".-", new ContainerWidget[] {
                     Layouts.verticalScroll(-1426063361, primaryLabel),
                     Layouts.verticalScroll(1627389951, Layouts.verticalScrollOfWidget(secondaryLabel)) })) })), true);
         scrollPane.addLastChild(progressView, false);
      }

      @Override
      public final void setListener(PresenterListener presenterListener)
      {
         // The same PresenterListener feeds two wrappers: the info presenter's model, which
         // SelectionAction reads, and the progress view's listener.
         PlayerListRowListener rowListener = new PlayerListRowListener(presenterListener);
         infoPresenter.model = rowListener;
         progressView.listener = new PlayerListItemListener(presenterListener);
      }

      @Override
      public final void applyPlayer(ChannelSpec newPlayer, PictImage image, Account account)
      {
         // The given account becomes the primary name, and the current secondary account is kept.
         updateNames(account, secondaryUser);
         final PlayerInfoPresenter.PlayerInfoComponent infoComponent =
               (PlayerInfoPresenter.PlayerInfoComponent) infoPresenter.delegate;
         infoComponent.bindPlayer(newPlayer, image, account);
         final TextLabel label = playerLabel;
         if (newPlayer != null)
         {
            final GameView game = infoComponent.getGame();
            // The name is tinted white only when the game's rules equal this player.
            if (game == null || !newPlayer.equals(game.getRules()))
            {
               label.setText(newPlayer.toString());
            }
            else
            {
               final String name = newPlayer.toString();
               final IconCodes codes = MarkupUtils.formatter;
               label.setText(MarkupUtils.wrapTint(-1, name));
            }
         }
         else
         {
            // A null player clears the name label.
            label.setText(null);
         }
      }

      @Override
      public final void setAccount(Account account)
      {
         // Replaces only the secondary name, keeping the current primary, then passes the account
         // to the info cell's user panel.
         updateNames(primaryUser, account);
         PlayerInfoPresenter.PlayerInfoComponent infoComponent =
               (PlayerInfoPresenter.PlayerInfoComponent) infoPresenter.delegate;
         infoComponent.setAccount(account);
      }

      /**
       * Enabling here shows or hides the info cell's slot.
       */
      @Override
      public final void setEnabled(boolean enabled)
      {
         PlayerInfoPresenter.PlayerInfoComponent infoComponent =
               (PlayerInfoPresenter.PlayerInfoComponent) infoPresenter.delegate;
         infoComponent.setEnabled(enabled);
      }

      @Override
      public final void clear()
      {
         // Clears the progress component's content and hides the view again, undoing any progress
         // display.
         ProgressView.ProgressViewBase progressComponent = (ProgressView.ProgressViewBase) progressView.delegate;
         progressComponent.clear();
         progressView.setVisibility(VisibilityState.INVISIBLE_GONE);
      }

      /**
       * The info cell uses the game to decide whether a user manager is available.
       */
      @Override
      public final void setGame(GameController game)
      {
         PlayerInfoPresenter.PlayerInfoComponent infoComponent =
               (PlayerInfoPresenter.PlayerInfoComponent) infoPresenter.delegate;
         infoComponent.setGame(game);
      }

      /**
       * Runs only when either account reference changed, so repeated calls with the same objects
       * do no relabeling. Titles are abbreviated with limit 20, and the secondary label gets a "
       * @" prefix before its abbreviated title. A null account clears its label.
       */
      public final void updateNames(Account primary, Account secondary)
      {
         if (primary != primaryUser || secondary != secondaryUser)
         {
            primaryUser = primary;
            secondaryUser = secondary;
            String primaryText;
            if (primary != null)
            {
               primaryText = TextUtils2.abbreviate(20, primary.getLocalizedTitle());
            }
            else
            {
               primaryText = null;
            }
            primaryLabel.setText(primaryText);
            String secondaryText;
            if (secondary != null)
            {
               secondaryText = " @" + TextUtils2.abbreviate(20, secondary.getLocalizedTitle());
            }
            else
            {
               secondaryText = null;
            }
            secondaryLabel.setText(secondaryText);
         }
      }

      /**
       * The scroll pane is the widget that parents place for this row.
       */
      @Override
      public final ContainerWidget getTarget()
      {
         return scrollPane;
      }
   }

   /**
    * Any resolver extending this base registers under PlayerListComponent.TYPE.
    */
   public abstract static class PlayerListViewFactory implements Resolvers.Resolver
   {
      @Override
      public final Resolvers.Lookup.TypeKey getType()
      {
         return PlayerListComponent.TYPE;
      }
   }

   public abstract static class PlayerListComponent extends ChildLookup
   {
      /**
       * Key whose resolver is a new PlayerListViewFactoryImpl, so resolving it yields a
       * PlayerListView.
       */
      public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey()
      {
         @Override
         public final Resolvers.Resolver createResolver()
         {
            return new PlayerListViewFactoryImpl();
         }
      };

      public PlayerListComponent(Resolvers.Cache cache)
      {
         super(cache);
      }

      public abstract void setListener(PresenterListener presenterListener);

      public abstract void applyPlayer(ChannelSpec newPlayer, PictImage image, Account account);

      public abstract void setAccount(Account account);

      public abstract void setEnabled(boolean enabled);

      public abstract void clear();

      public abstract void setGame(GameController game);

      public interface Listener
      {
      }
   }

   /**
    * Abstract listener base that adds nothing to the interface.
    */
   public abstract static class PlayerListBase<A extends ChannelSpec, G> implements PlayerListListener<A, G>
   {
   }

   public interface PlayerListListener<A extends ChannelSpec, G>
   {
      /**
       * Called by SelectionAction with the owning presenter's current player, which may be null.
       */
      void onSelected(A selected);
   }
}
