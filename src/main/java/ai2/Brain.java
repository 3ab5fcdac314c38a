/*
 * Runs one complete turn for the AI player returned by ctx.getSettings(), as a single long pass
 * through takeTurn. It first updates the Roster's opinion samples of other players. The inputs are
 * current relations, trespassing units, queued commands and last turn's messages. It then scores
 * every player's potency with computeBudget and derives a war ratio and a commitment limit from
 * those scores. The turn's budget is split into military, progress and relation CashLedger quotas,
 * and the later decisions draw on them: market trades, answers to offers and requests, proposals,
 * research, taxes, buildings, equipment, training, disbanding and new units. Each decision is
 * staged on the Input2 listener with apply() called straight after, and the turn ends by topping
 * up and running the Roster's plans and passing the military ledger to TacticalPlanner.
 */
package ai2;

import app.noise.LcgRandom;

import app.game.Ranking;

import app.diplomacy.Input2;

import app.ai.AiParameters;

import app.config.Tile;
import app.config.TileMap;
import app.config.CalendarDate;

import game.action.SwapEffect;
import game.action.WarEvent;

import app.ai.action.RetreatAction;
import app.ai.action.DiplomaticTopicEffect;
import app.ai.action.CheckRetreatAction;
import app.ai.action.StanceChangeEffect;

import app.ids.Index;

import app.log2.Log2;
import app.log2.Logger;

import app.model3.RouteSet;
import app.model3.DamageBreakdown;
import app.model3.DefenseBreakdown;
import app.model3.DiplomaticStance;
import app.model3.Income;
import app.model3.CharFrame;
import app.model3.Pair;
import app.model3.Team;
import app.model3.Project;
import app.model3.Unit;
import app.model3.ZoomLevel;

import app.save.World;

import app.store2.IdMap;
import app.store2.IntMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;

import app.usage.Subject;
import app.usage.UsageStats;

import brain.BrainUtility;

import ai.plan.ExpandStep;
import ai.plan.HarvestStep;
import ai.plan.Plan;
import ai.plan.PlanCapture;
import ai.plan.PlanCombat;
import ai.plan.RogueStep;

import protocol.Rule;

import game.ai.AiDifficulty;

import roster.Roster;

import grid.Coordinate;

import app.eval.TacticalPlanner;

import app.math.MathUtil;

import sample.Sample;

import climate.Species;

import app.city.ConstantNames;

import unit.UnitType;

import game.data.Estate;

import java.util.Comparator;

/**
 * Holds only static members: takeTurn drives the turn, computeBudget scores a player's potency,
 * and byPriority orders units for upgrades.
 */
public final class Brain {
  /**
   * Raw comparator that casts both arguments to unit.Unit. Units whose civ happiness is below 50
   * sort before those at 50 or more. Within each group higher happiness comes first, and ties fall
   * back to ascending id. Example: happiness 30, 45, 70, 55 sorts to 45, 30, 70, 55.
   */
  public static final Comparator byPriority = new Comparator() {
    @Override
    public final int compare(Object o1, Object o2) {
      // The positive result, meaning o1 sorts after o2.
      final int i = 1;
      unit.Unit a;
      unit.Unit b;
      a = (unit.Unit) o1;
      b = (unit.Unit) o2;
      {
        byte u;
        byte v;

        {
          u = a.civ.happiness;
          v = b.civ.happiness;

          // Both below 50: a lower u returns 1, so the happier unit comes first, and equal values
          // compare ids.
          if (u < 50 && v < 50) {
            return u <= v ? (u < v ? i : a.id.compareTo(b.id)) : -i;
          } else {
            // If only one side is below 50, that side wins. If both are at 50 or more, the same
            // descending rule as above applies.
            return u >= 50
                ? (v < 50 ? i : (u <= v ? (u < v ? i : a.id.compareTo(b.id)) : -i))
                : -i;
          }
        }
      }
    }
  };

  /**
   * Returns a potency score of at least 1 for player u. Its own adjacent, ally and friend counts,
   * and those summed over its ALLIANCE partners, are each scaled against a board-wide limit. The
   * score argument is scaled against 100. Genes 38 to 44 weight the seven terms in that order, and
   * each term after the first is folded into t by ConstantNames.scaleInt.
   */
  public static int computeBudget(GameContext ctx, Unit u, int score) {
    World w = ctx.getWorld();
    int adjacent = u.countAdjacent(w);
    // Each limit is a board count plus one, so the divisor stays positive even when the board
    // count is zero.
    int adjacentLimit = w.board.countLandTiles() + 1;
    int allies = u.countAllies(w);
    int allyLimit = w.board.countPins(w) + 1;
    int friends = u.countFriends(w);
    int friendLimit = w.board.sumCapacity(w) + 1;
    int allyAdjacent = 0;
    int allyAllies = 0;
    int allyFriends = 0;
    // Every player, u included, is visited, but u itself is skipped. Only an ALLIANCE relation
    // adds that player's counts; other stances, PROTECTORATE among them, add nothing.
    for (int i = 0; i < w.playerCount(); i++) {
      Unit x = w.player(i);

      if (u != x && u.armor.getRelation(x) == DiplomaticStance.ALLIANCE) {
        allyAdjacent = x.countAdjacent(w) + allyAdjacent;
        allyAllies = x.countAllies(w) + allyAllies;
        allyFriends = x.countFriends(w) + allyFriends;
      }
    }
    // The shared gene table of the rules; indices 38 to 44 are read here.
    int[] c = ctx.rules.genes.genes;
    // First term, with integer division. Example: gene 500, 3 adjacent, limit 10 gives 150.
    int t = c[38] * adjacent / adjacentLimit;
    t = ConstantNames.scaleInt(c[39], allyAdjacent, adjacentLimit, t);
    t = ConstantNames.scaleInt(c[40], allies, allyLimit, t);
    t = ConstantNames.scaleInt(c[41], allyAllies, allyLimit, t);
    t = ConstantNames.scaleInt(c[42], friends, friendLimit, t);
    t = ConstantNames.scaleInt(c[43], allyFriends, friendLimit, t);
    t = ConstantNames.scaleInt(c[44], score, 100, t);
    // Clamped to at least 1 because takeTurn divides by the returned value when it is used as
    // ownPotency.
    return t >= 1 ? t : 1;
  }

