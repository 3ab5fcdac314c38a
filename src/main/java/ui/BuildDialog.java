/*
 * Shows a scrollable list with one row per estate in the world, so the player can build or inspect
 * each estate for the current settlement. The constructor creates every row once, in facet order.
 * updateBuildList walks the same indices and switches each row between a Build button and a
 * help/'constructed' box, so it relies on childAt(index) matching getFacet(index). Build opens
 * upgradePanel and help opens infoPanel through Layouts.debugOverlay, and each panel is first
 * loaded with this dialog's settlement and the chosen estate. refresh passes down to all three sub
 * panels.
 */
package ui;

import ai.AiHost;
import app.decor.SizedWrapper;
import app.font2.FontFactory;
import app.game2.TutorialScenarios;
import app.layout2.ComponentWrapper;
import app.layout2.MinSizeBox;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.movie.PictImage;
import app.overlay.Overlays;
import app.scroll.FlingScroller;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.widget2.ContainerWidget;
import game.data.Estate;
import app.graphics.Canvas;
import markup.Translations;
import ui.layout.Direction;
import ui.layout.Orientation;
import unit.Unit;

public final class BuildDialog extends BaseDialog {
    public static interface Listener extends BaseDialog.Marker {
    };

    public final AiHost parentScreen;

    public final CharacteristicsPanel infoPanel;

    public final BuildingInfoPanel upgradePanel;

    public final DemolishDialog actionPanel;

    /**
     * Holds only BuildItem rows, and child i belongs to facet i; updateBuildList casts each child
     * to BuildItem, so any other child inserted here would break that cast and the index match.
     */
    public final WeightedLinearLayout buildList;

    /**
     * Settlement whose civ decides what each row shows; with null, updateBuildList leaves the rows
     * as they were last set.
     */
    public Unit settlement;

    public BuildDialog(AiHost parent, BuildDialog.Listener callback) {
        super(parent, 
            callback,
            Translations.translate("Build[i18n]: Build"), 480, 460
        );
        this.parentScreen = parent;

        this.infoPanel = new CharacteristicsPanel(parent, new OwnerChangeListener(this));
        this.upgradePanel = new BuildingInfoPanel(parent, new RefreshListener(this));
        this.actionPanel = new DemolishDialog(parent, new ReloadListener(this));

        final WeightedLinearLayout contents = Layouts.verticalBoxWithGap(32);
        this.buildList = contents;

        // From the inside out: the scrolling list, a tutorial overlay offset to the south, a
        // tutorial overlay anchored north, and a tinted backing panel given as an ARGB int.
        setContent(new Layouts.TintedPanel(285212671, Overlays.buildNorth(
                TutorialScenarios.marker39, Overlays.buildOffset(
                        TutorialScenarios.marker42, new FlingScroller(contents), Direction.SOUTH, 202, -400), 135, 152)));

        // Rows are created once, up front, and later shown or hidden rather than rebuilt, so the
        // list assumes the facet count stays what it was at construction.
        for (int index = 0; index < parent.getWorld().getFacetCount(); ++index) {
            final BuildItem group = new BuildItem(parent.getWorld().getFacet(index));
            contents.addLastChild(group, false);
        }
    }

    @Override
    public final void reset() {
        // Acts only when a settlement is set; updateBuildList then returns at once because
        // settlement is null, so the rows keep their last visibility.
        if (this.settlement != null) {
            this.settlement = null;
            this.updateBuildList();
        }
    }

    @Override
    public final void refresh() {
        super.refresh();

        // The null checks let this run while these final fields are still unassigned, as happens
        // if refresh is reached from the base constructor.
        if (this.infoPanel != null) this.infoPanel.refresh();
        if (this.upgradePanel != null) this.upgradePanel.refresh();
        if (this.actionPanel != null) this.actionPanel.refresh();
    }

