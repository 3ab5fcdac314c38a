/*
 * Builds a vertical panel of action buttons for one selected unit: a title plus four rows. At most
 * one row is visible, chosen by the ordinal of the mode fixed at construction. Each button loads
 * the current unit into a dialog built once in the constructor and shows it. Most dialogs, on
 * confirm, call one action on the host callback, call apply, play a map effect, report the unit to
 * the sink and call refreshVisibility. refreshVisibility writes the selected field that every
 * listener reads when it fires, so the rows only appear once it has been given a unit.
 * refreshFromSelection skips the dialog when the unit already meets the rules.
 */
package app.city2;

import com.android.billingclient.api.ClientHelpers;

import ai.AiHost;

import app.daemon.ManagerSetImpl;
import app.decor.IndexedWrapper;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.font2.FontFactory;
import app.game2.AchievementDefs;
import app.game2.GameSettings;
import app.game2.TutorialScenarios;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.overlay.Overlays;
import app.sound.SoundBank;
import app.text.markup.IconCodes;
import labels.CaptionLabel;
import app.ui6.Layouts;
import app.ui8.HighlightWidget;
import app.menu3.ToolBar;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import game.data.UnitType;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import ui.DefenseDialog;
import ui.EnactDialog;
import ui.EnhanceDialog;
import ui.OffenseDialog;
import ui.PillageDialog;
import ui.RelationInfoPanel;
import ui.RestoreDialog;
import ui.SettlementScreen;
import ui.YieldOutcomePanel;
import ui.layout.Orientation;
import ui.menu.OverlayPanel;
import unit.ActionMap;
import unit.Unit;

/**
 * Children stack vertically in the order the constructor adds them: the title, then rows one to
 * four. refreshVisibility leaves at most one of them visible.
 */
public final class CityPanel2 extends WeightedLinearLayout {
    /**
     * Receives the unit after a confirmed action. It receives null after a dig, or after a
     * settlement confirm on a unit that fails the owner check.
     */
    public interface SelectionListener {
        void onSelect(Unit unit);
    }
    /**
     * These nine buttons are fields because refreshVisibility changes their enabled state or
     * visibility. Buttons that nothing touches after construction stay local variables in the
     * constructor.
     */
    public final HighlightWidget distributeButton;
    public final HighlightWidget allocateButton;
    public final HighlightWidget inhabitButton;
    /**
     * Its ordinal alone decides which row refreshVisibility shows; it never changes after
     * construction.
     */
    public final PieceList.PieceKind mode;
    public final MinSizeBox title;
    /**
     * The row fields are declared out of order. Ordinal 0 shows mainBox, 1 shows secondBox, 2
     * shows thirdBox and 3 shows fourthBox.
     */
    public final Layouts.VerticalSpannedBox mainBox;  // row 1
    public final Layouts.VerticalSpannedBox thirdBox;  // row 3
    public final Layouts.VerticalSpannedBox secondBox;  // row 2
    public final Layouts.VerticalSpannedBox fourthBox;  // row 4
    /**
     * The same object as the constructor's sink. The constructor's callbacks call sink directly,
     * while refreshFromSelection goes through this field.
     */
    public final SelectionListener listener;

    public final HighlightWidget healButton;
    public final HighlightWidget healButton2;
    public final HighlightWidget repairButton;
    public final HighlightWidget sellButton;
    public final HighlightWidget diffuseButton;
    public final HighlightWidget pillageButton;

