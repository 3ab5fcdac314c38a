/*
 * Builds and runs an administrator's profile form for one account. The ProfileScreen2 constructor
 * takes a ProfilePresenter from the shared resolver cache, then gives it a ProfileDataHolder
 * listener, the user's ManagerSet and the account data, in that order. ProfileEditor, the concrete
 * presenter, lays out a two-pane form inside a ChoiceMenu with Update and Cancel choices, fills it
 * in bindProfile and paints that menu in draw. Buttons in the second pane start popups or RPC
 * fetches that read the editor's user and profile when pressed; the relations and access popups
 * reach back through the listener to reopen the profile view for another account.
 */
package app.account3;

import account.Account;
import app.util.CommonUtils;
import account.AccountFlags;
import account.AccountMode;
import account.AccountTier;
import account.UserId;
import account.UserSeries;
import app.advice.FilledTextFieldView;
import app.advice.TooltipView;
import app.advice.LabelWidget;
import app.advice.PopupWidget;
import app.cash.CashModule;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.image.ImageSpec;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.image.ByteImage;
import app.image.ImageOptions;
import app.inventory.purchase.InvoicesPage;
import app.inventory.purchase.ProductListCallback;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.HoldControl;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.movie.PictImage;
import app.roster.SubscriptionRecord;
import app.rpc.client.RpcClient;
import app.scroll.FlingScroller;
import app.scroll.PlainInsetLayout;
import app.scroll.SplitStackLayout;
import app.text2.JustifyMode;
import app.ui4.CellHost;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.upload2.ImagePicker;
import app.view2.PainterDelegate;
import app.view2.Resolvers;
import app.widget2.Widget;
import markup.Translations;
import app.util.CommonUtils;
import ui.menu.ChoiceMenu;
import app.city.ConstantNames;

/**
 * Wraps the presenter as a PainterDelegate; the selection callbacks reach this object through the
 * ProfileDataHolder and read its callback field.
 */
public final class ProfileScreen2 extends PainterDelegate {
  
    /**
     * Has no methods; RelationsCallback and IpsCallback cast any non-null value to
     * ProfileRefreshHandler to get the ProfileDialog behind it.
     */
    public interface Callback {
    }

    /**
     * Stays null until outside code sets it; while it is null, relation and access picks only hide
     * the edit dialog and reopen no profile.
     */
    public Callback callback;

    public ProfileScreen2(ManagerSet user, Account profile, UserSeries settings, SubscriptionRecord appTranslateState, SubscriptionRecord webTranslateState) {
        // The presenter is created through Resolvers.sharedCache under ProfilePresenter.factory;
        // if the cache gives back another type, the constructor throws ClassCastException.
        super((ProfilePresenter) Resolvers.sharedCache.get(ProfilePresenter.factory));
        
        // This is the same object the superclass stored as delegate, so the setup calls below
        // reach the instance that resolveType later returns.
        ProfilePresenter presenter = (ProfilePresenter) delegate;
        // Must be set before any popup is used, because RelationsCallback and IpsCallback cast
        // editor.listener to ProfileDataHolder to find this screen.
        presenter.setListener(new ProfileDataHolder(this));
        
        // In ProfileEditor this casts to ManagerSetImpl and points the avatar picker at the user's
        // "pict" storage entry; the button actions read this user too.
        presenter.setUser(user);
        
        // A null profile still stores all four values but leaves the form widgets as they were.
        presenter.bindProfile(profile, settings, appTranslateState, webTranslateState);
    }

    @Override
    public final PainterDelegate.DrawLookup resolveType() {
        // Returns the same presenter the constructor set up, not a new lookup.
        return (ProfilePresenter) delegate;
    }
    
    /**
     * Base presenter: the constructor calls its three abstract setters in the order listener,
     * user, profile, and resolveStyle reads looks from the cache it was built with.
     */
    public abstract static class ProfilePresenter extends PainterDelegate.DrawLookup {
        
