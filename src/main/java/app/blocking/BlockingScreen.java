/*
 * Builds the blocking screen: a view delegate over a presenter that lays out a two-pane split with
 * search, support and blocked-users rows on one side and a scrolling friends page on the other.
 * The screen registers a ScreenCallback on its presenter so button and dialog handlers can walk
 * back to the screen and its callback field. The presenter stores session, target and a disabled
 * flag; setSession passes the session to the friends page, and updateTarget and disable recompute
 * which sections are shown. Each row's button hands control to a separate action that reads the
 * presenter's session and target.
 */
package app.blocking;

import account.UserId;
import app.widget2.ContainerWidget;
import app.daemon.ManagerSet;
import app.font.StyleParser;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.layout.ScrollBar;
import app.layout.ShadeElement;
import app.layout.SpacerElement;
import app.advice.LabelWidget;
import app.advice.LabelView;
import app.chat.rules.ChatWindowRules;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerBase;
import app.widget2.Widget;
import markup.Translations;

public final class BlockingScreen extends ViewDelegate {

      public BlockingScreen (BlockingPresenterBase base) {
        super(base);
        // Installed right after super(base), so handlers built by the presenter can later cast
        // presenter.callback to ScreenCallback.
        base.setCallback(new ScreenCallback(this));
      }
      /**
       * Read by close handlers through ScreenCallback.outer; they cast it to FriendsListener and
       * dispatch its menu, and skip when it is null. Not assigned in this class.
       */
      public BlockingScreenCallback presenter;

      /**
       * Presenter callback that keeps a reference to its screen.
       */
      public static final class ScreenCallback implements BlockingPresenterBase.PresenterCallback {
        /**
         * Screen that created this callback; handlers get from a presenter to its screen through
         * it.
         */
        public final BlockingScreen outer;

        public ScreenCallback (BlockingScreen outer) {
          this.outer = outer;
        }
      }
      /**
       * BlockingScreen control interface.
       */
      public abstract static class BlockingPresenterBase extends ViewDelegate.ChildLookup {
        /**
         * Resolver type.
         */
        public static final BlockingPresenterType TYPE = new BlockingPresenterType();

        public BlockingPresenterBase (Resolvers.Cache cache) {
          super(cache);
        }

        public abstract void setSession (ManagerSet session);

        public abstract void disable (boolean disabled);

        public abstract void updateTarget (UserId target);

        public abstract void setCallback (PresenterCallback callback);

        /**
         * Empty marker; the implementation here is ScreenCallback, which handlers cast it to.
         */
        public interface PresenterCallback {

        }
      }