  /**
   * Called once per AI turn. The step order matters: opinions are updated before potency is
   * measured, potency before quotas are set, and quotas before anything is spent. Several steps
   * read moments stored on samples to space out repeated actions across turns.
   */
  public static void takeTurn(GameContext ctx) {
    Input2 loader = ctx.room.listener;
    World w = ctx.getWorld();
    Unit s = ctx.getSettings();
    int myIndex = w.indexOfActor(s);
    int playerCount = w.playerCount();
    TileMap board = w.getBoard();
    int width = board.getWidth();
    int height = board.getHeight();
    CalendarDate calendar = board.getClimate();
    // The number of quarters when the calendar shows them, otherwise 1. Multiplied by
    // turnsPerSeason, it gives the span of turns used as the reserve for flagged subjects.
    int seasons = calendar.isShowingQuarter() ? CalendarDate.Quarter.getAll().length : 1;
    AiDifficulty difficulty = ctx.getClock();
    AiParameters params = ctx.getRules();
    Roster econ = ctx.getEconomy();
    // Two or more special actors disable the 1-in-4 random acceptance of submit offers from
    // senders that have a protector.
    boolean hardship = w.countSpecialActors() >= 2;
    Subject mainSubject = w.mainSubject();
    int mcpCount = w.getBoard().countSettlements(w);
    int baseApproval = board.getZones().minHappiness;
    // Most diplomatic actions below require the approval expected after the action to exceed this
    // value. Example: a zone minimum of 95 gives 105, which is clamped to 100.
    int approvalCap = baseApproval + 10;
    if (approvalCap > 100) {
      approvalCap = 100;
    }
    // Income breakdown of the main subject. attackBonus plus extraAttacks is the cost figure that
    // the war treasury check scales.
    DamageBreakdown damage = DamageBreakdown.create(w, s);
    int totalCost = damage.attackBonus + damage.extraAttacks;
    // Maps every subject, the main one included, to its Income so that building and equipment
    // scoring can look up the subject an item produces. The capacity adds one for the main
    // subject.
    IdMap incomeBySubject = new IdMap<>(w.subjectCount() + 1);
    incomeBySubject.put(w.mainSubject(), damage);
    // Parallel to w.subject(i); read again for the asset forecast and to find the food breakdown.
    Income[] incomes = new Income[w.subjectCount()];
    for (int i = 0; i < w.subjectCount(); i++) {
      Subject subject = w.subject(i);
      incomeBySubject.put(subject, incomes[i] = Income.create(w, s, subject));
    }
    UsageStats prices = board.getResources();
    // Our flagged units, reused for distance ranking, upgrades, equipment, training and repairs.
    ObjectList ownUnits = BrainUtility.collectFlagged(ctx);
    // Plans are refreshed before any message handling so they see this turn's state.
    for (int i = 0; i < econ.planCount(); i++) {
      econ.plan(i).refresh(ctx);
    }
    // discarded messages leave the list, so the index only advances past kept ones
    int index = 0;
    // Messages older than two turns before the current one are handed to the loader as the sink
    // and applied; the rest stay for the loops below, which read messages from the previous turn.
    // Example: on turn 10, messages from turns 7 and earlier go, and 8 and 9 stay.
    while (index < s.messages().count()) {
      Pair message = s.messages().get(index);
      if (message.turn() < w.clock().turn() - 2L) {
        loader.setSink(message);
        loader.apply();
        continue;
      }
      index++;
    }

    // opinion drift from the current relations
    ObjectSet alliedEnemies = new ObjectSet<>(playerCount - 1);
    // Living players other than us get opinion drift. alliedEnemies collects those at war with one
    // of our allies or protectorates and is later used for warnings and to block alliance
    // proposals.
    for (int i = 0; i < playerCount; i++) {
      Unit other = w.player(i);
      if (other.isAlive() && !other.equals(s)) {
        Sample sample = econ.sampleFor(other);
        // On SAVAGE, each rival not controlled by an AI game has a 1-in-10 chance per turn of
        // losing 2 opinion.
        if (difficulty == AiDifficulty.SAVAGE && !AiDifficulty.isAiGame(other.controller())) {
          LcgRandom random = econ.random();
          if (random.nextInt(10) == 0) {
            sample.setWeight(sample.getWeight() - 2);
          }
        }
        Team team = other.team();
        // Teammates are pinned to Integer.MAX_VALUE and skip both the stance drift and the
        // allied-enemy check.
        if (team != null && team.equals(s.team())) {
          sample.setWeight(Integer.MAX_VALUE);
        } else {
          DiplomaticStance stance = s.armor.getRelation(other);
          // Each of the seven stance ordinals adds its own drift parameter. Ordinal 5 also
          // records, only if none exists yet, the current turn, the other player's rank and our
          // strength. The end-war scoring later compares against these values.
          switch (stance.ordinal()) {
            case 0:
              sample.setWeight(sample.getWeight() + params.opinionDriftStance0());
              break;
            case 1:
              sample.setWeight(sample.getWeight() + params.opinionDriftStance1());
              break;
            case 2:
              sample.setWeight(sample.getWeight() + params.opinionDriftStance2());
              break;
            case 3:
              sample.setWeight(sample.getWeight() + params.opinionDriftStance3());
              break;
            case 4:
              sample.setWeight(sample.getWeight() + params.opinionDriftStance4());
              break;
            case 5:
              sample.setWeight(sample.getWeight() + params.opinionDriftStance5());
              if (!sample.hasDeadlineMoment()) {
                sample.setDeadlineMoment(w.clock().turn());
                sample.setStartIndex(sample.getRank());
                sample.setEndIndex(econ.strength());
              }
              break;
            case 6:
              sample.setWeight(sample.getWeight() + params.opinionDriftStance6());
              break;
            default:
              Log2.error("Relation not implemented: " + stance);
              break;
          }
          // One penalty is added for every third party that `other` is fighting and that is our
          // ally or protectorate, so two such allies add it twice. The set still holds `other`
          // only once.
          for (int j = 0; j < playerCount; j++) {
            Unit third = w.player(j);

            if (other != third && s != third) {
              DiplomaticStance rel = other.armor.getRelation(third);
              if (rel == DiplomaticStance.AT_WAR
                  && (s.armor.getRelation(third) == DiplomaticStance.ALLIANCE
                      || s.armor.getRelation(third) == DiplomaticStance.PROTECTORATE)) {
                alliedEnemies.add(other);
                sample.setWeight(sample.getWeight() + params.allyEnemyOpinion());
              }
            }
          }
        }
      }
    }

    // foreign units standing on our tiles
    ObjectSet intruders = new ObjectSet<>(playerCount * 2);
    // Scans units that have movement and an owner and stand on one of our tiles. The owner must be
    // neither us nor our ally or protector. Each owner is penalised once per turn, however many of
    // its units intrude, because of the contains check.
    for (int i = w.unitCount() - 1; i >= 0; i--) {
      unit.Unit visitor = w.unit(i);
      if (visitor.hasMov && visitor.hasOwn) {
        Unit owner = visitor.own.city;
        if (s != owner && owner != null && visitor.posComp.hasTile()
            && visitor.posComp.getTile().getOwner() == s) {
          DiplomaticStance rel = s.armor.getRelation(owner);
          if (rel != DiplomaticStance.ALLIANCE && rel != DiplomaticStance.PROTECTOR
              && !intruders.contains(owner)) {
            intruders.add(owner);
            Sample sample = econ.sampleFor(owner);
            sample.setWeight(sample.getWeight() + params.trespassOpinion());
          }
        }
      }
    }
    // Commands already queued on the loader also shift opinion. A swap where we are the second
    // party changes opinion of the first party. A WarEvent where we are sideB changes opinion of
    // sideA and overwrites that sample's war record unconditionally.
    for (int i = 0; i < loader.size(); i++) {
      Rule command = loader.getItemAt(i);
      if (command instanceof SwapEffect) {
        SwapEffect swap = (SwapEffect) command;
        if (s.equals(w.getActorById(swap.second))) {
          Sample sample = econ.sampleFor(w.getActorById(swap.first));
          sample.setWeight(sample.getWeight() + params.swapOpinion());
        }
      } else if (command instanceof WarEvent) {
        WarEvent war = (WarEvent) command;
        if (s.equals(w.getActorById(war.sideB))) {
          Sample sample = econ.sampleFor(w.getActorById(war.sideA));
          sample.setWeight(sample.getWeight() + params.warEventOpinion());
          sample.setDeadlineMoment(w.clock().turn());
          sample.setStartIndex(sample.getRank());
          sample.setEndIndex(econ.strength());
        }
      }
    }

    // messages received last turn
    for (int i = 0; i < s.messages().count(); i++) {
      Pair message = s.messages().get(i);
      // Only messages stamped with the previous turn and addressed to us are read.
      if (message.turn() == w.clock().turn() - 1L && message.recipient().equals(s)) {
        if (message instanceof Pair.LocalEvent) {
          String text = ((Pair.LocalEvent) message).text();
          // Local events are matched by exact text against three fixed messages, worth +1, -10 and
          // -20 opinion; any other text is logged as unprocessable.
          if ("MessageAIPeacefulCoexistence[i18n]: I believe we share common values and we are looking forward for peaceful coexistence with your great nation."
              .equals(text)) {
            Sample sample = econ.sampleFor(message.sender());
            sample.setWeight(sample.getWeight() + 1);
          } else if ("MessageAITerritoryConcerns[i18n]: Please be advised to stay out of our territory or else retaliations will follow."
              .equals(text)) {
            Sample sample = econ.sampleFor(message.sender());
            sample.setWeight(sample.getWeight() - 10);
          } else if ("MessageAIAtWarWithFriends[i18n]: You are at war with one of our friends. Please cease all offensive actions or retaliations will follow."
              .equals(text)) {
            Sample sample = econ.sampleFor(message.sender());
            sample.setWeight(sample.getWeight() - 20);
          } else {
            Log2.getLogger().errorValue(text, "Cannot process message to AI: \"{0}\".");
          }
        } else {
          // Every non-local message is treated as a RemoteEvent.
          Pair.RemoteEvent event = (Pair.RemoteEvent) message;
          Pair.RemoteEvent.RemoteEventKind kind = event.kind();
          // Responses to our requests adjust opinion of the sender by an accepted or rejected
          // parameter chosen by topic ordinal. Ordinals 4 to 9 share the cease-fire pair.
          if (event.status() != Pair.RemoteEvent.Step.REQUEST) {
            Sample sample = econ.sampleFor(event.sender());
            int value = sample.getWeight();
            boolean accepted = event.status() == Pair.RemoteEvent.Step.RESPONSE_ACCEPTED;
            switch (kind.ordinal()) {
              case 0:
                value += accepted ? params.allianceAccepted() : params.allianceRejected();
                break;
              case 1:
                value += accepted ? params.peaceAccepted() : params.peaceRejected();
                break;
              case 2:
                value += accepted ? params.submitOfferAccepted() : params.submitOfferRejected();
                break;
              case 3:
                value += accepted ? params.submitDemandAccepted() : params.submitDemandRejected();
                break;
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
                value += accepted ? params.ceaseFireAccepted() : params.ceaseFireRejected();
                break;
              case 10:
                value += accepted ? params.supportOfferAccepted() : params.supportOfferRejected();
                break;
              case 11:
                value += accepted ? params.supportQueryAccepted() : params.supportQueryRejected();
                break;
              case 12:
                // Ordinals 12 and 13 both use genes 27 and 28 divided by 50 with integer division.
                // Example: a gene of 275 adds 5.
                value += accepted ? params.genes.genes[27] / 50 : params.genes.genes[28] / 50;
                break;
              case 13:
                value += accepted ? params.genes.genes[27] / 50 : params.genes.genes[28] / 50;
                break;
              case 14:
                value += accepted ? params.joinWarAccepted() : params.joinWarRejected();
                break;
              default:
                Log2.error("Cannot handle topic: " + kind);
                break;
            }
            sample.setWeight(value);
          } else {
            // Requests only move opinion for ordinals 2, 3, 10, 12 and 13; the listed ordinals
            // leave it unchanged.
            switch (kind.ordinal()) {
              case 0:
              case 1:
              case 4:
              case 5:
              case 6:
              case 7:
              case 8:
              case 9:
              case 11:
              case 14:
                break;
              case 2:
                {
                  Sample sample = econ.sampleFor(event.sender());
                  sample.setWeight(sample.getWeight() + params.submitOfferRequestOpinion());
                  break;
                }
              case 3:
                {
                  Sample sample = econ.sampleFor(event.sender());
                  sample.setWeight(sample.getWeight() + params.submitDemandRequestOpinion());
                  break;
                }
              case 10:
                {
                  // Only the first support offer of last turn counts. An earlier REQUEST of kind
                  // SUPPORT_OFFER from last turn to us, found at a lower index, suppresses this
                  // one.
                  boolean offered = false;
                  for (int j = 0; j < i; j++) {
                    Pair earlier = s.messages().get(j);
                    if (earlier.turn() == w.clock().turn() - 1L && earlier.recipient().equals(s)
                        && earlier instanceof Pair.RemoteEvent) {
                      Pair.RemoteEvent earlierEvent = (Pair.RemoteEvent) earlier;
                      Pair.RemoteEvent.RemoteEventKind earlierKind = earlierEvent.kind();
                      Pair.RemoteEvent.Step earlierStatus = earlierEvent.status();
                      if (earlierStatus == Pair.RemoteEvent.Step.REQUEST
                          && earlierKind == Pair.RemoteEvent.RemoteEventKind.SUPPORT_OFFER) {
                        offered = true;
                      }
                    }
                  }
                  if (!offered) {
                    Sample sample = econ.sampleFor(event.sender());
                    // Opinion rises by the gift as a percentage of the origin subject's total
                    // income, with production floored at 1 and the percentage capped at 100.
                    // Example: origin index 30 against production 60 gives 3000/60 = 50, so half
                    // of supportOfferOpinion is added.
                    int produced = Income.create(w, s, event.terms().getOrigin()).getTotal();
                    int given = event.terms().getOriginIndex() * 100;
                    if (produced <= 0) {
                      produced = 1;
                    }
                    // With production at least 1, this division cannot divide by zero.
                    int percent = given / produced;
                    int capped = percent > 100 ? 100 : percent;
                    sample.setWeight(params.supportOfferOpinion() * capped / 100 + sample.getWeight());
                  }
                  break;
                }
              case 12:
                {
                  Sample sample = econ.sampleFor(event.sender());
                  Subject wanted = event.terms().getTarget();
                  int amount = event.terms().getTargetIndex();
                  // Offered price per unit, times 10, compared with the market weight. Example: 50
                  // paid for 10 units gives 50; against a market of 120, 100 is below 120, so the
                  // cheap opinion applies.
                  int price = event.terms().getOriginIndex() * 10 / amount;
                  int market = prices.getWeight(wanted, false);
                  // Below half the market counts as cheap and above twice the market as expensive;
                  // anything in between leaves opinion unchanged.
                  if (price * 2 < market) {
                    sample.setWeight(sample.getWeight() + params.tradeCallCheapOpinion());
                    break;
                  }
                  if (price > market * 2) {
                    sample.setWeight(sample.getWeight() + params.tradeCallExpensiveOpinion());
                  }
                  break;
                }
              case 13:
                {
                  Sample sample = econ.sampleFor(event.sender());
                  // The mirror of the previous case for a sale to us: the origin is the goods, the
                  // target index is the payment, and the market weight is read with the flag set
                  // to true.
                  Subject offered2 = event.terms().getOrigin();
                  int amount = event.terms().getOriginIndex();
                  int price = event.terms().getTargetIndex() * 10 / amount;
                  int market = prices.getWeight(offered2, true);
                  if (price * 2 < market) {
                    sample.setWeight(sample.getWeight() + params.tradeSellCheapOpinion());
                    break;
                  }
                  if (price > market * 2) {
                    sample.setWeight(sample.getWeight() + params.tradeSellExpensiveOpinion());
                  }
                  break;
                }
              default:
                Log2.error("Cannot handle topic: " + kind);
                break;
            }
          }
        }
      }
    }
    // The state is initialised and both resets run before any getAbsDifference, getSum or
    // getDifference lookup further down.
    ctx.initState();
    ctx.getState().resetFirst(ctx);
    ctx.getState().resetSecond(ctx);

    // travel cost from our units to each player's settlements, then rank players by it
    int[] distances = new int[playerCount];
    // Our own entry gets MIN_VALUE so that we rank first. Dead players keep MAX_VALUE, so they
    // rank last.
    int[] ranks = new int[playerCount];
    for (int i = 0; i < playerCount; i++) {
      Unit other = w.player(i);
      if (s == other) {
        distances[i] = Integer.MIN_VALUE;
      } else if (!other.isAlive()) {
        distances[i] = Integer.MAX_VALUE;
      } else {
        // A living player with no reachable settlement also stays at MAX_VALUE.
        distances[i] = Integer.MAX_VALUE;
        for (int j = 0; j < ownUnits.size(); j++) {
          unit.Unit mine = (unit.Unit) ownUnits.get(j);
          Coordinate from = mine.posComp.getPosition();
          if (from != null) {
            int myRegion = board.elevationOf(mine);
            for (int k = w.unitCount() - 1; k >= 0; k--) {
              unit.Unit theirs = w.unit(k);
              // Only their units with a civ component count as targets, and the minimum is taken
              // over every pairing with our flagged units that have a position.
              if (theirs.hasCiv && theirs.own.city == other) {
                Coordinate to = theirs.posComp.getPosition();
                int theirRegion = board.elevationOf(theirs);
                int steps = from.distanceTo(to);
                int cost = params.distanceCost() * steps;
                // A different elevation region adds a per-step surcharge and a flat cost. Example:
                // 5 steps, distanceCost 2, cross-region 3, flat 40 gives 10 + 15 + 40 = 65.
                if (myRegion != theirRegion) {
                  cost = params.crossRegionDistanceCost() * steps + params.crossRegionCost() + cost;
                }
                if (cost < distances[i]) {
                  distances[i] = cost;
                }
              }
            }
          }
        }
      }
    }
    // A selection sort that assigns 1-based ranks in order of distance, with 0 meaning not yet
    // ranked. The test uses <=, so among equal distances the highest index is ranked first, and
    // MAX_VALUE entries are still ranked. Example: distances MIN, 40, MAX, 40 give ranks 1, 3, 4,
    // 2.
    int rank = 0;
    while (rank < playerCount) {
      int closest = Integer.MAX_VALUE;
      int closestIndex = -1;
      for (int j = 0; j < playerCount; j++) {
        if (ranks[j] == 0) {
          // Because of <=, the first unranked entry is matched even when its distance is
          // MAX_VALUE, so closestIndex is set on every round.
          if (distances[j] <= closest) {
            closestIndex = j;
            closest = distances[j];
          }
        }
      }
      rank++;
      ranks[closestIndex] = rank;
    }

    // potency of every player
    Ranking ranking = Ranking.create(w.observer);
    // Ranking points are scaled to hundredths of a billion in long arithmetic before the int cast.
    // Example: 250,000,000 points gives 25. Our potency becomes the Roster's strength.
    int ownPotency = computeBudget(ctx, s, (int) (ranking.findStanding(s).getScore().points * 100L / 1000000000L));
    econ.setStrength(ownPotency);
    // Total potency includes ours and every rival's; each rival's potency is stored as its sample
    // rank.
    int totalPotency = ownPotency;
    for (int i = 0; i < playerCount; i++) {
      Unit other = w.player(i);
      if (s != other) {
        int value = ranking.findStanding(other).getScore().points;
        int potency = computeBudget(ctx, other, (int) (value * 100L / 1000000000L));
        econ.sampleFor(other).setRank(potency);
        totalPotency += potency;
      }
    }
    // Sums the potency of players we are at war with.
    int enemyStrength = 0;
    for (int i = 0; i < playerCount; i++) {
      Unit other = w.player(i);
      if (s != other && s.armor.getRelation(other) == DiplomaticStance.AT_WAR) {
        enemyStrength = econ.sampleFor(other).getRank() + enemyStrength;
      }
    }
    int enemyStrengthScaled = enemyStrength * 100;
    // Enemy potency as a percentage of ours, capped at 10000. Example: enemies 300 against our 200
    // gives 150. ownPotency is at least 1 from computeBudget.
    int warRatio = enemyStrengthScaled / ownPotency;
    if (warRatio > 10000) {
      warRatio = 10000;
    }
    // Commitments may reach only this percentage of all players' combined potency.
    int commitmentLimit = params.commitmentLimitPercent() * totalPotency / 100;
    int commitments = 0;
    // Existing relations with stance ordinals 1 to 4 charge a share of the partner's potency.
    // Ordinals 0, 5 and 6 charge nothing.
    for (int i = 0; i < playerCount; i++) {
      Unit other = w.player(i);
      if (s != other) {
        DiplomaticStance stance = s.armor.getRelation(other);
        switch (stance.ordinal()) {
          case 0:
          case 5:
          case 6:
            break;
          case 1:
            // The gene is divided by 100 before use. Example: gene 4550 becomes 45, and rank 200
            // then charges 200 × 45 / 100 = 90. The same four genes weigh incoming requests later.
            commitments += econ.sampleFor(other).getRank() * (params.genes.genes[47] / 100) / 100;
            break;
          case 2:
            commitments += econ.sampleFor(other).getRank() * (params.genes.genes[51] / 100) / 100;
            break;
          case 3:
            commitments += econ.sampleFor(other).getRank() * (params.genes.genes[53] / 100) / 100;
            break;
          case 4:
            commitments += econ.sampleFor(other).getRank() * (params.genes.genes[49] / 100) / 100;
            break;
          default:
            Log2.error("Relation not implemented: " + stance);
            break;
        }
      }
    }
    // Our own requests sent last turn that are still REQUEST status are also counted as
    // commitments.
    for (int i = 0; i < s.messages().count(); i++) {
      Pair message = s.messages().get(i);
      if (message.sender() == s && message.turn() == w.clock().turn() - 1L
          && message instanceof Pair.RemoteEvent) {
        Pair.RemoteEvent request = (Pair.RemoteEvent) message;
        Pair.RemoteEvent.RemoteEventKind kind = request.kind();
        Pair.RemoteEvent.Step status = request.status();
        // Only topic ordinals 0 to 3 carry a commitment parameter; the others add nothing.
        if (status == Pair.RemoteEvent.Step.REQUEST) {
          Unit target = message.recipient();
          switch (kind.ordinal()) {
            case 0:
              commitments += econ.sampleFor(target).getRank() * params.commitmentAlliance() / 100;
              break;
            case 1:
              commitments += econ.sampleFor(target).getRank() * params.commitmentPeace() / 100;
              break;
            case 2:
              commitments += econ.sampleFor(target).getRank() * params.commitmentSubmitOffer() / 100;
              break;
            case 3:
              commitments += econ.sampleFor(target).getRank() * params.commitmentSubmitDemand() / 100;
              break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
              break;
            default:
              Log2.error("Cannot respond to topic: " + kind);
              break;
          }
        }
      }
    }

    // buy what is short and sell what piles up
    int typeCount = w.unitTypeCount();
    // Demand for each subject is the largest single need among generator unit types, estate inputs
    // and six times our carriers' cargo needs.
    for (int i = 0; i < w.subjectCount(); i++) {
      Subject subject = w.subject(i);
      int demand = 0;
      for (int j = 0; j < typeCount; j++) {
        UnitType type = w.unitType(j);
        if (type.hasGen) {
          int cost = type.gen.amountOf(subject);
          if (cost > demand) {
            demand = cost;
          }
        }
      }
      for (int j = 0; j < w.estateCount(); j++) {
        int cost = w.estate(j).getInputAmount(subject);
        if (cost > demand) {
          demand = cost;
        }
      }
      // Cargo need sums base cost times priority over 10 for our moving carriers commanded by this
      // subject. Example: base 50, priority 4 gives 20, so 120 once multiplied by 6.
      int cargoDemand = 0;
      for (int j = w.unitCount() - 1; j >= 0; j--) {
        unit.Unit carrier = w.unit(j);
        if (carrier.hasOwn && carrier.own.isOwnedBy(s) && carrier.hasMov && carrier.movBlueprint.getCommander() != null
            && carrier.movBlueprint.getCommander().equals(subject)) {
          cargoDemand = carrier.movBlueprint.getBaseCost() * carrier.movBlueprint.getPriority() / 10 + cargoDemand;
        }
      }
      // Six times the cargo need replaces demand only when it is larger.
      if (cargoDemand * 6 > demand) {
        demand = cargoDemand * 6;
      }
      Income income = Income.create(w, s, subject);
      // Net income per turn. Negative values mean a deficit.
      int surplus = income.getTotal() - income.getBase();
      int amount = 1000;
      // Buying is considered when stock is below demand plus 400 minus the surplus. Example:
      // demand 120 and surplus 30 give a threshold of 490. Otherwise the excess may be sold.
      if (s.stock(subject) < demand + 400 - surplus) {
        int buy;
        // A flagged subject skips buying once stock covers base consumption over a full calendar
        // cycle; otherwise it buys 5 minus the surplus.
        if (subject.isFlagged()) {
          int stock = s.stock(subject);
          int perSeason = calendar.turnsPerSeason() * seasons;
          if (stock >= income.getBase() * perSeason) {
            buy = 0;
          } else {
            buy = -surplus + 5;
          }
        } else if (s.stock(subject) >= demand * 5 || s.treasury() <= 0) {
          buy = 0;
        } else {
          buy = -surplus + 5;
        }
        // 133 is added on every path, so a zero from above becomes 133, and buy only ends up
        // nonpositive when the surplus exceeds 138.
        buy += 133;
        if (buy > 0) {
          // When the adjusted price exceeds the treasury, the amount drops in steps of 10 until it
          // becomes affordable or reaches zero or below. Example: 133 tries 123, 113, 103 and so
          // on.
          if (prices.getAdjusted(subject, true, buy) > s.treasury()) {
            if (s.treasury() > 0) {
              buy -= 10;
              int gold = s.treasury();
              // The empty loop body is intended; all the work is in the condition and the step.
              for (; buy > 0 && prices.getAdjusted(subject, true, buy) > gold; buy -= 10) {}
            } else {
              buy = 0;
            }
          }
          if (buy > 0) {
            // amount starts at 1000, so anything larger is submitted as 1000.
            if (buy <= 1000) {
              amount = buy;
            }
            loader.unsetCell(subject, amount);
            loader.apply();
          }
        }
      } else {
        // The reserve kept back from selling is a full cycle of base consumption plus 800 for
        // flagged subjects, or twice demand plus 800 for others.
        int keep;
        if (subject.isFlagged()) {
          int perSeason = calendar.turnsPerSeason() * seasons;
          keep = income.getBase() * perSeason + 800;
        } else {
          keep = demand * 2 + 800;
        }
        if (keep < s.stock(subject)) {
          int excess = s.stock(subject) - keep;
          // A random one to ten tenths of the excess is sold. Example: excess 300 with a roll of 3
          // gives 4 × 300 / 10 = 120. Like the buy, the sale is capped at 1000.
          int sell = (econ.random().nextInt(10) + 1) * excess / 10;
          if (sell > 0) {
            if (sell <= 1000) {
              amount = sell;
            }
            loader.setCell(subject, amount);
            loader.apply();
          }
        }
      }
    }

    // split the budget into military, progress and relation quotas
    int militaryShare = warRatio * 25 + 1500;
    long turn = w.clock().turn();
    // Each call to econ's LcgRandom below advances one shared sequence, so adding or reordering
    // draws changes every later random choice this turn.
    int militaryCap = (int) MathUtil.min(turn, 100L) * 30 + 3000;
    if (militaryShare > militaryCap) {
      militaryShare = militaryCap;
    }
    int progressShare = 5000;
    int shareTotal = militaryShare + 400 + 5000;
    int relationShare;
    // The three shares are normalised to whole percentages that can sum to slightly under 100.
    // Example: war ratio 0 gives 1500/6900, 5000/6900 and 400/6900, which is 21, 72 and 5.
    if (shareTotal > 0) {
      militaryShare = militaryShare * 100 / shareTotal;
      progressShare = 500000 / shareTotal;
      relationShare = 40000 / shareTotal;
    } else {
      relationShare = 400;
    }
    // Each ledger starts from its percentage. Later, unspent relation funds move into progress,
    // and unspent progress funds move into military when nothing was placed.
    CashLedger military = new CashLedger(ctx, militaryShare);
    CashLedger progress = new CashLedger(ctx, progressShare);
    CashLedger relation = new CashLedger(ctx, relationShare);
    // Arguments for the D-level quota log line, in placeholder order.
    Object[] quotaArgs = {s, ownPotency, militaryShare, military, progressShare, progress, relationShare, relation};
    Log2.getLogger()
        .logFormatted(Logger.Level.D, "QUOTA for {0}:\n  potency = {1}\n  allot military = {2}% | {3}\n  allot progress = {4}% | {5}\n  allot relation = {6}% | {7}",
            quotaArgs);

    // offers made to us
    for (int i = 0; i < s.inventory.stateCount(); i++) {
      // Offers held as state events are accepted with setFlag. Kinds 1, 2, 4 and 5 also charge the
      // matching ledger under the offer's owner subject.
      CharFrame offer = s.inventory.stateEvents.get(i);
      if (offer instanceof CharFrame.StateEvent) {
        CharFrame.StateEvent proposal = (CharFrame.StateEvent) offer;
        CharFrame.StateEvent.Kind kind = proposal.kind;
        int ordinal = kind.ordinal();
        // A technology offer is accepted when its price is no more than its build cost and no more
        // than a twelfth of the treasury.
        if (ordinal == 0) {
          int price = proposal.payload.getSlotIndex();
          Project technology = proposal.payload.getFormation();
          if (price <= technology.getBuildCost(mainSubject) && proposal.payload.getSlotIndex() <= s.treasury() / 12) {
            loader.setFlag(proposal, true);
            loader.apply();
          }
        } else if (ordinal == 1) {
          // Kind 1 needs approval below the cap and enough progress funds for the owner subject.
          if (s.approval(w) < approvalCap
              && proposal.payload.getSlotIndex() <= progress.available(proposal.payload.getOwner())) {
            loader.setFlag(proposal, true);
            loader.apply();
            progress.add(proposal.payload.getOwner(), -proposal.payload.getSlotIndex());
          }
        } else if (ordinal == 2) {
          // Kinds 2 and 5 accept payments of up to 5 percent of what the military ledger holds for
          // that subject.
          if (proposal.payload.getSlotIndex() <= military.available(proposal.payload.getOwner()) * 5 / 100) {
            loader.setFlag(proposal, true);
            loader.apply();
            military.add(proposal.payload.getOwner(), -proposal.payload.getSlotIndex());
          }
        } else if (ordinal == 3) {
          Subject goods = proposal.payload.getOwner();
          int quantity = proposal.payload.getSlotIndex();
          if (quantity != 0) {
            // A sale is accepted when the price per unit, times 10, exceeds half of three times
            // the market weight. Example: 300 for 10 units gives 300, against a market of 150, so
            // 450 / 2 = 225, and the price passes.
            int price = proposal.payload.getTargetIndex() * 10 / quantity;
            int market = prices.getWeight(goods, true) * 3;
            if (price > market / 2) {
              Income income = Income.create(w, s, goods);
              int surplus = income.getTotal() - income.getBase();
              if (surplus > 0 && quantity <= s.stock(goods)) {
                // The amount available to part with is stock beyond one cycle of base consumption
                // for flagged goods, or three turns of surplus otherwise.
                int available;
                if (goods.isFlagged()) {
                  int stock = s.stock(goods);
                  int perSeason = calendar.turnsPerSeason() * seasons;
                  available = stock - income.getBase() * perSeason;
                } else {
                  available = surplus * 3;
                }
                if (quantity <= available) {
                  loader.setFlag(proposal, true);
                  loader.apply();
                }
              }
            }
          }
        } else if (ordinal == 4) {
          Subject goods = proposal.payload.getTargetUnit();
          int quantity = proposal.payload.getTargetIndex();
          // A purchase is accepted when twice the unit price is below the market weight and the
          // relation ledger covers the payment.
          if (quantity != 0 && proposal.payload.getSlotIndex() * 10 / quantity * 2 < prices.getWeight(goods, false)
              && proposal.payload.getSlotIndex() <= relation.available(proposal.payload.getOwner())) {
            loader.setFlag(proposal, true);
            loader.apply();
            relation.add(proposal.payload.getOwner(), -proposal.payload.getSlotIndex());
          }
        } else if (ordinal == 5) {
          if (proposal.payload.getSlotIndex() <= military.available(proposal.payload.getOwner()) * 5 / 100) {
            loader.setFlag(proposal, true);
            loader.apply();
            military.add(proposal.payload.getOwner(), -proposal.payload.getSlotIndex());
          }
        } else {
          Log2.error("Cannot handle topic: " + kind);
        }
      }
    }

    // requests sent to us last turn
    for (int i = 0; i < s.messages().count(); i++) {
      // Requests from last turn addressed to us. Any non-local message is treated as a
      // RemoteEvent, and acceptance is signalled with setVisible.
      Pair message = s.messages().get(i);
      if (message.turn() == w.clock().turn() - 1L && message.recipient() == s
          && !(message instanceof Pair.LocalEvent)) {
        Pair.RemoteEvent request = (Pair.RemoteEvent) message;
        Pair.RemoteEvent.RemoteEventKind kind = request.kind();
        Pair.RemoteEvent.Step status = request.status();
        if (status == Pair.RemoteEvent.Step.REQUEST) {
          Unit from = message.sender();
          switch (kind.ordinal()) {
            case 0:
              {
                // Topics 0 to 3 need three checks in order: the approval after the topic must
                // exceed the cap, the new commitment must stay under the limit, and opinion plus
                // relative strength must reach 10000.
                if (request.terms().getDepth() + s.approval(w) > approvalCap) {
                  int weight = params.genes.genes[47] / 100;
                  // Each topic uses the same gene as its stance in the commitment tally above, so
                  // the test projects the commitment if we accept.
                  if (econ.sampleFor(from).getRank() * weight / 100 + commitments < commitmentLimit) {
                    int strengthScore = econ.sampleFor(from).getRank() * 100 * params.allianceStrengthWeight() / ownPotency;
                    // Example: opinion 60 gives 80 × weight 100 = 8000. Rank 150, strength weight
                    // 20 and our 200 give 1500. The total is 9500, which falls short of 10000.
                    if ((econ.sampleFor(from).getWeight() + 100) / 2 * params.allianceOpinionWeight() + strengthScore >= 10000) {
                      loader.setVisible(request, true);
                      loader.apply();
                    }
                  }
                }
                // The moment is stored whether or not we accepted; our own proposals check it and
                // skip that player for 12 turns.
                econ.sampleFor(from).setCreateMoment(w.clock().turn());
                break;
              }
            case 1:
              {
                if (request.terms().getDepth() + s.approval(w) > approvalCap) {
                  int weight = params.genes.genes[49] / 100;
                  if (econ.sampleFor(from).getRank() * weight / 100 + commitments < commitmentLimit) {
                    int strengthScore = econ.sampleFor(from).getRank() * 100 * params.peaceStrengthWeight() / ownPotency;
                    if ((econ.sampleFor(from).getWeight() + 100) / 2 * params.peaceOpinionWeight() + strengthScore >= 10000) {
                      loader.setVisible(request, true);
                      loader.apply();
                    }
                  }
                }
                econ.sampleFor(from).setCreateMoment(w.clock().turn());
                break;
              }
            case 2:
              {
                if (request.terms().getDepth() + s.approval(w) > approvalCap) {
                  int weight = params.genes.genes[51] / 100;
                  if (econ.sampleFor(from).getRank() * weight / 100 + commitments < commitmentLimit) {
                    int strengthScore = econ.sampleFor(from).getRank() * 100 * params.submitOfferStrengthWeight() / ownPotency;
                    // A submit offer also requires a sender without a protector, or, when there is
                    // no hardship, a 1-in-4 roll.
                    if ((econ.sampleFor(from).getWeight() + 100) / 2 * params.submitOfferOpinionWeight() + strengthScore >= 10000
                        && (!from.armor.hasProtector() || !hardship && econ.random().nextInt(4) == 0)) {
                      loader.setVisible(request, true);
                      loader.apply();
                    }
                  }
                }
                econ.sampleFor(from).setCreateMoment(w.clock().turn());
                break;
              }
            case 3:
              {
                if (request.terms().getDepth() + s.approval(w) > approvalCap) {
                  int weight = params.genes.genes[53] / 100;
                  if (econ.sampleFor(from).getRank() * weight / 100 + commitments < commitmentLimit) {
                    int strengthScore = econ.sampleFor(from).getRank() * 100 * params.submitDemandStrengthWeight() / ownPotency;
                    if ((econ.sampleFor(from).getWeight() + 100) / 2 * params.submitDemandOpinionWeight() + strengthScore >= 10000) {
                      loader.setVisible(request, true);
                      loader.apply();
                    }
                  }
                }
                econ.sampleFor(from).setCreateMoment(w.clock().turn());
                break;
              }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
              {
                // Cease-fire topics skip the commitment check, since ending a conflict adds no new
                // obligation.
                if (request.terms().getDepth() + s.approval(w) > approvalCap) {
                  int strengthScore = econ.sampleFor(from).getRank() * 100 * params.ceaseFireStrengthWeight() / ownPotency;
                  if ((econ.sampleFor(from).getWeight() + 100) / 2 * params.ceaseFireOpinionWeight() + strengthScore >= 10000) {
                    loader.setVisible(request, true);
                    loader.apply();
                  }
                }
                econ.sampleFor(from).setCreateMoment(w.clock().turn());
                break;
              }
            case 10:
              // A support offer is accepted when it pays a nonnegative amount and asks nothing
              // back. Otherwise opinion of the sender is set to -100 and a warning is logged with
              // its controller item.
              if (request.terms().getOriginIndex() >= 0 && request.terms().getTargetIndex() <= 0) {
                loader.setVisible(request, true);
                loader.apply();
                loader.setLabel(from,
                    "SupportOfferThanksETC[i18n]: We have received your support. Our opinion of you has drastically improved.");
                loader.apply();
                break;
              }
              // This assignment replaces the sample weight outright rather than adjusting it.
              econ.sampleFor(from).setWeight(-100);
              Log2.warn("AI Update/Cheat Detected by User #" + String.valueOf(from.controller().getItem())
                  + " (Support Offer)");
              break;
            case 11:
              // A support query with a negative origin index gets the same -100 response as an
              // invalid support offer.
              if (request.terms().getOriginIndex() < 0) {
                econ.sampleFor(from).setWeight(-100);
                Log2.warn("AI Update/Cheat Detected by User #" + String.valueOf(from.controller().getItem())
                    + " (Support Query)");
                break;
              }
              // Once opinion is above the minimum, new subjects are given from the relation ledger
              // and the rest from stock under the surplus rule.
              if (econ.sampleFor(from).getWeight() > params.supportQueryMinOpinion()) {
                Subject wanted = request.terms().getTarget();
                int quantity = request.terms().getTargetIndex();
                // New subjects are charged to the relation ledger instead of being checked against
                // surplus.
                if (wanted.isNew()) {
                  if (quantity <= relation.available(wanted)) {
                    loader.setVisible(request, true);
                    loader.apply();
                    relation.add(wanted, -quantity);
                  }
                  break;
                }
                Income income = Income.create(w, s, wanted);
                int surplus = income.getTotal() - income.getBase();
                if (surplus > 0 && quantity <= s.stock(wanted)) {
                  int available;
                  if (wanted.isFlagged()) {
                    int stock = s.stock(wanted);
                    int perSeason = calendar.turnsPerSeason() * seasons;
                    available = stock - income.getBase() * perSeason;
                  } else {
                    available = surplus * 3;
                  }
                  if (quantity <= available) {
                    loader.setVisible(request, true);
                    loader.apply();
                  }
                }
              }
              break;
            case 12:
              {
                Subject wanted = request.terms().getTarget();
                int quantity = request.terms().getTargetIndex();
                if (quantity != 0) {
                  // A sale is accepted only above 1.5 times the market weight per unit, counting
                  // the payment times 10 per unit.
                  if (request.terms().getOriginIndex() * 10 / quantity > prices.getWeight(wanted, false) * 3 / 2) {
                    Income income = Income.create(w, s, wanted);
                    int surplus = income.getTotal() - income.getBase();
                    if (surplus > 0) {
                      if (quantity <= s.stock(wanted)) {
                        int available;
                        if (wanted.isFlagged()) {
                          int stock = s.stock(wanted);
                          int perSeason = calendar.turnsPerSeason() * seasons;
                          available = stock - income.getBase() * perSeason;
                        } else {
                          available = surplus * 3;
                        }
                        if (quantity <= available) {
                          loader.setVisible(request, true);
                          loader.apply();
                        }
                      }
                    }
                  }
                }
                break;
              }
            case 13:
              {
                Subject offered = request.terms().getOrigin();
                // A purchase from the sender is accepted when twice the unit price is below the
                // market and the relation ledger covers the target subject's payment.
                int quantity = request.terms().getOriginIndex();
                if (quantity != 0 && request.terms().getTargetIndex() * 10 / quantity * 2 < prices.getWeight(offered, true)
                    && request.terms().getTargetIndex() <= relation.available(request.terms().getTarget())) {
                  loader.setVisible(request, true);
                  loader.apply();
                  relation.add(request.terms().getTarget(), -request.terms().getTargetIndex());
                }
                break;
              }
            case 14:
              {
                // Joining a war needs both the approval check and opinion above joinWarMinOpinion.
                if (request.terms().getDepth() + s.approval(w) > approvalCap
                    && econ.sampleFor(from).getWeight() > params.joinWarMinOpinion()) {
                  loader.setVisible(request, true);
                  loader.apply();
                }
                break;
              }
            default:
              Log2.error("Cannot respond to topic: " + kind);
              break;
          }
        }
      }
    }

    // warnings about intrusions and aggressions against friends
    ObjectSet warned = new ObjectSet<>(playerCount);
    // Warnings go only to players with stance ordinal 0 or 4. Each needs at least 20 turns since
    // the last warning, with MIN_VALUE meaning never, and a 1-in-20 roll. Warned players are
    // excluded from the alliance proposal.
    if (w.options().diplomacyEnabled()) {
      for (int i = 0; i < playerCount; i++) {
        Unit other = w.player(i);
        if (s != other) {
          DiplomaticStance stance = s.armor.getRelation(other);
          switch (stance.ordinal()) {
            case 0:
            case 4:
              {
                Sample sample = econ.sampleFor(other);
                if (intruders.contains(other)) {
                  // Both halves use short-circuit evaluation, so the random draw happens only when
                  // the time gap allows a warning.
                  if ((sample.validFromMoment == Long.MIN_VALUE || w.clock().turn() - sample.getValidFromMoment() >= 20L)
                      && econ.random().nextInt(20) == 0) {
                    loader.setLabel(other,
                        "IntrusionWarningETC[i18n]: Your units have been detected in our territory. We consider this an aggressive act on your part.");
                    loader.apply();
                    sample.setValidFromMoment(w.clock().turn());
                    warned.add(other);
                  }
                }
                // An intrusion warning stores this turn, so the aggression warning cannot follow
                // it in the same turn.
                if (alliedEnemies.contains(other)
                    && (sample.validFromMoment == Long.MIN_VALUE || w.clock().turn() - sample.getValidFromMoment() >= 20L)
                    && econ.random().nextInt(20) == 0) {
                  loader.setLabel(other,
                      "AggressionWarningETC[i18n]: You are at war with one of our friends. We will consider repercussions if you don't stop your aggressions immediately.");
                  loader.apply();
                  sample.setValidFromMoment(w.clock().turn());
                  warned.add(other);
                }
                break;
              }
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
              break;
            default:
              Log2.error("Relation not implemented: " + stance);
              break;
          }
        }
      }
    }

    // propose an alliance
    if (w.options().diplomacyEnabled() && commitments < commitmentLimit) {
      int bestScore = Integer.MIN_VALUE;
      Unit candidate = null;
      for (int i = 0; i < playerCount; i++) {
        Unit other = w.player(i);
        if (s != other && !warned.contains(other)) {
          DiplomaticStance stance = s.armor.getRelation(other);
          int approval = s.approval(w);
          // The approval expected after an alliance must exceed the cap. Existing allies and
          // players we are at war with are skipped.
          int expected = DiplomaticTopicEffect.scoreForFirstParty(w, s, other, Pair.RemoteEvent.RemoteEventKind.ALLIANCE) + approval;
          if (expected > approvalCap && stance != DiplomaticStance.ALLIANCE && stance != DiplomaticStance.AT_WAR) {
            int weight = params.genes.genes[47] / 100;
            if (econ.sampleFor(other).getRank() * weight / 100 + commitments <= commitmentLimit) {
              int score = (econ.sampleFor(other).getWeight() + 100) / 2 * params.allianceProposalOpinionWeight();
              // The score is an opinion term, plus a distance-rank term scaled by player count,
              // plus a random term from 0 to 9, each with its own weight.
              score = ranks[i] * 100 * params.allianceProposalRankWeight() / playerCount + score;
              score = econ.random().nextInt(10) * params.allianceProposalRandomWeight() + score;
              if (score > bestScore) {
                Sample sample = econ.sampleFor(other);
                // The candidate must not have been contacted for 12 turns. Humans are proposed to
                // only when (i + myIndex) mod 12 matches the turn mod 12, and then with a 1-in-2
                // roll.
                if ((sample.creationMoment == Long.MIN_VALUE || w.clock().turn() - sample.getCreateMoment() >= 12L)
                    && (other.controller() == null
                        || AiDifficulty.isAiGame(other.controller())
                        || (i + myIndex) % 12L == w.clock().turn() % 12L && econ.random().nextInt(2) == 0)) {
                  candidate = other;
                  bestScore = score;
                }
              }
            }
          }
        }
      }
      if (candidate != null) {
        loader.addEntry(candidate, Pair.RemoteEvent.RemoteEventKind.ALLIANCE, null, 0, null, 0, null);
        loader.apply();
        econ.sampleFor(candidate).setCreateMoment(w.clock().turn());
      }
    }

    // try to end a war
    if (w.options().diplomacyEnabled() && warRatio > params.endWarMinWarRatio()) {
      int bestScore = Integer.MIN_VALUE;
      Pair.RemoteEvent.RemoteEventKind bestTopic = null;
      Unit bestTarget = null;
      for (int i = 0; i < playerCount; i++) {
        Unit other = w.player(i);
        if (s != other && s.armor.getRelation(other) == DiplomaticStance.AT_WAR) {
          // The enemy's potency as a percentage of our strength, which this turn equals
          // ownPotency, decides the topic.
          int ratio = econ.sampleFor(other).getRank() * 100 / econ.strength();
          Pair.RemoteEvent.RemoteEventKind topic;
          if (ratio > params.submitOfferStrengthRatio()) {
            topic = Pair.RemoteEvent.RemoteEventKind.SUBMIT_OFFER;
          } else if (ratio < params.submitDemandStrengthRatio()) {
            topic = Pair.RemoteEvent.RemoteEventKind.SUBMIT_DEMAND;
          } else {
            // In the middle band, the topic is drawn at random from peace and six cease-fire
            // kinds.
            switch (econ.random().nextInt(7)) {
              case 0:
                topic = Pair.RemoteEvent.RemoteEventKind.PEACE;
                break;
              case 1:
                topic = Pair.RemoteEvent.RemoteEventKind.CEASE_FIRE_2;
                break;
              case 2:
                topic = Pair.RemoteEvent.RemoteEventKind.CEASE_FIRE_3;
                break;
              case 3:
                topic = Pair.RemoteEvent.RemoteEventKind.CEASE_FIRE_4;
                break;
              case 4:
                topic = Pair.RemoteEvent.RemoteEventKind.CEASE_FIRE_5;
                break;
              case 5:
                topic = Pair.RemoteEvent.RemoteEventKind.CEASE_FIRE_6;
                break;
              case 6:
                topic = Pair.RemoteEvent.RemoteEventKind.CEASE_FIRE_7;
                break;
              default:
                topic = Pair.RemoteEvent.RemoteEventKind.PEACE;
                Log2.error("Invalid random for end war request selection.");
                break;
            }
          }
          int approval = s.approval(w);
          // The topic must pass the approval check and the war must have lasted at least
          // endWarMinDuration.
          if (DiplomaticTopicEffect.scoreForFirstParty(w, s, other, topic) + approval > approvalCap) {
            if (s.armor.getScore(other) >= params.endWarMinDuration()) {
              Sample sample = econ.sampleFor(other);
              // The war record must be at least 10 turns old before an end-war request is made.
              if (w.clock().turn() - sample.getDeadlineMoment() >= 10L) {
                // The change in the potency gap since the war began, times 100. Example: now 300
                // against 200, when the start was 250 against 250, gives 100 × 100 = 10000.
                int score = (sample.getRank() - econ.strength() - (sample.getStartIndex() - sample.getEndIndex())) * 100;
                score = econ.sampleFor(other).getRank() * 100 * params.endWarStrengthWeight() / ownPotency + score;
                score = (econ.sampleFor(other).getWeight() + 100) / 2 * params.endWarOpinionWeight() + score;
                score = ranks[i] * 100 * params.endWarRankWeight() / playerCount + score;
                score = econ.random().nextInt(10) * params.endWarRandomWeight() + score;
                if (score > bestScore
                    && (sample.creationMoment == Long.MIN_VALUE || w.clock().turn() - sample.getCreateMoment() >= 12L)) {
                  bestScore = score;
                  bestTopic = topic;
                  bestTarget = other;
                }
              }
            }
          }
        }
      }
      if (bestTarget != null) {
        loader.addEntry(bestTarget, bestTopic, null, 0, null, 0, null);
        loader.apply();
        econ.sampleFor(bestTarget).setCreateMoment(w.clock().turn());
      }
    }

    // consider leaving a treaty or declaring war
    if (w.options().diplomacyEnabled() && warRatio < params.declareWarMaxWarRatio()) {
      // Counts players at war with us that are flagged as the attacker.
      int aggressors = 0;
      for (int i = 0; i < playerCount; i++) {
        Unit other = w.player(i);
        if (!s.equals(other) && other.armor.getRelation(s) == DiplomaticStance.AT_WAR
            && other.armor.isAttacker(s)) {
          aggressors++;
        }
      }
      // The block is skipped when we face an aggressor, unless there is only one and difficulty is
      // at most NORMAL_EASY. It is also skipped when the treasury is below totalCost × 10 × the
      // percentage / 100. Example: cost 50 at 200 percent needs 1000.
      if (!(aggressors > 0 && (aggressors > 1 || !difficulty.isAtMost(AiDifficulty.NORMAL_EASY))
          || s.treasury() < totalCost * 10 * params.declareWarMinTreasuryPercent() / 100)) {
        Unit target = null;
        int bestScore = Integer.MIN_VALUE;
        for (int i = 0; i < playerCount; i++) {
          Unit other = w.player(i);
          // Teammates are excluded. CASUAL only targets AI games. NORMAL_EASY targets a human only
          // if that human is at war with nobody and a roll passes.
          if (s != other && (s.team() == null || !s.team().equals(other.team()))
              && (difficulty != AiDifficulty.CASUAL || AiDifficulty.isAiGame(other.controller()))
              && (difficulty != AiDifficulty.NORMAL_EASY
                  || AiDifficulty.isAiGame(other.controller())
                  || other.armor.countRelation(DiplomaticStance.AT_WAR) == 0
                      && econ.random().nextInt(playerCount) <= playerCount / 2)) {
            // Below NORMAL_HARD, humans are skipped further when a turn-seeded roll, taken modulo
            // player count, exceeds a quarter of the players.
            if (difficulty.ordinal() < AiDifficulty.NORMAL_HARD.ordinal()
                && !AiDifficulty.isAiGame(other.controller())) {
              if (econ.random().nextInt(myIndex + 1 + (int) w.clock().turn()) % playerCount > playerCount / 4) {
                continue;
              }
            }
            DiplomaticStance stance = s.armor.getRelation(other);
            if (stance != DiplomaticStance.AT_WAR && (stance.cooperative || stance.hostile)) {
              int approval = s.approval(w);
              if (StanceChangeEffect.approvalChange(w, s, other) + approval > approvalCap) {
                // The combined ratio adds this player's rank to the existing enemy strength
                // already multiplied by 100, divided by our potency and capped at 10000.
                int ratio = (econ.sampleFor(other).getRank() + enemyStrengthScaled) / ownPotency;
                if (ratio > 10000) {
                  ratio = 10000;
                }
                if (ratio < params.declareWarMaxEnemyRatio()) {
                  int score = econ.sampleFor(other).getRank() * 100 * params.declareWarStrengthWeight() / ownPotency;
                  score = (econ.sampleFor(other).getWeight() + 100) / 2 * params.declareWarOpinionWeight() + score;
                  score = ranks[i] * 100 * params.declareWarRankWeight() / playerCount + score;
                  score = econ.random().nextInt(10) * params.declareWarRandomWeight() + score;
                  if (score > bestScore) {
                    Sample sample = econ.sampleFor(other);
                    // Players contacted within the last 12 turns are skipped, but only once their
                    // score would have beaten the current best.
                    if (sample.creationMoment != Long.MIN_VALUE
                        && w.clock().turn() - sample.getCreateMoment() < 12L) {
                      continue;
                    }
                    target = other;
                    bestScore = score;
                  }
                }
              }
            }
          }
        }
        if (target != null) {
          DiplomaticStance stance = s.armor.getRelation(target);
          // A cooperative stance is passed to assessRelation. A hostile one is passed to
          // markTarget and gets a fresh war record, as in the stance 5 drift.
          if (stance.cooperative) {
            loader.assessRelation(target);
            loader.apply();
          } else if (stance.hostile) {
            loader.markTarget(target);
            loader.apply();
            Sample sample = econ.sampleFor(target);
            sample.setDeadlineMoment(w.clock().turn());
            sample.setStartIndex(sample.getRank());
            sample.setEndIndex(econ.strength());
          }
          econ.sampleFor(target).setCreateMoment(w.clock().turn());
        }
      }
    }

    // trade proposals for each subject
    for (int i = 0; i < w.subjectCount(); i++) {
      // Trade proposals for every subject. A surplus leads to a sale, shown as a negative amount,
      // and a deficit leads to a purchase.
      Subject subject = w.subject(i);
      int unitPrice = prices.getWeight(subject, true);
      Income income = Income.create(w, s, subject);
      int surplus = income.getTotal() - income.getBase();
      int amount;
      // With a surplus, the available amount follows the same reserve rule as accepted sales.
      if (surplus > 0) {
        int available;
        if (subject.isFlagged()) {
          int stock = s.stock(subject);
          int perSeason = calendar.turnsPerSeason() * seasons;
          available = stock - income.getBase() * perSeason;
        } else {
          available = surplus * 3;
        }
        // CASUAL sells at 75 percent of the market weight, floored at 1.
        if (difficulty == AiDifficulty.CASUAL) {
          unitPrice = unitPrice * 75 / 100;
          if (unitPrice == 0) {
            unitPrice = 1;
          }
        }
        // Only an available amount below a quarter of stock is offered.
        if (available > 0 && available < s.stock(subject) / 4) {
          amount = -available;
        } else {
          amount = 0;
        }
      } else {
        // A deficit asks for three turns of shortfall plus 10. Example: surplus -10 wants 40.
        // CASUAL pays 25 percent more.
        int wanted = -surplus * 3 + 10;
        if (difficulty == AiDifficulty.CASUAL) {
          unitPrice = unitPrice * 125 / 100;
        }
        int cost = wanted * unitPrice;
        // The purchase must cost no more than ten times the relation ledger's main funds and ten
        // times a quarter of the treasury.
        if (cost <= relation.main() * 10 && cost <= s.treasury() * 10 / 4) {
          amount = wanted;
        } else {
          amount = 0;
        }
      }
      // A third of the amount is offered per partner. A third under 5 in either direction cancels
      // the trade.
      int share = amount / 3;
      if (share > -5 && share < 5) {
        amount = 0;
      }
      if (amount != 0 && w.options().tradeEnabled()) {
        int price = unitPrice;
        // Partners are visited starting from an offset that shifts with the turn and our index, so
        // a different player is asked first each turn.
        int offset = (int) w.clock().turn() + myIndex;
        int remaining = amount;
        for (int j = 0; j < playerCount; j++) {
          Unit partner = w.player((j + offset) % playerCount);
          if (s != partner && s.armor.getRelation(partner) != DiplomaticStance.AT_WAR) {
            Sample sample = econ.sampleFor(partner);
            // A partner asked within the last 16 turns is skipped.
            if (!sample.hasValidUntilMoment() || w.clock().turn() - sample.getValidUntilMoment() >= 16L) {
              // Humans are asked only in their 1-in-16 turn slot and then on a 1-in-3 roll.
              if (partner.controller() != null && !AiDifficulty.isAiGame(partner.controller())) {
                if (j % 16L != w.clock().turn() % 16L || econ.random().nextInt(3) != 0) {
                  continue;
                }
              }
              if (remaining > 0) {
                int want;
                // A partner with a negative balance of the subject is asked for that shortfall,
                // otherwise for the per-partner share. Either way it is limited by what remains.
                if (partner.balance(subject) < 0) {
                  want = -partner.balance(subject);
                } else {
                  want = share;
                }
                int quantity = want > remaining ? remaining : want;
                if (quantity > 0) {
                  int offerPrice;
                  // The human discount is applied to price and carried forward, so it compounds
                  // from partner to partner. Example: 100 on SAVAGE becomes 75, then 56.
                  if (!AiDifficulty.isAiGame(partner.controller())) {
                    if (difficulty == AiDifficulty.SAVAGE) {
                      price = price * 75 / 100;
                    } else if (difficulty == AiDifficulty.NORMAL_HARD) {
                      price = price * 90 / 100;
                    }
                    offerPrice = price <= 0 ? 1 : price;
                  } else {
                    offerPrice = price;
                  }
                  // A TRADE_CALL pays main-subject funds equal to quantity × price / 10 for
                  // quantity units.
                  loader.addEntry(partner, Pair.RemoteEvent.RemoteEventKind.TRADE_CALL, mainSubject,
                      quantity * offerPrice / 10, subject, quantity, null);
                  loader.apply();
                  sample.setValidUntilMoment(w.clock().turn());
                  remaining -= quantity;
                  price = offerPrice;
                }
              } else {
                int give;
                // When selling, both values are negative. A partner holding the subject offers to
                // take its balance, otherwise the share is used.
                if (partner.balance(subject) > 0) {
                  give = -partner.balance(subject);
                } else {
                  give = share;
                }
                // Picks the value nearer zero, so each sale stays within the remaining amount.
                // Example: remaining -30 with give -10 sells 10.
                int quantity = give < remaining ? remaining : give;
                if (quantity < 0) {
                  if (!AiDifficulty.isAiGame(partner.controller())) {
                    if (difficulty == AiDifficulty.SAVAGE) {
                      price = price * 125 / 100;
                    } else if (difficulty == AiDifficulty.NORMAL_HARD) {
                      price = price * 110 / 100;
                    }
                  }
                  // Humans pay a markup on sales, which compounds across partners in the same way.
                  loader.addEntry(partner, Pair.RemoteEvent.RemoteEventKind.TRADE_SELL, subject, -quantity,
                      mainSubject, -quantity * price / 10, null);
                  loader.apply();
                  sample.setValidUntilMoment(w.clock().turn());
                  remaining = remaining - quantity;
                }
              }
            }
          }
        }
      }
    }

    // ask allies to join a war or for support
    for (int i = 0; i < playerCount; i++) {
      // Each ally or protector is contacted at most once every 20 turns, and then only on a
      // 1-in-20 roll.
      Unit ally = w.player(i);
      if (s != ally) {
        DiplomaticStance stance = s.armor.getRelation(ally);
        if (stance == DiplomaticStance.ALLIANCE || stance == DiplomaticStance.PROTECTOR) {
          Sample sample = econ.sampleFor(ally);
          // The && binds before ||, so a recent contact or a failed roll skips the ally.
          if (sample.hasLastUsedMoment() && w.clock().turn() - sample.getLastUsedMoment() < 20L
              || econ.random().nextInt(20) != 0) {
            continue;
          }
          if (w.options().diplomacyEnabled() && econ.random().nextInt(2) == 0) {
            Unit enemy = null;
            for (int j = 0; j < playerCount; j++) {
              Unit other = w.player(j);
              if (other.isAlive() && other != s && other != ally) {
                // Picks an enemy of ours that the ally is not at war with. A later match replaces
                // the current pick on a 1-in-3 roll.
                if (s.armor.getRelation(other) == DiplomaticStance.AT_WAR
                    && ally.armor.getRelation(other) != DiplomaticStance.AT_WAR
                    && (enemy == null || econ.random().nextInt(3) == 0)) {
                  enemy = other;
                }
              }
            }
            if (enemy != null) {
              loader.addEntry(ally, Pair.RemoteEvent.RemoteEventKind.JOIN_WAR, null, 0, null, 0, enemy);
              loader.apply();
              sample.setLastUsedMoment(w.clock().turn());
            }
          } else if (w.options().tradeEnabled()) {
            Subject needed = null;
            int quantity = 0;
            // The last subject in list order with nonpositive surplus is requested, at four turns
            // of deficit plus 10.
            for (int j = 0; j < w.subjectCount(); j++) {
              Subject subject = w.subject(j);
              Income income = Income.create(w, s, subject);
              int surplus = income.getTotal() - income.getBase();
              if (surplus <= 0) {
                quantity = -surplus * 4 + 10;
                needed = subject;
              }
            }
            if (needed != null) {
              loader.addEntry(ally, Pair.RemoteEvent.RemoteEventKind.SUPPORT_QUERY, null, 0, needed, quantity, null);
              loader.apply();
              sample.setLastUsedMoment(w.clock().turn());
            }
          }
        }
      }
    }

    // council vote or motion
    RouteSet council = w.getBoard().slots;
    // A council member that may vote votes yes when a roll from 0 to 99 plus opinion of the chair,
    // minus 50 and minus 25 more on SAVAGE, is positive. Example: opinion 20 votes yes on rolls
    // above 30.
    Unit chair = council.current;
    if (!s.equals(chair) && council.accepts(w, s, false)) {
      int chairOpinion = econ.sampleFor(chair).getWeight();
      // An opinion of 50 or more guarantees a yes except on SAVAGE.
      if (econ.random().nextInt(100) + chairOpinion - 50 + (difficulty == AiDifficulty.SAVAGE ? -25 : 0) > 0) {
        loader.setEnabled(true);
        loader.apply();
      } else {
        loader.setEnabled(false);
        loader.apply();
      }
    } else if (s.equals(chair) && council.canStart(w, false) && econ.random().nextInt(15) == 0) {
      // As chair, when a start is allowed, a random route option is proposed with probability 1 in
      // 15.
      loader.setOption(RouteSet.Route.all[econ.random().nextInt(RouteSet.Route.all.length)]);
      loader.apply();
    }

    // pick the cheapest technology when nothing is being researched
    if (s.target == null) {
      // When nothing is being researched, the cheapest researchable technology is queued, with
      // equal costs decided by coin flips.
      Project cheapest = null;
      int cheapestCost = Integer.MAX_VALUE;
      for (int i = 0; i < w.getProjectCount(); i++) {
        Project technology = w.getProjectAt(i);
        if (!s.isTargeted(technology) && s.canResearch(w, technology)) {
          int cost = technology.getBuildCost(mainSubject);
          // A tie replaces the current choice on a coin flip, so later equal entries are not
          // favoured evenly.
          if (cost < cheapestCost || cost == cheapestCost && econ.random().nextInt(2) == 0) {
            cheapest = technology;
            cheapestCost = cost;
          }
        }
      }
      if (cheapest != null) {
        loader.addAll(cheapest);
        loader.apply();
      }
    }
    if (s.target != null) {
      int cost = damage.attackBonus + damage.extraAttacks;
      int net = damage.getTotal() - damage.getBase();
      int rate;
      if (cost != 0) {
        // Sets a rate from 1 to 25 out of a quarter of the treasury plus cost minus net, times 10,
        // over cost. Example: treasury 400, cost 50, net 20 gives 130 × 10 / 50 = 26, clamped to
        // 25.
        rate = (s.treasury() / 4 + cost - net) * 10 / cost;
      } else {
        rate = 0;
      }
      if (rate < 1) {
        rate = 1;
      } else if (rate > 25) {
        rate = 25;
      }
      loader.setIndex(rate);
      loader.apply();
      damage.apply(w, s);
    }
    // Funds left in the relation ledger after diplomacy are added to progress.
    progress.addMain(relation.main());
    for (int i = 0; i < w.subjectCount(); i++) {
      Subject subject = w.subject(i);
      progress.add(subject, relation.available(subject));
    }
    // From turn 5 on NORMAL or higher, clear() is issued when the cooldown is ready, approval has
    // 10 points of headroom and the travel time fits in 70 percent of progress funds.
    if (w.clock().turn() >= 5L) {
      if (difficulty.ordinal() >= AiDifficulty.NORMAL.ordinal() && s.isCooldownReady(w) && s.approval(w) + 10 < 100
          && RetreatAction.computeTravelTime(w, s) <= progress.main() * 70 / 100) {
        loader.clear();
        loader.apply();
      }
    }
    // Only on SAVAGE while at peace: update() is issued from turn 8 when the effect is ready and
    // the travel time fits in 50 percent of progress funds.
    if (w.clock().turn() >= 8L && difficulty == AiDifficulty.SAVAGE
        && s.armor.countRelation(DiplomaticStance.AT_WAR) == 0 && s.isEffectReady(w)
        && CheckRetreatAction.computeTravelTime(w, s) <= progress.main() * 50 / 100) {
      loader.update();
      loader.apply();
    }

    // upgrades for our units, in priority order
    ownUnits.sort(byPriority);
    // Units below the zone's minimum happiness share a budget of 50 cost points; the rest share
    // 15.
    int lowLevelBudget = 50;
    int highLevelBudget = 15;
    for (int i = 0; i < ownUnits.size(); i++) {
      unit.Unit candidate = (unit.Unit) ownUnits.get(i);
      int level = candidate.civ.getHappiness();
      if (level < 100) {
        int bestCost = Integer.MAX_VALUE;
        game.data.UnitType best = null;
        boolean highLevel = false;
        // Takes the cheapest affordable upgrade costing at most 100 that fits the budget matching
        // the unit's level.
        for (int j = candidate.civ.getItemCount() - 1; j >= 0; j--) {
          game.data.UnitType upgrade = candidate.civ.getItem(j);
          if (upgrade.isAffordable(s, candidate)) {
            if (candidate.civ.canAfford(w, upgrade)) {
              int cost = progress.costOfUpgrade(ctx, upgrade);
              if (cost <= 100 && cost < bestCost) {
                // The unit's level decides which budget applies, so one unit's pick never draws on
                // the other budget.
                if (level < board.getZones().minHappiness) {
                  if (cost <= lowLevelBudget) {
                    bestCost = cost;
                    best = upgrade;
                    highLevel = false;
                  }
                } else if (cost <= highLevelBudget) {
                  bestCost = cost;
                  best = upgrade;
                  highLevel = true;
                }
              }
            }
          }
        }
        // One upgrade per unit per turn, charged to progress and to the matching budget.
        if (best != null) {
          progress.spendOnUpgrade(ctx, best);
          if (!highLevel) {
            lowLevelBudget -= bestCost;
          } else {
            highLevelBudget -= bestCost;
          }
          loader.bindItem(candidate, best);
          loader.apply();
          damage.apply(w, s);
        }
      }
    }
    // VAL_100 is removed and then added back.
    ZoomLevel level = ZoomLevel.VAL_100;
    loader.removeLegacy(level);
    loader.apply();
    loader.addLegacy(level);
    loader.apply();
    DefenseBreakdown food = null;
    // If several subjects are flagged, the last one wins.
    for (int i = 0; i < w.subjectCount(); i++) {
      if (w.subject(i).isFlagged()) {
        food = (DefenseBreakdown) incomes[i];
      }
    }
    if (food != null) {
      // Supply is half the support total over six turns plus the stock. Example: support 40 gives
      // 120, plus 30 stock makes 150.
      int supply = DefenseBreakdown.calcSupportTotal(w, s) * 50 / 100 * 6 + s.stock(food.getSource());
      int need = food.reflectedDamage + food.netDamage;
      // VAL_125 is chosen only when supply covers 125 percent of six turns of shields plus need.
      if (supply >= (food.shieldTotal + need) * 6 * 125 / 100) {
        loader.addListener(ZoomLevel.VAL_125);
        loader.apply();
      } else {
        loader.addListener(ZoomLevel.VAL_100);
        loader.apply();
      }
    } else {
      loader.addListener(ZoomLevel.VAL_100);
      loader.apply();
    }
    // The approval margin over the zone minimum picks the level: under 5 gives VAL_050, under 15
    // VAL_075, under 25 VAL_100, otherwise VAL_125.
    int approval = s.approval(w);
    if (approval < baseApproval + 5) {
      ZoomLevel tax = ZoomLevel.VAL_050;
      // Each level is added once and then removed.
      loader.addListenerOnce(tax);
      loader.apply();
      loader.removeListener(tax);
      loader.apply();
    } else if (approval < baseApproval + 15) {
      ZoomLevel tax = ZoomLevel.VAL_075;
      loader.addListenerOnce(tax);
      loader.apply();
      loader.removeListener(tax);
      loader.apply();
    } else if (approval < baseApproval + 25) {
      ZoomLevel tax = ZoomLevel.VAL_100;
      loader.addListenerOnce(tax);
      loader.apply();
      loader.removeListener(tax);
      loader.apply();
    } else {
      ZoomLevel tax = ZoomLevel.VAL_125;
      loader.addListenerOnce(tax);
      loader.apply();
      loader.removeListener(tax);
      loader.apply();
    }

    // producing buildings and producing units, cheapest output first
    ObjectList buildable = new ObjectList<>(32);
    // Keeps only unit types with a nonzero output.
    for (int i = 0; i < typeCount; i++) {
      UnitType type = w.unitType(i);
      if (type.hasOut && type.out.baseValue != 0) {
        buildable.add(type);
      }
    }
    // Repeats while either the tile search or the producer search spends something. Each spend
    // applies its income change, so the next pass scores against the new figures.
    boolean built = true;
    boolean builtAny = false;
    while (built) {
      Tile bestTile = null;
      UnitType bestType = null;
      Income bestIncome = null;
      int bestScore = Integer.MIN_VALUE;
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          Tile tile = board.tileAt(x, y);
          // Every owned tile is checked against every buildable type that can stand there and
          // whose generator we can use.
          if (tile.isOwnedBy(s)) {
            for (int k = buildable.size() - 1; k >= 0; k--) {
              UnitType type = (UnitType) buildable.get(k);
              if (type.pos.canStopOn(w, tile)) {
                if (type.gen.canUse(s)) {
                  int cost = progress.costOfBuilding(ctx, type);
                  if (cost <= 100) {
                    Subject produced = type.out.stat;
                    Income income = (Income) incomeBySubject.get(produced);
                    // Favours the subjects we earn least of. Example: total 10 and base 4 scores
                    // -6 - 120 = -126, while total 2 and base 5 scores 3 - 24 = -21 and wins.
                    int score = (income.getTotal() - income.getBase()) * -1 + income.getTotal() * -12;
                    // Equal scores are settled by a coin flip, which draws from the shared random
                    // sequence.
                    if (score > bestScore || score == bestScore && econ.random().nextBoolean()) {
                      bestScore = score;
                      bestIncome = income;
                      bestTile = tile;
                      bestType = type;
                    }
                  }
                }
              }
            }
          }
        }
      }
      if (bestTile != null) {
        Log2.getLogger().traceWith(bestType, "Building \"{0}\" at {1}.", bestTile);
        progress.spendOnBuilding(ctx, bestType);
        loader.createBlock(bestTile, bestType, null);
        loader.apply();
        // The chosen subject's income is updated so the next pass sees the new production.
        bestIncome.apply(w, s);
        built = true;
        builtAny = true;
      } else {
        built = false;
      }
      // From turn 3, one existing producer of ours that can be upgraded is picked by the same
      // score, which keeps the loop going even when no tile was found.
      if (w.clock().turn() >= 3L) {
        unit.Unit bestProducer = null;
        Income producerIncome = null;
        int producerScore = Integer.MIN_VALUE;
        for (int i = w.unitCount() - 1; i >= 0; i--) {
          unit.Unit producer = w.unit(i);
          // Ownership is taken from the own component when present, otherwise from the tile's
          // owner.
          if (producer.hasOut && producer.outBlueprint.baseValue != 0 && producer.out.canUpgrade()
              && s.equals(producer.hasOwn ? producer.own.city : producer.posComp.getTile().getOwner())
              && producer.out.meetsRequirements(s)) {
            int cost = progress.costOfProduction(ctx, producer);
            if (cost <= 100) {
              Income income = (Income) incomeBySubject.get(producer.outBlueprint.getStat());
              int score = (income.getTotal() - income.getBase()) * -1 + income.getTotal() * -12;
              if (score > producerScore || score == producerScore && econ.random().nextBoolean()) {
                producerIncome = income;
                producerScore = score;
                bestProducer = producer;
              }
            }
          }
        }
        if (bestProducer != null) {
          progress.spendOnProduction(ctx, bestProducer);
          loader.pinItem(bestProducer);
          loader.apply();
          producerIncome.apply(w, s);
          built = true;
          builtAny = true;
        }
      }
    }

    // equipment that yields a subject
    boolean acted = builtAny;
    // Equipment with an output is tried only from turn 5 and only when nothing was built this
    // turn.
    if (w.clock().turn() >= 5L && !builtAny) {
      unit.Unit bestHolder = null;
      Estate bestEquipment = null;
      Income bestIncome = null;
      int bestScore = Integer.MIN_VALUE;
      for (int i = 0; i < ownUnits.size(); i++) {
        unit.Unit holder = (unit.Unit) ownUnits.get(i);
        for (int j = 0; j < w.estateCount(); j++) {
          Estate equipment = w.estate(j);
          if (equipment.getOutput() != null && equipment.production > 0) {
            if (!holder.civ.isSupported(equipment) && holder.civ.canBuild(equipment)) {
              int cost = progress.costOfEquipment(ctx, equipment);
              if (cost <= 100) {
                boolean affordable = true;
                // Index -1 stands for the main subject, so every subject the equipment consumes is
                // checked.
                for (int k = -1; k < w.subjectCount(); k++) {
                  Subject subject;
                  if (k < 0) {
                    subject = w.mainSubject();
                  } else {
                    subject = w.subject(k);
                  }
                  if (equipment.consumes(subject)) {
                    Income income = (Income) incomeBySubject.get(subject);
                    // Each consumed subject needs a surplus of at least the consumption plus 50.
                    if (equipment.getConsumptionAmount(subject) + 50 > income.getTotal() - income.getBase()) {
                      affordable = false;
                      break;
                    }
                  }
                }
                if (affordable) {
                  Income income = (Income) incomeBySubject.get(equipment.getOutput());
                  // The income score is ten times the building weights. The absolute-difference
                  // value at the holder's position is added on top.
                  int score = (income.getTotal() - income.getBase()) * -10 + income.getTotal() * -120;
                  score = ctx.getState().getAbsDifference().evaluatePoint(holder.posComp.getPosition()) * 1 + score;
                  if (score > bestScore || score == bestScore && econ.random().nextBoolean()) {
                    bestScore = score;
                    bestHolder = holder;
                    bestEquipment = equipment;
                    bestIncome = income;
                  }
                }
              }
            }
          }
        }
      }
      if (bestHolder != null) {
        progress.spendOnEquipment(ctx, bestEquipment);
        loader.attachTo(bestHolder, bestEquipment);
        loader.apply();
        bestIncome.apply(w, s);
        acted = true;
      }
    }

    // count our settlements on land and other sites
    int landSettlements = 0;
    int otherSites = 0;
    // Counts our settlements on land. Our settlements on water fall through to otherSites.
    // Stationary, rotatable units on tiles we dominate also count as otherSites.
    for (int i = w.unitCount() - 1; i >= 0; i--) {
      unit.Unit site = w.unit(i);
      // A settlement on water gets no continue and is counted among the other sites.
      if (site.hasCiv && s.equals(site.own.city)) {
        if (!site.posComp.getTile().getTerrain().isWater()) {
          landSettlements++;
          continue;
        }
      } else if (site.hasMov || !site.pos.allowsRotated || site.pos.allowsRotation
          || !s.equals(site.posComp.getTile().findDominantOwner(w))) {
        continue;
      }
      otherSites++;
    }

    // place a settlement-type building on an open tile
    boolean placed;
    // When something was already built or equipped and we have a land settlement, placement is
    // skipped three times in four.
    if (acted && landSettlements != 0 && econ.random().nextInt(4) != 0) {
      placed = acted;
    } else {
      int candidates = 0;
      Tile bestTile = null;
      UnitType bestType = null;
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          Tile tile = board.tileAt(x, y);
          // Candidate tiles are ours, ownable, and free of slots and towns.
          if (tile.canBeOwned() && !tile.hasAnySlot() && !tile.hasTown() && tile.isOwnedBy(s)) {
            for (int k = 0; k < typeCount; k++) {
              UnitType type = w.unitType(k);
              if (type.hasCiv && type.pos.canStopOn(w, tile)
                  || !type.hasMov && type.pos.allowsRotated && !type.pos.allowsRotation && type.pos.canStopOn(w, tile)) {
                // Tiles compete in a running random pick weighted by the candidate count. The
                // terrain tests decide when a tile replaces the current pick outright and when it
                // needs a draw.
                if (bestTile != null) {
                  if (otherSites != 0 || !tile.getTerrain().isWater()) {
                    if (landSettlements == 0 && !tile.getTerrain().isWater()
                        ? !bestTile.getTerrain().isWater() || econ.random().nextInt(candidates + 1) == 0
                        : econ.random().nextInt(candidates + 1) == 0) {
                      bestType = type;
                      bestTile = tile;
                    }
                  } else if (bestTile.getTerrain().isWater()) {
                    if (econ.random().nextInt(candidates + 1) == 0) {
                      bestType = type;
                      bestTile = tile;
                    }
                  } else {
                    bestType = type;
                    bestTile = tile;
                  }
                } else {
                  bestType = type;
                  bestTile = tile;
                }
                candidates++;
              }
            }
          }
        }
      }
      // Placement only goes ahead if the chosen type costs at most 28 from the progress ledger.
      if (bestTile != null && bestType.pos.canStopOn(w, bestTile) && progress.costOfBuilding(ctx, bestType) <= 28) {
        progress.spendOnBuilding(ctx, bestType);
        loader.createBlock(bestTile, bestType, null);
        loader.apply();
        placed = true;
      } else {
        placed = acted;
      }
    }
    // From turn 12, if nothing was placed, the remaining progress funds move to the military
    // ledger.
    if (!placed && w.clock().turn() >= 12L) {
      military.addMain(progress.main());
      for (int i = 0; i < w.subjectCount(); i++) {
        Subject subject = w.subject(i);
        military.add(subject, progress.available(subject));
      }
    }

    // equipment without an output, where attack outweighs defense
    if (w.clock().turn() >= 5L) {
      // Equipment without an output is paid from the military ledger. The holder with the highest
      // sum minus difference at its position is chosen, at most one per turn.
      unit.Unit bestHolder = null;
      Estate bestEquipment = null;
      int bestScore = Integer.MIN_VALUE;
      for (int i = 0; i < ownUnits.size(); i++) {
        unit.Unit holder = (unit.Unit) ownUnits.get(i);
        for (int j = 0; j < w.estateCount(); j++) {
          Estate equipment = w.estate(j);
          if (equipment.getOutput() == null) {
            if (!holder.civ.isSupported(equipment) && holder.civ.canBuild(equipment)) {
              int cost = military.costOfEquipment(ctx, equipment);
              if (cost <= 100) {
                boolean affordable = true;
                for (int k = -1; k < w.subjectCount(); k++) {
                  Subject subject;
                  if (k < 0) {
                    subject = w.mainSubject();
                  } else {
                    subject = w.subject(k);
                  }
                  if (equipment.consumes(subject)) {
                    Income income = (Income) incomeBySubject.get(subject);
                    if (equipment.getConsumptionAmount(subject) + 50 > income.getTotal() - income.getBase()) {
                      affordable = false;
                      break;
                    }
                  }
                }
                if (affordable) {
                  // The position score subtracts the difference map from the sum map.
                  int score = ctx.getState().getSum().evaluatePoint(holder.posComp.getPosition())
                      - ctx.getState().getDifference().evaluatePoint(holder.posComp.getPosition());
                  if (score > bestScore || score == bestScore && econ.random().nextBoolean()) {
                    bestScore = score;
                    bestHolder = holder;
                    bestEquipment = equipment;
                  }
                }
              }
            }
          }
        }
      }
      if (bestHolder != null) {
        military.spendOnEquipment(ctx, bestEquipment);
        loader.attachTo(bestHolder, bestEquipment);
        loader.apply();
      }
    }

    // training, each further pick allowed a smaller cost
    int trainSlots = s.countFriends(w) / 2 + 1;
    // Up to half our friends plus one units are trained. The cost cap tightens with each pick: 45,
    // 32, 28, 26 and so on.
    int trained = 0;
    while (trainSlots > 0) {
      unit.Unit best = null;
      int bestScore = Integer.MIN_VALUE;
      for (int i = 0; i < ownUnits.size(); i++) {
        unit.Unit trainee = (unit.Unit) ownUnits.get(i);
        // Only armed units that can defend and whose training we can afford are considered.
        if (trainee.hasArm && trainee.arm.canDefend() && military.canAffordTraining(ctx, trainee)
            && military.costOfTraining(ctx, trainee) < 25 / (trained + 1) + 20) {
          int score = ctx.getState().getDifference().evaluatePoint(trainee.posComp.getPosition());
          // The highest difference-map score at the unit's position is taken first.
          if (score > bestScore) {
            best = trainee;
            bestScore = score;
          }
        }
      }
      if (best != null) {
        military.spendOnTraining(ctx, best);
        loader.attachItem(best);
        loader.apply();
        trained++;
        trainSlots--;
        continue;
      }
      trainSlots = 0;
    }
    // The same training rule applies to our stationary armed units without a civ, with a separate
    // counter.
    int stationarySlots = s.countFriends(w) / 2 + 1;
    int stationaryTrained = 0;
    while (stationarySlots > 0) {
      unit.Unit best = null;
      int bestScore = Integer.MIN_VALUE;
      for (int i = w.unitCount() - 1; i >= 0; i--) {
        unit.Unit trainee = w.unit(i);
        // Stationary units are found across all world units, not in ownUnits.
        if (!trainee.hasMov && !trainee.hasCiv && trainee.hasOwn && s.equals(trainee.own.city)
            && trainee.hasArm && trainee.arm.canDefend() && military.canAffordTraining(ctx, trainee)
            && military.costOfTraining(ctx, trainee) < 25 / (stationaryTrained + 1) + 20) {
          int score = ctx.getState().getDifference().evaluatePoint(trainee.posComp.getPosition());
          if (score > bestScore) {
            best = trainee;
            bestScore = score;
          }
        }
      }
      if (best != null) {
        military.spendOnTraining(ctx, best);
        loader.attachItem(best);
        loader.apply();
        stationaryTrained++;
        stationarySlots--;
        continue;
      }
      stationarySlots = 0;
    }
    // From turn 8, at most one damaged unit is repaired, and its repair must cost under 15.
    if (w.clock().turn() >= 8L) {
      unit.Unit best = null;
      int bestScore = Integer.MIN_VALUE;
      for (int i = 0; i < ownUnits.size(); i++) {
        unit.Unit damaged = (unit.Unit) ownUnits.get(i);
        if (damaged.hasArm && !damaged.arm.isFull() && military.canAffordRepair(ctx, damaged)
            && military.costOfRepair(ctx, damaged) < 15) {
          int score = ctx.getState().getDifference().evaluatePoint(damaged.posComp.getPosition());
          if (score > bestScore) {
            best = damaged;
            bestScore = score;
          }
        }
      }
      if (best != null) {
        military.spendOnRepair(ctx, best);
        loader.lockItem(best);
        loader.apply();
      }
    }

    // occasionally build on a river tile
    if (w.clock().turn() >= 3L && econ.random().nextInt(5) == 0) {
      // With a 1-in-5 chance from turn 3, a stationary type that allows deep placement is built on
      // the best scoring river tile.
      ObjectList riverTypes = new ObjectList<>(4);
      for (int i = 0; i < typeCount; i++) {
        UnitType type = w.unitType(i);
        if (!type.hasMov && type.pos.allowsDeep) {
          riverTypes.add(type);
        }
      }
      Tile bestTile = null;
      int bestScore = Integer.MIN_VALUE;
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          Tile tile = board.tileAt(x, y);
          // Each river tile counts once, as soon as the first type that can stand on it beats the
          // best score.
          if (tile.getFeature() == Tile.Feature.RIVER) {
            for (int k = 0; k < riverTypes.size(); k++) {
              if (((UnitType) riverTypes.get(k)).pos.canStopOn(w, tile)) {
                int score = ctx.getState().getAbsDifference().evaluateUnit(tile);
                if (score > bestScore) {
                  bestTile = tile;
                  bestScore = score;
                  break;
                }
              }
            }
          }
        }
      }
      if (bestTile != null) {
        // Starting at 8 means only types costing under 8 qualify.
        int bestCost = 8;
        UnitType bestType = null;
        for (int k = 0; k < riverTypes.size(); k++) {
          UnitType type = (UnitType) riverTypes.get(k);
          int cost = military.costOfBuilding(ctx, type);
          if (cost < bestCost) {
            bestType = type;
            bestCost = cost;
          }
        }
        if (bestType != null) {
          military.spendOnBuilding(ctx, bestType);
          loader.createBlock(bestTile, bestType, null);
          loader.apply();
        }
      }
    }

    // unit categories, owned units and producers for each
    ObjectList<UnitType> landCombatTypes =
        BrainUtility.filterSchemas(w, Boolean.FALSE, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE);
    // Unit categories come from BrainUtility filters, and each has an owned list and a producer
    // list below.
    ObjectList<UnitType> transportTypes = BrainUtility.collectBaseSchemas(w);
    ObjectList navalTypes = BrainUtility.filterSchemas(w, Boolean.TRUE, Boolean.TRUE, Boolean.FALSE, null, Boolean.FALSE);
    ObjectList<UnitType> supportTypes =
        BrainUtility.filterSchemas(w, Boolean.TRUE, Boolean.TRUE, Boolean.TRUE, null, Boolean.FALSE);
    ObjectList<UnitType> harvestTypes = BrainUtility.harvestTypes(w);
    // Removes harvest types from the naval list and transport types from the support list; the
    // index only advances when nothing was removed.
    int k = 0;
    while (k < navalTypes.size()) {
      if (harvestTypes.contains((UnitType) navalTypes.get(k))) {
        navalTypes.removeAt(k);
        continue;
      }
      k++;
    }
    k = 0;
    while (k < supportTypes.size()) {
      if (transportTypes.contains(supportTypes.get(k))) {
        supportTypes.removeAt(k);
        continue;
      }
      k++;
    }
    // Owned units per category; these counts drive the build order and the plan sizes.
    ObjectList landUnits = BrainUtility.collectOwnedSchemas(ctx, landCombatTypes);
    ObjectList transportUnits = BrainUtility.collectOwnedSchemas(ctx, transportTypes);
    ObjectList navalUnits = BrainUtility.collectOwnedSchemas(ctx, navalTypes);
    ObjectList supportUnits = BrainUtility.collectOwnedSchemas(ctx, supportTypes);
    ObjectList harvestUnits = BrainUtility.collectOwnedSchemas(ctx, harvestTypes);
    // Producers per category; an empty list rules that category out of the build loop.
    ObjectList<unit.Unit> landProducers = BrainUtility.collectMatchingSchemas(ctx, landCombatTypes);
    ObjectList<unit.Unit> transportProducers = BrainUtility.collectMatchingSchemas(ctx, transportTypes);
    ObjectList<unit.Unit> navalProducers = BrainUtility.collectMatchingSchemas(ctx, navalTypes);
    ObjectList<unit.Unit> supportProducers = BrainUtility.collectMatchingSchemas(ctx, supportTypes);
    ObjectList<unit.Unit> harvestProducers = BrainUtility.collectMatchingSchemas(ctx, harvestTypes);
    // Counts land tiles, water tiles and exposed land. Land is exposed when it is unowned, owned
    // by a player at war with us, or not known to us.
    int landTiles = 0;
    int waterTiles = 0;
    int exposedTiles = 0;
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        Tile tile = board.tileAt(x, y);
        if (tile.getTerrain().isLand()) {
          landTiles++;
          if (tile.hasOwner()) {
            if (s.armor.getRelation(tile.getOwner()) == DiplomaticStance.AT_WAR || !s.status.isKnown(x, y)) {
              exposedTiles++;
            }
          } else {
            exposedTiles++;
          }
        } else {
          waterTiles++;
        }
      }
    }
    // Triples the land fraction and clamps it to 60 through 85. Example: 40 percent land gives
    // 120, clamped to 85. This keeps seaShare at 15 or more and transportShare at 4 or more, which
    // the divisions by transportShare rely on.
    int landShare = landTiles * 100 * 3 / (landTiles + waterTiles);
    if (landShare < 60) {
      landShare = 60;
    } else if (landShare > 85) {
      landShare = 85;
    }
    // Example: 400 exposed out of 1000 land tiles gives 40, which lies within 10 to 75 and is
    // kept.
    int exposedPercent = exposedTiles * 100 / landTiles;
    int exposedShare;
    if (exposedPercent < 10) {
      exposedShare = 10;
    } else {
      exposedShare = 75;
      if (exposedPercent <= 75) {
        exposedShare = exposedPercent;
      }
    }
    // Example: land 85, exposed 40 gives expand 34, capture 51, sea 15, transport 4 and naval 11.
    int seaShare = 100 - landShare;
    int expandShare = exposedShare * landShare / 100;
    int captureShare = landShare - expandShare;
    // Transport takes 30 percent of the sea share, rounded down, and naval takes the rest.
    int transportShare = seaShare * 30 / 100;
    int navalShare = seaShare - transportShare;
    int supportTarget;
    int harvestTarget;
    // The support target is the smaller of a third of land units and twice the harvest producers
    // plus four times the support producers, with a minimum of 1.
    if (supportTypes.size() > 0) {
      int supportCap = landUnits.size() / 3;
      supportTarget = harvestProducers.size() * 2 + supportProducers.size() * 4;
      if (supportCap <= supportTarget) {
        supportTarget = supportCap;
      }
      if (supportTarget == 0) {
        supportTarget = 1;
      }
      if (harvestTypes.size() > 0) {
        // Capped at a quarter of our friends. Example: 18 land units at sea share 15 gives 3000,
        // which the cap then cuts.
        harvestTarget = landUnits.size() / 9 * seaShare * 100;
        int harvestCap = s.countFriends(w) / 4;
        if (harvestTarget > harvestCap) {
          harvestTarget = harvestCap;
        }
      } else {
        harvestTarget = 0;
      }
    } else {
      harvestTarget = 0;
      supportTarget = 0;
    }
    // forecast projects each subject's stock a few turns ahead; trial is a scratch ledger for
    // what-if checks.
    CashLedger forecast = new CashLedger(ctx, 0);
    CashLedger trial = new CashLedger(ctx, 0);
    for (int i = -1; i < w.subjectCount(); i++) {
      Subject subject;
      Income income;
      if (i < 0) {
        subject = w.mainSubject();
        income = damage;
      } else {
        subject = w.subject(i);
        income = incomes[i];
      }
      int stock = s.stock(subject);
      // Negative stock counts as zero.
      if (stock < 0) {
        stock = 0;
      }
      int produced = income.getTotal();
      int consumed = income.getBase();
      // For flagged subjects, production is replaced by half the support total.
      if (subject.isFlagged()) {
        produced = DefenseBreakdown.calcSupportTotal(w, s) * 50 / 100;
      }
      // The net per turn is multiplied by 3 for new subjects and by 2 otherwise, then added to
      // stock.
      forecast.set(subject, (produced - consumed) * (subject.isNew() ? 3 : 2) + stock);
    }
    Log2.getLogger().debugValue(forecast, "Asset Forecast (Military): {0}");

    // disband units while the forecast is short
    ObjectList army = new ObjectList<>(s.countAllies(w));
    army.clear();
    // Disbanding only happens when the board counts at least four settlements for us.
    if (mcpCount >= 4) {
      for (int i = w.unitCount() - 1; i >= 0; i--) {
        unit.Unit member = w.unit(i);
        // The army is our moving, armed, non-producing units on a tile.
        if (member.hasOwn && s.equals(member.own.city) && member.hasMov && member.hasArm && !member.hasOut
            && member.posComp.isOnTile()) {
          army.add(member);
        }
      }
      unit.Unit weakest = null;
      int weakestScore = Integer.MIN_VALUE;
      for (int i = 0; i < army.size(); i++) {
        unit.Unit member = (unit.Unit) army.get(i);
        // The first candidate must have no capacity limit, must not be defending or commanded, and
        // must have an inactive owner.
        if (member.armBlueprint.capacityLimit == 0 && !member.arm.defending && member.movBlueprint.getCommander() == null
            && !member.own.isActive()) {
          // Its level must be below a quarter of its capacity and it must allow blocking; the
          // highest absolute-difference score is chosen.
          if (member.arm.level * 4 < member.arm.getCapacity() && member.pos.allowsBlocked) {
            int score = ctx.getState().getAbsDifference().evaluatePoint(member.posComp.getPosition());
            if (score > weakestScore) {
              weakestScore = score;
              weakest = member;
            }
          }
        }
      }
      if (weakest != null) {
        forecast.copyFrom(trial);
        army.remove(weakest);
        if (landUnits.contains(weakest)) {
          landUnits.remove(weakest);
        }
        if (transportUnits.contains(weakest)) {
          transportUnits.remove(weakest);
        }
        if (navalUnits.contains(weakest)) {
          navalUnits.remove(weakest);
        }
        loader.addItem(weakest);
        loader.apply();
      }
      boolean disbanded = true;
      // Units are disbanded one at a time while the forecast is insolvent, stopping when no unit
      // qualifies.
      while (disbanded && !forecast.isSolvent()) {
        unit.Unit pick = null;
        int pickScore = Integer.MIN_VALUE;
        for (int i = 0; i < army.size(); i++) {
          unit.Unit member = (unit.Unit) army.get(i);
          // Only units with a generator are considered. Each trial adds back the unit's damage
          // bonus, times 3 for the main subject and times 2 for the others.
          if (member.hasGen) {
            trial.copyFrom(forecast);
            trial.addMain(member.mov.getDamageBonus(mainSubject) * 3);
            for (int j = 0; j < w.subjectCount(); j++) {
              Subject subject = w.subject(j);
              trial.add(subject, member.mov.getDamageBonus(subject) * 2);
            }
            // The forecast total minus the trial total must be positive for the unit to qualify.
            int gain = forecast.total() - trial.total();
            // At least two land units and one transport are kept, and units with bin nodes are
            // spared.
            if (gain > 0 && (landUnits.size() > 2 || !landUnits.contains(member))
                && (transportUnits.size() > 1 || !transportUnits.contains(member))
                && (!member.hasBin || member.bin.nodes.size() == 0)) {
              int score = gain * 50 - member.arm.totalSize();
              // A unit assigned to a plan is pushed far down the list.
              if (econ.planOf(member) != null) {
                score -= 1000000;
              }
              score = ctx.getState().getAbsDifference().evaluatePoint(member.posComp.getPosition()) + score;
              if (landUnits.contains(member)) {
                // A category already under its share relative to the others gets a 1000 penalty.
                if (landUnits.size() * seaShare < navalUnits.size() * landShare) {
                  score -= 1000;
                }
              } else if (transportUnits.contains(member)) {
                if (transportUnits.size() * 100 / transportShare < navalUnits.size() + landUnits.size()) {
                  score -= 1000;
                }
              } else if (landUnits.size() * seaShare > navalUnits.size() * landShare) {
                score -= 1000;
              }
              if (score > pickScore) {
                pick = member;
                pickScore = score;
              }
            }
          }
        }
        if (pick != null) {
          forecast.copyFrom(trial);
          army.remove(pick);
          if (landUnits.contains(pick)) {
            landUnits.remove(pick);
          }
          if (transportUnits.contains(pick)) {
            transportUnits.remove(pick);
          }
          if (navalUnits.contains(pick)) {
            navalUnits.remove(pick);
          }
          loader.addItem(pick);
          loader.apply();
          disbanded = true;
        } else {
          disbanded = false;
        }
      }
    }

    // per-region guard value, lowered for every unit already stationed there
    IntMap regionGuards = new IntMap(0);
    // Each threat adds 100 to its region. Region 0 lives in the IntMap's separate zero slot, so it
    // is read differently.
    ObjectList guards = BrainUtility.collectThreats(ctx);
    for (int i = 0; i < guards.size(); i++) {
      Coordinate at = ((unit.Unit) guards.get(i)).posComp.getPosition();
      int region = board.elevationAt(at, true);
      int current;
      if (region == 0) {
        if (regionGuards.hasZeroValue) {
          current = regionGuards.zeroValue;
        } else {
          current = 0;
        }
      } else {
        int slot = regionGuards.indexOf(region);
        if (slot >= 0) {
          current = regionGuards.valueTable[slot];
        } else {
          current = 0;
        }
      }
      // Example: two threats in region 7 give 200 there.
      regionGuards.put(region, current + 100);
    }
    for (int i = 0; i < army.size(); i++) {
      unit.Unit member = (unit.Unit) army.get(i);
      if (member.posComp.getPosition() != null) {
        int region = board.elevationOf(member);
        int current;
        if (region == 0) {
          if (regionGuards.hasZeroValue) {
            current = regionGuards.zeroValue;
          } else {
            current = 0;
          }
        } else {
          int slot = regionGuards.indexOf(region);
          if (slot >= 0) {
            current = regionGuards.valueTable[slot];
          } else {
            current = 0;
          }
        }
        // Each of our army units in a region lowers it by 25. Example: three units bring 200 down
        // to 125.
        current -= 25;
        regionGuards.put(region, current);
      }
    }

    // build new units while the forecast allows it
    boolean building = true;
    // Builds units one at a time while the forecast stays solvent.
    while (building && forecast.isSolvent()) {
      ObjectList target;
      ObjectList types;
      boolean onLand;
      boolean urgent;
      ObjectList producers;
      // Urgent minimums are two land units and one transport. An urgent build may leave the
      // forecast insolvent.
      if (landUnits.size() < 2 && landProducers.size() > 0) {
        target = landUnits;
        types = landCombatTypes;
        onLand = true;
        urgent = true;
        producers = landProducers;
      } else if (transportUnits.size() < 1 && transportProducers.size() > 0) {
        target = transportUnits;
        types = transportTypes;
        onLand = false;
        urgent = true;
        producers = transportProducers;
      } else {
        urgent = false;
        // After the minimums, the order is: support up to target, harvest up to target, transport
        // when under its share, naval when land exceeds its share, nothing when land meets its
        // share and something was placed, otherwise land.
        if (supportUnits.size() < supportTarget && supportProducers.size() > 0) {
          producers = supportProducers;
          types = supportTypes;
          target = supportUnits;
          onLand = true;
        } else if (harvestUnits.size() < harvestTarget && harvestProducers.size() > 0) {
          producers = harvestProducers;
          target = harvestUnits;
          types = harvestTypes;
          onLand = true;
        } else if ((landUnits.size() * seaShare >= navalUnits.size() * landShare || landProducers.size() <= 0)
            && transportUnits.size() * 100 / transportShare < navalUnits.size() + landUnits.size()
            && transportProducers.size() > 0) {
          target = transportUnits;
          producers = transportProducers;
          types = transportTypes;
          onLand = false;
        } else if ((landUnits.size() * seaShare >= navalUnits.size() * landShare || landProducers.size() <= 0)
            && landUnits.size() * seaShare > navalUnits.size() * landShare && navalProducers.size() > 0) {
          target = navalUnits;
          producers = navalProducers;
          types = navalTypes;
          onLand = false;
        } else if ((landUnits.size() * seaShare >= navalUnits.size() * landShare || landProducers.size() <= 0)
            && placed) {
          // A null producer list stops the loop through the else branch below.
          producers = null;
          target = null;
          types = null;
          onLand = false;
        } else {
          target = landUnits;
          producers = landProducers;
          types = landCombatTypes;
          onLand = true;
        }
      }
      if (producers != null) {
        unit.Unit bestProducer = null;
        int bestScore = Integer.MIN_VALUE;
        UnitType bestType = null;
        boolean shortfall = false;
        for (int i = 0; i < producers.size(); i++) {
          unit.Unit producer = (unit.Unit) producers.get(i);
          int region = board.elevationAt(producer.posComp.getPosition(), onLand);
          int guardValue;
          if (region == 0) {
            if (regionGuards.hasZeroValue) {
              guardValue = regionGuards.zeroValue;
            } else {
              guardValue = 0;
            }
          } else {
            int slot = regionGuards.indexOf(region);
            if (slot >= 0) {
              guardValue = regionGuards.valueTable[slot];
            } else {
              guardValue = 0;
            }
          }
          // Producers in regions with more threats than units score higher.
          int score = guardValue + 0;
          if (producer.hasCiv) {
            int power = producer.civ.getShare();
            // Settlements add a double square root of a random value. Example: share 100 and a
            // roll of 56 give 81, then 9, then 3.
            score += MathUtil.sqrt(MathUtil.sqrt((econ.random().nextInt(225) + 25) * power / 100));
          }
          UnitType pick = null;
          int pickScore = Integer.MIN_VALUE;
          for (int j = 0; j < types.size(); j++) {
            UnitType type = (UnitType) types.get(j);
            boolean canBuild;
            if (type.hasGen) {
              canBuild = type.gen.accepts(w, producer);
            } else {
              canBuild = false;
            }
            if (canBuild) {
              // The trial subtracts the type's build cost and six times its map value for the main
              // subject, and three times for the others.
              trial.copyFrom(forecast);
              trial.addMain(-type.gen.amountOf(mainSubject) - type.mov.getMapValue(mainSubject) * 6);
              for (int m = 0; m < w.subjectCount(); m++) {
                Subject subject = w.subject(m);
                trial.add(subject, -type.gen.amountOf(subject) - type.mov.getMapValue(subject) * 3);
              }
              // shortfall is shared by every producer, so one unaffordable type anywhere blocks a
              // non-urgent build.
              if (!trial.isSolvent()) {
                shortfall = true;
              }
              // Non-urgent builds only consider types whose trial stays solvent.
              if (urgent || trial.isSolvent()) {
                int matchup = 0;
                for (int m = army.size() - 1; m >= 0; m--) {
                  unit.Unit member = (unit.Unit) army.get(m);
                  // Folds every army member into a running matchup of base strength and fight
                  // scores.
                  int partial = type.arm.getScaledBase() + matchup - member.armBlueprint.getScaledBase();
                  matchup = member.armBlueprint.computeFightScore(type) + partial - type.arm.computeFightScore(member.getDef());
                }
                // The random term grows with army size.
                int total = army.size() * econ.random().nextInt(100) + matchup;
                if (total > pickScore) {
                  pickScore = total;
                  pick = type;
                }
              }
            }
          }
          // A producer must offer at least one type and beat the best score so far.
          if (pick != null && score > bestScore) {
            bestScore = score;
            bestType = pick;
            bestProducer = producer;
          }
        }
        if (bestType != null) {
          // The generator must be usable by us, and a non-urgent build needs no shortfall.
          if (bestType.gen.canUse(s) && (urgent || !shortfall)) {
            Index created = loader.createInfo(bestProducer, bestType, null);
            loader.apply();
            unit.Unit fresh = w.unitById(created);
            army.add(fresh);
            target.add(fresh);
            // The new unit's costs are taken off the forecast, so the loop condition reflects it.
            forecast.addMain(-fresh.genBlueprint.amountOf(mainSubject) - fresh.mov.getDamageBonus(mainSubject) * 6);
            for (int m = 0; m < w.subjectCount(); m++) {
              Subject subject = w.subject(m);
              forecast.add(subject, -fresh.genBlueprint.amountOf(subject) - fresh.mov.getDamageBonus(subject) * 3);
            }
            // A producer whose bin holds as many nodes as its depth is dropped from the list.
            if (bestProducer.bin.nodes.size() >= bestProducer.binBlueprint.depth) {
              producers.remove(bestProducer);
            }
            building = true;
            continue;
          }
        }
        building = false;
      } else {
        // Logged when the category chosen has no producers, then the loop ends.
        Log2.info("Brain: no generators/schemas found to build new units (possibly all full?).");
        building = false;
      }
    }

    // plan counts
    int deposits = 0;
    // Counts deposits on water tiles and on our land tiles. A tile counts once for each moving,
    // producing type whose faction matches it.
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        Tile tile = board.tileAt(x, y);
        Species deposit;
        // The assignment inside the condition runs only when the terrain and owner test passes.
        if ((!tile.getTerrain().isLand() || s == tile.getOwner()) && (deposit = tile.getTownInfo()) != null) {
          for (int j = 0; j < typeCount; j++) {
            UnitType type = w.unitType(j);
            if (type.hasMov && type.hasOut) {
              if (type.out.baseValue != 0 && deposit.equals(type.out.faction)) {
                deposits++;
              }
            }
          }
        }
      }
    }
    int harvest = 0;
    // Counts our moving producers on tiles as the current harvest count.
    for (int i = w.unitCount() - 1; i >= 0; i--) {
      unit.Unit member = w.unit(i);
      if (member.hasOwn && s.equals(member.own.city) && member.hasMov && member.hasOut
          && member.posComp.isOnTile()) {
        harvest++;
      }
    }
    // Example: no naval producers gives 15 / 10 = 1, and one producer gives 22 / 10 = 2. CASUAL
    // halves this, down to at least 1.
    int rogue = (navalProducers.size() * 7 + 15) / 10;
    if (rogue > 0 && difficulty == AiDifficulty.CASUAL) {
      rogue /= 2;
      if (rogue <= 0) {
        rogue = 1;
      }
    }
    // Tries dividing by 4, then by 3, then by 2 to reach at least 2, with 1 as the floor. Example:
    // 10 land units at capture share 51 give 5, then 1, 1 and 2.
    int capture = landUnits.size() * captureShare / 100 / 4;
    if (capture < 2) {
      capture = landUnits.size() * captureShare / 100 / 3;
      if (capture < 2) {
        capture = landUnits.size() * captureShare / 100 / 2;
        if (capture < 1) {
          capture = 1;
        }
      }
    }
    // Example: 10 land units at share 85 give 170. 4 naval units at share 11 give 11. A support
    // target of 1 adds 0, so combat is 181 / 100 = 1.
    int landWeight = landUnits.size() * landShare / 5;
    int fleetWeight = navalUnits.size() * navalShare / 4 + landWeight;
    int combat = (supportTarget / 4 + fleetWeight) / 100;
    if (combat < 1) {
      combat = 1;
    }
    // Without settlements, every four naval units add one combat plan.
    if (mcpCount == 0) {
      combat += navalUnits.size() / 4;
    }
    int expand = landUnits.size() * expandShare / 100;
    if (expand < 1) {
      expand = 1;
    }
    // Deposits are shared among half the players, and any nonzero deposit count gives at least 1.
    int depositShare = deposits / (playerCount / 2);
    if (depositShare == 0 && deposits > 0) {
      depositShare = 1;
    }
    // The harvest count is raised to the deposit share when it falls below it.
    if (harvest <= depositShare) {
      harvest = depositShare;
    }
    Object[] planArgs = {s, rogue, capture, combat, expand, harvest};
    Log2.getLogger()
        .logFormatted(Logger.Level.D, "PLANS for {0}:\n  rogue = {1}\n  capture = {2}\n  combat = {3}\n  expand = {4}\n  harvest = {5}",
            planArgs);
    // Existing plans are subtracted, so positive counts are plans still to add and negative counts
    // are surplus plans.
    for (int i = 0; i < econ.planCount(); i++) {
      Plan plan = econ.plan(i);
      if (plan instanceof RogueStep) {
        rogue--;
      } else if (plan instanceof PlanCapture) {
        capture--;
      } else if (plan instanceof PlanCombat) {
        combat--;
      } else if (plan instanceof ExpandStep) {
        expand--;
      } else if (plan instanceof HarvestStep) {
        harvest--;
      }
    }
    // New plans are appended after the existing ones.
    for (; rogue > 0; rogue--) {
      econ.plans.add(RogueStep.create());
    }
    for (; capture > 0; capture--) {
      econ.plans.add(PlanCapture.create());
    }
    for (; combat > 0; combat--) {
      econ.plans.add(PlanCombat.create());
    }
    for (; expand > 0; expand--) {
      econ.plans.add(ExpandStep.create());
    }
    for (; harvest > 0; harvest--) {
      econ.plans.add(HarvestStep.create());
    }

    // run the plans; surplus plans that finish are dropped, others get a second run
    int planIndex = 0;
    // retried lets each finished plan that is not surplus run a second time before the index moves
    // on.
    boolean retried = false;
    while (planIndex < econ.planCount()) {
      army.clear();
      // The army and the pending ids are rebuilt before each plan runs, so every plan sees units
      // freed by plans before it.
      for (int i = w.unitCount() - 1; i >= 0; i--) {
        unit.Unit member = w.unit(i);
        if (member.hasOwn && s.equals(member.own.city) && member.hasMov) {
          army.add(member);
        }
      }
      // Pending holds the ids of our moving units that are not assigned to any plan.
      ctx.clearPending();
      for (int i = 0; i < army.size(); i++) {
        unit.Unit member = (unit.Unit) army.get(i);
        if (econ.planOf(member) == null) {
          Index id = member.id;
          ctx.pending.add(id);
        }
      }
      Plan plan = econ.plan(planIndex);
      plan.refresh(ctx);
      // A nonzero step result lets a surplus plan of that type be removed. The index stays in
      // place because the list shifts.
      if (plan.step(ctx) != 0) {
        if (plan instanceof RogueStep && rogue < 0) {
          econ.plans.removeAt(planIndex);
          rogue++;
          continue;
        }
        if (plan instanceof PlanCapture && capture < 0) {
          econ.plans.removeAt(planIndex);
          capture++;
          continue;
        }
        if (plan instanceof PlanCombat && combat < 0) {
          econ.plans.removeAt(planIndex);
          combat++;
          continue;
        }
        if (plan instanceof ExpandStep && expand < 0) {
          econ.plans.removeAt(planIndex);
          expand++;
          continue;
        }
        if (plan instanceof HarvestStep && harvest < 0) {
          econ.plans.removeAt(planIndex);
          harvest++;
          continue;
        }
        // Any other plan with a nonzero result is run once more at the same index.
        if (!retried) {
          retried = true;
          continue;
        }
      }
      // Advancing resets the retry flag for the next plan.
      planIndex++;
      retried = false;
    }
    // Hands the military ledger, with whatever remains in it, to the tactical planner.
    TacticalPlanner.planTacticalTurn(ctx, military);
  }
}
