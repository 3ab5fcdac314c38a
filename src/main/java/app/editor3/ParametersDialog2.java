/*
 * Builds a scrollable parameters dialog for the scenario editor. Each row pairs a fixed-width
 * label with a checkbox or text field, prefilled from the world's options, the nations flags value
 * or the zone settings object. Apply writes every row back in one pass: checkbox values go to the
 * options of the scenario at editor.currentIndex or through editor calls, and numeric fields are
 * parsed with Integer.parseInt and stored on the zone settings. Writes run in row order with
 * editor.refresh calls between them. The dialog closes only when all writes succeed; a failure
 * shows an error popup and leaves the dialog open.
 */
package app.editor3;

import app.config.GameConfig;
import app.editor.ScenarioEditor;
import app.widget2.Widget;
import app.layout2.WeightedLinearLayout;
import app.page.MapData;
import app.math.MathUtil;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.scroll.FlingScroller;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import climate.Population;
import markup.Translations;
import ui.layout.Orientation;

public final class ParametersDialog2 extends BaseDialog {

  public ParametersDialog2(final ScenarioEditor editor) {
    super(Translations.translate("Parameters[i18n]: Parameters"));

    final WeightedLinearLayout overallAxis = Layouts.verticalBoxWithGap(4);
    // The outer vertical box is sized 600 by 400. The rows live in a scrolling child, and the
    // Apply button is added below that child, outside the scroll area.
    this.setContent(Layouts.sizedBox(600, 400, overallAxis));

    // The column of rows scrolls inside the FlingScroller. The scroller and the trailing spacer
    // are the children added with true; every row and toolbar is added with false.
    final WeightedLinearLayout image = Layouts.verticalBoxWithGap(16);
    final FlingScroller scroller = new FlingScroller(image);
    overallAxis.addLastChild(scroller, true);

    // The zone settings are captured once here, only to prefill the text fields. Apply writes
    // through a fresh editor.getWorld().board.zones lookup instead.
    final GameConfig gameConfig = editor.getWorld().board.zones;

    {
      // Every row follows the same pattern: a control prefilled from a world value, a 400-wide
      // left-aligned label, and a two-element array placed in a HorizontalSpannedBox with the same
      // ".-" spec. Each control is kept in a final local so the Apply listener can read it later.
      final CheckBox fogOfWar = new CheckBox();
      fogOfWar.checked = editor.getWorld().options.fogEnabled;
      final Widget[] fogOfWarElements = new Widget[2];
      fogOfWarElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Fog of War")));
      fogOfWarElements[1] = Layouts.alignLeft(fogOfWar);
      final Layouts.HorizontalSpannedBox fogOfWarContainer = new Layouts.HorizontalSpannedBox(".-", fogOfWarElements);
      image.addLastChild(fogOfWarContainer, false);
      // This holds the same value as Orientation.HORIZONTAL and is used for the second and later
      // empty toolbars.
      final Orientation orientation = Orientation.HORIZONTAL;

      final CheckBox explorationFog = new CheckBox();
      // This checkbox is prefilled from options.tutorialEnabled, but on Apply its checked state is
      // passed to editor.setInteractive rather than written back to an options field.
      explorationFog.checked = editor.getWorld().options.tutorialEnabled;
      final Widget[] explorationFogElements = new Widget[2];
      explorationFogElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Exploration Fog")));
      explorationFogElements[1] = Layouts.alignLeft(explorationFog);
      final Layouts.HorizontalSpannedBox explorationFogContainer = new Layouts.HorizontalSpannedBox(".-", explorationFogElements);
      image.addLastChild(explorationFogContainer, false);
      // An empty horizontal ToolBar is placed between groups of rows, and seven more follow at
      // later group boundaries.
      final ToolBar toolBar = new ToolBar(Orientation.HORIZONTAL);
      image.addLastChild(toolBar, false);
      final CheckBox commandoUnit = new CheckBox();
      commandoUnit.checked = editor.getWorld().options.smallMap;
      final Widget[] commandoUnitElements = new Widget[2];
      commandoUnitElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Commando Unit (Ruler)")));
      commandoUnitElements[1] = Layouts.alignLeft(commandoUnit);
      final Layouts.HorizontalSpannedBox commandoUnitContainer = new Layouts.HorizontalSpannedBox(".-", commandoUnitElements);
      image.addLastChild(commandoUnitContainer, false);
      final ToolBar toolBar2 = new ToolBar(orientation);
      image.addLastChild(toolBar2, false);
      final TextArea happiness = new TextArea();
      // Text fields hold the decimal form of an int via String.valueOf, and Apply parses them back
      // with Integer.parseInt. For example, "25" round-trips, but "25%" or an empty field throws.
      happiness.setText(String.valueOf(gameConfig.settlementOwnerChanges));
      final Widget[] happinessElements = new Widget[2];
      happinessElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Happiness (in %): Settlement Owner Change")));
      happinessElements[1] = happiness;
      final Layouts.HorizontalSpannedBox happinessContainer = new Layouts.HorizontalSpannedBox(".-", happinessElements);
      image.addLastChild(happinessContainer, false);
      final ToolBar toolBar3 = new ToolBar(orientation);
      image.addLastChild(toolBar3, false);
      final CheckBox openTravelFriendly = new CheckBox();
      // The four Open Travel checkboxes and the penalty checkbox are read from options.allEnabledA
      // to allEnabledD and legacyFlagO. On Apply, all five are passed together, in that order, to
      // editor.setDisplayOptions.
      openTravelFriendly.checked = editor.getWorld().options.allEnabledA;
      final Widget[] friendlyElements = new Widget[2];
      friendlyElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Open Travel: Friendly")));
      friendlyElements[1] = Layouts.alignLeft(openTravelFriendly);
      final Layouts.HorizontalSpannedBox friendlyContainer = new Layouts.HorizontalSpannedBox(".-", friendlyElements);
      image.addLastChild(friendlyContainer, false);
      final CheckBox openTravelFriendlyRuler = new CheckBox();
      openTravelFriendlyRuler.checked = editor.getWorld().options.allEnabledB;
      final Widget[] friendlyRulerElements = new Widget[2];
      friendlyRulerElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Open Travel: Friendly/Ruler")));
      friendlyRulerElements[1] = Layouts.alignLeft(openTravelFriendlyRuler);
      final Layouts.HorizontalSpannedBox friendlyRulerContainer = new Layouts.HorizontalSpannedBox(".-", friendlyRulerElements);
      image.addLastChild(friendlyRulerContainer, false);
      final CheckBox openTravelOther = new CheckBox();
      openTravelOther.checked = editor.getWorld().options.allEnabledC;
      final Widget[] otherElements = new Widget[2];
      otherElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Open Travel: Other")));
      otherElements[1] = Layouts.alignLeft(openTravelOther);
      final Layouts.HorizontalSpannedBox otherContainer = new Layouts.HorizontalSpannedBox(".-", otherElements);
      image.addLastChild(otherContainer, false);
      final CheckBox openTravelOtherRuler = new CheckBox();
      openTravelOtherRuler.checked = editor.getWorld().options.allEnabledD;
      final Widget[] otherRulerElements = new Widget[2];
      otherRulerElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Open Travel: Other/Ruler")));
      otherRulerElements[1] = Layouts.alignLeft(openTravelOtherRuler);
      final Layouts.HorizontalSpannedBox otherRulerContainer = new Layouts.HorizontalSpannedBox(".-", otherRulerElements);
      image.addLastChild(otherRulerContainer, false);
      final CheckBox openTravelPenalty = new CheckBox();
      openTravelPenalty.checked = editor.getWorld().options.legacyFlagO;
      final Widget[] penaltyElements = new Widget[2];
      penaltyElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Open Travel Penalty")));
      penaltyElements[1] = Layouts.alignLeft(openTravelPenalty);
      final Layouts.HorizontalSpannedBox penaltyContainer = new Layouts.HorizontalSpannedBox(".-", penaltyElements);
      image.addLastChild(penaltyContainer, false);
      final ToolBar toolBar4 = new ToolBar(orientation);
      image.addLastChild(toolBar4, false);
      final CheckBox attrition = new CheckBox();
      // This checkbox is prefilled from options.fastMovement, and Apply writes it back to the same
      // field on the current scenario's map options.
      attrition.checked = editor.getWorld().options.fastMovement;
      final Widget[] attritionElements = new Widget[2];
      attritionElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement("Attrition (Legacy)")));
      attritionElements[1] = Layouts.alignLeft(attrition);
      final Layouts.HorizontalSpannedBox attritionContainer = new Layouts.HorizontalSpannedBox(".-", attritionElements);
      image.addLastChild(attritionContainer, false);
      final ToolBar toolBar5 = new ToolBar(orientation);
      image.addLastChild(toolBar5, false);
      final TextArea globalTemperature = new TextArea();
      // This field shows the nations flags value. On Apply the value is clamped before being
      // stored back through a byte cast.
      globalTemperature.setText(String.valueOf(editor.getWorld().board.nations.flags));
      final Widget[] globalTempElements = new Widget[2];
      globalTempElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("GlobalTemperature[i18n]: Global Temperature"))));
      globalTempElements[1] = globalTemperature;
      final Layouts.HorizontalSpannedBox globalTempContainer = new Layouts.HorizontalSpannedBox(".-", globalTempElements);
      image.addLastChild(globalTempContainer, false);
      final TextArea temperatureChangeChance = new TextArea();
      // From here on, each labelled text row is read from one zone field and written back to that
      // same field on Apply. For example, the temperature change chance maps to startHealth, the
      // drought chance to recoveryPercent, and the drought min and max to spawnMin and spawnMax.
      temperatureChangeChance.setText(String.valueOf(gameConfig.startHealth));
      final Widget[] tempChangeElements = new Widget[2];
      tempChangeElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("TemperatureChangeChance100000[i18n]: Temperature Change Chance (out of 10000)"))));
      tempChangeElements[1] = temperatureChangeChance;
      final Layouts.HorizontalSpannedBox tempChangeContainer = new Layouts.HorizontalSpannedBox(".-", tempChangeElements);
      image.addLastChild(tempChangeContainer, false);
      final ToolBar toolBar6 = new ToolBar(orientation);
      image.addLastChild(toolBar6, false);
      final TextArea droughtChance = new TextArea();
      droughtChance.setText(String.valueOf(gameConfig.recoveryPercent));
      final Widget[] droughtElements = new Widget[2];
      droughtElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("DroughtChance100000[i18n]: Drought Chance (out of 10000)"))));
      droughtElements[1] = droughtChance;
      final Layouts.HorizontalSpannedBox droughtContainer = new Layouts.HorizontalSpannedBox(".-", droughtElements);
      image.addLastChild(droughtContainer, false);
      final TextArea droughtMinTurns = new TextArea();
      droughtMinTurns.setText(String.valueOf(gameConfig.spawnMin));
      final Widget[] droughtMinElements = new Widget[2];
      droughtMinElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("DroughtMinTurns[i18n]: Drought (min turns)"))));
      droughtMinElements[1] = droughtMinTurns;
      final Layouts.HorizontalSpannedBox droughtMinContainer = new Layouts.HorizontalSpannedBox(".-", droughtMinElements);
      image.addLastChild(droughtMinContainer, false);
      final TextArea droughtMaxTurns = new TextArea();
      droughtMaxTurns.setText(String.valueOf(gameConfig.spawnMax));
      final Widget[] droughtMaxElements = new Widget[2];
      droughtMaxElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("DroughtMaxTurns[i18n]: Drought (max turns)"))));
      droughtMaxElements[1] = droughtMaxTurns;
      final Layouts.HorizontalSpannedBox droughtMaxContainer = new Layouts.HorizontalSpannedBox(".-", droughtMaxElements);
      image.addLastChild(droughtMaxContainer, false);
      final ToolBar toolBar7 = new ToolBar(orientation);
      image.addLastChild(toolBar7, false);
      final TextArea smallStormChance = new TextArea();
      smallStormChance.setText(String.valueOf(gameConfig.spawnDelay));
      final Widget[] smallStormChanceElements = new Widget[2];
      smallStormChanceElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("SmallStormChance100000[i18n]: Small Storm Chance (out of 10000)"))));
      smallStormChanceElements[1] = smallStormChance;
      final Layouts.HorizontalSpannedBox smallStormChanceContainer = new Layouts.HorizontalSpannedBox(".-", smallStormChanceElements);
      image.addLastChild(smallStormChanceContainer, false);
      final TextArea smallStormMinTurns = new TextArea();
      smallStormMinTurns.setText(String.valueOf(gameConfig.minCooldown));
      final Widget[] smallStormMinElements = new Widget[2];
      smallStormMinElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("SmallStormMinTurns[i18n]: Small Storm (min turns)"))));
      smallStormMinElements[1] = smallStormMinTurns;
      final Layouts.HorizontalSpannedBox smallStormMinContainer = new Layouts.HorizontalSpannedBox(".-", smallStormMinElements);
      image.addLastChild(smallStormMinContainer, false);
      final TextArea smallStormMaxTurns = new TextArea();
      smallStormMaxTurns.setText(String.valueOf(gameConfig.maxCooldown));
      final Widget[] smallStormMaxElements = new Widget[2];
      smallStormMaxElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("SmallStormMaxTurns[i18n]: Small Storm (max turns)"))));
      smallStormMaxElements[1] = smallStormMaxTurns;
      final Layouts.HorizontalSpannedBox smallStormMaxContainer = new Layouts.HorizontalSpannedBox(".-", smallStormMaxElements);
      image.addLastChild(smallStormMaxContainer, false);
      final TextArea smallStormMaxCount = new TextArea();
      smallStormMaxCount.setText(String.valueOf(gameConfig.spawnAverage));
      final Widget[] smallStormMaxCountElements = new Widget[2];
      smallStormMaxCountElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("SmallStormMaxCountPerTurn[i18n]: Small Storm (max count/turn)"))));
      smallStormMaxCountElements[1] = smallStormMaxCount;
      final Layouts.HorizontalSpannedBox smallStormMaxCountContainer = new Layouts.HorizontalSpannedBox(".-", smallStormMaxCountElements);
      image.addLastChild(smallStormMaxCountContainer, false);
      final ToolBar toolBar8 = new ToolBar(orientation);
      image.addLastChild(toolBar8, false);
      final TextArea largeStormChance = new TextArea();
      largeStormChance.setText(String.valueOf(gameConfig.scoreStep));
      final Widget[] largeStormChanceElements = new Widget[2];
      largeStormChanceElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("LargeStormChance100000[i18n]: Large Storm Chance (out of 10000)"))));
      largeStormChanceElements[1] = largeStormChance;
      final Layouts.HorizontalSpannedBox largeStormChanceContainer = new Layouts.HorizontalSpannedBox(".-", largeStormChanceElements);
      image.addLastChild(largeStormChanceContainer, false);
      final TextArea largeStormMinTurns = new TextArea();
      largeStormMinTurns.setText(String.valueOf(gameConfig.minTimeout));
      final Widget[] largeStormMinElements = new Widget[2];
      largeStormMinElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("LargeStormMinTurns[i18n]: Large Storm (min turns)"))));
      largeStormMinElements[1] = largeStormMinTurns;
      final Layouts.HorizontalSpannedBox largeStormMinContainer = new Layouts.HorizontalSpannedBox(".-", largeStormMinElements);
      image.addLastChild(largeStormMinContainer, false);
      final TextArea largeStormMaxTurns = new TextArea();
      largeStormMaxTurns.setText(String.valueOf(gameConfig.maxTimeout));
      final Widget[] largeStormMaxElements = new Widget[2];
      largeStormMaxElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("LargeStormMaxTurns[i18n]: Large Storm (max turns)"))));
      largeStormMaxElements[1] = largeStormMaxTurns;
      final Layouts.HorizontalSpannedBox largeStormMaxContainer = new Layouts.HorizontalSpannedBox(".-", largeStormMaxElements);
      image.addLastChild(largeStormMaxContainer, false);
      final TextArea largeStormMaxCount = new TextArea();
      largeStormMaxCount.setText(String.valueOf(gameConfig.startingLives));
      final Widget[] largeStormMaxCountElements = new Widget[2];
      largeStormMaxCountElements[0] = Layouts.sizedBox(400, 0, Layouts.alignLeft(new TextElement(Translations.translate("LargeStormMaxCountPerTurn[i18n]: Large Storm (max count/turn)"))));
      largeStormMaxCountElements[1] = largeStormMaxCount;
      final Layouts.HorizontalSpannedBox largeStormMaxCountContainer = new Layouts.HorizontalSpannedBox(".-", largeStormMaxCountElements);
      image.addLastChild(largeStormMaxCountContainer, false);
      // The spacer is added with true at the end of the scrolled column, below the last row.
      image.addLastChild(Layouts.spacer(), true);

      final Dropdown applyButton = new Dropdown(Translations.translate("Apply[i18n]: Apply"));
      applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
      // The apply logic runs when the Dropdown is deactivated. The handler reads each captured
      // control's state at that moment, not the values it had at construction.
      applyButton.listener = new Dropdown.ToggleAdapter() {
        @Override
        public void onDeactivate() {
          try {
            // Option flags are written on the scenario at editor.currentIndex in the editor state,
            // while the prefill values came from editor.getWorld().
            final MapData template = editor.state;
            template.getScenario(editor.currentIndex).map.options.fogEnabled = fogOfWar.checked;
            editor.refresh();
            // This checkbox is not written to an options field; its state is passed to
            // editor.setInteractive.
            editor.setInteractive(explorationFog.checked);
            template.getScenario(editor.currentIndex).map.options.smallMap = commandoUnit.checked;
            editor.refresh();
            // This is the first parse in the sequence. By this point the fog, interactive and
            // small-map changes are already applied, so a bad number here shows the popup without
            // undoing them.
            editor.getWorld().board.zones.settlementOwnerChanges = Integer.parseInt(happiness.getTextOrNull());
            // The argument order must match the checkbox order: friendly, friendly/ruler, other,
            // other/ruler, penalty.
            editor.setDisplayOptions(openTravelFriendly.checked, openTravelFriendlyRuler.checked, openTravelOther.checked, openTravelOtherRuler.checked, openTravelPenalty.checked);
            template.getScenario(editor.currentIndex).map.options.fastMovement = attrition.checked;
            editor.refresh();
            // The value is parsed before clamping, so a value beyond int range fails here in
            // parseInt rather than being clamped.
            int globalTemp = Integer.parseInt(globalTemperature.getTextOrNull());
            final Population pop = template.getScenario(editor.currentIndex).map.board.nations;
            // Global temperature is stored as a byte limited to [-80, 70]
            pop.flags = (byte) MathUtil.clamp(globalTemp, -80, 70);
            // The nation change is pushed with applyToMap on the current map and then refreshed;
            // the zone writes below get neither call.
            editor.applyToMap(editor.getCurrentMap(), false);
            editor.refresh();
            // Each remaining field is parsed and stored in turn. If one throws, the fields before
            // it keep their new values and the rest keep their old ones.
            editor.getWorld().board.zones.startHealth = Integer.parseInt(temperatureChangeChance.getTextOrNull());
            editor.getWorld().board.zones.recoveryPercent = Integer.parseInt(droughtChance.getTextOrNull());
            editor.getWorld().board.zones.spawnMin = Integer.parseInt(droughtMinTurns.getTextOrNull());
            editor.getWorld().board.zones.spawnMax = Integer.parseInt(droughtMaxTurns.getTextOrNull());
            editor.getWorld().board.zones.spawnDelay = Integer.parseInt(smallStormChance.getTextOrNull());
            editor.getWorld().board.zones.minCooldown = Integer.parseInt(smallStormMinTurns.getTextOrNull());
            editor.getWorld().board.zones.maxCooldown = Integer.parseInt(smallStormMaxTurns.getTextOrNull());
            editor.getWorld().board.zones.spawnAverage = Integer.parseInt(smallStormMaxCount.getTextOrNull());
            editor.getWorld().board.zones.scoreStep = Integer.parseInt(largeStormChance.getTextOrNull());
            editor.getWorld().board.zones.minTimeout = Integer.parseInt(largeStormMinTurns.getTextOrNull());
            editor.getWorld().board.zones.maxTimeout = Integer.parseInt(largeStormMaxTurns.getTextOrNull());
            editor.getWorld().board.zones.startingLives = Integer.parseInt(largeStormMaxCount.getTextOrNull());
            // This line is reached only when every parse above succeeded, so the dialog closes
            // only after a full apply.
            ParametersDialog2.this.close();
          } catch (final Exception e) {
            // The popup shows the parse or editor exception. The dialog stays open with the user's
            // entries, so Apply can be pressed again.
            ErrorDialogs.showErrorPopup(e, null);
          }
        }
      };
      // The Apply button sits in the outer box below the scroller, centered and 120 wide, so it
      // stays visible while the rows scroll.
      overallAxis.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)), false);
    }
  }
}
