/*
 * Builds the awards page inside a titled menu and fills it from the server. The constructor lays
 * out an action bar with an add button above a slot that shows either an empty label or a scroller
 * over an AwardsScreen. bindPresenter must run before the add button is clicked, because the click
 * handler reads the stored presenter. Each bind clears the list, fetches the item list through the
 * mark loader and, on success, adds one row per entry; a newly created award is added through the
 * same showEditor path.
 */
package app.awards;

import account.AccountMode;
import achievements.AchievementProgress;
import app.city.ConstantNames;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.ids.IdCache;
import app.layout2.WeightedLinearLayout;
import app.loader.ValueLoadCallback;
import app.loader.Loader;
import app.menu3.PlainText;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.network.CachingManager;
import app.render4.VoidCallback;
import app.session2.SessionApi;
import app.rpc.client.RpcClient;
import app.scroll.FlingScroller;
import app.ui4.ActionButton;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.widget2.ContainerWidget;
import app.widget2.Widget;
import game.mark.MarkLoader;
import markup.Translations;
import ui.layout.Orientation;
import ui.menu.TextMenu;

public final class AwardsView extends AwardsViewBase {

    public final PlainText emptyLabel;
    public final FlingScroller awardsPanel;
    public final AwardsScreen awardsScreen;
    public final WeightedLinearLayout content;
    public final TextMenu view;
    public ManagerSet presenter;
    public final WeightedLinearLayout actionBar;

    public AwardsView(Cache cache) {
        super(cache);
        // The action bar is added first, so the empty label or scroller added later always sits
        // below it.
        content = Layouts.verticalBoxWithGap(4);
        actionBar = Layouts.verticalBoxWithGap(4);
        content.addLastChild(actionBar, false);
        // The add button takes its look from this view's cache and uses the MAKE mode.
        final ActionButton addBtn = new ActionButton((ActionButton.ButtonFactory) resolve(ActionButton.ButtonFactory.TYPE), ActionButton.Mode.MAKE);
        addBtn.listener = new ActionButton.Listener() {

            @Override
            public final void onClick() {
                // The new progress is shown as one more row on the awards page, after any rows
                // already loaded.
                AwardForm.ResultListener resultlistener = new AwardForm.ResultListener() {

                    @Override
                    public final void onResult(AchievementProgress achievementprogress) {
                        ((AwardsScreen.AwardsPageBase) AwardsView.this.awardsScreen.delegate).showEditor(achievementprogress);
                    }
                };
                // The presenter is read at click time, so it must already be bound and be a
                // ManagerSetImpl, or the cast below throws.
                ManagerSet set = presenter;
                // The please-wait notice is handed to SaveCallback together with the presenter and
                // the result listener.
                ErrorDialogs.LabelPanel notice = androidx.activity.result.ScreenHelpers.showPleaseWait("creating[i18n]: creating", new StringBuilder(), "...", false);
                // The create request goes through this loader's delegate, cast to SessionApi.
                CachingManager manager = ((ManagerSetImpl) set).network.markLoader;
                SaveCallback savecallback = new SaveCallback(notice, set, resultlistener);
                AchievementProgress.AchievementCategory category = AchievementProgress.AchievementCategory.WORTH;
                ((SessionApi) manager.delegate).requestDefault(savecallback);
            }
        };
        StyleParser addLabelStyle;
        // First line of the bar: a spacer, then a dimmed left-aligned translated label, then the
        // add button, padded 24 on the right and tinted.
        actionBar.addLastChild(Layouts.tinted(Layouts.withPaddingRight(24, new Layouts.HorizontalSpannedBox("-..", new ContainerWidget[]
                {
                        Layouts.spacer(), Layouts.dimmedBox(Layouts.alignLeft(new TextElement(CommonUtils.createSecond(addLabelStyle = resolveType(), addLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation("AddAward[i18n]: Add Award", new StringBuilder(), ":")))), addBtn
                }))), false);
        StyleParser toolBarStyle;
        actionBar.addLastChild(new ToolBar(ConstantNames.newQueue(toolBarStyle = resolveType(), toolBarStyle), Orientation.HORIZONTAL), false);
        StyleParser emptyLabelStyle;
        // Shown while no list has loaded; bindPresenter and the load callback swap it with
        // awardsPanel.
        emptyLabel = new PlainText(CommonUtils.createThird(emptyLabelStyle = resolveType(), emptyLabelStyle), null);
        // The page is resolved by AwardsPageBase.factoryType, whose resolver is AwardsFactory.
        awardsScreen = new AwardsScreen((app.awards.AwardsScreen.AwardsPageBase) resolve(app.awards.AwardsScreen.AwardsPageBase.factoryType));
        StyleParser scrollBarStyle;
        awardsPanel = new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(scrollBarStyle = resolveType(), scrollBarStyle), awardsScreen);
        StyleParser menuStyle;
        view = new TextMenu(CommonUtils.createFourth(menuStyle = resolveType(), menuStyle), null, null, null);
        view.title = Translations.translate("Awards[i18n]: Awards");
        // All content is placed in a 500 by 800 fixed cell as the menu's content view.
        view.setContentView(Layouts.fixedWidthCell(500, 800, content));
    }

