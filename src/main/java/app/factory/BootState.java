/*
 * Shows a boot screen and starts the asynchronous loading of the app's startup assets. createState
 * builds the view: in IDE mode it loads assets at once and shows a percentage text driven by the
 * progress field; otherwise it builds a panel with a hidden overlay that holds a progress bar and
 * a status label, and starts loading the boot clip. loadAssets runs once, guarded by the loaded
 * flag. It may start a login, obtains the daemon version text and the translations, and then
 * fetches two asset groups, gui/ and xui/, each under its own loader. All results meet in the
 * AssetLoadCallback attached to the root loader.
 */
package app.factory;

import app.account.StartupFlow;
import app.advice.LabelView;
import app.boot.BootClipLoader;
import app.boot.BootScreen;
import app.boot.LoadingStatusNode;
import app.boot.ProgressBarNode;
import app.bytes.ChunkedReader;
import app.bytes.ClosedNotifier;
import app.daemon.ManagerSetImpl;
import app.decor.ColorFill;
import graphics.FrameEvent;
import app.font.DefaultFontLoader;
import app.font.FontBundleLoader;
import app.font2.FontFactory;
import app.format.SuffixFormatter;
import app.gear.GearPaths;
import app.geometry.Insets;
import app.i18n.Translator;
import app.layout2.StackGroup;
import app.layout3.UiProvider;
import app.loader.Loader;
import app.log2.Log2;
import app.menu3.TextElement;
import app.movie.ClipLoader;
import app.movie.PictImage;
import app.env.PlatformStore;
import app.render4.Callback;
import app.platform2.ActivityCashier;
import app.runtime.AppRegistry;
import app.files.FileHandleBase;
import app.store2.Settings2;
import app.text2.JustifyMode;
import app.text2.ScaledTextLayout;
import app.text2.TextLayout2;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import markup.TextUtils2;

public abstract class BootState extends FadingState {

    /**
     * Declares no members, so it only works as a type that other code can implement or test for.
     */
    public static interface Hook {}

    /**
     * Holds the state passed to the constructor as nxt; it is final, so it cannot be changed after
     * construction.
     */
    public final FadingState parent;
    /**
     * Set by loadAssets before any loading starts, so later calls to loadAssets return without
     * doing anything.
     */
    public       boolean     loaded;
    /**
     * Fraction read on every hover update by the IDE-mode text element. Values below 1.0 are shown
     * as a padded percentage, and 1.0 or more clears the text. Nothing in this class writes it
     * after the constructor.
     */
    public       float       progress;
    /**
     * Public and mutable; it starts as null and this class never assigns it again.
     */
    public       Exception   error;

    /**
     * Hands REQ to FadingState and starts with nothing loaded, zero progress and no error.
     */
    public BootState (Scene REQ, FadingState nxt) {
        super(REQ);
        parent   = nxt;
        loaded   = false;
        progress = 0;
        error    = null;
    }

