/*
 * Turns one game event (a Rule) into a filled-in event screen: a title, a message, up to three
 * value rows, a map scroll, a sound and an illustration layout. showEvent checks the action's
 * runtime class and, for the matching branch, builds its texts with describeNation and
 * describeTroops, shows the rows that apply, and calls focusNation or centerOn to move the map
 * view. Each branch then picks a numeric illustration type, and buildEventInfo turns it into an
 * ItemLayout that is handed to showItem with a delay scaled by the event speed setting. The texts
 * are worded relative to the nation returned by getGame().getRules(), called the viewing nation
 * below, which may be null. onInit must run before showEvent, because the rows showEvent toggles
 * are created there.
 */
package app.base3;

import game.action.AddProgress;
import game.action.AdjustPoints;
import game.action.ByteAdjustEffect;
import game.action.HealBonus;
import game.action.LoyaltyShift;
import game.action.MoveOrder;
import game.action.NodePair;
import game.action.PowerAction;
import game.action.ProbabilisticBoost;
import game.action.RaidTarget;
import game.action.RandomStrike;
import game.action.RemoveUnit;
import game.action.ResetUnitAction;
import game.action.RetreatAction;
import game.action.SpawnPathsEffect;
import game.action.SwapEffect;
import game.action.TargetEventAction;
import game.action.TreatyResponseAction;
import game.action.WarEvent;
import game.ai.AiDifficulty;
import app.daemon.ManagerSetImpl;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.BoundedCounter;
import app.ui8.TextBox;
import core.EventIcons;
import app.city.Movement.Environment.PowerType;
import app.error.UncheckedException;
import app.format.SuffixFormatter;
import ai.AiHost;
import geo.Language;
import grid.Coordinate;
import app.game.CaptureTheFlagGoal;
import app.movie.PictImage;
import app.ids.Index;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import markup.TextUtils2;
import markup.Translations;
import game.ui.MenuScreen;
import app.model3.LayoutInfo;
import app.model3.CellGrid;
import app.model3.Pair.RemoteEvent.RemoteEventKind;
import app.model3.DiplomaticStance;
import app.model3.Project;
import protocol.Rule;
import app.runtime.AppRegistry;
import app.battle.BattleScreen;
import app.factory.SceneHost.SceneGlobals;
import app.sound.SoundBank;
import unit.ActionMap;
import unit.Unit;
import app.ui9.VisibilityState;
import app.save.World;

/**
 * Event screen built on MenuScreen. It creates three value rows in onInit and refills them on
 * every showEvent call. The same instance is reused from event to event, so each call first hides
 * rows left visible by the previous event.
 */
public final class EventPanel extends MenuScreen
{
    /**
     * Stored as the empty Host interface but always assigned a BattleScreen.EventHost by the
     * constructor; centerOn and the auto-advance step cast it back to reach the outer screen's map
     * view and event bar.
     */
    public final Host host;

    /**
     * Row holding the happiness label and counter; only shown when an event yields a non-zero
     * happiness change.
     */
    public WeightedLinearLayout messageBox;
    /**
     * Counter inside messageBox that receives the signed happiness change, for example -5 after a
     * war declaration the viewing nation dislikes.
     */
    public BoundedCounter icon;
    /**
     * Row wrapping firstBonus; used for gains such as positive treasury or food amounts and for
     * the treaty's origin-side amount.
     */
    public WeightedLinearLayout firstBonusBox;
    public AmountPanel firstBonus;
    /**
     * Row wrapping secondBonus; used for losses such as a negative treasury or food amount and for
     * the treaty's target-side amount.
     */
    public WeightedLinearLayout secondBonusBox;
    public AmountPanel secondBonus;

    /**
     * Marker type for the owner of this panel; it declares no members, so callers needing more
     * cast host to BattleScreen.EventHost.
     */
    public interface Host
    {
    }

    /**
     * Keeps the event host so later calls can reach the battle screen's map view and event bar
     * through a cast.
     */
    public EventPanel(BattleScreen.EventHost wg)
    {
        host = wg;
    }

    /**
     * Builds the content box once: a happiness row (label, counter, 15-unit spacer) followed by
     * two amount rows, each left-aligned inside a horizontal box. The AmountPanels take getGame(),
     * so the host must already be set when this runs. The rows start in their default visibility;
     * showEvent hides all of them before filling any.
     */
    @Override
    public final void onInit()
    {
        // Horizontal container for the three rows, with fixed bounds; the rows lay out left to
        // right inside it.
        WeightedLinearLayout contentBox = Layouts.horizontalBox();
        contentBox.setBounds(150, 85, 290, 20);

        // The label text is translated once here, so a locale change after init does not relabel
        // this row.
        messageBox = Layouts.horizontalBox();
        contentBox.addLastChild(Layouts.alignLeft(messageBox), false);
        messageBox.addLastChild(new TextBox(Translations.translate("Happiness[i18n]: Happiness") + ": "), false);
        icon = new BoundedCounter();
        messageBox.addLastChild(icon, false);
        messageBox.addLastChild(Layouts.spacerWidth(15), false);

        // First amount row; its funds type and amount are set per event by setFunds and setAmount
        // in showEvent.
        firstBonusBox = Layouts.horizontalBox();
        contentBox.addLastChild(Layouts.alignLeft(firstBonusBox), false);
        firstBonus = new AmountPanel(getGame(), null, false);
        firstBonusBox.addLastChild(firstBonus, false);
        firstBonusBox.addLastChild(Layouts.spacerWidth(15), false);

        // Second amount row; it has no trailing spacer because it is the last child of contentBox.
        secondBonusBox = Layouts.horizontalBox();
        contentBox.addLastChild(Layouts.alignLeft(secondBonusBox), false);
        secondBonus = new AmountPanel(getGame(), null, false);
        secondBonusBox.addLastChild(secondBonus, false);
    }

    /**
     * Scrolls to whichever of two nations is more interesting to the viewing nation. If the viewer
     * is one of the pair, the other is shown. Otherwise the viewer's own relations decide: a war
     * with A or a protective or allied bond with A focuses B, and the same with B focuses A. A
     * null viewer sees both relations as NEUTRAL and lands on nationA.
     */
    public final void focusRelevantNation(app.model3.Unit useLoc, app.model3.Unit nationA, app.model3.Unit nationB)
    {
        // The null check comes first because equals is called on useLoc; a spectator (null) skips
        // straight to the relation tests.
        if (useLoc != null && useLoc.equals(nationB))
        {
            focusNation(nationA);
        }
        else if (useLoc != null && useLoc.equals(nationA))
        {
            focusNation(nationB);
        }
        else
        {
            // relAInB is the viewer's stance toward nationA and relBInA its stance toward nationB,
            // despite the names; both fall back to NEUTRAL for a spectator so the later
            // comparisons never see null.
            DiplomaticStance relAInB = useLoc != null ? useLoc.armor.getRelation(nationA) : DiplomaticStance.NEUTRAL;
            DiplomaticStance relBInA = useLoc != null ? useLoc.armor.getRelation(nationB) : DiplomaticStance.NEUTRAL;

            // War outranks friendship: if the viewer is at war with A and allied with B, the first
            // test wins and B is focused.
            if (relAInB == DiplomaticStance.AT_WAR)
            {
                focusNation(nationB);
            }
            else if (relBInA == DiplomaticStance.AT_WAR)
            {
                focusNation(nationA);
            }
            else if (relAInB == DiplomaticStance.ALLIANCE || relAInB == DiplomaticStance.PROTECTOR || relAInB == DiplomaticStance.PROTECTORATE)
            {
                // Allied, protector or protectorate ties with A focus B, the counterparty, so the
                // viewer sees the other side of a deal involving its partner.
                focusNation(nationB);
            }
            else if (relBInA == DiplomaticStance.ALLIANCE || relBInA == DiplomaticStance.PROTECTOR || relBInA == DiplomaticStance.PROTECTORATE)
            {
                focusNation(nationA);
            }
            else
            {
                // TODO What nation to pick?
                focusNation(nationA);
            }
        }
    }

