/*
 * Builds the user and clan search panel: a name field and a region list above Find User and Find
 * Clan buttons, a toolbar, and a results scroller that takes turns with a status text. Pressing a
 * button or activating the name field calls runSearch, which shows the status view and sends a
 * search request over the user manager's RPC connection; SearchResultsCallback handles the reply.
 * Selecting a result opens a profile dialog, and closing it closes the search window. Removing a
 * row sends a request for that user through a clan session found by following owner and listener
 * links from the SearchPanelCallback set in the constructor.
 */
package app.account3;

import account.UserId;
import app.widget2.ContainerWidget;
import app.remote.session.SessionListener;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.PlainText;
import app.menu3.TextArea;
import app.menu3.TextField;
import app.menu3.ToolBar;
import q2.Request;
import app.rpc.client.RpcClient;
import app.rpc.client.StreamBatchCallback;
import app.rpc8.SessionRequest;
import app.scroll.FlingScroller;
import app.font.StyleParser;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.session3.UserManager;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.Widget;
import geo.Country;
import markup.Translations;
import ui.layout.Orientation;

public final class SearchScreen extends ViewDelegate<SearchScreen.SearchController> {

   public SearchListener panel;

   public SearchScreen(SearchController target) {
      super(target);
      // The row handlers cast the panel's callback to SearchPanelCallback to reach this screen's
      // panel field, so the callback is set here at construction.
      SearchPanelCallback panelObserver = new SearchPanelCallback(this);
      target.setCallback(panelObserver);
   }

   public static final class SearchPanelCallback implements SearchController.SearchObserver {
      public final SearchScreen owner;

      public SearchPanelCallback(SearchScreen owner) {
         this.owner = owner;
      }
   }

   public abstract static class SearchController extends ViewDelegate.ChildLookup {
      /**
       * Cache key for the search controller; its resolver is a PermissionsScreenFactory.
       */
      public static final Resolvers.Lookup.TypeKey panelFactory = new Resolvers.Lookup.TypeKey() {
         @Override
         public Resolvers.Resolver createResolver() {
            return new PermissionsScreenFactory();
         }
      };

      public SearchController(Resolvers.Cache cache) {
         super(cache);
      }
      public abstract void setCallback(SearchPanelCallback callback);
      public interface SearchObserver { }
      public abstract void bindSession(ManagerSet session, UserId currentUser);
      public abstract void setSearchType(UserId.UserType searchType);

      public abstract void setQuery(String query);
   }

   /**
    * Concrete search controller that owns every widget of the panel and always builds on the
    * shared resolver cache.
    */
   public static final class SearchPanel extends SearchController {
      public CharSequence query;
      public UserId.UserType searchType;
      public SearchController.SearchObserver callback;
      public ManagerSet context;
      public final WeightedLinearLayout root;
      public final Dropdown peerButton;
      public final Dropdown clanButton;
      public final Dropdown2 regionList;
      public final TextArea nameField;

      public final MemberListScreen resultsAdapter;
      public final FlingScroller resultsView;
      public final PlainText statusView;