    @Override
    public final void bindPresenter(final ManagerSet presenter) {
        // Stored first because the add button's handler reads this field.
        this.presenter = presenter;
        ManagerSetImpl managersetimpl = (ManagerSetImpl) presenter;
        // Only a login user in ENABLED_ROOT mode sees the add bar; any other mode hides it with
        // INVISIBLE_GONE.
        actionBar.setVisibility(managersetimpl.network.userManager.loginUser.mode != AccountMode.ENABLED_ROOT ? VisibilityState.INVISIBLE_GONE : VisibilityState.VISIBLE);
        ((AwardsScreen.AwardsPageBase) awardsScreen.delegate).setPresenter(presenter);
        ((AwardsScreen.AwardsPageBase) awardsScreen.delegate).clear();
        // Each bind starts over: the page's rows are cleared and the empty label replaces the
        // scroller until the new load succeeds, so repeated binds do not stack duplicate rows.
        content.removeChild2(awardsPanel);
        // The containsChild check keeps the label from being added twice when bindPresenter runs
        // again.
        if (!content.containsChild(emptyLabel)) {
            content.addLastChild(emptyLabel, true);
        }
        // The child handle spawned from the root loader fills this slot, and the success callback
        // reads the loaded IdCache from it.
        final Loader.SlotHolder slotholder = new Loader.SlotHolder<>();
        Loader.RootLoader rootloader = Loader.RootLoader.createRoot();
        MarkLoader markloader = managersetimpl.network.markLoader;
        // The fetch below asks for the whole id range, from 0 to Long.MAX_VALUE.
        ValueLoadCallback loadhandle = rootloader.spawnChild(slotholder);
        ((RpcClient) markloader.commentList).fetchItemList(loadhandle, 0L, Long.MAX_VALUE, true);
        // Completion of the root load drives the widget changes below.
        rootloader.attachCallDone(new VoidCallback.MainThreadVoidCallback() {

            @Override
            public final void dispatchFailure(Exception exception) {
                // On failure the menu's action is dispatched before the error popup, and the list
                // keeps showing the empty label.
                view.dispatchAction();
                ErrorDialogs.showErrorPopup(exception, null);
            }

            @Override
            public final void dispatchSuccess() {
                // On success the empty label goes and the scroller is added, only if it is not
                // already present.
                content.removeChild2(emptyLabel);
                WeightedLinearLayout weightedlinearlayout = content;
                FlingScroller flingscroller;
                if (!weightedlinearlayout.containsChild(flingscroller = awardsPanel)) {
                    weightedlinearlayout.addLastChild(flingscroller, true);
                }
                // Rows are added in index order from 0 up to the list size; a list of 3 entries
                // gives showEditor calls for 0, 1 and 2, and an empty list gives none.
                int i = 0;
                while (true) {
                    IdCache idcache = (IdCache) slotholder.value;
                    // The size is read from the slot on every pass, and the int index is widened
                    // to long to match IdCache's long keys.
                    if ((long) i >= idcache.list.size) {
                        return;
                    }
                    AchievementProgress achievementprogress = (AchievementProgress) idcache.get((long) i);
                    ((AwardsScreen.AwardsPageBase) awardsScreen.delegate).showEditor(achievementprogress);
                    ++i;
                }
            }

        });
    }

    @Override
    public final void draw(Widget widget, int x, int y) {
        widget.drawSelf(view);
    }

}