    /**
     * Supplies the world, rules, callback and map that every action and enablement test uses; it
     * is the same object as the constructor's h.
     */
    public final AiHost aiHost;
    public final SettlementScreen infoScreen;
    public final EnactDialog policyScreen;
    /**
     * Numbered copies belong to different rows. healScreen, healScreen2 and healScreen3 are opened
     * from rows one, two and three. transferScreen2 is opened from row three. tradeScreen,
     * garrisonScreen, tradeScreen2 and tradeScreen3 are opened by the inspect buttons at the ends
     * of rows one to four.
     */
    public final RestoreDialog healScreen;
    public final DefenseDialog transferScreen;
    public final RelationInfoPanel tradeScreen;
    public final RestoreDialog healScreen2;
    public final RelationInfoPanel garrisonScreen;
    public final RestoreDialog healScreen3;
    public final OffenseDialog sellScreen;
    public final DefenseDialog transferScreen2;
    public final YieldOutcomePanel digScreen;
    public final RelationInfoPanel tradeScreen2;
    public final EnhanceDialog enhanceScreen;
    public final PillageDialog pillageScreen;
    public final RelationInfoPanel tradeScreen3;
    /**
     * refreshVisibility writes this. Every button and dialog listener reads it when it fires, so
     * each acts on the unit current at click time, not at construction.
     */
    public Unit selected;

