/*
 * Builds a game-creation form for one scenario and turns its final state into a launched game.
 * buildSetupOptions fills a caller-supplied WeightedLinearLayout with rows for name, objective,
 * AI, an expandable advanced section, turn settings, and either an online or a hotseat panel. Each
 * control starts from the scenario's GameOptions or the global GameSettings. The Create button's
 * listener keeps these controls as captured locals; on press it copies them into a GameOptions,
 * builds the chosen Objective, validates, restores a save World and passes it to the launcher.
 * hostProfile selects the path: null is hotseat, a profile with an id is online, and a profile
 * without an id is a local game.
 */
package app.gamesetup;

import static app.ui6.Layouts.alignFillXMiddle;
import static app.ui6.Layouts.alignLeft;
import static app.ui6.Layouts.dimmedBox;
import static app.ui6.Layouts.horizontalSpanned;
import static app.ui6.Layouts.scrollRow;
import static app.ui6.Layouts.spacer;
import static app.ui6.Layouts.spacerHeight;
import static app.ui6.Layouts.spacerWidth;
import static app.ui9.VisibilityState.INVISIBLE_GONE;
import static markup.Translations.translate;
import static ui.layout.Orientation.HORIZONTAL;

import ai.Updater;
import androidx.activity.result.LabelStyles;
import app.error.ServerException;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.game.AnnihilationObjective;
import app.game.CaptureTheFlagGoal;
import app.game.ConquerorGoal;
import app.game.DefenseGoal;
import app.game.DominationGoal;
import app.game.GameOptions;
import app.game.Objective;
import app.game.StartingRelations;
import app.game.SupremacyGoal;
import app.game.TeamValidator;
import app.game2.GameSettings;
import app.game3.AiSettingsView;
import app.game3.HotseatPanel;
import app.game3.TurnOptions;
import app.layout2.AlignedCell;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.locale.TriStateChoice;
import app.menu3.CheckBox;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextControl;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.movie.PictImage;
import app.options.NationsTeamsDialog;
import app.page.Scenario;
import app.page.World;
import app.profile.Profile;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.progression.OpenMatchFormat;
import app.daemon.ManagerSetImpl;
import app.store2.ObjectList;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.ui6.Layouts.VerticalSpannedBox;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.widget2.ContainerWidget;
import clock.Tick;
import app.chat.rules.ChatWindowRules;
import game.ai.AiDifficulty;
import game.ai.PlayerSlot;
import grid.Coordinate;
import app.graphics.Canvas;
import app.advice.LabelWidget;
import markup.MarkupUtils;
import markup.Translations;
import app.math.MathUtil;
import roster.UnitRoster;
import app.geometry.Alignment;
import unit.Unit;

/**
 * Screen cell that owns the inner panel and the launch callback; the form rows themselves are
 * added to whatever layout is passed to buildSetupOptions, not to this cell directly.
 */
public final class GameSetupScreen extends AlignedCell {

    /**
     * Callback that receives the fully built save World and its launch parameters once the Create
     * button passes validation; unused parameters are passed as null or 0 depending on the path
     * (hotseat, online or local).
     */
    public interface GameLauncher {

        /**
         * @param slots null for non-hotseat.
         */
        void launch(final World context,
                    final app.save.World save,
                    final String password,
                    final String entryCode,
                    final int colorArgb,
                    final PlayerSlot[] slots,
                    final CompetitionFormat compo,
                    final GameConfig config,
                    final GameRecord record);
    }

    /**
     * Null means hotseat setup; when non-null, profileId decides between online (non-null id) and
     * local (null id) creation, both when building rows and when launching.
     */
    public final Profile hostProfile;
    public final World context;
    public final HideAwareScreen innerPanel;
    /**
     * Must be assigned before the Create button is pressed, because every successful launch path
     * in the listener calls launcher.launch.
     */
    public GameLauncher launcher;
    /**
     * Read only by paint here: while it is null the right-hand shaded strip is drawn.
     */
    public ContainerWidget placeholder;

    /**
     * Stores the profile and world and installs a fresh HideAwareScreen as the only child, so
     * painting and layout go through that panel.
     */
    public GameSetupScreen(final Profile hostProfile, final World context) {
        this.hostProfile = hostProfile;
        this.context = context;
        innerPanel = new HideAwareScreen(context);
        this.setChild(innerPanel);
    }

    /**
     * Draws the background strip first and then calls super.paint, so children are painted on top
     * of the strip rather than under it.
     */
    @Override
    public final void paint(final Canvas canvas) {
        // Shaded strip along the right edge while no placeholder is set.
        if (placeholder == null) {
            // The strip starts at x = width - 256 and is 260 wide, so it runs 4 pixels past the
            // right edge; it starts 31 pixels down, and its ARGB colour is white with alpha 0x10.
            canvas.fillRect(width - 255 - 1, 31, 260.0F, height - 31, 0x10FFFFFF);
        }
        super.paint(canvas);
    }

