/*
 * Holds the whole state of one game and answers lookups into it. The definition tables are
 * KeyedCache instances that create fills in source order. Actors, teams and pieces sit in
 * SortedCache instances whose list and id map are both read, so code that adds or drops entries
 * must keep the two in step, as removeNation, removePiece and the rebuild methods do. Most
 * accessors are aliases that forward to one base getter per table. Matters, nations and alliances
 * keep position 0 apart and shift public indexes by one. A world comes either from create or from
 * restore, which copies a scenario's map.
 */
package app.save;

import account.UserId;
import app.channel2.ChannelView;
import app.codec.StackRegistry;
import app.config.CalendarDate;
import app.config.Tile;
import app.config.TileMap;
import app.contact3.PackUri;
import app.contact3.PlainRecord;
import app.contact3.Record;
import app.page.MapData;
import app.game.GameOptions;
import app.game.History;
import app.game.Objective;
import app.ids.IdGenerator;
import app.ids.Index;
import app.ids.Level;
import app.model3.Group;
import app.model3.Planet;
import app.model3.Project;
import app.model3.Sector;
import app.model3.Team;
import app.model3.Unit;
import app.movie.PictImage;
import app.noise.LcgRandom;
import app.page.PageSource;
import app.page.Scenario;
import app.standings.GameId;
import app.store2.KeyedCache;
import app.store2.SortedCache;
import app.time.Session;
import app.usage.Subject;
import app.version.SimpleVersion;
import climate.Species;
import clock.TimingRules;
import clock.TurnState;
import game.data.Bond;
import game.data.Estate;
import protocol.Rule;
import unit.UnitType;
import worldstate.GameWorld;

/**
 * State of one game: its rule set copied from the pack, the actors, teams and pieces, the board and the turn.
 */
public final class World implements PageSource, GameWorld<Unit, GameOptions> {

	/**
	 * Shared by every world; restore takes each new game from this codec's copy of a scenario map.
	 */
	public static final StateCodec worldCache = new StateCodec();

	public GameId                           identity;
	public Record                           info;
	public Level                            gameMode;
	public String                           title;
	public UserId                           playerKey;
	public String                           worldName;
	public String                           worldCode;
	public PictImage                        scenario;
	public boolean                          started;
	/**
	 * Starts as INIT in create and is replaced by a new OVER state in endGame; clock, getStatus,
	 * getTurnState and getStyle all return this same field.
	 */
	public TurnState                        defaultChannel;
	/**
	 * Seeded in create with the same seed that goes into the info record.
	 */
	public LcgRandom                        gameClock;
	public String                           label;
	/**
	 * Keyed by each matter's key field; position 0 is the main matter, so the indexed reads below
	 * add one.
	 */
	public KeyedCache<Index, Subject>       matters;
	public KeyedCache<Index, Bond>          regions;
	public KeyedCache<Index, Project>       tokens;
	public KeyedCache<Index, Estate>        facets;
	public KeyedCache<Index, game.data.UnitType> signals;
	public KeyedCache<Index, Species>       orders;
	public KeyedCache<Index, Group>         nations;
	public KeyedCache<Index, Planet>        alliances;
	public KeyedCache<Index, Sector>        stacks;
	public KeyedCache<Index, UnitType>      pieceTypes;
	/**
	 * Each IdGenerator pairs with the SortedCache after it. Only pieceIds is drawn from in this
	 * class, through nextPieceId; addActor and addAlly take their ids from the caller.
	 */
	public IdGenerator                      actorIds;
	/**
	 * Read both by position through list and by id through map; getActorAt and getActorById cast
	 * what they find to Unit.
	 */
	public SortedCache                      actors;
	public IdGenerator                      teamIds;
	public SortedCache                      teams;
	public IdGenerator                      typeIds;
	public SortedCache                      memberRefs;
	public IdGenerator                      pieceIds;
	public SortedCache                      pieces;
	public TileMap                          board;
	public GameOptions                      options;
	public Objective                        observer;
	public History                          history;
	/**
	 * Its stacks are cleared by finishTurn; either the registry or its stacks may be null.
	 */
	public StackRegistry                    pendingEvent;
	/**
	 * Searched from the end by getSnapshot.
	 */
	public Rule[]                           pendingEvents;
	/**
	 * Apart from identity, which the constructor sets, this is the only field holding a value at
	 * construction; every other field stays null or false until create, restore or a caller fills
	 * it.
	 */
	public timer.Countdown                  countdown = new timer.Countdown();

	/**
	 * Sets only the id, so any lookup on a world built this way and not yet filled dereferences a
	 * null table and throws NullPointerException.
	 */
	public World(final GameId identity) {
		this.identity = identity;
	}

