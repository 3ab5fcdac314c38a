/*
 * Builds the account screen: a tab bar whose one tab holds a split panel with the profile view,
 * the avatar chooser, profile and settings rows, and inventory rows. Each dropdown gets a
 * ToggleAdapter whose onDeactivate opens an editor, dialog, page or overlay, or queues a restore
 * callback. Every listener reads the user manager through defaultRequest cast to ManagerSetImpl at
 * the moment it fires, so it sees the current login. ContentBase.factory yields
 * DefaultContentFactory, which builds Content, and draw rebinds the profile view and avatar
 * chooser to the logged-in user.
 */
package app.account;

import account.Account;
import account.UserId;
import account.UserSeries;
import app.account3.AccountPage;
import app.account3.ProfileDialog;
import app.account3.ProfileEditor;
import app.account3.ProfileView;
import app.account3.SettingsDialog;
import app.advice.LabelView;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.env.Market;
import app.inventory.purchase.CoinSprites;
import app.inventory.purchase.ModelPresenter;
import app.inventory.purchase.RedeemView;
import app.inventory.purchase.StateCallback;
import app.inventory.purchase.InvoicesPage;
import app.layout.ShadeElement;
import app.layout.SpacerElement;
import app.layout.TextOverlayRenderer;
import app.layout2.AlignedCell;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.MenuList;
import app.menu3.TextElement;
import app.runtime.AppRegistry;
import app.scroll.ChoiceGroup;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.security.Permissions;
import app.session3.UserManager;
import app.font.StyleParser;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import markup.Translations;
import graphics.FrameEvent;
import session.Workbench;

public final class AccountScreen extends TrayView {

   public AccountScreen(ContentBase parent) { super(parent); }

   /**
    * Every subclass reports ContentBase.factory as its type key, and DefaultContentFactory is the
    * subclass that key creates.
    */
   public static abstract class ContentFactory implements Resolvers.Resolver {

      @Override
      public Resolvers.Lookup.TypeKey getType() {
         return ContentBase.factory;
      }
   }

   public static abstract class ContentBase extends TrayView.TrayViewState {
      /**
       * Each createResolver call returns a fresh DefaultContentFactory, whose resolve2 builds a
       * new Content.
       */
      public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
         @Override
         public Resolvers.Resolver createResolver() {
            return new DefaultContentFactory();
         }
      };

      public abstract void draw(UserId userId);