    /**
     * Chooses the view from the IDE-mode flag. Only the IDE branch calls loadAssets here. The
     * other branch needs this object to be a BootScreen and wires its overlay and status node into
     * the screen.
     */
    @Override
    public final ContainerWidget createState() {
        ContainerBase base;
        // In IDE mode the assets are requested before the text element exists, so loading is
        // already under way when the first hover update reads progress.
        if (AppRegistry.SystemAccess.isIdeMode()) {
            loadAssets();
            // The text element has no fixed text; updateHover rewrites it from progress on every
            // frame event it receives.
            base = Layouts.alignCenter(new TextElement() {
                @Override public final void updateHover (FrameEvent T) {
                    // The field is read once, so the comparison and the formatted value use the
                    // same number even if progress changes meanwhile. For example, 0.4567 becomes
                    // (int)(10000 × 0.4567) = 4567, which goes to the percent formatter along with
                    // 100L. The result is then left-padded with '0' to width 6 and placed after
                    // "loading ".
                    var d = progress;
                    if (d < 1.0F) {
                        setText(
                            "loading " +
                            TextUtils2.padLeft(
                                '0', 6,
                                SuffixFormatter.PERCENT.format((int)(10_000.0F * d), 100L)));
                    } else {
                        // Once progress reaches 1.0 the label gets null text instead of a
                        // percentage, so no "loading" message stays on screen.
                        setText(null);
                    }
                }
                // Left empty, so any style the provider offers is ignored and the element keeps
                // its own look.
                @Override public final void setStyle (UiProvider REQ) {}
            });
        } else {
            // Unchecked cast: outside IDE mode, any subclass that is not a BootScreen throws
            // ClassCastException here.
            var screen = (BootScreen) this;
            // Panel as background
            var pane = Layouts.verticalBoxWithGap(8);
            // This blank panel is the first child of the box, and it is later passed to
            // BootClipLoader together with the screen.
            var back = Layouts.blankPanel();
            pane.addLastChild(back, true);
            // Scrim with progress bar and status
            var overlay = new StackGroup();
            // The overlay goes in after the background panel, and the add call uses false here
            // where the panel used true.
            pane.addLastChild(overlay, false);
            // The overlay is stored on the screen and then made invisible, so the progress bar and
            // status stay hidden until something changes the overlay's visibility through that
            // field.
            screen.overlay = overlay;
            overlay.setVisibility(VisibilityState.INVISIBLE);
            // The progress bar gets the screen as well as a fixed packed colour fill.
            overlay.addChild(
                new ProgressBarNode(screen, new ColorFill(-13619152)));
            // The status label is sized to 512 by 54 and centred. Its node is assigned to
            // screen.statusNode inside the expression, so the screen holds the same instance that
            // sits in the layout.
            overlay.addChild(
                Layouts.alignCenter(
                    Layouts.sized(
                        512, 54,
                        screen.statusNode = new LoadingStatusNode(
                            screen,
                            new LabelView<>(new LabelView.LabelStyle(
                                Insets.of(0, 0, 0, 0),
                                ScaledTextLayout.create(FontFactory.getFont(), 5.0F),
                                -16777216,
                                JustifyMode.CENTRED,
                                JustifyMode.POPULAR_OPPOSITE))
                        ))));
            // Receives both the screen and the background panel; it is the sink that ClipLoader
            // feeds once the clip data is ready.
            var clipper = new BootClipLoader(screen, back);
            // The boot clip comes from the document store by its fixed name and is opened as a
            // chunked stream below.
            var clipFile = AppRegistry.DocumentAccess.loadDocument("scn_boot.clip");
            // The result holder passed to ClipLoader; createState does not read it after this
            // point.
            Loader.ValueHolder clipResult = new Loader.ValueHolder<>();
            // The opened stream is wrapped first in ChunkedReader and then in ClosedNotifier, and
            // ClipLoader is registered through whenReady to run when the notifier is ready.
            new ClosedNotifier(new ChunkedReader(clipFile.open())).whenReady(
                new ClipLoader(clipper, clipFile, clipResult));
            // Both branches assign base, so the method returns either the centred text or the
            // vertical pane.
            base = pane;
        }
        return base;
    }

    /**
     * Final and empty: subclasses cannot react to resume through this method.
     */
    @Override public final void onResume () {}

    /**
     * Final and empty, like onResume, so suspending this state does nothing here.
     */
    @Override public final void onSuspend () {}

