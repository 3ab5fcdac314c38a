/*
 * Builds and drives the scenario editor's side panel, a tabbed tool view with Details, Setting,
 * Nature, Objects and Players tabs. applyTheme creates every widget and wires its handler, so it
 * must run before refresh or refreshPlayers. The public editor field is not set here and must be
 * assigned before any handler or refresh uses it. Handlers write edits straight into the scenario
 * at editor.currentIndex and call editor.refresh, while refresh pulls the current scenario back
 * into the widgets. The player dropdown keeps a placeholder row at index 0, so nation indices are
 * offset by one.
 */
package app.editor3;

import app.battle.EndPhaseHandler;
import app.editor.ScenarioEditor;
import app.font.StyleParser;
import app.font2.FontFactory;
import app.city.ConstantNames;
import app.config.CalendarDate;
import app.decor.SizedWrapper;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.MenuPanel;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.ToolBar;
import app.model3.Group;
import app.model3.Unit;
import app.movie.PictImage;
import app.scroll.ChoiceGroup;
import app.fieldtext.StringDecoder;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import unit.UnitGraphics;
import unit.UnitType;
import climate.Species;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Orientation;
import editor.ToolsTab;
import app.resource.Resources;

public final class ScenarioDetailsPanel extends ToolsTab {

    /**
     * Empty type; the object stored in listener is an EndPhaseHandler, which the name and
     * description handlers cast back to call onDetailsChanged.
     */
    public interface ScenarioDetailsListener {
    }
    
    /**
     * Not assigned in this class; refresh tolerates null, but refreshPlayers and the handlers
     * dereference it.
     */
    public ScenarioEditor               editor;

    public WeightedLinearLayout detailsPanel;
        
    public TextArea      nameField;
    public TextArea      descriptionField;
    public TextElement         idLabel;

    public WeightedLinearLayout settingPanel;

    public Dropdown2      minYearBox;
    public Dropdown2      maxYearBox;

    public Dropdown      editButton;

    public WeightedLinearLayout naturePanel;

    public MenuPanel     natureList;
    public Dropdown2      natureChoice;

    public WeightedLinearLayout objectsPanel;

    public MenuPanel     objectList;
    public Dropdown2      objectChoice;

    public WeightedLinearLayout playersPanel;

    public Dropdown2      playerList;
    
    public Dropdown      playerEditButton;
    public Dropdown      diplomacyButton;

    public Dropdown      addButton;
    public Dropdown      removeButton;
        
    public final ScenarioDetailsListener listener;
    
    /**
     * EndPhaseHandler must implement ScenarioDetailsListener for this assignment to compile.
     * Widgets are built in applyTheme, not here.
     */
    public ScenarioDetailsPanel(EndPhaseHandler listener) {
        super();
        
        this.listener = listener;
    }
    
