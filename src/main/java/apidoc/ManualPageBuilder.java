/*
 * Builds the whole in-game manual as one RichText document and hands it to a document-load
 * callback once the page view reports a result. onResult first resolves the default locale and the
 * product text singleton, then appends headings, paragraphs and bulleted lists in a fixed order:
 * the product's leading entries, the gameplay chapters, key mappings, markup help, support links
 * and, last, the owning page's appendix. Nearly every string is a translation key whose text after
 * the colon is the default wording, mostly resolved against that single locale. The builder holds
 * no state besides the owner page set by its constructor, so each call assembles a fresh document
 * from scratch.
 */
package apidoc;

import app.gamesetup.AppendixFaqPage;

import app.keys.KeyCode;

import app.keys.Shortcut;

import app.locale.SupportedLocale;

import app.markup.RichText;

import app.product.ProductText;

import app.store2.ObjectList;

import app.tokens.DecoTemplate;

import app.ui4.PageView;

import app.ui4.DocumentLoadCallback;

import app.game2.GameSettings;

import manual.ManualGuidelines;

import markup.MarkupUtils;

import markup.Translations;

import support.SupportLinks;

import text.TagDefinitions;

/**
 * Result callback that turns a finished page load into the manual's content; the document it
 * builds is delivered through the DocumentLoadCallback argument rather than returned, so callers
 * must wait for onLoaded.
 */
public final class ManualPageBuilder implements PageView.ResultCallback {

    /**
     * Holds the page that created this builder; it is declared with the listener type but only
     * ever assigned from the constructor, which accepts an AppendixFaqPage, so the cast in
     * onResult holds for every instance made through that constructor.
     */
    public final RoomListView.RoomListListener owner;