      public ContentBase(Resolvers.Cache cache) {
         super(cache);
      }
   }

   public static final class Content extends ContentBase {
      /**
       * Root of the widget tree returned by getTarget; its only child is the tab bar added in the
       * constructor.
       */
      public final WeightedLinearLayout rootLayout = Layouts.verticalBoxWithGap(2);
      public final ProfileView profileView;
      public final AccountPage avatarChooser;

      /**
       * Host of the avatar chooser, giving it back this content.
       */
      public final class PageTaskHolder implements AccountPage.AccountPageHost {
         /**
          * Lets the avatar chooser reach the enclosing Content through its host field.
          */
         public final Content outer = Content.this;
      }

      /**
       * When its dropdown deactivates, opens a ProfileEditor on the debug overlay, bound to the
       * current login account and profile; on save, the profile view is rebound to the saved data
       * and keeps its current viewer permission.
       */
      final class ProfileListener extends Dropdown.ToggleAdapter {
         ProfileListener() {
         }

         @Override
         public void onDeactivate() {
            ProfileEditor.ProfileSaveListener listener = new ProfileEditor.ProfileSaveListener() {
               @Override
               public void onSave(Account acc, UserSeries pf) {
                  profileView.bindData(acc, pf, profileView.viewer);
               }
            };
            // Account and profile are read here, when the dropdown fires, not when the listener is
            // built, so the editor starts from the latest values.
            ManagerSet request = defaultRequest;
            UserManager userManager = ((ManagerSetImpl) request).network.userManager;
            Account account = userManager.loginUser;
            UserSeries profile = userManager.userProfile;
            ProfileEditor editor = new ProfileEditor();
            ((ProfileEditor.EditorPresenter) editor.delegate).bind(request, account, profile);
            editor.saveListener = listener;
            Layouts.debugOverlay.show(editor);
         }
      }

      /**
       * Attached to the icon-only editRole dropdown; opens the profile dialog for the current
       * principal.
       */
      final class ViewProfileListener extends Dropdown.ToggleAdapter {
         ViewProfileListener() {
         }

         @Override
         public void onDeactivate() {
            ProfileDialog.showProfile(defaultRequest, ((ManagerSetImpl)defaultRequest).network.userManager.getPrincipal());
         }
      }

      /**
       * Opens the settings dialog for the current principal.
       */
      final class SettingsListener extends Dropdown.ToggleAdapter {
         SettingsListener() {
         }

         @Override
         public void onDeactivate() {
            SettingsDialog.showSettings(defaultRequest, ((ManagerSetImpl)defaultRequest).network.userManager.getPrincipal());
         }
      }

      /**
       * Attached to the "$" dropdown; loads the invoices page for the current principal.
       */
      final class PaymentsListener extends Dropdown.ToggleAdapter {
         PaymentsListener() {
         }

         @Override
         public void onDeactivate() {
            InvoicesPage.load(defaultRequest, ((ManagerSetImpl)defaultRequest).network.userManager.getPrincipal());
         }
      }

      /**
       * Takes the shared ModelPresenter from the cache, attaches it to the request and centres it
       * on the overlay; an 800 by 600 overlay gives the point 400, 300.
       */
      final class ProductsListener extends Dropdown.ToggleAdapter {
         ProductsListener() {
         }

         @Override
         public void onDeactivate() {
            ManagerSet request = defaultRequest;
            ModelPresenter presenter = (ModelPresenter) Resolvers.sharedCache.get(ModelPresenter.factory);
            presenter.attach(request);
            FocusContainer overlay = Layouts.debugOverlay;
            presenter.placeAt(overlay, overlay.width / 2, overlay.height / 2);
         }
      }

      /**
       * Opens no UI: it queues a new StateCallback, built with no second argument, on the manager
       * set.
       */
      final class RestoreListener extends Dropdown.ToggleAdapter {
         RestoreListener() {
         }

         @Override
         public void onDeactivate() {
            ManagerSet request = defaultRequest;
            StateCallback update = new StateCallback(request, null);
            ((ManagerSetImpl) request).enqueue(update, true);
         }
      }


      /**
       * Builds the whole tree in order: tab bar into rootLayout, split panel as the single tab,
       * then profile panel, avatar chooser as primary child, the profile and settings panel, and
       * the inventory panel; the first tab is selected only after all are added.
       */
      public Content(Resolvers.Cache cache, CoinSprites sprites) {
         super(cache);

         // resolveType returns a StyleParser; the constructor resolves it afresh before each
         // styled widget.
         TextOverlayRenderer tabRenderer = resolveType().createTextOverlayRenderer();
         ChoiceGroup tabBar = new ChoiceGroup(tabRenderer, 8);

         rootLayout.addLastChild(tabBar, true);

         StyleParser theme = resolveType();
         SpacerElement splitMenu = androidx.activity.result.ScreenHelpers.createSpacer(theme, theme);
         SplitStackLayout listPanel = new SplitStackLayout(splitMenu, 4, new SplitStackLayout.MinSizeCondition(600));
         // Tab title is translated once here; the panel is padded before it becomes the tab
         // content.
         tabBar.addItem(Layouts.withPadding4(0, 0, 5, 0, listPanel), Translations.translate("Account[i18n]: Account"));

         ProfileView.ProfileBinding binding;
         // The binding is kept in a local so its display options can be set from the user manager
         // before the first draw.
         profileView = new ProfileView(binding = (ProfileView.ProfileBinding) resolve(ProfileView.ProfileBinding.TYPE));
         binding.setDisplayOptions(((ManagerSetImpl) defaultRequest).network.userManager);

         theme = resolveType();
         ShadeElement bgProfile = CommonUtils.createFirst(theme, theme);
         AlignedCell profileChoice = Layouts.alignFillXTop(profileView);
         // The three boolean flags differ per child: profile panel false, true, true; button panel
         // all false; inventory panel true, true, false.
         listPanel.addChildWithFlags(new PlainInsetLayout(bgProfile, profileChoice), false, true, true);

         // The presenter is resolved by its TYPE key; the host is set before the page is added, so
         // it can reach this Content.
         avatarChooser = new AccountPage((AccountPage.AccountPagePresenter) resolve(AccountPage.AccountPagePresenter.TYPE));
         avatarChooser.host = new PageTaskHolder();
         listPanel.addPrimaryChild(avatarChooser);

         MenuList editAvatar;
         // Dropdown and menu labels that open something end in "...", while row titles end in ":".
         String l1 = androidx.activity.result.ScreenHelpers.appendTranslation("ChooseAnAvatar[i18n]: Choose an avatar", new StringBuilder(), "...");
         (editAvatar = new MenuList(l1) {
            @Override
            public void updateHover(FrameEvent ev) {
               super.updateHover(ev);
               this.setVisible(false);
               // only shown while a loaded identity has a profile without an interval
               if (((ManagerSetImpl) defaultRequest).firstPart.isLoaded() && ((ManagerSetImpl) defaultRequest).network.userManager.hasIdentity()
                       && ((ManagerSetImpl) defaultRequest).network.userManager.userProfile != null && ((ManagerSetImpl) defaultRequest).network.userManager.userProfile.interval == null) {
                  this.setVisible(true);
               }

            }
         }).setVisible(false);
         // Set as the menu list's child, so the profile editor entry is reachable only while
         // editAvatar is visible.
         Dropdown editProfile = new Dropdown(
                 resolveType().createLabelWidget(),
                 androidx.activity.result.ScreenHelpers.appendTranslation("Profile[i18n]: Profile", new StringBuilder(), "..."), null);
         editProfile.listener = new ProfileListener();
         editAvatar.setChild(editProfile);
         // Carries no text, only sprites.left as its icon.
         Dropdown editRole = new Dropdown(
                 resolveType().createLabelWidget(),
                 null,
                 sprites.left);
         editRole.listener = new ViewProfileListener();

         Dropdown editSettings = new Dropdown(
                 resolveType().createLabelWidget(),
                 androidx.activity.result.ScreenHelpers.appendTranslation("Settings[i18n]: Settings", new StringBuilder(), "..."), null);
         editSettings.listener = new SettingsListener();

         theme = resolveType();
         ShadeElement buttons = CommonUtils.createFirst(theme, theme);
         theme = resolveType();
         LabelView profileTitleStyle = CommonUtils.createSecond(theme, theme);
         String profileTitle = androidx.activity.result.ScreenHelpers.appendTranslation("EditTheProfile[i18n]: Edit the Profile", new StringBuilder(), ":");
         // The spec string has one character per child: three here for title, editRole and the
         // 140-wide menu, two in the two-child rows below.
         ContainerWidget profileRow = new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[]{
                 Layouts.sizedBox(8, 0,
                         Layouts.alignLeft(
                                 Layouts.alignFillXMiddle(
                                         new TextElement(profileTitleStyle, profileTitle)))),
                 editRole,
                 Layouts.sizedBox(140, 0, editAvatar)
         });
         theme = resolveType();
         LabelView settingsTitleStyle = CommonUtils.createSecond(theme, theme);
         String settingsTitle = androidx.activity.result.ScreenHelpers.appendTranslation("EditSettings[i18n]: Edit Settings", new StringBuilder(), ":");
         ContainerWidget settingsRow = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
                 Layouts.sizedBox(8, 0,
                         Layouts.alignLeft(
                                 Layouts.alignFillXMiddle(
                                         new TextElement(settingsTitleStyle, settingsTitle)))),
                 Layouts.sizedBox(140, 0, editSettings)
         });
         listPanel.addChildWithFlags(new PlainInsetLayout(buttons,
                 new Layouts.VerticalSpannedBox("..", new ContainerWidget[]{profileRow, settingsRow})
         ), false, false, false);

         // The "$" label is used as is, without translation.
         Dropdown showPayments = new Dropdown(
                 resolveType().createLabelWidget(),
                 "$", null);
         showPayments.listener = new PaymentsListener();

         Dropdown showProducts = new Dropdown(
                 resolveType().createLabelWidget(),
                 androidx.activity.result.ScreenHelpers.appendTranslation("Products[i18n]: Products", new StringBuilder(), "..."),
                 null);

         showProducts.listener = new ProductsListener();
         Dropdown showRestore = new Dropdown(
                 resolveType().createLabelWidget(),
                 androidx.activity.result.ScreenHelpers.appendTranslation("Restore[i18n]: Restore", new StringBuilder(), "..."),
                 null);
         showRestore.listener = new RestoreListener();

         Workbench workbench = AppRegistry.defaultInstance;
         final ContainerWidget showPromo;
         // The Promo row is built only when the market is not APPLE_CONNECT; otherwise a spacer
         // fills its slot, so the inventory box still gets three children.
         boolean isNonIOS = AppRegistry.SystemAccess.getEnvironment().market != Market.APPLE_CONNECT;
         if (isNonIOS) {
            Dropdown redeem = new Dropdown(
                    resolveType().createLabelWidget(),
                    androidx.activity.result.ScreenHelpers.appendTranslation("Promo[i18n]: Promo", new StringBuilder(), "..."), null);
            // Same pattern as ProductsListener: the shared RedeemView is attached and centred on
            // the overlay.
            redeem.listener = new Dropdown.ToggleAdapter() {
               @Override
               public void onDeactivate() {
                  ManagerSet request = defaultRequest;
                  RedeemView view = (RedeemView) Resolvers.sharedCache.get(RedeemView.factory);
                  view.attach(request);
                  FocusContainer overlay = Layouts.debugOverlay;
                  view.placeAt(overlay, overlay.width / 2, overlay.height / 2);
               }
            };

            theme = resolveType();
            LabelView redeemTitleStyle = CommonUtils.createSecond(theme, theme);
            String redeemTitle = androidx.activity.result.ScreenHelpers.appendTranslation("Redeem[i18n]: Redeem", new StringBuilder(), ":");
            showPromo = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
                    Layouts.alignFillXMiddle(Layouts.alignLeft(new TextElement(redeemTitleStyle, redeemTitle))),
                    Layouts.sizedBox(140, 0, redeem)});
         } else {
            showPromo = Layouts.spacer();
         }

         theme = resolveType();
         ShadeElement bgInventory = CommonUtils.createFirst(theme, theme);

         theme = resolveType();
         LabelView inventoryTitleStyle = CommonUtils.createSecond(theme, theme);
         String inventoryTitle = androidx.activity.result.ScreenHelpers.appendTranslation("Inventory[i18n]: Inventory", new StringBuilder(), ":");
         ContainerWidget inventoryItem = new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[]{
                 Layouts.alignFillXMiddle(
                         Layouts.alignLeft(
                                 new TextElement(inventoryTitleStyle, inventoryTitle))),
                 showPayments,
                 Layouts.sizedBox(140, 0, showProducts)});
         theme = resolveType();
         LabelView fixPurchasesStyle = CommonUtils.createSecond(theme, theme);
         String fixPurchasesTitle = androidx.activity.result.ScreenHelpers.appendTranslation("FixPurchases[i18n]: Fix Purchases", new StringBuilder(), ":");
         ContainerWidget fixPurchasesItem = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
                 Layouts.alignFillXMiddle(
                         Layouts.alignLeft(
                                 new TextElement(fixPurchasesStyle, fixPurchasesTitle))),
                 Layouts.sizedBox(140, 0, showRestore)});

         // Stacks the inventory row, the fix-purchases row and the promo row or spacer, with
         // padding of 8 on one side.
         ContainerWidget inventoryContent = Layouts.withPadding4(8, 0, 0, 0, new Layouts.VerticalSpannedBox("...",
                 new ContainerWidget[]{inventoryItem, fixPurchasesItem, showPromo}));

         listPanel.addChildWithFlags(new PlainInsetLayout(bgInventory, inventoryContent), true, true, false);

         // Index 0 is the Account tab, the only one added.
         tabBar.setSelectedIndex(0);
      }

      @Override
      public ContainerWidget getTarget() {
         return this.rootLayout;
      }

      /**
       * Ignores p and reads login user, profile and principal from the user manager; the viewer
       * gets READ_WRITE_EXECUTE when ChatWindowRules.canSendFlagged returns true for the user
       * manager, otherwise READ_WRITE. The avatar chooser is then rebound to the principal.
       */
      @Override
      public void draw(UserId p) {
         this.profileView.bindData(((ManagerSetImpl) defaultRequest).network.userManager.loginUser, ((ManagerSetImpl) defaultRequest).network.userManager.userProfile, ChatWindowRules.canSendFlagged(((ManagerSetImpl) defaultRequest).network.userManager, false) ? Permissions.READ_WRITE_EXECUTE : Permissions.READ_WRITE);
          UserId p2 = ((ManagerSetImpl) defaultRequest).network.userManager.getPrincipal();
          ((AccountPage.AccountPagePresenter) avatarChooser.delegate).bind(defaultRequest, p2);
      }
   }
}
