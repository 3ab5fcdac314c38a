/*
 * Builds the scripted step sequences of two in-game tutorials and lists them in a catalog of two
 * entries. findProduct picks a sequence by layer kind and builds a fresh Layer on each call. Hint
 * texts go into a ValueTable under CellId keys. The table is then passed with an EntityId to
 * putClick or applyTransition, and later hints go into the table that call returns. Whole tables
 * are added to the layer with addFrame once a stretch of steps is done, and screenX and screenY
 * turn map columns and rows into the pixel positions given to positioned hints.
 */
package app.game2;

import static app.steps.ClickSteps.putClick;
import static app.transitions.Transitions.applyTransition;

import app.ids.Index;
import grid.Coordinate;
import app.overlay.CellId;
import app.overlay.Entry;
import app.overlay.EntityId;
import app.overlay.Layer;
import app.overlay.ValueTable;
import app.settings.ProductCatalogBase;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.ui6.Layouts;

/**
 * The constructor fills the inherited entries field and findProduct answers lookups by kind; the
 * two branches of findProduct line up with the two kinds listed in tutorials.
 */
public final class TutorialScenarios extends ProductCatalogBase {
    /**
     * Two catalog entries, one per tutorial, with kinds LAYER_ONE and LAYER_TWO. Apart from the
     * kind, they differ only in their label and in the last Index argument, 1 versus 2. Because
     * the array is static, every instance of the class sees the same entries.
     */
    public static final CatalogEntry[] tutorials = {
        new CatalogEntry(Layer.LAYER_ONE, "BasicIntro[i18n]: Basic Intro", PlatformSession.sessionClient, Index.of(4), Index.of(1)),
        new CatalogEntry(Layer.LAYER_TWO, "Advanced[i18n]: Advanced", PlatformSession.sessionClient, Index.of(4), Index.of(2))
    };

    /**
     * The catalog lists the tutorials.
     */
    public TutorialScenarios() {
        // Assigns the static array itself rather than a copy, so a change to an element made
        // through entries is seen by every instance and by any code that reads tutorials directly.
        this.entries = tutorials;
    }

    /**
     Marker values
     */
    public static final CellId marker0 = new CellId(0);
    /**
     * Hint keys: each markerN wraps CellId N, for N from 0 to 96. findProduct uses them as keys
     * for putFlagged, putSized and the one direct write into entries. marker0 is the key of every
     * positioned map prompt. Others, such as marker36, marker37 and marker46, are reused across
     * several steps with different text.
     */
    public static final CellId marker1 = new CellId(1);
    public static final CellId marker2 = new CellId(2);
    public static final CellId marker3 = new CellId(3);
    public static final CellId marker4 = new CellId(4);
    public static final CellId marker5 = new CellId(5);
    public static final CellId marker6 = new CellId(6);
    public static final CellId marker7 = new CellId(7);
    public static final CellId marker8 = new CellId(8);
    public static final CellId marker9 = new CellId(9);
    public static final CellId marker10 = new CellId(10);
    public static final CellId marker11 = new CellId(11);
    public static final CellId marker12 = new CellId(12);
    public static final CellId marker13 = new CellId(13);
    public static final CellId marker14 = new CellId(14);
    public static final CellId marker15 = new CellId(15);
    public static final CellId marker16 = new CellId(16);
    public static final CellId marker17 = new CellId(17);
    public static final CellId marker18 = new CellId(18);
    public static final CellId marker19 = new CellId(19);
    public static final CellId marker20 = new CellId(20);
    public static final CellId marker21 = new CellId(21);
    public static final CellId marker22 = new CellId(22);
    public static final CellId marker23 = new CellId(23);
    public static final CellId marker24 = new CellId(24);
    public static final CellId marker25 = new CellId(25);
    public static final CellId marker26 = new CellId(26);
    public static final CellId marker27 = new CellId(27);
    public static final CellId marker28 = new CellId(28);
    public static final CellId marker29 = new CellId(29);
    public static final CellId marker30 = new CellId(30);
    public static final CellId marker31 = new CellId(31);
    public static final CellId marker32 = new CellId(32);
    public static final CellId marker33 = new CellId(33);
    public static final CellId marker34 = new CellId(34);
    public static final CellId marker35 = new CellId(35);
    public static final CellId marker36 = new CellId(36);
    public static final CellId marker37 = new CellId(37);
    public static final CellId marker38 = new CellId(38);
    public static final CellId marker39 = new CellId(39);
    public static final CellId marker40 = new CellId(40);
    public static final CellId marker41 = new CellId(41);
    public static final CellId marker42 = new CellId(42);
    public static final CellId marker43 = new CellId(43);
    public static final CellId marker44 = new CellId(44);
    public static final CellId marker45 = new CellId(45);
    public static final CellId marker46 = new CellId(46);
    public static final CellId marker47 = new CellId(47);
    public static final CellId marker48 = new CellId(48);
    public static final CellId marker49 = new CellId(49);
    public static final CellId marker50 = new CellId(50);
    public static final CellId marker51 = new CellId(51);
    public static final CellId marker52 = new CellId(52);
    public static final CellId marker53 = new CellId(53);
    public static final CellId marker54 = new CellId(54);
    public static final CellId marker55 = new CellId(55);
    public static final CellId marker56 = new CellId(56);
    public static final CellId marker57 = new CellId(57);
    public static final CellId marker58 = new CellId(58);
    public static final CellId marker59 = new CellId(59);
    public static final CellId marker60 = new CellId(60);
    public static final CellId marker61 = new CellId(61);
    public static final CellId marker62 = new CellId(62);
    public static final CellId marker63 = new CellId(63);
    public static final CellId marker64 = new CellId(64);
    public static final CellId marker65 = new CellId(65);
    public static final CellId marker66 = new CellId(66);
    public static final CellId marker67 = new CellId(67);
    public static final CellId marker68 = new CellId(68);
    public static final CellId marker69 = new CellId(69);
    public static final CellId marker70 = new CellId(70);
    public static final CellId marker71 = new CellId(71);
    public static final CellId marker72 = new CellId(72);
    public static final CellId marker73 = new CellId(73);
    public static final CellId marker74 = new CellId(74);
    public static final CellId marker75 = new CellId(75);
    public static final CellId marker76 = new CellId(76);
    public static final CellId marker77 = new CellId(77);
    public static final CellId marker78 = new CellId(78);
    public static final CellId marker79 = new CellId(79);
    public static final CellId marker80 = new CellId(80);
    public static final CellId marker81 = new CellId(81);
    public static final CellId marker82 = new CellId(82);
    public static final CellId marker83 = new CellId(83);
    public static final CellId marker84 = new CellId(84);
    public static final CellId marker85 = new CellId(85);
    public static final CellId marker86 = new CellId(86);
    public static final CellId marker87 = new CellId(87);
    public static final CellId marker88 = new CellId(88);
    public static final CellId marker89 = new CellId(89);
    public static final CellId marker90 = new CellId(90);
    public static final CellId marker91 = new CellId(91);
    public static final CellId marker92 = new CellId(92);
    public static final CellId marker93 = new CellId(93);
    public static final CellId marker94 = new CellId(94);
    public static final CellId marker95 = new CellId(95);
    public static final CellId marker96 = new CellId(96);