      /**
       * getType returns BlockingPresenterBase.TYPE, whose createResolver builds
       * BlockingPresenterProvider, a subclass of this factory.
       */
      public abstract static class BlockingPresenterFactory implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
          return BlockingPresenterBase.TYPE;
        }
      }

      /**
       * Empty marker; close handlers cast it to FriendsListener to reach a menu.
       */
      public interface BlockingScreenCallback {

      }
      /**
       * BlockingScreen control implementation.
       */
      public static final class BlockingPresenter extends BlockingPresenterBase {
        /**
         * Starts false; when true, updateTarget hides both the search and support sections.
         */
        public boolean disabled = false;

        public BlockingPresenter () {
          super(Resolvers.sharedCache);
          // Each style in this constructor is built from its own resolveType call, with the parser
          // passed twice to the helper.
          StyleParser splitParser = this.resolveType();
          SpacerElement splitStyle = androidx.activity.result.ScreenHelpers.createSpacer(splitParser, splitParser);
          SplitStackLayout.MinSizeCondition condition = new SplitStackLayout.MinSizeCondition(600);
          this.container = new SplitStackLayout(splitStyle, 4, condition);

          LabelWidget searchButtonStyle = this.resolveType().createLabelWidget();
          String searchText = androidx.activity.result.ScreenHelpers.appendTranslation("Search[i18n]: Search", new StringBuilder(), "...");
          // Search row: the highlighted button opens a peer search window through
          // ShareWithPeerAction.
          Dropdown searchButton = new Dropdown(searchButtonStyle, searchText, null);
          searchButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
          searchButton.listener = new ShareWithPeerAction(this);
          StyleParser searchParser = this.resolveType();
          ShadeElement searchPanelStyle = CommonUtils.createFirst(searchParser, searchParser);
          Widget[] searchRow = new Widget[3];
          searchRow[0] = Layouts.spacerWidth(12);
          StyleParser findParser = this.resolveType();
          LabelView findLabelStyle = CommonUtils.createSecond(findParser, findParser);
          String findText = androidx.activity.result.ScreenHelpers.appendTranslation("FindAUser[i18n]: Find a User", new StringBuilder(), ": ");
          searchRow[1] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(findLabelStyle, findText)));
          searchRow[2] = Layouts.scrollRow(140, searchButton);
          // A spacer, the left-aligned dimmed label and the button fill the three slots of each
          // row built here.
          HorizontalSpannedBox searchBox = new HorizontalSpannedBox(".-.", searchRow);
          // Kept in a field so updateTarget can hide the whole search panel.
          this.searchSection = new PlainInsetLayout(searchPanelStyle, searchBox);

          LabelWidget supportButtonStyle = this.resolveType().createLabelWidget();
          String supportText = androidx.activity.result.ScreenHelpers.appendTranslation("Support[i18n]: Support", new StringBuilder("@\u202f"));
          Dropdown supportButton = new Dropdown(supportButtonStyle, supportText, null);
          // Support row: opens a chat between the current target and the support user.
          supportButton.listener = new OpenChatAction(this);
          Widget[] supportRow = new Widget[3];
          supportRow[0] = Layouts.spacerWidth(12);
          StyleParser helpParser = this.resolveType();
          LabelView helpLabelStyle = CommonUtils.createSecond(helpParser, helpParser);
          String helpText = Translations.translateRaw("HelpNeeded[i18n]: Help Needed");
          supportRow[1] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(helpLabelStyle, helpText)));
          supportRow[2] = Layouts.scrollRow(140, supportButton);
          // Stored unwrapped so updateTarget can toggle its visibility alone, apart from the
          // blocked row that shares its panel.
          this.supportSection = new HorizontalSpannedBox(".-.", supportRow);

          LabelWidget blockedButtonStyle = this.resolveType().createLabelWidget();
          String blockedText = Translations.translate("Blocked[i18n]: Blocked");
          Dropdown blockedButton = new Dropdown(blockedButtonStyle, blockedText, null);
          // Blocked row: loads and shows the blocked users of the current target.
          blockedButton.listener = new LoadBlockedUsersAction(this);
          Widget[] mainColumn = new Widget[2];
          mainColumn[0] = this.searchSection;
          StyleParser lowerParser = this.resolveType();
          ShadeElement lowerPanelStyle = CommonUtils.createFirst(lowerParser, lowerParser);
          Widget[] lowerColumn = new Widget[2];
          lowerColumn[0] = this.supportSection;
          Widget[] blockedRow = new Widget[3];
          blockedRow[0] = Layouts.spacerWidth(12);
          StyleParser blockedParser = this.resolveType();
          LabelView blockedLabelStyle = CommonUtils.createSecond(blockedParser, blockedParser);
          String blockedUsersText = Translations.translateRaw("BlockedUsers[i18n]: Blocked Users");
          blockedRow[1] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(blockedLabelStyle, blockedUsersText)));
          blockedRow[2] = Layouts.scrollRow(140, blockedButton);
          lowerColumn[1] = new HorizontalSpannedBox(".-.", blockedRow);
          VerticalSpannedBox lowerBox = new VerticalSpannedBox("..", lowerColumn);
          mainColumn[1] = new PlainInsetLayout(lowerPanelStyle, lowerBox);
          // First pane: the search panel above a panel holding the support and blocked rows.
          this.container.addChildWithFlags(new VerticalSpannedBox(".-", mainColumn), true, true, false);

          // Second pane: a friends page whose state is resolved here; its listener lets profile
          // actions in its rows reach this presenter.
          this.blockedUsers = new FriendsPage((FriendsPage.FriendsStateBase) this.resolve(FriendsPage.FriendsStateBase.typeFactory));
          this.blockedUsers.listener = new BlockedUserActionHandler(this);
          StyleParser insetParser = this.resolveType();
          ScrollBar insetStyle = androidx.activity.result.ScreenHelpers.createScrollBar(insetParser, insetParser);
          Boolean fill = Boolean.TRUE;
          this.container.addChildWithFlags(new FlingScroller(insetStyle, this.blockedUsers, fill), false, true, true);
        }
        /**
         * Set by setSession; the row actions dereference it as a ManagerSetImpl, so it must be set
         * before any button is used.
         */
        public ManagerSet session;
        /**
         * Current target user, or null; the actions read it for friend-cache lookups.
         */
        public UserId target;
        public final SplitStackLayout container;
        public final PlainInsetLayout searchSection;
        public final HorizontalSpannedBox supportSection;
        public final FriendsPage blockedUsers;

        @Override
        public final void setSession (ManagerSet session) {
          // Stored here and also handed to the friends page state so both use one session.
          this.session = session;
          ((FriendsPage.FriendsStateBase) this.blockedUsers.delegate).setSession(session);
        }

        @Override
        public final void disable (boolean disabled) {
          // The flag is set before re-running updateTarget with the stored target, since that
          // method reads it to hide sections.
          this.disabled = disabled;
          this.updateTarget(this.target);
        }

        /**
         * Stores the target, selects it in the friends page (null clears the selection) and sets
         * visibilities. Support is hidden when the target is the support user and shown otherwise.
         * Example: disabled false and target SUPPORT_USER gives search visible and support gone;
         * disabled true with any target gives both gone.
         */
        @Override
        public final void updateTarget (UserId target) {
          this.target = target;
          ContainerBase support = this.supportSection;
          ViewDelegate friends = this.blockedUsers;

          if (target != null) {
            ((FriendsPage.FriendsStateBase) friends.delegate).setSelectedUser(target);
            support.setVisibility(ChatWindowRules.SUPPORT_USER.equals(target) ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
          }
          else {
            ((FriendsPage.FriendsStateBase) friends.delegate).setSelectedUser(null);
            support.setVisibility(VisibilityState.VISIBLE);
          }

          // Runs after the target branch so the disabled state wins over the support visibility
          // set there.
          this.searchSection.setVisibility(this.disabled ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
          if (this.disabled) {
            support.setVisibility(VisibilityState.INVISIBLE_GONE);
          }
        }

        @Override
        public final ContainerWidget getTarget() {
          return this.container;
        }

        @Override
        public final void setCallback (PresenterCallback callback) {
          // Set by the BlockingScreen constructor; handlers cast it to ScreenCallback.
          this.callback = callback;
        }
        public PresenterCallback callback;
      }
    }
