/*
 * Builds a tabbed management screen with one tab per piece kind: villages, structures, troops and
 * production. Each tab pairs a scrollable PieceList of the player's pieces with a detail column,
 * arranged in a SplitStackLayout. The detail column holds a name label, a CityPanel2 browser and a
 * legend-framed inset area. The structures tab is added only when the world defines a qualifying
 * piece type; otherwise its four fields stay null. Once all tabs exist, a TabSelectListener is
 * attached and the current tab is announced once. Remapped preset keys either apply policies to
 * the village browser or refresh every browser.
 */
package app.diplomacy2;

import ai.AiHost;
import app.ballot.LegendPanel;
import app.battle.BattleScreen;
import app.city2.CityPanel2;
import app.city2.PieceList;
import app.game2.GameSettings;
import app.game2.TutorialScenarios;
import app.keys.KeyCode;
import app.keys.KeyRemap;
import app.keys.KeyboardState;
import app.layout2.WeightedLinearLayout;
import app.render3.MapScreen;
import app.scroll.SplitStackLayout;
import app.ui6.Layouts;
import app.scroll.FlingScroller;
import app.scroll.InsetLayout;
import app.menu3.Dropdown2;
import app.ui8.LabelPanel;
import app.menu3.ToolBar;
import app.ui8.TextBox;
import app.widget2.ContainerWidget;
import game.data.UnitType;
import markup.Translations;
import ui.layout.Orientation;

public final class ResourcePanel extends TabbedPanel {

    public interface Listener {}

    /**
     * All four name labels start with this text: the translated word followed by a literal ": ..."
     * suffix.
     */
    public final String title = Translations.translate("Manage[i18n]: Manage") + ": ...";
    public final LabelPanel provinceNameLabel, settingNameLabel, armyNameLabel, productionNameLabel;
    public final CityPanel2 settingBrowser, provinceBrowser, armyBrowser, productionBrowser;
    public final InsetLayout settingDetails, provinceDetails, armyDetails, productionDetails;
    public final PieceList settingList, provinceList, armyList, productionList;