    /**
     * A null nation is silently ignored, so callers may pass a possibly-null viewer such as
     * getRules() for spectators.
     */
    public final void focusNation(app.model3.Unit nationA)
    {
        if (nationA != null)
        {
            centerOn(nationA.stance.position);
        }
    }

    /**
     * Converts a tile coordinate to a scroll call on the outer screen's map view, without
     * animation (the third argument is false). Example: a coordinate of (10, 4) scrolls to tile x
     * 10, y 5, because the y value is shifted down by one row before scrolling.
     */
    public final void centerOn(Coordinate newTarget)
    {
        // x is read as a short and y is widened to int after adding 1; the +1 is applied on every
        // call to this method.
        short hexX = newTarget.x;
        int hexY = newTarget.y + 1;
        ((BattleScreen.EventHost) host).outer.mapView.scrollToTile(hexX, hexY, false);
    }

    /**
     * Builds the phrase naming a nation in event texts. The null nation is named after the title
     * of the first entry in the world's nation list; the viewing nation becomes "you" in English
     * only; other nations get their translated title, prefixed by allied, enemy or federate
     * according to the viewer's stance. Human-controlled nations then get the player name appended
     * in parentheses, and start capitalizes the result for sentence openings.
     */
    public final String describeNation(app.model3.Unit nation, boolean start)
    {
        String capitalsProvince;

        if (nation == null)
        {
            // A null nation stands for the entry at index 0 of the world's nation list, whose
            // title is used as the name.
            capitalsProvince = Translations.translate(getGame().getWorld().nations.valueAt(0).title);
        }
        else if (SupportedLocale.getDefault().language == Language.EN &&
            getGame().getRules() != null && getGame().getRules().equals(nation))
        {
            // Reached only when the default locale's language is English and the viewer equals
            // this nation; other languages fall through and name the viewing nation by its title.
            capitalsProvince = Translations.translate("you[i18n]: you");
        }
        else
        {
            capitalsProvince = Translations.translate(nation.definition.title);
            // A spectator has no stance, so NEUTRAL is used and no prefix is added. Other stances
            // not tested below, such as neutral, also leave the bare title.
            DiplomaticStance relationToPlayer = getGame().getRules() != null ? getGame().getRules().armor.getRelation(nation) : DiplomaticStance.NEUTRAL;

            // Example: a nation titled Romans that is at war with the viewer becomes "enemy
            // Romans"; with start set, capitalization yields "Enemy Romans".
            if (relationToPlayer == DiplomaticStance.ALLIANCE)
            {
                capitalsProvince = Translations.translateFormat("alliedPeopleX[i18n]: allied {0}", capitalsProvince);
            }
            else if (relationToPlayer == DiplomaticStance.AT_WAR)
            {
                capitalsProvince = Translations.translateFormat("enemyPeopleX[i18n]: enemy {0}", capitalsProvince);
            }
            else if (relationToPlayer == DiplomaticStance.PROTECTOR || relationToPlayer == DiplomaticStance.PROTECTORATE)
            {
                capitalsProvince = Translations.translateFormat("federatePeopleX[i18n]: federate {0}", capitalsProvince);
            }
        }

        // The player-name suffix needs a non-null position that AiDifficulty does not report as
        // AI-controlled, plus a game context; without a context the name is skipped rather than
        // looked up.
        if (nation != null && nation.position != null && !AiDifficulty.isAiGame(nation.position))
        {
            if (getGame().getContext() != null)
            {
                // Example: "allied Gauls" controlled by a human named Ana becomes "allied Gauls
                // (Ana)".
                capitalsProvince = capitalsProvince + " (" + getGame().getPlayerInfo(nation.position).getName() + ")";
            }
        }

        // Capitalization happens last so the suffix and any prefix are already part of the string.
        return start
               ? TextUtils2.capitalize(capitalsProvince)
               : capitalsProvince;
    }

    /**
     * Names a group of troops by owner and type. With no owner, the adjective comes from the
     * subtitle of the first entry in the nation list; owned by the viewing nation it reads "your
     * ..."; otherwise the owner nation's translated subtitle is used as the adjective. The whole
     * phrase is always capitalized, so it suits the start of a sentence.
     */
    public final String describeTroops(Unit troops)
    {
        app.model3.Unit useLocation = null;

        // The owning nation is taken from troops.own.city, and only when hasOwn is set; otherwise
        // useLocation stays null and the unowned wording applies.
        if (troops.hasOwn)
        {
            useLocation = troops.own.city;
        }

        // The troop type text comes from the definition's toString and is not passed through
        // translate here.
        String capitalsProvince = troops.def.toString();

        // Example: troops of type Archers owned by a nation whose subtitle is Roman become "Roman
        // Archers"; the same troops owned by the viewer become "Your Archers".
        return TextUtils2.capitalize(useLocation == null
                                     ? Translations.translateFormat("AdjectiveXTroopsY[i18n]: {0} {1}", Translations.translate(getGame().getWorld().nations.valueAt(0).subtitle), capitalsProvince)
                                     : getGame().getRules() != null && getGame().getRules().equals(useLocation)
                                     ? Translations.translateFormat("yourTroopsY[i18n]: your {0}", capitalsProvince)
                                     : Translations.translateFormat("AdjectiveXTroopsY[i18n]: {0} {1}", Translations.translate(useLocation.definition.subtitle), capitalsProvince));
    }