    /**
     * Starts all startup loads and returns at once; the results arrive through the
     * AssetLoadCallback attached to root at the end. A second call finds loaded already true and
     * does nothing, even if the first call is still loading.
     */
    public final void loadAssets () {
        if (!loaded) {
            // The flag is set before any work, so a call made while these requests are being
            // started also returns early.
            loaded = true;
            // Root of the loader tree. Login callbacks and the xui group are child loaders, the
            // daemon version and translations use its result callbacks, and the gui group reports
            // through a spawned child counter.
            var root = Loader.RootLoader.createRoot();
            // Login, daemon version and language
            var mem = AppRegistry.SystemAccess.getMaxMemory();
            // Auto-login wins; the platform check in the else branch runs only when auto-login is
            // off. If neither applies, no login flow starts here at all.
            if (((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart.isLoginAuto()) {
                // Passes true here and false in the platform branch. Each login flow gets its own
                // child loader of root.
                StartupFlow.run(
                    new AutoLoginCallback(root.createChildLoader()),
                    SceneHost.SceneGlobals.gameService, true, null);
            } else if (null != AppRegistry.ResourceAccess.getRootLayer()
                       && ((ActivityCashier)AppRegistry.ResourceAccess.getRootLayer()).platform == PlatformStore.APPLE) {
                StartupFlow.run(
                    new GameCenterLoginCallback(root.createChildLoader()),
                    SceneHost.SceneGlobals.gameService, false, null);
            }
            // The daemon version file sits under the "init" path. Its handle is kept so it can be
            // passed to AssetLoadCallback even when the file is absent.
            var file = ((FileHandleBase)GearPaths.forName("init"))
                                .resolveChild("daemon.version");
            boolean valid;
            // A failing existence check counts as a missing file after it is logged, so startup
            // continues with the fallback version text.
            try {
                valid = file.exists();
            } catch (Exception exc) {
                Log2.errorCause("Error checking if file exists.", exc);
                valid = false;
            }
            Loader.ValueHolder whenText;
            // Either way whenText ends up as a holder. If the file exists, it is filled later
            // through DaemonVersionCallback, which is tied to a root result callback. Otherwise it
            // is filled at once with the formatted build version from the environment.
            if (valid) {
                whenText = Loader.loadString(new DaemonVersionCallback(root.createResultCallback()), file, null);
            } else {
                whenText = new Loader.ValueHolder<>();
                whenText.value = AppRegistry.SystemAccess.getEnvironment().build.format();
            }
            // Translations load for the language stored in the same firstPart that decides
            // auto-login, under a root result callback.
            var whenLang = Translator.load(
                root.createResultCallback(),
                ((ManagerSetImpl)SceneHost.SceneGlobals.gameService).firstPart.getLanguage()
            );
            // The slot holder goes to AssetLoadCallback, and the counter spawned from root with it
            // goes to FontBundleLoader. This is how the separately rooted gui group reports back
            // into root.
            Loader.SlotHolder holder = new Loader.SlotHolder<>();
            var counter = root.spawnChild(holder);
            // GUI assets
            {
                // The gui assets use two sources: the document node supplies the font, sounds,
                // images and settings, while the registry tree node found below supplies only the
                // cursor files.
                VfsNode node = AppRegistry.DocumentAccess.loadDocument("gui/");
                TreeNode internal = AppRegistry.getInstance().findNode("gui/");
                // This default settings record is passed with each of the three sound fetches
                // below.
                var mixer = AppRegistry.SettingsAccess.getDefaultRecord();
                // A separate root, not a child of root. Its completion reaches the main tree only
                // through FontBundleLoader and the counter.
                var gfxL = Loader.RootLoader.createRoot();
                // Created before the other gfxL callbacks and given to DefaultFontLoader, which
                // also receives whenFont to fill.
                var fontCallback = gfxL.createResultCallback();
                Loader.ValueHolder whenFont = new Loader.ValueHolder<>();
                // Parses txt.fnt from the gui node; DefaultFontLoader receives the same node as
                // well as the font callback and holder.
                var whenCset = TextLayout2.create(new DefaultFontLoader(fontCallback,
                                                                        node,
                                                                        whenFont),
                                                  node.resolveChild("txt.fnt"));
                // These 24 holders are declared without values, so both branches of the mouse
                // check must assign every one before the FontBundleLoader call compiles.
                Loader.ValueHolder cursor;
                Loader.ValueHolder cursorCnf;
                Loader.ValueHolder cursorWait;
                Loader.ValueHolder cursorWaitCnf;
                Loader.ValueHolder cursorText;
                Loader.ValueHolder cursorTextCnf;
                Loader.ValueHolder cursorLink;
                Loader.ValueHolder cursorLinkCnf;
                Loader.ValueHolder cursorDrag;
                Loader.ValueHolder cursorDragCnf;
                Loader.ValueHolder cursorHand;
                Loader.ValueHolder cursorHandCnf;
                Loader.ValueHolder cursorMove;
                Loader.ValueHolder cursorMoveCnf;
                Loader.ValueHolder cursorSize000;
                Loader.ValueHolder cursorSize000Cnf;
                Loader.ValueHolder cursorSize045;
                Loader.ValueHolder cursorSize045Cnf;
                Loader.ValueHolder cursorSize090;
                Loader.ValueHolder cursorSize090Cnf;
                Loader.ValueHolder cursorSize135;
                Loader.ValueHolder cursorSize135Cnf;
                Loader.ValueHolder cursorInfo;
                Loader.ValueHolder cursorInfoCnf;
                // Cursor images and their .cnf settings are fetched only when a mouse is present.
                // Each .gif is paired with a .cnf of the same base name, and all come from the
                // internal tree node.
                if (null != GameAccess.mouse()) {
                    // Cursor images use plain startFetch, while the gui images further down use
                    // startFetchEntity.
                    cursor = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur.gif"));
                    // Each cursor's settings file loads through Settings2 under its own gfxL
                    // result callback.
                    cursorCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur.cnf"));
                    cursorWait = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_wait.gif"));
                    cursorWaitCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_wait.cnf"));
                    cursorText = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_text.gif"));
                    cursorTextCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_text.cnf"));
                    cursorLink = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_link.gif"));
                    cursorLinkCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_link.cnf"));
                    cursorDrag = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_drag.gif"));
                    cursorDragCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_drag.cnf"));
                    cursorHand = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_hand.gif"));
                    cursorHandCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_hand.cnf"));
                    cursorMove = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_move.gif"));
                    cursorMoveCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_move.cnf"));
                    cursorSize000 = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_000.gif"));
                    cursorSize000Cnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_000.cnf"));
                    cursorSize045 = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_045.gif"));
                    cursorSize045Cnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_045.cnf"));
                    cursorSize090 = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_090.gif"));
                    cursorSize090Cnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_090.cnf"));
                    cursorSize135 = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_135.gif"));
                    cursorSize135Cnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_size_135.cnf"));
                    cursorInfo = AppRegistry.RequestFactory.startFetch(
                        gfxL.createResultCallback(), internal.resolveChild("cur_info.gif"));
                    cursorInfoCnf = Settings2.load(
                        gfxL.createResultCallback(), internal.resolveChild("cur_info.cnf"));
                } else {
                    // With no mouse, each holder is new and empty and no gfxL callbacks are
                    // created for cursors. FontBundleLoader still receives all 24 arguments in the
                    // same positions.
                    cursor = new Loader.ValueHolder<>();
                    cursorCnf = new Loader.ValueHolder<>();
                    cursorWait = new Loader.ValueHolder<>();
                    cursorWaitCnf = new Loader.ValueHolder<>();
                    cursorText = new Loader.ValueHolder<>();
                    cursorTextCnf = new Loader.ValueHolder<>();
                    cursorLink = new Loader.ValueHolder<>();
                    cursorLinkCnf = new Loader.ValueHolder<>();
                    cursorDrag = new Loader.ValueHolder<>();
                    cursorDragCnf = new Loader.ValueHolder<>();
                    cursorHand = new Loader.ValueHolder<>();
                    cursorHandCnf = new Loader.ValueHolder<>();
                    cursorMove = new Loader.ValueHolder<>();
                    cursorMoveCnf = new Loader.ValueHolder<>();
                    cursorSize000 = new Loader.ValueHolder<>();
                    cursorSize000Cnf = new Loader.ValueHolder<>();
                    cursorSize045 = new Loader.ValueHolder<>();
                    cursorSize045Cnf = new Loader.ValueHolder<>();
                    cursorSize090 = new Loader.ValueHolder<>();
                    cursorSize090Cnf = new Loader.ValueHolder<>();
                    cursorSize135 = new Loader.ValueHolder<>();
                    cursorSize135Cnf = new Loader.ValueHolder<>();
                    cursorInfo = new Loader.ValueHolder<>();
                    cursorInfoCnf = new Loader.ValueHolder<>();
                }
                // The three sounds use queued fetches with the mixer record; everything else in
                // this group is an image or a settings file.
                var push = AppRegistry.RequestFactory.startFetchQueued(
                    gfxL.createResultCallback(),
                    node.resolveChild("snd_push.wav"), mixer);
                var swap = AppRegistry.RequestFactory.startFetchQueued(
                    gfxL.createResultCallback(),
                    node.resolveChild("snd_swap.wav"), mixer);
                var fail = AppRegistry.RequestFactory.startFetchQueued(
                    gfxL.createResultCallback(),
                    node.resolveChild("snd_fail.wav"), mixer);
                // From here on, images use startFetchEntity on the gui node, each with its own
                // gfxL result callback.
                var box = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("box.png"));
                var car = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("car.png"));
                // Settings for car.png, loaded next to the image it describes.
                var carCnf = Settings2.load(
                    gfxL.createResultCallback(),
                    node.resolveChild("car.cnf"));
                var aft = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("aft.png"));
                var bar = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("bar.png"));
                // The dialog images come in four files: close, icons, input panel and plain panel;
                // their panel settings load further down.
                var dialogClose = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_dialog_close.png"));
                var dialogIcons = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_dialog_icons.png"));
                var dialogPanelInput = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_dialog_panel_input.png"));
                var dialogPanelPlain = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_dialog_panel_plain.png"));
                var panel = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_panel.png"));
                var popup = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_popup.png"));
                var popupMenu = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_popup_menu.png"));
                var menu = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_menu.png"));
                var menuBar = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_menu_bar.png"));
                var title = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_title.png"));
                var tabbed = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_tabbed.png"));
                var divider = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_divider.png"));
                var button = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_button.png"));
                var toggle = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_toggle.png"));
                var choice = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_choice.png"));
                var radio = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_radio.png"));
                var checkbox = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_checkbox.png"));
                var input = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_input.png"));
                var dropdown = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_dropdown.png"));
                var dropdownOption = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_dropdown_option.png"));
                // The list and list-option images are separate files, like dropdown and dropdown
                // option above.
                var list = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_list.png"));
                var listOption = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_list_option.png"));
                var slider = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_slider.png"));
                var amount = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_amount.png"));
                var amountButton = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_amount_button.png"));
                var border = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_border.png"));
                var borderTitled = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_border_titled.png"));
                var advice = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_advice.png"));
                // The tutor advice is a .film picture loaded through PictImage. The gfxL result
                // callback is cast through the raw Callback type so it fits PictImage's callback
                // parameter.
                var adviceTutor = PictImage.loadAsync(
                    (Callback<PictImage>) (Callback) gfxL.createResultCallback(),
                    node.resolveChild("gfx_advice_tutor.film"));
                var tooltip = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_tooltip.png"));
                var tooltipKnob = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_tooltip_knob.png"));
                var bubble = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_bubble.png"));
                var toast = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_toast.png"));
                var progressBar = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_progress.png"));
                var loader = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_loader.png"));
                var loaderPanel = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_loader_panel.png"));
                var loaderPopup = AppRegistry.RequestFactory.startFetchEntity(
                    gfxL.createResultCallback(),
                    node.resolveChild("gfx_loader_popup.png"));
                // From here to toastCnf, each Settings2.load reads one gfx_*.cnf file; several of
                // them (screen, columned, popup pane, viewport, label, link, input line and area)
                // have no matching image in this group.
                var screenCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_screen.cnf"));
                var dialogPanelInputCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_dialog_panel_input.cnf"));
                var dialogPanelPlainCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_dialog_panel_plain.cnf"));
                var panelCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_panel.cnf"));
                var columnedCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_columned.cnf"));
                var popupMenuCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_popup_menu.cnf"));
                var popupPaneCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_popup_pane.cnf"));
                var menuCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_menu.cnf"));
                var menuBarCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_menu_bar.cnf"));
                var viewportScrollCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_viewport_scroll.cnf"));
                var viewportTouchCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_viewport_touch.cnf"));
                var titleCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_title.cnf"));
                var labelCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_label.cnf"));
                var labelMiniCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_label_mini.cnf"));
                var dividerCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_divider.cnf"));
                var documentCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_document.cnf"));
                var borderCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_border.cnf"));
                var borderTitledCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_border_titled.cnf"));
                var tabbedCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_tabbed.cnf"));
                var buttonCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_button.cnf"));
                var linkCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_link.cnf"));
                var choiceCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_choice.cnf"));
                var toggleCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_toggle.cnf"));
                var checkboxCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_checkbox.cnf"));
                var radioCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_radio.cnf"));
                // Line and area input each have their own settings file, but both share the single
                // gfx_input.png image fetched above.
                var inputLineCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_input_line.cnf"));
                var inputAreaCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_input_area.cnf"));
                var dropdownCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_dropdown.cnf"));
                var listCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_list.cnf"));
                var sliderCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_slider.cnf"));
                var amountCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_amount.cnf"));
                var progressBarCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_progress.cnf"));
                var loaderPanelCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_loader_panel.cnf"));
                var loaderPopupCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_loader_popup.cnf"));
                var adviceCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_advice.cnf"));
                var tooltipCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_tooltip.cnf"));
                var tooltipKnobCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_tooltip_knob.cnf"));
                var bubbleCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_bubble.cnf"));
                var toastCnf =
                    Settings2.load(gfxL.createResultCallback(),
                                   node.resolveChild("gfx_toast.cnf"));
                // Attached only after every gfxL result callback has been created.
                // FontBundleLoader takes its holders by position, so this order must match its
                // parameters; for example, toggleCnf comes before choiceCnf here even though it is
                // declared after it.
                gfxL.attachCallDone(new FontBundleLoader(
                    counter, whenFont, whenCset,
                    cursor, cursorCnf, cursorWait, cursorWaitCnf, cursorText, cursorTextCnf,
                    cursorLink, cursorLinkCnf, cursorDrag, cursorDragCnf, cursorHand, cursorHandCnf,
                    cursorMove, cursorMoveCnf, cursorSize000, cursorSize000Cnf, cursorSize045,
                    cursorSize045Cnf, cursorSize090, cursorSize090Cnf, cursorSize135, cursorSize135Cnf,
                    cursorInfo, cursorInfoCnf,
                    push, swap, fail, box, car, carCnf, aft, bar, dialogClose, dialogIcons,
                    dialogPanelInput, dialogPanelPlain, panel, popup, popupMenu, menu, menuBar,
                    title, tabbed, divider, button, toggle, choice, radio, checkbox, input,
                    dropdown, dropdownOption, list, listOption, slider, amount, amountButton,
                    border, borderTitled, advice, adviceTutor, tooltip, tooltipKnob, bubble, toast,
                    progressBar, loader, loaderPanel, loaderPopup, screenCnf, dialogPanelInputCnf,
                    dialogPanelPlainCnf, panelCnf, columnedCnf, popupMenuCnf, popupPaneCnf, menuCnf,
                    menuBarCnf, viewportScrollCnf, viewportTouchCnf, titleCnf, labelCnf,
                    labelMiniCnf, dividerCnf, documentCnf, borderCnf, borderTitledCnf, tabbedCnf,
                    buttonCnf, linkCnf, toggleCnf, choiceCnf, checkboxCnf, radioCnf, inputLineCnf,
                    inputAreaCnf, dropdownCnf, listCnf, sliderCnf, amountCnf, progressBarCnf,
                    loaderPanelCnf, loaderPopupCnf, adviceCnf, tooltipCnf, tooltipKnobCnf,
                    bubbleCnf, toastCnf));
            }
            // Misc xui gfx
            {
                // Unlike the gui group, the xui group reports to root through a child loader,
                // which is passed first to XuiAssetCallback.
                var xuiParent = root.createChildLoader();
                // Every xui asset is resolved under this one tree node.
                TreeNode node = AppRegistry.DocumentAccess.loadDocument("xui/");
                // A separate root for the xui fetches; its done callback is attached only after
                // all of its result callbacks exist.
                var mscL = Loader.RootLoader.createRoot();
                // The digital font gets a raw result callback cast to Callback<TextLayout2>, while
                // the toon font below goes through ToonFontCallback.
                var digiFont = TextLayout2.create((Callback<TextLayout2>) (Callback) mscL.createResultCallback(),
                                                  node.resolveChild("fnt_digi.fnt"));
                // This result callback reaches mscL only through the ToonFontCallback that wraps
                // it.
                var toonCallback = mscL.createResultCallback();
                var toonFont = TextLayout2.create(new ToonFontCallback(toonCallback),
                                                  node.resolveChild("fnt_toon.fnt"));
                // The four ani_*.png sheets come first and keep that order in the XuiAssetCallback
                // arguments, just before toonFont.
                var aniLoad = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("ani_load.png"));
                var aniEmot = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("ani_emot.png"));
                var aniAids = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("ani_aids.png"));
                var aniKeys = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("ani_keys.png"));
                // This back is a local holder for gfx_back.png and is separate from the background
                // panel built in createState.
                var back = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_back.png"));
                var knob = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_knob.png"));
                var knobIcon = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_knob_icon.png"));
                // pushImage is an image from xui; it is a separate value from the push sound
                // fetched in the gui block.
                var pushImage = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_push.png"));
                var take = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_take.png"));
                var tune = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_tune.png"));
                var byteImage = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_byte.png"));
                var keyb = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_keyb.png"));
                var keybPopup = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_keyb_popup.png"));
                // The file-icon image is fetched from gfx_file.png, although the local is named
                // fileIcons.
                var fileIcons = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_file.png"));
                var user = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_user.png"));
                var userIcon = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_user_icon.png"));
                var userIconLarge = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_user_icon_large.png"));
                var idol = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_idol.png"));
                var mail = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_mail.png"));
                var lang = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_lang.png"));
                var aids = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_aids.png"));
                var help = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_help.png"));
                var hint = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_hint.png"));
                // The seven comm images from here through gfx_comm_game.png are passed on in this
                // same order.
                var commPack = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_pack.png"));
                var commUser = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_user.png"));
                var commUserPopup = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_user_popup.png"));
                var commChat = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_chat.png"));
                var commChatTabbed = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_chat_tabbed.png"));
                var commMark = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_mark.png"));
                var commStat = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_stat.png"));
                var commGame = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_comm_game.png"));
                var time = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_time.png"));
                var info = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_info.png"));
                var cash = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_cash.png"));
                var cashIcon = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_cash_icon.png"));
                var coin = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_coin.png"));
                var pack = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_pack.png"));
                var play = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_play.png"));
                var game = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_game.png"));
                var vote = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_vote.png"));
                // Last xui fetch. Every mscL result callback, including toonCallback, now exists
                // before attachCallDone runs below.
                var draw = AppRegistry.RequestFactory.startFetchEntity(
                    mscL.createResultCallback(),
                    node.resolveChild("gfx_draw.png"));
                // The arguments are positional, and toonFont sits between aniKeys and back. Keep
                // this order in step with XuiAssetCallback.
                mscL.attachCallDone(new XuiAssetCallback(
                    xuiParent, digiFont, aniLoad, aniEmot, aniAids, aniKeys, toonFont, back, knob,
                    knobIcon, pushImage, take, tune, byteImage, keyb, keybPopup, fileIcons, user,
                    userIcon, userIconLarge, idol, mail, lang, aids, help, hint, commPack, commUser,
                    commUserPopup, commChat, commChatTabbed, commMark, commStat, commGame, time,
                    info, cash, cashIcon, coin, pack, play, game, vote, draw));
            }
            // Attached last, after every root child, counter and result callback above has been
            // created. It receives this state, the slot holder, the language and version holders,
            // the version file handle (whether or not it exists) and the memory figure read at the
            // start.
            root.attachCallDone(new AssetLoadCallback(this, holder, whenLang, whenText, file, mem));
        }
    }

    /**
     * Returns the same constant name for every instance and subclass, and the method is final.
     */
    @Override public final String toString () {
        return "StateBoot";
    }
}
