/*
 * Builds and refreshes the screen for one settlement piece. The constructor creates eight
 * sub-panels, each with its own listener, and lays out one of two forms chosen by the world's
 * compactSettlement feature flag: a compact form that adds only a Govern tab, or a fuller form
 * that adds a Manage tab first. The shown piece changes only through setSettlement, which rejects
 * pieces without a civ and calls refreshPanels only when the piece really changes. refreshPanels
 * then fills every amount row, button state and decree box from that piece's civ, or blanks them
 * when no owned piece is shown. The enact, pillage and rename callbacks apply their change through
 * the host callback, then set the settlement to null and back so the screen recomputes.
 */
package ui;

import ai.AiHost;
import app.sound.SoundBank;
import ui.layout.Orientation;
import app.city2.CityInfoPanel;
import app.text.markup.IconCodes;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.widget2.ContainerWidget;
import game.data.Estate;
import game.data.UnitType;
import app.font2.FontFactory;
import app.error.UncheckedException;
import app.game2.AchievementDefs;
import app.game2.GameSettings;
import app.game2.TutorialScenarios;
import app.geometry.Insets;
import glyphs.GlyphFactory;
import glyphs.ShapeNode;
import app.usage.Subject;
import app.graphics.Canvas;
import app.movie.PictImage;
import app.ui4.PaletteWidget.ModalStack;
import app.advice.LabelView;
import app.layout2.AlignedCell;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.daemon.ManagerSetImpl;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import app.overlay.Overlays;
import app.factory.SceneHost;
import app.scroll.SplitStackLayout;
import app.decor.BitmapSprite;
import app.decor.IndexedWrapper;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.model3.DamageBreakdown;
import app.model3.DefenseBreakdown;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.ui6.Layouts;
import unit.Unit;
import unit.ActionMap;
import app.game4.GameView;
import app.ui8.AdvanceEffectsPanel;
import app.ui8.AmountPanel;
import app.ui8.BaseScreen;
import app.scroll.FlingScroller;
import app.ui8.HighlightWidget;
import app.ui8.MainScreen;
import app.ui8.ScrollFrame;
import app.ui8.TextBox;
import app.ui8.TitledInput;
import widgets.ToolBar;
import app.ui8.TreeView;
import app.save.World;

public final class SettlementScreen extends MainScreen {
    /**
     * The piece currently shown, or null. It is assigned only in setSettlement, so every change
     * passes the civ check and triggers refreshPanels.
     */
    public Unit settlement;
    /**
     * Name label for the settlement. It is created only in the non-compact form, so refreshPanels
     * checks it for null.
     */
    public TextElement cityView;
    public final AmountPanel infraList;
    /**
     * Created in both forms, so refreshPanels uses it without a null check.
     */
    public HighlightWidget pillageButton;
    public HighlightWidget abandonButton;
    public HighlightWidget buildButton;
    /**
     * Rename button. It exists only in the compact form; refreshPanels disables it when the civ's
     * extra value is non-zero.
     */
    public HighlightWidget editButton;
    public final AmountPanel commerceList;
    public AdvanceEffectsPanel advancementList;
    public final CityInfoPanel populationList;
    /**
     * Tile preview. It exists only in the compact form; refreshPanels points its unit at the
     * current settlement or clears it.
     */
    public TileTooltip wonderPanel;
    /**
     * The per-matter row arrays are indexed like world.getMatterAt. Output and consume rows are
     * built only in the non-compact form, and outcome rows only in the compact form.
     */
    public AmountPanel[] outputRows;
    public AmountPanel[] consumeRows;
    public AmountPanel[] outcomeRows;
    /**
     * Settlement map. It exists only in the non-compact form; refreshPanels passes it the
     * settlement or null.
     */
    public SettlementMapPanel garrisonPanel;
    public final CharacteristicsPanel productionPanel;
    /**
     * These three arrays are parallel: slot i belongs to the decree at signals.valueAt(i). Each
     * slot holds the separator above the decree's row, the row itself and its Enact button.
     */
    public final HighlightWidget[] enactButtons;
    public final app.menu3.ToolBar[] enactSeparators;
    public final WeightedLinearLayout[] enactBoxes;

    /**
     * Opened by the compact Manage button.
     */
    public final BuildDialog focusPanel;
    /**
     * Opened by the non-compact Build button.
     */
    public final BuildPanel buildPanel;
    /**
     * Opened after an entity is chosen in productionPanel.
     */
    public final DemolishDialog gridPanel;
    /**
     * Opened by any Enact button, after being refreshed with that button's decree.
     */
    public final EnactDialog actionPanel;
    public final PillageDialog attackPanel;
    public final AbandonDialog abandonPanel;
    /**
     * Opened by the compact edit button.
     */
    public final RenameSettlementDialog tradePanel;


