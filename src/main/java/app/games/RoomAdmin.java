/*
 * Builds and drives a room administration menu for one room. The RoomAdmin constructor fetches a
 * BaseRoomAdmin from Resolvers.sharedCache under BaseRoomAdmin.TYPE, gives it a GameSelectListener
 * as controller and binds the session and room to it. RoomAdminWindow lays out a room info page, a
 * "Management" dropdown and a three-item ChoiceMenu (Reboot, Config, Remove). The nested listeners
 * and callbacks share the window's session, config.room and controller. Menu choices reboot, edit
 * or delete the room. Closing the dropdown loads the GameRoom and shows it in a GameListScreen
 * found through the listener chain.
 */
package app.games;

import account.AccountMode;
import app.admin.RebootBase;
import app.advice.LabelView;
import app.advice.LabelWidget;
import app.font.StyleParser;
import app.layout.ShadeElement;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.rpc5.ServiceStub;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.game3.GameListScreen;
import app.scroll.PlainInsetLayout;
import app.topic.BootChannel;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.MessageType;
import app.util.CommonUtils;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.profile.Room;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import app.widget2.Widget;
import game.room.GameRoom;
import lair.games.CacheStoreCallback;
import lair.games.LairGameRepository;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * The drawing delegate is the BaseRoomAdmin taken from Resolvers.sharedCache, so every call here
 * is forwarded to that object cast back from the delegate field.
 */
public final class RoomAdmin extends PainterDelegate {
  /**
   * RoomLoadCallback reads this listener through GameSelectListener.window. While it is null, a
   * loaded room is not shown anywhere.
   */
  public RoomAdminCallback listener;

  public RoomAdmin(LairGameRepository session, Room room) {
    super((BaseRoomAdmin) Resolvers.sharedCache.get(BaseRoomAdmin.TYPE));
    BaseRoomAdmin details = ((BaseRoomAdmin)delegate);
    // ConfigSavedListener and RemoveRoomCallback later cast this controller back to
    // GameSelectListener to call refresh().
    details.setController(new GameSelectListener(this));
    details.bind(session, room);
  }

  @Override
  public final PainterDelegate.DrawLookup resolveType() {
    // Returns the bound delegate itself, so lookups resolve against the window set up in the
    // constructor.
    return (BaseRoomAdmin)delegate;
  }

  public interface RoomAdminCallback {
  }

  public abstract static class BaseRoomAdmin extends PainterDelegate.DrawLookup {
    /**
     * Key under which the shared cache stores the room admin view. Its resolver is an
     * AltRoomScreenDescriptor, and TypedAdaptor reports this same key as its type.
     */
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() { return new AltRoomScreenDescriptor(); }
    };

    public interface Handler {
    }

    public BaseRoomAdmin(Resolvers.Cache cache) {
      super(cache);
    }

    public abstract void setController(GameSelectListener handler);