    /**
     Flag values
     */
    public static final EntityId flag97 = new EntityId(97);
    /**
     * Step ids: each flagN wraps EntityId N, numbered from 97 to 175, so the numbers continue
     * after the last marker without overlap. They are the second argument to putClick and the flag
     * given to applyTransition and clearValues. flag99 is the one passed with every map click.
     */
    public static final EntityId flag98 = new EntityId(98);
    public static final EntityId flag99 = new EntityId(99);
    public static final EntityId flag100 = new EntityId(100);
    public static final EntityId flag101 = new EntityId(101);
    public static final EntityId flag102 = new EntityId(102);
    public static final EntityId flag103 = new EntityId(103);
    public static final EntityId flag104 = new EntityId(104);
    public static final EntityId flag105 = new EntityId(105);
    public static final EntityId flag106 = new EntityId(106);
    public static final EntityId flag107 = new EntityId(107);
    public static final EntityId flag108 = new EntityId(108);
    public static final EntityId flag109 = new EntityId(109);
    public static final EntityId flag110 = new EntityId(110);
    public static final EntityId flag111 = new EntityId(111);
    public static final EntityId flag112 = new EntityId(112);
    public static final EntityId flag113 = new EntityId(113);
    public static final EntityId flag114 = new EntityId(114);
    public static final EntityId flag115 = new EntityId(115);
    public static final EntityId flag116 = new EntityId(116);
    public static final EntityId flag117 = new EntityId(117);
    public static final EntityId flag118 = new EntityId(118);
    public static final EntityId flag119 = new EntityId(119);
    public static final EntityId flag120 = new EntityId(120);
    public static final EntityId flag121 = new EntityId(121);
    public static final EntityId flag122 = new EntityId(122);
    public static final EntityId flag123 = new EntityId(123);
    public static final EntityId flag124 = new EntityId(124);
    public static final EntityId flag125 = new EntityId(125);
    public static final EntityId flag126 = new EntityId(126);
    public static final EntityId flag127 = new EntityId(127);
    public static final EntityId flag128 = new EntityId(128);
    public static final EntityId flag129 = new EntityId(129);
    public static final EntityId flag130 = new EntityId(130);
    public static final EntityId flag131 = new EntityId(131);
    public static final EntityId flag132 = new EntityId(132);
    public static final EntityId flag133 = new EntityId(133);
    public static final EntityId flag134 = new EntityId(134);
    public static final EntityId flag135 = new EntityId(135);
    public static final EntityId flag136 = new EntityId(136);
    public static final EntityId flag137 = new EntityId(137);
    public static final EntityId flag138 = new EntityId(138);
    public static final EntityId flag139 = new EntityId(139);
    public static final EntityId flag140 = new EntityId(140);
    public static final EntityId flag141 = new EntityId(141);
    public static final EntityId flag142 = new EntityId(142);
    public static final EntityId flag143 = new EntityId(143);
    public static final EntityId flag144 = new EntityId(144);
    public static final EntityId flag145 = new EntityId(145);
    public static final EntityId flag146 = new EntityId(146);
    public static final EntityId flag147 = new EntityId(147);
    public static final EntityId flag148 = new EntityId(148);
    public static final EntityId flag149 = new EntityId(149);
    public static final EntityId flag150 = new EntityId(150);
    public static final EntityId flag151 = new EntityId(151);
    public static final EntityId flag152 = new EntityId(152);
    public static final EntityId flag153 = new EntityId(153);
    public static final EntityId flag154 = new EntityId(154);
    public static final EntityId flag155 = new EntityId(155);
    public static final EntityId flag156 = new EntityId(156);
    public static final EntityId flag157 = new EntityId(157);
    public static final EntityId flag158 = new EntityId(158);
    public static final EntityId flag159 = new EntityId(159);
    public static final EntityId flag160 = new EntityId(160);
    public static final EntityId flag161 = new EntityId(161);
    public static final EntityId flag162 = new EntityId(162);
    public static final EntityId flag163 = new EntityId(163);
    public static final EntityId flag164 = new EntityId(164);
    public static final EntityId flag165 = new EntityId(165);
    public static final EntityId flag166 = new EntityId(166);
    public static final EntityId flag167 = new EntityId(167);
    public static final EntityId flag168 = new EntityId(168);
    public static final EntityId flag169 = new EntityId(169);
    public static final EntityId flag170 = new EntityId(170);
    public static final EntityId flag171 = new EntityId(171);
    public static final EntityId flag172 = new EntityId(172);
    public static final EntityId flag173 = new EntityId(173);
    public static final EntityId flag174 = new EntityId(174);
    public static final EntityId flag175 = new EntityId(175);
    /**
     * These aliases hold the very same objects as the flags they name, not new ids, so a reference
     * comparison between an alias and its flag is true. actionHint is flag98, which both tutorials
     * clear in their opening frame.
     */
    public static final EntityId tileReleasedTip = flag115;
    public static final EntityId targetPanelTip = flag117;
    public static final EntityId actionHint = flag98;
    public static final EntityId panelHint = flag170;