    public final void updateBuildList() {
        // Does nothing unless the settlement has a civ.
        if (this.settlement != null && this.settlement.hasCiv) {
            for (int index = 0; index < this.parentScreen.getWorld().getFacetCount(); ++index) {
                final Estate building = this.parentScreen.getWorld().getFacet(index);

                final BuildItem action = (BuildItem) this.buildList.childAt(index);

                // Each row is made visible first, so a row hidden for an earlier settlement
                // reappears.
                action.setVisibility(VisibilityState.VISIBLE);
                // Estate already supported: hide Build and show the help and 'constructed' box
                // instead.
                if (this.settlement.civ.isSupported(building)) {
                    action.buildBox.setVisibility(VisibilityState.INVISIBLE_GONE);
                    action.expandBox.setVisibility(VisibilityState.VISIBLE);
                } else {
                    action.buildBox.setVisibility(VisibilityState.VISIBLE);
                    action.expandBox.setVisibility(VisibilityState.INVISIBLE_GONE);

                    // Not supported yet: Build is highlighted when the estate can be built,
                    // otherwise disabled. Example: a restricted owner, an estate missing from
                    // allowed and canBuild false hide the whole row; with canBuild true the row
                    // stays, highlighted, whatever the restriction.
                    if (this.settlement.civ.canBuild(building)) action.buildBox.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
                    else {
                        action.buildBox.setEnabledState(EnabledState.DISABLED);

                        if (this.settlement.hasOwn && this.settlement.own.isRestricted() && !this.settlement.own.allowed.contains(building)) {
                            action.setVisibility(VisibilityState.INVISIBLE_GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * One row for an estate: a header with the icon, an optional preview picture, the translated
     * name and a flexible spacer, then buildBox or expandBox, followed by a horizontal toolbar.
     */
    public final class BuildItem extends WeightedLinearLayout {
        public final MinSizeBox buildBox;

        public final HorizontalSpannedBox expandBox;

        public BuildItem(Estate estate) {
            super(Orientation.VERTICAL, 2);

            final WeightedLinearLayout headerLayout = Layouts.horizontalBoxGap(6);
            this.addLastChild(headerLayout, false);

            final ComponentWrapper icon = new BuildItemIcon(new SizedWrapper(40, 40,
                    FontFactory.createCentered(parentScreen.getMap().getEstateInfo(estate).sprite(false)))
            );
            headerLayout.addLastChild(icon, false);

            headerLayout.addLastChild(Layouts.spacerWidth(5), false);

            // The bonus picture is optional; when it is null, neither the picture nor its 3-wide
            // spacer is added.
            final PictImage previewImage = parentScreen.getMap().getEstateInfo(estate).bonus;

            if (previewImage != null) {
                headerLayout.addLastChild(Layouts.alignLeft(new ComponentWrapper(previewImage)), false);

                headerLayout.addLastChild(Layouts.spacerWidth(3), false);
            }

            final String buildingName = Translations.translate(estate.name);
            headerLayout.addLastChild(Layouts.dimmedBox(Layouts.alignLeft(new TextElement(buildingName))), false);

            headerLayout.addLastChild(Layouts.spacer(), true);

            final String buildText = Translations.translate("Build[i18n]: Build") + "...";
            final Dropdown buildButton = new HighlightWidget(buildText, null, true);
            buildButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    Overlays.dismissOne(TutorialScenarios.flag130, null);

                    final BuildDialog dialog = BuildItem.this.getDialog();
                    final Estate chosen = estate;

                    final BuildingInfoPanel display = dialog.upgradePanel;
                    final Unit current = dialog.settlement;
                    // The upgrade panel is reloaded only when the settlement or the estate differs
                    // from what it already holds, which skips needless updateDisplay calls.
                    if (current != display.settlement || chosen != display.selectedBuilding) {
                        display.settlement = current;
                        display.selectedBuilding = chosen;
                        display.updateDisplay();
                    }

                    Layouts.debugOverlay.show(BuildItem.this.getDialog().upgradePanel);
                }
            };

            // A slot 120 wide (30 * 4) with height 0; the 'constructed' label in expandBox gets
            // the same width, so both states take the same space.
            this.buildBox = Layouts.sizedBox(30 * 4, 0, buildButton);
            headerLayout.addLastChild(this.buildBox, false);

            final Dropdown buildingHelpButton = new HighlightWidget();
            buildingHelpButton.setAllIcons(FontFactory.createTintFilter(com.android.billingclient.api.ClientHelpers.inspectIcon()));
            buildingHelpButton.listener = new Dropdown.ToggleAdapter() {
                @Override
                public final void onDeactivate() {
                    final BuildDialog dialog = BuildItem.this.getDialog();
                    // Loads the help panel with the dialog's current settlement, which may be
                    // null, and this row's estate.
                    dialog.infoPanel.setEstate(dialog.settlement, estate);

                    Layouts.debugOverlay.show(BuildItem.this.getDialog().infoPanel);
                }
            };

            // The help button in a 48-wide row, then a centred, dimmed 'constructed' label in a
            // slot as wide as buildBox.
            final ContainerWidget[] buildButtons = {
                Layouts.scrollRow(48, buildingHelpButton),
                Layouts.sizedBox(30 * 4, 0, Layouts.dimmedBox(Layouts.alignCenter(new TextBox(Translations.translate("constructed[i18n]: constructed"))))),
            };

            this.expandBox = new HorizontalSpannedBox("..", buildButtons);
            headerLayout.addLastChild(this.expandBox, false);

            this.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        }

         /**
          * Lets the anonymous listeners reach the outer dialog; it returns BuildDialog.this.
          */
         final BuildDialog getDialog() {
            return BuildDialog.this;
         }

         public final class BuildItemIcon extends ComponentWrapper {

            public BuildItemIcon(SizedWrapper parent) {
                super(parent);
            }

            @Override
            public final void paint(Canvas canvas) {
                // Fills the icon's full bounds with a constant colour before super.paint draws the
                // wrapped sprite, so the sprite is painted over the fill.
                canvas.fillRect(0.0F, 0.0F, this.width, this.height, 150994943);
                super.paint(canvas);
            }
        }

    }
}