    /**
     * Each dialog is created before the row whose button opens it. The closing call to
     * refreshVisibility(null) leaves only the title showing until a unit is supplied.
     */
    public CityPanel2(SelectionListener sink, AiHost h, PieceList.PieceKind mode) {
        super(Orientation.VERTICAL, 8);
        this.listener = sink;
        this.aiHost = h;
        this.mode = mode;

        // The caption is the translated select text followed by a space and an arrow glyph.
        this.title = Layouts.sizedBox(0, 63,
                new CaptionLabel(androidx.activity.result.ScreenHelpers.appendTranslation("Select[i18n]: Select", new StringBuilder(), " \u27b2")));
        addLastChild(title, true);

        this.infoScreen = new SettlementScreen(h, new SettlementScreen.SettlementListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                // Reads selected directly, so the settlement screen is only meaningful while a
                // unit is selected. When the owner check against the rules fails, the selection is
                // dropped and the panel returns to the title.
                boolean b = selected.own.isOwnedBy(h.getRules());
                if (b) {
                    sink.onSelect(selected);
                    refreshVisibility(selected);
                } else {
                    sink.onSelect(null);
                    refreshVisibility(null);
                }
            }
        });
        this.policyScreen = new EnactDialog(aiHost, new EnactDialog.EnactListener() {
            @Override
            public void onEnact(UnitType p) {
                // The sound plays first, then bindItem and apply commit the chosen type before the
                // sink is told. The achievement check runs last, after the panel is refreshed.
                SoundBank.selectSound.play();
                h.getCallback().bindItem(selected, p);
                h.getCallback().apply();
                sink.onSelect(selected);
                refreshVisibility(selected);

                String t = p.name;
                t = TextUtils2.toLowerString(t);
                // The achievement is matched against the lower-cased untranslated name. It is
                // recorded only when that text contains "fertility", so the match does not depend
                // on the active translation.
                if (t.contains("fertility")) {
                    // Both casts are unchecked. If gameService is not a ManagerSetImpl, or its
                    // fourthPart is not an AchievementDefs, this throws ClassCastException inside
                    // the enact callback.
                    ManagerSetImpl gs = (ManagerSetImpl) SceneHost.SceneGlobals.gameService;
                    ((AchievementDefs) gs.fourthPart).recordOnce(AchievementDefs.localFertility);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        this.healScreen = new RestoreDialog(aiHost, new RestoreDialog.RestoreListener() {
            @Override
            public void restore(Unit selected) {
                h.getCallback().lockItem(selected);
                // Every action here pairs one callback call with apply before the effect plays and
                // the sink is notified, so the sink is only told after apply has run.
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        this.transferScreen = new DefenseDialog(aiHost, new DefenseDialog.DefenseListener() {
            @Override
            public void onDefend(Unit selected) {
                h.getCallback().attachItem(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        // The four relation panels each take a listener whose callbacks do nothing, so closing
        // them changes no game state. All four pass false as the third argument.
        this.tradeScreen = new RelationInfoPanel(aiHost, new PolicyTradeListener(), false);

        // Row one, shown for ordinal 0, holds in order: manage, inhabit, distribute, heal, a
        // spacer and inspect.
        WeightedLinearLayout r1 = Layouts.horizontalBoxGap(6);
        this.mainBox = new Layouts.VerticalSpannedBox("..", Layouts.alignFillXMiddle(r1), new ToolBar(Orientation.HORIZONTAL));
        addLastChild(mainBox, true);
        {
            Dropdown manageButton = new HighlightWidget(Translations.translate("Manage[i18n]: Manage"));
            manageButton.setAllIcons(FontFactory.createPadded(new Placement(69, 0, 32, 32, SoundBank.resources), 5, 0, 0, 0));
            manageButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    // The flag113 tutorial overlay is dismissed first, then the settlement screen
                    // is loaded with the current unit and shown through showPanel rather than
                    // showDialog.
                    Overlays.dismissOne(TutorialScenarios.flag113, null);
                    infoScreen.setSettlement(selected);
                    showPanel(infoScreen);
                }
            };
            // Labelled buttons get a 130-wide slot and icon-only ones a 60-wide slot. Every slot
            // in all four rows is 60 high.
            r1.addLastChild(Layouts.sized(130, 60, manageButton), false);

            this.inhabitButton = new HighlightWidget();
            Placement inhabitIcon = new Placement(987, 0, 32, 32, SoundBank.resources);
            inhabitButton.setAllIcons(inhabitIcon);
            inhabitButton.setCornerIcon(new IndexedWrapper(553648127, inhabitIcon));
            inhabitButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    // Goes through applyPolicy, so nothing opens unless the selected unit has a
                    // civ part that can afford the TYPE_ONE domain. refreshVisibility disables
                    // this button using the same affordability test.
                    applyPolicy(aiHost.getWorld().getDomain(UnitType.TYPE_ONE));
                }
            };
            CharSequence io = Translations.translate("HoldInaugurationToIncreaseHappinessETC[i18n]: Hold an inauguration festival to increase happiness.");
            // The hold text is the key label for presetG, a space and the translated sentence, run
            // through sanitize as one string.
            io = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetG, true) + " " + io);
            // The HoldControl wrapping the button, not the bare button, goes into the row. The
            // field still points at the inner button so refreshVisibility can enable or disable
            // it.
            HoldControl inhabitHold = new HoldControl(inhabitButton, io);
            r1.addLastChild(Layouts.sized(60, 60, inhabitHold), false);

            this.distributeButton = new HighlightWidget();
            Placement distributeIcon = new Placement(1021, 0, 32, 32, SoundBank.resources);
            distributeButton.setAllIcons(distributeIcon);
            distributeButton.setCornerIcon(new IndexedWrapper(553648127, distributeIcon));
            distributeButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    // Same path as inhabit, with the TYPE_TWO domain and the presetG key swapped
                    // for presetJ.
                    applyPolicy(aiHost.getWorld().getDomain(UnitType.TYPE_TWO));
                }
            };
            CharSequence i = Translations.translate("DistributeMoneyToIncreaseHappinessETC[i18n]: Distribute money to increase happiness.");
            i = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetJ, true) + " " + i);
            HoldControl j = new HoldControl(distributeButton, i);
            r1.addLastChild(Layouts.sized(60, 60, j), false);

            // built but not added to the row
            Dropdown thirdPolicyButton = new HighlightWidget();
            Placement thirdPolicyIcon = new Placement(1055, 0, 32, 32, SoundBank.resources);
            thirdPolicyButton.setAllIcons(thirdPolicyIcon);
            thirdPolicyButton.setCornerIcon(new IndexedWrapper(553648127, thirdPolicyIcon));
            thirdPolicyButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    applyPolicy(aiHost.getWorld().getDomain(UnitType.TYPE_THREE));
                }
            };

            this.healButton = new HighlightWidget();
            Placement healIcon = ClientHelpers.healIcon();
            healButton.setAllIcons(healIcon);
            healButton.setCornerIcon(new IndexedWrapper(553648127, healIcon));
            healButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    // All three heal buttons, in rows one, two and three, dismiss the same flag108
                    // overlay before opening their own heal dialog.
                    Overlays.dismissOne(TutorialScenarios.flag108, null);
                    healScreen.setTarget(selected);
                    showDialog(healScreen);
                }
            };
            CharSequence w = Translations.translate("RepairOrHealETC[i18n]: Repair or heal.");
            w = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetE, true) + " " + w);
            HoldControl v = new HoldControl(healButton, w);
            r1.addLastChild(Layouts.sized(60, 60, v), false);

            // built but not added to the row
            Dropdown defendButton = new HighlightWidget();
            defendButton.setAllIcons(new Placement(239, 0, 32, 32, SoundBank.resources));
            defendButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    transferScreen.refresh(selected);
                    showDialog(transferScreen);
                }
            };

            // Everything added after the spacer sits past it at the end of the row, which is where
            // each row's inspect button goes.
            r1.addLastChild(Layouts.spacer(), true);

            Dropdown r = new HighlightWidget();
            r.setAllIcons(ClientHelpers.inspectIcon());
            r.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    // Loads the current unit into the relation panel before showing it; the
                    // panel's listener ignores any change.
                    tradeScreen.setSelectedRelation(selected);
                    showDialog(tradeScreen);
                }
            };
            r1.addLastChild(Layouts.sized(60, 60, r), false);
        }

        this.healScreen2 = new RestoreDialog(aiHost, new RestoreDialog.RestoreListener() {
            @Override
            public void restore(Unit selected) {
                // Identical to the row-one heal listener; only the dialog instance and the row it
                // serves differ.
                h.getCallback().lockItem(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        // Backs the row-two inspect button; FoodTradeListener makes its callbacks no-ops.
        this.garrisonScreen = new RelationInfoPanel(aiHost, new FoodTradeListener(), false);
        // Row two, shown for ordinal 1, holds only heal and inspect, separated by a spacer.
        WeightedLinearLayout r2 = Layouts.horizontalBoxGap(6);
        this.secondBox = new Layouts.VerticalSpannedBox("..", Layouts.alignFillXMiddle(r2), new ToolBar(Orientation.HORIZONTAL));
        addLastChild(secondBox, true);
        {
            this.healButton2 = new HighlightWidget();
            Placement healIcon2 = ClientHelpers.healIcon();
            healButton2.setAllIcons(healIcon2);
            healButton2.setCornerIcon(new IndexedWrapper(553648127, healIcon2));
            healButton2.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    Overlays.dismissOne(TutorialScenarios.flag108, null);
                    healScreen2.setTarget(selected);
                    showDialog(healScreen2);
                }
            };
            CharSequence al = Translations.translate("RepairOrHealETC[i18n]: Repair or heal.");
            al = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetE, true) + " " + al);
            HoldControl am = new HoldControl(healButton2, al);
            r2.addLastChild(Layouts.sized(60, 60, am), false);

            r2.addLastChild(Layouts.spacer(), true);

            Dropdown a2 = new HighlightWidget();
            a2.setAllIcons(ClientHelpers.inspectIcon());
            a2.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    garrisonScreen.setSelectedRelation(selected);
                    showDialog(garrisonScreen);
                }
            };
            r2.addLastChild(Layouts.sized(60, 60, a2), false);
        }

        this.healScreen3 = new RestoreDialog(aiHost, new RestoreDialog.RestoreListener() {
            @Override
            public void restore(Unit selected) {
                h.getCallback().lockItem(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        this.sellScreen = new OffenseDialog(aiHost, new OffenseDialog.Listener() {
            @Override
            public void onEquip(Unit selected) {
                // Commits through select rather than lockItem, then refreshes with the panel's own
                // selected unit.
                h.getCallback().select(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        this.transferScreen2 = new DefenseDialog(aiHost, new DefenseDialog.DefenseListener() {
            @Override
            public void onDefend(Unit selected) {
                h.getCallback().attachItem(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        this.digScreen = new YieldOutcomePanel(aiHost, new YieldOutcomePanel.YieldSelectionListener() {
            @Override
            public void onYieldSelected(Unit selected) {
                // This is the only dialog that clears the selection afterwards. It plays the
                // REMOVE effect, then sends null to the sink and returns the panel to the title.
                h.getCallback().addItem(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REMOVE).play();
                sink.onSelect(null);
                refreshVisibility(null);
            }

            @Override
            public void onCancel() {
            }
        });
        this.tradeScreen2 = new RelationInfoPanel(aiHost, new SupplyTradeListener(), false);

        // Row three, shown for ordinal 2, holds repair, sell, allocate, dig, a spacer and inspect.
        WeightedLinearLayout r3 = Layouts.horizontalBoxGap(6);
        this.thirdBox = new Layouts.VerticalSpannedBox("..", Layouts.alignFillXMiddle(r3), new ToolBar(Orientation.HORIZONTAL));
        addLastChild(thirdBox, true);
        {
            // The labelled repair button gets the padded heal icon and opens healScreen3.
            // refreshVisibility enables it from canReinforce.
            this.repairButton = new HighlightWidget(Translations.translate("Repair[i18n]: Repair"));
            {
                PaddingWrapper pw = FontFactory.createPadded(ClientHelpers.healIcon(), 5, 0, 0, 0);
                repairButton.setAllIcons(pw);
                repairButton.setCornerIcon(new IndexedWrapper(553648127, pw));
            }
            {
                repairButton.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public void onDeactivate() {
                        Overlays.dismissOne(TutorialScenarios.flag108, null);
                        healScreen3.setTarget(selected);
                        showDialog(healScreen3);
                    }
                };

                CharSequence a = Translations.translate("RepairOrHealETC[i18n]: Repair or heal.");
                a = MarkupUtils.sanitize(IconCodes.formatKey(GameSettings.presetE, true) + " " + a);
                HoldControl b = new HoldControl(repairButton, a);
                r3.addLastChild(Layouts.sized(130, 60, b), false);
            }

            // Added directly, without a HoldControl or hold text. refreshVisibility hides it
            // entirely when the unit cannot attack, instead of disabling it.
            this.sellButton = new HighlightWidget();
            sellButton.setAllIcons(new Placement(409, 0, 32, 32, SoundBank.resources));
            sellButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    sellScreen.setSettlement(selected);
                    showDialog(sellScreen);
                }
            };
            r3.addLastChild(Layouts.sized(60, 60, sellButton), false);

            this.allocateButton = new HighlightWidget();
            // Opens transferScreen2 after refreshing it with the current unit. It is hidden when
            // the unit cannot defend.
            allocateButton.setAllIcons(new Placement(239, 0, 32, 32, SoundBank.resources));
            allocateButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    transferScreen2.refresh(selected);
                    showDialog(transferScreen2);
                }
            };
            r3.addLastChild(Layouts.sized(60, 60, allocateButton), false);

            // Nothing in refreshVisibility touches this button, so it stays visible and enabled
            // whenever row three shows.
            Dropdown allot2Button = new HighlightWidget();
            allot2Button.setAllIcons(new Placement(137, 0, 32, 32, SoundBank.resources));
            allot2Button.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    digScreen.updateSelection(selected);
                    showDialog(digScreen);
                }
            };
            r3.addLastChild(Layouts.sized(60, 60, allot2Button), false);

            r3.addLastChild(Layouts.spacer(), true);

            // Opens the row-three relation panel for the current unit, despite its name.
            Dropdown upgradeButton = new HighlightWidget();
            upgradeButton.setAllIcons(ClientHelpers.inspectIcon());
            upgradeButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    tradeScreen2.setSelectedRelation(selected);
                    showDialog(tradeScreen2);
                }
            };
            r3.addLastChild(Layouts.sized(60, 60, upgradeButton), false);

        }

        this.enhanceScreen = new EnhanceDialog(aiHost, new EnhanceDialog.EnhanceListener() {
            @Override
            public void enhance(Unit selected) {
                h.getCallback().pinItem(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        // Same flow as the other dialogs, but it commits with show and plays the ATTACK effect
        // instead of REVAMP.
        this.pillageScreen = new PillageDialog(aiHost, new PillageDialog.PillageListener() {
            @Override
            public void onPillage(Unit selected) {

                h.getCallback().show(selected);
                h.getCallback().apply();
                h.getMap().resolveEffect(selected, ActionMap.Action.ATTACK).play();
                sink.onSelect(CityPanel2.this.selected);
                refreshVisibility(CityPanel2.this.selected);
            }

            @Override
            public void onCancel() {

            }
        });
        this.tradeScreen3 = new RelationInfoPanel(aiHost, new TradeOfferListener(), false);

        // Row four, shown for ordinal 3, holds enhance, pillage, a spacer and inspect.
        WeightedLinearLayout r4 = Layouts.horizontalBoxGap(6);
        this.fourthBox = new Layouts.VerticalSpannedBox("..", Layouts.alignFillXMiddle(r4), new ToolBar(Orientation.HORIZONTAL));
        addLastChild(fourthBox, true);
        {
            this.diffuseButton = new HighlightWidget(Translations.translate("Enhance[i18n]: Enhance"));
            {
                PaddingWrapper pw = FontFactory.createPadded(new Placement(205, 0, 32, 32, SoundBank.resources), 5, 0, 0, 0);
                diffuseButton.setAllIcons(pw);
                diffuseButton.setCornerIcon(new IndexedWrapper(553648127, pw));
            }
            {
                diffuseButton.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public void onDeactivate() {
                        // Dismisses the flag106 overlay, then opens enhanceScreen.
                        // refreshVisibility enables this button from canUpgrade.
                        Overlays.dismissOne(TutorialScenarios.flag106, null);
                        enhanceScreen.setTarget(selected);
                        showDialog(enhanceScreen);
                    }
                };

                r4.addLastChild(Layouts.sized(130, 60, diffuseButton), false);
            }

            this.pillageButton = new HighlightWidget(Translations.translate("Pillage[i18n]: Pillage"));
            {
                PaddingWrapper pw = FontFactory.createPadded(new Placement(659, 0, 32, 32, SoundBank.resources), 5, 0, 0, 0);
                pillageButton.setAllIcons(pw);
                pillageButton.setCornerIcon(new IndexedWrapper(553648127, pw));
            }
            {
                pillageButton.listener = new Dropdown.ToggleAdapter() {
                    @Override
                    public void onDeactivate() {
                        // Loads the current unit into the pillage dialog before showing it.
                        pillageScreen.updateTile(selected);
                        showDialog(pillageScreen);
                    }
                };

                r4.addLastChild(Layouts.sized(130, 60, pillageButton), false);
            }

            r4.addLastChild(Layouts.spacer(), true);

            Dropdown g = new HighlightWidget();
            g.setAllIcons(ClientHelpers.inspectIcon());
            g.listener = new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    tradeScreen3.setSelectedRelation(selected);
                    showDialog(tradeScreen3);
                }
            };
            r4.addLastChild(Layouts.sized(60, 60, g), false);
        }

        // Stores null as the selection, so the panel starts with just the title showing.
        refreshVisibility(null);
    }

    /**
     * Calls dispatchAction on the settlement screen and a no-argument refresh on each of the other
     * fourteen dialogs, skipping any that are null.
     */
    public final void disposePanels() {
        if (infoScreen != null) {
            infoScreen.dispatchAction();
        }
        if (policyScreen != null) {
            policyScreen.refresh();
        }
        if (healScreen != null) {
            healScreen.refresh();
        }
        if (transferScreen != null) {
            transferScreen.refresh();
        }
        if (tradeScreen != null) {
            tradeScreen.refresh();
        }
        if (healScreen2 != null) {
            healScreen2.refresh();
        }
        if (garrisonScreen != null) {
            garrisonScreen.refresh();
        }
        if (healScreen3 != null) {
            healScreen3.refresh();
        }
        if (sellScreen != null) {
            sellScreen.refresh();
        }
        if (transferScreen2 != null) {
            transferScreen2.refresh();
        }
        if (digScreen != null) {
            digScreen.refresh();
        }
        if (tradeScreen2 != null) {
            tradeScreen2.refresh();
        }
        if (enhanceScreen != null) {
            enhanceScreen.refresh();
        }
        if (pillageScreen != null) {
            pillageScreen.refresh();
        }
        if (tradeScreen3 != null) {
            tradeScreen3.refresh();
        }
    }

    /**
     * Opens the enact dialog only when a unit is selected, has a civ part and can afford the given
     * domain. Otherwise it returns without any feedback. For example, an unaffordable TYPE_ONE
     * domain opens nothing.
     */
    public final void applyPolicy(UnitType pt) {
        if (selected != null && selected.hasCiv) {
            if (selected.civ.canAfford(aiHost.getWorld(), pt)) {
                policyScreen.refresh(selected, pt);
                showDialog(policyScreen);
            }
        }
    }

    /**
     * Does nothing without a selection. Reinforcement is tried first, and an upgrade only when
     * reinforcement is not possible. If the rules are already met, the action is committed
     * directly, as the matching dialog would do. Otherwise the dialog opens for the user to
     * finish.
     */
    public final void refreshFromSelection() {
        if (selected == null) {
            return;
        }

        if (selected.hasArm && selected.arm.canReinforce(aiHost.getWorld())) {
            if (selected.arm.meetsEliteRequirements(aiHost.getRules())) {
                aiHost.getCallback().lockItem(selected);
                aiHost.getCallback().apply();
                aiHost.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                listener.onSelect(selected);
                refreshVisibility(selected);
            } else {
                // Picks the heal dialog by the unit's parts. Example: hasCiv false and hasMov
                // false gives healScreen2, while hasCiv false and hasMov true gives healScreen3.
                if (selected.hasCiv) {
                    healScreen.setTarget(selected);
                    showDialog(healScreen);
                } else if (!selected.hasMov) {
                    healScreen2.setTarget(selected);
                    showDialog(healScreen2);
                } else {
                    healScreen3.setTarget(selected);
                    showDialog(healScreen3);
                }
            }
        } else if (selected.hasOut && selected.out.canUpgrade()) {
            if (selected.out.meetsRequirements(aiHost.getRules())) {
                aiHost.getCallback().pinItem(selected);
                aiHost.getCallback().apply();
                aiHost.getMap().resolveEffect(selected, ActionMap.Action.REVAMP).play();
                listener.onSelect(selected);
                refreshVisibility(selected);
            } else {
                enhanceScreen.setTarget(selected);
                showDialog(enhanceScreen);
            }
        }
    }

    /**
     * Shows one of the panel's dialogs at the centre of the root.
     */
    public final void showDialog(final OverlayPanel dialog) {
        Layouts.debugOverlay.show(dialog);
    }

    /**
     * Shows one of the panel's screens at the centre of the root.
     */
    public final void showPanel(final OverlayPanel panel) {
        // Same overlay call as showDialog; the two names only tell screens and dialogs apart at
        // call sites.
        Layouts.debugOverlay.show(panel);
    }

    /**
     * Stores u before anything else, so every listener acting later sees it. A null u means no
     * selection.
     */
    public final void refreshVisibility(Unit u) {
        this.selected = u;

        // Everything is hidden first, so a row shown for an earlier unit never stays visible
        // alongside the new one.
        title.setVisibility(VisibilityState.INVISIBLE_GONE);
        mainBox.setVisibility(VisibilityState.INVISIBLE_GONE);
        secondBox.setVisibility(VisibilityState.INVISIBLE_GONE);
        thirdBox.setVisibility(VisibilityState.INVISIBLE_GONE);
        fourthBox.setVisibility(VisibilityState.INVISIBLE_GONE);

        if (u == null) {
            title.setVisibility(VisibilityState.VISIBLE);
            return;
        }

        // The switch uses the ordinal, so reordering PieceList.PieceKind changes which row is shown.
        // Any ordinal above 3 throws.
        switch (mode.ordinal()) {
            case 0:
                mainBox.setVisibility(VisibilityState.VISIBLE);

                // Row one enables inhabit and distribute with the same affordability test
                // applyPolicy uses, and heal from canReinforce.
                EnabledState inhabitState;
                if (u.civ.canAfford(aiHost.getWorld(), aiHost.getWorld().getDomain(UnitType.TYPE_ONE))) {
                    inhabitState = EnabledState.ENABLED;
                } else {
                    inhabitState = EnabledState.DISABLED;
                }
                inhabitButton.setEnabledState(inhabitState);

                EnabledState b;
                if (u.civ.canAfford(aiHost.getWorld(), aiHost.getWorld().getDomain(UnitType.TYPE_TWO))) {
                    b = EnabledState.ENABLED;
                } else {
                    b = EnabledState.DISABLED;
                }
                distributeButton.setEnabledState(b);

                EnabledState c;
                if (u.arm.canReinforce(aiHost.getWorld())) {
                    c = EnabledState.ENABLED;
                } else {
                    c = EnabledState.DISABLED;
                }
                healButton.setEnabledState(c);

                break;
            case 1:
                secondBox.setVisibility(VisibilityState.VISIBLE);

                EnabledState h;
                if (u.arm.canReinforce(aiHost.getWorld())) {
                    h = EnabledState.ENABLED;
                } else {
                    h = EnabledState.DISABLED;
                }
                healButton2.setEnabledState(h);

                break;
            case 2:
                thirdBox.setVisibility(VisibilityState.VISIBLE);

                EnabledState repairState;
                if (u.arm.canReinforce(aiHost.getWorld())) {
                    repairState = EnabledState.ENABLED;
                } else {
                    repairState = EnabledState.DISABLED;
                }
                repairButton.setEnabledState(repairState);

                // Sell and allocate are removed from the row rather than disabled when the unit
                // cannot attack or defend.
                VisibilityState sellVisibility = u.arm.canAttack() ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;
                sellButton.setVisibility(sellVisibility);

                VisibilityState f = u.arm.canDefend() ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE;
                allocateButton.setVisibility(f);

                break;
            case 3:
                fourthBox.setVisibility(VisibilityState.VISIBLE);

                EnabledState j;
                if (u.out.canUpgrade()) {
                    j = EnabledState.ENABLED;
                } else {
                    j = EnabledState.DISABLED;
                }
                diffuseButton.setEnabledState(j);

                EnabledState l;
                // Pillage only appears when the blueprint's gold cost is nonzero, and is then
                // enabled by canStockpile. Example: a cost of 0 hides it even if canStockpile is
                // true.
                if (u.outBlueprint.goldCost != 0) {
                    pillageButton.setVisibility(VisibilityState.VISIBLE);
                    if (u.out.canStockpile()) {
                        l = EnabledState.ENABLED;
                    } else {
                        l = EnabledState.DISABLED;
                    }
                    pillageButton.setEnabledState(l);
                } else {
                    pillageButton.setVisibility(VisibilityState.INVISIBLE_GONE);
                }

                break;
            default:
                throw new UncheckedException("Not implemented: " + mode);
        }
    }
}
