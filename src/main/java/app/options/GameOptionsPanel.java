/*
 * Builds the game options screen as one vertical stack of section headings and labeled rows, each
 * pairing a translated label with a control whose initial state is read from the settings object
 * reached by casting SceneHost.SceneGlobals.gameService to ManagerSetImpl and taking its
 * firstPart. All the work happens in the constructor, which adds headings and rows top to bottom
 * in on-screen order. A single row array is reused, and each finished row reaches the panel either
 * through the next CommonUtils.applyAndWrap call or through an explicit addLastChild. Every
 * control gets its own listener object, constructed with that control. The fast AI row appears
 * only on desktop platforms, and the key-binding rows only when a hardware keyboard is attached.
 */
package app.options;

import app.account.LanguageCodeUpdater;
import app.daemon.ManagerSetImpl;
import app.factory.SceneHost;
import app.game2.GameSettings;
import app.layout2.WeightedLinearLayout;
import app.math.MathUtil;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.MenuPanel;
import app.menu3.TextControl;
import app.menu3.TextElement;
import app.env.PlatformType;
import session.Workbench;
import app.runtime.AppRegistry;
import app.ui4.KeyBindingField;
import app.ui6.GameAccess;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import game.ai.AiDifficulty;
import markup.Translations;
import ui.layout.Orientation;

/**
 * Declares no fields of its own, so after construction the controls are reachable only as children
 * of this layout and through the listener objects that were handed each control.
 */
