/*
 * Shows a Remove or Block choice menu for the user selected in a friend row's profile presenter,
 * with a gift section added when gifts are enabled. The gift button and the Remove and Block
 * choices each walk from the presenter's callback to the row's LoaderCallbacks, show a please-wait
 * panel, and send a request whose callback receives that panel and loader. Remove and Block look
 * up the friend cache of the page model's selected user; the user acted on is the profile's
 * current selection.
 */
package app.blocking;

import account.UserId;
import app.render4.RenderThreadCheck;
import app.cash.CashModule;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.friends.FriendCache;
import app.friends.FlagCallback;
import app.friends.BondManager;
import app.inventory.purchase.ApplyCallback;
import app.scroll.LabeledInsetLayout;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.rpc6.RpcInterface;
import app.ui9.EnabledState;
import app.rpc.client.RpcClient;
import ui.layout2.TextLayout;
import app.layout.JustifiedTextElement;
import app.advice.LabelWidget;
import app.advice.LabelView;
import app.ui.Dialog;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.util.CommonUtils;
import app.widget2.Widget;
import markup.Translations;
import ui.menu.ChoiceMenu;

/**
 * Asks for removal confirmation.
 */
public final class RemoveOrBlockDialogAction implements Dialog.Listener {
    public final FriendRow.ProfilePresenter presenter;

    public RemoveOrBlockDialogAction (FriendRow.ProfilePresenter presenter) {
      this.presenter = presenter;
    }

    @Override
    public final void show () {
      // Content is a vertical box: the question, a spacer, then the gift section when present.
      WeightedLinearLayout content = Layouts.verticalBoxWithGap(4);
      FriendRow.ProfilePresenter profile = this.presenter;
      StyleParser questionParser = profile.resolveType();
      LabelView questionStyle = CommonUtils.createSecond(questionParser, questionParser);
      String question = Translations.translate("RemoveOrBlockUserETC[i18n]: Do you want to remove or block the user?");
      content.addLastChild(new TextElement(questionStyle, question), false);
      content.addLastChild(Layouts.spacer(), true);

      // When gifts are disabled the dialog holds only the question and spacer.
      if (profile.giftsEnabled) {
        LabelWidget giftButtonStyle = profile.resolveType().createLabelWidget();
        String giftText = androidx.activity.result.ScreenHelpers.appendTranslation("Gift[i18n]: Gift", new StringBuilder(), "...");
        Dropdown giftButton = new Dropdown(giftButtonStyle, giftText, null);
        giftButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        giftButton.listener = new Dropdown.ToggleAdapter() {

          @Override
          public final void onDeactivate() {
            // The presenter and its selection are read at click time, so the gift goes to whoever
            // is selected when the button is used.
            FriendRow.ProfilePresenter owner = RemoveOrBlockDialogAction.this.presenter;
            FriendRow.ProfilePresenterBase.PresenterCallback callback = owner.callback;
            UserId user = owner.selection.current();

            // Send gift.
            FriendRow.FriendRowState rowState = ((FriendRowListener) callback).outer.listener;
            // No row listener means no gift request and no progress panel.
            if (rowState != null) {
              LoaderCallbacks loader = (LoaderCallbacks) rowState;
              ManagerSet session = loader.loader.model.session;
              GiftSentCallback sentCallback = new GiftSentCallback(loader);
              ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);
              CashModule cash = ((ManagerSetImpl) session).network.cashModule;
              // The panel and selected user go into ApplyCallback together with GiftSentCallback,
              // which holds the row's loader; the transfers fetch below passes that callback and
              // the user.
              ApplyCallback applyCallback = new ApplyCallback(session, progress, user, sentCallback);
              ((RpcClient) cash.transfers).fetchRangeNoFlag(applyCallback, Long.MAX_VALUE, user);
            }
          }
        };
        JustifiedTextElement sectionStyle = profile.resolveType().createJustifiedTextElement();
        String presentText = Translations.translate("GivePresent[i18n]: Give Present");
        Widget[] giftRow = new Widget[2];
        StyleParser purchaseParser = profile.resolveType();
        LabelView purchaseStyle = CommonUtils.createSecond(purchaseParser, purchaseParser);
        String purchaseText = androidx.activity.result.ScreenHelpers.appendTranslation("PurchaseAGift[i18n]: Purchase a Gift", new StringBuilder(), ":");
        giftRow[0] = Layouts.withPaddingLeft(8, Layouts.dimmedBox(Layouts.alignLeft(new TextElement(purchaseStyle, purchaseText))));
        // The button sits in a fixed-size box beside the label.
        giftRow[1] = Layouts.sizedBox(140, 0, giftButton);
        HorizontalSpannedBox giftBox = new HorizontalSpannedBox("-.", giftRow);
        // The section is titled Give Present and appended after the spacer.
        content.addLastChild(new LabeledInsetLayout(sectionStyle, presentText, giftBox), false);
      }

