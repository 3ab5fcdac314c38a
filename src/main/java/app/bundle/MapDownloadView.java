/*
 * A list row for one downloadable map, split into a view that holds the bound map data and a
 * presenter that builds the widgets. The view's bind stores the contact and its translated title
 * and subtitle, then forwards to MapDownloadPresenter.bind, which rebuilds the whole row: a
 * thumbnail and rating column, a title and info column, and a right column whose contentPanel is
 * filled by refresh. refresh reads the checkout and store state and picks one control: a download
 * card, an edit button, an installed mark, an unlock toggle or a load button. It runs again on
 * every hover update. Load actions go through checkBrowserLimitAndLoad, which queues a LoadMapTask
 * on the host.
 */
package app.bundle;

import app.account2.StoreProduct;
import app.account3.AccountText;
import app.advice.LabelComponent;
import app.advice.LabelView;
import app.bundle2.BundleBinding;
import app.page.MapData;
import app.chat.rules.ChatWindowRules;
import app.contact3.Contact;
import app.contact3.Download;
import app.contact3.PackUri;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.decor.AlignedWrapper;
import app.decor.BitmapSprite;
import app.decor.PaddingWrapper;
import app.decor.SizedWrapper;
import app.decor.TextLabel;
import app.env.PlatformType;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.format.ByteSizeFormatter;
import graphics.FrameEvent;
import app.image.RenderSurface;
import app.layout.ShadeElement;
import app.layout2.AlignedCell;
import app.layout2.ComponentWrapper;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.LinkText;
import app.menu3.TextElement;
import app.pack.PackManager;
import app.rating.RatedItem;
import app.rating.RatingStats;
import app.render2.RenderProvider;
import app.runtime.AppRegistry;
import app.scroll.PlainInsetLayout;
import app.settings.Checkout;
import app.settings.DefaultShop;
import app.standings.PlayLocator;
import app.time.Session;
import app.ui4.ActionButton;
import app.ui4.CellHost;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import app.widget2.FocusContainer;
import glyphs.GlyphFactory;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.HorizontalPlacement;
import ui.layout.VerticalPlacement;
import ui.rating.RatingPanel;

// ============================================================================
// List entry for a downloadable map.
// ============================================================================
public final class MapDownloadView extends ViewDelegate {

    public MapSelectionListener selectionListener;
    public Contact mapItem;
    public String title;
    public String subtitle;
    /**
     * Raw selected flag from the last bind; the presenter applies it only to how the thumbnail
     * image is built.
     */
    public boolean selected;
    /**
     * Holds the rating stats passed to bind, which may be null; the presenter then shows a spacer
     * in place of the rating panel.
     */
    public RatingStats selection;

    /**
     * The presenter gets a MapHost back to this view and the host before any bind, because refresh and the
     * load paths cast host to ManagerSetImpl and would fail on null.
     */
    public MapDownloadView(BasePresenter presenter, ManagerSet host) {
        super(presenter);
        presenter.setCallback(new MapHost(this));
        presenter.setHost(host);
    }

    /**
     * Every argument is passed on unchanged, and the presenter discards its previous widgets, so
     * calling bind again fully replaces the row's content.
     */
    public final void bind(Contact contact, boolean selected, PlayLocator locator,
                           RatingStats ratingStats, RatedItem rating) {
        this.mapItem = contact;
        this.selected = selected;
        this.selection = ratingStats;
        // The title and subtitle are translated here for the view's own fields; the presenter
        // translates the contact's strings again for its labels.
        this.title = Translations.translate(contact.title);
        this.subtitle = Translations.translate(contact.subtitle);
        ((BasePresenter) delegate).bind(contact, selected, locator, ratingStats, rating);
    }

    // ------------------------------------------------------------------
    // Base presenter factory
    // ------------------------------------------------------------------
    public abstract static class BasePresenterFactory implements Resolvers.Resolver {

