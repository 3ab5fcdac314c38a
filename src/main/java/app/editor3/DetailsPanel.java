/*
 * Tools tab that edits the scenario bundle's name, description, version and map icon, its map
 * format and world-map wrapping, and shows terrain and scenery lists. applyTheme builds four tool
 * pages with their widgets and must run before loadFromMap, which copies the current project's
 * values into those widgets. The text fields write back to project.state when activated, then
 * refresh the project and tell the listener, cast to EndTurnHandler, to end the turn. The browse
 * button runs a chain of nested callbacks: file selection, an asynchronous fetch, then an 80x80
 * size check before the bitmap becomes the bundle icon.
 */
package app.editor3;

import app.battle.EndTurnHandler;
import app.config.Tile;
import app.daemon.ManagerSetImpl;
import app.editor.ScenarioEditor;
import editor.ToolsTab;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.image.AbstractBitmap;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.MenuPanel;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.movie.PictImage;
import app.page.MapData;
import app.page.Scenario;
import app.render4.Callback;
import app.runtime.AppRegistry;
import app.fieldtext.StringDecoder;
import app.ui4.FileSelector;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.MessageType;
import app.version.SimpleVersion;
import app.vfs.VfsNode;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;
import app.resource.Resources;

// Tools tab for editing bundle details, format, terrain and scenery.
public final class DetailsPanel extends ToolsTab {
  /**
   * The constructor stores an EndTurnHandler here. The handlers below cast it back to call endTurn
   * or to reach its game.
   */
  public final Listener listener;
  /**
   * The constructor does not set this. It must be assigned before any handler runs, and
   * loadFromMap fills no fields while it is null.
   */
  public ScenarioEditor project;

  public WeightedLinearLayout detailsPanel;
  public TextArea nameField, descriptionField, versionField;
  public WeightedLinearLayout formatPanel;
  public CheckBox worldMapCheckbox;

  public WeightedLinearLayout terrainPanel;
  public MenuPanel terrainList;

  public WeightedLinearLayout sceneryPanel;
  public MenuPanel sceneryList;

  /**
   * Constructor.
   */
  public DetailsPanel(EndTurnHandler listener) {
    this.listener = listener;
  }