    public ResourcePanel(AiHost activity, BattleScreen.PlayerHandler callbacks, MapScreen ui) {
        // TabbedPanel places these four tutorial markers: the first beside the close button, and
        // the rest along the top at fixed 110-step offsets, whether or not the structures tab
        // exists.
        super(activity, TutorialScenarios.marker75, TutorialScenarios.marker76, TutorialScenarios.marker77, TutorialScenarios.marker78);

        // The village detail column is stacked with a gap of 8: the name label, a browser for the
        // PIECE_CIV kind, and the legend frame around provinceDetails, which is the only child
        // added with the flag set.
        WeightedLinearLayout provincesBox = Layouts.verticalBoxWithGap(8);
        this.provinceNameLabel = new LabelPanel(null, title);
        provincesBox.addLastChild(provinceNameLabel, false);
        this.provinceBrowser = new CityPanel2(new ProvinceSelectListener(this), activity, PieceList.PieceKind.PIECE_CIV);
        provincesBox.addLastChild(provinceBrowser, false);
        this.provinceDetails = new InsetLayout();
        provincesBox.addLastChild(new LegendPanel(provinceDetails, true), true);

        WeightedLinearLayout citiesBox = Layouts.verticalBoxWithGap(8);
        // The list is created before the sort box because the box's item count comes from this
        // list's sortOrders.
        this.provinceList = new PieceList(new ManageSelectListener(this, ui), activity, PieceList.PieceKind.PIECE_CIV);
        Dropdown2 sortBox = new Dropdown2(provinceList.sortOrders.length, null);
        // Adds one dropdown item per sort order, labelled by translating the order's toString
        // text, so item indices line up with sortOrders.
        for (int i = 0; i < provinceList.sortOrders.length; i++) {
            sortBox.addItem(Translations.translate(provinceList.sortOrders[i].toString()), null, null);
        }
        sortBox.setSelectedIndex(0);
        // The listener is attached after index 0 is selected, so it is not yet present for that
        // default choice.
        sortBox.listener = new PieceSelectAction(this, sortBox);
        citiesBox.addLastChild(new LabelPanel(null, Translations.translate("YourSettlements[i18n]: Your Settlements")), false);
        // The label row holds the translated "Sort by: " text, padded 27 from the left, and then
        // the sort box in a box sized 4 * 40 = 160 wide.
        ContainerWidget row = new Layouts.HorizontalSpannedBox("-.", new ContainerWidget[]{
                Layouts.withPaddingLeft(27, Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScrollOfWidget(
                        new TextBox(Translations.translate("SortBy[i18n]: Sort by") + ": ")))))
                , Layouts.sizedBox(4 * 40, 0, sortBox)});
        citiesBox.addLastChild(row, false);
        citiesBox.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        // The list sits in a fling scroller and is the only child of this column added with the
        // flag set.
        ContainerWidget gridLayout = new FlingScroller(provinceList);
        citiesBox.addLastChild(gridLayout, true);

        // Every tab split in this panel uses the same 16 and 600 arguments, with the list column
        // added first and the detail column second, each with its own flag pattern.
        SplitStackLayout split = new SplitStackLayout(4 * 4, new SplitStackLayout.MinSizeCondition(600));
        split.addChildWithFlags(citiesBox, false, true, true);
        split.addChildWithFlags(provincesBox, true, true, false);
        addTab(Translations.translate("Villages[i18n]: Villages"), split);

        // Scans piece types for one that has a position, is not civilian, and is armed but not
        // movable; the first match is enough, so the loop breaks. For example, hasPos true, hasCiv
        // false, hasArm true and hasMov false sets anyShip, while the same type with hasMov true
        // is skipped.
        boolean anyShip = false;
        for (int i = 0, count = activity.getWorld().getPieceTypeCount(); i < count; i++) {
            unit.UnitType unitType = activity.getWorld().getPieceTypeAt(i);
            if (!unitType.hasPos) {
                continue;
            }
            if (unitType.hasCiv) {
                continue;
            }
            if (unitType.hasArm && !unitType.hasMov) {
                anyShip = true;
                break;
            }
        }
        if (anyShip) {
            WeightedLinearLayout provincesBox2 = Layouts.verticalBoxWithGap(8);
            this.settingNameLabel = new LabelPanel(null, title);
            provincesBox2.addLastChild(settingNameLabel, false);
            // Structures use the PIECE_FIX kind for both the browser and the list.
            this.settingBrowser = new CityPanel2(new SelectionListener(this), activity, PieceList.PieceKind.PIECE_FIX);
            provincesBox2.addLastChild(settingBrowser, false);
            this.settingDetails = new InsetLayout();
            provincesBox2.addLastChild(new LegendPanel(settingDetails, true), true);

            WeightedLinearLayout citiesBox2 = Layouts.verticalBoxWithGap(8);
            citiesBox2.addLastChild(new LabelPanel(null, Translations.translate("YourStructures[i18n]: Your Structures")), false);
            this.settingList = new PieceList(new ManageClickListener(this, ui), activity, PieceList.PieceKind.PIECE_FIX);
            citiesBox2.addLastChild(new FlingScroller(settingList), true);

            SplitStackLayout split2 = new SplitStackLayout(4 * 4, new SplitStackLayout.MinSizeCondition(600));
            split2.addChildWithFlags(citiesBox2, false, true, true);
            split2.addChildWithFlags(provincesBox2, true, true, false);
            addTab(Translations.translate("Structures[i18n]: Structures"), split2);
        } else {
            // Without the structures tab these final fields still need a value, so they are set to
            // null; dispatchKey checks settingBrowser before using it.
            this.settingNameLabel = null;
            this.settingBrowser = null;
            this.settingDetails = null;
            this.settingList = null;
        }

        // The troops tab is laid out like the villages tab, using the PIECE_MOV kind and with no
        // sort row.
        WeightedLinearLayout provincesBox3 = Layouts.verticalBoxWithGap(8);
        this.armyNameLabel = new LabelPanel(null, title);
        provincesBox3.addLastChild(armyNameLabel, false);
        this.armyBrowser = new CityPanel2(new RegionSelectionListener(this), activity, PieceList.PieceKind.PIECE_MOV);
        provincesBox3.addLastChild(armyBrowser, false);
        this.armyDetails = new InsetLayout();
        provincesBox3.addLastChild(new LegendPanel(armyDetails, true), true);

        WeightedLinearLayout troopsBox = Layouts.verticalBoxWithGap(8);
        troopsBox.addLastChild(new LabelPanel(null, Translations.translate("YourTroops[i18n]: Your Troops")), false);
        this.armyList = new PieceList(new ManageRegionListener(this, ui), activity, PieceList.PieceKind.PIECE_MOV);
        troopsBox.addLastChild(new FlingScroller(armyList), true);

        SplitStackLayout split3 = new SplitStackLayout(4 * 4, new SplitStackLayout.MinSizeCondition(600));
        split3.addChildWithFlags(troopsBox, false, true, true);
        split3.addChildWithFlags(provincesBox3, true, true, false);
        addTab(Translations.translate("Troops[i18n]: Troops"), split3);

        // The production tab has the same layout and uses the PIECE_OUT kind.
        WeightedLinearLayout provincesBox4 = Layouts.verticalBoxWithGap(8);
        this.productionNameLabel = new LabelPanel(null, title);
        provincesBox4.addLastChild(productionNameLabel, false);
        this.productionBrowser = new CityPanel2(new BulletinSelectionListener(this), activity, PieceList.PieceKind.PIECE_OUT);
        provincesBox4.addLastChild(productionBrowser, false);
        this.productionDetails = new InsetLayout();
        provincesBox4.addLastChild(new LegendPanel(productionDetails, true), true);

        WeightedLinearLayout itemsBox = Layouts.verticalBoxWithGap(8);
        itemsBox.addLastChild(new LabelPanel(null, Translations.translate("YourProduction[i18n]: Your Production")), false);
        this.productionList = new PieceList(new ManageProjectListener(this, ui), activity, PieceList.PieceKind.PIECE_OUT);
        itemsBox.addLastChild(new FlingScroller(productionList), true);

        SplitStackLayout split4 = new SplitStackLayout(4 * 4, new SplitStackLayout.MinSizeCondition(600));
        split4.addChildWithFlags(itemsBox, false, true, true);
        split4.addChildWithFlags(provincesBox4, true, true, false);
        addTab(Translations.translate("Produce[i18n]: Produce"), split4);
        // The listener is set only after every tab exists. Any selection made by addTab happened
        // while the listener was still null, so the notifySelected call below is what delivers the
        // first tab to it.
        this.listener = new TabSelectListener(this, ui, activity, callbacks);
        // initial refresh
        notifySelected();
    }

    @Override
    public boolean dispatchKey(KeyboardState keys, KeyCode code, boolean first) {
        // A key the superclass handles stops here.
        if (super.dispatchKey(keys, code, first)) {
            return true;
        }
        boolean handled = false;
        // Only events whose first flag is false and that have Alt up are examined; anything else
        // returns false.
        if (!first && !((KeyboardState.KeyTracker) keys).isAltDown()) {
            CityPanel2 panel = this.provinceBrowser;
            KeyCode key;
            // Presets G, H and F apply the world's domain for TYPE_ONE, TYPE_TWO and TYPE_THREE to
            // the village browser, and the key counts as handled even when the browser is null.
            key = KeyRemap.Remapper.remap(GameSettings.presetG);
            if (code == key) {
                if (panel != null) {
                    panel.applyPolicy(panel.aiHost.getWorld().getDomain(UnitType.TYPE_ONE));
                }
                handled = true;
            }
            key = KeyRemap.Remapper.remap(GameSettings.presetH);
            if (code == key) {
                if (panel != null) {
                    panel.applyPolicy(panel.aiHost.getWorld().getDomain(UnitType.TYPE_TWO));
                }
                handled = true;
            }
            key = KeyRemap.Remapper.remap(GameSettings.presetF);
            if (code == key) {
                if (panel != null) {
                    panel.applyPolicy(panel.aiHost.getWorld().getDomain(UnitType.TYPE_THREE));
                }
                handled = true;
            }
            // The E preset refreshes every browser from its selection; settingBrowser is null when
            // there is no structures tab. The preset checks are separate ifs, so if two presets
            // remap to the same key, every matching action runs.
            key = KeyRemap.Remapper.remap(GameSettings.presetE);
            if (code == key) {
                if (panel != null) {
                    panel.refreshFromSelection();
                }
                if (settingBrowser != null) {
                    settingBrowser.refreshFromSelection();
                }
                if (armyBrowser != null) {
                    armyBrowser.refreshFromSelection();
                }
                if (productionBrowser != null) {
                    productionBrowser.refreshFromSelection();
                }
                handled = true;
            }
        }
        return handled;
    }

    public interface Callbacks {

    }
}
