/*
 * A dialog that lists the coalitions (leagues) in the editor's scenario config and lets the user
 * add, modify or remove them. Selecting a row enables Modify and Remove. refreshList rebuilds the
 * list from config and disables both buttons again. Add and Modify open a
 * ConfigureCoalitionDialog, passing null for a new coalition or the selected league for an edit,
 * and its onDone callback calls refreshList. Remove deletes the selected league through the editor
 * and reports failures in an error popup.
 */
package app.editor3;

import app.decor.SizedWrapper;
import app.editor.ScenarioEditor;
import app.font2.FontFactory;
import app.menu3.Dropdown;
import app.menu3.TabGroup;
import app.model3.Planet;
import app.page.MapData;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.widget2.ContainerWidget;
import app.layout2.WeightedLinearLayout;
import markup.Translations;

public final class CoalitionsWindow extends BaseDialog {
    public final ScenarioEditor editor;
    public final TabGroup coalitionList;
    public final Dropdown modifyButton;
    public final Dropdown removeButton;

    public CoalitionsWindow(final ScenarioEditor editor) {
        super(Translations.translate("Coalitions[i18n]: Coalitions"));
        this.editor = editor;
        WeightedLinearLayout vBox = Layouts.verticalBoxWithGap(16);
        this.setContent(Layouts.sizedBox(480, 400, vBox));
        this.coalitionList = new TabGroup(50);
        // Modify and Remove need a selected row, so both follow hasSelection on every selection
        // change.
        this.coalitionList.listener = new TabGroup.SelectionListener() {
            @Override
            public final void onSelectionChanged() {
                app.editor3.CoalitionsWindow window = app.editor3.CoalitionsWindow.this;
                Dropdown bar = window.modifyButton;
                EnabledState state = EnabledState.ENABLED;
                EnabledState disabled = EnabledState.DISABLED;
                bar.setEnabledState(window.coalitionList.hasSelection() ? state : disabled);
                window.removeButton.setEnabledState(window.coalitionList.hasSelection() ? state : disabled);
            }
        };

        FlingScroller scroller = new FlingScroller(Boolean.FALSE, coalitionList);
        vBox.addLastChild(scroller, true);

        Dropdown addButton = new Dropdown(Translations.translate("Add[i18n]: Add") + "...");
        addButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                // A null planet puts ConfigureCoalitionDialog into create mode; the list refreshes
                // only when the dialog reports onDone.
                Layouts.debugOverlay.show(new ConfigureCoalitionDialog(new ConfigureCoalitionDialog.Callback() {
                    @Override
                    public void onDone() {
                        refreshList();
                    }
                }, editor, null));
            }
        };

        modifyButton = new Dropdown(Translations.translate("Modify[i18n]: Modify"));
        modifyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                Layouts.debugOverlay.show(new ConfigureCoalitionDialog(new ConfigureCoalitionDialog.Callback() {
                    @Override
                    public void onDone() {
                        refreshList();
                    }
                }, editor, editor.state.config.getLeagueAt(coalitionList.getSelectedIndex())));
            }
        };

        removeButton = new Dropdown(Translations.translate("Remove[i18n]: Remove"));
        removeButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public final void onDeactivate() {
                try {
                    // Any failure from removeLeague skips the refresh and is shown as a popup
                    // instead of propagating out of the click handler.
                    editor.removeLeague(editor.state.config.getLeagueAt(coalitionList.getSelectedIndex()));
                    refreshList();
                } catch (Exception e) {
                    ErrorDialogs.showErrorPopup(e, null);
                }
            }
        };

        Layouts.HorizontalSpannedBox row = new Layouts.HorizontalSpannedBox("---", addButton, modifyButton, removeButton);
        vBox.addLastChild(row, false);

        // Fills the list once at construction, which also leaves Modify and Remove disabled.
        refreshList();
    }

    public final void refreshList() {
        coalitionList.clearItems();

        // Covers indices 0 up to lastLeagueIndex() - 1; for example, a value of 3 lists leagues 0,
        // 1 and 2.
        for (int i = 0; i < editor.state.config.lastLeagueIndex(); ++i) {
            MapData scenario = editor.state;
            Planet planet = scenario.config.getLeagueAt(i);
            Planet.PlanetHandle handle = scenario.config.getLeagueInfo(planet);
            // Each row shows the league's toString text and a 32x32 box holding its primary image
            // from the league info.
            coalitionList.addItem(planet.toString(),
                new SizedWrapper(32, 32,
                    FontFactory.createCentered(handle.primaryHandle)), null
            );
        }

        // The rebuilt list has no selection the buttons could refer to, so both are disabled until
        // the listener sees a new selection.
        this.modifyButton.setEnabledState(EnabledState.DISABLED);
        this.removeButton.setEnabledState(EnabledState.DISABLED);
    }
}