  @Override
  public final void applyTheme(Resources res) {
    // Each addTool call adds one page in order: Details, Format, Terrain, Scenery. The
    // setSelectedIndex(0) at the end shows the first page.
    detailsPanel = Layouts.verticalBoxWithGap(4);
    addTool(detailsPanel, Translations.translate("Details[i18n]: Details"));
    Dropdown browseButton = new Dropdown(
        Translations.translate("Browse[i18n]: Browse")
        + "...");
    browseButton.listener = new BrowseAction();

    nameField = new TextArea(32);
    nameField.setCompositionText(
        Translations.translate("EnterBundleName[i18n]: Enter bundle name")
        + "...");
    nameField.listener = new TextField.ActionAdapter() {
      @Override
      public void onActivate() {
        // The typed text is decoded before it is stored, the reverse of the encode in loadFromMap.
        String title = StringDecoder.decode(nameField.getTextOrNull());
        MapData scenario = project.state;
        scenario.info.title = title;
        // The world map's info and each scenario map's info are pointed back at this same MapData,
        // so all of them reach the updated title. A random generator, when present, keeps its own
        // title and is updated separately.
        scenario.info.world.info = scenario;
        if (scenario.randomGenerator != null) {
          scenario.randomGenerator.title = title;
        }
        for (int i = 0; i < scenario.scenarios.size; i++) {
          scenario.scenarios.get(i).map.info = scenario;
        }
        project.refresh();
        ((EndTurnHandler) listener).endTurn();
      }
    };
    descriptionField = new TextArea(128);
    descriptionField.setCompositionText(
        Translations.translate(
            "EnterBundleDescription[i18n]: Enter bundle description")
            + "...");
    descriptionField.listener = new TextField.ActionAdapter() {
      @Override
      public void onActivate() {
        project.state.info.subtitle = StringDecoder.decode(
            descriptionField.getTextOrNull());
        project.refresh();
        ((EndTurnHandler) listener).endTurn();
      }
    };
    versionField = new TextArea(32);
    versionField.listener = new TextField.ActionAdapter() {
      @Override
      public void onActivate() {
        // Null text leaves the version unchanged. Any exception from parsing or from setVersion is
        // caught, and then no turn end is signalled.
        try {
          String text = versionField.getTextOrNull();
          if (text != null) {
            project.setVersion(SimpleVersion.parse(text));
            ((EndTurnHandler) listener).endTurn();
          }
        } catch (Exception e) {}
      }
    };
    // The pattern string has one character per child, seven here, with the dash on the spacer
    // between the version field and the map icon label.
    detailsPanel.addLastChild(new Layouts.HorizontalSpannedBox("....-..",
        new ContainerWidget[] {
            Layouts.sizedBox(120, 0,
                Layouts.withPaddingLeft(5, Layouts.alignLeft(
                    new TextElement(Translations.translate("Name[i18n]: Name")
                        + ": ")))),
            Layouts.sizedBox(200, 0, Layouts.scrollRow(200, nameField)),
            Layouts.alignLeft(new TextElement(" v:")),
            Layouts.scrollRow(80, versionField),
            Layouts.spacer(),
            Layouts.alignLeft(
                new TextElement(
                    Translations.translate("MapIcon[i18n]: Map Icon")
                        + ": ")),
            Layouts.sizedBox(120, 0, browseButton)}), false);

    detailsPanel.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.sizedBox(120, 0,
                Layouts.withPaddingLeft(5,
                    Layouts.alignLeft(
                        new TextElement(
                            Translations.translate(
                                "Description[i18n]: Description")
                        + ": ")))),
            descriptionField}), false);

    // Format page: map setup, world-map wrapping and bundle content setup. The 46-high spacer
    // added after the row matches the one on the terrain and scenery pages.
    formatPanel = Layouts.verticalBoxWithGap(4);
    addTool(formatPanel, Translations.translate("Format[i18n]: Format"));
    Dropdown modifyMapButton = new Dropdown(
        Translations.translate("Modify[i18n]: Modify")
        + "...");
    modifyMapButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        Layouts.debugOverlay.show(new MapSetupWindow(project));
      }
    };
    worldMapCheckbox = new CheckBox(
        Translations.translate("WorldMap[i18n]: World Map"));
    worldMapCheckbox.listener = new CheckBox.CheckListener() {
      @Override
      public void onCheck() {
        // Only checking the box is validated. A world map needs an even column count, so a board
        // 41 wide is refused (41 % 2 == 1) while 40 passes. Unchecking always takes the else
        // branch.
        if (worldMapCheckbox.checked
            && project.getWorld().board.width % 2 != 0) {
          ErrorDialogs.showMessage(
              MessageType.FAILURE,
              Translations.translate(
                  "UnableToConvertToWorldMap[i18n]: Unable to Convert to World"
                      + " Map"),
              Translations.translate(
                  "UnableToConvertToWorldMapETC[i18n]: "
                      + "Unable to convert to world map format. Please adjust "
                      + "to have an even number of columns."));
        } else {
          // Every map, not only the world board, gets the same wrapping flag and is passed to
          // project.applyToMap. A single refresh and game update follow the loop.
          boolean worldMap = worldMapCheckbox.checked;
          for (int i = 0; i < project.getMapCount(); i++) {
            project.getMapAt(i).board.wrapping = worldMap;
            project.applyToMap(project.getMapAt(i), false);
          }
          project.refresh();
          ((EndTurnHandler) listener).game.update();
        }
      }
    };

    Dropdown setupButton = new Dropdown(
        Translations.translate("Setup[i18n]: Setup")
        + "...");
    setupButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        Layouts.debugOverlay.show(new BundleSetupWindow(project));
      }
    };
    formatPanel.addLastChild(new Layouts.HorizontalSpannedBox("...-..",
        new ContainerWidget[] {
            Layouts.sizedBox(120, 0,
                Layouts.withPaddingLeft(5, Layouts.alignLeft(
                    new TextElement(
                        Translations.translate("MapSetup[i18n]: Map Setup")
                            + ": ")))),
            Layouts.sizedBox(120, 0, modifyMapButton),
            worldMapCheckbox,
            Layouts.spacer(),
            Layouts.alignLeft(
                new TextElement(
                    Translations.translate("Content[i18n]: Content")
                    + ": ")),
            Layouts.sizedBox(120, 0, setupButton)}), false);
    formatPanel.addLastChild(Layouts.spacerHeight(46), false);

    terrainPanel = Layouts.verticalBoxWithGap(4);
    addTool(terrainPanel, Translations.translate("Terrain[i18n]: Terrain"));
    terrainList = new MenuPanel(0);
    // Items follow Tile.Terrain.VALUES order, so list index i is terrain i. The extra EDIT entry
    // sits last, at index VALUES.length.
    for (int i = 0; i < Tile.Terrain.VALUES.length; i++) {
      terrainList.addItem(Translations.translate(Tile.Terrain.VALUES[i].displayName));
    }
    terrainList.addItem(MarkupUtils.parseWithWidth(0xffffff00, "EDIT"));
    terrainPanel.addLastChild(new Layouts.HorizontalSpannedBox(".-.",
        new ContainerWidget[] {
            Layouts.alignLeft(Layouts.withPaddingLeft(5,
                new TextElement(
                    Translations.translate("Alter[i18n]: Alter")
                    + ": "))),
            Layouts.spacer(),
            Layouts.sizedBox(400, 0, terrainList)}), false);
    terrainPanel.addLastChild(Layouts.spacerHeight(46), false);

    sceneryPanel = Layouts.verticalBoxWithGap(4);
    addTool(sceneryPanel, Translations.translate("Scenery[i18n]: Scenery"));
    sceneryList = new MenuPanel(0);
    // DEL is added first, which shifts the features by one. List index 0 is DEL, and
    // Tile.Feature.VALUES[i] sits at index i + 1.
    sceneryList.addItem(MarkupUtils.parseWithWidth(0xffffff00, "DEL"));
    for (int i = 0; i < Tile.Feature.VALUES.length; i++) {
      sceneryList.addItem(Translations.translate(Tile.Feature.VALUES[i].name));
    }
    sceneryPanel.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.alignLeft(Layouts.withPaddingLeft(5,
                new TextElement(
                    Translations.translate("Alter[i18n]: Alter")
                    + ": "))),
            sceneryList}), false);
    sceneryPanel.addLastChild(Layouts.spacerHeight(46), false);
    toolList.setSelectedIndex(0);
  }

  // Sync UI elements on the scenario.
  public final void loadFromMap() {
    // The tab resets to the first page even when no project is loaded. The fields are filled only
    // when a project is present.
    toolList.setSelectedIndex(0);
    if (project != null) {
      // Title and subtitle are encoded for display, the reverse of the decode done when the fields
      // are activated.
      nameField.setTextSafe(StringDecoder.encode(project.state.info.title));
      descriptionField.setTextSafe(StringDecoder.encode(
          project.state.info.subtitle));
      versionField.setText(project.state.identity.format());
      worldMapCheckbox.checked = project.state.info.world.board.wrapping;
      // Index 0 selects the first terrain in one list and the DEL entry in the other.
      terrainList.setSelected(0);
      sceneryList.setSelected(0);
    }
  }

  /**
   * Listener for changes made in this panel.
   */
  public static interface Listener {}

  /**
   * Callback for "browse" button.
   */
  public final class BrowseAction extends Dropdown.ToggleAdapter {

    @Override
    public void onDeactivate() {
      // Opens the file selector on the "pack" node of the game service's storage, and the result
      // goes to a new ImageLoadCallback.
      FileSelector.show(new ImageLoadCallback(),
          ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
              .firstPart.getStorage().lookup("pack"), false, null);
    }

    /**
     * Handler for loading an image.
     */
    public final class ImageLoadCallback implements FileSelector.ResultCallback {

      @Override
      public void onFilesSelected(VfsNode[] files) {
        // A null or empty selection does nothing. When several files are chosen, only the first is
        // loaded.
        if (files != null && files.length >= 1) {
          final VfsNode file = files[0];
          final ErrorDialogs.LabelPanel dialog =
              ErrorDialogs.showPleaseWait(
                  Translations.translate("loading[i18n]: loading")
                  + "...", false);
          // The please-wait panel is handed to the callback, which dismisses it on both success
          // and failure.
          AppRegistry.RequestFactory.startFetch(new IconLoadCallback(dialog), file);
        }
      }

      /**
       * Callback for receiving file content.
       */
      public final class IconLoadCallback
          extends Callback.MainThreadCallback {
        public final ErrorDialogs.LabelPanel loading;

        public IconLoadCallback(ErrorDialogs.LabelPanel loading) {
          this.loading = loading;
        }

        @Override
        public void dispatchFailure(Exception ex) {
          loading.dismiss();
          ErrorDialogs.showErrorPopup(ex, null);
        }

        @Override
        public void dispatchSuccess(Object response) {
          final AbstractBitmap bitmap = (AbstractBitmap) response;
          loading.dismiss();
          // Only an exact 80x80 bitmap is accepted. For example, 80x64 fails the height test and
          // shows the error message instead.
          if (bitmap.getWidth() == 80 && bitmap.getHeight() == 80) {
            PictImage.EncodedPict icon = PictImage.fromBitmap(
                bitmap, PictImage.PictFormat.INT_SMOOTH);
            icon.draw(null, null);
            // After conversion and drawing, the encoded picture's size is checked again. A
            // mismatch throws UncheckedException, and the icon is not stored.
            if (icon.width != 80 || icon.height != 80) {
              throw new UncheckedException(
                  "Bundle template icon has wrong dimensions.");
            }
            // The picture is released before it is stored on project.state.info. The project is
            // then refreshed and the turn ended.
            icon.release();
            project.state.info.icon = icon;
            project.refresh();
            ((EndTurnHandler) listener).endTurn();
          } else {
            ErrorDialogs.showErrorMessage(Translations.translate(
                "Wrong image dimensions. Required: 80x80."), null);
          }
        }
      }
    }
  }
}