	/** The last state snapshot among the world's events, or null when it holds none. */
	public game.action.StateSnapshotAction getSnapshot() {
		// Scans from the last event back, so the latest snapshot wins: for events A, S1, B, S2 the
		// result is S2. A null array also gives null.
		if (this.pendingEvents != null) {
			for (int i = this.pendingEvents.length - 1; i >= 0; i--) {
				if (this.pendingEvents[i] instanceof game.action.StateSnapshotAction) {
					return (game.action.StateSnapshotAction) this.pendingEvents[i];
				}
			}
		}
		return null;
	}

	/**
	 * A new game from the scenario's world, with its own title, description, icon, options and goal; a null goal
	 * keeps the map's own objective.
	 */
	public static World restore(final Scenario scenario, final String title, final String description, final PictImage icon,
			final GameOptions options, final Objective goal) {
		// The fields set after this call replace what the copy carried; options is replaced
		// outright, even when null is passed.
		final World world = worldCache.copy(scenario.map);
		world.title = title;
		world.label = description;
		world.scenario = icon;
		world.options = options;
		// A null goal keeps the objective that came with the copied map, so that map must carry
		// one: setGame is called on world.observer either way and throws on null.
		if (goal != null) {
			world.observer = goal;
		}
		world.observer.setGame(world);
		return world;
	}

	/** The given definitions under their keys, in their order. */
	private static <V> KeyedCache<Index, V> table(final app.store2.ObjectList<V> list, final java.util.function.Function<V, Index> key) {
		// Capacity is twice the entry count. Entries are put in list order, and the key function
		// picks each type's own key or id field, as the calls in create show.
		final KeyedCache<Index, V> table = new KeyedCache<>(list.size * 2);
		for (int i = 0; i < list.size; i++) table.put(key.apply(list.get(i)), list.get(i));
		return table;
	}