    /**
     * Fills the panel for one event and shows it. With a null action only the hidden rows and an
     * empty layout are shown. Each branch sets title and message, shows any value rows it needs,
     * moves the map, plays a sound and sets details; the final showItem call uses that layout, the
     * adaptive flag and a delay taken from the event speed setting. Steps that cast the host or
     * read getGame() assume onInit has run.
     */
    public final void showEvent(Rule action, boolean adaptive)
    {
        // All three rows are hidden first because the panel object is reused; a row shown for the
        // previous event would otherwise stay visible beside the new message.
        messageBox.setVisibility(VisibilityState.INVISIBLE_GONE);
        firstBonusBox.setVisibility(VisibilityState.INVISIBLE_GONE);
        secondBonusBox.setVisibility(VisibilityState.INVISIBLE_GONE);

        MenuScreen.ItemLayout details;

        if (action != null)
        {
            // Looked up once and shared by all branches; state resolves the ids stored in each
            // action.
            World state = getGame().getWorld();
            // The viewing nation, or null when nobody is playing; every "you"-worded branch and
            // every bonus row depends on it.
            app.model3.Unit useLoc = getGame().getRules();

            if (action instanceof MoveOrder)
            {
                // A move with a target is shown as an attack, any other move as plain movement;
                // both name the moving troops and show no illustration.
                MoveOrder movement = (MoveOrder) action;
                Unit troopsA = state.getPieceById(movement.origin);

                if (movement.isTargeting())
                {
                    setTitle(Translations.translate("Attack[i18n]: Attack"));
                    setMessage(Translations.translateFormat("AttackByX[i18n]: Attack by {0}.", describeTroops(troopsA)));
                }
                else
                {
                    setTitle(Translations.translate("Movement[i18n]: Movement"));
                    setMessage(Translations.translateFormat("MovementByX[i18n]: Movement by {0}.", describeTroops(troopsA)));
                }

                details = null;
            }
            else if (action instanceof PowerAction)
            {
                // The power text uses the troops' own getName rather than describeTroops, so no
                // owner adjective is added.
                PowerAction powerAction = (PowerAction) action;
                Unit troops = state.getPieceById(powerAction.target);
                PowerType power = powerAction.getPowerType();

                setTitle(Translations.translate("PowersUsed[i18n]: Powers Used"));
                setMessage(Translations.translateFormat("XUsedPowerY[i18n]: {0} used power \"{1}\".", troops.getName(), power.toString()));

                // Show animation
                getGame().getMap().resolveEffect(troops, ActionMap.Action.REVAMP).play();
                // The map centers on the troops after the effect is started, so the animation
                // plays where the view ends up.
                centerOn(troops.posComp.getPosition());

                details = null;
            }
            else if (action instanceof WarEvent)
            {
                // sideA is resolved by id while sideB is derived from the action and state, so
                // either side may resolve to null; describeNation then uses the name of the first
                // nation in the list.
                WarEvent declareWarAction = (WarEvent) action;
                app.model3.Unit nationA = state.getActorById(declareWarAction.sideA);
                app.model3.Unit nationB = declareWarAction.getSideB(state);

                setTitle(Translations.translate("WarDeclared[i18n]: War Declared"));
                setMessage(Translations.translateFormat("XhavedeclaredwaronY[i18n]: {0} have declared war on {1}.", describeNation(nationA, true), describeNation(nationB, false)));

                // Happiness effect of this war on the viewing nation; zero, for example for a
                // spectator, keeps the happiness row hidden.
                int depth = declareWarAction.getRelation(state, useLoc);

                if (depth != 0)
                {
                    messageBox.setVisibility(VisibilityState.VISIBLE);
                    icon.setValue(depth);
                }

                // With the viewer as one side, the map shows the other side; otherwise
                // focusRelevantNation uses the viewer's stances to decide.
                focusRelevantNation(useLoc, nationA, nationB);
                SceneGlobals.getActiveOverlay().play(SoundBank.diploWarNewMusic);

                // Type 1 is the war illustration, with the declaring side as first flag and the
                // target as second.
                details = buildNationEventInfo(1, nationA, nationB);
            }
            else if (action instanceof SwapEffect)
            {
                // Relation cancellation follows the same pattern as a war declaration: message,
                // happiness for the viewer, focus, sound and illustration type 6.
                SwapEffect cancelTreatyAction = (SwapEffect) action;
                app.model3.Unit nationA = state.getActorById(cancelTreatyAction.first);
                app.model3.Unit nationB = cancelTreatyAction.getSecond(state);

                setTitle(Translations.translate("RelationCancelled[i18n]: Relation Cancelled"));
                setMessage(Translations.translateFormat("XhavecancelledthediplomaticrelationswithY[i18n]: {0} have cancelled the diplomatic relations with {1}.", describeNation(nationA, true), describeNation(nationB, false)));

                // valueFor returns the viewer's happiness change for this cancellation; a
                // spectator or an unaffected nation is expected to get 0, which keeps the row
                // hidden.
                int valB = cancelTreatyAction.valueFor(state, useLoc);

                if (valB != 0)
                {
                    messageBox.setVisibility(VisibilityState.VISIBLE);
                    icon.setValue(valB);
                }

                focusRelevantNation(useLoc, nationA, nationB);
                SceneGlobals.getActiveOverlay().play(SoundBank.diploCancelMusic);

                details = buildNationEventInfo(6, nationA, nationB);
            }
            else if (action instanceof TreatyResponseAction)
            {
                // Reply to a diplomatic proposal. nationB is the proposal's sender and nationA its
                // recipient, whose reply this is. findTreaty(state) is called again for every
                // field read below, so it must return the same treaty each time while the event is
                // shown.
                TreatyResponseAction proposeTreatyAction = (TreatyResponseAction) action;
                app.model3.Unit nationB = proposeTreatyAction.findTreaty(state).sender();
                app.model3.Unit nationA = proposeTreatyAction.findTreaty(state).recipient();
                RemoteEventKind topic = proposeTreatyAction.findTreaty(state).kind();
                // accept tells acceptance from refusal; among refusals, ignore chooses the
                // "ignored" wording over "rejected".
                boolean accept = proposeTreatyAction.isCheckReach();
                boolean ignore = proposeTreatyAction.isSilent();

                // Joining a war is handled before the viewer checks, so it reads the same for
                // spectators, the sender, the recipient and third parties.
                if (topic == RemoteEventKind.JOIN_WAR)
                {
                    if (accept)
                    {
                        // nationC, read from the terms' getRoom, is the nation the war is against;
                        // it also gets the third flag in the illustration.
                        app.model3.Unit nationC = proposeTreatyAction.findTreaty(state).terms().getRoom();

                        setTitle(Translations.translate("WarDeclared[i18n]: War Declared"));
                        setMessage(Translations.translateFormat("XhavejoinedYinthewaragainstZ[i18n]: {0} have joined {1} in the war against {2}.", describeNation(nationA, true), describeNation(nationB, false), describeNation(
                                nationC, false)));

                        focusRelevantNation(useLoc, nationA, nationC);
                        SceneGlobals.getActiveOverlay().play(SoundBank.diploWarNewMusic);

                        // Type 1 reuses the war illustration with three flags: sender, recipient,
                        // enemy.
                        details = buildEventInfo(1, nationB, nationA, nationC, null);
                    }
                    else
                    {
                        app.model3.Unit nationC = proposeTreatyAction.findTreaty(state).terms().getRoom();

                        setTitle(Translations.translate("WarRejected[i18n]: War Rejected"));

                        if (ignore)
                        {
                            setMessage(Translations.translateFormat("XhaveignoredYtojointhewaragainstZ[i18n]: {0} have ignored {1} in joining the war against {2}.", describeNation(nationA, true),
                                                                    describeNation(nationB, false), describeNation(nationC, false)));
                        }
                        else
                        {
                            setMessage(Translations.translateFormat("XhaverejectedYtojointhewaragainstZ[i18n]: {0} have rejected {1} in joining the war against {2}.", describeNation(
                                    nationA, true), describeNation(nationB, false), describeNation(nationC, false)));
                        }

                        focusRelevantNation(useLoc, nationA, nationC);
                        SceneGlobals.getActiveOverlay().play(SoundBank.diploRejectMusic);

                        // Type 2 is the refused-war illustration; refusal and ignoring share it
                        // and differ only in wording.
                        details = buildEventInfo(2, nationB, nationA, nationC, null);
                    }
                }
                else if (useLoc == null)
                {
                    // Spectator view: both nations are named in third person. Cases branch on the
                    // topic's ordinal, so reordering RemoteEventKind changes which text each topic
                    // gets. Ordinals not listed here, such as 10 to 13, reach the default and
                    // throw, so support or trade replies cannot be shown to a spectator.
                    switch (topic.ordinal())
                    {
                        // Ordinal 1 is worded as a peace treaty reply.
                        case 1:

                            if (accept)
                            {
                                setTitle(Translations.translate("PeaceAccepted[i18n]: Peace Accepted"));
                                setMessage(Translations.translateFormat("XhaveacceptedYpeacetreatyproposal[i18n]: {0} have accepted a peace treaty proposal from {1}.", describeNation(nationA, true),
                                                                        describeNation(nationB, false)));
                            }
                            else
                            {
                                setTitle(Translations.translate("PeaceRejected[i18n]: Peace Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("XhaveignoredYpeacetreatyproposal[i18n]: {0} have ignored a peace treaty proposal from {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("XhaverejectedYpeacetreatyproposal[i18n]: {0} have rejected a peace treaty proposal from {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                            }

                            break;
                        // Ordinals 4 through 9 share the ceasefire wording; the code shows no
                        // difference between them in this panel.
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:

                            if (accept)
                            {
                                setTitle(Translations.translate("CeaseFireAccepted[i18n]: Ceasefire Accepted"));
                                setMessage(Translations.translateFormat("XhaveacceptedYceasefireproposal[i18n]: {0} have accepted a ceasefire proposal from {1}.",
                                                                        describeNation(nationA, true), describeNation(nationB, false)));
                            }
                            else
                            {
                                setTitle(Translations.translate("CeaseFireRejected[i18n]: Ceasefire Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("XhaveignoredYceasefireproposal[i18n]: {0} have ignored a ceasefire proposal from {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("XhaverejectedYceasefireproposal[i18n]: {0} have rejected a ceasefire proposal from {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                            }

                            break;
                        case 3:

                            if (accept)
                            {
                                setTitle(Translations.translate("LeadershipAccepted[i18n]: Leadership Accepted"));
                                setMessage(Translations.translateFormat("XhaveacceptedtobecomeYprotector[i18n]: {0} have accepted to become the protector {1}.",
                                                                        describeNation(nationA, true), describeNation(nationB, false)));
                            }
                            else
                            {
                                setTitle(Translations.translate("LeadershipRejected[i18n]: Leadership Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("XhaveignoredtobecomeYprotector[i18n]: {0} have ignored to become the protector {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("XhaverejectedtobecomeYprotector[i18n]: {0} have rejected to become the protector of {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                            }

                            break;
                        case 2:

                            if (accept)
                            {
                                setTitle(Translations.translate("ProtectionAccepted[i18n]: Protection Accepted"));
                                setMessage(Translations.translateFormat("XhaveacceptedtobecomeYprotectorate[i18n]: {0} have accepted to become a protectorate of {1}.",
                                                                        describeNation(nationA, true), describeNation(nationB, false)));
                            }
                            else
                            {
                                setTitle(Translations.translate("ProtectionRejected[i18n]: Protection Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("XhaveignoredtobecomeYprotectorate[i18n]: {0} have ignored to become a protectorate of {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("XhaverejectedtobecomeYprotectorate[i18n]: {0} have rejected to become a protectorate of {1}.",
                                                                            describeNation(nationA, true), describeNation(nationB, false)));
                                }
                            }

                            break;
                        case 0:

                            if (accept)
                            {
                                setTitle(Translations.translate("AllianceAccepted[i18n]: Alliance Accepted"));
                                setMessage(Translations.translateFormat("XhavealliedwithY[i18n]: {0} have allied with {1}.", describeNation(nationA, true), describeNation(nationB, false)));
                            }
                            else
                            {
                                setTitle(Translations.translate("AllianceRejected[i18n]: Alliance Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("XhaveignoredtoallywithY[i18n]: {0} have ignored to ally with {1}.", describeNation(nationA, true),
                                                                            describeNation(nationB, false)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("XhaverejectedtoallywithY[i18n]: {0} have rejected to ally with {1}.", describeNation(nationA, true),
                                                                            describeNation(nationB, false)));
                                }
                            }

                            break;
                        default:
                            throw new UncheckedException("Topic not implemented: " + topic);
                    }

                    // Sender is passed first, so with a null viewer focusRelevantNation ends up on
                    // the sender.
                    focusRelevantNation(useLoc, nationB, nationA);

                    if (accept)
                    {
                        SceneGlobals.getActiveOverlay().play(SoundBank.diploAcceptMusic);
                    }
                    else
                    {
                        SceneGlobals.getActiveOverlay().play(SoundBank.diploRejectMusic);
                    }

                    // Type 4 (accepted) and type 5 (refused) share one illustration and differ
                    // only in the badge row, 0 versus 27.
                    details = buildNationEventInfo(accept ? 4 : 5, nationB, nationA);
                }
                else if (useLoc.equals(nationB))
                {
                    // Set when the first switch recognized a diplomatic topic (ordinals 0 to 9).
                    // It picks the sound and illustration below and suppresses the exception for
                    // those topics in the second switch.
                    boolean sent = false;

                    // Viewer sent the proposal, so the texts address "your" proposal and only the
                    // recipient is named.
                    switch (topic.ordinal())
                    {
                        case 1:

                            if (accept)
                            {
                                setTitle(Translations.translate("PeaceAccepted[i18n]: Peace Accepted"));
                                setMessage(Translations.translateFormat("Xhaveacceptedyourpeacetreatyproposal[i18n]: {0} have accepted your peace treaty proposal.",
                                                                        describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("PeaceRejected[i18n]: Peace Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredyourpeacetreatyproposal[i18n]: {0} have ignored your peace treaty proposal.",
                                                                            describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedyourpeacetreatyproposal[i18n]: {0} have rejected your peace treaty proposal.",
                                                                            describeNation(nationA, true)));
                                }
                            }

                            sent = true;

                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:

                            if (accept)
                            {
                                setTitle(Translations.translate("CeaseFireAccepted[i18n]: Ceasefire Accepted"));
                                setMessage(Translations.translateFormat("Xhaveacceptedyourceasefireproposal[i18n]: {0} have accepted your ceasefire proposal.",
                                                                        describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("CeaseFireRejected[i18n]: Ceasefire Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredyourceasefireproposal[i18n]: {0} have ignored your ceasefire proposal.",
                                                                            describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedyourceasefireproposal[i18n]: {0} have rejected your ceasefire proposal.",
                                                                            describeNation(nationA, true)));
                                }
                            }

                            sent = true;

                            break;
                        case 3:

                            if (accept)
                            {
                                setTitle(Translations.translate("LeadershipAccepted[i18n]: Leadership Accepted"));
                                setMessage(Translations.translateFormat("Xhaveacceptedtobecomeyourprotector[i18n]: {0} have accepted to become your protector.",
                                                                        describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("LeadershipRejected[i18n]: Leadership Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredtobecomeyourprotector[i18n]: {0} have ignored to become your protector.",
                                                                            describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedtobecomeyourprotector[i18n]: {0} have rejected to become your protector.",
                                                                            describeNation(nationA, true)));
                                }
                            }

                            sent = true;

                            break;
                        case 2:

                            if (accept)
                            {
                                setTitle(Translations.translate("ProtectionAccepted[i18n]: Protection Accepted"));
                                setMessage(Translations.translateFormat("Xhaveacceptedtobecomeyourprotectorate[i18n]: {0} have accepted to become your protectorate.",
                                                                        describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("ProtectionRejected[i18n]: Protection Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredtobecomeyourprotectorate[i18n]: {0} have ignored to become your protectorate.",
                                                                            describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedtobecomeyourprotectorate[i18n]: {0} have rejected to become your protectorate.",
                                                                            describeNation(nationA, true)));
                                }
                            }

                            sent = true;

                            break;
                        case 0:

                            if (accept)
                            {
                                setTitle(Translations.translate("AllianceAccepted[i18n]: Alliance Accepted"));
                                setMessage(Translations.translateFormat("Xhavealliedwithyou[i18n]: {0} have allied with you.", describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("AllianceRejected[i18n]: Alliance Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredtoallywithyou[i18n]: {0} have ignored to ally with you.", describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedtoallywithyou[i18n]: {0} have rejected to ally with you.", describeNation(nationA, true)));
                                }
                            }

                            sent = true;

                            break;
                    }

                    // Second pass for support and trade topics (ordinals 10 to 13). Topics already
                    // handled above fall into the default with sent true and pass through; a topic
                    // in neither switch throws, which stops the event from being shown with stale
                    // texts.
                    switch (topic.ordinal())
                    {
                        case 10:
                            if (accept)
                            {
                                setTitle(Translations.translate("SupportAccepted[i18n]: Support Accepted"));
                                setMessage(Translations.translateFormat("Xhaveacceptedyoursupportoffer[i18n]: {0} have accepted your support offer.", describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("SupportRejected[i18n]: Support Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredyoursupportoffer[i18n]: {0} have ignored your support offer.", describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedyoursupportoffer[i18n]: {0} have rejected your support offer.", describeNation(nationA, true)));
                                }
                            }

                            break;
                        case 11:
                            if (accept)
                            {
                                setTitle(Translations.translate("SupportAccepted[i18n]: Support Accepted"));
                                setMessage(Translations.translateFormat("Xhaveacceptedyoursupportrequest[i18n]: {0} have accepted your support request.", describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("SupportRejected[i18n]: Support Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredyoursupportrequest[i18n]: {0} have ignored your support request.", describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedyoursupportrequest[i18n]: {0} have rejected your support request.", describeNation(nationA, true)));
                                }
                            }

                            break;
                        case 12:
                        case 13:
                            if (accept)
                            {
                                setTitle(Translations.translate("TradeAccepted[i18n]: Trade Accepted"));
                                setMessage(Translations.translateFormat("Xhaveacceptedyourtradeproposal[i18n]: {0} have accepted your trade proposal.", describeNation(nationA, true)));
                            }
                            else
                            {
                                setTitle(Translations.translate("TradeRejected[i18n]: Trade Rejected"));

                                if (ignore)
                                {
                                    setMessage(Translations.translateFormat("Xhaveignoredyourtradeproposal[i18n]: {0} have ignored your trade proposal.", describeNation(nationA, true)));
                                }
                                else
                                {
                                    setMessage(Translations.translateFormat("Xhaverejectedyourtradeproposal[i18n]: {0} have rejected your trade proposal.", describeNation(nationA, true)));
                                }
                            }

                            break;
                        default:
                            if (!sent)
                            {
                                throw new UncheckedException("Topic not implemented: " + topic);
                            }

                            break;
                    }

                    // Sender first again; since the viewer is the sender, the map focuses on the
                    // recipient.
                    focusRelevantNation(useLoc, nationB, nationA);

                    // Diplomatic topics reuse the accept/refuse sounds and illustrations 4/5;
                    // support and trade use trade sounds and illustrations 7/8. Example: an
                    // accepted trade proposal (ordinal 12) plays tradeAcceptMusic and uses type 7,
                    // with badge at 300,54.
                    if (sent)
                    {
                        if (accept)
                        {
                            SceneGlobals.getActiveOverlay().play(SoundBank.diploAcceptMusic);
                        }
                        else
                        {
                            SceneGlobals.getActiveOverlay().play(SoundBank.diploRejectMusic);
                        }

                        details = buildNationEventInfo(accept ? 4 : 5, nationB, nationA);
                    }
                    else
                    {
                        if (accept)
                        {
                            SceneGlobals.getActiveOverlay().play(SoundBank.tradeAcceptMusic);
                        }
                        else
                        {
                            SceneGlobals.getActiveOverlay().play(SoundBank.tradeRejectMusic);
                        }

                        details = buildNationEventInfo(accept ? 7 : 8, nationB, nationA);
                    }
                }
                else
                {
                    // Viewer is the recipient or a third party. The current stance between sender
                    // and recipient is checked; when they are at war, the reply is shown as the
                    // end of that war.
                    if (nationB.armor.getRelation(nationA) == DiplomaticStance.AT_WAR)
                    {
                        setTitle(Translations.translate("WarEnded[i18n]: War Ended"));
                        setMessage(Translations.translateFormat("ThewarbetweenXandYhasended[i18n]: The war between {0} and {1} has ended.", describeNation(
                                nationB, false), describeNation(nationA, false)));

                        focusRelevantNation(useLoc, nationB, nationA);
                        SceneGlobals.getActiveOverlay().play(SoundBank.diploWarEndMusic);

                        // Type 3 is the war-ended illustration, with the sender's flag first.
                        details = buildNationEventInfo(3, nationB, nationA);
                    }
                    else
                    {
                        setTitle("ERROR: not implemented!");
                        setMessage("Event " + action + " is not implemented for " + topic);
                        details = null;
                    }
                }

                // Stays 0 unless the viewer took part in an accepted treaty; the existing rule
                // below assigns the per-party value.
                int happinessChange = 0;

                // Each party to an accepted treaty gets its own happiness change. The first party
                // reads getWeight, the second reads getDepth, and the nation returned by getRoom
                // reads getRank. A spectator, or any rejection, leaves happinessChange at 0, which keeps
                // the happiness row hidden.
                if (useLoc != null && accept)
                {
                    if (useLoc.equals(nationB))
                    {
                        happinessChange = proposeTreatyAction.findTreaty(state).terms().getWeight();
                    }
                    else if (useLoc.equals(nationA))
                    {
                        happinessChange = proposeTreatyAction.findTreaty(state).terms().getDepth();
                    }
                    else if (useLoc.equals(proposeTreatyAction.findTreaty(state).terms().getRoom()))
                    {
                        happinessChange = proposeTreatyAction.findTreaty(state).terms().getRank();
                    }
                }

                if (happinessChange != 0)
                {
                    messageBox.setVisibility(VisibilityState.VISIBLE);
                    icon.setValue(happinessChange);
                }

                // Resource transfers are shown only to a participating viewer of an accepted
                // treaty. The origin and target amounts are drawn with opposite signs, so one row
                // shows what the viewer gains and the other what it gives.
                if (useLoc != null && accept)
                {
                    LayoutInfo terms = proposeTreatyAction.findTreaty(state).terms();
                    // Sign for the origin amount: -1 when the viewer is the sender, +1 for any
                    // other viewer. Example: origin amount 50 and target amount 30 with the viewer
                    // as sender show -50 in the first row and +30 in the second; the recipient
                    // would see +50 and -30.
                    int offset = useLoc.equals(nationB) ? -1 : 1;

                    if (terms.getOriginIndex() != 0)
                    {
                        firstBonusBox.setVisibility(VisibilityState.VISIBLE);
                        firstBonus.setFunds(terms.getOrigin());
                        // A zero amount for either side leaves its row hidden, so one-sided deals
                        // show a single row.
                        firstBonus.setAmount(terms.getOriginIndex() * offset);
                    }

                    if (terms.getTargetIndex() != 0)
                    {
                        secondBonusBox.setVisibility(VisibilityState.VISIBLE);
                        secondBonus.setFunds(terms.getTarget());
                        // Multiplied by -offset so the target row always has the opposite sign to
                        // the origin row.
                        secondBonus.setAmount(terms.getTargetIndex() * -offset);
                    }
                }
            }
            else if (action instanceof RetreatAction)
            {
                // A nation leaving play. nationB is the perished nation and nationA its parent,
                // the eliminator; a null parent gives the plain "perished" wording.
                RetreatAction deleteNationAction = (RetreatAction) action;
                app.model3.Unit nationB = state.getActorById(deleteNationAction.target);
                // Read before any null check, so target must resolve to an existing nation.
                app.model3.Unit nationA = nationB.parent;

                setTitle(Translations.translate("NationPerished[i18n]: app.model3.Unit Perished"));

                if (nationA == null)
                {
                    setMessage(Translations.translateFormat("Xhaveperished[i18n]: {0} have perished.", describeNation(nationB, true)));
                }
                else
                {
                    setMessage(Translations.translateFormat("XhaveeliminatedYETC[i18n]: {0} have eliminated {1}.", describeNation(nationA, true), describeNation(nationB, false)));
                }

                // Viewer's happiness change from this elimination; 0 keeps the happiness row
                // hidden.
                int relationBonus = deleteNationAction.computeRelationBonus(state, useLoc);

                if (relationBonus != 0)
                {
                    messageBox.setVisibility(VisibilityState.VISIBLE);
                    icon.setValue(relationBonus);
                }

                // Only the eliminating nation sees the first row, filled with the funds type from
                // state.getSelection() and the amount returned by refreshOwner.
                if (nationA != null && nationA.equals(useLoc))
                {
                    firstBonusBox.setVisibility(VisibilityState.VISIBLE);
                    firstBonus.setFunds(state.getSelection());
                    firstBonus.setAmount(deleteNationAction.refreshOwner(state));
                }

                // Focuses the perished nation, not the eliminator.
                focusNation(nationB);

                SceneGlobals.getActiveOverlay().play(SoundBank.deathMusic);

                // Autoadvance on death

                if (getGame().getRules() == null || nationB.equals(getGame().getRules()))
                {
                    // Auto-advance is switched on when nobody is playing, or when the viewer
                    // itself perished, so the event bar can keep playing events without input.
                    ReportPanel eventBar = ((BattleScreen.EventHost) host).outer.eventBar;

                    // Requires both an event bar on the outer screen and the auto-advance option;
                    // the cast assumes the game service is a ManagerSetImpl.
                    if (eventBar != null && ((ManagerSetImpl) SceneGlobals.gameService).firstPart.isAutoAdvance())
                    {
                        eventBar.setAutoPlay(true);
                    }
                }

                // Type 9 is the elimination illustration, showing only the perished nation's flag.
                details = buildEventInfo(9, nationB, null, null, null);
            }
            else if (action instanceof HealBonus)
            {
                // Signed treasury change; zero counts as a gain, so a zero amount still shows the
                // "found money" wording in the first row.
                int income = ((HealBonus) action).getAmount();

                setTitle(Translations.translate("Treasury[i18n]: Treasury"));

                if (income >= 0)
                {
                    setMessage(Translations.translate("Youraccountanthasfoundalargechestwithmoney[i18n]: Your accountant has found a large chest with money."));
                }
                else
                {
                    setMessage(Translations.translate("Youraccountanthasdisappearedwithpartofyourtreasury[i18n]: Your accountant has disappeared with part of your treasury."));
                }

                // Gains go in the first row and losses in the second; the loss keeps its negative
                // sign, for example -200.
                if (income >= 0)
                {
                    firstBonusBox.setVisibility(VisibilityState.VISIBLE);
                    firstBonus.setFunds(state.getSelection());
                    firstBonus.setAmount(income);
                }
                else
                {
                    secondBonusBox.setVisibility(VisibilityState.VISIBLE);
                    secondBonus.setFunds(state.getSelection());
                    secondBonus.setAmount(income);
                }

                focusNation(useLoc);

                SceneGlobals.getActiveOverlay().play(income >= 0 ? SoundBank.eventCashIncMusic : SoundBank.eventCashDecMusic);
                // Illustrations 10 and 11 split treasury gain from loss, both with the viewer's
                // flag.
                details = buildEventInfo(income >= 0 ? 10 : 11, useLoc, null, null, null);
            }
            else if (action instanceof ProbabilisticBoost)
            {
                // Signed food change, handled like treasury: zero counts as a gain, gains use the
                // first row and losses the second, with the funds type from
                // state.findFlaggedMatter().
                int food = ((ProbabilisticBoost) action).getAmount();

                setTitle(Translations.translate("Provisions[i18n]: Provisions"));

                if (food >= 0)
                {
                    setMessage(Translations.translate("LargeHarvestETC[i18n]: Your have an extraordinarily large harvest."));
                }
                else
                {
                    setMessage(Translations.translate("RottenFoodETC[i18n]: A large amount of food has been found rotten."));
                }

                // Example: -40 food shows the rotten-food message, fills the second row with -40
                // and uses illustration 13, whose icon is shorter (height 54 from v 26).
                if (food >= 0)
                {
                    firstBonusBox.setVisibility(VisibilityState.VISIBLE);
                    firstBonus.setFunds(state.findFlaggedMatter());
                    firstBonus.setAmount(food);
                }
                else
                {
                    secondBonusBox.setVisibility(VisibilityState.VISIBLE);
                    secondBonus.setFunds(state.findFlaggedMatter());
                    secondBonus.setAmount(food);
                }

                focusNation(useLoc);

                SceneGlobals.getActiveOverlay().play(food >= 0 ? SoundBank.eventFoodIncMusic : SoundBank.eventFoodDecMusic);
                details = buildEventInfo(food >= 0 ? 12 : 13, useLoc, null, null, null);
            }
            else if (action instanceof RandomStrike)
            {
                // Neutral troops joining the viewer. The message names the piece through its
                // toString, and the map centers on the location carried by the action.
                RandomStrike advanceFollowerAction = (RandomStrike) action;

                setTitle(Translations.translate("Follow[i18n]: Follow"));
                setMessage(Translations.translateFormat("NeutralXhavedecidedtojoinedyournation[i18n]: Neutral {0} have decided to join your nation.",
                                                        state.getPieceById(advanceFollowerAction.originId).toString()));

                // Centers on the action's own location, not the piece's current position.
                centerOn(advanceFollowerAction.getLocation());

                SceneGlobals.getActiveOverlay().play(SoundBank.eventCreateMusic);

                details = null;
            }
            else if (action instanceof TargetEventAction)
            {
                // A new settlement founded by the viewer; its type text comes from the piece
                // definition localized for the default locale.
                TargetEventAction advanceTargetAction = (TargetEventAction) action;

                setTitle(Translations.translate("SettlementFounded[i18n]: Settlement Founded"));
                setMessage(Translations.translateFormat("ANewXHasBeenFoundedByYourCitizens[i18n]: A new {0} has been founded by your citizens.",
                                                        state.getPieceById(advanceTargetAction.destination).getDef().localize(SupportedLocale.getDefault())));

                // Centers on the target coordinate carried by the action.
                centerOn(advanceTargetAction.getTarget());

                SceneGlobals.getActiveOverlay().play(SoundBank.eventCreateMusic);

                details = null;
            }
            else if (action instanceof LoyaltyShift)
            {
                // Nation-wide happiness change; income and moraleAdjust both read getAmount, so
                // the wording, the counter and the sound always agree in sign.
                LoyaltyShift addMoraleAction = (LoyaltyShift) action;
                int income = addMoraleAction.getAmount();

                setTitle(Translations.translate("NationsHappiness[i18n]: app.model3.Unit's Happiness"));

                if (income >= 0)
                {
                    setMessage(Translations.translate("Yournationshappinesshasunexpectedlyincreased[i18n]: Your nation's happiness has unexpectedly increased."));
                }
                else
                {
                    setMessage(Translations.translate("Yournationshappinesshasunexpectedlydecreased[i18n]: Your nation's happiness has unexpectedly decreased."));
                }

                // Zero leaves the counter hidden even though the "increased" message is shown.
                int moraleAdjust = addMoraleAction.getAmount();

                if (moraleAdjust != 0)
                {
                    messageBox.setVisibility(VisibilityState.VISIBLE);
                    icon.setValue(moraleAdjust);
                }

                focusNation(useLoc);

                if (income >= 0)
                {
                    SceneGlobals.getActiveOverlay().play(SoundBank.eventMoraleIncMusic);
                }
                else
                {
                    SceneGlobals.getActiveOverlay().play(SoundBank.eventMoraleDecMusic);
                }

                // Illustrations 14 and 15 split the increase from the decrease.
                details = buildEventInfo(income >= 0 ? 14 : 15, useLoc, null, null, null);
            }
            else if (action instanceof RemoveUnit)
            {
                // Troops removed from the map; the message is built with describeTroops, so it
                // names the owner.
                RemoveUnit moveToOffmapAction = (RemoveUnit) action;
                Unit troops = state.getPieceById(moveToOffmapAction.unit);

                setTitle(Translations.translate("UnitVanished[i18n]: Vanished"));
                setMessage(Translations.translateFormat("XvanishedETC[i18n]: {0} have reached their distance limit and vanished.", describeTroops(troops)));

                // Centering comes before the removal effect is played, so the view is already on
                // the troops when it starts.
                centerOn(troops.posComp.getPosition());

                getGame().getMap().resolveEffect(troops, ActionMap.Action.REMOVE).play();

                // Type 16 shows the removal illustration without any flags.
                details = buildEventInfo(16, null, null, null, null);
            }
            else if (action instanceof RaidTarget)
            {
                // Troops or a settlement revolting. A null targetUnit means declared independence;
                // otherwise the rebels joined the nation it resolves to.
                RaidTarget revoltAction = (RaidTarget) action;
                Unit origin = state.getPieceById(revoltAction.unit);
                Index subject = revoltAction.targetUnit;
                // Resolved only when present, so the independence wording is chosen when no target
                // id is set.
                app.model3.Unit target = subject == null ? null : state.getActorById(subject);

                setTitle(Translations.translate("Revolt[i18n]: Revolt"));

                // Pieces with a civ part are treated as settlements and named by civ.toString();
                // others are treated as troops and named by describeTroops.
                if (origin.hasCiv)
                {
                    // The board's current year chooses between two wordings of the settlement
                    // texts: the first key at or past the year tested on the next line, the second
                    // before it.
                    int year = getGame().getWorld().getBoard().getDate().year;
                    boolean modern = year >= 1900;

                    if (target == null)
                    {
                        setMessage(Translations.translateFormat(modern ? "RevoltSettlementNeutralETC[i18n]: The peasants in {0} have revolted and declared independence." : "RevoltSettlementNeutralPopETC[i18n]: The population in {0} has revolted and declared independence.", origin.civ.toString()));
                    }
                    else
                    {
                        setMessage(Translations.translateFormat(modern ? "RevoltSettlementJoinOtherETC[i18n]: The peasants in {0} have revolted and joined {1}." : "RevoltSettlementJoinOtherPopETC[i18n]: The population in {0} has revolted and joined {1}.", origin.civ.toString(), describeNation(target, false)));
                    }
                }
                else
                {
                    if (target == null)
                    {
                        setMessage(Translations.translateFormat("RevoltMoveableNeutralETC[i18n]: {0} have revolted and declared independence.", describeTroops(origin)));
                    }
                    else
                    {
                        setMessage(Translations.translateFormat("RevoltMoveableJoinOtherETC[i18n]: {0} have revolted and joined {1}.", describeTroops(origin), describeNation(target, false)));
                    }
                }

                centerOn(origin.posComp.getPosition());

                SceneGlobals.getActiveOverlay().play(SoundBank.eventRevoltMusic);
                details = null;
            }
            else if (action instanceof AddProgress)
            {
                // Local happiness change in one settlement; the message names the piece through
                // civ.toString(), so the piece needs a civ part.
                AddProgress addMoraleAction = (AddProgress) action;
                Unit troops = state.getPieceById(addMoraleAction.unit);

                int income = addMoraleAction.getAmount();

                setTitle(Translations.translate("LocalHappiness[i18n]: Local Happiness"));

                if (income >= 0)
                {
                    setMessage(Translations.translateFormat("ThehappinessInXhasunexpectedlyincreased[i18n]: The happiness in {0} has unexpectedly increased.", troops.civ.toString()));
                }
                else
                {
                    setMessage(Translations.translateFormat("ThehappinessInXhasunexpectedlydecreased[i18n]: The happiness in {0} has unexpectedly decreased.", troops.civ.toString()));
                }

                int moraleAdjust = addMoraleAction.getAmount();

                if (moraleAdjust != 0)
                {
                    messageBox.setVisibility(VisibilityState.VISIBLE);
                    icon.setValue(moraleAdjust);
                }

                // Centers on the settlement rather than the viewer's nation; this branch shows no
                // illustration.
                centerOn(troops.posComp.getPosition());

                if (income >= 0)
                {
                    SceneGlobals.getActiveOverlay().play(SoundBank.eventMoraleIncMusic);
                }
                else
                {
                    SceneGlobals.getActiveOverlay().play(SoundBank.eventMoraleDecMusic);
                }

                details = null;
            }
            else if (action instanceof ResetUnitAction)
            {
                // Finished research. The project comes from the actor's target field, resolved
                // through unitRef, and is passed on to buildTechInfo so its icon appears.
                ResetUnitAction completeImprovementAction = (ResetUnitAction) action;
                Project target = state.getActorById(completeImprovementAction.unitRef).target;

                setTitle(Translations.translate("ResearchCompleted[i18n]: Research Completed"));
                setMessage(Translations.translateFormat("YouhaveinventedX[i18n]: You have invented {0}.", target.toString()));

                focusNation(useLoc);

                SceneGlobals.getActiveOverlay().play(SoundBank.eventResearchMusic);

                // Type 17 with the project as the fourth icon.
                details = buildTechInfo(target);
            }
            else if (action instanceof ByteAdjustEffect)
            {
                // Signed temperature change; zero counts as warming for the title, sound and
                // illustration.
                int adjust = ((ByteAdjustEffect) action).getAmount();

                setTitle(adjust >= 0
                         ? Translations.translate("GlobalWarming[i18n]: Global Warming")
                         : Translations.translate("GlobalCooling[i18n]: Global Cooling"));

                // SIGNED_DEGREE formats the whole number with its sign and degree suffix, so the
                // text shows the direction as well as the size.
                setMessage(Translations.translateFormat("TheglobaltemperaturehaschangedbyX[i18n]: The global temperature has changed by {0}.", SuffixFormatter.SIGNED_DEGREE.formatWhole(adjust)));

                focusNation(useLoc);

                SceneGlobals.getActiveOverlay().play(adjust >= 0 ? SoundBank.eventWarmerMusic : SoundBank.eventColderMusic);

                // Note the order: warming uses type 19 and cooling type 18.
                details = buildEventInfo(adjust >= 0 ? 19 : 18, null, null, null, null);
            }
            else if (action instanceof SpawnPathsEffect)
            {
                // Weather front appearing at one or more spawn coordinates; the map centers on the
                // most relevant one.
                SpawnPathsEffect addWeatherFrontEffect = (SpawnPathsEffect) action;

                setTitle(Translations.translate("WeatherFront[i18n]: Weather Front"));
                setMessage(Translations.translate("WeatherFrontETC[i18n]: A new massive weather front has emerged."));

                Coordinate target = null;

                // A spectator sees the first spawn point in the list.
                if (useLoc == null)
                {
                    target = addWeatherFrontEffect.targets.get(0);
                }
                else
                {
                    // The viewer's knowledge grid; a spawn counts when its tile is known to the
                    // viewer or owned by it.
                    CellGrid overmap = useLoc.status;

                    // The last spawn point that the player can see or owns wins
                    for (int i = 0; i < addWeatherFrontEffect.getTargetCount(); i++)
                    {
                        Coordinate spawn = addWeatherFrontEffect.targets.get(i);

                        if (overmap.isKnownAt(spawn) || useLoc.equals(state.getBoard().tileAt(spawn).owner))
                        {
                            target = spawn;
                        }
                    }

                    // With no known or owned spawn point, the viewer also falls back to the first
                    // one.
                    if (target == null)
                    {
                        target = addWeatherFrontEffect.targets.get(0);
                    }
                }

                centerOn(target);

                SceneGlobals.getActiveOverlay().play(SoundBank.eventStormMusic);
                details = null;
            }
            else if (action instanceof AdjustPoints)
            {
                // Drought lasting a number of turns; the value is read with getPoints and shown as
                // the turn count in the message.
                AdjustPoints florishAction = (AdjustPoints) action;
                int food = florishAction.getPoints();

                setTitle(Translations.translate("Drought[i18n]: Drought"));
                // Example: 3 points read "A drought is in effect lasting for 3 turns."
                setMessage(Translations.translateFormat("AdroughtisineffectlastingforXturns[i18n]: A drought is in effect lasting for {0} turns.", food));

                focusNation(useLoc);

                SceneGlobals.getActiveOverlay().play(SoundBank.eventDroughtMusic);
                details = buildEventInfo(20, null, null, null, null);
            }
            else if (action instanceof NodePair)
            {
                // Flag change in a capture-the-flag game. first is the previous holder (nationB)
                // and second the new holder (nationA); either may be null.
                NodePair takeFlagAction = (NodePair) action;
                app.model3.Unit nationB = takeFlagAction.getFirst(state);
                app.model3.Unit nationA = takeFlagAction.getSecond(state);

                // No new holder means the flag was lost; no previous holder means it was taken
                // from the field; with both present it was taken from the previous holder.
                if (nationA == null)
                {
                    setTitle(Translations.translate("FlagLost[i18n]: Flag Lost"));
                    setMessage(Translations.translateFormat("Xhavelosttheflag[i18n]: {0} have lost the flag.", describeNation(nationB, true)));
                }
                else if (nationB == null)
                {
                    setTitle(Translations.translate("FlagTaken[i18n]: Flag Taken"));
                    setMessage(Translations.translateFormat("Xhavetakentheflag[i18n]: {0} have taken the flag.", describeNation(nationA, true)));
                }
                else
                {
                    setTitle(Translations.translate("FlagTaken[i18n]: Flag Taken"));
                    setMessage(Translations.translateFormat("XhavetakentheflagFromY[i18n]: {0} have taken the flag from {1}.", describeNation(nationA, true), describeNation(nationB, false)));
                }

                // Centers on the flag tile; the cast assumes the state's observer is a
                // CaptureTheFlagGoal when this action occurs.
                centerOn(((CaptureTheFlagGoal) state.getObserver()).getTile());

                // The success sound plays whenever a nation now holds the flag, whether or not it
                // is the viewer.
                if (nationA != null)
                {
                    SceneGlobals.getActiveOverlay().play(SoundBank.eventGoalSuccessMusic);
                }
                else
                {
                    SceneGlobals.getActiveOverlay().play(SoundBank.eventGoalFailureMusic);
                }

                // Type 21 shows the flag illustration without nation flags.
                details = buildEventInfo(21, null, null, null, null);
            }
            else
            {
                setTitle("ERROR: not implemented!");
                setMessage("Event " + action + " is not implemented!");

                details = null;
            }
        }
        else
        {
            details = null;
        }

        // Display time is 2700 divided by the event speed setting. Example: speed 1.5 gives 1800
        // and speed 2 gives 1350; a speed of 0 makes the float division infinite, and the cast
        // yields Long.MAX_VALUE.
        long delay = (long) (2700f / ((ManagerSetImpl) SceneGlobals.gameService).firstPart.getEventSpeed());

        // details may be null, in which case showItem gets no illustration layout.
        showItem(details, adaptive, delay);
    }

    /**
     * Maps an illustration type to an icon rectangle, offsets and an optional badge, then adds up
     * to four images: flags for origin, target and target2, and the project icon for goal. Null
     * arguments leave their slot null. Type 0 and unknown types throw before any layout field is
     * written.
     */
    public final MenuScreen.ItemLayout buildEventInfo(int type, app.model3.Unit origin, app.model3.Unit target, app.model3.Unit target2, Project goal)
    {
        // Type 0 is rejected before the table below is consulted.
        if (type == 0)
        {
            throw null;
        }

        // Icon and badge placement per event type
        int iconX;
        // Defaults used by most types: source row 0, height 80, no offsets and no badge; each case
        // overrides only what differs.
        int iconY = 0;
        int iconWidth;
        int iconHeight = 80;
        int iconOffsetX = 0;
        int iconOffsetY = 0;
        boolean showBadge = false;
        int badgeX = 0;
        int badgeY = 0;
        int badgeHeight = 0;
        int badgeWidth = 0;
        int badgeOffsetX = 0;
        int badgeOffsetY = 0;

        // Each case fixes the icon's horizontal source position and width. Example: type 2 gives u
        // 76, width 67, height 80 and no offset.
        switch (type)
        {
            case 1:
                iconX = 0;
                iconWidth = 75;
                iconOffsetX = 3;
                break;
            case 2:
                iconX = 76;
                iconWidth = 67;
                break;
            case 3:
                iconX = 144;
                iconWidth = 80;
                iconOffsetY = 8;
                break;
            // Accept (4) and refuse (5) share one icon and a 26 by 30 badge at u 300; the badge's
            // v is 0 for type 4 and 27 for type 5.
            case 4:
            case 5:
                iconX = 225;
                iconWidth = 74;
                showBadge = true;
                badgeX = 300;
                badgeY = type == 4 ? 0 : 27;
                badgeHeight = 30;
                badgeWidth = 26;
                badgeOffsetX = 20;
                badgeOffsetY = 48;
                break;
            case 6:
                iconX = 331;
                iconWidth = 76;
                break;
            // Trade accept (7) and refuse (8) share an icon lifted by 7; the badge comes from
            // 300,54 for type 7 and from 490,0 for type 8.
            case 7:
            case 8:
                iconX = 408;
                iconWidth = 81;
                iconOffsetY = -7;
                showBadge = true;
                badgeX = type == 7 ? 300 : 490;
                badgeY = type == 7 ? 54 : 0;
                badgeHeight = 30;
                badgeWidth = 26;
                badgeOffsetX = 26;
                badgeOffsetY = 55;
                break;
            case 9:
                iconX = 521;
                iconWidth = 70;
                break;
            case 10:
                iconX = 597;
                iconWidth = 76;
                break;
            case 11:
                iconX = 669;
                iconWidth = 79;
                break;
            case 12:
                iconX = 749;
                iconWidth = 78;
                break;
            // Type 13 is the only one with a non-zero icon v and a reduced height: 54 rows from v
            // 26.
            case 13:
                iconX = 828;
                iconY = 26;
                iconWidth = 76;
                iconHeight = 54;
                break;
            case 14:
                iconX = 905;
                iconWidth = 79;
                break;
            case 15:
                iconX = 985;
                iconWidth = 79;
                break;
            case 16:
                iconX = 1065;
                iconWidth = 79;
                break;
            case 17:
                iconX = 1145;
                iconWidth = 81;
                iconOffsetX = -2;
                iconOffsetY = 3;
                break;
            case 18:
                iconX = 1308;
                iconWidth = 80;
                break;
            case 19:
                iconX = 1227;
                iconWidth = 80;
                break;
            case 20:
                iconX = 1389;
                iconWidth = 80;
                break;
            case 21:
                iconX = 1470;
                iconWidth = 63;
                iconOffsetX = 4;
                break;
            default:
                throw new UncheckedException("Icon not implemented: ".concat(EventIcons.nameOf(type)));
        }

        // Each image is looked up only when its argument is non-null, so missing participants
        // leave empty icon slots instead of failing.
        PictImage originFlag = origin != null ? getGame().getMap().getNationInfo(origin.definition).primary : null;
        PictImage targetFlag = target != null ? getGame().getMap().getNationInfo(target.definition).primary : null;
        PictImage target2Flag = target2 != null ? getGame().getMap().getNationInfo(target2.definition).primary : null;
        PictImage goalIcon = goal != null ? getGame().getMap().getInventInfo(goal).handle : null;

        // Writes into the shared defaultItem instead of a new object. Each field set below is
        // assigned on every call, so values from an earlier event are overwritten, but a caller
        // holding the previous result sees the new values.
        MenuScreen.ItemLayout layout = defaultItem;
        layout.u = iconX;
        layout.v = iconY;
        layout.width = iconWidth;
        layout.height = iconHeight;
        layout.offsetX = iconOffsetX;
        layout.offsetY = iconOffsetY;
        layout.hasBadge = showBadge;
        layout.badgeU = badgeX;
        layout.badgeV = badgeY;
        layout.badgeHeight = badgeHeight;
        layout.badgeWidth = badgeWidth;
        layout.badgeOffsetX = badgeOffsetX;
        layout.badgeOffsetY = badgeOffsetY;
        layout.iconA = originFlag;
        layout.iconB = targetFlag;
        layout.iconC = target2Flag;
        layout.iconD = goalIcon;
        return layout;
    }

    /**
     * Research illustration: type 17 with only the project icon filled in.
     */
    public final MenuScreen.ItemLayout buildTechInfo(Project target)
    {
        return buildEventInfo(17, null, null, null, target);
    }

    /**
     * Two-nation shortcut: target fills the first flag slot and target2 the second, with no third
     * flag and no project icon.
     */
    public final MenuScreen.ItemLayout buildNationEventInfo(int type, app.model3.Unit target, app.model3.Unit target2)
    {
        return buildEventInfo(type, target, target2, null, null);
    }

    /**
     * Casts the screen's host to AiHost; every call made through getGame() in this class depends
     * on that cast succeeding.
     */
    public final AiHost getGame()
    {
        return (AiHost) getHost();
    }
}