    /**
     * Builds a new Layer on every call rather than returning a stored one, so each caller gets its
     * own frames and repeated calls redo all the table work. Any non-null kind other than
     * LAYER_ONE takes the second branch, not only LAYER_TWO.
     */
    @Override
    public final Layer findProduct(Layer.Kind layerKind) {

        // A null kind gives null instead of a layer, so callers must handle that case; every
        // non-null kind gives a built layer.
        if (layerKind == null)
        return null;

        // Assigned in both branches, so the return at the end always sees a built layer.
        Layer sequence;
        // The null check above has to come first, because equals is called on layerKind itself.
        if (layerKind.equals(Layer.LAYER_ONE)) {
            // Both branches set up their layer the same way before any frame is added: kind, a
            // fresh frame list, and visible set to false.
            sequence = new Layer();
            sequence.kind = Layer.LAYER_ONE;
            // The frame list must exist before the first addFrame call below and before the layer
            // is handed to the step helpers.
            sequence.frames = new ObjectList<>(100, 0);
            sequence.visible = false;

            // The opening frame is a table of its own that holds only the welcome hint; it is
            // added to the layer before the main sequence starts.
            ValueTable step01 = ValueTable.create();
            step01.putFlagged(marker46, true,
                "Tutorial01WelcomeBasicETC[i18n]: Welcome to the tutorial. Press the button to view all current events.");
            // flag98 is cleared on the welcome table. The same flag is later the target of a
            // transition near the end of the turn, just before the completion hints.
            step01.clearValues(flag98);
            sequence.addFrame(step01);

            ValueTable step02 = ValueTable.create();
            // A positioned hint whose x and y come from screenX and screenY for the same tile the
            // next putClick targets, here column 25 and row 15.
            step02.putSized(marker0,
                "Tutorial01Declarewar101ETC[i18n]: This is a wargame, so select the Ligurians and let's start a war!",
                screenX(25), screenY(25, 15));
            // putClick receives the table's valuesByKey, the click flag, the tiles to click, the
            // layer and the table itself. Its result becomes step03, and step02 is not touched
            // again after this line.
            ValueTable step03 = putClick(step02.valuesByKey, flag99, new Object[]{Coordinate.at(25, 15)}, sequence, step02);

            // From here the chain alternates: hints are written into step03, then a putClick or
            // applyTransition call returns the table the next hints go into. Moving a hint past
            // its call moves it onto a different table.
            step03.putFlagged(marker1, true,
                "Tutorial01Declarewar200ETC[i18n]: Press the button to initiate your declaration of war!");
            // applyTransition takes the table, a flag, the layer and the table again. Its return
            // value is kept because later writes must land on the table it returns, not on the old
            // one.
            step03 = applyTransition(step03, flag100, sequence, step03);
            step03.putFlagged(marker2, true, "Tutorial01Declarewar300ETC[i18n]: Confirm going to war!");
            // The declaration steps use consecutive flags 100 and 101, with markers 1 and 2
            // written just before each.
            step03 = applyTransition(step03, flag101, sequence, step03);

            // Example: screenX(26) is 26*96 + 160 = 2656, and screenY(26, 17) is 17*64 + 32 + 0 -
            // 10 = 1110, because column 26 is even.
            step03.putSized(marker0,
                "Tutorial01SwordsmanAttack101ETC[i18n]: Now that we are at war, let's use your swordsmen to attack the Ligurians!",
                screenX(26), screenY(26, 17));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(26, 17)}, sequence, step03);
            step03.putSized(marker0, "Tutorial01SwordsmanAttack200ETC[i18n]: Attack their troops!",
                screenX(25), screenY(25, 15));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(25, 15)}, sequence, step03);
            step03.putSized(marker0,
                "Tutorial01CommandoUnit100V02ETC[i18n]: This is your ruler (with the rotating sword). The ruler offers a +100% attack and +100% defense bonus. However, if you lose your ruler, you will lose the game. Make sure to {TINT:ff960006}{BOLD}protect your ruler{/BOLD}{/TINT} at all cost! Let's equip your ruler with offense capabilities!",
                screenX(30), screenY(30, 19));
            // The ruler tile 30,19 is clicked here and again in the next step, as two separate
            // putClick calls on the same coordinate.
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(30, 19)}, sequence, step03);
            step03.putSized(marker0, "Tutorial01CommandoUnit200ETC[i18n]: Click one more time to enter the extras menu!",
                screenX(30), screenY(30, 19));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(30, 19)}, sequence, step03);
            // commando unit extra menu
            step03.putFlagged(marker27, true,
                "Tutorial01CommandoUnit300ETC[i18n]: Select the button to equip your ruler with offense capabilities!");
            // Flags 120 and 121 with markers 27 and 28 cover the extras menu; each hint is written
            // just before the transition it goes with.
            step03 = applyTransition(step03, flag120, sequence, step03);
            step03.putFlagged(marker28, true, "Tutorial01CommandoUnit400ETC[i18n]: Confirm equipping with offense capabilities!");
            step03 = applyTransition(step03, flag121, sequence, step03);
            step03.putSized(marker0,
                "Tutorial01TransportTroops100ETC[i18n]: Let's move the horsemen closer to help in combat. We can use transport ships to do so.",
                screenX(23), screenY(23, 19));
            // The transport stretch clicks 23,19 once and then 24,19 twice. putClick is called
            // once per click, so a double click in the text is two calls.
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(23, 19)}, sequence, step03);
            step03.putSized(marker0,
                "Tutorial01TransportTroops200ETC[i18n]: Select the transport to move the horsemen into the ship.",
                screenX(24), screenY(24, 19));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(24, 19)}, sequence, step03);
            step03.putSized(marker0, "Tutorial01TransportTroops300ETC[i18n]: Now, select the ship to move it.",
                screenX(24), screenY(24, 19));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(24, 19)}, sequence, step03);
            step03.putSized(marker0,
                "Tutorial01TransportTroops400ETC[i18n]: Move it to the beach again, so we can unload the horsemen.",
                screenX(26), screenY(26, 18));
            // Tile 26,18 is clicked three times in a row, for moving the ship, unloading and the
            // hosted list, each with its own positioned prompt under marker0.
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(26, 18)}, sequence, step03);
            step03.putSized(marker0,
                "Tutorial01TransportTroops500ETC[i18n]: Double-click the transport ship to unload the horsemen.",
                screenX(26), screenY(26, 18));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(26, 18)}, sequence, step03);
            step03.putSized(marker0, "Tutorial01CommandoUnit600ETC[i18n]: Click one more time to see the hosted troops!",
                screenX(26), screenY(26, 18));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(26, 18)}, sequence, step03);
            step03.putFlagged(marker29, true, "Tutorial01CommandoUnit700ETC[i18n]: Select the horsemen to unload it.");
            // flag122 with marker29 ends the unloading part. The attack click that follows returns
            // to tile 25,15, used earlier.
            step03 = applyTransition(step03, flag122, sequence, step03);
            step03.putSized(marker0, "Tutorial01CommandoUnit800ETC[i18n]: Attack the Ligurian troops yet again.",
                screenX(25), screenY(25, 15));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(25, 15)}, sequence, step03);
            step03.putSized(marker0,
                "Tutorial01BuildTroops101ETC[i18n]: We need more troops to attack. Let's build some in Rome!",
                screenX(29), screenY(29, 19));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(29, 19)}, sequence, step03);
            // build troops
            step03.putFlagged(marker5, true, "Tutorial01BuildTroops200ETC[i18n]: Press the button to start building troops!");
            // flag104 starts building. The pair marker36/flag127, then marker37/flag128, is reused
            // below for the lumberyard, quarry and mine, and for the harbor in the second
            // tutorial, so changing either id changes every one of those steps.
            step03 = applyTransition(step03, flag104, sequence, step03);
            step03.putFlagged(marker36, true, "Tutorial01BuildTroops300ETC[i18n]: Let's build some units!");
            step03 = applyTransition(step03, flag127, sequence, step03);
            step03.putFlagged(marker37, true, "Tutorial01BuildTroops400ETC[i18n]: Push the button to actually create the unit.");
            step03 = applyTransition(step03, flag128, sequence, step03);
            step03.putFlagged(marker38, true, "Tutorial01BuildTroops500ETC[i18n]: Close the window whenever you are ready.");
            // Only the troop build adds marker38 with flag129; the structure builds stop after
            // flag128.
            step03 = applyTransition(step03, flag129, sequence, step03);
            // build lumber yard
            step03.putSized(marker0,
                "Tutorial01BuildLumberyard101ETC[i18n]: Your nation will need wood to build troops. Let's build a lumberyard. Areas to build lumberyards are specially marked.",
                screenX(28), screenY(28, 18));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(28, 18)}, sequence, step03);
            step03.putFlagged(marker6, true,
                "Tutorial01BuildLumberyard200ETC[i18n]: Press the button to start building a lumberyard!");
            // marker6 with flag105 begins each structure build here and for the quarry and mine;
            // the second tutorial uses the same pair for the harbor.
            step03 = applyTransition(step03, flag105, sequence, step03);
            step03.putFlagged(marker36, true, "Tutorial01BuildLumberyard300ETC[i18n]: Select the lumberyard!");
            step03 = applyTransition(step03, flag127, sequence, step03);
            step03.putFlagged(marker37, true,
                "Tutorial01BuildLumberyard400ETC[i18n]: Push the button to confirm building the lumberyard.");
            step03 = applyTransition(step03, flag128, sequence, step03);
            // build quarry
            step03.putSized(marker0,
                "Tutorial01BuildQuarry101ETC[i18n]: Your nation will need stone to build and repair structures. Let's build a quarry. Areas to build quarries are specially marked.",
                screenX(35), screenY(35, 21));
            // Example for an odd column: screenX(35) is 35*96 + 160 = 3520, and screenY(35, 21) is
            // 21*64 + 32 + 32 - 10 = 1398.
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(35, 21)}, sequence, step03);
            step03.putFlagged(marker6, true, "Tutorial01BuildQuarry200ETC[i18n]: Press the button to start building a quarry!");
            step03 = applyTransition(step03, flag105, sequence, step03);
            step03.putFlagged(marker36, true, "Tutorial01BuildQuarry300ETC[i18n]: Select the quarry!");
            step03 = applyTransition(step03, flag127, sequence, step03);
            step03.putFlagged(marker37, true, "Tutorial01BuildQuarry400ETC[i18n]: Push the button to confirm building the quarry.");
            step03 = applyTransition(step03, flag128, sequence, step03);
            // build iron mine
            step03.putSized(marker0,
                "Tutorial01BuildIronMine101ETC[i18n]: Your nation will need iron to build advanced troops. Let's build a iron mine. Areas to build mines are specially marked.",
                screenX(24), screenY(24, 21));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(24, 21)}, sequence, step03);
            step03.putFlagged(marker6, true, "Tutorial01BuildIronMine200ETC[i18n]: Press the button to start building a mine!");
            step03 = applyTransition(step03, flag105, sequence, step03);
            step03.putFlagged(marker36, true, "Tutorial01BuildIronMine300ETC[i18n]: Select the mine!");
            step03 = applyTransition(step03, flag127, sequence, step03);
            step03.putFlagged(marker37, true,
                "Tutorial01BuildIronMine400ETC[i18n]: Push the button to confirm building the iron mine.");
            step03 = applyTransition(step03, flag128, sequence, step03);
            // city view
            step03.putSized(marker0,
                "Tutorial01Cityview101ETC[i18n]: Each city allows you to build additional structures within. Those structures allow you to e.g. build swordsmen and mounted troops. Let's have a look at Rome.",
                screenX(29), screenY(29, 19));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(29, 19)}, sequence, step03);
            step03.putFlagged(marker9, true, "Tutorial01Cityview200ETC[i18n]: Press the button to view your city!");
            step03 = applyTransition(step03, flag108, sequence, step03);
            step03.putFlagged(marker13, true,
                "Tutorial01Cityview301ETC[i18n]: Let's build another city estate such as a blacksmith. In return we can build swordsmen in the city!");
            step03 = applyTransition(step03, flag111, sequence, step03);
            // This hint passes false where most pass true; the value is chosen per hint and does
            // not depend on the transition that follows.
            step03.putFlagged(marker39, false,
                "Tutorial01Cityview401ETC[i18n]: Select the build button for the structure to create. E.g. select the blacksmith to later build swordsmen in the city!");
            step03 = applyTransition(step03, flag130, sequence, step03);
            step03.putFlagged(marker41, true,
                "Tutorial01Cityview500ETC[i18n]: Pushing the '?'-buttons gives you additional info of what the various variables mean.");
            // Two hints, marker41 and marker40, are written into the same table before the single
            // transition on flag131.
            step03.putFlagged(marker40, true, "Tutorial01Cityview510ETC[i18n]: Push the button to actually create the building.");
            step03 = applyTransition(step03, flag131, sequence, step03);
            step03.putFlagged(marker42, false, "Tutorial01Cityview600ETC[i18n]: Close the view whenever you are ready.");
            step03 = applyTransition(step03, flag132, sequence, step03);
            // marker11 and marker14 are both written before flag112, the first with false and the
            // second with true.
            step03.putFlagged(marker11, false,
                "Tutorial01Cityview800ETC[i18n]: Here are various decrees you can enact which influence your population growth and happiness.");
            step03.putFlagged(marker14, true, "Tutorial01Cityview810ETC[i18n]: Close the city view whenever you are ready.");
            step03 = applyTransition(step03, flag112, sequence, step03);
            // management screen
            step03.putFlagged(marker53, true,
                "Tutorial01Regnancy100ETC[i18n]: Let's have a look at your nation's management screen.");
            // The management screen opens on flag143 with marker53; the second tutorial repeats
            // this exact pair.
            step03 = applyTransition(step03, flag143, sequence, step03);
            // Three hints, markers 56, 57 and 63, land in one table ahead of the flag150
            // transition.
            step03.putFlagged(marker56, false,
                "Tutorial01Regnancy200ETC[i18n]: Your income and expense chart. You only receive taxes and levies if {TINT:ff800000}happiness is greater than 50%{/TINT} for a settlement!");
            step03.putFlagged(marker57, false,
                "Tutorial01Regnancy210ETC[i18n]: Happiness can by adjusted by the levies you demand. In addition, happiness can be influenced for each city individually also via decrees.");
            step03.putFlagged(marker63, true, "Tutorial01Regnancy250ETC[i18n]: Continue to 'Resources' whenever you are ready.");
            step03 = applyTransition(step03, flag150, sequence, step03);
            // Markers 64 and 65 share the table that flag151 closes, and markers 66 and 67 share
            // the one that flag152 closes.
            step03.putFlagged(marker64, false,
                "Tutorial01Regnancy280ETC[i18n]: The pricing history for all the items available for purchase and sale. Other player's trades will influence the market.");
            step03.putFlagged(marker65, false,
                "Tutorial01Regnancy285ETC[i18n]: You will need some more wood in the long run. Let's purchase some right now. Select the [Buy]-button.");
            step03 = applyTransition(step03, flag151, sequence, step03);
            step03.putFlagged(marker66, false, "Tutorial01Regnancy290ETC[i18n]: Select amount you want to trade.");
            step03.putFlagged(marker67, true, "Tutorial01Regnancy295ETC[i18n]: Select to confirm the trade.");
            step03 = applyTransition(step03, flag152, sequence, step03);
            // research tab
            step03.putFlagged(marker69, true, "Tutorial01Regnancy350ETC[i18n]: Continue to 'Research' whenever you are ready.");
            // Research runs through four transitions in a row, flags 153, 154, 133 and 134, each
            // with one hint written just before it.
            step03 = applyTransition(step03, flag153, sequence, step03);
            step03.putFlagged(marker71, true,
                "Tutorial01Regnancy450ETC[i18n]: You don't currently have any research ongoing. Please select one.");
            step03 = applyTransition(step03, flag154, sequence, step03);
            step03.putFlagged(marker43, true, "Tutorial01Regnancy500ETC[i18n]: Select the research you would like to start!");
            step03 = applyTransition(step03, flag133, sequence, step03);
            step03.putFlagged(marker44, true, "Tutorial01Regnancy600ETC[i18n]: Push the button to actually begin the research.");
            step03 = applyTransition(step03, flag134, sequence, step03);
            step03.putFlagged(marker54, true, "Tutorial01Regnancy1500ETC[i18n]: Close the management screen whenever you are ready.");
            // flag142 closes the management screen here; the second tutorial uses it to close both
            // the standings screen and the management screen.
            step03 = applyTransition(step03, flag142, sequence, step03);
            // end of turn
            step03.putFlagged(marker46, true, "Tutorial01Endturn100ETC[i18n]: Let's complete the turn and go to the next round.");
            // End of turn: marker46 is reused here for a third text after the welcome frame,
            // followed by marker47 with flag140.
            step03 = applyTransition(step03, flag139, sequence, step03);
            step03.putFlagged(marker47, true,
                "Tutorial01Endturn110ETC[i18n]: You still have pending actions. Nevertheless, let's confirm that you are done with the turn.");
            step03 = applyTransition(step03, flag140, sequence, step03);
            // Two transitions run back to back, flag140 and then flag97, with no hint between
            // them, so the table returned by the first goes straight into the second.
            step03 = applyTransition(step03, flag97, sequence, step03);
            step03.putFlagged(marker46, true,
                "Tutorial01Eventview100ETC[i18n]: The game is played in turn-based WEGO, so only after you finished your entry can you see how your actions actually turned out.");
            // flag98, cleared in the welcome frame, is the transition here, ahead of the
            // completion hints.
            step03 = applyTransition(step03, flag98, sequence, step03);
            step03.putFlagged(marker52, true, "Tutorial01Completed100ETC[i18n]: Well done; you have now reached turn number 2!");
            // marker52 and marker51 both sit on the last table, and no transition follows them.
            step03.putFlagged(marker51, true,
                "Tutorial01Completed110ETC[i18n]: Congratulations, that completes Tutorial 1! Feel free to continue playing if you like.\n\n{LINE}Note:{/LINE} all games are saved automatically and you can continue them at anytime where you left off including this tutorial mission.");
            // The last table clears flag138 and flag97 before it is added. flag97 was used as a
            // transition just above, and flag138 appears only in the clearValues calls that close
            // each tutorial.
            step03.clearValues(flag138);
            step03.clearValues(flag97);
            // This branch itself calls addFrame twice, once for the welcome table and once for
            // this last one.
            sequence.addFrame(step03);
        } else {
            // Read once before building, so whether the combat frame is included is fixed for this
            // call; a width of exactly 800 counts as large.
            final boolean largeScreen = Layouts.debugOverlay.width >= 800;
            // Set up exactly like the first tutorial's layer except for its kind.
            sequence = new Layer();
            sequence.kind = Layer.LAYER_TWO;
            sequence.frames = new ObjectList<>(100, 0);
            sequence.visible = false;

            ValueTable step01 = ValueTable.create();
            step01.putFlagged(marker46, true,
                "Tutorial02WelcomeAdvancedETC[i18n]: Welcome to the advanced tutorial. Press the button to view all current events.\n\nNote: You can change the events to display on the settings screen.");
            // As in the first tutorial, the welcome table clears flag98 and is added as a frame on
            // its own.
            step01.clearValues(flag98);
            sequence.addFrame(step01);

            ValueTable step02 = ValueTable.create();
            // Example: screenX(26) is 2656, and screenY(26, 26) is 26*64 + 32 + 0 - 10 = 1686.
            step02.putSized(marker0,
                "Tutorial02DisbandShip100ETC[i18n]: You have a transport ship that's costing you money that you don't need. Double-click the transport ship.",
                screenX(26), screenY(26, 26));
            // step03 is declared in this branch, separate from the first branch's variable, and
            // starts from the putClick result on step02.
            ValueTable step03 = putClick(step02.valuesByKey, flag99, new Object[]{Coordinate.at(26, 26)}, sequence, step02);
            step03.putSized(marker0, "Tutorial02DisbandShip200ETC[i18n]: Click one more time...",
                screenX(26), screenY(26, 26));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(26, 26)}, sequence, step03);
            // Disbanding uses markers 7 and 8 with flags 106 and 107.
            step03.putFlagged(marker7, true, "Tutorial02DisbandShip300ETC[i18n]: Select to disband the ship!");
            step03 = applyTransition(step03, flag106, sequence, step03);
            step03.putFlagged(marker8, true, "Tutorial0DisbandShip400ETC[i18n]: Confirm disbanding the ship!");
            step03 = applyTransition(step03, flag107, sequence, step03);
            step03.putSized(marker0,
                "Tutorial02InspectHorsemen100ETC[i18n]: As you noticed, clicking 2x on a unit will bring up extra functionality. Let's try again with your horsemen.",
                screenX(25), screenY(25, 29));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(25, 29)}, sequence, step03);
            step03.putSized(marker0, "Tutorial02InspectHorsemen200ETC[i18n]: Click one more time for the advanced menu...",
                screenX(25), screenY(25, 29));
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(25, 29)}, sequence, step03);
            // marker15 with flag113 opens the inspect screen; the large-screen combat frame below
            // uses the same pair.
            step03.putFlagged(marker15, true,
                "Tutorial02InspectHorsemen300ETC[i18n]: Select to inspect the horsemen which brings you to the advanced info screen!");
            step03 = applyTransition(step03, flag113, sequence, step03);
            // This hint goes straight into the table's entries cache with an explicit Margin of
            // 160 and -214 instead of through putFlagged or putSized, so its offset is set here
            // and nowhere else.
            Entry.Margin offset = new Entry.Margin(160, -214);
            // hints refers to step03's own cache, so the put below changes step03 before it is
            // passed to applyTransition.
            KeyedCache<CellId, Entry> hints = step03.entries;
            Entry entry = new Entry("Tutorial0InspectHorsemen400ETC[i18n]: You can inspect each unit's parameters by selecting the '?'-button.{WRAP}{WRAP}Generally speaking, the horseman costs 8 gold per turn, and is strong against archers in combat!",
                false, offset);
            // Keyed by marker21 and followed by the flag114 transition; the combat frame later
            // clears flag114.
            hints.put(marker21, entry);
            step03 = applyTransition(step03, flag114, sequence, step03);
            step03.putFlagged(marker50, true,
                "Tutorial02HomeScreen101ETC[i18n]: This button allows you to center the map at your largest city, the selected unit or commando unit. Let's try to push it...");
            // flag137, flag172 and flag175 each follow a single hint. Markers 95 and 92 then share
            // the table that flag142 closes.
            step03 = applyTransition(step03, flag137, sequence, step03);
            step03.putFlagged(marker91, true, "Tutorial02Ambition100ETC[i18n]: Let's have a look at the game objective.");
            step03 = applyTransition(step03, flag172, sequence, step03);
            step03.putFlagged(marker94, true, "Tutorial01Ambition200ETC[i18n]: The game objective is displayed in the standings.");
            step03 = applyTransition(step03, flag175, sequence, step03);
            step03.putFlagged(marker95, true,
                "Tutorial02Ambition300V02ETC[i18n]: The objective shows the victory condition. The game ends once one player reaches 100 points.");
            step03.putFlagged(marker92, true, "Tutorial02Ambition350ETC[i18n]: Close the standings screen whenever you are ready.");
            step03 = applyTransition(step03, flag142, sequence, step03);
            // build harbor
            step03.putSized(marker0,
                "Tutorial02BuildHarbor101ETC[i18n]: You have researched harbor construction and can build harbors on the map. Construction sites are specially marked with an anchor symbol.",
                screenX(4), screenY(4, 26));
            // Example: screenX(4) is 4*96 + 160 = 544, and screenY(4, 26) is 26*64 + 32 - 10 =
            // 1686.
            step03 = putClick(step03.valuesByKey, flag99, new Object[]{Coordinate.at(4, 26)}, sequence, step03);
            step03.putFlagged(marker6, true, "Tutorial02BuildHarbor200ETC[i18n]: Select to build a harbor!");
            step03 = applyTransition(step03, flag105, sequence, step03);
            step03.putFlagged(marker36, true, "Tutorial02BuildHarbor300ETC[i18n]: Select the harbor!");
            step03 = applyTransition(step03, flag127, sequence, step03);
            // The harbor stretch stops at marker37 with no flag128 transition. flag128 is cleared
            // instead and the table is added, which ends this stretch.
            step03.putFlagged(marker37, true, "Tutorial02BuildHarbor400ETC[i18n]: Push the button to confirm building the harbor.");
            step03.clearValues(flag128);
            // Whatever the screen size, this frame comes before the optional combat frame and the
            // step04 frame.
            sequence.addFrame(step03);

            // combat statistics part, only on large screens
            if (largeScreen) {
                // The combat part starts from a new table, so nothing written into step03 carries
                // into it.
                ValueTable combat = ValueTable.create();
                combat.putSized(marker0,
                    "Tutorial02CombatHorseman100ETC[i18n]: You have a horseman opposing three enemy forces. Select the horseman to view battle statistics.",
                    screenX(7), screenY(7, 23));
                combat = putClick(combat.valuesByKey, flag99, new Object[]{Coordinate.at(7, 23)}, sequence, combat);
                combat.putSized(marker0,
                    "Tutorial02CombatHorseman200ETC[i18n]: Your horseman is strong against swordsmen and archers but is {TINT:ff800000}weak against spearmen{/TINT}. For now, let's attack the archer to the north.",
                    screenX(7), screenY(7, 22));
                // The only click in the file given several tiles: 7,22, 8,23 and 8,24. The prompt
                // above is positioned at 7,22 alone.
                combat = putClick(combat.valuesByKey, flag99,
                    new Object[]{Coordinate.at(7, 22), Coordinate.at(8, 23), Coordinate.at(8, 24)}, sequence, combat);
                combat.putSized(marker0,
                    "Tutorial02InspectHorseman100ETC[i18n]: Let's inspect the horsemen's combat modalities a little bit closer. Double-click the horseman.",
                    screenX(7), screenY(7, 23));
                combat = putClick(combat.valuesByKey, flag99, new Object[]{Coordinate.at(7, 23)}, sequence, combat);
                combat.putSized(marker0, "Tutorial02InspectHorseman200ETC[i18n]: One more click...",
                    screenX(7), screenY(7, 23));
                combat = putClick(combat.valuesByKey, flag99, new Object[]{Coordinate.at(7, 23)}, sequence, combat);
                combat.putFlagged(marker15, true,
                    "Tutorial02InspectHorseman300ETC[i18n]: Select to inspect the horsemen a little bit closer, especially its combat parameters!");
                // Uses the same marker15/flag113 pair as the horsemen inspection above, followed
                // by five hints, markers 16 to 20, all passing false.
                combat = applyTransition(combat, flag113, sequence, combat);
                combat.putFlagged(marker16, false,
                    "Tutorial0InspectHorseman400ETC[i18n]: This designates the combat modality of a unit, i.e. 'Mounted' for horsemen!");
                combat.putFlagged(marker17, false,
                    "Tutorial0InspectHorseman411ETC[i18n]: This is the horsemen's strength against the various types of combat modalities, i.e. horsemen are weak against spearmen (-50%).");
                combat.putFlagged(marker18, false,
                    "Tutorial0InspectHorseman421ETC[i18n]: The strength defines the durability of a unit in combat. -8.9 hit points are distributed during combat.");
                combat.putFlagged(marker19, false,
                    "Tutorial0InspectHorseman430ETC[i18n]: Attrition builds up during combat and movement and will weaken your troops.");
                combat.putFlagged(marker20, false,
                    "Tutorial0InspectHorseman440V02ETC[i18n]: Some troops have special combat modifiers, e.g. are weak in forests.");
                // The combat table clears flag114, the flag reached after the earlier inspect
                // hint, before it is added.
                combat.clearValues(flag114);
                sequence.addFrame(combat);
            }

            // Built after the combat frame, if there is one, so the frame order is welcome, harbor
            // stretch, optional combat, then this one.
            ValueTable step04 = ValueTable.create();
            step04.putSized(marker0,
                "Tutorial02LevelDown100ETC[i18n]: To access tiles occupied by troops, there is an option to go one level down. Double-click the war elephant.",
                screenX(23), screenY(23, 29));
            // Example: screenX(23) is 23*96 + 160 = 2368, and screenY(23, 29) is 29*64 + 32 + 32 -
            // 10 = 1910, since column 23 is odd.
            step04 = putClick(step04.valuesByKey, flag99, new Object[]{Coordinate.at(23, 29)}, sequence, step04);
            step04.putSized(marker0, "Tutorial02LevelDown200ETC[i18n]: And once more...",
                screenX(23), screenY(23, 29));
            step04 = putClick(step04.valuesByKey, flag99, new Object[]{Coordinate.at(23, 29)}, sequence, step04);
            step04.putFlagged(marker3, true, "Tutorial02LevelDown300ETC[i18n]: This button allows you to go 1 level down.");
            step04 = applyTransition(step04, flag102, sequence, step04);
            // marker6, used elsewhere with flag105 to start a build, is written here without a
            // flag105 transition; the next transition is flag103.
            step04.putFlagged(marker6, true,
                "Tutorial02LevelDown401ETC[i18n]: You can now select to build a lumberyard if you like.");
            step04.putFlagged(marker4, true, "Tutorial02LevelDown410ETC[i18n]: Close the view whenever you are done.");
            // flag103 is used twice: here to leave the lower level, and again after the movement
            // hints.
            step04 = applyTransition(step04, flag103, sequence, step04);
            // movement options
            step04.putSized(marker0,
                "Tutorial02Movements101ETC[i18n]: Each unit has multiple movement options. Double-click the spearmen.",
                screenX(31), screenY(31, 32));
            // Example: screenX(31) is 3136, and screenY(31, 32) is 32*64 + 32 + 32 - 10 = 2102.
            step04 = putClick(step04.valuesByKey, flag99, new Object[]{Coordinate.at(31, 32)}, sequence, step04);
            step04.putSized(marker0, "Tutorial02Movement200ETC[i18n]: Again...", screenX(31), screenY(31, 32));
            step04 = putClick(step04.valuesByKey, flag99, new Object[]{Coordinate.at(31, 32)}, sequence, step04);
            // marker32 and marker35 share the table that flag103 closes.
            step04.putFlagged(marker32, true,
                "Tutorial02MovementV02300ETC[i18n]: Movement options:{WRAP}{WRAP}(1) Move to Position/Engage{WRAP}(2) Move to Position/Don't Engage{WRAP}(3) Attack Position (not Unit){WRAP}(4) Attack/Follow Unit{WRAP}(5) Move to Distant Location{WRAP}(6) Auto-Explore{WRAP}{WRAP}The default movement will pick the first option that's possible, in the following order: (4), (1), (3).");
            step04.putFlagged(marker35, true,
                "Tutorial02Movement310V02ETC[i18n]: A unit can be excluded from movements and considered idle by encamping it.");
            step04 = applyTransition(step04, flag103, sequence, step04);
            step04.putFlagged(marker48, true,
                "Tutorial02IdleUnits100ETC[i18n]: This button centers the map around the next idle unit that you didn't move for the turn.");
            step04 = applyTransition(step04, flag141, sequence, step04);
            // management screen
            step04.putFlagged(marker53, true,
                "Tutorial02RegnancyExtra100ETC[i18n]: Let's have another look your nation's management screen.");
            step04 = applyTransition(step04, flag143, sequence, step04);
            // Five transitions follow one after another, flags 145 to 149, each with its own
            // marker from 58 to 62 written just before it.
            step04.putFlagged(marker58, true,
                "Tutorial02RegnancyExtra200ETC[i18n]: Governors raise happiness in settlements where happiness is below 50%. Given that governors cost money to maintain, let's turn it off for now. Uncheck the box!");
            step04 = applyTransition(step04, flag145, sequence, step04);
            step04.putFlagged(marker59, true,
                "Tutorial02RegnancyExtra300ETC[i18n]: National festivals allow increasing happiness in all your settlements at once. Tax income will be increased as a result. Push the button to execute.");
            step04 = applyTransition(step04, flag146, sequence, step04);
            step04.putFlagged(marker60, true,
                "Tutorial02RegnancyExtra400ETC[i18n]: Overall happiness increases by +10% if you decide to hold the festival. It can be executed once per turn.");
            step04 = applyTransition(step04, flag147, sequence, step04);
            step04.putFlagged(marker61, true,
                "Tutorial02RegnancyExtra500ETC[i18n]: Fertility festivals allow increasing population and therefore tax income in all your settlements at once. Push the button to execute.");
            step04 = applyTransition(step04, flag148, sequence, step04);
            step04.putFlagged(marker62, true,
                "Tutorial02RegnancyExtra600ETC[i18n]: Population increases by +10%. Fertility festivals can only be held once every couple of months.");
            step04 = applyTransition(step04, flag149, sequence, step04);
            step04.putFlagged(marker54, true, "Tutorial02RegnancyExtra700ETC[i18n]: Close the screen whenever you are ready.");
            step04 = applyTransition(step04, flag142, sequence, step04);
            // end of turn
            step04.putFlagged(marker46, true,
                "Tutorial02Endturn100ETC[i18n]: Let's see how combat turns out. Let's complete the turn.");
            // Same end-of-turn pattern as the first tutorial: flag139, flag140, then flag97, with
            // no hint between the last two.
            step04 = applyTransition(step04, flag139, sequence, step04);
            step04.putFlagged(marker47, true,
                "Tutorial02Endturn110ETC[i18n]: Although you still have pending actions, let's move on!");
            step04 = applyTransition(step04, flag140, sequence, step04);
            step04 = applyTransition(step04, flag97, sequence, step04);
            step04.putFlagged(marker46, true,
                "Tutorial02Eventview100ETC[i18n]: Let's watch the events for the turn.\n\nNote: The archers will receive more hitpoints than the horsemen.");
            step04 = applyTransition(step04, flag98, sequence, step04);
            step04.putFlagged(marker51, true,
                "Tutorial02Completed110ETC[i18n]: Congratulations, that completes Tutorial 2! Feel free to continue playing if you like.");
            // Same closing as the first tutorial: flag138 and flag97 are cleared before the last
            // table is added.
            step04.clearValues(flag138);
            step04.clearValues(flag97);
            // This branch itself calls addFrame three times, or four when the combat frame is
            // included.
            sequence.addFrame(step04);
        }
        // Reached from both branches; a null result comes only from the early return.
        return sequence;
    }

    // Screen x coordinate of a map column.
    public static int screenX(int column) {
        // Depends on the column alone. Column 0 gives 160 and each further column adds 96, so
        // column 25 gives 2560. A negative column gives a value below 160, and nothing checks for
        // it.
        return column * 96 + 96 + 64;
    }

    // Screen y coordinate of a map tile; odd columns are shifted down by half a tile.
    public static int screenY(int column, int row) {
        // Even columns add nothing and odd columns add 32 before the fixed -10. For example, (25,
        // 15) gives 960 + 32 + 32 - 10 = 1014, and (26, 17) gives 1088 + 32 - 10 = 1110. The
        // column must be the one given to screenX for the same tile, as every call in this file
        // does.
        return row * 64 + 32 + ((column & 1) == 0 ? 0 : 32) - 10;
    }
}