        /**
         * Key under which the shared cache builds the presenter; createResolver returns a new
         * ProfilePageFactory, and ProfileType reports this same key as its type.
         */
        public static final Resolvers.Lookup.TypeKey factory = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ProfilePageFactory();
            }
        };
        
        /**
         * Has no methods; ProfileEditor keeps the ProfileDataHolder in a field of this type, so
         * readers cast it back.
         */
        public interface Listener {
            
        }
        
        public ProfilePresenter(Resolvers.Cache cache) {
            super(cache);
        }
        
        public abstract void setListener(ProfileDataHolder listener);
        
        public abstract void setUser(ManagerSet user);
        
        public abstract void bindProfile(Account profile, UserSeries settings, SubscriptionRecord appTranslateState, SubscriptionRecord webTranslateState);

        /**
         * The look registered under the key, from this presenter's cache.
         */
        public final Resolvers.Lookup resolveStyle(Resolvers.Lookup.TypeKey key) {
            return resolve(key);
        }
    }
    
    /**
     * Resolvers bound to ProfilePresenter.factory; subclasses inherit a final getType, so all of
     * them report the presenter key.
     */
    public abstract static class ProfileType implements Resolvers.Resolver {

        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ProfilePresenter.factory;
        }

    }
    
    /**
     * Concrete presenter: it builds every widget once in the constructor and keeps the ones
     * bindProfile fills as final fields, while user, profile, settings and the translate states
     * are mutable and read later by the button actions.
     */
    public static final class ProfileEditor extends ProfilePresenter {

        public final TextArea nameField;
        public final ImagePicker avatarView;
        public final Dropdown2 primaryChoice;
        public final Dropdown2 secondaryChoice;
        /**
         * Holds one checkbox per AccountFlags.AccountFlag.VALUES entry, at the same index;
         * bindProfile relies on this order.
         */
        public final CheckBox[] flags;
        public final ProfileTextArea commentField;
        public final TextArea quoteField;
        public final TextArea urlField;
        public final CheckBox appTranslateRow;
        public final CheckBox webTranslateRow;
        
        /**
         * Holds the whole form; draw paints it, and the selection callbacks hide it.
         */
        public final ChoiceMenu editDialog;

        /**
         * Set by setUser and read only when a button is pressed, so it must be set before the form
         * is used.
         */
        public ManagerSet user;
        /**
         * May be null after bindProfile; the Products, "$" and rating actions read profile.user,
         * so they need a non-null profile to be bound.
         */
        public Account profile;
        public UserSeries settings;
        public SubscriptionRecord appTranslateState;
        public SubscriptionRecord webTranslateState;
        
        /**
         * Holds the ProfileDataHolder given to setListener.
         */
        public ProfilePresenter.Listener listener;
        
        public ProfileEditor(Resolvers.Cache cache) {
            super(cache);
            
            {
                // resolveType() is called again before each widget factory, and its result is
                // passed as both arguments.
                StyleParser style = resolveType();
                // The values 4 and 600 are passed to the split layout unchanged.
                final SplitStackLayout rootLayout = new SplitStackLayout(androidx.activity.result.ScreenHelpers.createSpacer(style, style), 4, new SplitStackLayout.MinSizeCondition(600));

                // The two panes of the split layout
                WeightedLinearLayout col0 = Layouts.verticalBoxWithGap(16);

                WeightedLinearLayout col1 = Layouts.verticalBoxWithGap(16);

                style = resolveType();
                // col0 is added before col1, so the form's first pane is the split layout's first
                // child.
                rootLayout.addChildWithFlags(new PlainInsetLayout(CommonUtils.createFirst(style, style), col0), false, true, true);
                style = resolveType();
                rootLayout.addChildWithFlags(new PlainInsetLayout(CommonUtils.createFirst(style, style), col1), true, true, false);

                // ===== FIRST PANE =====

                {
                    // Row 0: display name and avatar
                    style = resolveType();
                    TextArea textArea = new TextArea(ConstantNames.newList(style, style), 64);
                    this.nameField = textArea;
                    // The hint is the translated key with "..." appended.
                    androidx.activity.result.ScreenHelpers.setTranslatedHint("EnterDisplayName[i18n]: Enter display name", new StringBuilder(), "...", nameField);
                    
                    ManagerSet managerSet = SceneHost.SceneGlobals.gameService;
                    // The placeholder is null only when a game service exists and its login user's
                    // mode is ENABLED_ROOT; otherwise, including when gameService is null, it is a
                    // picture mask. The cast assumes a ManagerSetImpl.
                    ByteImage lmPlaceholder = managerSet != null && ((ManagerSetImpl) managerSet).network.userManager.loginUser.mode == AccountMode.ENABLED_ROOT ? null : com.android.billingclient.api.ClientHelpers.pictureMask(100, 100, 18, 18, 64, 64);
                    ImagePicker.Type avatarStyle = (ImagePicker.Type) resolveStyle(ImagePicker.Type.TYPE);
                    ImageSpec variantRequest = ImageSpec.of(100, 100, 100, 100);
                    ImageOptions variantRequestOptions = variantRequest.options;
                    // These options belong to the spec and are changed in place before the picker
                    // is built, so the picker gets the spec with these settings already applied.
                    variantRequestOptions.maxBytes = 32000;
                    variantRequestOptions.maxSize = 4096;
                    variantRequestOptions.enabled = true;
                    variantRequestOptions.placeholder = lmPlaceholder;
                    avatarView = new ImagePicker(avatarStyle, variantRequest, true);
                    
                    // In every use here the layout spec string has one character per child: "-."
                    // for two children, "..-" and "-.." for three.
                    col0.addLastChild(new Layouts.HorizontalSpannedBox("-.", textArea, avatarView), false);
                }

                {
                    // Row 1: mode and tier
                    style = resolveType();
                    PopupWidget gen = ConstantNames.newSet(style, style);
                    // Items are added in AccountMode.VALUES order, so an item's index equals the
                    // mode's ordinal; bindProfile selects by ordinal and depends on this.
                    primaryChoice = new Dropdown2(gen, null, AccountMode.VALUES.length);
                    
                    for (int i = 0; i < AccountMode.VALUES.length; i++) {
                        primaryChoice.addItemWithIcons(AccountMode.VALUES[i].toString(), null, null);
                    }
                    
                    style = resolveType();
                    gen = ConstantNames.newSet(style, style);
                    // The same rule applies to tiers: item index equals the AccountTier ordinal.
                    secondaryChoice = new Dropdown2(gen, null, AccountTier.VALUES.length);
                    
                    for (int i = 0; i < AccountTier.VALUES.length; i++) {
                        secondaryChoice.addItemWithIcons(AccountTier.VALUES[i].toString(), null, null);
                    }

                    col0.addLastChild(new Layouts.HorizontalSpannedBox("--", primaryChoice, secondaryChoice), false);
                }

                {
                    // Flag checkboxes, two per row
                    AccountFlags.AccountFlag[] flagKeys = AccountFlags.AccountFlag.VALUES;
                    // Sized from VALUES, so the index i below serves both the flag and its
                    // checkbox.
                    this.flags = new CheckBox[flagKeys.length];

                    WeightedLinearLayout flagsLayout = Layouts.verticalBoxWithGap(flagKeys.length);
                    
                    for (int i = 0; i < flagKeys.length; i++) {
                        AccountFlags.AccountFlag key = flagKeys[i];

                        {
                            style = resolveType();
                            flags[i] = new CheckBox(
                                androidx.activity.result.ScreenHelpers.createIconTextRenderer(style, style),
                                null
                            );

                            // Even flags open a new row, odd flags join the last one
                            WeightedLinearLayout leftGrid;
                            // Even indices start a new horizontal row in flagsLayout, and odd
                            // indices take its last child, which is the row made one step earlier.
                            // With five flags the rows hold (0,1), (2,3) and (4). Nothing else may
                            // be added to flagsLayout inside the loop, or childAt would return the
                            // wrong child.
                            if ((i % 2) == 0) {
                                leftGrid = Layouts.horizontalBoxGap(2);
                                flagsLayout.addLastChild(leftGrid, false);
                            } else {
                                // The cast holds because every child added in this loop comes from
                                // Layouts.horizontalBoxGap.
                                leftGrid = (WeightedLinearLayout) flagsLayout.childAt(flagsLayout.children.size - 1);
                            }
                            
                            style = resolveType();
                            TooltipView holdStyle = androidx.activity.result.ScreenHelpers.createTooltipView(style, style);
                            style = resolveType();
                            // The visible text is the flag's translated label; the HoldControl
                            // below carries its translated description.
                            TextElement desc = new TextElement(CommonUtils.createSecond(style, style), Translations.translate(key.label));

                            leftGrid.addLastChild(new Layouts.HorizontalSpannedBox(
                                    "..-",
                                    Layouts.alignLeft(flags[i]),
                                    Layouts.spacerWidth(5),
                                    Layouts.alignLeft(Layouts.dimmedBox(new HoldControl(
                                        holdStyle,
                                        Layouts.verticalScroll(desc.getSize(), desc),
                                        Translations.translate(key.description)
                                    )))
                            ), true);
                        }
                    }
                    
                    // The flag grid is added to col0 only after all rows are filled.
                    col0.addLastChild(flagsLayout, false);
                }

                {
                    style = resolveType();
                    FilledTextFieldView textField = new FilledTextFieldView<>(style);
                    textField.resetLayout();
                    // The comment editor is a single-line ProfileTextArea; its composition text is
                    // the translated prompt plus "...", and bindProfile sets the actual value with
                    // setText.
                    this.commentField = new ProfileTextArea(textField);
                    String comp = Translations.translate("EnterAdminCommentHidden[i18n]: Enter admin comment (hidden)");
                    commentField.setCompositionText(comp + "...");

                    CellHost.CellHostType boxStyle = (CellHost.CellHostType) resolveStyle(CellHost.CellHostType.TYPE);

                    style = resolveType();
                    // The comment field scrolls inside a FlingScroller with its own scroll bar,
                    // padded by 2.
                    PaddedBox scroll = Layouts.withPadding(2, new FlingScroller(androidx.activity.result.ScreenHelpers.createScrollBar(style, style), commentField));

                    // This is the only col0 row added with true as the second argument.
                    col0.addLastChild(new CellHost(boxStyle, scroll, 0x20000000), true);
                }

                {
                    style = resolveType();
                    TextArea textArea = new TextArea(ConstantNames.newList(style, style), 32);
                    this.quoteField = textArea;
                    // The hint is built the same way as the name field's.
                    androidx.activity.result.ScreenHelpers.setTranslatedHint("EnterUsersQuote[i18n]: Enter user's quote", new StringBuilder(), "...", quoteField);
                    
                    col0.addLastChild(quoteField, false);
                }

                {
                    style = resolveType();
                    TextArea textArea = new TextArea(ConstantNames.newList(style, style), 34);
                    // bindProfile fills this field with the region code of the first number in
                    // settings.style, or with "" when there is none.
                    textArea.setCompositionText("http://...");
                    textArea.bidiMode = JustifyMode.POPULAR;
                    this.urlField = textArea;
                    
                    col0.addLastChild(urlField, false);
                }
                
                // ===== SECOND PANE =====
                
                {
                    LabelWidget relationsText = resolveType().createLabelWidget();
                    Dropdown relationsButton = new Dropdown(relationsText, androidx.activity.result.ScreenHelpers.appendTranslation("Relations[i18n]: Relations", new StringBuilder(), "..."), null);
                    // RelationsAction opens the relations popup for the user and profile stored at
                    // press time.
                    relationsButton.listener = new RelationsAction(this);
                    
                    style = resolveType();
                    TextElement desc = new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("UserRelations[i18n]: User Relations", new StringBuilder(), ":"));
                    
                    col1.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                        Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(desc.getSize(), desc)))),
                        Layouts.scrollRow(140, relationsButton)
                    ), false);
                }

                {
                    LabelWidget relationsText = resolveType().createLabelWidget();
                    // Unlike the other buttons, this label is a fixed string and is not passed
                    // through Translations.
                    Dropdown relationsButton = new Dropdown(relationsText, "IPs & IDs...", null);
                    // IpsAction opens the access-statistics popup for the current user and
                    // profile.
                    relationsButton.listener = new IpsAction(this);
                    
                    style = resolveType();
                    TextElement desc = new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("AccessStatistics[i18n]: Access Statistics", new StringBuilder(), ":"));
                    
                    col1.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                        Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(desc.getSize(), desc)))),
                        Layouts.scrollRow(140, relationsButton)
                    ), false);
                }

                {
                    style = resolveType();
                    // bindProfile checks this box when an app translate record exists and is
                    // inactive; the "Banned" label beside it names that state.
                    appTranslateRow = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(style, style), null);
                    
                    style = resolveType();
                    TextElement desc = new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("TranslateApp[i18n]: Translate App", new StringBuilder(), ":"));
                    
                    style = resolveType();
                    col1.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                        Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(desc.getSize(), desc)))),
                        Layouts.scrollRow(140, new Layouts.HorizontalSpannedBox("..-",
                            appTranslateRow,
                            Layouts.spacerWidth(5),
                            Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style, style), Translations.translate("Banned[i18n]: Banned"))))
                        ))
                    ), false);
                }

                {
                    style = resolveType();
                    // Follows the same rule as the app row, using the web translate record.
                    webTranslateRow = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(style, style), null);
                    
                    style = resolveType();
                    TextElement desc = new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("TranslateWeb[i18n]: Translate Web", new StringBuilder(), ":"));
                    
                    style = resolveType();
                    col1.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                        Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(desc.getSize(), desc)))),
                        Layouts.scrollRow(140, new Layouts.HorizontalSpannedBox("..-",
                            webTranslateRow,
                            Layouts.spacerWidth(5),
                            Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(style, style), Translations.translate("Banned[i18n]: Banned"))))
                        ))
                    ), false);
                }

                {
                    LabelWidget relationsText = resolveType().createLabelWidget();
                    Dropdown relationsButton = new Dropdown(relationsText, androidx.activity.result.ScreenHelpers.appendTranslation("Rating[i18n]: Rating", new StringBuilder(), "..."), null);
                    // RatingAction shows a please-wait indicator and fetches rating data for the
                    // profile through the rank provider.
                    relationsButton.listener = new RatingAction(this);
                    
                    style = resolveType();
                    TextElement desc = new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("AdjustRating[i18n]: Adjust Rating", new StringBuilder(), ":"));
                    
                    col1.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                        Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(desc.getSize(), desc)))),
                        Layouts.scrollRow(140, relationsButton)
                    ), false);
                }

                {
                    LabelWidget relationsText = resolveType().createLabelWidget();
                    Dropdown relationsButton = new Dropdown(relationsText, androidx.activity.result.ScreenHelpers.appendTranslation("Awards[i18n]: Awards", new StringBuilder(), "..."), null);
                    // The awards button is handled by a LoadingTask built on this editor.
                    relationsButton.listener = new LoadingTask(this);
                    
                    style = resolveType();
                    TextElement desc = new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("AdjustAwards[i18n]: Adjust Awards", new StringBuilder(), ":"));
                    
                    col1.addLastChild(new Layouts.HorizontalSpannedBox("-.",
                        Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(desc.getSize(), desc)))),
                        Layouts.scrollRow(140, relationsButton)
                    ), false);
                }

                {
                    // A spacer, added with true, sits between the awards row and the inventory
                    // row.
                    col1.addLastChild(Layouts.spacer(), true);
                }

                {
                    LabelWidget relationsText = resolveType().createLabelWidget();
                    Dropdown relationsButton = new Dropdown(relationsText, androidx.activity.result.ScreenHelpers.appendTranslation("Products[i18n]: Products", new StringBuilder(), "..."), null);
                    // The Products button reads user and profile when pressed, shows a please-wait
                    // indicator, then asks the cash module's RPC client for the profile's entries;
                    // ProductListCallback receives the indicator and the user.
                    relationsButton.listener = new Dropdown.ToggleAdapter() {
                        @Override
                        public final void onDeactivate() {
                            ManagerSet user = ProfileEditor.this.user;
                            UserId profileId = ProfileEditor.this.profile.user;

                            ErrorDialogs.LabelPanel loadingIndicator = androidx.activity.result.ScreenHelpers.showPleaseWait("loading[i18n]: loading", new StringBuilder(), "...", false);

                            // Casts to ManagerSetImpl, and cash.accounts to RpcClient below; other
                            // types throw ClassCastException.
                            CashModule cash = ((ManagerSetImpl) user).network.cashModule;
                            ProductListCallback callback = new ProductListCallback(loadingIndicator, user);
                            ((RpcClient) cash.accounts).fetchRangeNoFlag(callback, Long.MAX_VALUE, profileId);
                        }
                    };

                    LabelWidget button = resolveType().createLabelWidget();
                    Dropdown onFilled = new Dropdown(button, "$", null);

                    // The "$" button opens the invoices page for the same user and profile id.
                    onFilled.listener = new Dropdown.ToggleAdapter() {
                        @Override
                        public final void onDeactivate() {
                            InvoicesPage.load(ProfileEditor.this.user, ProfileEditor.this.profile.user);
                        }
                    };
                    
                    style = resolveType();
                    TextElement desc = new TextElement(CommonUtils.createSecond(style, style), androidx.activity.result.ScreenHelpers.appendTranslation("Inventory[i18n]: Inventory", new StringBuilder(), ":"));
                    
                    // The inventory row has three children, a label and two buttons, which matches
                    // "-..".
                    col1.addLastChild(new Layouts.HorizontalSpannedBox("-..",
                        Layouts.withPaddingLeft(8, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScroll(desc.getSize(), desc)))),
                        Layouts.scrollRow(48, onFilled),
                        Layouts.scrollRow(140, relationsButton)
                    ), false);
                }
                
                style = resolveType();
                // The menu offers Update and Cancel; ProfileSaveListener, built on this editor,
                // handles the choice.
                this.editDialog = new ChoiceMenu(
                    androidx.activity.result.ScreenHelpers.createTextLayout(style, style),
                    Translations.translate("UserAdministration[i18n]: User Administration"),
                    new CharSequence[]{Translations.translate("Update[i18n]: Update"), Translations.translate("Cancel[i18n]: Cancel")}
                );
                
                editDialog.listener = new ProfileSaveListener(this);
                
                final int inset = -4;
                // The whole split layout goes into a grid cell with a bottom padding of -4.
                this.editDialog.setContentView(Layouts.gridCell(50, 400, Layouts.withPaddingBottom(inset, rootLayout)));
            }
        }

        @Override
        public final void setUser(ManagerSet user) {
            this.user = user;
            
            // Needs a ManagerSetImpl; the avatar picker's source is the "pict" entry of that
            // user's storage.
            avatarView.setSource(((ManagerSetImpl) user).firstPart.getStorage().lookup("pict"));
        }
        
        @Override
        public final void bindProfile(Account profile, UserSeries settings, SubscriptionRecord appTranslateState, SubscriptionRecord webTranslateState) {
            // Values are stored before the null check, so the button actions see the latest bind
            // even when the widgets keep their old contents.
            this.profile = profile;
            this.settings = settings;
            this.appTranslateState = appTranslateState;
            this.webTranslateState = webTranslateState;
            
            if (profile == null) {
                return;
            }
            
            nameField.setText(profile.title);
            
            // With a non-null profile, settings must be non-null too, because its interval,
            // legend, title and style are read without a check.
            PictImage interval = settings.interval;
            avatarView.setPicture(interval);
            
            // Works only because the dropdown items were added in VALUES order; for example, a
            // mode with ordinal 2 selects the third item.
            primaryChoice.setSelectedIndex(profile.mode.ordinal());
            secondaryChoice.setSelectedIndex(profile.tier.ordinal());
            
            for (int i = 0; i < AccountFlags.AccountFlag.VALUES.length; i++) {
                AccountFlags.AccountFlag key = AccountFlags.AccountFlag.VALUES[i];

                // flags[i] pairs with VALUES[i], as built in the constructor.
                flags[i].checked = profile.flags.hasFlag(key);
            }
            
            // A null legend or title becomes empty text, so the previous account's text does not
            // remain.
            commentField.setText(settings.legend != null ? settings.legend : "");
            quoteField.setText(settings.title != null ? settings.title : "");
            
            if (settings.style.hasNumber()) {
                urlField.setText(settings.style.firstNumber().regionCode);
            } else {
                urlField.setText("");
            }
            
            // Checked only when a record exists and is inactive: a null record leaves the box
            // unchecked, an active record leaves it unchecked, and an inactive record checks it.
            appTranslateRow.checked = appTranslateState != null && !appTranslateState.active;
            webTranslateRow.checked = webTranslateState != null && !webTranslateState.active;
        }

        @Override
        public final void draw(Widget widget, int x, int y) {
            // The presenter paints by having the widget draw the edit dialog, so the whole form
            // appears as that menu.
            widget.drawSelf(editDialog);
        }

        @Override
        public final void setListener(ProfileDataHolder listener) {
            // Stored under the Listener type; the selection callbacks cast it back to
            // ProfileDataHolder.
            this.listener = listener;
        }
    }
}