	/** An empty, all-water world of the given size, holding the format's definitions, as the serializer fills it. */
	public static World create(final PackUri key, final SimpleVersion owner, final Session createdAt, final Session updatedAt,
			final long seed, final String code, final Level gameMode, final String recordTitle, final String title,
			final app.page.World format, final int width, final int height, final boolean started) {
		final World world = new World(new GameId());
		// The record holds the descriptive fields; setListener later overwrites its updatedAt.
		world.info = PlainRecord.create(recordTitle, key, owner, createdAt, updatedAt, seed, code);
		world.gameMode = gameMode;
		world.title = title;
		world.started = started;
		// A new game begins in the INIT state at its creation session, with turn 0.
		world.defaultChannel = new TurnState(TurnState.State.INIT, createdAt, 0L);
		world.gameClock = new LcgRandom(seed);
		// Matters and nations are keyed by their key field, and every other table by its id field.
		world.matters = table(format.matters, v -> v.key);
		world.regions = table(format.bonds, v -> v.id);
		world.tokens = table(format.inventions, v -> v.id);
		world.facets = table(format.estates, v -> v.id);
		world.signals = table(format.decrees, v -> v.id);
		world.orders = table(format.natures, v -> v.id);
		world.nations = table(format.nations, v -> v.key);
		world.alliances = table(format.leagues, v -> v.id);
		world.stacks = table(format.sites, v -> v.id);
		world.pieceTypes = table(format.schemas, v -> v.id);
		world.actorIds = IdGenerator.create();
		// Starting capacities are 16 actors, 8 teams, 8 member references and 64 pieces.
		world.actors = new SortedCache(16);
		world.teamIds = IdGenerator.create();
		world.teams = new SortedCache(8);
		world.typeIds = IdGenerator.create();
		world.memberRefs = new SortedCache(8);
		world.pieceIds = IdGenerator.create();
		world.pieces = new SortedCache(64);
		// Tiles are stored row by row, so tile x, y sits at y * width + x; on a 10-wide board,
		// tile 3, 2 is at 23. A zero width or height gives an empty array.
		final TileMap board = new TileMap();
		board.width = width;
		board.height = height;
		board.tiles = new Tile[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				board.tiles[y * width + x] = Tile.create(x, y);
			}
		}
		world.board = board;
		world.options = new GameOptions();
		world.history = new History();
		// Both history lists are created here, so a fresh history holds empty lists, not null
		// ones.
		world.history.entries = new app.store2.ObjectList<>();
		world.history.snapshots = new app.store2.ObjectList<>();
		return world;
	}

	// ----------
	// MATTERS: position 0 holds the main matter (the currency); the others are counted from 0.
	// ----------

	public final Subject getSelection() {
		// Position 0 of the matters table; getMainSubject, mainSubject, getCurrency, currency and
		// getMoney all return this same entry.
		return this.matters.valueAt(0);
	}

	public final Subject getMainSubject() {
		return this.getSelection();
	}

	public final Subject mainSubject() {
		return this.getSelection();
	}

	public final Subject getCurrency() {
		return this.getSelection();
	}

	public final Subject currency() {
		return this.getSelection();
	}

	public final Subject getMoney() {
		return this.getSelection();
	}

	public final int getMaxMatterIndex() {
		// Counts the matters after position 0: a table of 5 gives 4, so getMatterAt accepts 0 to
		// 3, and an empty table gives -1. getMatterCount, getResourceCount, getSubjectCount and
		// subjectCount all return this value.
		return this.matters.list.size - 1;
	}

	public final int getMatterCount() {
		return this.getMaxMatterIndex();
	}

	public final int getResourceCount() {
		return this.getMaxMatterIndex();
	}

	public final int getSubjectCount() {
		return this.getMaxMatterIndex();
	}

	public final int subjectCount() {
		return this.getMaxMatterIndex();
	}

	public final Subject getMatterAt(final int index) {
		// Shifted by one past the main matter, so index 0 reads position 1.
		return this.matters.valueAt(1 + index);
	}

	public final Subject getResource(final int index) {
		return this.getMatterAt(index);
	}

	public final Subject getSubject(final int index) {
		return this.getMatterAt(index);
	}

	public final Subject subject(final int index) {
		return this.getMatterAt(index);
	}

	public final Subject findMatter(final Index id) {
		return this.matters.get(id);
	}

	public final Subject findSubject(final Index id) {
		return this.matters.get(id);
	}

	public final Subject getSubject(final Index id) {
		return this.matters.get(id);
	}

	public final Subject getSubjectById(final Index id) {
		return this.matters.get(id);
	}

	public final Subject findFlaggedMatter() {
		// Starts at position 0, so the main matter is checked too. The first flagged matter wins,
		// and null means none is flagged, which hasFlaggedMatter turns into false.
		for (int i = 0; i < this.matters.list.size; i++) {
			final Subject matter = this.matters.valueAt(i);
			if (matter.isFlagged()) {
				return matter;
			}
		}
		return null;
	}

	public final boolean hasFlaggedMatter() {
		return this.findFlaggedMatter() != null;
	}

	public final void upsertMatter(final Subject matter) {
		// Keyed by matter.key, the same key create used for this table.
		this.matters.put(matter.key, matter);
	}

	// ----------
	// COMBAT TYPES (bonds)
	// ----------

	public final int getBondCount() {
		// Bonds have no reserved slot: position 0 is an ordinary entry and indexes are not
		// shifted.
		return this.regions.list.size;
	}

	public final int getCombatTypeCount() {
		return this.getBondCount();
	}

	public final Bond getBondAt(final int index) {
		return this.regions.valueAt(index);
	}

	public final Bond getCombatType(final int index) {
		return this.getBondAt(index);
	}

	public final Bond findBond(final Index id) {
		return this.regions.get(id);
	}

	@Override
	public final Bond getBond(final Index id) {
		return this.regions.get(id);
	}

	@Override
	public final int getPageCount() {
		// The page count that PageSource asks for is the number of bonds.
		return this.getBondCount();
	}

	// ----------
	// PROJECTS (tokens)
	// ----------

	public final int getTokenCount() {
		return this.tokens.list.size;
	}

	public final int getProjectCount() {
		return this.getTokenCount();
	}

	public final Project getTokenAt(final int index) {
		return this.tokens.valueAt(index);
	}

	public final Project getProjectAt(final int index) {
		return this.getTokenAt(index);
	}

	/**
	 * findInvent, findProject, getProject and getProjectById all do the same lookup by id.
	 */
	public final Project findInvent(final Index id) {
		return this.tokens.get(id);
	}

	public final Project findProject(final Index id) {
		return this.tokens.get(id);
	}

	public final Project getProject(final Index id) {
		return this.tokens.get(id);
	}

	public final Project getProjectById(final Index id) {
		return this.tokens.get(id);
	}

	// ----------
	// ESTATES (facets)
	// ----------

	public final int getFacetCount() {
		// Estates, like bonds and projects, are indexed from position 0 without a shift.
		return this.facets.list.size;
	}

	public final int getEstateCount() {
		return this.getFacetCount();
	}

	public final int estateCount() {
		return this.getFacetCount();
	}

	public final Estate getFacet(final int index) {
		return this.facets.valueAt(index);
	}

	public final Estate getEstate(final int index) {
		return this.getFacet(index);
	}

	public final Estate getEstateAt(final int index) {
		return this.getFacet(index);
	}

	public final Estate estate(final int index) {
		return this.getFacet(index);
	}

	public final Estate findEstate(final Index id) {
		return this.facets.get(id);
	}

	public final Estate getEstate(final Index id) {
		return this.facets.get(id);
	}

	public final Estate getEstateById(final Index id) {
		return this.facets.get(id);
	}

	// ----------
	// DECREES (signals)
	// ----------

	public final int getSignalCount() {
		return this.signals.list.size;
	}

	public final game.data.UnitType getDomain(final Index id) {
		// getDomain and getCostType both read the decrees table, which holds game.data.UnitType
		// values, not the piece types held in pieceTypes.
		return this.signals.get(id);
	}

	public final game.data.UnitType getCostType(final Index id) {
		return this.signals.get(id);
	}

	// ----------
	// NATURES (orders)
	// ----------

	public final int getOrderCount() {
		// Natures are indexed from 0 with no shift.
		return this.orders.list.size;
	}

	public final Species getOrderAt(final int index) {
		return this.orders.valueAt(index);
	}

	public final Species findNature(final Index id) {
		return this.orders.get(id);
	}

	public final Species findSpecies(final Index id) {
		return this.orders.get(id);
	}

	public final Species getSpeciesById(final Index id) {
		return this.orders.get(id);
	}

	@Override
	public final Species getSpecies(final Index id) {
		return this.orders.get(id);
	}

	public final void upsertOrder(final Species nature) {
		// Keyed by nature.id, matching create.
		this.orders.put(nature.id, nature);
	}

	// ----------
	// NATIONS: position 0 holds the default nation; the others are counted from 0.
	// ----------

	public final int getMaxNationIndex() {
		// The same shift as for matters: a table of 3 gives 2, because the default nation at
		// position 0 is not counted. getGroupCount and getMaxNations return this value.
		return this.nations.list.size - 1;
	}

	public final int getGroupCount() {
		return this.getMaxNationIndex();
	}

	public final int getMaxNations() {
		return this.getMaxNationIndex();
	}

	public final Group getNationAt(final int index) {
		// Index 0 reads position 1, skipping the default nation.
		return this.nations.valueAt(1 + index);
	}

	public final void upsertNation(final Group nation) {
		this.nations.put(nation.key, nation);
	}

	/** Puts the edited or new nation into this map, as upsertNation does. */
	public final void applyGroup(final Group nation) {
		this.upsertNation(nation);
	}

	// ----------
	// ALLIANCES: position 0 holds the default alliance; the others are counted from 0.
	// ----------

	public final int getMaxAllianceIndex() {
		// The same shift as for matters and nations; getAllianceCount and getLeagueCount return
		// this value.
		return this.alliances.list.size - 1;
	}

	public final int getAllianceCount() {
		return this.getMaxAllianceIndex();
	}

	public final int getLeagueCount() {
		return this.getMaxAllianceIndex();
	}

	public final Planet getAllianceAt(final int index) {
		return this.alliances.valueAt(1 + index);
	}

	public final Planet getLeague(final int index) {
		return this.getAllianceAt(index);
	}

	public final void upsertAlliance(final Planet alliance) {
		// Keyed by alliance.id, matching create; setMapInfo only forwards here.
		this.alliances.put(alliance.id, alliance);
	}

	/** Puts the edited or new alliance into this map, as upsertAlliance does. */
	public final void setMapInfo(final Planet alliance) {
		this.upsertAlliance(alliance);
	}

	@Override
	public final Sector getSector(final Index id) {
		// Sectors come from the sites table, keyed by id.
		return this.stacks.get(id);
	}

	// ----------
	// PIECE TYPES
	// ----------

	public final int getPieceTypeCount() {
		// Piece types are indexed from 0 with no shift.
		return this.pieceTypes.list.size;
	}

	public final int unitTypeCount() {
		return this.getPieceTypeCount();
	}

	public final UnitType getPieceTypeAt(final int index) {
		return this.pieceTypes.valueAt(index);
	}

	public final UnitType unitType(final int index) {
		return this.getPieceTypeAt(index);
	}

	public final UnitType findSchema(final Index id) {
		return this.pieceTypes.get(id);
	}

	public final UnitType findUnitType(final Index id) {
		return this.pieceTypes.get(id);
	}

	public final UnitType getPieceType(final Index id) {
		return this.pieceTypes.get(id);
	}

	public final UnitType getPieceTypeById(final Index id) {
		return this.pieceTypes.get(id);
	}

	public final UnitType getTypeById(final Index id) {
		return this.pieceTypes.get(id);
	}

	public final UnitType getUnitType(final Index id) {
		return this.pieceTypes.get(id);
	}

	// ----------
	// ACTORS
	// ----------

	public final int getActorCount() {
		// The number of actors in the list. playerCount, getPlayerCount, getUnitCount,
		// getNationCount and countAllActors all return it, so getUnitCount and getNationCount
		// count actors, not pieces or nations.
		return this.actors.list.size;
	}

	public final int actorCount() {
		return this.getActorCount();
	}

	public final int playerCount() {
		return this.getActorCount();
	}

	public final int getPlayerCount() {
		return this.getActorCount();
	}

	public final int getUnitCount() {
		return this.getActorCount();
	}

	public final int getNationCount() {
		return this.getActorCount();
	}

	public final int countAllActors() {
		return this.getActorCount();
	}

	public final int countActiveActors() {
		// Counts only actors whose active flag is set; getRemainingCount returns the same count.
		int count = 0;
		for (int i = 0; i < this.actors.list.size; i++) {
			if (this.getActorAt(i).active) {
				count++;
			}
		}
		return count;
	}

	public final int getRemainingCount() {
		return this.countActiveActors();
	}

	/** The number of actors that a player controls. */
	public final int countSpecialActors() {
		int count = 0;
		for (int i = 0; i < this.actors.list.size; i++) {
			if (this.getActorAt(i).isPlayerControlled()) {
				count++;
			}
		}
		return count;
	}

	/** Whether some actor is not controlled by a player. */
	public final boolean hasIdleActor() {
		// True when at least one actor is not player controlled; with no actors, both counts are 0
		// and the result is false.
		return this.countSpecialActors() < this.getActorCount();
	}

	public final Unit getActorAt(final int index) {
		// Reads by list position and casts to Unit; the many aliases below read the same position.
		return (Unit) this.actors.getAt(index);
	}

	public final Unit getActor(final int index) {
		return this.getActorAt(index);
	}

	public final Unit player(final int index) {
		return this.getActorAt(index);
	}

	public final Unit getPlayer(final int index) {
		return this.getActorAt(index);
	}

	public final Unit getPlayer(final Index id) {
		return this.getActorById(id);
	}

	public final Unit getPlayerAt(final int index) {
		return this.getActorAt(index);
	}

	public final Unit getUnit(final int index) {
		return this.getActorAt(index);
	}

	public final Unit getUnitAt(final int index) {
		return this.getActorAt(index);
	}

	public final Unit unitAt(final int index) {
		return this.getActorAt(index);
	}

	public final Unit getNation(final int index) {
		return this.getActorAt(index);
	}

	public final Unit getNationUnit(final int index) {
		return this.getActorAt(index);
	}

	public final Unit getActorById(final Index id) {
		// Reads the id map, not the list, so it finds an actor only while the map is in step with
		// the list; rebuildActorIndex restores that.
		return (Unit) this.actors.map.get(id);
	}

	public final Unit getActor(final Index id) {
		return this.getActorById(id);
	}

	public final Unit getOwner(final Index id) {
		return this.getActorById(id);
	}

	public final Unit getOwnerById(final Index id) {
		return this.getActorById(id);
	}

	public final Unit findCity(final Index id) {
		return this.getActorById(id);
	}

	public final Unit getUnit(final UserId user) {
		return this.getUnitFor(user);
	}

	public final Unit getUnitFor(final UserId user) {
		// A linear scan that matches user against each actor's position field. user must not be
		// null, since its equals is called; the first match wins, and the result is null when none
		// match.
		for (int i = 0; i < this.actors.list.size; i++) {
			final Unit actor = this.getActorAt(i);
			if (user.equals(actor.position)) {
				return actor;
			}
		}
		return null;
	}

	/** Whether an actor of this map plays the nation. */
	public final boolean isOwned(final Group nation) {
		for (int i = 0; i < this.actors.list.size; i++) {
			// Matches on the actor's definition field; nation must not be null.
			if (nation.equals(this.getActorAt(i).definition)) {
				return true;
			}
		}
		return false;
	}

	public final int indexOfActor(final Unit actor) {
		return this.actors.list.indexOf(actor, false);
	}

	/** Adds an active actor playing the nation, with empty stats, as the serializer leaves a fresh one. */
	public final Unit addActor(final Group nation, final Index id) {
		// Every table, set and sub-object is created here, so the new actor holds no null parts;
		// the id comes from the caller, not from actorIds.
		final Unit actor = new Unit();
		actor.id = id;
		actor.definition = nation;
		actor.active = true;
		actor.healthByContext = new KeyedCache<>(4);
		actor.baseValueByContext = new KeyedCache<>(4);
		actor.valueByContext = new KeyedCache<>(4);
		actor.multiplierByContext = new KeyedCache<>(4);
		actor.subjectStats = new KeyedCache<>(4);
		actor.targetList = new app.store2.ObjectSet<>(4);
		// Both end times start at -1 rather than 0.
		actor.cooldownEnd = -1L;
		actor.effectEnd = -1L;
		// One chained assignment gives all five stats the same VAL_100.
		actor.primaryStat = actor.secondaryStat = actor.legacyStatA = actor.legacyStatB = actor.bonusStat = app.model3.ZoomLevel.VAL_100;
		actor.attackStat = new app.model3.ShortVector();
		actor.armor = new app.model3.DiplomacyState();
		// The armor and status objects point back at the actor that owns them.
		actor.armor.owner = actor;
		actor.armor.relations = new KeyedCache<>(16);
		actor.armor.attackers = new KeyedCache<>(16);
		actor.armor.scores = new KeyedCache<>(16);
		actor.weapon = new app.model3.EventQueue();
		actor.weapon.events = new app.store2.ObjectList<>(16, 0);
		actor.weapon.timeline = IdGenerator.create();
		actor.inventory = new app.model3.EventIndex();
		actor.inventory.eventsByKey = new KeyedCache<>(16);
		actor.inventory.stateEvents = new app.store2.ObjectList<>(16, 0);
		actor.inventory.timeline = IdGenerator.create();
		// The actor stands on tile 0, 0 at first, so the board must already be set when this is
		// called.
		actor.stance = this.board.tileAt(0, 0);
		actor.status = new app.model3.CellGrid();
		actor.status.owner = actor;
		actor.status.width = this.board.width;
		actor.status.height = this.board.height;
		actor.status.roomSet = new app.store2.UniqueCache<>(16);
		// Both cell sets are sized to the board's tile count at the time of the call, one bit per
		// tile.
		actor.status.knownCells = new app.store2.SizedBitSet(this.board.width * this.board.height, false);
		actor.status.visibleCells = new app.store2.SizedBitSet(this.board.width * this.board.height, false);
		// The actor is put into the cache only after all its parts are set.
		this.actors.put(actor);
		return actor;
	}

	/** Takes the actor out of this map. */
	public final void removeNation(final Unit actor) {
		// Removes the actor from both the list and the id map, so the two stay in step.
		this.actors.list.removeValue(actor);
		this.actors.map.remove(actor.id);
	}

	public final void rebuildActorIndex() {
		// The list is the source for the map: the map is emptied and refilled from every actor, in
		// list order.
		this.actors.map.clear();
		for (int i = 0; i < this.actors.list.size; i++) {
			final Unit actor = this.getActorAt(i);
			this.actors.map.put(actor.id, actor);
		}
	}

	/** Rebuilds the lookup of actors and pieces by id, as after a copy. */
	public final void refresh() {
		// Both id maps are rebuilt from their lists.
		this.rebuildActorIndex();
		this.rebuildPieceIndex();
	}

	// ----------
	// TEAMS
	// ----------

	public final int getTeamCount() {
		return this.teams.list.size;
	}

	public final int getColonyCount() {
		return this.getTeamCount();
	}

	public final int colonyCount() {
		return this.getTeamCount();
	}

	public final int countActiveTeams() {
		int count = 0;
		for (int i = 0; i < this.teams.list.size; i++) {
			// Counts teams whose hasFlagged returns true; buildSaveRecord and capture both use
			// this count.
			if (this.getTeam(i).hasFlagged()) {
				count++;
			}
		}
		return count;
	}

	public final Team getTeam(final int index) {
		return (Team) this.teams.getAt(index);
	}

	public final Team getColony(final int index) {
		return this.getTeam(index);
	}

	/** Adds an alliance of the league with no members yet; actors join it through setGroup. */
	public final Team addAlly(final Planet league, final Index id) {
		// The team starts with an empty unit list; its id comes from the caller, not from teamIds.
		final Team team = new Team();
		team.id = id;
		team.planet = league;
		team.units = new app.store2.ObjectList<>(4, 0);
		this.teams.put(team);
		return team;
	}

	// ----------
	// PIECES
	// ----------

	public final int getPieceCount() {
		return this.pieces.list.size;
	}

	public final int unitCount() {
		return this.getPieceCount();
	}

	public final unit.Unit getPieceAt(final int index) {
		return (unit.Unit) this.pieces.getAt(index);
	}

	public final unit.Unit unit(final int index) {
		return this.getPieceAt(index);
	}

	public final unit.Unit getPieceById(final Index id) {
		return (unit.Unit) this.pieces.map.get(id);
	}

	public final unit.Unit getById(final Index id) {
		return this.getPieceById(id);
	}

	public final unit.Unit unitById(final Index id) {
		return this.getPieceById(id);
	}

	public final Index nextPieceId() {
		// The only place in this class where pieceIds is drawn from; newPieceId forwards here,
		// while addPiece and addChildPiece take an id from the caller.
		return this.pieceIds.next();
	}

	public final Index newPieceId() {
		return this.nextPieceId();
	}

	public final void removePiece(final unit.Unit piece) {
		// Only the list and the id map change here; nothing is done to the tile or host the piece
		// was on.
		this.pieces.list.removeValue(piece);
		this.pieces.map.remove(piece.id);
	}

	public final unit.Unit addPiece(final Index id, final UnitType type, final int x, final int y) {
		final unit.Unit piece = unit.Unit.create(type, id);
		this.pieces.put(piece);
		// A piece with no position component is registered but placed on no tile, and tileAt is
		// then not called.
		if (piece.posComp != null) {
			piece.posComp.placeOnTile(this, this.board.tileAt(x, y));
		}
		return piece;
	}

	/** Creates a piece of the type inside the host piece, as addPiece does on a tile. */
	public final unit.Unit addChildPiece(final Index id, final UnitType type, final unit.Unit host) {
		final unit.Unit piece = unit.Unit.create(type, id);
		this.pieces.put(piece);
		if (piece.posComp != null) {
			// The same as addPiece, except that the piece is linked to the host instead of placed
			// on a tile.
			piece.posComp.linkTo(this, host);
		}
		return piece;
	}

	/** After the tile at x, y changed hands, its owner sees the tile and the owners around it. */
	public final void updateVisibilityAt(final int x, final int y, final boolean evt) {
		final Tile tile = this.board.tileAt(x, y);
		// Nothing happens when the tile has no owner or the owner has no status.
		if (tile.owner != null && tile.owner.status != null) {
			tile.owner.status.updateAround(tile);
		}
	}

	/** Updates what the owners see around every tile of the board. */
	public final void updateAllVision() {
		// Visits every tile row by row, making width * height calls.
		for (int y = 0; y < this.board.height; y++) {
			for (int x = 0; x < this.board.width; x++) {
				this.updateVisibilityAt(x, y, false);
			}
		}
	}

	public final void rebuildPieceIndex() {
		this.pieces.map.clear();
		for (int i = 0; i < this.pieces.list.size; i++) {
			final unit.Unit piece = this.getPieceAt(i);
			this.pieces.map.put(piece.id, piece);
		}
	}

	/** Works out every tile's owner again from the pieces on it, as a tile does when its slots change. */
	public final void updateBorders() {
		for (int i = 0; i < this.board.tiles.length; i++) {
			// Tiles are updated in array order, row by row.
			this.board.tiles[i].updateState();
		}
	}

	/** Drops the counts the board and the actors keep, so they are counted again on their next use. */
	public final void updateStats() {
		// -1 marks each cached count stale, on the board and on every actor.
		this.board.cachedLandCount = -1;
		this.board.cachedSize = -1;
		this.board.cachedFlagged = -1;
		this.board.cachedOwned = -1;
		for (int i = 0; i < this.getActorCount(); i++) {
			final Unit actor = this.getActorAt(i);
			actor.cachedFriendCount = -1;
			actor.cachedAllyCount = -1;
			actor.cachedEnemyCount = -1;
			actor.cachedTerritory = -1;
			actor.cachedCost = -1;
		}
	}

	/** Closes the turn: the commands handed in for it are done. */
	public final void finishTurn() {
		// When the registry or its stacks is null, nothing happens.
		if (this.pendingEvent != null && this.pendingEvent.stacks != null) {
			this.pendingEvent.stacks.clear();
		}
	}

	/**
	 * Numbers the connected areas of the board from 1: each run of neighbouring land tiles, and each run of
	 * neighbouring water tiles, gets one index, which tiles then share.
	 */
	public final void recalculateTileDistances() {
		final TileMap map = this.board;
		for (int i = 0; i < map.tiles.length; i++) {
			// Every index is reset to -1, which marks a tile as not yet numbered.
			map.tiles[i].index = -1;
		}
		// next is a short: areas are numbered from 1 upward, and past 32767 the counter wraps to
		// negative values.
		short next = 1;
		final app.store2.ObjectList<Tile> open = new app.store2.ObjectList<>();
		for (int i = 0; i < map.tiles.length; i++) {
			final Tile start = map.tiles[i];
			if (start.index != -1) {
				continue;
			}
			// An area holds only tiles of the same kind as its first tile, land with land and
			// water with water.
			final boolean land = start.terrain.isLand();
			// Each tile is numbered when it is pushed, not when it is popped, so no tile enters
			// the stack twice.
			start.index = next;
			open.add(start);
			while (open.size > 0) {
				// Pops from the end, so the fill runs depth first.
				final Tile tile = open.removeAt(open.size - 1);
				for (int d = 0; d < grid.Direction2.ALL.length; d++) {
					final Tile neighbor = map.neighborAt(tile.position.x, tile.position.y, grid.Direction2.ALL[d]);
					// Example: on a 2 by 2 board with land in column 0 and water in column 1, tile
					// 0, 0 starts area 1 and pulls in 0, 1; tile 1, 0 then starts area 2 together
					// with 1, 1.
					if (neighbor != null && neighbor.index == -1 && neighbor.terrain.isLand() == land) {
						neighbor.index = next;
						open.add(neighbor);
					}
				}
			}
			// Moves to the next number only after the current area is fully filled.
			next++;
		}
	}

	// ----------
	// BOARD AND TURN
	// ----------

	public final TileMap getBoard() {
		return this.board;
	}

	public final Tile getTile(final int x, final int y) {
		return this.board.tileAt(x, y);
	}

	public final boolean contains(final int x, final int y) {
		return this.board.isInBounds(x, y);
	}

	public final TurnState clock() {
		return this.defaultChannel;
	}

	public final TurnState getStatus() {
		return this.defaultChannel;
	}

	public final TurnState getTurnState() {
		return this.defaultChannel;
	}

	public final GameOptions options() {
		return this.options;
	}

	public final GameOptions getOptions() {
		return this.options;
	}

	public final Objective getObserver() {
		return this.observer;
	}

	public final Record getInfo() {
		return this.info;
	}

	public final boolean isStarted() {
		return this.started;
	}

	public final void start() {
		this.started = true;
	}

	@Override
	public final TurnState getStyle() {
		return this.defaultChannel;
	}

	@Override
	public final Unit getItemAt(final int index) {
		return this.getActorAt(index);
	}

	@Override
	public final int getCount() {
		return this.getActorCount();
	}

	@Override
	public final GameId id() {
		return this.identity;
	}

	@Override
	public final void setListener(final Session now) {
		// Stamps the update time on the info record when it is a PlainRecord or a MapData; any
		// other record is left as it is.
		if (this.info instanceof PlainRecord) {
			((PlainRecord) this.info).updatedAt = now;
		} else if (this.info instanceof MapData) {
			((MapData) this.info).updatedAt = now;
		}
	}

	@Override
	public final Unit withFilter(final UserId user) {
		return this.getUnitFor(user);
	}

	/** Ends the game at the current turn. */
	public final void endGame() {
		// The turn number is kept; only the state changes to OVER, stamped with the current
		// session.
		this.defaultChannel = new TurnState(TurnState.State.OVER, Session.current(), this.defaultChannel.turn);
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	/** The record of a game on this world under the name: its map, timing and the actors and teams in play. */
	public final app.progression.GameRecord buildSaveRecord(final String name) {
		final app.progression.GameRecord record = new app.progression.GameRecord();
		record.name = name;
		record.description = this.label;
		// The map's identity comes from the info record: its key, owner and code.
		record.scenario = this.info.getKey();
		record.gameType = this.info.getOwner();
		record.code = this.info.getCode();
		// No source game is recorded, so sourceId is -1.
		record.sourceId = -1L;
		record.timing = this.options.ruleset;
		// Only active actors count as players.
		record.playerCount = this.countActiveActors();
		final int teams = this.countActiveTeams();
		// Zero active teams is stored as null, not 0: 3 active teams give 3, and none gives null.
		record.teamCount = teams != 0 ? Long.valueOf(teams) : null;
		return record;
	}

	/**
	 * The summary of one game as kept in an agent record: who, which world, when and how many.
	 */
	public static final class WorldSnapshot implements Record {

		public static final ActorSerializer codec = new ActorSerializer();

		public final GameId                     identity;
		public PackUri                          ruleSet;
		public SimpleVersion                    mapSettings;
		public Session                          startTime;
		public Session                          deadline;
		public long                             seed;
		public String                           code;
		public Level                            gameMode;
		public String                           name;
		public String                           description;
		public UserId                           playerKey;
		public String                           worldName;
		public String                           worldCode;
		public PictImage                        scenario;
		public boolean                          started;
		public TurnState                        eventChannel;
		public Objective.ObjectiveType          observerState;
		public TimingRules                      timeSettings;
		public int                              boardWidth;
		public int                              boardHeight;
		public CalendarDate                     climate;
		public int                              actorCount;
		public int                              aliveActorCount;
		public int                              teamCount;
		public int                              activeTeamCount;

		public WorldSnapshot(final GameId identity) {
			this.identity = identity;
		}

		/** The summary of the world as it stands now, with the fields the agent record stores. */
		public static WorldSnapshot capture(final World world) {
			final WorldSnapshot snapshot = new WorldSnapshot(world.identity);
			// Key, owner, times, seed and code all come from the info record, so capture needs
			// info to be set; the seed is read through getVersion.
			snapshot.ruleSet = world.info.getKey();
			snapshot.mapSettings = world.info.getOwner();
			snapshot.startTime = world.info.getCreatedAt();
			snapshot.deadline = world.info.getUpdatedAt();
			snapshot.seed = world.info.getVersion();
			snapshot.code = world.info.getCode();
			snapshot.gameMode = world.gameMode;
			snapshot.name = world.info.getTitle();
			// description and worldName both take world.title, while name takes the record's
			// title.
			snapshot.description = world.title;
			snapshot.playerKey = world.playerKey;
			snapshot.worldName = world.title;
			snapshot.worldCode = world.worldCode;
			snapshot.scenario = world.scenario;
			snapshot.started = world.started;
			snapshot.eventChannel = world.defaultChannel;
			// A world without an objective gives a null observer state.
			snapshot.observerState = world.observer != null ? world.observer.getType() : null;
			snapshot.timeSettings = world.options.getRuleset();
			snapshot.boardWidth = world.board.width;
			snapshot.boardHeight = world.board.height;
			snapshot.climate = world.board.getClimate();
			// The counts are all actors, active actors, all teams, and teams with a flag.
			snapshot.actorCount = world.getActorCount();
			snapshot.aliveActorCount = world.countActiveActors();
			snapshot.teamCount = world.getTeamCount();
			snapshot.activeTeamCount = world.countActiveTeams();
			return snapshot;
		}

		@Override
		public final String getTitle() {
			return this.name;
		}

		@Override
		public final PackUri getKey() {
			return this.ruleSet;
		}

		@Override
		public final SimpleVersion getOwner() {
			return this.mapSettings;
		}

		@Override
		public final Session getCreatedAt() {
			return this.startTime;
		}

		@Override
		public final Session getUpdatedAt() {
			// Returns the deadline field, which capture filled from the record's update time.
			return this.deadline;
		}

		@Override
		public final long getVersion() {
			// Returns the seed field, which capture filled from the record's getVersion.
			return this.seed;
		}

		@Override
		public final String getCode() {
			return this.code;
		}
	}
}
