/*
 * Builds the contacts screen: a split layout holding a search row, the relation and member rows, a
 * candidates sidebar, and a scrollable contact list. setUser hands the session to both list
 * presenters. setPeer forwards the peer to both presenters and shows or hides rows by the peer's
 * type. The dropdown handlers read currentUser and currentPeer only when a menu is activated, so
 * they always use the values from the latest setter calls. The members download fetches
 * memberships, then loads users and per-game ranks as child loads of one root loader, and hands
 * the filled slots to a CSV exporter.
 */
package app.account3;

import account.Membership;
import account.UserId;
import app.account3.AccountActions;
import app.blocking.BlockingScreen;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.IdCache;
import app.ids.Level;
import app.layout.ShadeElement;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.network.NetworkHub;
import app.progression.GameTypeResolver;
import app.rank.RankProvider;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.session3.UserManager;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import markup.Translations;
import ui.menu.TextMenu;

/** Screen showing the contacts of the user. */
public final class FriendsScreen extends ViewDelegate {

  /** Shell for the contacts screen implementation. */
  public abstract static class ScreenBase extends ViewDelegate.ChildLookup {
    /** Type key for the list view. */
    public static final Resolvers.Lookup.TypeKey TYPE =
        new Resolvers.Lookup.TypeKey() {
          @Override
          public final Resolvers.Resolver createResolver() {
            // The resolver produced for this type key is a ListViewFactory.
            return new ListViewFactory();
          }
        };

    /** Create the component. */
    public ScreenBase(Resolvers.Cache cache) {
      super(cache);
    }

    /** Set the user currently using the application. */
    public abstract void setUser(ManagerSet manager);

    /** Update the display for the given peer. */
    public abstract void setPeer(UserId peer);
  }

