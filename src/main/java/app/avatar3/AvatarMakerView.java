/*
 * Builds the avatar maker window: a vertical content box with a header row (caption and make
 * button) and a separator. Below them a spinner shows while loading, replaced by a scrolling
 * preview list once data arrives. setSession shows the header only to root-mode accounts, resets
 * the preview, and sends two requests, one for the avatar list and one for per-avatar counts, as
 * children of one loader group. When the group finishes, each avatar is added to the preview with
 * its count. The make button sends a create request and appends the saved avatar with a count of
 * 0.
 */
package app.avatar3;

import account.AccountMode;
import app.util.CommonUtils;
import app.render4.VoidCallback;
import app.avatar2.RankedUser;
import app.avatar2.ImageRef;
import app.idol.IdolClient;
import app.network.CachingManager;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.ui4.ActionButton;
import app.ids.IdCache;
import app.ids.BoundedBuffer;
import ui.menu.TextMenu;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import ui.layout.Orientation;
import app.city.ConstantNames;
import app.layout2.WeightedLinearLayout;
import app.rpc.client.RpcClient;
import q2.Request;
import app.sort.ItemsRequest;
import app.sort.ItemsHandler;
import app.sort.PageListHandler;
import app.scroll.FlingScroller;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ui9.VisibilityState;
import markup.Translations;
import app.font.StyleParser;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.layout3.Element;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import indicators.Spinner;
import app.messaging.MessagingService;

public final class AvatarMakerView extends AvatarMakerModel {
    public ManagerSet session;
    public final WeightedLinearLayout content = Layouts.verticalBoxWithGap(4);
    public final WeightedLinearLayout header = Layouts.verticalBoxWithGap(4);
    public final Spinner spinner;
    public final PreviewView preview;
    public final FlingScroller scroll;
    public final TextMenu window;