      StyleParser menuParser = profile.resolveType();
      TextLayout menuStyle = androidx.activity.result.ScreenHelpers.createTextLayout(menuParser, menuParser);
      // Final because the choice listener below calls dispatchAction on it.
      final ChoiceMenu menu = new ChoiceMenu(menuStyle);
      menu.title = Translations.translate("RemoveOrBlock[i18n]: Remove or Block?");
      menu.setContentView(Layouts.sized(440, 220, content));
      // The choice order fixes the indexes onChoose handles: 0 is Remove, 1 is Block and 2 is
      // Cancel. Reordering this array changes which action runs.
      menu.setItems(new CharSequence[]{Translations.translate("Remove[i18n]: Remove"), Translations.translate("Block[i18n]: Block"),
              Translations.translate("Cancel[i18n]: Cancel")});
      menu.listener = new ChoiceMenu.OnChoiceListener() {

          @Override
          public final void onChoose (int checkedIndex) {
            // Dispatched first for every choice, so Cancel, or any index other than 0 and 1, only
            // runs this.
            menu.dispatchAction();
            RemoveOrBlockDialogAction action = RemoveOrBlockDialogAction.this;
            if (checkedIndex == 0) {

              // Remove friend.
              FriendRow.ProfilePresenter owner = action.presenter;
              FriendRow.ProfilePresenterBase.PresenterCallback callback = owner.callback;
              UserId user = owner.selection.current();
              // With no row listener the choice sends nothing and shows no panel.
              FriendRow.FriendRowState rowState = ((FriendRowListener) callback).outer.listener;
              if (rowState != null) {
                LoaderCallbacks loader = (LoaderCallbacks) rowState;
                ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("removing[i18n]: removing", new StringBuilder(),
                        "...", false);
                FriendsPage.FriendsModel model = loader.loader.model;
                // The cache is keyed by the model's selectedUser, not by the user being removed.
                FriendCache cache = ((ManagerSetImpl) model.session).network.friends.getFriendCache(model.selectedUser);
                UserRemovedCallback removedCallback = new UserRemovedCallback(loader, progress);
                // The render-thread check runs before the bond manager is used.
                RenderThreadCheck.check();
                BondManager service = (BondManager) cache.base;
                // Same FlagCallback and sendRequest pair as the unblock path in
                // UnblockActionListener, here completing into UserRemovedCallback with the
                // removing panel.
                FlagCallback request = new FlagCallback(cache, user, removedCallback);
                ((RpcInterface) service.delegate).sendRequest(request, cache.userId, user);
              }
            }
            else if (checkedIndex == 1) {

              // Block friend.
              FriendRow.ProfilePresenter owner = action.presenter;
              FriendRow.ProfilePresenterBase.PresenterCallback callback = owner.callback;
              UserId user = owner.selection.current();
              FriendRow.FriendRowState rowState = ((FriendRowListener) callback).outer.listener;
              if (rowState != null) {
                LoaderCallbacks loader = (LoaderCallbacks) rowState;
                ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("blocking[i18n]: blocking", new StringBuilder(),
                        "...", false);
                // Block sends an update on the same selected-user cache with false as the last
                // argument, completing into UserBlockedCallback with the blocking panel.
                FriendsPage.FriendsModel model = loader.loader.model;
                ((ManagerSetImpl) model.session).network.friends.getFriendCache(model.selectedUser).sendUpdate(new UserBlockedCallback(loader, progress), user, false);
              }
            }
          }

          // Left empty; all choice handling is done in onChoose.
          @Override
          public final void onAction() {
          }
      };
      // The menu is shown only after its items and listener are set.
      Layouts.debugOverlay.show(menu);
    }
}