    /**
     * Appends every section to one RichText in the exact order the reader will see it, then passes
     * the result to the callback. Moving a block changes the page layout, because nothing is
     * sorted or grouped afterwards.
     */
    @Override
    public final void onResult(final DocumentLoadCallback callback) {

        // Narrowed back to the concrete page type because the appendix near the end of the manual
        // comes from AppendixFaqPage.buildAppendix.
        final AppendixFaqPage manual = ((AppendixFaqPage) this.owner);

        // Read once so every translateWith call below renders in the same language; reading it per
        // call could mix languages if the default changed mid-build.
        final SupportedLocale locale = SupportedLocale.getDefault();

        // Shared product text instance; its renderer supplies the opening entries and its chat
        // value fills the forum link in the modding section.
        final ProductText productText = ProductText.ProductTextHolder.instance;

        // Empty document that all sections are appended to; it is the object handed to the
        // callback at the end.
        final RichText manualText = RichText.of(null);
        // The only level-1 heading; every chapter after it uses level 2, so this one acts as the
        // page title.
        manualText.appendHeading(1, Translations.translateWith(locale, "GameManual[i18n]: Game Manual"));
        // at most the first two entries
        final int entryCount = Math.min(productText.renderer.elements.size, 2);
        for (int i = 0; i < entryCount; i++) {
            // Entries are added as they are, before any chapter heading, so they appear directly
            // under the title.
            manualText.add(productText.renderer.get(i));
        }
        // First chapter; each chapter below follows the same pattern of a level-2 heading, then
        // raw paragraphs and optional lists.
        manualText.appendHeading(2, Translations.translateWith(locale, "Objectives[i18n]: Objectives"));
        // The braces around CODE, BOLD and the like are markup tags kept inside the translated
        // text, so translators must preserve them for the formatting to survive.
        manualText.appendRaw(Translations.translateWith(locale, "ObjectivesMainETC[i18n]: Based on the objectives chosen at game start there are various ways to win a game. You generally win by reaching {CODE}100{/CODE} points. Alternatively, you can win a game by eliminating all other parties from the map and are the last man/team standing. The game supports the following game objectives."));
        // Six objective descriptions become one list; the trailing 1, 0 arguments are the values
        // most lists in this method use, while the per-turn activities and the tips list pass 4, 3
        // instead.
        manualText.appendList(new String[]{
            Translations.translateWith(locale, "SupremacyObjectiveETC[i18n]: {BOLD}Supremacy{/BOLD}: Control a majority of the map for victory."),
            Translations.translateWith(locale, "ConquerorObjectiveETC[i18n]: {BOLD}Conqueror{/BOLD}: Control all settlements for victory."),
            Translations.translateWith(locale, "DominationObjectiveETC[i18n]: {BOLD}Domination{/BOLD}: Control the whole map for victory."),
            Translations.translateWith(locale, "AnnihilationObjectiveETC[i18n]: {BOLD}Annihilation{/BOLD}: Eliminate all enemy troops for victory."),
            Translations.translateWith(locale, "CapturetheFlagObjectiveETC[i18n]: {BOLD}Capture the Flag{/BOLD}: Control a location for a certain number of turns for victory."),
            Translations.translateWith(locale, "DefenseObjectiveETC[i18n]: {BOLD}Defense{/BOLD}: Defense vs. Offense between two parties with limited turns."),
        }, 1, 0);
        // Placed after the objectives list so the tie and loss rule reads as a closing note to
        // that list.
        manualText.appendRaw(Translations.translateWith(locale, "ObjectivesAdditionalETC[i18n]: The game is considered a {BOLD}Tie{/BOLD}/{BOLD}Loss{/BOLD} if it ends (e.g. by reaching the turn limit if one was set) and no one was able to claim victory."));
        // Chapter on the simultaneous turn model and the activities available each turn.
        manualText.appendHeading(2, Translations.translateWith(locale, "HowToPlay[i18n]: How to Play"));
        // Explains deferred execution of orders; the extended WEGO discussion is kept for the
        // Miscellaneous chapter near the end.
        manualText.appendRaw(Translations.translateWith(locale, "GameManualINFMovementWEGOETC[i18n]: The game is played in turn-based {BOLD}We-Go{/BOLD} (WEGO) mode. As opposed to traditional I-Go-You-Go (IGOYGO) mode, all players can enter their turns at the same time. This means the actions you enter will not directly be executed but will be deferred and executed for the next turn. The units will try to move to the best of their abilities as you ordered them to do, but can fail to do so if for example a unit is destroyed beforehand."));
        manualText.appendRaw(Translations.translateWith(locale, "HowToPlayActivitiesETC[i18n]: For each turn, the following activities are available:"));
        // The three per-turn activities use the 4, 3 arguments, unlike most other lists here,
        // which pass 1, 0.
        manualText.appendList(new String[]{
            Translations.translateWith(locale, "ActivityViewEventsETC[i18n]: {BOLD}View Events{/BOLD} from the actions that took place from the last turn."),
            Translations.translateWith(locale, "ActivityEnterOrdersETC[i18n]: {BOLD}Enter Orders{/BOLD} for the next turn."),
            Translations.translateWith(locale, "ActivityEndTurnETC[i18n]: Select {BOLD}End Turn{/BOLD} to commit your orders and finish the current turn."),
        }, 4, 3);
        // Follows the activities list so the drawback of deferred orders is read right after the
        // steps that cause it.
        manualText.appendRaw(Translations.translateWith(locale, "GameManualINFMovementWEGODrawbackETC[i18n]: Please be aware that because the game is played in {BOLD}We-Go{/BOLD} mode, there will be cases where other player's movements interfere with your movements. A unit will try to follow your original orders as closely as possible, but sometimes it will be different."));
        // Chapter on input methods; the key mappings are listed separately much further down.
        manualText.appendHeading(2, Translations.translateWith(locale, "Interaction[i18n]: Interaction"));
        manualText.appendRaw(Translations.translateWith(locale, "InteractionInterfaceETC[i18n]: The game makes all actions available via touch screen or mouse pointer. There are no hidden keyboard combinations to remember."));
        manualText.appendRaw(Translations.translateWith(locale, "InteractionAvailableActionsETC[i18n]: Various panels allow you to fine-tune your nation as well as viewing stats. In addition, the map makes the following actions available:"));
        // Two map interactions, single and double click, rendered as one list.
        manualText.appendList(new String[]{
                Translations.translateWith(locale, "ActionSingleClickETC[i18n]: {BOLD}Single Click{/BOLD}: Selection of troops, structures and tiles. Troops will allow entering a movement/attack target directly, while structures & tiles will show additional options if available."),
                Translations.translateWith(locale, "ActionDoubleClickETC[i18n]: {BOLD}Double Click (troops only){/BOLD}: Extra movement/attack controls."),
        }, 1, 0);
        // Chapter describing the round-robin order in which nations' orders are resolved.
        manualText.appendHeading(2, Translations.translateWith(locale, "ActionsAndEvents[i18n]: Actions & Events"));
        manualText.appendRaw(Translations.translateWith(locale, "ActionOrderingETC[i18n]: Orders are executed using a round robin algorithm with the strongest nation in a game moving first. The weakest nation moves last. Each nation's actions are executed until a movement/attack event is encountered and the execution changes to the next nation in the list. The algorithm will go back to the strongest nation in the list once one movement/attack event was found for each nation and continues from there again."));
        // Separate paragraph so the rule for ranking nations stands apart from the description of
        // the round-robin itself.
        manualText.appendRaw(Translations.translateWith(locale, "ActionOrderStandingsHexFirstETC[i18n]: Strongest and weakest nation for ordering are determined by the standings at the end of the previous turn (standings before the events are executed). Standings are generally based on number of hexes owned, but troop counts, economy may also be considered in part for some objectives such as Annihilation."));
        // Chapter listing the three kinds of things a player can build.
        manualText.appendHeading(2, Translations.translateWith(locale, "Building[i18n]: Building"));
        manualText.appendRaw(Translations.translateWith(locale, "BuildingExplanationETC[i18n]: The following building options are at your disposal:"));
        manualText.appendList(new String[]{
                Translations.translateWith(locale, "MapStructuresETC[i18n]: {BOLD}Map Structures{/BOLD}: Clicking on appropriate map tiles will give you the option to build farms, quarries, mines, lumberyards amongst other. Those tiles are usually marked using a special overlay (e.g. dirt/sparkle)."),
                Translations.translateWith(locale, "BuildTroopsETC[i18n]: {BOLD}Troops{/BOLD}: Troops including land units and ships can be build within settlements."),
                Translations.translateWith(locale, "SettlementStructuresETC[i18n]: {BOLD}Settlement Structures{/BOLD}: Each settlement enables building of settlement structures such as archery or harbor enabling building of the corresponding troops (archers & ships). Settlements also provide the ability to provide structures that increase commerce output happiness or food amongst others."),
        }, 1, 0);

        // Combat chapter; the numbers inside its paragraphs are fixed text in the translation
        // strings and are not computed here, so changing game rules means editing these strings as
        // well.
        manualText.appendHeading(2, Translations.translateWith(locale, "Combat[i18n]: Combat"));
        manualText.appendRaw(Translations.translateWith(locale, "CombatResolutionETC[i18n]: Battle outcome is non-random and determined as follows. Your combat points are calculated for the enemy's combat modality. Vice-versa your enemy's combat points are calculated for your combat modality. The higher your points against your enemy's points the more damage, a.k.a. strength reduction, you inflict on your enemy. If a unit's strength is reduced to zero it is destroyed/becomes neutral."));
        // The example inside the string is self-consistent: 8.9 total damage minus 6.2 for one
        // unit leaves 2.7 for the other.
        manualText.appendRaw(Translations.translateWith(locale, "CombatStrengthChangeV02ETC[i18n]: During a single battle, a total of {CODE}8.9{/CODE} damage will be distributed to the two units involved in the battle. The stronger a unit, the less damage it will receive. For example one unit receiving {CODE}6.2{/CODE} damage will result in the other unit losing {CODE}2.7{/CODE} damage (={CODE}8.9-6.2{/CODE}). If a unit is out of range, it will not receive any damage."));
        manualText.appendRaw(Translations.translateWith(locale, "CombatSettlementETC[i18n]: If a settlement, i.e. a village or harbor, is attacked, the damage points will be evenly applied to the settlement itself as well as the hosted/defending units within."));
        manualText.appendRaw(Translations.translateWith(locale, "CombatCommandoETC[i18n]: Please be aware that in most games, each nation features a commando unit indicated by a rotating sword above the unit. Please make sure to keep your commando unit safe! If you lose your commando unit, you will lose the game (like in Chess)."));
        // Introduces the bonus list directly below, so the two must stay adjacent.
        manualText.appendRaw(Translations.translateWith(locale, "CombatParametersETC[i18n]: Combat parameters for each unit are listed when selecting a unit. Generally the following parameters are used (might be different for older/specific scenarios):"));
        // Three combat bonuses, each shown as a bold label followed by a code-formatted
        // percentage.
        manualText.appendList(new String[]{
                Translations.translateWith(locale, "CombatEffect01ETC[i18n]: {BOLD}City Walls/Defense{/BOLD}: {CODE}+100%{/CODE} bonus."),
                Translations.translateWith(locale, "CombatEffect02bETC[i18n]: {BOLD}Commando Unit/Offense{/BOLD}: {CODE}+100%{/CODE} bonus."),
                Translations.translateWith(locale, "CombatEffect03cETC[i18n]: {BOLD}Commando Unit/Defense{/BOLD}: {CODE}+100%{/CODE} bonus."),
        }, 1, 0);
        // Terrain and weather notes are plain paragraphs after the bonus list, not list items.
        manualText.appendRaw(Translations.translateWith(locale, "TerrainEffectsOnUnitsETC[i18n]: Please be aware that some units such as archers do badly in forests. Other units such as the barbarians on the other hand are capable of hiding. Clicking on units will reveal their stats."));
        manualText.appendRaw(Translations.translateWith(locale, "WeatherEffectsOnUnitsETC[i18n]: Less advanced units such as peasants are less or not affected by weather than more advanced units. War elephants for example do very badly in rain or snow. Clicking on units will reveal their stats."));

        // Short chapter made of a single paragraph.
        manualText.appendHeading(2, Translations.translateWith(locale, "Research[i18n]: Research"));
        manualText.appendRaw(Translations.translateWith(locale, "ResearchExplanationETC[i18n]: Research enables you to create new units as well as upgrade existing units and structures."));

        // Economy chapter; only the administration-cost paragraph takes a formatted argument, the
        // other figures are literal text.
        manualText.appendHeading(2, Translations.translateWith(locale, "Economy[i18n]: Economy"));
        manualText.appendRaw(Translations.translateWith(locale, "EconomyPopulationETC[i18n]: The monetary income you receive each turn depends on the population in all the settlements you own. The larger your population, the higher your income. Income is reduced when happiness is low (linear). No income is generated when happiness is below {CODE}50%{/CODE} or a settlement is considered under siege."));
        manualText.appendRaw(Translations.translateWith(locale, "EconomyTaxCommerceETC[i18n]: You receive commerce income each turn. In addition, you receive a larger tax income every {CODE}12{/CODE} months (turns) at the beginning of each year."));
        manualText.appendRaw(Translations.translateWith(locale, "EconomyProductionETC[i18n]: Items such as wood or iron are generated by map structures such as lumberyards or iron mines. In addition items can be bought or sold via market as needed."));
        manualText.appendRaw(Translations.translateWith(locale, "EconomyPopHappinessETC[i18n]: Settlements with low happiness will stop paying taxes. In order to increase happiness you can (a) decrease taxes and commerce or (b) distribute money in the provinces affected 1-by-1. Happiness goes up during successful battles and down for lost battles. Happiness can also be affected by diplomatic relations you create or cancel."));
        // translateWithFormat fills the {0} placeholder with 75, so the cap reads as 75% inside
        // code markup; the same string also carries markup tags, which sit alongside the
        // placeholder.
        manualText.appendRaw(Translations.translateWithFormat(locale, "EconomyPopAdministrationCostXETC[i18n]: Each nation has to pay an administration cost to manage the settlements and population. There is no such charge for smaller nations, given they are easy to manage. The administration cost is calculated using a factor {CODE}f(x) = 1 - 1/sqrt(x){/CODE} where {BOLD}x{/BOLD} is a combination of (a) the relative size of your nation and (b) the relative population size. The more settlements and population your nation has, the higher the administration cost will be. Keep your nation small to reduce the cost. The cost is capped at {CODE}{0}%{/CODE} of your commerce and tax income.", 75));

        // Population chapter: an intro paragraph, the six population options, the settlement
        // overlays and a pointer to the People tab.
        manualText.appendHeading(2, Translations.translateWith(locale, "Population[i18n]: Population"));
        manualText.appendRaw(Translations.translateWith(locale, "PopulationETC[i18n]: Your income and happiness is tied to your population. In order to increase your income, your ultimate goal, you have the following options available:"));
        // Nation-wide options are listed before settlement options, matching the bold labels
        // inside each string.
        manualText.appendList(new String[]{
                Translations.translateWith(locale, "PopulationOption01cETC[i18n]: {BOLD}Nation-Wide: Governors{/BOLD}: This option is available via your finances screen. If enabled, governors in provinces with happiness lower than {CODE}50%{/CODE} will raise the happiness by excluding their provinces from paying taxes/levies. Happiness will grow at a rate of about {CODE}+4%{/CODE} per month until the province happiness is greater or equal to {CODE}50%{/CODE}. Governors cost a fixed amount of money depending on the size of a province. Very small provinces don't pay their governors."),
                Translations.translateWith(locale, "PopulationOption02HappinessETC[i18n]: {BOLD}Nation-Wide: Distribute Money{/BOLD}: This option is available via your finances screen and allows to increase happiness throughout your nation. The bigger your nation the higher the costs. The option is available once per turn."),
                Translations.translateWith(locale, "PopulationOption02PopulationETC[i18n]: {BOLD}Nation-Wide: Fertility Festival{/BOLD}: This option is available via your finances screen and allows to increase population size throughout your nation. The bigger your nation the higher the costs. A festival can only be held every six months. The cost to hold the festival should amortize in about {CODE}4-6{/CODE} months."),
                Translations.translateWith(locale, "PopulationOption03ETC[i18n]: {BOLD}Settlement: Inauguration Party{/BOLD}: The first time you take ownership of a new province you have the ability to hold an inauguration party. It costs a fixed amount and raises the happiness significantly."),
                Translations.translateWith(locale, "PopulationOption04ETC[i18n]: {BOLD}Settlement: Distribute Money{/BOLD}: At any time you can raise a province's happiness by distributing money."),
                Translations.translateWith(locale, "PopulationOption05ETC[i18n]: {BOLD}Settlement: Fertility Festival{/BOLD}: A fertility festival raises the population size a significant amount and can provide increased income in the long term. A fertility festival can only be held once every 6 months."),
        }, 1, 0);
        // Overlay animations get their own intro paragraph and list, still under the Population
        // heading.
        manualText.appendRaw(Translations.translateWith(locale, "SettlementOverlaysETC[i18n]: The following animations are shown for settlements:"));
        manualText.appendList(new String[]{
                Translations.translateWith(locale, "SettlementOverlay01V02ETC[i18n]: {BOLD}Burning Village{/BOLD}: The settlement was pillaged. If the village was pillaged, no recruiting is possible. Also no taxes/commerce will be paid by the province until the cooldown period has ended."),
                Translations.translateWith(locale, "SettlementOverlay03ETC[i18n]: {BOLD}Smoking Village{/BOLD}: The happiness is less than {CODE}50%{/CODE} and the population has stopped paying taxes and levies. Soldiers cannot be recruited."),
        }, 1, 0);
        // The escaped quotes keep the tab and dropdown names quoted inside the Java string
        // literal.
        manualText.appendRaw(Translations.translateWith(locale, "PopulationVariablesETC[i18n]: The variables for population are available via the \"People\" tab by selecting \"Inhabitants\" in the dropdown list. [Details...] shows the various parameters."));

        // Happiness chapter: the influences list, paragraphs on losing all provinces and on
        // revolts, then the revolt-prevention list.
        manualText.appendHeading(2, Translations.translateWith(locale, "Happiness[i18n]: Happiness"));
        manualText.appendRaw(Translations.translateWith(locale, "HappinessV02bETC[i18n]: The happiness displayed in the main HUD (head-up display) is the average happiness your nation observes (minimum happiness is shown in parenthesis if different). Happiness will most likely vary from settlement to settlement. Happiness is influenced by the following actions:"));
        // Six happiness influences in one list; the per-turn diplomacy entry uses a LINE tag in
        // addition to BOLD and CODE.
        manualText.appendList(new String[]{
                Translations.translateWith(locale, "HappinessChange01bETC[i18n]: {BOLD}Combat{/BOLD}: Your nation will receive a happiness bonus for each combat won ({CODE}+1%{/CODE}) and a penalty for battles lost ({CODE}-1%{/CODE}). The gain/loss is applied to each of your nation's settlement equally."),
                Translations.translateWith(locale, "HappinessChange02ETC[i18n]: {BOLD}Diplomacy{/BOLD}: Going to war, ending a war, creating an alliance, etc. will incur changes in your nation's happiness. Creating an alliance will result in happiness gain unless the nation you are starting the alliance with has an ally that is at war with you. Don't start alliances with your enemies' friends. Declaring war on a nation, as explained above, that has multiple enemies already will result in a big happiness loss."),
                Translations.translateWith(locale, "HappinessChange02PerTurnAttackVsDefenseETC[i18n]: {BOLD}Diplomacy (per turn){/BOLD}: For each declaration of war on a given nation, a happiness penalty of {CODE}-1%{/CODE} (capped at {CODE}-3%{/CODE}) is applied {LINE}every turn{/LINE}. No penalty, is given to the nation that is being attacked."),
                Translations.translateWith(locale, "HappinessChange03ETC[i18n]: {BOLD}Settlements{/BOLD}: A province that has a change in ownership will incur a happiness loss."),
                Translations.translateWith(locale, "HappinessChange04ETC[i18n]: {BOLD}Pillaging{/BOLD}: Pillaging a settlement will result in happiness loss. Also, be aware that you will not be able to recruit until the pillage remaining period has elapsed."),
                Translations.translateWith(locale, "HappinessChange05ETC[i18n]: {BOLD}Declaring War{/BOLD}: Declaring war will result in a higher happiness penalty if the nation is already at war. Also, declaring war against a nation that isn't bordering your provinces results in a higher happiness penalty."),
        }, 1, 0);
        // Describes the state with no provinces left; it follows the influences list as a plain
        // paragraph.
        manualText.appendRaw(Translations.translateWith(locale, "HappinessNoProvinceV01bETC[i18n]: If you have no provinces left, your happiness is reset to {CODE}50%{/CODE} and you will lose {CODE}-2%{/CODE} happiness each turn until you either (a) take another settlement or (b) you reach {CODE}0%{/CODE} happiness and are eliminated from the game."));
        // Ends with a colon because the revolt-prevention list below completes it.
        manualText.appendRaw(Translations.translateWith(locale, "HappinessRevoltsV01bETC[i18n]: If a settlement's happiness is less than {CODE}50%{/CODE}, there is a chance the province will revolt and either become neutral or join another nation. The revolt chance is higher the lower the happiness. The following factors will prevent revolts:"));
        manualText.appendList(new String[]{
                Translations.translateWith(locale, "HappinessRevoltPrevention01bETC[i18n]: {BOLD}Commando Unit{/BOLD}: A commando unit in a settlement will prevent revolts."),
                Translations.translateWith(locale, "HappinessRevoltPrevention02bETC[i18n]: {BOLD}Troops{/BOLD}: If there is one military unit in a settlement, revolts will not take place."),
        }, 1, 0);
        // Mirrors the pointer at the end of the Population chapter, this time naming the Happiness
        // dropdown entry.
        manualText.appendRaw(Translations.translateWith(locale, "HappinessVariablesETC[i18n]: The variables for happiness are available via the \"People\" tab by selecting \"Happiness\" in the dropdown list. [Details...] shows the various parameters."));

        // Diplomacy chapter: relation types, then war penalties and cancellation rules.
        manualText.appendHeading(2, Translations.translateWith(locale, "Diplomacy[i18n]: Diplomacy"));
        manualText.appendRaw(Translations.translateWith(locale, "DiplomaticOptionsETC[i18n]: The game supports the following diplomatic options. By default all nations start off as 'Neutral' unless specified otherwise."));
        // Seven relation types; only the protectorate entry is formatted, with 20 filling its {0}
        // so the income share reads as 20%.
        manualText.appendList(new String[]{
                Translations.translateWith(locale,  "RelationNeutralETC[i18n]: {BOLD}Neutral{/BOLD}: No relationship has been established between two nations. A nation can declare war and go to war in the same turn."),
                Translations.translateWith(locale,  "RelationAllianceETC[i18n]: {BOLD}Alliance{/BOLD}: A strong bond between two nations. Cancelling a relationship and going to war will introduce a heavy happiness penalty. Forging an alliance amongst nations that are at war with each other is considered bad practice."),
                Translations.translateWith(locale,  "RelationProtectorETC[i18n]: {BOLD}Protector{/BOLD}: The liege of a protectorate. A liege receives part of the income of the protectorate. The liege is supposed to protect a protectorate."),
                Translations.translateWithFormat(locale,"RelationProtectorateV03ETC[i18n]: {BOLD}Protectorate{/BOLD}: A subordinate/vassal of a protector. {CODE}{0}%{/CODE} of the gross income of the protectorate goes to the liege. The liege can see everything that's visible to the protectorate.", 20),
                Translations.translateWith(locale,  "RelationPeaceTreatyETC[i18n]: {BOLD}Peace Treaty{/BOLD}: A peace treaty is a weak bond between two nations. The relation has to be cancelled before war can be declared."),
                Translations.translateWith(locale,  "RelationAtWarETC[i18n]: {BOLD}At War{/BOLD}: Allows taking over territory & structures from the enemy."),
                Translations.translateWith(locale,  "RelationCeaseFireETC[i18n]: {BOLD}Ceasefire{/BOLD}: A limited time peace treaty that disallows declaring war. A ceasefire is usually entered after cancelling an existing relation such as an alliance."),
        }, 1, 0);
        // The worked figure in this text is -5% plus 2 times -10%, giving -25% for a target
        // already fighting two wars; it is fixed wording, not a value computed here.
        manualText.appendRaw(Translations.translateWith(locale, "DiplomaticOptionsWarV02bETC[i18n]: Declaring war on a faction results in a {CODE}-5%{/CODE} happiness loss. Also in order to prevent ganging up on someone, an additional penalty of {CODE}-10%{/CODE} happiness is applied for each nation the faction is already at war with. If a nation has 2 wars ongoing, a total happiness loss of {CODE}-25%{/CODE} ({CODE}-5% + 2*-10%{/CODE}) is applied for declaring war on that nation."));
        // Explains why a relation has to be cancelled and the ceasefire waited out before war can
        // be declared.
        manualText.appendRaw(Translations.translateWith(locale, "DiplomaticOptionsCancelETC[i18n]: Once you have established a diplomatic relation with another nation, be it a peace treaty, alliance or such, you cannot declare war in the same turn anymore. You will need to cancel the relation first which in turn will be converted to a ceasefire. Once the cease-fire is over, declarations of war are possible. Peace treaties have a 1-turn ceasefire. Cancelling other relations will have longer cease-fires."));
        // Elections chapter made of a single paragraph with its thresholds written into the text.
        manualText.appendHeading(2, Translations.translateWith(locale, "Elections[i18n]: Elections"));
        manualText.appendRaw(Translations.translateWith(locale, "ElectionOptionV02bETC[i18n]: If enabled, the game will give the largest nation in a game, that has at least {CODE}30%{/CODE} of the total territory and a {CODE}5%{/CODE} lead or more, the option to issue ballots. The ballot can then be voted on by all the players that are still alive in the game."));

        // Strategy chapter with one intro line and a three-item tips list.
        manualText.appendHeading(2, Translations.translateWith(locale, "StrategyGuide[i18n]: Strategy Guide"));
        manualText.appendRaw(Translations.translateWith(locale, "TipsAndTricksCOL[i18n]: Tips and Tricks:"));
        // These three entries go through Translations.translate, which takes no locale argument,
        // unlike the translateWith calls around them; they share the 4, 3 list arguments with the
        // per-turn activities.
        manualText.appendList(new String[]{
                Translations.translate("Increaseyourincome[i18n]: Increase your income."),
                Translations.translate("Makefriendsandallies[i18n]: Make friends and allies."),
                Translations.translate("Eliminateenemies1by1[i18n]: Eliminate enemies 1-by-1."),
        }, 4, 3);

        // Multiplayer chapter: conduct expectations, the code-of-conduct list and an attribution
        // line.
        manualText.appendHeading(2, Translations.translateWith(locale, "Multiplayer[i18n]: Multiplayer"));
        manualText.appendRaw(Translations.translateWith(locale, "GameManualINFMultiplayerIntroETC[i18n]: Our goal is to provide a welcoming community for new players as well as long-term members. Please help us achieve that goal. - Thanks!"));
        manualText.appendRaw(Translations.translateWith(locale, "GameManualINFMultiplayerETC[i18n]: We do not tolerate cheating (e.g. multiple accounts), racism, hate speech, sexism or the like. If you notice suspicious behaviors from other players, please report them to our moderator team so we can investigate and take appropriate actions. We will ban offending accounts as needed."));
        // Intro ending with a colon, completed by the rule list that follows.
        manualText.appendRaw(Translations.translateWith(locale, "GameManualINFCodeOfConductETC[i18n]: This is a multiplayer game, so expect other players to use dirty strategies during ONLINE play to reach their goal. Consider the following rules:"));
        // Two numbered rules and one piece of advice, each with a bold label.
        manualText.appendList(new String[]{
                Translations.translateWith(locale,  "GameManualINFMultiplayerRule1ETC[i18n]: {BOLD}Rule 1{/BOLD}: Diplomatic Relations. There is nothing wrong with breaking an alliance or any other diplomatic relation."),
                Translations.translateWith(locale,  "GameManualINFMultiplayerRule2ETC[i18n]: {BOLD}Rule 2{/BOLD}: Foul Language. There is no reason to use foul language unless it's clearly part of the game and not personal."),
                Translations.translateWith(locale,  "GameManualINFCodeOfConductAdviceETC[i18n]: {BOLD}Advice{/BOLD}. Breaking verbal agreements and using dirty tactics might make you win a few games in the short run but will ultimately make you unpopular in the long run. Use wisely!"),
        }, 1, 0);
        // Attribution appended as its own paragraph after the rules list.
        manualText.appendRaw(Translations.translateWith(locale, "GameManualINFMultiplayerNoteETC[i18n]: Rules and advice provided by {BOLD}brightforge{/BOLD} (developer)."));

        // Modding chapter; the guidelines helper writes into the same document between this
        // heading and the help paragraph.
        manualText.appendHeading(2, Translations.translateWith(locale, "Modding[i18n]: Modding"));
        // Receives the document and locale so its content lands in place and in the same language
        // as the surrounding text.
        ManualGuidelines.addGuidelines(manualText, locale);
        // productText.chat fills the {0} inside the LINK tag, so the word forums becomes a link to
        // that value.
        manualText.appendRaw(Translations.translateWithFormat(locale, "GameManualINFModdingHelpETC[i18n]: For information on modding visit the official home page and go to modding from there. For questions and technical support please visit the {LINK:{0}}forums{/LINK} for assistance.", productText.chat));

        // Each entry is a key label from MarkupUtils.formatter, a colon and space, then a
        // translated description; F1 to F5 are concatenated into one entry so five keys share one
        // description.
        final String[] keys = new String[]{
            MarkupUtils.formatter.formatKey(GameSettings.presetF10, true) + ": " + Translations.translateWith(locale, "KeySettingOpenInGameMenuETC[i18n]: Open in-game menu."),
            MarkupUtils.formatter.formatKey(KeyCode.F1, true)  + MarkupUtils.formatter.formatKey(KeyCode.F2, true) + MarkupUtils.formatter.formatKey(KeyCode.F3, true) + MarkupUtils.formatter.formatKey(KeyCode.F4, true) + MarkupUtils.formatter.formatKey(KeyCode.F5, true) + ": " + Translations.translateWith(locale, "KeyF1F5[i18n]: Open panels 1-5 (bottom buttons)."),

            MarkupUtils.formatter.formatKey(GameSettings.presetG, true) + ": " + Translations.translateWith(locale, "KeyInauguration[i18n]: Inauguration Party."),
            MarkupUtils.formatter.formatKey(GameSettings.presetH, true) + ": " + Translations.translateWith(locale, "KeyHappiness[i18n]: Happiness Festival."),
            MarkupUtils.formatter.formatKey(GameSettings.presetF, true) + ": " + Translations.translateWith(locale, "KeyFertility[i18n]: Fertility Festival."),
            MarkupUtils.formatter.formatKey(GameSettings.presetE, true) + ": " + Translations.translateWith(locale, "KeyEnhance[i18n]: Enhance/Upgrade/Repair."),

            MarkupUtils.formatter.formatKey(KeyCode.N, true) + ": " + Translations.translateWith(locale, "KeyShowHideHexETC[i18n]: Show/Hide HEX-borders."),
            MarkupUtils.formatter.formatKey(KeyCode.M, true) + ": " + Translations.translateWith(locale, "KeyShowHideTileCoordinatesETC[i18n]: Show/Hide tile coordinates.")
        };
        // Collects the system shortcut descriptions; 25 entries are added below, and the list is
        // converted to an array only when appended.
        final ObjectList<String> shortcuts = new ObjectList<String>(20, 0);
        // Each describe call receives the locale, so shortcut text follows the same language as
        // the rest of the page.
        shortcuts.add(Shortcut.SCROLLING.describe(locale));
        shortcuts.add(Shortcut.FAST_SCROLLING.describe(locale));
        shortcuts.add(Shortcut.ZOOM_IN.describe(locale));
        shortcuts.add(Shortcut.ZOOM_OUT.describe(locale));
        shortcuts.add(Shortcut.ZOOM_RESET.describe(locale));
        shortcuts.add(Shortcut.ZOOM_MIN.describe(locale));
        shortcuts.add(Shortcut.ZOOM_MAX.describe(locale));
        shortcuts.add(Shortcut.CHAT.describe(locale));
        shortcuts.add(Shortcut.TEAM_CHAT.describe(locale));
        shortcuts.add(Shortcut.COPY.describe(locale));
        shortcuts.add(Shortcut.COPY_ALL.describe(locale));
        shortcuts.add(Shortcut.PASTE.describe(locale));
        shortcuts.add(Shortcut.CUT.describe(locale));
        shortcuts.add(Shortcut.SELECT_ALL.describe(locale));
        shortcuts.add(Shortcut.UNDO.describe(locale));
        shortcuts.add(Shortcut.REDO.describe(locale));
        shortcuts.add(Shortcut.SAVE_FILE.describe(locale));
        shortcuts.add(Shortcut.PAGE_SCROLLING.describe(locale));
        shortcuts.add(Shortcut.ESCAPE.describe(locale));
        shortcuts.add(Shortcut.ESCAPE_SHIFT.describe(locale));
        shortcuts.add(Shortcut.TAB.describe(locale));
        shortcuts.add(Shortcut.TAB_SHIFT.describe(locale));
        // SCREENSHOT_SHORTCUT belongs to this list, while the plain SCREENSHOT entry goes to the
        // device-specific list further down.
        shortcuts.add(Shortcut.SCREENSHOT_SHORTCUT.describe(locale));
        shortcuts.add(Shortcut.RECORD_GIF.describe(locale));
        shortcuts.add(Shortcut.SUBMIT_LOGS.describe(locale));

        // The key lists were built before this heading, but the manual's order is set only by the
        // append calls, so the heading still precedes them.
        manualText.appendHeading(2, Translations.translateWith(locale, "KeyMappings[i18n]: Key Mappings"));
        manualText.appendRaw(Translations.translateWith(locale, "KeyMappingsETC[i18n]: The following key mappings are available if a hardware keyboard is present."));
        // Application key mappings are listed first, then the system-defined shortcuts, then the
        // device-specific extra.
        manualText.appendList(keys, 1, 0);
        manualText.appendRaw(Translations.translateWith(locale, "KeyMappingsSystemETC[i18n]: The following key mappings are system defined."));
        // toArray(String.class) gives the String array that appendList expects.
        manualText.appendList(shortcuts.toArray(String.class), 1, 0);
        manualText.appendRaw(Translations.translateWith(locale, "KeyMappingsSystemExtraETC[i18n]: The following key mappings are available on some devices only."));
        // Single-entry list kept separate because its intro paragraph limits it to some devices.
        manualText.appendList(new String[]{
                Shortcut.SCREENSHOT.describe(locale),
        }, 1, 0);

        // Text decorations chapter: markup examples, then raw tags, then how to escape braces.
        manualText.appendHeading(2, Translations.translateWith(locale, "TextDecorations[i18n]: Text Decorations"));
        manualText.appendRaw(Translations.translateWith(locale, "TextDecorationInfoETC[i18n]: The following text markup is available which will be converted into the corresponding tags below."));
        // The shared tag definitions supply the brace characters for the escape examples and the
        // tag listing built below.
        final DecoTemplate template = TagDefinitions.INSTANCE;
        // Examples of the markup syntax come first, matching the intro paragraph just above.
        manualText.appendAll(TagDefinitions.createExamples());
        manualText.appendRaw(Translations.translateWith(locale, "TextDecorationInfoSpecificETC[i18n]: Instead of the markup text above, the following tags can be used directly also."));
        // template.build() yields the direct tag forms that the preceding paragraph introduces.
        manualText.appendAll(template.build());
        manualText.appendRaw(Translations.translateWith(locale, "TextDecorationEscapeETC[i18n]: Curly brackets can be escape as following."));
        // Built as a separate RichText so the escape list can be assembled and then appended as
        // one block.
        final RichText escaping = RichText.create(1, null);
        // Sized for exactly the two entries below, one for the opening brace and one for the
        // closing brace.
        final ObjectList<String> escapeEx = new ObjectList<String>(2, 0);
        // The brace is escaped once for display inside CODE so the page shows the character
        // itself; escaping it twice makes the page show the escaped form the reader has to type.
        // Both entries reuse the same translation key with different arguments.
        escapeEx.add(Translations.translateFormat("CharacterXEscapeY[i18n]: Character {0}: Escape with {1}", "{CODE}" + TagDefinitions.escape(template.openBrace  + "") + "{/CODE}", "{CODE}" + TagDefinitions.escape(TagDefinitions.escape(template.openBrace  + "")) + "{/CODE}"));
        // Same key and pattern as the line above, applied to the closing brace.
        escapeEx.add(Translations.translateFormat("CharacterXEscapeY[i18n]: Character {0}: Escape with {1}", "{CODE}" + TagDefinitions.escape(template.closeBrace + "") + "{/CODE}", "{CODE}" + TagDefinitions.escape(TagDefinitions.escape(template.closeBrace + "")) + "{/CODE}"));
        escaping.appendList(escapeEx.toArray(String.class), 1, 0);
        // Adds the finished escape list to the manual right after its intro paragraph.
        manualText.appendAll(escaping);

        // Final chapter of prose before support links and the appendix.
        manualText.appendHeading(2, Translations.translateWith(locale, "Miscellaneous[i18n]: Miscellaneous"));
        // Extended WEGO discussion kept at the end so the How to Play chapter stays short.
        manualText.appendRaw(Translations.translateWith(locale, "GameManualINFMovementWEGOExtendedETC[i18n]: Regarding-WEGO: WEGO makes a game less predictable than standard IGOYGO games, thus making it appear less preferable over IGOYGO. However, there are several advantages that outweight the negatives. (a) A player doesn't have to wait for others to finish their turn before being able to enter their orders especially for multiplayer games. (b) Although the outcome of an action is less predictable, it doesn't provide an unfair advantage to players that move first because everyone enters their orders at the same time. (c) A WEGO game can scale to an unlimited number of players. Traditional IGOYGO games don't support more than 2-6 players before the game balance is destroyed. (d) Less predictable doesn't necessarily mean bad. Although a WEGO-system is less predictable, it is more realistic. Like in Real-Life, commands take time to be executed. Orders are executed depending on the situation."));
        manualText.appendRaw(Translations.translateWith(locale, "AINoteETC[i18n]: The AI has been implemented and trained using a genetic algorithm to decide on actions to perform. This includes actions such as opinions of other leaders and strategies to follow."));

        // Support links are written into the document with the same locale and product text used
        // above.
        SupportLinks.addSupportLinks(manualText, locale, productText);

        // The appendix comes from the owning page, which is why the owner must be an
        // AppendixFaqPage.
        final RichText appendix = manual.buildAppendix();
        // An empty raw paragraph separates the manual body from the appended appendix content.
        manualText.appendRaw("");
        manualText.appendAll(appendix);

        // notify done...
        callback.onLoaded(manualText);
    }

    /**
     * Stores the page that will later supply the appendix; a builder has no other setup.
     */
    public ManualPageBuilder(AppendixFaqPage owner) {
        super();
        // Assigned once here; onResult relies on this field being that page.
        this.owner = owner;
    }

}