    @Override
    public void applyTheme(Resources theme) {

        detailsPanel = Layouts.verticalBoxWithGap(4);
        addTool(detailsPanel, Translations.translate("Details[i18n]: Details"));

        nameField = new TextArea(32);
        this.nameField.setCompositionText(Translations.translate("EnterScenarioName[i18n]: Enter scenario name") + "...");

        // Only when a current scenario exists, the encoded text replaces the scenario name, the
        // editor redraws and the listener hears of the change.
        this.nameField.listener = new TextField.ActionAdapter() {
            @Override
            public void onActivate() {
                if (editor.getCurrentScenario() != null) {
                    editor.state.getScenario(editor.currentIndex).name = StringDecoder.encode(nameField.getTextOrNull());
                    editor.refresh();
                    ((EndPhaseHandler) listener).onDetailsChanged();
                }
            }
        };

        descriptionField = new TextArea(128);
        descriptionField.setCompositionText(Translations.translate("EnterScenarioDescription[i18n]: Enter scenario description") + "...");

        // Same flow as the name field, for the description.
        descriptionField.listener = new TextField.ActionAdapter() {
            @Override
            public void onActivate() {
                if (editor.getCurrentScenario() != null) {
                    editor.state.getScenario(editor.currentIndex).description = StringDecoder.encode(descriptionField.getTextOrNull());
                    editor.refresh();
                    ((EndPhaseHandler) listener).onDetailsChanged();
                }
            }
        };


        idLabel = new TextElement();

        // Each pattern string has one character per child, in order; here six, for name label,
        // field, spacer, ID caption, ID value and end gap.
        detailsPanel.addLastChild(new Layouts.HorizontalSpannedBox("..-...",
            Layouts.sizedBox(120, 0, Layouts.withPaddingLeft(5, Layouts.alignLeft(new TextElement(Translations.translate("Name[i18n]: Name") + ": ")))),
            Layouts.sizedBox(200, 0, Layouts.scrollRow(200, nameField)),
            Layouts.spacer(),
            Layouts.dimmedBox(Layouts.alignLeft(new TextElement("ID: "))),
            Layouts.dimmedBox(Layouts.alignLeft(idLabel)),
            Layouts.spacerWidth(10)), false);

        detailsPanel.addLastChild(new Layouts.HorizontalSpannedBox(".-",
            Layouts.sizedBox(120, 0, Layouts.withPaddingLeft(5, Layouts.alignLeft(new TextElement(Translations.translate("Description[i18n]: Description") + ": ")))),
            descriptionField), false);

        settingPanel = Layouts.verticalBoxWithGap(4);
        addTool(settingPanel, Translations.translate("Setting[i18n]: Setting"));

        Dropdown alterScenarioSetup = new Dropdown(Translations.translate("Setup[i18n]: Setup") + "...");
        alterScenarioSetup.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                Layouts.debugOverlay.show(new ParametersDialog2(editor));
            }
        };

        // Lists 1 to 12; its index plus one becomes the month of the board's CalendarDate, so
        // index 0 means month 1.
        this.maxYearBox = new Dropdown2();
        for (int val = 1; val <= 12; ++val) {
            maxYearBox.addItemWithIcons(String.valueOf(val),
                    null, null);
        }
        this.maxYearBox.listener = new Dropdown2.DropdownListener() {
            @Override
            public void onChange() {
                // Returns when either box has no selection, since a -1 index would otherwise
                // become year -10001 or month 0.
                if (minYearBox.selectedIndex < 0 || maxYearBox.selectedIndex < 0) {
                    return;
                }

                // The old date is read from the world's board, and the new one is written to the
                // current scenario's map board only when year or month differ. For example,
                // minYearBox index 10500 and maxYearBox index 0 give year 500, month 1.
                CalendarDate old = editor.getWorld().board.climate;
                CalendarDate date = CalendarDate.create(minYearBox.selectedIndex - 10000, maxYearBox.selectedIndex + 1);
                if (old.year != date.year || old.month != date.month) {
                    editor.state.getScenario(editor.currentIndex).map.board.climate = date;
                    editor.refresh();
                }
            }
        };

        // Entries cover the years -10000 to 10000; year 0 and below are shown as BC
        this.minYearBox = new Dropdown2();
        // Same year indexing as the music dialog: index i is year i - 10000, and index 10000 is "1
        // BC".
        for (int val = -10000; val <= 10000; ++val) {
            if (val <= 0) {
                minYearBox.addItemWithIcons(String.valueOf(1 - (val)) + " BC",
                        null, null);
            } else {
                minYearBox.addItemWithIcons(String.valueOf(val) + " AD",
                        null, null);
            }
        }
        // Both boxes share one listener, so changing either rebuilds the whole date.
        this.minYearBox.listener = this.maxYearBox.listener;

        this.editButton = new Dropdown(Translations.translate("Edit[i18n]: Edit") + "...");
        this.editButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                Layouts.debugOverlay.show(new StoryEditorDialog(editor));
            }
        };

        settingPanel.addLastChild(new Layouts.HorizontalSpannedBox("-..",
            Layouts.spacer(),
            Layouts.alignLeft(new TextElement(Translations.translate("Content[i18n]: Content") + ": ")),
            Layouts.sizedBox(120, 0, alterScenarioSetup)), false);
        settingPanel.addLastChild(new ToolBar(Orientation.HORIZONTAL), false);
        settingPanel.addLastChild(new Layouts.HorizontalSpannedBox("...-..",
            Layouts.withPaddingLeft(5, Layouts.alignLeft(new TextElement(Translations.translate("Datum[i18n]: Datum") + ": "))),
            Layouts.sizedBox(80, 0, maxYearBox),
            Layouts.sizedBox(120, 0, minYearBox),
            Layouts.spacer(),
            Layouts.withPaddingLeft(5, Layouts.alignLeft(new TextElement(Translations.translate("Story[i18n]: Story") + ": "))),
            Layouts.sizedBox(120, 0, editButton)), false);

        naturePanel = Layouts.verticalBoxWithGap(4);
        addTool(naturePanel, Translations.translate("Nature[i18n]: Nature"));

        this.natureChoice = new Dropdown2();

        // Three fixed entries; onSelect enables natureChoice only from index 2, the "Add:" entry,
        // and disables it for the first two.
        this.natureList = new MenuPanel(0);
        this.natureList.addItem(MarkupUtils.parseWithWidth(-256, "DEL"));
        this.natureList.addItem(Translations.translate("Edit[i18n]: Edit"));
        this.natureList.addItem(Translations.translate("Add[i18n]: Add") + ":");
        this.natureList.listener = new MenuPanel.MenuListener() {
            @Override
            public void onSelect() {
                if (natureList.indexOfSelected() < 2) {
                    natureChoice.setEnabledState(EnabledState.DISABLED);
                } else {
                    natureChoice.setEnabledState(EnabledState.ENABLED);
                }
            }
        };

        naturePanel.addLastChild(new Layouts.HorizontalSpannedBox(".-..",
            Layouts.alignLeft(Layouts.withPaddingLeft(5, new TextElement(Translations.translate("Alter[i18n]: Alter") + ": "))),
            Layouts.spacer(),
            Layouts.sizedBox(250, 0, natureList),
            Layouts.sizedBox(300, 0, natureChoice)), false);

        naturePanel.addLastChild(Layouts.spacerHeight(46), false);

        objectsPanel = Layouts.verticalBoxWithGap(4);
        addTool(objectsPanel, Translations.translate("Objects[i18n]: Objects"));

        this.objectChoice = new Dropdown2(ConstantNames.newSet((StyleParser) UiProvider.Holder.instance, (StyleParser) UiProvider.Holder.instance), Translations.translate("Select[i18n]: Select") + "...");

        // Mirrors natureList: objectChoice is enabled only while the "Add:" entry at index 2 is
        // selected.
        this.objectList = new MenuPanel(0);
        this.objectList.addItem(MarkupUtils.parseWithWidth(-256, "DEL"));
        this.objectList.addItem(Translations.translate("Edit[i18n]: Edit"));
        this.objectList.addItem(Translations.translate("Add[i18n]: Add") + ":");
        this.objectList.listener = new MenuPanel.MenuListener() {
            @Override
            public void onSelect() {
                if (objectList.indexOfSelected() < 2) {
                    objectChoice.setEnabledState(EnabledState.DISABLED);
                } else {
                    objectChoice.setEnabledState(EnabledState.ENABLED);
                }
            }
        };

        objectsPanel.addLastChild(new Layouts.HorizontalSpannedBox(".-..",
            Layouts.alignLeft(Layouts.withPaddingLeft(5, new TextElement(Translations.translate("Alter[i18n]: Alter") + ": "))),
            Layouts.spacer(),
            Layouts.sizedBox(250, 0, objectList),
            Layouts.sizedBox(300, 0, objectChoice)), false);

        objectsPanel.addLastChild(Layouts.spacerHeight(46), false);

        playersPanel = Layouts.verticalBoxWithGap(4);
        addTool(playersPanel, Translations.translate("Players[i18n]: Players"));

        this.playerList = new Dropdown2();
        // Row 0 is the placeholder, so row n maps to nation n - 1. Rows below 1, including -1 for
        // no selection, clear the editor selection and disable edit, diplomacy and remove.
        playerList.listener = new Dropdown2.DropdownListener() {
            @Override
            public void onChange() {
                int selection = playerList.selectedIndex;
                editor.selectItem(selection > 0
                    ? editor.getWorld().getNation(selection - 1).id : null);
                playerEditButton.setEnabledState(selection >= 1 ? EnabledState.ENABLED : EnabledState.DISABLED);
                diplomacyButton.setEnabledState(selection >= 1 ? EnabledState.ENABLED : EnabledState.DISABLED);
                removeButton.setEnabledState(selection >= 1 ? EnabledState.ENABLED : EnabledState.DISABLED);
            }
        };

        playerEditButton = new Dropdown(Translations.translate("Edit[i18n]: Edit") + "...");
        playerEditButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                Layouts.debugOverlay.show(new EditPlayerDialog(editor));
            }
        };

        diplomacyButton = new Dropdown(Translations.translate("Diplo[i18n]: Diplo") + "...");
        diplomacyButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                Layouts.debugOverlay.show(new DiplomacyScreen(editor));
            }
        };

        addButton = new Dropdown(Translations.translate("Add[i18n]: Add") + "...");
        addButton.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                // The add dialog reaches this panel through PlayerSourceImpl.
                Layouts.debugOverlay.show(new AddPlayerDialog(new PlayerSourceImpl(ScenarioDetailsPanel.this), editor));
            }
        };

        removeButton = new Dropdown(Translations.translate("Remove[i18n]: Remove"));
        // Removal goes through RemoveNationAction, which asks for confirmation before
        // RemoveConfirmation deletes the selected nation.
        removeButton.listener = new RemoveNationAction(this);

        playersPanel.addLastChild(new Layouts.HorizontalSpannedBox(".-...",
            Layouts.alignLeft(Layouts.withPaddingLeft(5, new TextElement(Translations.translate("AddorRemoveOnMap[i18n]: Add or Remove on Map") + ": "))),
            Layouts.spacer(),
            Layouts.sizedBox(240, 0, playerList),
            Layouts.sizedBox(100, 0, playerEditButton),
            Layouts.sizedBox(100, 0, diplomacyButton)), false);

        playersPanel.addLastChild(new Layouts.HorizontalSpannedBox("-...",
            Layouts.spacer(),
            Layouts.sizedBox(120, 0, addButton),
            Layouts.sizedBox(120, 0, removeButton),
            Layouts.spacerWidth(200)), false);

        // Entering the Players tab replays the player list handler so the editor selection and
        // button states match the list; any other tab clears the editor selection.
        toolList.listener = new ChoiceGroup.SelectionListener() {
            @Override
            public void onSelectionChanged() {
                if (selectedItem() == playersPanel) {
                    playerList.listener.onChange();
                } else {
                    editor.selectItem(null);
                }
            }
        };

        // Opens on the Details tab, the first one added.
        toolList.setSelectedIndex(0);
    }

    /**
     * Reloads every tab from the editor's current scenario after jumping back to the first tab.
     * With no editor only the player list is cleared; with an editor but no current scenario the
     * widgets stay as they are.
     */
    public void refresh() {
        toolList.setSelectedIndex(0);

        if (editor != null) {
            if (editor.getCurrentScenario() != null) {
                nameField.setTextSafe(StringDecoder.decode(editor.getCurrentScenario().name));
                descriptionField.setTextSafe(StringDecoder.decode(editor.getCurrentScenario().description));
                // id as eight zero-padded hex digits
                idLabel.setText(Long.toHexString(editor.getCurrentScenario().id.value & 0xffffffffL | 0x100000000L).substring(1));

                CalendarDate date = editor.getWorld().board.climate;
                // Inverse of the date handler: year + 10000 and month - 1, so year 500, month 1
                // gives indices 10500 and 0.
                minYearBox.setSelectedIndex(date.year + 10000);
                maxYearBox.setSelectedIndex(date.month - 1);
                // Replays the date handler, which compares the boxes with the world's date and
                // writes to the scenario only on a difference.
                maxYearBox.listener.onChange();

                // Rebuilds the nature choices from the world's orders, each with image 0 from its
                // nature info, sized 20 by 20 and used for both icon slots.
                natureChoice.clearItems();
                for (int i = 0; i < editor.getWorld().getOrderCount(); ++i) {
                    Species species = editor.getWorld().getOrderAt(i);

                    PictImage img = editor.state.config.getNatureInfo(species).getImage(0, false);
                    natureChoice.addItemWithIcons(Translations.translate(species.name),
                        new SizedWrapper(20, 20, FontFactory.createCentered(img)),
                        new SizedWrapper(20, 20, FontFactory.createCentered(img)));
                }
                // Resets to the first species and the first natureList entry, then fires onSelect
                // so the dropdown's enabled state follows that entry.
                natureChoice.setSelectedIndex(0);
                natureChoice.setEnabledState(EnabledState.DISABLED);
                natureList.setSelected(0);
                natureList.listener.onSelect();

                objectChoice.clearItems();
                for (int i = 0; i < editor.getWorld().getPieceTypeCount(); ++i) {
                    UnitType type = editor.getWorld().getPieceTypeAt(i);

                    // Holds the name of the first disabled tile in the type's out list when hasOut
                    // is set. It is shown translated in parentheses, e.g. type A with first
                    // disabled tile B lists as "A (B)".
                    String disabledProject = null;
                    if (type.hasOut) {
                        for (int j = 0; j < type.out.tiles.length; ++j) {
                            if (!type.out.tiles[j].enabled) {
                                disabledProject = type.out.tiles[j].name;
                                break;
                            }
                        }
                    }

                    // Uses the primary sprite image of the type's schema layer; when the layer or
                    // its sprite is missing, null is passed on as the icon content.
                    PictImage img = null;
                    UnitGraphics.Layer l = editor.state.config.computeSchemaIndex(type);
                    if (l != null) {
                        UnitGraphics.Layer.Sprite s = l.primary;
                        if (s != null) {
                            img = s.image;
                        }
                    }

                    objectChoice.addItemWithIcons(Translations.translate(type.name) + (disabledProject != null ? (" (" + Translations.translate(disabledProject) + (")")) : ""),
                        new SizedWrapper(20, 20, FontFactory.createCentered(img)),
                        new SizedWrapper(20, 20, FontFactory.createCentered(img)));
                }

                // Same reset as for nature: first entry, disabled, listener fired.
                objectChoice.setSelectedIndex(0);
                objectChoice.setEnabledState(EnabledState.DISABLED);
                objectList.setSelected(0);
                objectList.listener.onSelect();

                refreshPlayers();
            }
        } else {
            playerList.clearItems();
        }
    }

    /**
     * Rebuilds the player list, keeping the current row where it still exists, then syncs the
     * editor selection and buttons through the list handler. Needs a non-null editor.
     */
    public void refreshPlayers() {
        // A missing selection (-1) is treated as the placeholder row.
        int index = playerList.selectedIndex;
        if (index < 0) {
            index = 0;
        }

        playerList.clearItems();
        // The placeholder row that every nation index is offset against.
        playerList.addItemWithIcons(MarkupUtils.parseWithWidth(-256, "DEL"), null, null);
        for (int j = 0; j < editor.getWorld().getNationCount(); ++j) {
            Unit nation = editor.getWorld().getNation(j);
            
            // The icon is the primary handle of the nation's definition info, shared by both icon
            // slots.
            Group.GroupHandles type = editor.state.config.getNationInfo(nation.definition);

            SizedWrapper icon = new SizedWrapper(20, 20, FontFactory.createCentered(type.primary));
            playerList.addItemWithIcons(editor.getWorld().getNation(j).toString(),
                icon,
                icon);
        }
        // Rows can vanish after a removal. With three nations and row 3 selected, removing that
        // nation leaves three rows, so 3 falls back to row 0.
        if (index >= playerList.getItemCount()) {
            index = 0;
        }
        playerList.setSelectedIndex(index);
        // Fired by hand so the editor selection and button states follow the restored row.
        playerList.listener.onChange();

        // Adding is disabled once the nation count equals getMaxNations.
        addButton.setEnabledState(editor.getWorld().getNationCount() == editor.getWorld().getMaxNations()
            ? EnabledState.DISABLED : EnabledState.ENABLED);
    }

 }