  /** Concrete type for the view model. */
  public abstract static class TypeBase implements Resolvers.Resolver {
    /** Get the type. */
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      // Every subclass reports the shared TYPE key, so a resolver built from one of them is filed
      // under the key that ScreenBase declares.
      return ScreenBase.TYPE;
    }
  }

  /** Create the component. */
  public FriendsScreen(ScreenBase content) {
    // The given content is kept as this view's delegate.
    super(content);
  }

  /**
   * The main implementation of the screen.
   *
   * <p>Displays all contacts the user has.
   */
  public static final class Content extends ScreenBase {
    /** The user currently using the application. */
    public ManagerSet currentUser;

    /** The peer currently selected. */
    public UserId currentPeer;

    /** Override the set user for this component. */
    @Override
    public final void setUser(ManagerSet manager) {
      // Stores the session so that later menu actions can read it, then passes it to the contact
      // list and chat list presenters. Both views are built in the constructor, so this works on
      // any constructed Content.
      this.currentUser = manager;
      ((ContactListPage.ContactListPresenter) contacts.delegate).setContact(manager);
      ((ChatListScreen.BaseChatListPresenter) chats.delegate)
          .setChannel(manager);
    }

    /** Update the display for the given peer. */
    @Override
    public final void setPeer(UserId peer) {
      // Stores the peer for the dropdown handlers, then updates both presenters and the row
      // visibility. With a CLAN peer the sidebar and friends row become visible, and any group
      // type shows the members row. A null peer clears both presenters and hides all three panels,
      // which is the same layout as a non-group, non-clan peer.
      this.currentPeer = peer;
      ContainerBase memberPanel = this.membersRow;
      ContainerBase friendPanel = this.friendsRow;
      WeightedLinearLayout tabbedView = this.tabs;
      ContainerBase chatPanel = this.sidebar;

      ViewDelegate channelView = this.chats;
      ViewDelegate friendsView = this.contacts;

      if (peer != null) {
        ((ContactListPage.ContactListPresenter) friendsView.delegate)
            .setPeer(peer);
        ((ChatListScreen.BaseChatListPresenter) channelView.delegate)
            .updateGroup(peer);

        if (peer.getType() == UserId.UserType.CLAN) {
          chatPanel.setVisibility(VisibilityState.VISIBLE);
          // In every branch of this method, entry 1 of the tabs layout's isVariable list is false
          // while the sidebar is visible and true whenever it is hidden.
          tabbedView.isVariable.set(1, Boolean.FALSE);
          friendPanel.setVisibility(VisibilityState.VISIBLE);
        } else {
          chatPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
          tabbedView.isVariable.set(1, Boolean.TRUE);
          friendPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }

        // This test is separate from the CLAN test. For example, a CLAN peer whose type reports
        // isGroup shows the sidebar, the friends row and the members row together.
        if (peer.getType().isGroup()) {
          memberPanel.setVisibility(VisibilityState.VISIBLE);
        } else {
          memberPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
      } else {
        ((ContactListPage.ContactListPresenter) friendsView.delegate)
            .setPeer(null);
        ((ChatListScreen.BaseChatListPresenter) channelView.delegate)
            .updateGroup(null);

        chatPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
        tabbedView.isVariable.set(1, Boolean.TRUE);
        friendPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
        memberPanel.setVisibility(VisibilityState.INVISIBLE_GONE);
      }
    }

    /** The root layout component. */
    @Override
    public final ContainerWidget getTarget() {
      // The split container is the widget this content exposes as its root.
      return this.cardContainer;
    }

    /** The root split layout of the screen. */
    public final SplitStackLayout cardContainer;

    /** Layout holding the search row, the relation rows and the sidebar. */
    public final Layouts.VerticalSpannedBox tabs;

    /** The contact list tab. */
    public final ContactListPage contacts;

    /** The list shown in the candidates panel. */
    public final ChatListScreen chats;

    /** The panel managing the list of candidates. */
    public final MinSizeBox sidebar;

    /** The row with the relations menu. */
    public final Layouts.HorizontalSpannedBox friendsRow;

    /** The row with the members download menu. */
    public final Layouts.HorizontalSpannedBox membersRow;

    /** Create the component. */
    public Content() {
      // Every presenter and style below is resolved through this lookup, which is built on the
      // shared resolver cache.
      super(Resolvers.sharedCache);

      StyleParser containerStyle = this.resolveType();
      // The root split layout is made from a spacer built from the resolved style, the value 4,
      // and a minimum-size condition of 600. The tabs and the contact scroller are added to it at
      // the end of the constructor.
      this.cardContainer =
          new SplitStackLayout(
              androidx.activity.result.ScreenHelpers.createSpacer(containerStyle, containerStyle),
              4,
              new SplitStackLayout.MinSizeCondition(600));

      Dropdown itemMenu =
          new Dropdown(
              this.resolveType().createLabelWidget(),
              androidx.activity.result.ScreenHelpers.appendTranslation("Search[i18n]: Search", new StringBuilder(), "..."),
              null);

      // This is the only menu set to ENABLED_HIGHLIGHTED. The download menu is set to ENABLED and
      // the relations menu keeps its default state.
      itemMenu.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
      itemMenu.listener =
          new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
              // These fields are read when the menu deactivates, not at construction, so the
              // search window gets the values from the most recent setUser and setPeer calls.
              ManagerSet fetcher = currentUser;
              UserId peer = currentPeer;
              UserId.UserType searchType = UserId.UserType.PEER;
              // Each activation makes a fresh search window. Its delegate is cast to
              // SearchPresenter, given the session and peer, set to PEER search, and then shown on
              // the debug overlay.
              SearchUtilityWindow root = new SearchUtilityWindow();
              SearchUtilityWindow.SearchPresenter search =
                  (SearchUtilityWindow.SearchPresenter) root.delegate;
              search.showResults(fetcher, peer);
              search.setSearchType(searchType);
              Layouts.debugOverlay.show(root);
            }
          };

      StyleParser searchShadeStyle = this.resolveType();
      ShadeElement searchShade = CommonUtils.createFirst(searchShadeStyle, searchShadeStyle);
      StyleParser searchLabelStyle = this.resolveType();
      // The search row holds a width-12 spacer, the dimmed label aligned left, and the dropdown in
      // a 140-wide scroll row. The friends and members rows below follow the same pattern.
      Layouts.HorizontalSpannedBox searchRow =
          new Layouts.HorizontalSpannedBox(
              ".-.",
              new ContainerWidget[] {
                Layouts.spacerWidth(12),
                Layouts.alignLeft(
                    Layouts.dimmedBox(
                        new TextElement(
                            CommonUtils.createSecond(searchLabelStyle, searchLabelStyle),
                            androidx.activity.result.ScreenHelpers.appendTranslation(
                                "FindAUser[i18n]: Find a User", new StringBuilder(), ": ")))),
                Layouts.scrollRow(140, itemMenu)
              });
      // The search row sits inside its own inset shade, separate from the shade that groups the
      // friends and members rows.
      PlainInsetLayout searchPanel = new PlainInsetLayout(searchShade, searchRow);

      Dropdown actionMenu =
          new Dropdown(
              this.resolveType().createLabelWidget(),
              androidx.activity.result.ScreenHelpers.appendTranslation(
                  "Relations[i18n]: Relations", new StringBuilder(), "..."),
              null);

      // Opens the Friends & Blocked picker. A blocking-screen presenter is resolved from this
      // lookup, given the current session and peer, and disabled. It is then wrapped in a
      // BlockingScreen whose presenter field is set to a FriendsListener holding the picker.
      actionMenu.listener =
          new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
              StyleParser pickerStyle = Content.this.resolveType();
              TextMenu picker =
                  new TextMenu(
                      CommonUtils.createFourth(pickerStyle, pickerStyle), null, null, null);

              // The presenter is resolved through the enclosing Content, so it comes from the same
              // cache as the screen's other views.
              BlockingScreen.BlockingPresenterBase scope =
                  (BlockingScreen.BlockingPresenterBase)
                      Content.this.resolve(
                          BlockingScreen.BlockingPresenterBase.TYPE);

              BlockingScreen callback = new BlockingScreen(scope);
              scope.setSession(currentUser);
              scope.updateTarget(currentPeer);
              scope.disable(true);
              callback.presenter = new FriendsListener(picker);
              picker.title =
                  Translations.translate("FriendsAndBlocked[i18n]: Friends & Blocked");
              // The blocking screen is placed in a grid cell built with the values 20 and 520.
              // That cell becomes the picker's content before the picker is shown.
              picker.setContentView(Layouts.gridCell(20, 520, callback));
              Layouts.debugOverlay.show(picker);
            }
          };

      StyleParser relationsStyle = this.resolveType();
      // The friends row is kept in a field because setPeer shows it only for CLAN peers.
      this.friendsRow =
          new Layouts.HorizontalSpannedBox(
              ".-.",
              new ContainerWidget[] {
                Layouts.spacerWidth(12),
                Layouts.alignLeft(
                    Layouts.dimmedBox(
                        new TextElement(
                            CommonUtils.createSecond(relationsStyle, relationsStyle),
                            androidx.activity.result.ScreenHelpers.appendTranslation(
                                "FriendsAndBlocked[i18n]: Friends & Blocked",
                                new StringBuilder(),
                                ": ")))),
                Layouts.scrollRow(140, actionMenu)
              });

      // This is the download menu on the members row, which setPeer shows only for group peer
      // types.
      Dropdown fileMenu =
          new Dropdown(
              this.resolveType().createLabelWidget(),
              Translations.translate("Download[i18n]: Download"),
              null);
      fileMenu.setEnabledState(EnabledState.ENABLED);
      fileMenu.listener =
          new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
              // The please-wait label is shown before any request. Here it is dismissed only on
              // failure; on success it is passed to the CsvExporter along with the loaded slots.
              final ErrorDialogs.LabelPanel waiting =
                  androidx.activity.result.ScreenHelpers.showPleaseWait(
                      "downloading[i18n]: downloading", new StringBuilder(), "...", false);
              // This requires setUser to have stored a ManagerSetImpl. A null currentUser makes
              // this field access throw NullPointerException, and any other ManagerSet type fails
              // the cast.
              NetworkHub network = ((ManagerSetImpl) currentUser).network;
              final UserManager manager = network.userManager;
              final RankProvider rankManager = network.rankProvider;
              // Loads the members, then their users and their ranks for every game type.
              Callback.MainThreadCallback callback =
                  new Callback.MainThreadCallback() {
                    @Override
                    public final void dispatchSuccess(Object ids) {
                      // The result is read as an IdCache of Membership entries. The second user of
                      // each membership is copied into an array store created with the list size,
                      // so 5 memberships give 5 collected user ids.
                      IdCache.ArrayStore collectedIds =
                          new IdCache.ArrayStore<>(
                              ((IdCache) ids).list.size);

                      for (long i = 0; i < ((IdCache) ids).list.size; ++i) {
                        collectedIds.add(((Membership) ((IdCache) ids).get(i)).getSecondUser());
                      }

                      // One root loader owns one child for the user fetch and one child per game
                      // type for ranks. The exporter is attached to the root only after every
                      // child has been spawned.
                      final Loader.RootLoader loader = Loader.RootLoader.createRoot();
                      GameTypeResolver types =
                          ((ManagerSetImpl) currentUser)
                              .fourthPart
                              .getDataSource();
                      Loader.SlotHolder usersBatch = new Loader.SlotHolder<>();
                      // There is one rank slot per entry of the game type cache. With 3 game
                      // types, 3 rank requests are sent, and request i fills perGameRanks[i] for
                      // types.cache.keyAt(i), so slot index and game type index match.
                      final Loader.SlotHolder[] perGameRanks =
                          new Loader.SlotHolder[types.cache.size()];

                      // The user fetch and every rank fetch use the same collected id store.
                      ValueLoadCallback userCallback = loader.spawnChild(usersBatch);
                      manager.fetchUsers((Callback) userCallback, collectedIds);

                      for (int i = 0; i < types.cache.size(); ++i) {
                        ValueLoadCallback rankCallback =
                            loader.spawnChild(perGameRanks[i] = new Loader.SlotHolder<>());
                        Level gameType = types.cache.keyAt(i);
                        rankManager.sendRanks((Callback) rankCallback, gameType, collectedIds);
                      }

                      loader.attachCallDone(
                          new CsvExporter(
                              waiting, usersBatch, types, perGameRanks));
                    }

                    // If the membership fetch fails, the wait label is dismissed and the error is
                    // shown, and no user or rank requests are made.
                    @Override
                    public final void dispatchFailure(Exception ex) {
                      waiting.dismiss();
                      ErrorDialogs.showErrorPopup(ex, null);
                    }
                  };

              // The membership range is requested for the peer that is current at click time, with
              // Long.MAX_VALUE as the range argument.
              UserId peer = currentPeer;
              ((RpcClient) manager.serverConnection).fetchRangeNoFlag(callback, Long.MAX_VALUE, peer);
            }
          };

      StyleParser membersStyle = this.resolveType();
      // The members row is kept in a field because setPeer hides it for non-group peers.
      this.membersRow =
          new Layouts.HorizontalSpannedBox(
              ".-.",
              new ContainerWidget[] {
                Layouts.spacerWidth(12),
                Layouts.alignLeft(
                    Layouts.dimmedBox(
                        new TextElement(
                            CommonUtils.createSecond(membersStyle, membersStyle),
                            androidx.activity.result.ScreenHelpers.appendTranslation(
                                "Members[i18n]: Members", new StringBuilder(), ": ")))),
                Layouts.scrollRow(140, fileMenu)
              });

      // The chat list is built from a presenter resolved from this lookup; setUser and setPeer
      // later cast chats.delegate back to BaseChatListPresenter. Its row listener receives this
      // Content.
      this.chats = new ChatListScreen((ChatListScreen.BaseChatListPresenter) this.resolve(ChatListScreen.BaseChatListPresenter.TYPE));
      this.chats.listener =
          new ChatRowItem(this);

      StyleParser candidatesStyle = this.resolveType();
      // The sidebar is the candidates panel wrapping the chat list, with height-5 spacers above
      // and below, tinted and placed in a sized box with the values 0 and 200. setPeer hides it
      // unless the peer is a CLAN.
      this.sidebar =
          Layouts.sizedBox(
              0,
              200,
              Layouts.tinted(
                  new Layouts.VerticalSpannedBox(
                      ".-.",
                      new ContainerWidget[] {
                        Layouts.spacerHeight(5),
                        new CandidatesPanel(
                            androidx.activity.result.ScreenHelpers.createScrollBar(candidatesStyle, candidatesStyle),
                            chats),
                        Layouts.spacerHeight(5)
                      })));

      StyleParser shadeStyle = this.resolveType();
      ShadeElement internalShade = CommonUtils.createFirst(shadeStyle, shadeStyle);
      // The friends and members rows share one inset shade and are stacked vertically.
      PlainInsetLayout spacedGroup =
          new PlainInsetLayout(
              internalShade,
              new Layouts.VerticalSpannedBox(
                  "..",
                  new ContainerWidget[] {this.friendsRow, this.membersRow}));

      // The tabs stack the search panel, the relation group and the sidebar. The tabs are the
      // first child added to the split container.
      this.tabs =
          new Layouts.VerticalSpannedBox(
              "..-",
              new ContainerWidget[] {searchPanel, spacedGroup, sidebar});

      this.cardContainer.addChildWithFlags(tabs, true, true, false);

      // The contact list presenter comes from this lookup; setUser and setPeer cast
      // contacts.delegate back to ContactListPresenter.
      this.contacts = new ContactListPage((ContactListPage.ContactListPresenter) this.resolve(ContactListPage.ContactListPresenter.TYPE));

      this.contacts.host =
          new ContactListPage.ContactListHost() {
            // Selecting a contact opens its profile for the session that is current at that
            // moment.
            @Override
            public final void onPeerSelected(UserId peer) {
              ProfileDialog.showProfile(currentUser, peer);
            }

            @Override
            public final void onRefresh() {
              // A refresh is handed to AccountActions.reload instead of to this screen's
              // presenters.
              AccountActions.reload();
            }
          };

      StyleParser listStyle = this.resolveType();
      // The contact list scrolls inside its own FlingScroller. It is added as the split
      // container's second child, with flags that differ from those used for the tabs.
      FlingScroller scrollPane =
          new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(listStyle, listStyle), this.contacts);
      this.cardContainer.addChildWithFlags(scrollPane, false, true, true);
    }
  }
}