        /**
         * Every subclass resolves under the same static key, so DownloadPresenterFactory is the
         * resolver reached through BasePresenter.TYPE.
         */
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return BasePresenter.TYPE;
        }
    }

    // ------------------------------------------------------------------
    // Abstract base presenter with its own type key
    // ------------------------------------------------------------------
    public abstract static class BasePresenter extends ViewDelegate.ChildLookup {

        /**
         * A single PresenterType instance shared by all presenters of this row; its createResolver
         * returns a new DownloadPresenterFactory.
         */
        public static final PresenterType TYPE = new PresenterType();

        public BasePresenter(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract void bind(Contact contact, boolean selected,
                                  PlayLocator locator, RatingStats ratingStats, RatedItem rating);

        public abstract void setHost(ManagerSet e2);

        public abstract void setCallback(BasePresenter.PresenterListener callback);

        /**
         * Marker type with no methods; the presenter only stores the callback it is given.
         */
        public interface PresenterListener {
        }
    }

    // ------------------------------------------------------------------
    // Concrete presenter
    // ------------------------------------------------------------------

    public static final class MapDownloadPresenter extends BasePresenter {

        public final RenderProvider provider;
        /**
         * Root widget returned by getTarget. It lives as long as the presenter, and each bind only
         * swaps its child.
         */
        public final PlainInsetLayout frame;
        public Contact mapItem;
        public ManagerSet host;
        public PlayLocator locator;
        /**
         * Slot in the right column that refresh fills. It is recreated on every bind, including
         * the error path, so refresh always has a panel to fill after a bind.
         */
        public AlignedCell contentPanel;
        /**
         * The five fields from here to installedLabel record which control contentPanel currently
         * holds. Each branch of refresh first nulls all five and then sets only its own, so at
         * most one is non-null. A branch rebuilds only when its own field is null, which keeps
         * repeated hover refreshes from recreating the widgets.
         */
        public Dropdown lockPanel;
        public ActionButton editDialog;
        public ActionButton loadDialog;
        public BundleTask mapCard;
        public Layouts.VerticalSpannedBox installedLabel;
        public BasePresenter.PresenterListener callback;

        public MapDownloadPresenter(Resolvers.Cache cache, RenderProvider provider) {
            super(cache);
            this.provider = provider;
            StyleParser style;
            // The same resolved style is passed as both arguments of createFirst to build the
            // frame's shading.
            this.frame = new PlainInsetLayout(CommonUtils.createFirst(style = resolveType(), style)) {
                @Override
                public final void updateHover(FrameEvent c_) {
                    super.updateHover(c_);
                    // Each hover update re-runs refresh, so the control follows checkout changes
                    // such as a download starting or finishing without a new bind.
                    MapDownloadPresenter.this.refresh();
                }
            };
        }

        /**
         * Gate before any load. Browser builds refuse to load while a download is in progress and
         * otherwise keep stored maps under three. Other platforms queue the load directly.
         */
        public static void checkBrowserLimitAndLoad(MapDownloadPresenter presenter, Contact contact) {

            int maxCount;

            int currentCount;
            // Browser builds have no disk storage, so the number of stored maps is limited
            if (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.BROWSER) {
                // A download count of 1 or more shows the warning and returns without queueing
                // anything.
                if (((ManagerSetImpl) presenter.host).checkout.getPriceModel().getDownloadCount() >= 1) {
                    ErrorDialogs.showMessage(MessageType.WARNING, Translations.translate("BrowserLimitation[i18n]: Browser Limitation"),
                            Translations.translate("BrowserLimitationMapDownloadETC[i18n]: Due to browser limitations, the number of maps that can be stored at the same time is limited. It's not us, we are simply trying to limit how much memory the application will use (no disk storage), so your browser keeps working properly.\n" +
                                    "\n" +
                                    "Download the application for {BOLD}desktop{/BOLD} or {BOLD}mobile{/BOLD} devices, which are equipped with a file system (disk storage is possible)."));
                } else {
                    // Because this branch needs a download count below 1, the sum tested below is
                    // mostly the owned count. For example, with 0 downloads and 2 owned maps, 0 +
                    // 2 < 3 and the map loads directly; with 3 owned maps, 0 + 3 >= 3 and the
                    // stored entries are cleared first.
                    maxCount = 3;
                    currentCount = ((ManagerSetImpl) presenter.host).checkout.getOwnedCount();
                    if (((ManagerSetImpl) presenter.host).checkout.getPriceModel().getDownloadCount() + currentCount >= maxCount) {
                        // Clearing and refreshing the checkout comes before enqueueLoad, so the
                        // new task runs against the emptied store.
                        Log2.debug("Map Download: cleaning up memory for extra downloads (WebGL).");
                        ((ManagerSetImpl) presenter.host).checkout.clearEntries();
                        ((ManagerSetImpl) presenter.host).checkout.refresh();
                        presenter.enqueueLoad(contact);
                    } else {
                        presenter.enqueueLoad(contact);
                    }
                }
            } else {
                // Platforms other than the browser have no count limit here.
                presenter.enqueueLoad(contact);
            }
        }

        // ------------------------------------------------------------------
        // Bind
        // ------------------------------------------------------------------
        @Override
        public final void bind(Contact contact, boolean selected, PlayLocator locator,
                               RatingStats ratingStats, RatedItem rating) {
            // mapItem and locator are stored before any widget is built, because refresh, the
            // click listeners and LoadMapTask read them from these fields.
            this.mapItem = contact;
            this.locator = locator;
            // Any exception while building swaps the frame's child for a shaded box with the
            // exception's localized message, so a bad map entry shows an error in place of a
            // broken row.
            try {
                // This snapshot feeds both the author line and the MapInfoView below; it is opened
                // once per bind.
                MapData.MapSnapshot tooltip = ((ManagerSetImpl) host).checkout.openPurchaseFlow(contact);

                WeightedLinearLayout panel2 = Layouts.horizontalBoxGap(8);
                // The new horizontal box with a gap of 8 replaces whatever the frame held, so no
                // widgets from the previous bind survive.
                frame.setChild(panel2);
                // A selected row shows its presence image wrapped by FontFactory.createFreeLabel;
                // an unselected row uses the image as it is.
                RenderSurface mapImage = selected
                        ? FontFactory.createFreeLabel(contact.presenceInfo)
                        : contact.presenceInfo;

                ContainerWidget layout;
                // The column under the thumbnail shows tinted Pending text for a pending map, else
                // a rating panel when stats were given, else an empty spacer.
                if (contact.state == Contact.ContactState.PENDING) {
                    StyleParser font = resolveType();
                    LabelView view = new LabelView<>(font);
                    CharSequence text = MarkupUtils.sanitize("{TINT:ffff510f}Pending!{/TINT}");
                    layout = Layouts.alignCenter(new TextElement(view, text));
                } else if (ratingStats != null) {
                    // isLiked is true only when a rating was passed and the checkout already has
                    // an entry for the rated item's product; a null rating short-circuits the
                    // lookup.
                    boolean isLiked = rating != null &&
                                     ((ManagerSetImpl) host).checkout.findEntryByProduct((PackUri) ratingStats.item) != null;
                    RatingPanel.RatingPanelBase base;
                    RatingPanel ratingPanel = new RatingPanel(
                            base = (RatingPanel.RatingPanelBase) resolve(RatingPanel.RatingPanelBase.TYPE_KEY),
                            ((ManagerSetImpl) this.host).network.packManager.sheetSource);
                    // The resolved base is bound after the RatingPanel is built around it, which
                    // fills the panel with the stats, rating and liked state.
                    base.bind(ratingStats, rating, isLiked);
                    layout = Layouts.alignCenterTop(Layouts.scrollRow(80, ratingPanel));
                } else {
                    layout = Layouts.spacer();
                }

                ContainerWidget[] children;
                // The thumbnail is sized 80 by 80 and wrapped in BorderedFrame, which adds a
                // 3-pixel border on every side.
                SizedWrapper innerContent = new SizedWrapper(80, 80, mapImage);
                ComponentWrapper component = new ComponentWrapper(innerContent);
                children = new ContainerWidget[]{
                        Layouts.alignLeftTop(new BorderedFrame(component)),
                        Layouts.spacerHeight(2), layout, Layouts.spacer()};
                ContainerWidget contentView = new Layouts.VerticalSpannedBox("...-", children);

                // The thumbnail column and the width-3 spacer are added with false; only the title
                // and info column below is added with true.
                panel2.addLastChild(contentView, false);
                panel2.addLastChild(Layouts.spacerWidth(3), false);

                StyleParser font3 = resolveType();
                LabelView view3 = new LabelView<>(font3);
                // The title and subtitle labels translate the contact's strings directly, so they
                // do not depend on the view's fields being set.
                TextElement labelWithPadding = new TextElement(view3, Translations.translate(contact.title));

                StyleParser font4 = resolveType();
                LabelView view4 = new LabelView<>(font4);
                TextElement textSpan = new TextElement(view4, Translations.translate(contact.subtitle));

                contentView = new Layouts.VerticalSpannedBox("....-...", new ContainerWidget[]{
                        labelWithPadding, Layouts.spacerHeight(5), Layouts.dimmedBox(textSpan), Layouts.spacerHeight(5),
                        Layouts.spacer(),
                        Layouts.withPaddingBottom(2, Layouts.alignLeft(AccountText.formatLine(
                                ((ManagerSetImpl) host).network.packManager.settings,
                                tooltip.info.origin, Translations.translate("by[i18n]: by") + ": ", true))),
                        Layouts.spacerHeight(2),
                        new MapInfoView((MapInfoView.InfoPresenter) resolve(MapInfoView.InfoPresenter.TYPE), tooltip)
                });
                panel2.addLastChild(contentView, true);

                StyleParser font5 = resolveType();
                String previewText = Translations.translate("Preview[i18n]: Preview");
                LinkText previewLink = new LinkText(font5.createLabelRenderer(), (CharSequence) previewText, (String) null);
                // The listener captures the contact passed to this bind, not the field, so the
                // preview stays on the map this row was built for. It builds a hashed pack URI
                // from the contact's key and owner, hands it to the shared preview screen, and
                // draws the screen centred on the debug overlay.
                previewLink.listener = new LinkText.LinkListener() {
                    @Override
                    public final void onLinkClicked(String link) {
                        PackManager packManager = ((ManagerSetImpl) MapDownloadPresenter.this.host).network.packManager;
                        PackUri.PackUriWithHash source = new PackUri.PackUriWithHash(contact.key, contact.owner);
                        MapPreviewBase screen = (MapPreviewBase) Resolvers.sharedCache.get(MapPreviewBase.FACTORY);
                        screen.setInputs(packManager, source);
                        FocusContainer board = Layouts.debugOverlay;
                        screen.draw(board, board.width / 2, board.height / 2);
                    }
                };
                // All control fields are cleared because contentPanel is about to be replaced. A
                // stale non-null field would stop refresh from putting any control into the new
                // panel.
                lockPanel = null;
                editDialog = null;
                loadDialog = null;
                mapCard = null;
                installedLabel = null;
                // contentPanel is assigned inside the array, so it exists before refresh runs at
                // the end of this bind.
                ContainerWidget[] children2 = new ContainerWidget[]{
                        contentPanel = Layouts.blankPanel(),
                        Layouts.alignCenter(Layouts.withPadding4(0, 0, 5, 5, Layouts.scrollRow(80,
                                Layouts.alignCenter(Layouts.verticalScrollOfWidget(previewLink))))),
                };
                panel2.addLastChild(new Layouts.VerticalSpannedBox("-.", children2), false);
                // The first refresh fills the new contentPanel with the control for the current
                // state.
                refresh();
            } catch (Exception exception) {
                StyleParser font = resolveType();
                ShadeElement shadeBox = CommonUtils.createFirst(font, font);
                StyleParser font2 = resolveType();
                LabelView view = CommonUtils.createSecond(font2, font2);
                TextElement box = new TextElement(view, exception.getLocalizedMessage());
                frame.setChild(new PlainInsetLayout(shadeBox, box));
                contentPanel = Layouts.blankPanel();
            }
        }

        public final void enqueueLoad(Contact contact) {
            if (AppRegistry.ResourceAccess.getRootLayer() != null) {
                StoreProduct.ProductRef premiumOffer = DefaultShop.unlockPremium;
            }
            ManagerSet manager = host;
            // Each call queues a new task bound to this presenter; LoadMapTask picks the request
            // path when it runs.
            LoadMapTask task = new LoadMapTask(this, contact);
            ((ManagerSetImpl) manager).enqueue(task, true);
        }

        // ------------------------------------------------------------------
        // Shows the control that matches the map's download state
        // ------------------------------------------------------------------
        public final void refresh() {
            // Without a host there is no checkout, and refresh leaves contentPanel unchanged.
            Checkout checkout = host != null ? ((ManagerSetImpl) this.host).checkout : null;
            if (checkout != null) {
                // An active download for the map takes precedence over every other state and shows
                // a BundleTask card for that download.
                Download bundle = checkout.getPriceModel().findDownload(mapItem);
                if (bundle != null) {
                    if (mapCard == null) {
                        lockPanel = null;
                        editDialog = null;
                        loadDialog = null;
                        mapCard = null;
                        installedLabel = null;
                        mapCard = new BundleTask(bundle);
                        contentPanel.setChild(new CellHost((CellHost.CellHostType) resolve(CellHost.CellHostType.TYPE),
                                Layouts.alignCenterTop(Layouts.sized(72, 72,
                                        Layouts.alignCenter(mapCard))), 0x20000000));
                    }
                } else if (mapItem != null) {
                    // Pending maps only look up an existing entry by product, and may end up with
                    // none. Other maps find or create an entry for the key, and fall back to
                    // creating one with the bound locator if that returns null.
                    BundleBinding binding;
                    if (mapItem.state == Contact.ContactState.PENDING) {
                        binding = checkout.findEntryByProduct(mapItem.key);
                    } else if (checkout.findOrCreateEntry(mapItem.key) != null) {
                        binding = checkout.findOrCreateEntry(mapItem.key);
                    } else {
                        binding = checkout.createEntry(mapItem.key, locator);
                    }
                    // An entry counts as this map only when its owner matches and both timestamps
                    // agree. A null on either side counts as agreeing; for example, an entry with
                    // no creation time still matches a map that has a start time.
                    if (binding != null && mapItem.owner.sameAs(binding.entry.getOwner())) {
                        Session entryStart = binding.entry.getCreatedAt();
                        Session entryEnd = binding.entry.getUpdatedAt();
                        boolean startMatches = entryStart == null || mapItem.startTime == null || entryStart.sameAs(mapItem.startTime);
                        boolean endMatches = entryEnd == null || mapItem.endTime == null || entryEnd.sameAs(mapItem.endTime);
                        if (startMatches && endMatches) {
                            // A matched pending map gets an edit button whose
                            // ConfirmDownloadListener opens the bundle action popup. The early
                            // return keeps the later branches from replacing it.
                            if (mapItem.state == Contact.ContactState.PENDING) {
                                if (editDialog == null) {
                                    lockPanel = null;
                                    editDialog = null;
                                    loadDialog = null;
                                    mapCard = null;
                                    installedLabel = null;
                                    editDialog = new ActionButton(ActionButton.Mode.EDIT);
                                    editDialog.listener = new ConfirmDownloadListener(this, binding);
                                    contentPanel.setChild(new CellHost((CellHost.CellHostType) resolve(CellHost.CellHostType.TYPE),
                                            Layouts.alignCenterTop(Layouts.sized(72, 72,
                                                    Layouts.alignCenter(editDialog))), 0x20000000));
                                }
                                return;
                            }
                            // When the pack manager's settings pass canSendFlagged, a matched map
                            // gets an edit button that opens the shared admin page bound to the
                            // current map. It shares the editDialog field with the pending branch,
                            // so switching between those two states keeps the existing button.
                            if (ChatWindowRules.canSendFlagged(((ManagerSetImpl) this.host).network.packManager.settings, false)) {
                                if (editDialog == null) {
                                    lockPanel = null;
                                    editDialog = null;
                                    loadDialog = null;
                                    mapCard = null;
                                    installedLabel = null;
                                    editDialog = new ActionButton(ActionButton.Mode.EDIT);
                                    editDialog.listener = new ActionButton.Listener() {
                                        @Override
                                        public final void onClick() {
                                            PackManager pm = ((ManagerSetImpl) MapDownloadPresenter.this.host).network.packManager;
                                            Contact ac = MapDownloadPresenter.this.mapItem;
                                            AdminPageBase screen = (AdminPageBase) Resolvers.sharedCache.get(AdminPageBase.TYPE);
                                            screen.setListener(pm);
                                            screen.bind(ac);
                                            FocusContainer board = Layouts.debugOverlay;
                                            screen.draw(board, board.width / 2, board.height / 2);
                                        }
                                    };
                                    contentPanel.setChild(new CellHost((CellHost.CellHostType) resolve(CellHost.CellHostType.TYPE),
                                            Layouts.alignCenterTop(Layouts.sized(72, 72,
                                                    Layouts.alignCenter(editDialog))), 0x20000000));
                                }
                                return;
                            }
                            // Any other matched map shows a check mark above a dimmed installed
                            // label.
                            if (installedLabel == null) {
                                lockPanel = null;
                                editDialog = null;
                                loadDialog = null;
                                mapCard = null;
                                installedLabel = null;
                                ContainerWidget[] items = new ContainerWidget[3];
                                BitmapSprite sProps = new BitmapSprite(
                                        GlyphFactory.createGlyph('✓', 24.0f, 24.0f), -1325400065);
                                items[0] = Layouts.alignCenterTop(new ComponentWrapper(sProps));
                                items[1] = Layouts.spacerSized(0, 5);
                                StyleParser font = resolveType();
                                LabelComponent labelStyle = androidx.activity.result.ScreenHelpers.createLabelComponent(font, font);
                                BoundTextElement item = new BoundTextElement(labelStyle,
                                        Translations.translate("installed[i18n]: installed"));
                                items[2] = Layouts.dimmedBox(Layouts.alignCenterTop(item));
                                installedLabel = new Layouts.VerticalSpannedBox("...", items);
                                contentPanel.setChild(new CellHost((CellHost.CellHostType) resolve(CellHost.CellHostType.TYPE),
                                        Layouts.alignCenterTop(Layouts.sized(72, 72,
                                                Layouts.alignCenter(installedLabel))), 0x20000000));
                            }
                            return;
                        }
                    }
                    // This point is reached when no entry matched. A map the store wants bought,
                    // with no locator to charge against, gets an unlock toggle; every other map
                    // gets a load button.
                    if (((ManagerSetImpl) host).store.queryPurchaseOnce(mapItem) != null && locator == null) {
                        if (lockPanel == null) {
                            lockPanel = null;
                            editDialog = null;
                            loadDialog = null;
                            mapCard = null;
                            installedLabel = null;
                            StyleParser fontShield = resolveType();
                            lockPanel = new Dropdown(fontShield.createLabelWidget(), null, null);
                            lockPanel.listener = new Dropdown.ToggleAdapter() {
                                @Override
                                public final void onDeactivate() {
                                    // Deactivating the toggle runs the same browser-limit gate as
                                    // the load button, and LoadMapTask then opens the purchase
                                    // screen because the locator is null.
                                    MapDownloadPresenter.checkBrowserLimitAndLoad(MapDownloadPresenter.this, MapDownloadPresenter.this.mapItem);
                                }
                            };
                            // The two icon layers come from the render provider's suppliers, each
                            // offset by 14 through FontFactory.createOffset.
                            RenderProvider provider = MapDownloadPresenter.this.provider;
                            // Build shadow pattern
                            PaddingWrapper shadow = FontFactory.createOffset(14,
                                    (RenderSurface) provider.executorSupplier);
                            PaddingWrapper fill = FontFactory.createOffset(14,
                                    (RenderSurface) provider.decoderSupplier);
                            TextLabel bigShadow = new TextLabel(
                                    ((StyleParser) UiProvider.Holder.instance).getSmallCapSize(),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("unlock[i18n]: unlock", new StringBuilder(), "..."),
                            -8355712);
                            TextLabel mainText = new TextLabel(
                                    ((StyleParser) UiProvider.Holder.instance).getSmallCapSize(),
                                    androidx.activity.result.ScreenHelpers.appendTranslation("unlock[i18n]: unlock", new StringBuilder(), "..."),
                            -6250336);

                            RenderSurface topShadow = new AlignedWrapper(fill,
                                    HorizontalPlacement.CENTER, VerticalPlacement.TOP);
                            RenderSurface bottomText = new AlignedWrapper(mainText,
                                    HorizontalPlacement.CENTER, VerticalPlacement.BOTTOM);
                            // setAllIcons runs first and setIcon for NORM runs after it, so the
                            // normal state keeps its own pair and is not overwritten by the shared
                            // one.
                            lockPanel.setAllIcons(FontFactory.chain(topShadow, bottomText));
                            RenderSurface topShadow_ = new AlignedWrapper(shadow,
                                    HorizontalPlacement.CENTER, VerticalPlacement.TOP);
                            RenderSurface bottomText_ = new AlignedWrapper(bigShadow,
                                    HorizontalPlacement.CENTER, VerticalPlacement.BOTTOM);
                            lockPanel.setIcon(Dropdown.ToggleState.NORM,
                                    FontFactory.chain(topShadow_, bottomText_));
                            // Unlike the other controls, the toggle is placed at 80 by 80
                            // directly, without a CellHost background.
                            contentPanel.setChild(Layouts.alignFillXTop(Layouts.sized(80, 80, lockPanel)));
                        }
                    } else if (loadDialog == null) {
                        lockPanel = null;
                        editDialog = null;
                        loadDialog = null;
                        mapCard = null;
                        installedLabel = null;
                        // A null binding gives a plain load button; an entry that exists but
                        // failed the owner or time check gives the load-again mode.
                        if (binding == null) {
                            loadDialog = new ActionButton(ActionButton.Mode.LOAD);
                        } else {
                            loadDialog = new ActionButton(ActionButton.Mode.LOAD_AGAIN);
                        }
                        loadDialog.listener = new ActionButton.Listener() {
                            @Override
                            public final void onClick() {
                                MapDownloadPresenter.checkBrowserLimitAndLoad(MapDownloadPresenter.this, MapDownloadPresenter.this.mapItem);
                            }
                        };
                        ContainerWidget[] items = new ContainerWidget[3];
                        items[0] = Layouts.alignCenter(Layouts.sized(72, 72, Layouts.alignCenter(loadDialog)));
                        items[1] = Layouts.spacer();
                        StyleParser font = resolveType();
                        LabelComponent labelStyle = androidx.activity.result.ScreenHelpers.createLabelComponent(font, font);
                        // The size label formats the map's stamp value in whole binary units.
                        String size = ByteSizeFormatter.BINARY.formatWhole(mapItem.stamp);
                        // The negative top padding pulls the size label up toward the button above
                        // it.
                        items[2] = Layouts.alignCenter(Layouts.withPaddingTop(-8,
                                Layouts.dimmedBox(new BoundTextElement(labelStyle, size))));
                        contentPanel.setChild(new CellHost((CellHost.CellHostType) resolve(CellHost.CellHostType.TYPE),
                                new Layouts.VerticalSpannedBox(".-.", items), 0x20000000));
                    }
                }
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            // The frame is returned, not the current inner box, so callers hold a widget that
            // stays valid across rebinds.
            return frame;
        }

        @Override
        public final void setCallback(BasePresenter.PresenterListener callback) {
            this.callback = callback;
        }

        @Override
        public final void setHost(ManagerSet e2) {
            this.host = e2;
        }
    }

    /**
     * Selection callback type with separate methods for selecting and deselecting a checkout
     * binding; the view only stores an instance in selectionListener.
     */
    public interface MapSelectionListener {

        void onSelected(BundleBinding binding);

        void onDeselected(BundleBinding binding);
    }
}