    /**
     * Appends every setup row to grid in display order and wires the Create button, whose listener
     * reads all controls built here, so any new control must be created before the button block to
     * be captured.
     */
    public final void buildSetupOptions(final WeightedLinearLayout grid, final Scenario scenario) {
        final GameOptions options = scenario.map.options;
        // Shared minimum width handed to scrollRow for every right-hand control column, so all
        // rows line up.
        final int labelMinWidth = 255;
        // Used both as the preselected Capture-the-Flag hold length and as the online widget's
        // turn value when unlimited joining is off.
        final long defaultTurns = 10L;

        // Row: Name.
        final TextArea tfDescr = new TextArea(48);
        // The translated scenario name is only the initial text; on Create the field's current
        // text, trimmed, becomes the saga name.
        tfDescr.setText(translate(scenario.name));
        final TextElement nameLabel = new TextElement(translate("Name[i18n]: Name"));
        grid.addLastChild(new HorizontalSpannedBox("-.", new ContainerWidget[]{
                LabelStyles.wrap(nameLabel, nameLabel),
                scrollRow(labelMinWidth, alignFillXMiddle(tfDescr)),
        }), false);
        grid.addLastChild(new ToolBar(HORIZONTAL), false);

        // Conditional rows: Capture-the-Flag.
        // Row: Flag location & turns to hold.
        final app.save.World tm = scenario.map;
        // Lists one entry per roster unit in roster order, so flagSelector.selectedIndex later
        // maps straight back to UnitRoster.getUnit with the same index.
        final int actorCount = UnitRoster.count(tm);
        final Dropdown2 flagSelector = new Dropdown2(actorCount);
        for (int i = 0; i < actorCount; i++) {
            final Unit unit = UnitRoster.getUnit(scenario.map, i);
            final String label;
            // Units whose owner has a city show just their civ; any other unit gets the translated
            // neutral suffix, for example "X - neutral".
            if (unit.own.hasCity()) {
                label = unit.civ.toString();
            } else {
                label = unit.civ + " - " + translate("neutral[i18n]: neutral");
            }
            flagSelector.addItemWithIcons(label, null, null);
        }
        // Preselects the first unit only when there is at least one, so an empty roster leaves the
        // dropdown without a selection.
        if (flagSelector.getItemCount() > 0) {
            flagSelector.setSelectedIndex(0);
        }
        final Dropdown2 seasonSelector = new Dropdown2(CaptureTheFlagGoal.turnOptions.length);
        // Preselects the entry whose value equals defaultTurns (10); if several match, the last
        // one wins, and if none match no entry is selected here.
        for (int i = 0; i < CaptureTheFlagGoal.turnOptions.length; i++) {
            seasonSelector.addItemWithIcons(Translations.translateFormat("Xturns[i18n]: {0} turns", CaptureTheFlagGoal.turnOptions[i]), null, null);
            if (defaultTurns == CaptureTheFlagGoal.turnOptions[i]) {
                seasonSelector.setSelectedIndex(i);
            }
        }
        final TextElement flagLocationLabel = new TextElement(translate("FlagLocation[i18n]: Flag Location"));
        final TextElement turnsToHoldLabel = new TextElement(translate("FlagTurnsToHold[i18n]: Flag: Turns to Hold"));
        // Capture-the-Flag inputs grouped in one table so a single visibility call can show or
        // hide both rows.
        final VerticalSpannedBox ctfTable = new VerticalSpannedBox("..", new ContainerWidget[]{
                new HorizontalSpannedBox("-.", new ContainerWidget[]{
                        androidx.activity.result.ScreenHelpers.alignRight(flagLocationLabel, flagLocationLabel),
                        scrollRow(labelMinWidth, alignFillXMiddle(flagSelector)),
                }),
                new HorizontalSpannedBox("-.", new ContainerWidget[]{
                        androidx.activity.result.ScreenHelpers.alignRight(turnsToHoldLabel, turnsToHoldLabel),
                        scrollRow(labelMinWidth, alignFillXMiddle(seasonSelector)),
                }),
        });
        // Starts hidden (GONE, so it takes no space); the objective dropdown's listener is given
        // this table.
        ctfTable.setVisibility(INVISIBLE_GONE);

        // Row: Objective.
        final ObjectList<Objective.ObjectiveType> arrOfTypes = new ObjectList<>(Objective.getAllTypes().length + 1, 0);
        final Dropdown2 conditions = new Dropdown2(Objective.getAllTypes().length + 1);
        // Installed before any items are added; the listener receives the type list, the dropdown
        // and the Capture-the-Flag table.
        conditions.listener = new VisibilityUpdater(arrOfTypes, conditions, ctfTable);
        // When the map has an observer, index 0 is a "Default" entry backed by null in arrOfTypes,
        // which later yields a null goal.
        if (scenario.map.observer != null) {
            arrOfTypes.add(null);
            conditions.addItemWithIcons(scenario.map.observer + " (" + translate("Default[i18n]: Default") + ")", null, null);
        }
        // Handle individual win conditions.
        String description = "";
        // Only objective types whose isMet accepts this map are offered, in getAllTypes order;
        // each one also adds a bold help paragraph to the description text.
        for (int i = 0; i < Objective.getAllTypes().length; i++) {
            final Objective.ObjectiveType goalType = Objective.getAllTypes()[i];
            if (goalType.isMet(scenario.map)) {
                description += "{BOLD}"
                        + translate(goalType.getDescription())
                        + "{/BOLD}: "
                        + translate(goalType.getName())
                        + "{WRAP}{WRAP}";
                arrOfTypes.add(goalType);
                conditions.addItemWithIcons(Objective.getAllTypes()[i].toString(), null, null);
            }
        }
        // Selects the first entry, which is the default entry when present and otherwise the first
        // supported type.
        conditions.setSelectedIndex(0);
        // The listener is invoked by hand once so its effect matches the initial selection.
        conditions.listener.onChange();
        final TextElement objectiveLabel = new TextElement(translate("Objective[i18n]: Objective"));
        // The accumulated description is run through MarkupUtils.sanitize before display; the bold
        // and wrap tags were appended around translated text above.
        grid.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                LabelStyles.wrap(objectiveLabel, objectiveLabel),
                alignLeft(new TextControl(MarkupUtils.sanitize(description))),
                spacerWidth(2),
                scrollRow(labelMinWidth, alignFillXMiddle(conditions)),
        }), false);
        grid.addLastChild(ctfTable, false);
        grid.addLastChild(new ToolBar(HORIZONTAL), false);

        // Row: AI differences.
        final GameSettings settings = ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart;
        final AiDifficulty defaultAiDifficulty = options.victoryRules;
        final AiDifficulty handicapAiDifficulty = settings.aiDifficulty;
        // A difficulty stored in the global settings overrides the scenario default; only when the
        // setting is null does the map's own value apply.
        final AiDifficulty selectedDifficulty = handicapAiDifficulty == null ? defaultAiDifficulty : handicapAiDifficulty;
        final AiSettingsView aiBox = new AiSettingsView(options.legacyFlagT, selectedDifficulty);
        grid.addLastChild(aiBox, false);
        grid.addLastChild(new ToolBar(HORIZONTAL), false);

        // Row: AdvancedOptions.
        final ShadowPanel advancedPanel = new ShadowPanel();
        advancedPanel.setVisibility(INVISIBLE_GONE);
        final CheckBox cbxAdvancedOptions = new CheckBox();
        cbxAdvancedOptions.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
        cbxAdvancedOptions.checked = false;
        // The listener holds both the panel and the checkbox it is attached to.
        cbxAdvancedOptions.listener = new CheckboxVisibilityUpdater(advancedPanel, cbxAdvancedOptions);
        final TextElement advancedLabel = new TextElement(translate("AdvancedOptions[i18n]: Advanced Options"));
        grid.addLastChild(new HorizontalSpannedBox("-.", new ContainerWidget[]{
                LabelStyles.wrap(advancedLabel, advancedLabel),
                scrollRow(labelMinWidth, new HorizontalSpannedBox(".-", new ContainerWidget[]{
                        cbxAdvancedOptions,
                        alignLeft(
                                dimmedBox(new TextElement(androidx.activity.result.ScreenHelpers.appendTranslation("xExpand[i18n]: [x] expand", new StringBuilder(" "))))),
                })),
        }), false);
        // Add rows to [AdvancedOptions].
        grid.addLastChild(advancedPanel, false);
        // Every row from here up to the trailing spacer is added to advancedPanel rather than
        // grid, so it sits inside the collapsible section.
        advancedPanel.addLastChild(spacerHeight(10), false);

        // Row: Nations & Teams.
        final TeamValidator validator = new TeamValidator(scenario);
        final Dropdown button = new Dropdown(androidx.activity.result.ScreenHelpers.appendTranslation("Customize[i18n]: Customize", new StringBuilder("  "), "..."));
        ((LabelWidget) button.host).alignment = Alignment.TEXT_L_VIEW_L;
        // A new dialog and SetupOwner are built on every press, each wrapping the same button and
        // validator.
        button.listener = new Dropdown.ToggleAdapter() {
            @Override
            public void onDeactivate() {
                final SetupOwner owner = new SetupOwner(button, validator);
                final NationsTeamsDialog widget = new NationsTeamsDialog(owner, context, validator);
                Layouts.debugOverlay.show(widget);
            }
        };
        final TextElement nationsLabel = new TextElement(translate("NationsAndTeams[i18n]: Nations & Teams"));
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                LabelStyles.wrap(nationsLabel, nationsLabel),
                alignLeft(new TextControl(translate("NationsAndTeamsSetupETC[i18n]: Allows customizing the nations and teams at game start."))),
                spacerWidth(2),
                scrollRow(labelMinWidth, alignFillXMiddle(button)),
        }), false);

        // Row: Random Start.
        final CheckBox cbxRandomStart = new CheckBox();
        // Because && binds tighter than ||, this reads (profile present and without an id) or the
        // scenario's legacyFlagV; with no profile at all only legacyFlagV decides.
        cbxRandomStart.checked = hostProfile != null && hostProfile.profileId == null || options.legacyFlagV;
        final TextElement randomStartLabel = new TextElement(translate("RandomStart[i18n]: Random Start"));
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                LabelStyles.wrap(randomStartLabel, randomStartLabel),
                alignLeft(new TextControl(translate("RandomStartETC[i18n]: Starting locations will be randomized when the game starts. Even though you selected \"Rome\" you might end up playing as the \"Greek\" in the end."))),
                spacerWidth(2),
                scrollRow(labelMinWidth, alignLeft(cbxRandomStart)),
        }), false);

        // Row: Handicaps.
        final CheckBox cbxHandicaps = new CheckBox();
        // The global settings resolve the final handicap state, given the scenario's own
        // legacyFlagS.
        cbxHandicaps.checked = settings.resolveHandicapFlag(options.legacyFlagS);
        final TextElement handicapsLabel = new TextElement(translate("Handicaps[i18n]: Handicaps"));
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                LabelStyles.wrap(handicapsLabel, handicapsLabel),
                new TextControl(translate("HandicapSystemETC[i18n]: If handicaps are enabled, players that are weaker during a game, receive a boost compared to stronger players.")),
                spacerWidth(2),
                scrollRow(labelMinWidth, alignLeft(cbxHandicaps)),
        }), false);

        // Row: Starting Diplomacy.
        final Dropdown2 diplomacy = new Dropdown2(StartingRelations.VALUES.length + 1);
        diplomacy.addItemWithIcons(translate("Default[i18n]: Default"), null, null);
        String helpText = "";
        // Each relation label is formatted with its ceasefire turns and used both in the help text
        // and as a dropdown item, after the leading "Default" entry; that offset of one is undone
        // on Create.
        for (int i = 0; i < StartingRelations.VALUES.length; i++) {
            final StartingRelations relations = StartingRelations.VALUES[i];
            helpText += "{BOLD}" + Translations.translateWithFormat(SupportedLocale.current(), relations.title, new Object[]{relations.ceasefireTurns})
                    + "{/BOLD}: " + relations.formatHelp() + "{WRAP}{WRAP}";
            diplomacy.addItemWithIcons(Translations.translateWithFormat(SupportedLocale.current(), relations.title, new Object[]{relations.ceasefireTurns}), null, null);
        }
        diplomacy.setSelectedIndex(0);
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("StartingDiplomacy[i18n]: Starting Diplomacy"))),
                alignLeft(new TextControl(MarkupUtils.sanitize(helpText))), spacerWidth(2), scrollRow(labelMinWidth, alignFillXMiddle(diplomacy))
        }), false);

        // Row: Fog of War.
        final CheckBox cbxFogOfWar = new CheckBox();
        // The Fog of War box maps to options.fogEnabled here and on Create; the separate fogOfWar
        // field belongs to the Random Inquiries row.
        cbxFogOfWar.checked = options.fogEnabled;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("FogOfWar[i18n]: Fog of War"))),
                alignLeft(new TextControl(translate("FogOfWarETC[i18n]: If enabled, you will only be able to see enemy troops that are in your visibility range."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxFogOfWar))
        }), false);

        // Row: Exploration Fog.
        final CheckBox cbxExplorationFog = new CheckBox();
        // Exploration Fog reads and writes options.tutorialEnabled.
        cbxExplorationFog.checked = options.tutorialEnabled;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("ExplorationFog[i18n]: Exploration Fog"))),
                alignLeft(new TextControl(translate("ExplorationFogETC[i18n]: If enabled, some areas of the map might be completely hidden for you and need to be explored first. Please note this setting depends on the map bundle and might have no effect for certain scenarios."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxExplorationFog))
        }), false);

        // Row: Commando Unit.
        final CheckBox cbxCommando = new CheckBox();
        // The tri-state setting DEF maps to unchecked; any other state uses its boolean value. On
        // Create this box is written to gameOpts.smallMap.
        if (settings.commandoUnit == TriStateChoice.DEF) {
            cbxCommando.checked = false;
        } else {
            cbxCommando.checked = settings.commandoUnit.value;
        }
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("CommandoUnit[i18n]: Commando Unit"))),
                alignLeft(new TextControl(translate("CommandoUnitETC[i18n]: If enabled, each nation is given a commando unit (e.g. king/general). If the commando unit is captured a player is been killed."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxCommando))
        }), false);

        // Row: Elections (always off for team games).
        final CheckBox cbxElections = new CheckBox();
        // Any map with at least one team forces Elections off at start, whatever
        // options.legacyHelper holds; the user can still tick it.
        if (scenario.map.getTeamCount() >= 1) {
            cbxElections.checked = false;
        } else {
            cbxElections.checked = options.legacyHelper;
        }
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("Elections[i18n]: Elections"))),
                alignLeft(new TextControl(translate("ElectionsETC[i18n]: If enabled, the most powerful nation in the game will be given the option to hold elections."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxElections))
        }), false);

        // Row: Festivals.
        final CheckBox cbxFestivals = new CheckBox();
        // Festivals reads and writes legacyFlagI.
        cbxFestivals.checked = options.legacyFlagI;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("Festivals[i18n]: Festivals"))),
                alignLeft(new TextControl(translate("FestivalsETC[i18n]: If enabled, each faction can hold nationwide festivals to increase happiness overall rather than village-by-village."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxFestivals))
        }), false);

        // Row: Zone of Control.
        final CheckBox cbxIntercept = new CheckBox();
        // Zone of Control reads and writes legacyFlagJ.
        cbxIntercept.checked = options.legacyFlagJ;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("ZoneOfControl[i18n]: Zone of Control"))),
                alignLeft(new TextControl(translate("ZoneOfControlETC[i18n]: If zone of control (ZOC) is enabled, a player cannot move troops directly through tiles where neighboring tiles contain enemy units. Instead, troops receive a movement penalty and are slowed down."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxIntercept))
        }), false);

        // Row: Open Travel: Friendly.
        final CheckBox cbxCaptureFrontierFriendly = new CheckBox();
        // The four Open Travel rows map in order to allEnabledA (friendly), allEnabledB (friendly
        // ruler), allEnabledC (other) and allEnabledD (other ruler).
        cbxCaptureFrontierFriendly.checked = options.allEnabledA;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("OpenTravelFriendly[i18n]: Open Travel: Friendly"))),
                alignLeft(new TextControl(translate("OpenTravelFriendlyETC[i18n]: If enabled, troops can be moved onto friendly territory (Allies & Protectorates)."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxCaptureFrontierFriendly))
        }), false);

        // Row: Open Travel: Friendly/Ruler.
        final CheckBox cbxCaptureFrontierFriendlyKing = new CheckBox();
        cbxCaptureFrontierFriendlyKing.checked = options.allEnabledB;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("OpenTravelFriendlyRuler[i18n]: Open Travel: Friendly/Ruler"))),
                alignLeft(new TextControl(translate("OpenTravelFriendlyRulerETC[i18n]: If enabled, your commando unit can be moved onto friendly territory (Allies & Protectorates)."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxCaptureFrontierFriendlyKing))
        }), false);

        // Row: Open Travel: Other.
        final CheckBox cbxCaptureFrontier = new CheckBox();
        cbxCaptureFrontier.checked = options.allEnabledC;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("OpenTravelOther[i18n]: Open Travel: Other"))),
                alignLeft(new TextControl(translate("OpenTravelOtherETC[i18n]: If enabled, troops can be moved onto non-ally/non-protectorate territory."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxCaptureFrontier))
        }), false);

        // Row: Open Travel: Other/Ruler.
        final CheckBox cbxCaptureFrontierKing = new CheckBox();
        cbxCaptureFrontierKing.checked = options.allEnabledD;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("OpenTravelOtherRuler[i18n]: Open Travel: Other/Ruler"))),
                alignLeft(new TextControl(translate("OpenTravelOtherRulerETC[i18n]: If enabled, your commando unit can be moved onto non-ally/non-protectorate territory."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxCaptureFrontierKing))
        }), false);

        // Row: Open Travel Penalty.
        final CheckBox cbxSecurityPenalty = new CheckBox();
        // Open Travel Penalty reads and writes legacyFlagO.
        cbxSecurityPenalty.checked = options.legacyFlagO;
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("OpenTravelPenalty[i18n]: Open Travel Penalty"))),
                alignLeft(new TextControl(translate("OpenTravelPenaltyETC[i18n]: If enabled, troops on non-ally/non-protectorate territory will receive a strength penalty each turn."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxSecurityPenalty))
        }), false);

        // Row: Diplomacy.
        final CheckBox cbxDisableAI = new CheckBox();
        // The Diplomacy box starts unchecked when the map has no idle actor; otherwise it mirrors
        // options.neutralCities, and it writes neutralCities on Create.
        if (!scenario.map.hasIdleActor()) {
            cbxDisableAI.checked = false;
        } else {
            cbxDisableAI.checked = options.neutralCities;
        }
        advancedPanel.addLastChild(new HorizontalSpannedBox("-...", new ContainerWidget[]{
                alignLeft(new TextElement(translate("Diplomacy[i18n]: Diplomacy"))),
                alignLeft(new TextControl(translate("DiplomacyHelpETC[i18n]: If enabled, diplomacy works as usual. If disabled, all nations are at war, except team-games where teams are allied. Total War and Peace options have no effect."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxDisableAI))
        }), false);

        // Row: Diplomacy - Strict.
        final CheckBox cbxDisableAIStrict = new CheckBox();
        // Strict diplomacy reads and writes options.cityLimit.
        cbxDisableAIStrict.checked = options.cityLimit;
        advancedPanel.addChild(horizontalSpanned("-...",
                alignLeft(new TextElement(translate("DiplomacyDSHStrict[i18n]: Diplomacy - Strict"))),
                alignLeft(new TextControl(translate("DiplomacyStrictHelpETC[i18n]: If enabled, diplomatic relations are more strict. Protectorates have to follow the diplomatic rules of the protector."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxDisableAIStrict))));

        // Row: Trading Assets.
        final CheckBox cbxTradeEnabled = new CheckBox();
        // Trading Assets is stored in the researchEnabled option, both when read here and when
        // written on Create.
        cbxTradeEnabled.setChecked(options.getResearchEnabled());
        advancedPanel.addChild(horizontalSpanned("-...",
                alignLeft(new TextElement(translate("TradinsAssets[i18n]: Trading Assets"))),
                alignLeft(new TextControl(translate("TradingAssetsETC[i18n]: If enabled, players can offer or request monetary funds and items from other players."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxTradeEnabled))));

        // Row: Attrition (Legacy).
        final CheckBox cbxMovementRules = new CheckBox();
        // Attrition (Legacy) is stored in fastMovement.
        cbxMovementRules.setChecked(options.getFastMovement());
        advancedPanel.addChild(horizontalSpanned("-...",
                alignLeft(new TextElement(translate("AttritionLegacy[i18n]: Attrition (Legacy)"))),
                alignLeft(new TextControl(translate("AttritionLegacyETC[i18n]: If enabled, will receive attrition penalties for battles, movements etc. The feature is deprecated and rather convoluted, best to leave it disabled."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxMovementRules))));

        // Row: Random Inquiries.
        final CheckBox cbxFogOfWarEnabled = new CheckBox();
        // Despite the variable name, this is the Random Inquiries box; it reads getFogOfWar and
        // writes gameOpts.fogOfWar.
        cbxFogOfWarEnabled.setChecked(options.getFogOfWar());
        advancedPanel.addChild(horizontalSpanned("-.",
                alignLeft(new TextElement(translate("RandomInquiries[i18n]: Random Inquiries"))),
                scrollRow(labelMinWidth, alignLeft(
                        cbxFogOfWarEnabled))));

        // Row: Random Incidents.
        final CheckBox cbxResearch = new CheckBox();
        // Despite the variable name, this is the Random Incidents box; it reads getSilentWar and
        // writes gameOpts.silentWar.
        cbxResearch.setChecked(options.getSilentWar());
        advancedPanel.addChild(horizontalSpanned("-.",
                alignLeft(new TextElement(translate("RandomIncidents[i18n]: Random Incidents"))),
                scrollRow(labelMinWidth, alignLeft(
                        cbxResearch))));

        // Row: Resources Randomized.
        final CheckBox cbxHiddenInfo = new CheckBox();
        // Resources Randomized is stored in hiddenInfo.
        cbxHiddenInfo.setChecked(options.getHiddenInfo());
        advancedPanel.addChild(horizontalSpanned("-...",
                alignLeft(new TextElement(translate("ResourcesRandomized[i18n]: Resources Randomized"))),
                alignLeft(new TextControl(translate("RandomizeResourcesETC[i18n]: Resources such as farms and mines are randomized when the game starts and are at different locations for different games."))), spacerWidth(2), scrollRow(labelMinWidth, alignLeft(
                cbxHiddenInfo))));

        // Row: Research.
        final Dropdown2 cbxAssets = new Dropdown2(30);
        cbxAssets.addItem(translate("Default[i18n]: Default"));
        cbxAssets.addItem(translate("EverythingResearched[i18n]: Everything Researched"));
        cbxAssets.addItem(translate("NothingResearched[i18n]: Nothing Researched"));
        cbxAssets.setSelectedIndex(0);
        advancedPanel.addChild(horizontalSpanned("-...",
                alignLeft(new TextElement(translate("Research[i18n]: Research"))),
                alignLeft(new TextControl(translate("StartingResearchSetupETC[i18n]: Allows setting the amount of starting assets each player receives when the game begins."))), spacerWidth(2), scrollRow(labelMinWidth, alignFillXMiddle(
                cbxAssets))));

        // Row: Resources (nature tiles).
        final Dropdown2 cbxSpawnNature = new Dropdown2(30);
        cbxSpawnNature.addItem(translate("Default[i18n]: Default"));
        // Adds Scarce at -25, -50 and -75 percent as indices 1 to 3; Create rebuilds the value as
        // index times -25, for example index 2 gives -50.
        for (int i = -25; i >= -75; i -= 25) {
            cbxSpawnNature.addItem(translate("Scarce[i18n]: Scarce") + ": " + i + "%");
        }
        // Adds 20 Abundant steps, +25 to +500, as indices 4 to 23; Create uses (index - 3) * 25,
        // so index 4 gives 25 and index 23 gives 500.
        for (int i = 25; i <= 500; i += 25) {
            cbxSpawnNature.addItem(translate("Abundant[i18n]: Abundant") + ": +" + i + "%");
        }
        cbxSpawnNature.setSelectedIndex(0);
        advancedPanel.addChild(horizontalSpanned("-...",
                alignLeft(new TextElement(translate("Resources[i18n]: Resources"))),
                alignLeft(new TextControl(translate("ResourcesSetupETC[i18n]: Allows setting the amount of nature tiles (e.g. stone, iron etc.) at game start."))), spacerWidth(2), scrollRow(labelMinWidth, alignFillXMiddle(
                cbxSpawnNature))));

        // Row: Starting Assets.
        final Dropdown2 cbxSpawnNPCUnits = new Dropdown2(30);
        cbxSpawnNPCUnits.addItem(translate("Default[i18n]: Default"));
        // The same three Scarce steps as indices 1 to 3, decoded on Create as index times -25.
        for (int i = -25; i >= -75; i -= 25) {
            cbxSpawnNPCUnits.addItem(translate("Scarce[i18n]: Scarce") + ": " + i + "%");
        }
        // Adds 50 Abundant steps of 50 percent, +50 to +2500, as indices 4 to 53; Create uses
        // (index - 3) * 50, so index 5 gives 100. Changing a step size here needs the matching
        // change in the Create decode.
        for (int i = 50; i <= 2500; i += 50) {
            cbxSpawnNPCUnits.addItem(translate("Abundant[i18n]: Abundant") + ": +" + i + "%");
        }
        cbxSpawnNPCUnits.setSelectedIndex(0);
        advancedPanel.addChild(horizontalSpanned("-...",
                alignLeft(new TextElement(translate("StartingAssets[i18n]: Starting Assets"))),
                alignLeft(new TextControl(translate("StartingAssetsSetupETC[i18n]: Allows setting the amount of starting assets each player receives when the game begins."))), spacerWidth(2), scrollRow(labelMinWidth, alignFillXMiddle(
                cbxSpawnNPCUnits))));
        advancedPanel.addChild(spacerHeight(10));

        grid.addChild(spacerHeight(2));
        grid.addChild(new ToolBar(HORIZONTAL));

        // Turn settings start from the host's profile settings when there is a profile, otherwise
        // from null, together with the scenario ruleset; on Create they are applied to the new
        // options' ruleset.
        final TurnOptions turnSetupWidget = TurnOptions.create(hostProfile != null ? hostProfile.getSettings() : null, options.getRuleset());
        grid.addChild(turnSetupWidget);

        final app.game3.GameSetupScreen onlineGameSetupWidget;
        final HotseatPanel hotseatSetupWidget;
        // Exactly one of the two panel locals can be non-null: the online widget for a profile
        // with an id, the hotseat panel for no profile, and neither for a profile without an id.
        // The Create listener branches the same way, so each path only touches the panel that
        // exists.
        if (hostProfile != null) {
            if (hostProfile.getProfileId() != null) {
                grid.addChild(new ToolBar(HORIZONTAL));
                onlineGameSetupWidget = new app.game3.GameSetupScreen(
                        SceneHost.SceneGlobals.gameService,
                        scenario.getMap().getInfo().getKey(),
                        options.getRuleset(),
                        hostProfile.getSettings(),
                        ((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getJoinUnlimited() == TriStateChoice.VAL_ON ? Long.MAX_VALUE : defaultTurns,
                        scenario.getMap().countActiveActors(),
                        scenario.getMap().getTeamCount() > 0,
                        scenario.getMap().isStarted()
                );
                grid.addChild(onlineGameSetupWidget);
            } else {
                onlineGameSetupWidget = null;
            }
            hotseatSetupWidget = null;
        } else {
            grid.addChild(new ToolBar(HORIZONTAL));
            // The hotseat panel is seeded from the global settings and the map's active actor
            // count.
            hotseatSetupWidget = new HotseatPanel(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart, scenario.getMap().countActiveActors());
            grid.addChild(hotseatSetupWidget);
            onlineGameSetupWidget = null;
        }

        grid.addChild(new ToolBar(HORIZONTAL));
        {
            final Dropdown btnNewGame = new Dropdown(translate("Create[i18n]: Create"));
            btnNewGame.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
            btnNewGame.setListener(new Dropdown.ToggleAdapter() {
                @Override
                public void onDeactivate() {
                    // Runs the whole creation sequence on each press; any early return or popup
                    // leaves the form unchanged, so the user can correct input and press again.
                    final String sagaName = tfDescr.getText().toString().trim();
                    // gameOpts comes from the scenario through GameOptions.fromContext, and the
                    // controls below then overwrite its fields one by one.
                    final GameOptions gameOpts = GameOptions.fromContext(scenario);
                    try {
                        ((TurnOptions.TurnOptionsBase) turnSetupWidget.delegate).applyTo(gameOpts.ruleset);
                    } catch (Exception e) {
                        ErrorDialogs.showErrorPopup(e, null);
                        return;
                    }
                    try {
                        // Team validation uses the state edited in the Nations & Teams dialog; a
                        // failure also shows a popup and stops here.
                        validator.validateTeams();
                    } catch (Exception e) {
                        ErrorDialogs.showErrorPopup(e, null);
                        return;
                    }
                    // Undoes the one-item "Default" offset: index 0 gives null, and index i gives
                    // VALUES[i - 1], so index 1 selects VALUES[0].
                    gameOpts.startingRelations = diplomacy.selectedIndex < 1 ? null : StartingRelations.VALUES[diplomacy.selectedIndex - 1];
                    {
                        gameOpts.hiddenInfo = cbxHiddenInfo.checked;
                    }
                    // legacyFlagX is set to true on every creation regardless of the form.
                    gameOpts.legacyFlagX = true;
                    // AI enabled state and difficulty come from the AI settings view, not from the
                    // scenario defaults used to seed it.
                    gameOpts.legacyFlagT = aiBox.delegate.isEnabled();
                    gameOpts.victoryRules = aiBox.delegate.getChoice();
                    gameOpts.legacyFlagV = cbxRandomStart.checked;
                    gameOpts.legacyFlagS = cbxHandicaps.checked;
                    gameOpts.fogEnabled = cbxFogOfWar.checked;
                    gameOpts.tutorialEnabled = cbxExplorationFog.checked;
                    gameOpts.smallMap = cbxCommando.checked;
                    gameOpts.neutralCities = cbxDisableAI.checked;
                    gameOpts.cityLimit = cbxDisableAIStrict.checked;
                    gameOpts.researchEnabled = cbxTradeEnabled.checked;
                    gameOpts.legacyHelper = cbxElections.checked;
                    gameOpts.legacyFlagI = cbxFestivals.checked;
                    gameOpts.legacyFlagJ = cbxIntercept.checked;
                    gameOpts.allEnabledA = cbxCaptureFrontierFriendly.checked;
                    gameOpts.allEnabledB = cbxCaptureFrontierFriendlyKing.checked;
                    gameOpts.allEnabledC = cbxCaptureFrontier.checked;
                    gameOpts.allEnabledD = cbxCaptureFrontierKing.checked;
                    gameOpts.legacyFlagO = cbxSecurityPenalty.checked;
                    gameOpts.fastMovement = cbxMovementRules.checked;
                    gameOpts.fogOfWar = cbxFogOfWarEnabled.checked;
                    gameOpts.silentWar = cbxResearch.checked;
                    // Relies on the lockstep fill of arrOfTypes and the dropdown; a null entry
                    // (the map's default objective) leaves goal null.
                    final int indexGoal = conditions.selectedIndex;
                    final Objective.ObjectiveType type = arrOfTypes.get(indexGoal);
                    final Objective goal;
                    if (type == null) {
                        goal = null;
                    } else if (type == SupremacyGoal.type) {
                        goal = new SupremacyGoal();
                    } else if (type == ConquerorGoal.type) {
                        goal = new ConquerorGoal();
                    } else if (type == DominationGoal.type) {
                        goal = new DominationGoal();
                    } else if (type == AnnihilationObjective.TYPE) {
                        goal = new AnnihilationObjective();
                    } else if (type == CaptureTheFlagGoal.type) {
                        // The flag tile is the position of the roster unit at the selected index,
                        // matching the order used to fill flagSelector.
                        final Coordinate tile = UnitRoster.getUnit(scenario.map, flagSelector.selectedIndex).posComp.getCoordinate();
                        final long minTurns = CaptureTheFlagGoal.turnOptions[seasonSelector.selectedIndex];
                        // A non-positive hold length throws an UncheckedException; this step is
                        // outside any try here, so the exception leaves the listener without a
                        // popup.
                        if (minTurns <= 0) {
                            throw new UncheckedException("Owner minimum turns cannot be <= 0.");
                        }
                        final CaptureTheFlagGoal objective = new CaptureTheFlagGoal();
                        objective.tile = tile;
                        objective.turns = minTurns;
                        // A new flag goal starts with no team and startTurn -1; only the tile and
                        // hold length come from the form.
                        objective.team = null;
                        objective.startTurn = -1;
                        goal = objective;
                    } else if (type == DefenseGoal.type) {
                        // A defense game with no turn limit (Long.MAX_VALUE) is capped at 50
                        // turns; an existing finite limit is kept.
                        if (gameOpts.ruleset.lastTurn.ticks == Long.MAX_VALUE) {
                            gameOpts.ruleset.setLastTurn(Tick.of(50L));
                        }
                        final app.save.World worldEdit = scenario.map;
                        // Pick a random selected nation as the defender.
                        int windex = 0;
                        // Picks the (k+1)-th selected nation, where k is the random draw. Example:
                        // selected = [F, T, F, T] and k = 1: index 0 is skipped, index 1 drops k
                        // to 0, and the loop exits at index 2; the while loop below then moves to
                        // index 3, the second selected nation.
                        for (int remaining = MathUtil.random(validator.countSelected()); remaining > 0; windex++) {
                            if (((ObjectList<Boolean>) validator.selected).get(windex)) {
                                remaining--;
                            }
                        }
                        // Moves past unselected entries so windex lands on a selected nation; with
                        // k = 0 this alone picks the first selected one.
                        while (!((ObjectList<Boolean>) validator.selected).get(windex)) {
                            windex++;
                        }
                        final app.model3.Unit m = worldEdit.getNation(windex);
                        final app.model3.Unit[] Xs = {m};
                        final DefenseGoal objective = new DefenseGoal();
                        // The defender list holds the id of each unit in Xs, which here is the one
                        // chosen nation.
                        objective.defenders = new ObjectList<>(Xs.length, 0);
                        for (app.model3.Unit x : Xs) {
                            objective.defenders.add(x.id);
                        }
                        goal = objective;
                    } else {
                        // Any objective type without a branch above throws, so adding a type to
                        // Objective requires a matching branch here.
                        throw new UncheckedException("Goal type not implemented: " + type);
                    }
                    final Boolean assets;
                    // Decodes the Research dropdown: default keeps the map's research (null), and
                    // the other two force everything or nothing.
                    if (cbxAssets.selectedIndex == 0) {
                        assets = null;
                    } else if (cbxAssets.selectedIndex == 1) {
                        assets = true;
                    } else {
                        assets = false;
                    }
                    final int spawnNature;
                    // Decodes the Resources dropdown into a signed percent, with 0 meaning
                    // default; see the item loops for the index ranges.
                    if (cbxSpawnNature.selectedIndex == 0) {
                        spawnNature = 0;
                    } else if (cbxSpawnNature.selectedIndex <= 3) {
                        spawnNature = cbxSpawnNature.selectedIndex * -25;
                    } else {
                        spawnNature = (cbxSpawnNature.selectedIndex - 3) * 25;
                    }
                    final int spawnNPCUnits;
                    // Same decode for Starting Assets, but Abundant steps are 50 percent each
                    // instead of 25.
                    if (cbxSpawnNPCUnits.selectedIndex == 0) {
                        spawnNPCUnits = 0;
                    } else if (cbxSpawnNPCUnits.selectedIndex <= 3) {
                        spawnNPCUnits = cbxSpawnNPCUnits.selectedIndex * -25;
                    } else {
                        spawnNPCUnits = (cbxSpawnNPCUnits.selectedIndex - 3) * 50;
                    }
                    // Hotseat path: hotseatSetupWidget is non-null only when hostProfile is null,
                    // which is the case checked here.
                    if (hostProfile == null) {
                        final int playerCount = ((HotseatPanel.HotseatPanelBase) hotseatSetupWidget.delegate).getCount();
                        // One PlayerSlot per hotseat row, built by index from the panel.
                        final PlayerSlot[] playerInit = new PlayerSlot[playerCount];
                        for (int i = 0; i < ((HotseatPanel.HotseatPanelBase) hotseatSetupWidget.delegate).getCount(); i++) {
                            playerInit[i] = ((HotseatPanel.HotseatPanelBase) hotseatSetupWidget.delegate).createRow(i);
                        }
                        // A single hotseat player with AI off is rejected when every actor on the
                        // map is active; a player count above the validator's flagged nations is
                        // rejected too. Both show a message and return before any World is built.
                        if (playerCount == 1 && !gameOpts.legacyFlagT && scenario.map.countAllActors() == scenario.map.countActiveActors()) {
                            ErrorDialogs.showErrorMessage(translate("EnableAIBecauseOnly1NationETC[i18n]: You need to enable the AI, otherwise you will be the one and only nation in the game."), null);
                            return;
                        } else if (playerCount > validator.countFlagged()) {
                            ErrorDialogs.showErrorMessage(translate("ToManyPlayersInHotseatETC[i18n]: You have selected more hotseat players than there are nations in the game."), null);
                            return;
                        }
                        // Builds the save World from the scenario, name and options with no
                        // description or icon, then applies the nation, research and spawn
                        // adjustments from the validator and dropdowns.
                        final app.save.World atlas = app.save.World.restore(scenario, sagaName, null, null, gameOpts, goal);
                        Updater.applyWorldState(atlas, validator, assets, spawnNature, spawnNPCUnits);
                        final OpenMatchFormat compo;
                        try {
                            // Creates an open format with a Long.MAX_VALUE first argument and the
                            // hotseat player count; a failure is rethrown as an
                            // UncheckedException.
                            compo = OpenMatchFormat.create(Long.MAX_VALUE, (long) playerCount, null);
                        } catch (Exception e) {
                            throw new UncheckedException("We should never get here. Coding error!?");
                        }
                        // Hotseat launch passes no password or entry code, a zero colour, the
                        // player slots and the open format, with no config or record.
                        launcher.launch(context, atlas, null, null, 0x00000000, playerInit, compo, null, null);
                    } else {
                        final ObjectList<?> nations = (ObjectList<?>) validator.nations;
                        // Online path: every step up to launch is inside one try, so a
                        // ServerException from the rated checks or a failure in the widget is
                        // shown as a popup and nothing is launched.
                        if (hostProfile.profileId != null) {
                            try {
                                // The widget's link is passed as the launcher's entry-code
                                // argument, alongside the password and form colour read here.
                                final String profileId = onlineGameSetupWidget.delegate.getLink();
                                final String description = onlineGameSetupWidget.delegate.getDescription();
                                final PictImage icon = onlineGameSetupWidget.delegate.getIcon();
                                final int formColor = onlineGameSetupWidget.delegate.getFormColor();
                                final String password = onlineGameSetupWidget.delegate.getPassword();
                                // With two or more nations and a multi-game form selected, Random
                                // Start is forced off regardless of its checkbox.
                                if (nations.size >= 2) {
                                    if (onlineGameSetupWidget.delegate.getSelectedForm().isMultiGame()) {
                                        gameOpts.legacyFlagV = false;
                                    }
                                }
                                final app.save.World atlas = app.save.World.restore(scenario, sagaName, description, icon, gameOpts, goal);
                                Updater.applyWorldState(atlas, validator, assets, spawnNature, spawnNPCUnits);
                                // The format is created from the built World's active actor count,
                                // the ruleset duration, and the active team count, which becomes
                                // null when there are no teams.
                                final long Ans = atlas.countActiveActors();
                                final Long Ts = atlas.countActiveTeams() != 0 ? Long.valueOf(atlas.countActiveTeams()) : null;
                                final long Ls = gameOpts.ruleset.duration;
                                final CompetitionFormat compo = onlineGameSetupWidget.delegate.createGame(Ans, Ls, Ts);
                                final GameConfig config = onlineGameSetupWidget.delegate.buildOptions();
                                // Rated games must keep the balanced defaults.
                                if (config.ledger.enabled || config.inventory.enabled) {
                                    // The balance checks run only when ledger or inventory is
                                    // enabled and ChatWindowRules.canSendFlagged returns false for
                                    // the user manager; otherwise the game launches without them.
                                    if (!ChatWindowRules.canSendFlagged(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).network.userManager, false)) {
                                        final GameOptions defOptions = scenario.map.options;
                                        // Rejected when the objective is not the default type,
                                        // when AI enablement differs from the scenario default,
                                        // when the validator reports inconsistent nations, or when
                                        // overtime is allowed while fog is on.
                                        if (!atlas.observer.getType().isDefault()) {
                                            throw new ServerException("TheSelectedObjectiveXUnbalancedETC[i18n]: The selected objective \"{0}\" is unbalanced and cannot be used for rated games.", goal.toString());
                                        }
                                        if (gameOpts.legacyFlagT != defOptions.legacyFlagT) {
                                            throw new ServerException("CustomizedGameConfigurationUnbalancedETC[i18n]: Your customized game configuration is potentially unbalanced and cannot be used for rated games.");
                                        }
                                        if (!validator.isConsistent()) {
                                            throw new ServerException("CustomizedNationsPossiblyUnfairETC[i18n]: Your customized nations and teams are possibly unbalanced and cannot be used for rated games.");
                                        }
                                        if (compo.allowOvertime && gameOpts.fogEnabled) {
                                            throw new ServerException("PubliclyViewableNotPossibleETC[i18n]: Game cannot be set to publicly viewable unless it's either unrated or has fog of war turned off.");
                                        }
                                    }
                                }
                                // Online launch passes the password, link and form colour, no
                                // player slots, the created format and config, and a save record
                                // built from the scenario name.
                                launcher.launch(context, atlas, password, profileId, formColor, null, compo, config, atlas.buildSaveRecord(scenario.name));
                            } catch (Exception e) {
                                ErrorDialogs.showErrorPopup(e, null);
                            }
                        } else {
                            // Local game with a profile but no id: with two or more nations,
                            // Random Start is always forced off.
                            if (nations.size >= 2) {
                                gameOpts.legacyFlagV = false;
                            }
                            final app.save.World atlas = app.save.World.restore(scenario, sagaName, null, null, gameOpts, goal);
                            Updater.applyWorldState(atlas, validator, assets, spawnNature, spawnNPCUnits);
                            // Local launch passes only the World and its save record; password,
                            // entry code, slots, format and config are all null.
                            launcher.launch(context, atlas, null, null, 0x00000000, null, null, null, atlas.buildSaveRecord(scenario.name));
                        }
                    }
                }
            });
            // The Create button is the last row, placed after a spacer in the right-hand control
            // column.
            grid.addChild(horizontalSpanned("-.", spacer(), scrollRow(labelMinWidth, alignFillXMiddle(btnNewGame))));
        }
    }
}