    public abstract void bind(LairGameRepository session, Room room);
  }

  public static final class RoomAdminWindow extends BaseRoomAdmin {
    /**
     * Assigned only in bind. The config dialog, room loading and room deletion all read it.
     */
    public LairGameRepository session;
    public BaseRoomAdmin.Handler controller;

    /**
     * Holds the current Room in its room field. ConfigSavedListener replaces that room after an
     * edit, so reboot, remove and load always act on the latest saved room.
     */
    public final RoomInfoPage config;
    public final ChoiceMenu menu;

    public RoomAdminWindow(Resolvers.Cache cache) {
      super(cache);
      final WeightedLinearLayout layout = Layouts.verticalBoxWithGap(4);

      config = new RoomInfoPage((RoomInfoPage.RoomInfoPresenter) resolve(RoomInfoPage.RoomInfoPresenter.TYPE));

      final StyleParser label = resolveType();
      final LabelWidget callLabel = label.createLabelWidget();

      // Clicking this dropdown does not pick a value. Its RoomLoader listener starts loading the
      // room when the dropdown deactivates.
      final Dropdown swoppy = new Dropdown(callLabel, androidx.activity.result.ScreenHelpers.appendTranslation("Admin[i18n]: Admin", new StringBuilder(), "..."), null);
      swoppy.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
      swoppy.listener = new RoomLoader(this);

      final StyleParser style = resolveType();
      final ShadeElement shade = CommonUtils.createFirst(style, style);

      final StyleParser labelStyle = resolveType();
      final LabelView viewItem = CommonUtils.createSecond(labelStyle, labelStyle);
      final String string = androidx.activity.result.ScreenHelpers.appendTranslation("Management[i18n]: Management", new StringBuilder(), ": ");
      // Row of a spacer, a dimmed right-aligned "Management" label and the dropdown in a 120-wide
      // box.
      final Layouts.HorizontalSpannedBox horizontal = new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[] {
        Layouts.spacer(),
        Layouts.dimmedBox(Layouts.alignRight(new TextElement(viewItem, string))),
        Layouts.sizedBox(120, 0, swoppy) });
      // Stacks the info page, a spacer and the tinted panel that holds the management row.
      final Layouts.VerticalSpannedBox vertical = new Layouts.VerticalSpannedBox(".-.", new ContainerWidget[] {
        config,
        Layouts.spacer(),
        new Layouts.TintedPanel(536870912, horizontal) });
      layout.addLastChild(new PlainInsetLayout(shade, vertical), true);

      final StyleParser menuStyle = resolveType();
      menu = new ChoiceMenu(androidx.activity.result.ScreenHelpers.createTextLayout(menuStyle, menuStyle));
      menu.title = Translations.translate("RoomAdmin[i18n]: Room Admin");
      // The menu's content area is fixed at 440 by 250.
      menu.setContentView(Layouts.sized(440, 250, layout));
      menu.setItems(new CharSequence[] {
        Translations.translate("Reboot[i18n]: Reboot"),
        Translations.translate("Config[i18n]: Config"),
        Translations.translate("Remove[i18n]: Remove")});
      // All three items start enabled. bind is the only place that disables items 1 and 2, and
      // nothing shown enables them again.
      menu.setItemState(0, EnabledState.ENABLED);
      menu.setItemState(1, EnabledState.ENABLED);
      menu.setItemState(2, EnabledState.ENABLED);
      menu.listener = new RoomButtonListener(this);
    }

    @Override
    public final void bind(LairGameRepository session, Room room) {
      this.session = session;
      this.config.room = room;
      ((RoomInfoPage.RoomInfoPresenter) this.config.delegate).setRoom(room);
      // Config and Remove are only available to root accounts
      if (session.settings.loginUser.mode != AccountMode.ENABLED_ROOT) {
        // With a non-root account, only index 0 (Reboot) stays usable.
        menu.setItemState(1, EnabledState.DISABLED);
        menu.setItemState(2, EnabledState.DISABLED);
      }
    }

    @Override
    public final void draw(Widget target, int x, int y) {
      // Ignores x and y and hands the whole menu to the target.
      target.drawSelf(menu);
    }

    @Override
    public final void setController(GameSelectListener handler) {
      this.controller = handler;
    }
  }

  static final class RoomButtonListener implements ChoiceMenu.OnChoiceListener {
    private final RoomAdminWindow window;

    RoomButtonListener(RoomAdminWindow $outer) {
      this.window = $outer;
    }

    @Override
    public final void onChoose(int index) {
      // Reboot builds a BootChannel from the room's path and endpoint and draws the cached
      // RebootBase at the overlay's centre. For example, an 800 by 600 overlay gives (400, 300).
      if (index == 0) {
        final Room room = window.config.room;
        final BootChannel swoppy = BootChannel.fromServers(room.path, room.endpoint());
        final RebootBase reboot = (RebootBase) Resolvers.sharedCache.get(RebootBase.TYPE);
        reboot.setListener(swoppy);
        final FocusContainer overlay = Layouts.debugOverlay;
        reboot.draw(overlay, overlay.width / 2, overlay.height / 2);
      }
      else if (index == 1) {
        // ConfigSavedListener receives the saved Room when the dialog finishes.
        final ConfigSavedListener notifyBack = new ConfigSavedListener(this);
        final RoomConfigDialog config = new RoomConfigDialog(window.session, window.config.room);
        config.listener = notifyBack;
        Layouts.debugOverlay.show(config);
      }
      else if (index == 2) {
        // The button array lists Remove first, so RemoveConfirmListener sees index 0 for Remove
        // and index 1 for Cancel.
        ErrorDialogs.showAlertWithCallback(
          MessageType.INQUIRY,
          Translations.translate("RemoveRoom[i18n]: Remove Room"),
          Translations.translate("RemoveRoomImplicationsETC[i18n]: Do you really want to remove the realm from listing?"),
          new RemoveConfirmListener(this),
          new CharSequence[] { Translations.translate("Remove[i18n]: Remove"), Translations.translate("Cancel[i18n]: Cancel") });
      }
    }

    /**
     * Intentionally has no effect; only onChoose reacts to the menu.
     */
    @Override
    public final void onAction() {
    }
  }

  static final class ConfigSavedListener implements RoomConfigDialog.Listener {
    private final RoomButtonListener button;

    ConfigSavedListener(RoomButtonListener $outer) {
      this.button = $outer;
    }

    @Override
    public final void onConfigSaved(Room room) {
      // Updates both the stored room and the presenter so the page display and later actions
      // agree, then refreshes the controller.
      button.window.config.room = room;
      ((RoomInfoPage.RoomInfoPresenter) button.window.config.delegate).setRoom(room);
      ((GameSelectListener)button.window.controller).refresh();
    }
  }

  static final class RemoveConfirmListener implements ErrorDialogs.Callback {
    private final RoomButtonListener button;

    RemoveConfirmListener(RoomButtonListener $outer) {
      this.button = $outer;
    }

    @Override
    public final void onChoice(int index) {
      // Only the first button (Remove) deletes. Cancel (index 1) and onCancel do nothing.
      if (index == 0) {
        // RemoveRoomCallback dismisses this panel on both success and failure.
        final ErrorDialogs.LabelPanel wait = androidx.activity.result.ScreenHelpers.showPleaseWait("removing[i18n]: removing", new StringBuilder(), "...", false);

        final ServiceStub executor = (ServiceStub) button.window.session.delegate;
        // Deletes by the roomId of the room held when the confirmation was answered.
        executor.delete(new RemoveRoomCallback(this, wait), button.window.config.room.roomId);
      }
    }

    @Override
    public final void onCancel() {
    }
  }

  static final class RoomLoader extends Dropdown.ToggleAdapter {
    private final RoomAdminWindow window;

    RoomLoader(RoomAdminWindow $outer) {
      this.window = $outer;
    }

    @Override
    public final void onDeactivate() {
      // The wait panel is shown even on a cache hit. RoomLoadCallback dismisses it on either path.
      final ErrorDialogs.LabelPanel wait = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
      final LairGameRepository session = window.session;
      final Callback.MainThreadCallback callback = new RoomLoadCallback(this, wait);
      final Room room = window.config.room;
      // Use the cached room when present, otherwise load it and store it in the cache
      final GameRoom cached = session.getCached(room.roomId);
      if (cached != null) {
        // A cached room goes straight to the callback's dispatchSuccess, with no call to
        // GameRoom.open.
        callback.dispatchSuccess(cached);
      } else {
        // CacheStoreCallback receives the real callback and the session, so the opened room
        // reaches RoomLoadCallback after the cache step.
        GameRoom.open(new CacheStoreCallback(callback, session), session, room);
      }
    }
  }

  static final class RemoveRoomCallback extends VoidCallback.MainThreadVoidCallback {
    private final RemoveConfirmListener confirm;
    private final ErrorDialogs.LabelPanel panel;

    RemoveRoomCallback(RemoveConfirmListener $outer, ErrorDialogs.LabelPanel f$0) {
      this.confirm = $outer;
      this.panel = f$0;
    }

    @Override
    public final void dispatchFailure(Exception failure) {
      // Closes the wait panel before showing the error from the delete call.
      panel.dismiss();
      ErrorDialogs.showErrorPopup(failure, null);
    }

    @Override
    public final void dispatchSuccess() {
      panel.dismiss();
      // Calls the menu's dispatchAction before the success message. RoomLoadCallback makes the
      // same call after a load.
      confirm.button.window.menu.dispatchAction();
      ErrorDialogs.showMessage(MessageType.SUCCESS, Translations.translate("RoomRemoved[i18n]: Room Removed"), Translations.translate("RoomRemovedETC[i18n]: Room was successfully removed."));
      ((GameSelectListener)confirm.button.window.controller).refresh();
    }
  }

  static final class RoomLoadCallback extends Callback.MainThreadCallback {
    private final RoomLoader loader;
    private final ErrorDialogs.LabelPanel panel;

    RoomLoadCallback(RoomLoader $outer, ErrorDialogs.LabelPanel f$0) {
      this.loader = $outer;
      this.panel = f$0;
    }

    @Override
    public final void dispatchFailure(Exception failure) {
      panel.dismiss();
      ErrorDialogs.showErrorPopup(failure, null);
    }

    @Override
    public final void dispatchSuccess(Object value) {
      // The value is cast to GameRoom whether it came from the cache or from GameRoom.open.
      final GameRoom result = (GameRoom) value;
      panel.dismiss();
      loader.window.menu.dispatchAction();
      // Walk up to the owning room list and show the loaded room there
      final RoomAdminCallback listener = ((GameSelectListener)loader.window.controller).window.listener;
      // Each null check ends the chain silently. For example, a null listener still dismisses the
      // panel and calls dispatchAction, but shows no screen.
      if (listener != null) {
        final RoomClickHandler holder = (RoomClickHandler)((EditDialogCallback)listener).details.callback;
        if (holder != null) {
          final RoomListScreenListener picker = (RoomListScreenListener)((GameListListener)holder.listScreen.callback).owner.listPanel;
          if (picker != null) {
            final GameJoinCallback dialogListener = new GameJoinCallback(picker);
            // The list screen adapter comes from the shared cache. showCompleted receives the
            // picker's client and the loaded room before the listener is set and the screen is
            // shown.
            final GameListScreen dialog = new GameListScreen((GameListScreen.ListAdapter) Resolvers.sharedCache.get(GameListScreen.ListAdapter.FACTORY));
            ((GameListScreen.ListAdapter) dialog.delegate).showCompleted(picker.screen.client, result);
            dialog.listener = dialogListener;
            Layouts.debugOverlay.show(dialog);
          }
        }
      }
    }
  }

  /**
   * Base for resolvers that register under BaseRoomAdmin.TYPE. Subclasses supply only the
   * resolving behaviour, never the key.
   */
  public abstract static class TypedAdaptor implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() { return BaseRoomAdmin.TYPE; }
  }
}