      public SearchPanel() {
         super(Resolvers.sharedCache);
         // Vertical box with a gap of 4 that holds every part of the panel, in the order added
         // below.
         root = Layouts.verticalBoxWithGap(4);
         StyleParser nameStyle = resolveType();
         // Focusing the text area selects all of its text, so typing replaces the previous entry.
         nameField = new TextArea(app.city.ConstantNames.newList(nameStyle, nameStyle)) {
            @Override
            public void setFocused(boolean focused) {
               super.setFocused(focused);
               if (focused) {
                  SearchScreen.SearchPanel.this.nameField.selectAll();
               }
            }
         };
         nameField.setCompositionText(Translations.translate("EnterSearch[i18n]: Enter search") + "...");

         nameField.listener = new TextField.KeyActionAdapter() {
            @Override
            public void onActivate() {
               // Activating the field searches with the searchType field, which stays null until
               // setSearchType runs; the buttons pass a fixed type instead.
               SearchScreen.SearchPanel.this.runSearch(searchType);
            }
         };

         peerButton = new Dropdown(resolveType().createLabelWidget(),
            Translations.translate("FindUser[i18n]: Find User"), null);
         // Each button runs its search when its toggle deactivates, passing PEER or CLAN
         // explicitly.
         peerButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
               runSearch(UserId.UserType.PEER);
            }
         };
         clanButton = new Dropdown(resolveType().createLabelWidget(),
            Translations.translate("FindClan[i18n]: Find Clan"), null);
         clanButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
               runSearch(UserId.UserType.CLAN);
            }
         };
         StyleParser regionStyle = resolveType();
         // The capacity is one more than the country count to make room for the leading everywhere
         // entry; with 3 countries, the list holds 4 items at indices 0 to 3.
         regionList =  new Dropdown2(app.city.ConstantNames.newSet(regionStyle, regionStyle),
            null, Country.VALUES.length + 1);
         regionList.addItemWithIcons(Translations.translate("everywhere[i18n]: everywhere"), null, null);
         regionList.setSelectedIndex(0);
         // Countries are added in Country.VALUES order after the everywhere entry, and runSearch
         // relies on that order.
         for(int i = 0; i < Country.VALUES.length; i++)
            regionList.addItemWithIcons(Translations.translate(Country.VALUES[i].getName()), null, null);
         // The controller of the results adapter is resolved through this panel's lookup by the
         // member type key.
         resultsAdapter = new MemberListScreen((MemberListScreen.MemberListControllerBase)resolve(MemberListScreen.MemberListControllerBase.memberType));
         resultsAdapter.host = new MemberListScreen.MemberListHost() {
            @Override
            public void onRowSelected(UserId user) {
                  // The profile opens with the panel's bound context, so bindSession must have run
                  // before a row is selected.
                  ProfileDialog screenContext = ProfileDialog.showProfile(context, user);
                  screenContext.closeListener = new ProfileDialog.Listener() {
                     @Override
                     public void onClose() {
                        // The search window closes only when the screen's panel listener is set;
                        // that listener must be a SearchUtilityCallback.
                        SearchListener searchCallback = ((SearchPanelCallback)callback).owner.panel;
                        if(searchCallback != null)
                           ((SearchUtilityCallback)searchCallback).owner.closeWindow();
                     }
                  };
            }

            @Override
            public void onRowRemoved(UserId target) {
               // Nothing is sent when the screen's panel listener or the search window callback
               // found through it is null.
               SearchListener searchCallback = ((SearchPanelCallback)callback).owner.panel;
               if(searchCallback != null) {
                  SearchUtilityWindow.SearchCallback searchWindowCallback =
                     ((RoleFormHolder)((SearchUtilityCallback)searchCallback).owner.listener).owner.listener;
                  if(searchWindowCallback != null) {
                        JoinDialogListener joinListener = (JoinDialogListener)searchWindowCallback;
                        ErrorDialogs.LabelPanel progressDialog = ErrorDialogs.showPleaseWait(
                           Translations.translate("joining[i18n]: joining") + "...", false);
                        // The user manager and the principal come from the join listener's clan
                        // session, not from this panel's context.
                        UserManager users =
                           ((ManagerSetImpl)joinListener.outer.content.clanSession).network.userManager;
                        JoinRequestCallback joinCallback = new JoinRequestCallback(joinListener, progressDialog);
                        UserId currentUser = ((ManagerSetImpl)joinListener.outer.content.clanSession)
                           .network.userManager.getPrincipal();
                        ((SessionListener)users.getService()).onTransfer(joinCallback, target, currentUser);
                  }
               }
            }
         };
         StyleParser scrollStyle = resolveType();
         resultsView = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollStyle, scrollStyle), resultsAdapter);
         StyleParser statusStyle = resolveType();
         statusView = new PlainText(app.util.CommonUtils.createThird(statusStyle, statusStyle), null);
         // The status text starts hidden; runSearch swaps it with the results view, and
         // MemberLoadCallback swaps them back.
         statusView.setVisibility(VisibilityState.INVISIBLE_GONE);

         // Top area: a tinted vertical box with the name field beside the region list, and the two
         // search buttons beside each other below it.
         root.addLastChild(Layouts.tinted(new Layouts.VerticalSpannedBox("..",new Widget[] {
               new Layouts.HorizontalSpannedBox("--", new Widget[] { nameField, regionList }),
               new Layouts.HorizontalSpannedBox("--", new Widget[] { peerButton, clanButton })
         })), false);
         StyleParser toolBarStyle = resolveType();
         root.addLastChild(new ToolBar(app.city.ConstantNames.newQueue(toolBarStyle, toolBarStyle),
            Orientation.HORIZONTAL), false);
         root.addLastChild(Layouts.spacerHeight(1), false);
         // Only the results scroller and the status text are added with true, and only one of them
         // is visible at a time.
         root.addLastChild(resultsView, true);
         root.addLastChild(statusView, true);
      }
      /**
       * Both buttons are first reset to visible and enabled. With a query set, the button for the
       * other type is removed, and a null searchType counts as not CLAN, so Find Clan is hidden.
       * Without a query, the current type's button is highlighted instead.
       */
      private void refreshButtons() {
         peerButton.setVisibility(VisibilityState.VISIBLE);
         peerButton.setEnabledState(EnabledState.ENABLED);
         clanButton.setVisibility(VisibilityState.VISIBLE);
         clanButton.setEnabledState(EnabledState.ENABLED);
         if(query != null) {
            if(searchType != UserId.UserType.CLAN)
               clanButton.setVisibility(VisibilityState.INVISIBLE_GONE);
            else
               peerButton.setVisibility(VisibilityState.INVISIBLE_GONE);
         }else{
            if(searchType != UserId.UserType.CLAN)
               peerButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
            else
               clanButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
         }
      }

      @Override
      public void setSearchType(UserId.UserType searchType) {
         // The button state depends on both searchType and query, so each setter refreshes it.
         this.searchType = searchType;
         refreshButtons();
      }
      @Override
      public void setQuery(String query) {
         this.query = query;
         refreshButtons();
      }

      private void runSearch(UserId.UserType userType) {
         resultsView.setVisibility(VisibilityState.INVISIBLE_GONE);
         statusView.setVisibility(VisibilityState.VISIBLE);
         SessionRequest request = new SessionRequest();
         request.sortOrder = SessionRequest.SortOrder.TIME;
         request.archived = true;
         request.filter = null;
         request.paging = null;
         request.startTime = null;
         request.endTime = null;
         request.createdAt = null;
         request.updatedAt = null;
         request.deletedAt = null;
         request.extra = null;
         request.meta = null;
         request.sessionInfo = userType;
         // An empty name field sends "*"; otherwise the field's text is sent as it is.
         request.deviceId = nameField.getText().length() > 0 ? nameField.getText().toString() : "*";
         // Index 0 is "everywhere". An index above 0 maps to Country.VALUES[index - 1], so index 1
         // gives VALUES[0].
         request.meta = regionList.selectedIndex > 0 ? Country.VALUES[regionList.selectedIndex - 1] : null;
         request.sortOrder = SessionRequest.SortOrder.TIME;
         // These later assignments decide the values sent, so archived goes out as false,
         // replacing the true set above.
         request.archived = false;
         UserManager network = ((ManagerSetImpl)context).network.userManager;
         // The reply goes to a SearchResultsCallback over this panel and the searched type;
         // MemberLoadCallback later reads the panel back from it.
         SearchResultsCallback callback = new SearchResultsCallback(this, userType);
         RpcClient service = (RpcClient)network.connection;
         try {
            // command byte and two header values, then the encoded request
            Request.Builder writer = service.newRequest();
            writer.writeByte((byte) 79);
            writer.writeLong(0L);
            writer.writeLong(50L);
            service.newQuerySerializer().write(writer, request);
            writer.writeBoolean(false);
            writer.send(new StreamBatchCallback(service, callback));
         } catch (Exception e) {
            // Any exception while building or sending the request goes to the same callback's
            // onFailure, so failures follow the same path as a failed reply.
            callback.onFailure(e);
         }
      }

      @Override
      public void setCallback(SearchPanelCallback callback) {
         this.callback = callback;
      }

      @Override
      public void bindSession(ManagerSet context, UserId userId) {
         // Only the context is kept; the user id argument is not stored.
         this.context = context;
      }

      @Override
      public ContainerWidget getTarget() {
         // The root box is the widget this controller exposes as its view.
         return root;
      }
   }

   /**
    * Resolvers that extend this report the search controller's key, which ties them to
    * SearchController.panelFactory.
    */
   public abstract static class SearchTypeProvider implements Resolvers.Resolver {
      @Override
      public final Resolvers.Lookup.TypeKey getType() {return SearchController.panelFactory;}
   }

   public interface SearchListener { }

}