public final class GameOptionsPanel extends WeightedLinearLayout {
	public GameOptionsPanel() {
		// Children stack vertically in the order they are added, so the sequence of addLastChild
		// and applyAndWrap calls below decides the on-screen order of headings and rows.
		super(Orientation.VERTICAL, 100);
		// Scratch array for the row being built. It is overwritten for each setting, so a row must
		// be handed to the panel before the next assignment or its widgets are silently dropped.
		ContainerWidget[] row;
		
		// ----- DISPLAY -----
		addLastChild(LanguageCodeUpdater.createHeading(Translations.translate("GameDisplay[i18n]: Game Display")), false);
		// - tile relations
		final CheckBox cb = new CheckBox();
		// Each listener is built around its own check box, and it is attached before the initial
		// checked value is copied in from the settings object.
		cb.listener = new ToggleSyncI1(cb);
		// Every settings read in this constructor goes through this cast, which throws
		// ClassCastException if gameService is not a ManagerSetImpl, or NullPointerException if it
		// is null.
		cb.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.displayTileRelations;
		// A check-box row holds three widgets: a zero-width spacer, the label, and the box wrapped
		// by v26LeftC inside scrollRow(255, …). This matches the three-character pattern ".-."
		// used when the row is added.
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("RelationBasedTileColoring[i18n]: Relation-Based Tile Coloring"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb))};
		// - input-popup
		// adds the pending row to this panel and hands out the next check box
		final CheckBox cb0 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		// Each applyAndWrap-produced box gets its listener and initial state exactly like the
		// first box, which was created directly.
		cb0.listener = new ToggleSyncK1(cb0);
		cb0.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.displayInputPopupInfo;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("InputPopupInfo[i18n]: Input Popup Info"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb0))};
		// - settlement-names
		final CheckBox cb1 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb1.listener = new ToggleSyncL1(cb1);
		cb1.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.displaySettlementNames;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("SettlementNames[i18n]: Settlement Names"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb1))};
		// - hex-display
		final CheckBox cb2 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		// This box gets its listener here, but its checked value is assigned only after its row
		// has been added, at the end of this block.
		cb2.listener = new ToggleSyncH1(cb2);
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("RenderHEXGrid[i18n]: Render HEX-Grid"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb2))};
		// Added explicitly because the next check box is created with new CheckBox() rather than
		// through applyAndWrap. Without this call, the hex-grid row would be overwritten by the
		// render-AI row and never shown.
		addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
		// The state is copied onto the same CheckBox object that is already inside the added row.
		cb2.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.displayHexes;
		// - render-ai
		final CheckBox cb3 = new CheckBox();
		cb3.listener = new ToggleSyncM1(cb3);
		cb3.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.displayRenderAi;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("RenderAI[i18n]: Render AI"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb3))};
		// Closes the display section. The next call adds a heading, so nothing else would add this
		// row.
		addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
		
		// ----- GAME -----
		addLastChild(LanguageCodeUpdater.createHeading(Translations.translate("GameControls[i18n]: Game Controls")), false);
		// - confirm end turn
		final CheckBox cb4 = new CheckBox();
		cb4.listener = new ToggleSyncH0(cb4);
		cb4.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.confirmEndTurn;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("AlwaysConfirmEndTurn[i18n]: Always Confirm End Turn"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb4))};
		// - skip-dir
		final CheckBox cb5 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb5.listener = new ToggleSyncI0(cb5);
		cb5.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.directMovements;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("MovementAutoSelect[i18n]: Movement Auto-Select"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb5))};
		// - minify-game-options
		final CheckBox cb6 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb6.listener = new ToggleSyncJ0(cb6);
		cb6.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.optionMinified;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("MinifiedOptions[i18n]: Minified Options"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb6))};
		// Closes the chain for this section. Keeping it separate from the desktop-only block
		// ensures the minified-options row is shown on every platform.
		addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
		
		// - fast AI updates (desktop only)
		Workbench application = AppRegistry.defaultInstance;
		// The fast AI row is built and added only when the platform reports DESKTOP; on other
		// platforms no row or check box for calculateFast exists at all.
		if(AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
			final CheckBox cb7 = new CheckBox();
			cb7.listener = new ToggleSyncK0(cb7);
			cb7.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.calculateFast;
			row = new ContainerWidget[] {
					Layouts.spacerWidth(0), 
					Layouts.v26LeftC(new TextElement(Translations.translate("FastAIUpdates[i18n]: Fast AI Updates"))), 
					Layouts.scrollRow(255, Layouts.v26LeftC(cb7))};
			// Added inside the branch so the row exists only when its check box does. The next
			// section starts fresh, so nothing carries over out of this block.
			addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
		}
		
		// ----- KEY BINDINGS -----
		if(GameAccess.keyboard().isHardwareAttached()) {
			final KeyBindingField kb0 = new KeyBindingField();
			// setup receives a GameSettings preset together with the same settings object that the
			// check boxes read from.
			kb0.setup(GameSettings.presetF10, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart);
			kb0.listener = new EventForwarderA(kb0);
			// Key fields go straight into scrollRow without the v26LeftC wrapper that the check
			// boxes use.
			row = new ContainerWidget[] {
					Layouts.spacerWidth(0), 
					Layouts.v26LeftC(new TextElement(Translations.translate("KeyOpenMenu[i18n]: Key: Open Menu"))), 
					Layouts.scrollRow(255, kb0)};
			// Each key row is added right away because the next control is a new KeyBindingField,
			// not a box obtained from applyAndWrap.
			addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
			
			final KeyBindingField kb1 = new KeyBindingField();
			kb1.setup(GameSettings.presetG, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart);
			kb1.listener = new EventForwarderB(kb1);
			row = new ContainerWidget[] {
					Layouts.spacerWidth(0), 
					Layouts.v26LeftC(new TextElement(Translations.translate("KeyInaugurationParty[i18n]: Key: Inauguration Party"))), 
					Layouts.scrollRow(255, kb1)};
			addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
			
			final KeyBindingField kb2 = new KeyBindingField();
			kb2.setup(GameSettings.presetH, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart);
			kb2.listener = new EventForwarderC(kb2);
			row = new ContainerWidget[] {
					Layouts.spacerWidth(0), 
					Layouts.v26LeftC(new TextElement(Translations.translate("KeyHappiness Festival[i18n]: Key: Happiness Festival"))), 
					Layouts.scrollRow(255, kb2)};
			addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
			
			final KeyBindingField kb3 = new KeyBindingField();
			kb3.setup(GameSettings.presetF, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart);
			kb3.listener = new EventForwarderD(kb3);
			row = new ContainerWidget[] {
					Layouts.spacerWidth(0), 
					Layouts.v26LeftC(new TextElement(Translations.translate("KeyFertilityFestival[i18n]: Key: Fertility Festival"))), 
					Layouts.scrollRow(255, kb3)};
			addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
			
			final KeyBindingField kb4 = new KeyBindingField();
			kb4.setup(GameSettings.presetE, ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart);
			kb4.listener = new EventForwarderE(kb4);
			row = new ContainerWidget[] {
					Layouts.spacerWidth(0), 
					Layouts.v26LeftC(new TextElement(Translations.translate("KeyEnhanceUpgradeRepair[i18n]: Key: Enhance, Upgrade or Repair"))), 
					Layouts.scrollRow(255, kb4)};
			addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
		}
		
		// ----- EVENTS -----
		// - event speed
		final Dropdown2 drop2 = new Dropdown2(32);
		drop2.listener = new FloatSyncG1(drop2);
		// Labels are built from whole tenths to avoid formatting a float. For example, i=5 gives
		// "0.5", i=13 gives "1.3" and i=20 gives "2.0". The item index is always i - 5, so there
		// are 16 items at indices 0 through 15.
		for(int i = 5; i <= 20; ++i) {
			drop2.addItemWithIcons(Translations.translateFormat("factorX[i18n]: factor {0}", (i / 10) + "." + (i % 10)), null, null);
		}
		// Inverts the label mapping: 1.3 × 10 rounds to 13, and 13 - 5 gives index 8, which is
		// "1.3". Rounding absorbs float error such as 1.2999999. The expected range for eventSpeed
		// is 0.5 to 2.0; a value of 2.5, for instance, would give index 20, past the last item.
		drop2.setSelectedIndex(MathUtil.round(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.eventSpeed * 10) - 5);
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("AnimationSpeedForEvents[i18n]: Animation Speed for Events"))), 
				Layouts.scrollRow(255, drop2)};
		// - ownsettlements - combat
		final CheckBox cb8 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb8.listener = new ToggleSyncL0(cb8);
		cb8.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayPersonalBattles;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowPersonalBattles[i18n]: Events: Show Personal Battles"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb8))};
		// - ownsettlements - movement
		final CheckBox cb9 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb9.listener = new ToggleSyncM0(cb9);
		cb9.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayPersonalMoves;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowPersonalMoves[i18n]: Events: Show Personal Moves"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb9))};
		// - ownsettlements - wardeclarations
		final CheckBox cb10 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb10.listener = new ToggleSyncN0(cb10);
		cb10.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayPersonalDiploWarNew;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowPersonalDeclarationsOfWar[i18n]: Events: Show Personal Declarations of War"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb10))};
		// - ownsettlements - warendings
		final CheckBox cb11 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb11.listener = new ToggleSyncO0(cb11);
		cb11.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayPersonalDiploWarEnd;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowPersonalWarsThatEnded[i18n]: Events: Show Personal Wars that Ended"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb11))};
		// - ownsettlements - othersdiplomacy
		final CheckBox cb12 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb12.listener = new ToggleSyncP0(cb12);
		cb12.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayPersonalDiploOther;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowPersonalDiplomacy[i18n]: Events: Show Personal Diplomacy"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb12))};
		// - ownsettlements - supports-dealings
		final CheckBox cb13 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb13.listener = new ToggleSyncQ0(cb13);
		cb13.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayPersonalExchange;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowPersonalTradesSupport[i18n]: Events: Show Personal Trades/Support"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb13))};
		// - enemy-settlements - intrusions
		final CheckBox cb14 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb14.listener = new ToggleSyncR0(cb14);
		cb14.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayEnemyIntrusion;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowEnemyIntrusions[i18n]: Events: Show Enemy Intrusions"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb14))};
		// - enemy-settlements - combat
		final CheckBox cb15 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb15.listener = new ToggleSyncS0(cb15);
		cb15.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayEnemyBattles;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowEnemyBattles[i18n]: Events: Show Enemy Battles"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb15))};
		// - enemy-settlements - movement
		final CheckBox cb16 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb16.listener = new ToggleSyncT0(cb16);
		cb16.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayEnemyMoves;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowEnemyMoves[i18n]: Events: Show Enemy Moves"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb16))};
		// - enemy-settlements - wardeclarations
		final CheckBox cb17 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb17.listener = new ToggleSyncU0(cb17);
		cb17.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayEnemyDiploWarNew;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowEnemyDeclarationsOfWar[i18n]: Events: Show Enemy Declarations of War"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb17))};
		// - enemy-settlements - warendings
		final CheckBox cb18 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb18.listener = new ToggleSyncV0(cb18);
		cb18.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayEnemyDiploWarEnd;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowEnemyWarsThatEnded[i18n]: Events: Show Enemy Wars that Ended"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb18))};
		// -related-settlements - combat
		final CheckBox cb19 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb19.listener = new ToggleSyncW0(cb19);
		cb19.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayRelatedBattles;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowAllyRelatedBattles[i18n]: Events: Show Ally/Related Battles"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb19))};
		// - related-settlements - movement
		final CheckBox cb20 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb20.listener = new ToggleSyncX0(cb20);
		cb20.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayRelatedMoves;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowAllyRelatedMoves[i18n]: Events: Show Ally/Related Moves"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb20))};
		// - related-settlements - wardeclarations
		final CheckBox cb21 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb21.listener = new ToggleSyncY0(cb21);
		cb21.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayRelatedDiploWarNew;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowAllyRelatedDeclarationsOfWar[i18n]: Events: Show Ally/Related Declarations of War"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb21))};
		// - related-settlements - warendings
		final CheckBox cb22 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb22.listener = new ToggleSyncZ0(cb22);
		cb22.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayRelatedDiploWarEnd;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowAllyRelatedWarsThatEnded[i18n]: Events: Show Ally/Related Wars that Ended"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb22))};
		// - others - combat
		final CheckBox cb23 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb23.listener = new ToggleSyncA1(cb23);
		cb23.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayOtherBattles;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowOtherBattles[i18n]: Events: Show Other Battles"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb23))};
		// - others - movement
		final CheckBox cb24 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb24.listener = new ToggleSyncB1(cb24);
		cb24.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayOtherMoves;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowOtherMoves[i18n]: Events: Show Other Moves"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb24))};
		// - others - wardeclarations
		final CheckBox cb25 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb25.listener = new ToggleSyncC1(cb25);
		cb25.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayOtherDiploWarNew;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowOtherDeclarationsOfWar[i18n]: Events: Show Other Declarations of War"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb25))};
		// - others - warendings
		final CheckBox cb26 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb26.listener = new ToggleSyncD1(cb26);
		cb26.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayOtherDiploWarEnd;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowOtherWarsThatEnded[i18n]: Events: Show Other Wars that Ended"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb26))};
		// - weather
		final CheckBox cb27 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		// The weather and drought rows continue the same chain as the diplomacy rows above.
		cb27.listener = new ToggleSyncE1(cb27);
		cb27.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayWeather;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowWeatherInfo[i18n]: Events: Show Weather Info"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb27))};
		// - droughts
		final CheckBox cb28 = CommonUtils.applyAndWrap(this, new Layouts.HorizontalSpannedBox(".-.", row), false);
		cb28.listener = new ToggleSyncF1(cb28);
		cb28.checked = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.replayDrought;
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("EventsShowDroughts[i18n]: Events: Show Droughts"))), 
				Layouts.scrollRow(255, Layouts.v26LeftC(cb28))};
		// Closes the events section. The droughts row is the last one in the chain, and the next
		// call adds a heading, so without this line the row would be lost.
		addLastChild(new Layouts.HorizontalSpannedBox(".-.", row), false);
		
		// ----- GAME & DIFFICULTY -----
		addLastChild(LanguageCodeUpdater.createHeading(Translations.translate("GameSetup[i18n]: Game Setup")), false);
		
		// - difficulty
		final Dropdown2 drop3 = new Dropdown2(AiDifficulty.VALUES.length + 1);
		drop3.listener = new IndexSyncD0(drop3);
		// Adding "default" first makes index 0 mean no specific difficulty, and index k + 1 mean
		// VALUES[k].
		drop3.addItemWithIcons(Translations.translate("default[i18n]: default"), null, null);
		for(int i = 0; i < AiDifficulty.VALUES.length; ++i) {
			drop3.addItemWithIcons(AiDifficulty.VALUES[i].toString(), null, null);
		}
		// A null difficulty selects index 0. Otherwise the index is ordinal() + 1, so ordinal 2
		// selects index 3. This matches the item order only if VALUES[k].ordinal() equals k for
		// every k. getAiDifficulty() is called twice, once for the null test and once for the
		// ordinal.
		drop3.setSelectedIndex(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getAiDifficulty() != null ? 
				((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getAiDifficulty().ordinal() + 1 : 0);
		// Setup rows have five widgets: spacer, title, a TextControl description, a spacer of
		// width 2, and the control.
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("Difficulty[i18n]: Difficulty"))), 
				Layouts.v26LeftC(new TextControl(Translations.translate("DifficultyDefaultSetupETC[i18n]: The default difficulty used for newly created games."))), 
				Layouts.spacerWidth(2), 
				Layouts.scrollRow(255, drop3)};
		// The five-character pattern ".-..." matches the five widgets in this row, just as ".-."
		// matched the three-widget rows above.
		addLastChild(new Layouts.HorizontalSpannedBox(".-...", row), false);
		
		// - Handicaps
		final MenuPanel menu = new MenuPanel();
		// Items are added before setSelected so the selected index already exists. The index
		// passed is the enum ordinal, so addAllItems must list the items in ordinal order.
		menu.addAllItems();
		menu.listener = new EnumSyncE0(menu);
		// The handicap value must be non-null, since ordinal() is called on it directly.
		menu.setSelected(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.handicap.ordinal());
		// The handicap control is wrapped with v30LeftC rather than the v26LeftC wrapper used for
		// check boxes.
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("Handicaps[i18n]: Handicaps"))), 
				Layouts.v26LeftC(new TextControl(Translations.translate("HandicapSystemDefaultETC[i18n]: Will decide If handicaps are enabled by default, i.e. players that are weaker during a game, receive a boost compared to stronger players."))), 
				Layouts.spacerWidth(2), 
				Layouts.scrollRow(255, Layouts.v30LeftC(menu))};
		// Each setup row is added explicitly because the next control is a new MenuPanel, not a
		// box handed out by applyAndWrap.
		addLastChild(new Layouts.HorizontalSpannedBox(".-...", row), false);
		
		// - commando-unit
		final MenuPanel menu0 = new MenuPanel();
		menu0.addAllItems();
		menu0.listener = new EnumSyncF0(menu0);
		// Same ordinal-to-index rule as the handicap menu: commandoUnit must be non-null, and the
		// items must follow the enum's ordinal order.
		menu0.setSelected(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.commandoUnit.ordinal());
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("CommandoUnit[i18n]: Commando Unit"))), 
				Layouts.v26LeftC(new TextControl(Translations.translate("CommandoUnitDefaultSetupETC[i18n]: Will decide if commando units are enabled by default or not for newly created games."))), 
				Layouts.spacerWidth(2), 
				Layouts.scrollRow(255, Layouts.v30LeftC(menu0))};
		addLastChild(new Layouts.HorizontalSpannedBox(".-...", row), false);

		// - join-unlimited
		final MenuPanel menu1 = new MenuPanel();
		menu1.addAllItems();
		menu1.listener = new EnumSyncG0(menu1);
		// Same rule again, with joinUnlimited supplying the ordinal for the selected item.
		menu1.setSelected(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.joinUnlimited.ordinal());
		row = new ContainerWidget[] {
				Layouts.spacerWidth(0), 
				Layouts.v26LeftC(new TextElement(Translations.translate("JoinAnytime[i18n]: Join Anytime"))), 
				Layouts.v26LeftC(new TextControl(Translations.translate("JoinAnytimeSetupETC[i18n]: If new games you create have a limit until when other players can join or not. Usually, other players cannot join games after they have been running for a while."))), 
				Layouts.spacerWidth(2), 
				Layouts.scrollRow(255, Layouts.v30LeftC(menu1))};
		// Adds the final row. Since the constructor ends here, this explicit call is the only
		// thing that puts the join-anytime row on screen.
		addLastChild(new Layouts.HorizontalSpannedBox(".-...", row), false);
	}
}