    public AvatarMakerView(Resolvers.Cache cache) {
        super(cache);
        // The header is the first child, so the spinner and scroll pane, added later with
        // addLastChild, sit below it.
        content.addLastChild(header, false);
        ActionButton makeButton = new ActionButton((ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.MAKE);
        makeButton.listener = new ActionButton.Listener() {
            @Override
            public final void onClick() {
                // A newly saved avatar is appended to the preview with a count of 0.
                SaveRequest.Listener onCreated = new SaveRequest.Listener() {
                    @Override
                    public final void onSaved(RankedUser avatar) {
                        ((PreviewView.PreviewModel) AvatarMakerView.this.preview.delegate).addAvatar(avatar, 0L);
                    }
                };
                // The session is read at click time, so setSession must have run first; with a
                // null session the network field access throws.
                ManagerSet current = AvatarMakerView.this.session;
                ErrorDialogs.LabelPanel progress = androidx.activity.result.ScreenHelpers.showPleaseWait("creating[i18n]: creating", new StringBuilder(), "...",
                        false);
                CachingManager services = ((ManagerSetImpl) current).network.client;
                CreateItemCallback task = new CreateItemCallback(progress, current, onCreated);
                ((MessagingService) services.delegate).listMessages(task);
            }
        };
        StyleParser labelTheme;
        ContainerWidget[] headerItems = {Layouts.spacer(),
                Layouts.fill(Layouts.verticalScrollOfWidget(new TextElement(CommonUtils.createSecond(labelTheme = resolveType(), labelTheme),
                androidx.activity.result.ScreenHelpers.appendTranslation("AddAvatar[i18n]: Add Avatar", new StringBuilder(), ":")))), makeButton};
        header.addLastChild(Layouts.alignFillXTop(Layouts.withPadding(24, new Layouts.HorizontalSpannedBox("-..", headerItems))), false);
        StyleParser separatorTheme;
        header.addLastChild(new ToolBar(ConstantNames.newQueue(separatorTheme = resolveType(), separatorTheme), Orientation.HORIZONTAL), false);
        StyleParser spinnerTheme;
        spinner = new Spinner(CommonUtils.createSecond(spinnerTheme = resolveType(), spinnerTheme), null);
        preview = new PreviewView((PreviewView.PreviewModel) resolve(PreviewView.PreviewModel.TYPE));
        StyleParser scrollTheme;
        scroll = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollTheme = resolveType(), scrollTheme), preview);
        StyleParser windowTheme;
        window = new TextMenu(CommonUtils.createFourth(windowTheme = resolveType(), windowTheme), null, null, null);
        window.title = Translations.translate("AvatarMakers[i18n]: Avatar Makers");
        window.setContentView(Layouts.fixedWidthCell(500, 800, content));
    }

    @Override
    public final void setSession(ManagerSet session) {
        this.session = session;
        ContainerWidget headerWidget = header;
        ManagerSetImpl sessionImpl = (ManagerSetImpl) session;
        // Only accounts whose login mode is ENABLED_ROOT see the header, and with it the make
        // button; every other mode gets INVISIBLE_GONE.
        headerWidget.setVisibility(sessionImpl.network.userManager.loginUser.mode == AccountMode.ENABLED_ROOT ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        ViewDelegate previewDelegate = preview;
        ((PreviewView.PreviewModel) previewDelegate.delegate).setSession(session);
        ((PreviewView.PreviewModel) previewDelegate.delegate).clear();
        WeightedLinearLayout box = content;
        // The scroll pane is swapped for the spinner while loading; the containsChild check keeps
        // a repeated setSession from adding the spinner twice.
        box.removeChild(scroll);
        Spinner spinner = this.spinner;
        if (!box.containsChild(spinner)) {
            box.addLastChild(spinner, true);
        }
        // Each slot receives one request's result through its child callback; the done callback
        // reads both slots, so it relies on the group finishing only after both children.
        Loader.SlotHolder avatarsSlot = new Loader.SlotHolder<>();
        Loader.SlotHolder statsSlot = new Loader.SlotHolder<>();
        Loader.RootLoader group = Loader.RootLoader.createRoot();
        IdolClient client = sessionImpl.network.client;
        ValueLoadCallback avatarsReceiver = group.spawnChild(avatarsSlot);
        ItemsRequest listClient = (ItemsRequest) client.codec;
        // If building or sending throws, the error goes to the same child callback, so it reaches
        // the group like a failed response.
        try {
            Request.Builder request = listClient.newRequest();
            request.writeByte((byte) 20);
            request.send(new ItemsHandler(listClient, avatarsReceiver));
        } catch (Exception e2) {
            avatarsReceiver.onFailure(e2);
        }
        ValueLoadCallback statsReceiver = group.spawnChild(statsSlot);
        // The stats request uses the same codec, typed as RpcClient, but a PageListHandler handles
        // its reply.
        RpcClient statsClient = (ItemsRequest) client.codec;
        try {
            Request.Builder request = statsClient.newRequest();
            request.writeByte((byte) 10);
            request.send(new PageListHandler(statsReceiver));
        } catch (Exception e2) {
            statsReceiver.onFailure(e2);
        }
        group.attachCallDone(new VoidCallback() {
            @Override
            public final void onFailure(Exception error) {
                // On a failure the whole window is hidden and the error shown in a popup.
                AvatarMakerView.this.window.hide();
                ErrorDialogs.showErrorPopup(error, null);
            }

            @Override
            public final void onSuccess() {
                AvatarMakerView view = AvatarMakerView.this;
                // The reverse of the swap in setSession, guarded the same way against adding the
                // pane twice.
                view.content.removeChild(view.spinner);
                WeightedLinearLayout target = view.content;
                FlingScroller pane = view.scroll;
                if (!target.containsChild(pane)) {
                    target.addLastChild(pane, true);
                }
                int i1 = 0;
                // Walks the avatar list in order, looking up each avatar's count in the stats
                // buffer by its key; the index is widened to long because the cache is read by a
                // long index. Example: with three avatars, indexes 0, 1 and 2 are added and the
                // loop returns at 3.
                while (true) {
                    long index = i1;
                    IdCache avatars = (IdCache) avatarsSlot.value;
                    if (index >= avatars.list.size) {
                        return;
                    }
                    RankedUser avatar = (RankedUser) avatars.get(index);
                    BoundedBuffer stats = (BoundedBuffer) statsSlot.value;
                    ImageRef id = avatar.key;
                    long stat = stats.buffer.getCount(id);
                    ((PreviewView.PreviewModel) view.preview.delegate).addAvatar(avatar, stat);
                    i1++;
                }
            }
        });
    }

    @Override
    public final void draw(Widget stage, int x, int y) {
        // Only the window is drawn; x and y are not passed on.
        stage.drawSelf(window);
    }
}