    /**
     * Wires the sub-panels to this screen through anonymous listeners. It then builds the layout
     * once for the current feature flags; nothing rebuilds it later, so the row arrays keep the
     * sizes read here.
     */
    public SettlementScreen(AiHost host, SettlementListener listener) {
        super(host, TutorialScenarios.marker14, TutorialScenarios.marker12, TutorialScenarios.marker10);
        // Design size used by the base screen for layout.
        this.designWidth = 365;
        this.designHeight = 690;
        // The caller's listener reaches the base screen wrapped in a ConfirmListener.
        this.listener = new ConfirmListener(listener);
        CharacteristicsPanel.EntityListener entityListener = new CharacteristicsPanel.EntityListener() {
            @Override
            public final void onEntityChosen(Estate estate) {
                DemolishDialog demolishDialog = SettlementScreen.this.gridPanel;
                Unit current = SettlementScreen.this.settlement;
                // The demolish dialog is only retargeted, and its outcome only recomputed, when
                // either the settlement or the chosen estate differs from what it already holds.
                // This avoids redundant recomputation on repeated picks.
                if (current != demolishDialog.selectedTarget || estate != demolishDialog.selectedUnit) {
                    demolishDialog.selectedTarget = current;
                    demolishDialog.selectedUnit = estate;
                    demolishDialog.refreshOutcome();
                }

                SettlementScreen.this.showPanel(SettlementScreen.this.gridPanel);
                // The production panel is refreshed after the switch so it reflects the selection
                // it just handed off.
                SettlementScreen.this.productionPanel.refresh();
            }

            @Override
            public final void onCancel() {
            }
        };
        this.productionPanel = new CharacteristicsPanel(host, entityListener);
        BuildDialog.Listener buildDialogListener = new BuildDialog.Listener() {
            @Override
            public final void onCancel() {
                // Cancelling the build, build-list or demolish views re-reads the settlement,
                // since the player may have made changes there before cancelling.
                SettlementScreen.this.refreshPanels();
            }
        };
        this.focusPanel = new BuildDialog(host, buildDialogListener);
        BuildPanel.BuildPanelListener buildPanelListener = new BuildPanel.BuildPanelListener() {
            @Override
            public final void onCancel() {
                SettlementScreen.this.refreshPanels();
            }
        };
        this.buildPanel = new BuildPanel(host, buildPanelListener);
        DemolishDialog.DemolishCallback demolishCallback = new DemolishDialog.DemolishCallback() {
            @Override
            public final void onCancel() {
                SettlementScreen.this.refreshPanels();
            }
        };
        this.gridPanel = new DemolishDialog(host, demolishCallback);
        EnactDialog.EnactListener enactListener = new EnactDialog.EnactListener() {
            @Override
            public final void onEnact(UnitType decree) {
                SoundBank.revampSound.play();
                // The decree is bound to the settlement and applied through the host callback
                // before the screen is rebuilt, so refreshPanels sees the new state.
                host.getCallback().bindItem(SettlementScreen.this.settlement, decree);
                host.getCallback().apply();
                Unit previous = SettlementScreen.this.settlement;
                // setSettlement returns early when given the piece it already holds. Clearing to
                // null first forces two refreshes, an empty one and then a full one, so the panels
                // pick up the applied decree.
                SettlementScreen.this.setSettlement(null);
                SettlementScreen.this.setSettlement(previous);
                // The achievement is chosen by matching the lowercased untranslated decree name, so
                // it does not depend on the active language. It is recorded at most once.
                if (TextUtils2.toLowerString(decree.name).contains("fertility")) {
                    ((AchievementDefs) ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).fourthPart).recordOnce(AchievementDefs.localFertility);
                }

            }

            @Override
            public final void onCancel() {
            }
        };
        this.actionPanel = new EnactDialog(host, enactListener);
        PillageDialog.PillageListener pillageListener = new PillageDialog.PillageListener() {
            @Override
            public final void onPillage(Unit target) {
                // The target is shown and the change applied before the attack effect resolved
                // from the map plays. The screen then switches to the target with the same
                // null-then-target reset.
                host.getCallback().show(target);
                host.getCallback().apply();
                host.getMap().resolveEffect(target, ActionMap.Action.ATTACK).play();
                SettlementScreen.this.setSettlement(null);
                SettlementScreen.this.setSettlement(target);
            }

            @Override
            public final void onCancel() {
            }
        };
        this.attackPanel = new PillageDialog(host, pillageListener);
        AbandonDialog.Listener abandonListener = new AbandonDialog.Listener() {
            @Override
            public final void onCancel() {
            }
        };
        this.abandonPanel = new AbandonDialog(host, abandonListener);
        RenameSettlementDialog.RenameSettlementListener renameListener = new RenameSettlementDialog.RenameSettlementListener() {
            @Override
            public final void onCancel() {
            }

            @Override
            public final void onRename(Unit target, String name) {
                host.getCallback().rename(target, name);
                host.getCallback().apply();
                // Same null-then-target step as after enacting, so the new name is shown.
                SettlementScreen.this.setSettlement(null);
                SettlementScreen.this.setSettlement(target);
            }
        };
        this.tradePanel = new RenameSettlementDialog(host, renameListener);
        // Non-compact form: adds a Manage tab holding the settlement map and a row with Build, the
        // name label, Pillage and Abandon.
        if (!host.getWorld().options.features.compactSettlement) {
            WeightedLinearLayout manageColumn = Layouts.verticalBox();
            String manageText = Translations.translate("Manage[i18n]: Manage");
            PaddedBox managePadded = Layouts.withPadding4(0, 0, 4, 0, new TreeView(manageColumn));
            ToolBar toolBar = this.header2;
            toolBar.addTab(managePadded, manageText);
            // Selects the new tab only when it is the first one in the header, so an existing
            // selection is not overridden.
            if (toolBar.tabs.count == 1) {
                toolBar.selectTab(0);
            }

            // The map host keeps a reference to this screen.
            SettlementMapPanel.SettlementMapHost mapHost = new MapListener(this);
            this.garrisonPanel = new SettlementMapPanel(host, mapHost);
            manageColumn.addLastChild(Layouts.withPadding4(2, 0, 2, 0, this.garrisonPanel), false);
            manageColumn.addLastChild(Layouts.spacerSized(0, 6), false);
            WeightedLinearLayout buildRow = Layouts.horizontalBoxGap(8);
            manageColumn.addLastChild(buildRow, false);
            // The label is the translated text followed by a "..." suffix.
            String buildText = androidx.activity.result.ScreenHelpers.appendTranslation("Build[i18n]: Build", new StringBuilder(), "...");
            HighlightWidget buildWidget = new HighlightWidget(buildText, null, true);
            this.buildButton = buildWidget;
            buildWidget.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    Overlays.dismissOne(TutorialScenarios.flag111, null);
                    BuildPanel panel = SettlementScreen.this.buildPanel;
                    Unit current = SettlementScreen.this.settlement;
                    // The build panel is resynchronised only when the settlement changed since it
                    // was last opened. Its list selection is updated and the shown entity is
                    // cleared, so reopening for the same settlement keeps its state.
                    if (current != panel.selection) {
                        panel.selection = current;
                        if (current != panel.list.selectedUnits) {
                            panel.list.selectedUnits = current;
                            panel.list.updateVisibility();
                        }
                        panel.showEntity(null);
                    }

                    SettlementScreen.this.showPanel(SettlementScreen.this.buildPanel);
                }
            };
            // The Build button is wrapped in a tutorial overlay anchored on marker13; the same
            // marker wraps the compact Manage button.
            buildRow.addLastChild(Layouts.sizedBox(200, 0, Overlays.buildNorth(TutorialScenarios.marker13, buildWidget, 0, 0)), false);
            Insets labelInsets = Insets.of(0, 0, 0, 0);
            StyledTextLayout styledLayout = StyledTextLayout.create(SoundBank.defaultFont, PaintStyle.createDefault().setSoftHighlight());
            JustifyMode centred = JustifyMode.CENTRED;
            // The label text is centred both ways.
            LabelView.LabelStyle labelStyle = new LabelView.LabelStyle(labelInsets, styledLayout, -5197648, centred, centred);
            LabelView label = new LabelView<>(labelStyle);
            this.cityView = new TextElement(label, null);
            // The name label sits in a vertical scroll sized to the text element, filled
            // horizontally and centred vertically.
            AlignedCell alignedCell = Layouts.alignFillXMiddle(Layouts.verticalScroll(this.cityView.getSize(), this.cityView));
            // The name cell is the only child added with weight true, so it takes the row's spare
            // width between the fixed-size buttons.
            buildRow.addLastChild(Layouts.withPadding4(2, 2, 5, 5, new TreeView(285212671, alignedCell)), true);
            String pillageText = Translations.translate("Pillage[i18n]: Pillage");
            HighlightWidget pillageWidget = new HighlightWidget(pillageText);
            this.pillageButton = pillageWidget;
            pillageWidget.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    // The pillage dialog is pointed at the current settlement each time it opens,
                    // because it does not track the screen's selection itself.
                    SettlementScreen.this.attackPanel.updateTile(SettlementScreen.this.settlement);
                    SettlementScreen.this.showPanel(SettlementScreen.this.attackPanel);
                }
            };
            buildRow.addLastChild(Layouts.sizedBox(120, 0, pillageWidget), false);
            String abandonText = Translations.translate("Abandon[i18n]: Abandon");
            HighlightWidget abandonWidget = new HighlightWidget(abandonText);
            this.abandonButton = abandonWidget;
            abandonWidget.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    // The abandon dialog is likewise reset to the current settlement on each open.
                    SettlementScreen.this.abandonPanel.setSettlement(SettlementScreen.this.settlement);
                    SettlementScreen.this.showPanel(SettlementScreen.this.abandonPanel);
                }
            };
            buildRow.addLastChild(Layouts.sizedBox(120, 0, abandonWidget), false);
        }

        SplitStackLayout.MinSizeCondition minSize = new SplitStackLayout.MinSizeCondition(600);
        SplitStackLayout splitStack = new SegmentedBar(minSize);
        // Compact form: adds the tile preview and a single button row to the Govern content
        // instead of a separate Manage tab.
        if (host.getWorld().options.features.compactSettlement) {
            TileTooltip.TooltipHost tooltipHost = new Host(this);
            this.wonderPanel = new TileTooltip(host, tooltipHost);
            splitStack.addPrimaryChild(Layouts.spacerSized(0, 5));
            splitStack.addPrimaryChild(Layouts.alignCenter(new app.layout2.PaddedBox(2, 2, 2, 2, this.wonderPanel) {
                @Override
                public final void paint(Canvas canvas) {
                    Unit current = SettlementScreen.this.settlement;
                    // The check is true only when a settlement is set and its tile's surface
                    // reports snowy. With no settlement, the second colour is used.
                    int valid = current != null && current.posComp.getTile().surface.isSnowy() ? 1 : 0;
                    // white background when the site is valid, red otherwise
                    canvas.fillRect(0.0F, 0.0F, this.width, this.height, valid != 0 ? -1 : -1146333);
                    // The background is filled before the padded content paints, so the preview
                    // draws on top of it.
                    super.paint(canvas);
                }
            }));
            splitStack.addPrimaryChild(Layouts.spacerSized(0, 4));
            // The Manage button exists only when the world has at least one facet. Otherwise
            // buildButton stays null and the row shows a spacer in its place.
            if (host.getWorld().getFacetCount() > 0) {
                String manageText = androidx.activity.result.ScreenHelpers.appendTranslation("Manage[i18n]: Manage", new StringBuilder(), "...");
                HighlightWidget manageWidget = new HighlightWidget(manageText, null, true);
                this.buildButton = manageWidget;
                manageWidget.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public final void onDeactivate() {
                        Overlays.dismissOne(TutorialScenarios.flag111, null);
                        BuildDialog dialog = SettlementScreen.this.focusPanel;
                        Unit current = SettlementScreen.this.settlement;
                        // As with the build panel, the build dialog's list is rebuilt only when
                        // the settlement differs from the one it last showed.
                        if (current != dialog.settlement) {
                            dialog.settlement = current;
                            dialog.updateBuildList();
                        }

                        SettlementScreen.this.showPanel(SettlementScreen.this.focusPanel);
                    }
                };
            }

            String pillageText = Translations.translate("Pillage[i18n]: Pillage");
            HighlightWidget pillageWidget = new HighlightWidget(pillageText);
            this.pillageButton = pillageWidget;
            pillageWidget.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    SettlementScreen.this.attackPanel.updateTile(SettlementScreen.this.settlement);
                    SettlementScreen.this.showPanel(SettlementScreen.this.attackPanel);
                }
            };
            String abandonText = Translations.translate("Abandon[i18n]: Abandon");
            HighlightWidget abandonWidget = new HighlightWidget(abandonText);
            this.abandonButton = abandonWidget;
            abandonWidget.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    SettlementScreen.this.abandonPanel.setSettlement(SettlementScreen.this.settlement);
                    SettlementScreen.this.showPanel(SettlementScreen.this.abandonPanel);
                }
            };
            // The edit button has no text: it shows a pencil glyph, and a colour-filtered copy of
            // it while pressed.
            ShapeNode editGlyph = GlyphFactory.createGlyph('\u270f', 16.0F, 16.0F);
            BitmapSprite editSprite = new BitmapSprite(editGlyph, -3092272);
            this.editButton = new HighlightWidget();
            this.editButton.setAllIcons(editSprite);
            this.editButton.setPressedIcon(FontFactory.createColorFilter(editSprite));
            this.editButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    SettlementScreen.this.tradePanel.setProvince(SettlementScreen.this.settlement);
                    SettlementScreen.this.showPanel(SettlementScreen.this.tradePanel);
                }
            };
            // Four slots in the compact row: Manage or a spacer, Pillage behind a tutorial
            // overlay, Abandon, and the narrow edit button.
            ContainerWidget[] buttons = new ContainerWidget[4];
            HighlightWidget manageButton = this.buildButton;
            buttons[0] = manageButton != null ? Overlays.buildNorth(TutorialScenarios.marker13, manageButton, 0, 0) : Layouts.spacer();
            buttons[1] = Layouts.scrollRow(100, Overlays.buildNorth(TutorialScenarios.marker30, pillageWidget, 0, 0));
            buttons[2] = Layouts.scrollRow(100, abandonWidget);
            buttons[3] = Layouts.scrollRow(48, this.editButton);
            splitStack.addPrimaryChild(new Layouts.HorizontalSpannedBox("-...", buttons));
        }

        splitStack.addChildWithFlags(Layouts.spacerSized(0, 5), false, false, false);
        splitStack.addPrimaryChild(Layouts.spacerSized(0, 5));
        // The world's selected subject is used as the currency for both finance rows.
        // refreshPanels reads the same selection when computing the infrastructure balance.
        Subject subject = host.getWorld().getSelection();
        // Both finance panels use amount type 1, the same type every other amount row here uses.
        this.commerceList = new AmountPanel(host, subject, false);
        this.commerceList.setAmountType(1);
        WeightedLinearLayout commerceLabelRow = Layouts.horizontalBox();
        String commerceText = androidx.activity.result.ScreenHelpers.appendTranslation("Commerce[i18n]: Commerce", new StringBuilder(), ": ");
        TextBox commerceTitle = new TextBox(commerceText, -6776680, false);
        ContainerWidget commerceTitleWrap = Layouts.verticalScrollOfWidget(commerceTitle);
        commerceLabelRow.addLastChild(commerceTitleWrap, true);
        commerceLabelRow.addLastChild(this.commerceList, false);
        String commerceHint = Translations.translate("SettlementCommerceETC[i18n]: Income from settlement commerce.");
        commerceLabelRow.addLastChild(new TitledInput(commerceHint), false);
        this.infraList = new AmountPanel(host, subject, false);
        this.infraList.setAmountType(1);
        WeightedLinearLayout infraLabelRow = Layouts.horizontalBox();
        String infraText = androidx.activity.result.ScreenHelpers.appendTranslation("Infrastructure[i18n]: Infrastructure", new StringBuilder(), ": ");
        TextBox infraTitle = new TextBox(infraText, -6776680, false);
        ContainerWidget infraTitleWrap = Layouts.verticalScrollOfWidget(infraTitle);
        infraLabelRow.addLastChild(infraTitleWrap, true);
        infraLabelRow.addLastChild(this.infraList, false);
        String infraHint = Translations.translate("SettlementInfraETC[i18n]: Income and expenses from the various buildings inside the settlement.");
        infraLabelRow.addLastChild(new TitledInput(infraHint), false);
        String title = Translations.translate("Finances[i18n]: Finances");
        ContainerWidget[] finanacesrows = new ContainerWidget[] {commerceLabelRow, infraLabelRow};
        PaddedBox financesPadded = Layouts.withPadding4(10, 10, 2, 2, new Layouts.VerticalSpannedBox("..", finanacesrows));
        ScrollFrame financesFrame = new ScrollFrame(financesPadded, title);
        // The finances frame goes in through addChildWithFlags in the compact form, and as a
        // primary child otherwise.
        if (host.getWorld().options.features.compactSettlement) {
            splitStack.addChildWithFlags(financesFrame, false, false, false);
        } else {
            splitStack.addPrimaryChild(financesFrame);
        }

        splitStack.addChildWithFlags(Layouts.spacer(), true, true, false);
        splitStack.addPrimaryChild(Layouts.spacerHeight(3));
        this.populationList = new CityInfoPanel(false);
        String populationText = Translations.translate("Population[i18n]: Population");
        PaddedBox populationPadded = Layouts.withPadding4(10, 10, 2, 2, this.populationList);
        splitStack.addPrimaryChild(new ScrollFrame(populationPadded, populationText));
        if (host.getWorld().options.features.compactSettlement) {
            splitStack.addChildWithFlags(Layouts.spacerSized(0, 5), false, false, false);
            WeightedLinearLayout io_column = Layouts.verticalBox();
            // The compact form replaces the separate consumption and production sections with one
            // net Outcome row per matter. refreshPanels fills each row with consumption plus
            // production.
            this.outcomeRows = new AmountPanel[host.getWorld().getMaxMatterIndex()];

            // One row per matter index, stored at the same index, so refreshPanels can address a
            // row with the index it passes to getMatterAt.
            for (int row = 0; row < host.getWorld().getMaxMatterIndex(); ++row) {
                Subject matter = host.getWorld().getMatterAt(row);
                this.outcomeRows[row] = new AmountPanel(host, matter, false);
                this.outcomeRows[row].setAmountType(1);
                WeightedLinearLayout io_row = Layouts.horizontalBox();
                io_column.addLastChild(io_row, false);
                StringBuilder builder = new StringBuilder();
                String ioRowText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("OutcomeX[i18n]: Outcome {0}", new Object[] {matter.toString()}, builder, ": ");
                TextBox ioRowLabel = new TextBox(ioRowText, -6776680, false);
                io_row.addLastChild(Layouts.verticalScrollOfWidget(ioRowLabel), true);
                io_row.addLastChild(this.outcomeRows[row], false);
                String ioRowDescText = Translations.translateFormat("SettlementOutcomeItemETC[i18n]: {0} consumption and production inside the settlement.", matter.toString());
                TitledInput ioRowInfo = new TitledInput(ioRowDescText);
                io_row.addLastChild(ioRowInfo, false);
            }

            String inputOutputText = Translations.translate("InputAMPOutput[i18n]: Input & Output");
            PaddedBox inputOutputPadded = Layouts.withPadding4(10, 10, 2, 2, io_column);
            ScrollFrame inputOutputFrame = new ScrollFrame(inputOutputPadded, inputOutputText);
            splitStack.addChildWithFlags(inputOutputFrame, false, false, false);
        }

        WeightedLinearLayout decreesColumn = Layouts.verticalBoxWithGap(8);
        splitStack.addChildWithFlags(Layouts.spacerSized(0, 5), false, false, false);
        String decreesText = Translations.translate("Decrees[i18n]: Decrees");
        FlingScroller decreesField = new FlingScroller(decreesColumn);
        ContainerWidget decreesScroll = Overlays.buildNorth(TutorialScenarios.marker11, decreesField, 0, 0);
        ScrollFrame decreesFrame = new ScrollFrame(decreesScroll, decreesText);
        // The decrees list scrolls inside its frame and is wrapped in a tutorial overlay anchored
        // on marker11.
        splitStack.addChildWithFlags(decreesFrame, false, true, true);
        // refreshPanels indexes these arrays by the world's current signal count, so that count
        // has to equal the one read here.
        this.enactBoxes = new WeightedLinearLayout[host.getWorld().getSignalCount()];
        this.enactSeparators = new app.menu3.ToolBar[host.getWorld().getSignalCount()];
        this.enactButtons = new HighlightWidget[host.getWorld().getSignalCount()];

        for (int i = 0; i < host.getWorld().getSignalCount(); ++i) {
            // Captured by the Enact listener below, so each button opens the action panel for its
            // own decree.
            final UnitType partialPathsDevice = host.getWorld().signals.valueAt(i);
            PictImage decreeIcon = host.getMap().getDecreeInfo(partialPathsDevice).model;
            Orientation orientation = Orientation.HORIZONTAL;
            this.enactSeparators[i] = new app.menu3.ToolBar(orientation);
            decreesColumn.addLastChild(this.enactSeparators[i], false);
            this.enactBoxes[i] = Layouts.horizontalBox();
            decreesColumn.addLastChild(this.enactBoxes[i], false);
            WeightedLinearLayout enactBox = this.enactBoxes[i];
            String name = partialPathsDevice.toString();
            TextBox nameLabel = new TextBox(name, -6776680, false);
            enactBox.addLastChild(Layouts.alignLeft(Layouts.withPadding4(10, 0, 0, 0, Layouts.verticalScrollOfWidget(nameLabel))), true);
            String enactText = Translations.translate("Enact[i18n]: Enact");
            this.enactButtons[i] = new HighlightWidget(enactText);
            // Decrees without an icon keep a text-only Enact button.
            if (decreeIcon != null) {
                this.enactButtons[i].setAllIcons(FontFactory.createFixedPadding(8, new IndexedWrapper(-654311425, decreeIcon)));
                this.enactButtons[i].setPressedIcon(FontFactory.createFixedPadding(8, FontFactory.createColorFilter(decreeIcon)));
            }

            this.enactButtons[i].listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    // The action panel is refreshed with the settlement and decree before it is
                    // shown, so it opens for this pair.
                    SettlementScreen.this.actionPanel.refresh(SettlementScreen.this.settlement, partialPathsDevice);
                    SettlementScreen.this.showPanel(SettlementScreen.this.actionPanel);
                }
            };
            ContainerWidget enactControl = this.enactButtons[i];
            // Three decree ids get their Enact control wrapped in a HoldControl. The tooltip
            // combines a formatted key from a game setting with translated text; other decrees use
            // the plain button.
            if (UnitType.TYPE_ONE.equals(partialPathsDevice.id)) {
                IconCodes codes = MarkupUtils.formatter;
                CharSequence inaugurationTip = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetG, true) + " "
                        + Translations.translate("HoldInaugurationToIncreaseHappinessETC[i18n]: Hold an inauguration festival to increase happiness."));
                enactControl = new HoldControl(enactControl, inaugurationTip);
            }

            if (UnitType.TYPE_TWO.equals(partialPathsDevice.id)) {
                IconCodes codes = MarkupUtils.formatter;
                CharSequence distributeTip = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetH, true) + " "
                        + Translations.translate("DistributeMoneyToIncreaseHappinessETC[i18n]: Distribute money to increase happiness."));
                enactControl = new HoldControl(enactControl, distributeTip);
            } else if (UnitType.TYPE_THREE.equals(partialPathsDevice.id)) {
                IconCodes codes = MarkupUtils.formatter;
                CharSequence fertilityTip = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetF, true) + " "
                        + Translations.translate("HoldAFertilityFestivalETC[i18n]: Hold a fertility festival."));
                enactControl = new HoldControl(enactControl, fertilityTip);
            }

            // Whatever control results, plain or wrapped, is placed in the decree row at a fixed
            // width.
            this.enactBoxes[i].addLastChild(Layouts.scrollRow(120, enactControl), false);
        }

        // Non-compact form: separate Consumption and Production sections, one row per matter in
        // each, indexed like the outcome rows.
        if (!host.getWorld().options.features.compactSettlement) {
            splitStack.addPrimaryChild(Layouts.spacerSized(0, 5));
            WeightedLinearLayout consume_column = Layouts.verticalBox();
            this.consumeRows = new AmountPanel[host.getWorld().getMaxMatterIndex()];

            for (int row = 0; row < host.getWorld().getMaxMatterIndex(); ++row) {
                Subject matter = host.getWorld().getMatterAt(row);
                this.consumeRows[row] = new AmountPanel(host, matter, false);
                this.consumeRows[row].setAmountType(1);
                WeightedLinearLayout consume_row = Layouts.horizontalBox();
                consume_column.addLastChild(consume_row, false);
                StringBuilder builder = new StringBuilder();
                String ioRowText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("ConsumeX[i18n]: Consume {0}", new Object[] {matter.toString()}, builder, ": ");
                TextBox ioRowLabel = new TextBox(ioRowText, -6776680, false);
                consume_row.addLastChild(Layouts.verticalScrollOfWidget(ioRowLabel), true);
                consume_row.addLastChild(this.consumeRows[row], false);
                String ioRowDescText = Translations.translateFormat("SettlementConsumeETC[i18n]: {0} is consumed every turn from the structures inside the settlement.", matter.toString());
                TitledInput ioRowInfo = new TitledInput(ioRowDescText);
                consume_row.addLastChild(ioRowInfo, false);
            }

            String consumptionText = Translations.translate("Consumption[i18n]: Consumption");
            PaddedBox consumptionPadded = Layouts.withPadding4(10, 10, 2, 2, consume_column);
            ScrollFrame consumptionFrame = new ScrollFrame(consumptionPadded, consumptionText);
            splitStack.addPrimaryChild(consumptionFrame);
            splitStack.addPrimaryChild(Layouts.spacerSized(0, 5));
            WeightedLinearLayout output_column = Layouts.verticalBox();
            this.outputRows = new AmountPanel[host.getWorld().getMaxMatterIndex()];

            for (int row = 0; row < host.getWorld().getMaxMatterIndex(); ++row) {
                Subject matter = host.getWorld().getMatterAt(row);
                this.outputRows[row] = new AmountPanel(host, matter, false);
                this.outputRows[row].setAmountType(1);
                // Only output rows get this explicit colour; consumption rows keep the default.
                this.outputRows[row].setColor(-16733697);
                WeightedLinearLayout output_row = Layouts.horizontalBox();
                output_column.addLastChild(output_row, false);
                StringBuilder builder = new StringBuilder();
                String ioRowText = androidx.activity.result.ScreenHelpers.appendTranslationFormat("OutputX[i18n]: Output {0}", new Object[] {matter.toString()}, builder, ": ");
                TextBox ioRowLabel = new TextBox(ioRowText, -6776680, false);
                output_row.addLastChild(Layouts.verticalScrollOfWidget(ioRowLabel), true);
                output_row.addLastChild(this.outputRows[row], false);
                String ioRowDescText = Translations.translateFormat("SettlementXOutputETC[i18n]: {0} output gained every turn from the structures inside the settlement.", matter.toString());
                TitledInput ioRowInfo = new TitledInput(ioRowDescText);
                output_row.addLastChild(ioRowInfo, false);
            }

            String productionText = Translations.translate("Production[i18n]: Production");
            PaddedBox productionPadded = Layouts.withPadding4(10, 10, 2, 2, output_column);
            ScrollFrame prodFrame = new ScrollFrame(productionPadded, productionText);
            splitStack.addPrimaryChild(prodFrame);
        }

        // The Advancements section exists only when the board's zones enable advancements.
        // Otherwise advancementList stays null and refreshPanels skips it.
        if (host.getWorld().board.zones.advancementsEnabled) {
            this.advancementList = new AdvanceEffectsPanel(host);
            String advTitle = Translations.translate("Advancements[i18n]: Advancements");
            ContainerWidget[] advRow = new ContainerWidget[3];
            String advText = androidx.activity.result.ScreenHelpers.appendTranslation("ADV[i18n]: ADV", new StringBuilder(), ": ");
            advRow[0] = new TextBox(advText, -6776680, false);
            advRow[1] = Layouts.spacer();
            advRow[2] = this.advancementList;
            Layouts.HorizontalSpannedBox advHes = new Layouts.HorizontalSpannedBox(".-.", advRow);
            ScrollFrame advSf = new ScrollFrame(advHes, advTitle);
            splitStack.addPrimaryChild(advSf);
        }

        String govTitle = Translations.translate("Govern[i18n]: Govern");
        // All the stacked Govern content goes into one tab. In the compact form this is the only
        // tab this constructor adds.
        PaddedBox govPadded = Layouts.withPadding4(0, 0, 4, 0, splitStack);
        ToolBar menuToolbar = this.header2;
        menuToolbar.addTab(govPadded, govTitle);
        if (menuToolbar.tabs.count == 1) {
            menuToolbar.selectTab(0);
        }

        this.menu = new NoOpListener();
        // The tutorial flag dismissed depends on which tab is now selected; a negative index means
        // no tab is selected and nothing is dismissed.
        int selectedIdx = this.header2.selectedIndex;
        if (selectedIdx >= 0) {
            if (selectedIdx == 0) {
                Overlays.dismissOne(TutorialScenarios.flag109, null);
            } else {
                Overlays.dismissOne(TutorialScenarios.flag110, null);
            }
        }

        // The field has not been assigned in this constructor, so setSettlement sees no change and
        // returns without refreshing. The first refresh happens when a real settlement is set.
        this.setSettlement(null);
    }

    /**
     * Recomputes every visible value from this.settlement. It fills panels only when the
     * settlement is non-null and owned under the view's rules; otherwise it hides all decrees,
     * clears the name, preview and map, and zeroes every amount. Optional widgets are null-checked
     * because which ones exist depends on the layout form.
     */
    public final void refreshPanels() {
        GameView view = this.owner2;
        World world = (World) view.getWorld();
        Unit current = this.settlement;
        TextElement nameView = this.cityView;
        AmountPanel[] outputs = this.outputRows;
        AmountPanel[] consumes = this.consumeRows;
        AmountPanel[] outcomes = this.outcomeRows;
        AdvanceEffectsPanel advancements = this.advancementList;
        AmountPanel infra = this.infraList;
        AmountPanel commerce = this.commerceList;
        CityInfoPanel population = this.populationList;
        SettlementMapPanel garrison = this.garrisonPanel;
        TileTooltip wonder = this.wonderPanel;
        WeightedLinearLayout[] boxes = this.enactBoxes;
        app.menu3.ToolBar[] separators = this.enactSeparators;
        // A settlement that is set but not owned under the current rules is treated like no
        // settlement, so its details are blanked.
        if (current != null && (current.hasOwn && current.own.isOwnedBy(view.getRules()))) {
            if (nameView != null) {
                nameView.setText(Translations.translate(this.settlement.civ.getName()));
            }

            // Pillage is enabled only while the civ is not in unrest.
            EnabledState pillageState = !this.settlement.civ.isUnrest() ? EnabledState.ENABLED : EnabledState.DISABLED;
            this.pillageButton.setEnabledState(pillageState);
            Unit owner = this.settlement;
            // Abandon is disabled while the settlement holds at least one unit in its bin. A
            // settlement with no bin can always be abandoned.
            EnabledState abandonState = owner.hasBin && owner.bin.nodes.size > 0 ? EnabledState.DISABLED : EnabledState.ENABLED;
            this.abandonButton.setEnabledState(abandonState);
            HighlightWidget edit = this.editButton;
            if (edit != null) {
                // The edit button exists only in the compact form. It is disabled whenever the
                // civ's extra value is non-zero.
                if (this.settlement.civ.extra != 0) {
                    edit.setEnabledState(EnabledState.DISABLED);
                } else {
                    edit.setEnabledState(EnabledState.ENABLED);
                }
            }

            if (wonder != null) {
                wonder.unit = this.settlement;
            }

            if (garrison != null) {
                garrison.setSettlement(this.settlement);
            }

            // a separator is shown only above a decree that follows another visible one
            boolean shownAny = false;

            // Example: with three decrees where only the second and third are allowed, the first
            // row and its separator are hidden. The second row shows without a separator and the
            // third with one.
            for (int index = 0; index < ((World) view.getWorld()).getSignalCount(); ++index) {
                UnitType decree = ((World) view.getWorld()).signals.valueAt(index);
                if (this.settlement.civ.isAllowed(decree)) {
                    if (shownAny) {
                        separators[index].setVisibility(VisibilityState.VISIBLE);
                    } else {
                        separators[index].setVisibility(VisibilityState.INVISIBLE_GONE);
                    }

                    boxes[index].setVisibility(VisibilityState.VISIBLE);
                    // A visible decree's Enact button is enabled only when the civ can afford that
                    // decree in the current world.
                    this.enactButtons[index].setEnabledState(this.settlement.civ.canAfford(world, decree) ? EnabledState.ENABLED : EnabledState.DISABLED);
                    shownAny = true;
                } else {
                    VisibilityState gone = VisibilityState.INVISIBLE_GONE;
                    separators[index].setVisibility(gone);
                    boxes[index].setVisibility(gone);
                }
            }

            Subject currency = world.getSelection();
            population.updateCity(this.settlement.civ);
            Unit commerceSource = this.settlement;
            // Commerce is the effect bonus computed for the settlement within its owner's city.
            commerce.setAmount(DamageBreakdown.calcEffectBonus(world, commerceSource.own.city, commerceSource));
            // Infrastructure is the net of contributions minus total value in the selected
            // currency. For example, a contribution of 12 and a value of 5 show 7.
            infra.setAmount(this.settlement.civ.sumContribution(world, currency) - this.settlement.civ.totalValue(world, currency));

            for (int index = 0; index < world.getMaxMatterIndex(); ++index) {
                Subject matter = world.getMatterAt(index);
                // Consumption is shown as a negative amount. For a flagged matter, the linked
                // upkeep from the owner's city is subtracted too. Example: value 3, linked amount
                // 2 and contribution 7 give consumed -5, produced 7 and outcome 2.
                int consumed = -this.settlement.civ.totalValue(world, matter);
                if (matter.isFlagged()) {
                    Unit upkeepSource = this.settlement;
                    consumed -= DefenseBreakdown.calcLinkedDamage(world, upkeepSource.own.city, upkeepSource);
                }

                int produced = this.settlement.civ.sumContribution(world, matter);
                // Outcome rows exist only in the compact form, and consume and output rows only in
                // the other. One null check per form is enough, since consume and output rows are
                // always built together.
                if (outcomes != null) {
                    outcomes[index].setAmount(consumed + produced);
                }

                if (consumes != null) {
                    consumes[index].setAmount(consumed);
                    outputs[index].setAmount(produced);
                }
            }

            if (advancements != null) {
                // The panel receives the civ's bonus stats; the else branch passes null to clear
                // it.
                advancements.setStats(this.settlement.civ.bonus);
            }
        } else {
            if (nameView != null) {
                nameView.setText(null);
            }

            if (wonder != null) {
                wonder.unit = null;
            }

            if (garrison != null) {
                garrison.setSettlement(null);
            }

            // Every decree row and separator is hidden, whatever the allowed set was before.
            for (int index = 0; index < ((World) view.getWorld()).getSignalCount(); ++index) {
                VisibilityState gone = VisibilityState.INVISIBLE_GONE;
                boxes[index].setVisibility(gone);
                separators[index].setVisibility(gone);
            }

            population.updateCity(null);

            for (int index = 0; index < world.getMaxMatterIndex(); ++index) {
                if (outcomes != null) {
                    outcomes[index].setAmount(0);
                }

                if (consumes != null) {
                    consumes[index].setAmount(0);
                    outputs[index].setAmount(0);
                }
            }

            commerce.setAmount(0);
            infra.setAmount(0);
            if (advancements != null) {
                advancements.setStats(null);
            }
        }

    }

    /**
     * Receives the confirm action. The constructor wraps it in a ConfirmListener before handing it
     * to the base screen.
     */
    public interface SettlementListener extends BaseDialog.Marker {
        void onConfirm();
    }

    /** Owner of the settlement map: a released building opens on this screen. */
    public static final class MapListener implements SettlementMapPanel.SettlementMapHost {
        /**
         * The screen that created this host.
         */
        public final SettlementScreen screen;

        public MapListener(final SettlementScreen screen) {
            this.screen = screen;
        }
    }

    /** Owner of the tile preview: a released tile opens its production on this screen. */
    public static final class Host implements TileTooltip.TooltipHost {
        /**
         * The screen that created this host.
         */
        public final SettlementScreen screen;

        public Host(final SettlementScreen screen) {
            this.screen = screen;
        }
    }

    /**
     * Rejects a non-null piece without a civ by throwing UncheckedException, before any state
     * changes. Passing the piece already shown does nothing, which is why the callbacks pass null
     * first to force a refresh.
     */
    public final void setSettlement(Unit settlement) {
        if (settlement != this.settlement) {
            if (settlement != null && !settlement.hasCiv) {
                throw new UncheckedException("Piece is not a settlement: " + settlement);
            }

            this.settlement = settlement;
            this.refreshPanels();
        }
    }

    /**
     * Each focus gain pushes one FALSE entry on the shared modal stack, and each loss pops one.
     * Gains and losses must alternate to keep the stack balanced.
     */
    @Override
    public final void setFocused(boolean enabled) {
        super.setFocused(enabled);
        if (enabled) {
            ModalStack.stack.add(Boolean.FALSE);
        } else {
            ModalStack.pop();
        }

    }

    @Override
    public final void onHide() {
        // Focus is dropped before the settlement is cleared. Clearing a set settlement runs
        // refreshPanels once more, blanking the screen for its next opening.
        this.setFocused(false);
        this.setSettlement(null);
    }

    @Override
    public final void show() {
        super.show();
        // Each time the screen is shown, the first tab is selected again: Manage in the
        // non-compact form, Govern in the compact one.
        this.header2.selectTab(0);
    }

    @Override
    public final void dispatchAction() {
        // After the base handling, all eight sub-panels are refreshed so any of them that is open
        // reflects the action just dispatched.
        super.dispatchAction();
        BaseScreen production = this.productionPanel;
        if (production != null) {
            production.refresh();
        }

        BuildDialog focus = this.focusPanel;
        if (focus != null) {
            focus.refresh();
        }

        BaseScreen build = this.buildPanel;
        if (build != null) {
            build.refresh();
        }

        BaseScreen grid = this.gridPanel;
        if (grid != null) {
            grid.refresh();
        }

        BaseScreen action = this.actionPanel;
        if (action != null) {
            action.refresh();
        }

        BaseScreen attack = this.attackPanel;
        if (attack != null) {
            attack.refresh();
        }

        BaseScreen abandon = this.abandonPanel;
        if (abandon != null) {
            abandon.refresh();
        }

        BaseScreen trade = this.tradePanel;
        if (trade != null) {
            trade.refresh();
        }

    }
}
