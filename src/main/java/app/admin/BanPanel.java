/*
 * Builds the window that lists banned IPs and IDs and lets a permitted user add new bans.
 * setServer resets the panel, shows a placeholder row and requests the full entry list over RPC;
 * on success the entries are sorted with BanEntryComparator, the placeholder is swapped for the
 * scrolling BanListScreen, and the add toolbar is shown only if ChatWindowRules.canSendFlagged
 * allows it. The add button opens a BanEditorPlugin on a fresh entry and appends the result to the
 * list when it changes. Both paths read the server field, so the editor receives null until
 * setServer has run.
 */
package app.admin;

import account.Notification;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.layout.ScrollBar;
import app.layout2.WeightedLinearLayout;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.render4.Callback;
import app.rpc.client.RpcClient;
import app.scroll.FlingScroller;
import app.session3.MemberListCallback;
import app.session3.UserManager;
import app.time.Session;
import app.ui4.ActionButton;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.city.ConstantNames;
import ui.layout.Orientation;
import ui.menu.TextMenu;

import java.util.Arrays;

public final class BanPanel
        extends BanPanelBase {

    public final TextMenu window;
    public final WeightedLinearLayout toolbar;
    public final FlingScroller banListView;
    public final PlainText addBanRow;
    public final BanListScreen banList;
    /**
     * Content root of the window; holds the toolbar and then either addBanRow while loading or the
     * scroller once entries arrive.
     */
    public final WeightedLinearLayout listPanel = Layouts.verticalBoxWithGap(4);
    public ManagerSet server;

    public BanPanel(Resolvers.Cache registry) {
        super(registry);
        this.toolbar = Layouts.verticalBoxWithGap(4);
        this.listPanel.addLastChild(this.toolbar, false);

        ActionButton button = new ActionButton((ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.MAKE);
        button.listener = new ActionButton.Listener() {
            @Override
            public void onClick() {
                // A saved new entry is appended to the end of the list without re-sorting;
                // onDeleted does nothing here.
                BanEditorPlugin.BanEditorListener wrapper = new BanEditorPlugin.BanEditorListener() {
                    @Override
                    public void onChanged(Notification data) {
                        BanPanel.this.banList.delegate.addEntry(data);
                    }

                    @Override
                    public void onDeleted() {
                    }
                };

                ManagerSet server = BanPanel.this.server;
                // A blank entry with no title, message, url or expiry; sentAt is now, and readAt
                // is a separate Session object holding the same millis.
                Notification data = new Notification(null);
                data.read = false;
                data.title = null;
                data.message = null;
                data.url = null;
                Session created = data.sentAt = Session.current();
                data.readAt = new Session(created.millis);
                data.expiresAt = null;
                data.read = true;
                BanEditorPlugin popup = new BanEditorPlugin(server, data);
                popup.listener = wrapper;
                Layouts.DebugOverlay widget = Layouts.debugOverlay;
                // The editor is shown through the shared debug overlay.
                widget.show(popup);
            }
        };
        StyleParser style = this.resolveType();
        ContainerWidget[] children = {Layouts.spacer(),
                Layouts.dimmedBox(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(style, style), "Add IP & ID Ban:"))),
                button};
        Layouts.HorizontalSpannedBox primary = new Layouts.HorizontalSpannedBox("-..", children);
        this.toolbar.addLastChild(Layouts.tinted(Layouts.withPaddingRight(24, primary)), false);

        StyleParser style2 = this.resolveType();
        ToolBar controls = new ToolBar(ConstantNames.newQueue(style2, style2), Orientation.HORIZONTAL);
        this.toolbar.addLastChild(controls, false);
        StyleParser style5 = this.resolveType();
        // Placeholder row with no text, shown while the list is loading.
        this.addBanRow = new PlainText(CommonUtils.createThird(style5, style5), null);
        this.banList = new BanListScreen((BanListScreen.BanListCallbacks) resolve(BanListScreen.BanListCallbacks.TYPE));

        StyleParser style6 = this.resolveType();
        ScrollBar scrollBars2 = androidx.activity.result.ScreenHelpers.createScrollBar(style6, style6);
        ContainerWidget content = this.banList;
        this.banListView = new FlingScroller(scrollBars2, content);

        StyleParser style7 = this.resolveType();
        this.window = new TextMenu(CommonUtils.createFourth(style7, style7), null, null, null);
        this.window.title = "Banned IPs & IDs";

        ContainerWidget content2 = this.listPanel;
        this.window.setContentView(Layouts.fixedWidthCell(440, 800, content2));
    }

    @Override
    public void setServer(ManagerSet value) {
        this.server = value;
        // Hidden until the permission check in the success callback decides.
        this.toolbar.setVisibility(VisibilityState.INVISIBLE_GONE);
        this.banList.delegate.setManager(value);
        // Rows from a previous server are dropped before the new fetch.
        this.banList.delegate.clear();
        this.listPanel.removeChild2(this.banListView);


        // The containsChild checks here and in the callback keep repeated setServer calls from
        // adding the same child twice.
        if (!this.listPanel.containsChild(this.addBanRow)) {
            this.listPanel.addLastChild(this.addBanRow, true);
        }

        UserManager manager = ((ManagerSetImpl) value).network.userManager;
        final Callback.MainThreadCallback<Notification[]> callback = new Callback.MainThreadCallback<Notification[]>() {
            @Override
            public void dispatchSuccess(Notification[] data) {
                // Sorted in place before rows are added, so the list order follows
                // BanEntryComparator.
                Arrays.sort(data, new BanEntryComparator());
                BanPanel.this.listPanel.removeChild2(BanPanel.this.addBanRow);

                BanPanel handler = BanPanel.this;
                ContainerBase container = handler.toolbar;
                final UserManager users = ((ManagerSetImpl) value).network.userManager;

                // Only users for whom canSendFlagged returns true see the add toolbar.
                if (ChatWindowRules.canSendFlagged(users, false)) {
                    container.setVisibility(VisibilityState.VISIBLE);
                }
                else {
                    container.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                WeightedLinearLayout target = handler.listPanel;
                FlingScroller node = handler.banListView;
                if (!target.containsChild(node)) {
                    target.addLastChild(node, true);
                }

                for (Notification data2 : data) {
                    handler.banList.delegate.addEntry(data2);
                }
            }

            @Override
            public void dispatchFailure(Exception ex) {
                // On failure the window's action is dispatched and the error is shown in a popup.
                BanPanel.this.window.dispatchAction();
                ErrorDialogs.showErrorPopup(ex, null);
            }
        };
        // Requests entries over the full range 0 to Long.MAX_VALUE; MemberListCallback adapts the
        // response to the callback above.
        MemberListCallback response = new MemberListCallback(callback);
        ((RpcClient) manager.gameConnection).fetchItemListNoFlag(response, 0L, Long.MAX_VALUE);
    }

    @Override
    public void draw(Widget parent, int mouseX, int mouseY) {
        parent.drawSelf(this.window);
    }
}
