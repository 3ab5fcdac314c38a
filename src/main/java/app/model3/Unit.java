package app.model3;

import account.UserId;
import app.channel2.ChannelSpec;
import app.config.Tile;
import app.game.GameOptions;
import app.ids.Index;
import app.store2.KeyedCache;
import app.store2.ObjectSet;
import app.time.Session;
import app.save.World;
import app.usage.Subject;
import game.ai.AiDifficulty;
import game.ai.PlayerState;
import worldstate.Participant;

/**
 * An actor of a game: a player's nation with its stock, relations, orders and standing.
 */
public final class Unit implements Participant<Unit, GameOptions> {

	public static final StructureSerializer serializer = new StructureSerializer();

	public Index                          id;
	public UserId                         position;
	public UserId                         tile;
	public boolean                        visible;
	public Session                        transform;
	public long                           spawnTime;
	public long                           ticks;
	public byte[]                         payload;
	public Group                          definition;
	public String                         label;
	public boolean                        active;
	public long                           lastSeen;
	public Unit                           parent;
	public Team                           group;
	public int                            health;
	public KeyedCache<Subject, int[]>     healthByContext;
	public int                            baseHealth;
	public KeyedCache<Subject, int[]>     baseValueByContext;
	public KeyedCache<Subject, int[]>     valueByContext;
	public KeyedCache<Subject, int[]>     multiplierByContext;
	public boolean                        dead;
	public ZoomLevel                      primaryStat;
	public ZoomLevel                      secondaryStat;
	public ZoomLevel                      legacyStatA;
	public ZoomLevel                      legacyStatB;
	public short                          shortA;
	public ZoomLevel                      bonusStat;
	public short                          shortB;
	public long                           cooldownEnd;
	public long                           effectEnd;
	public byte                           byteFlags;
	public KeyedCache<Subject, int[]>     subjectStats;
	public Project                        target;
	public ObjectSet<Project>             targetList;
	public MemberRef                      movement;
	public ShortVector                    attackStat;
	public DiplomacyState                 armor;
	public EventQueue                     weapon;
	public EventIndex                     inventory;
	public Tile                           stance;
	public CellGrid                       status;
	public int                            rankA;
	public int                            rankB;
	public int                            rankC;
	public int                            rankD;
	public long                           damageDone;
	public long                           healthGained;
	public long                           healthLost;
	public KeyedCache<Subject, int[]>     attackCache;
	public KeyedCache<Subject, int[]>     damageCache;
	public int                            cachedFriendCount = -1;
	public int                            cachedAllyCount = -1;
	public int                            cachedEnemyCount = -1;
	public int                            cachedTerritory = -1;
	public int                            cachedCost = -1;
	public int                            cachedScore = -1;
	public int                            cachedRank = -1;
	/** The tiles this actor owns while cacheValid holds; the tiles clear it when their owner changes. */
	public final app.store2.ObjectList<Tile> cachedTiles = new app.store2.ObjectList<>();
	public boolean                        cacheValid;
	/** The outputs of the pieces standing on this actor's tiles, one entry per piece. */
	public final app.store2.ObjectList<Subject> resources = new app.store2.ObjectList<>();
	/** Long.MAX_VALUE while the actor has pieces, else the first turn it had none. */
	public long                           eliminatedTurn = Long.MAX_VALUE;
	/** Turns left to wait; counted down by one at the end of each turn while the actor is active. */
	public long                           cooldown;
	/** Last turn's recorded usage of the new subjects, stored negated; the other subjects keep theirs in {@link #valueByContext}. */
	public int                            shortC;
	/** Whether each settlement costs this actor the upkeep its size is given in the config. */
	public boolean                        scalesWithSize = true;

	/** Sums the shares of the settlements this actor owns; cached until a share or an owner changes. */
	public int countFriends(final World world) {
		if (this.cachedFriendCount < 0) {
			int total = 0;
			for (int i = 0; i < world.getPieceCount(); i++) {
				final unit.Unit piece = world.getPieceAt(i);
				if (piece.hasCiv && piece.hasOwn && this.equals(piece.own.city)) {
					total += piece.civ.share;
				}
			}
			this.cachedFriendCount = total;
		}
		return this.cachedFriendCount;
	}

	/** Counts the mobile pieces this actor owns. */
	public int countAllies(final World world) {
		if (this.cachedAllyCount < 0) {
			int count = 0;
			for (int i = 0; i < world.getPieceCount(); i++) {
				final unit.Unit piece = world.getPieceAt(i);
				if (piece.hasMov && piece.hasOwn && this.equals(piece.own.city)) {
					count++;
				}
			}
			this.cachedAllyCount = count;
		}
		return this.cachedAllyCount;
	}

	/** Counts the active pieces this actor owns. */
	public int countCommandos(final World world) {
		if (this.cachedEnemyCount < 0) {
			int count = 0;
			for (int i = 0; i < world.getPieceCount(); i++) {
				final unit.Unit piece = world.getPieceAt(i);
				if (piece.hasOwn && piece.own.active && this.equals(piece.own.city)) {
					count++;
				}
			}
			this.cachedEnemyCount = count;
		}
		return this.cachedEnemyCount;
	}

	/** Counts the tiles this actor owns; the tiles reset the count when their owner changes. */
	public int countAdjacent(final World world) {
		if (this.cachedTerritory < 0) {
			int count = 0;
			this.cachedTiles.clear();
			for (int y = 0; y < world.board.height; y++) {
				for (int x = 0; x < world.board.width; x++) {
					if (this.equals(world.board.tileAt(x, y).owner)) {
						count++;
						this.cachedTiles.add(world.board.tileAt(x, y));
					}
				}
			}
			this.cachedTerritory = count;
			this.cacheValid = true;
		}
		return this.cachedTerritory;
	}

	/** Takes the territory count from the cached tiles while they are valid, else leaves it to be recounted. */
	public void refreshTerritory() {
		this.cachedTerritory = this.cacheValid ? this.cachedTiles.size : -1;
	}

	/** Mean happiness of the settlements this actor owns, 100 without settlements; kept in cachedCost. */
	public int updateCost(final World world) {
		if (this.cachedCost < 0) {
			int total = 0;
			int count = 0;
			for (int i = 0; i < world.getPieceCount(); i++) {
				final unit.Unit piece = world.getPieceAt(i);
				if (piece.hasCiv && piece.hasOwn && this.equals(piece.own.city)) {
					total += piece.civ.happiness;
					count++;
				}
			}
			this.cachedCost = count > 0 ? total / count : 100;
		}
		return this.cachedCost;
	}

	/** What the settlements of this actor consume of the subject; cached per subject. */
	public int computeAttack(final World world, final Subject subject) {
		if (this.attackCache == null) {
			this.attackCache = new KeyedCache<>(world.getSubjectCount());
		}
		int[] value = this.attackCache.get(subject);
		if (value == null) {
			value = new int[] {-1};
			this.attackCache.put(subject, value);
		}
		if (value[0] < 0) {
			int total = 0;
			for (int i = 0; i < world.getPieceCount(); i++) {
				final unit.Unit piece = world.getPieceAt(i);
				if (piece.hasCiv && piece.hasOwn && this.equals(piece.own.city)) {
					total += piece.civ.totalValue(world, subject);
				}
			}
			value[0] = total;
		}
		return value[0];
	}

	/** What the settlements of this actor produce of the subject; cached per subject. */
	public int computeDamage(final World world, final Subject subject) {
		if (this.damageCache == null) {
			this.damageCache = new KeyedCache<>(world.getSubjectCount());
		}
		int[] value = this.damageCache.get(subject);
		if (value == null) {
			value = new int[] {-1};
			this.damageCache.put(subject, value);
		}
		if (value[0] < 0) {
			int total = 0;
			for (int i = 0; i < world.getPieceCount(); i++) {
				final unit.Unit piece = world.getPieceAt(i);
				if (piece.hasCiv && piece.hasOwn && this.equals(piece.own.city)) {
					total += piece.civ.sumContribution(world, subject);
				}
			}
			value[0] = total;
		}
		return value[0];
	}

	/** Marks the production of the subject for recounting; a null subject marks every subject. */
	public void invalidateDamageCache(final Subject subject) {
		if (this.damageCache == null) {
			return;
		}
		if (subject == null) {
			this.clearDamageCache();
		} else if (this.damageCache.containsKey(subject)) {
			this.damageCache.get(subject)[0] = -1;
		}
	}

	public void clearDamageCache() {
		if (this.damageCache != null) {
			this.damageCache.clear();
		}
	}

	public void clearAttackCache() {
		if (this.attackCache != null) {
			this.attackCache.clear();
		}
	}

	/** Whether this actor holds the project. */
	public boolean isTargeted(final Project project) {
		return this.targetList.contains(project);
	}

	/** Whether this actor holds every one of the projects. */
	public boolean allDefeated(final Project[] projects) {
		for (int i = 0; i < projects.length; i++) {
			if (!this.isTargeted(projects[i])) {
				return false;
			}
		}
		return true;
	}

	/** Whether this actor holds every project the requirement names. */
	public boolean meets(final Project[] requirement) {
		return this.allDefeated(requirement);
	}

	/** Whether this actor may take up the project: it is enabled, not held yet, and every prerequisite is held. */
	public boolean canResearch(final World world, final Project project) {
		return project.isEnabled() && !this.isTargeted(project) && this.allDefeated(project.prerequisites);
	}

	public void addTarget(final Project project) {
		this.targetList.add(project);
	}

	public void removeTarget(final Project project) {
		this.targetList.remove(project);
	}

	/** Funds put into the current research; research is paid in new subjects only, others give 0. */
	public int getRange(final Subject subject) {
		return subject == null || subject.isNew() ? this.baseHealth : 0;
	}

	public void setRange(final int amount) {
		this.baseHealth = amount;
	}

	public int getHealth(final Subject subject) {
		final int[] value = this.healthByContext.get(subject);
		return value != null ? value[0] : 0;
	}

	public void setHealth(final Subject subject, final int amount) {
		final int[] value = this.healthByContext.get(subject);
		if (value != null) {
			value[0] = amount;
		} else {
			this.healthByContext.put(subject, new int[] {amount});
		}
	}

	public int stock(final Subject subject) {
		return this.getHealth(subject);
	}

	public int getStock(final Subject subject) {
		return this.getHealth(subject);
	}

	public int countOf(final Subject subject) {
		return this.getHealth(subject);
	}

	public void setStock(final Subject subject, final int amount) {
		this.setHealth(subject, amount);
	}

	public void addBonus(final Subject subject, final int amount) {
		this.setHealth(subject, this.getHealth(subject) + amount);
	}

	/** Adds the amount to the happiness of every settlement this actor owns. */
	public void addBonus(final World world, final int amount) {
		for (int i = 0; i < world.getPieceCount(); i++) {
			final unit.Unit piece = world.getPieceAt(i);
			if (piece.hasCiv && piece.hasOwn && this.equals(piece.own.city)) {
				piece.civ.setHappiness(piece.civ.happiness + amount);
			}
		}
	}

	/** The number of pieces this actor owns. */
	public int countPieces(final World world) {
		int count = 0;
		for (int i = 0; i < world.getPieceCount(); i++) {
			final unit.Unit piece = world.getPieceAt(i);
			if (piece.hasOwn && this.equals(piece.own.city)) {
				count++;
			}
		}
		return count;
	}

	public void applyEffect(final World world, final int amount) {
		this.addBonus(world, amount);
	}

	/** The approval of this actor, the mean happiness of its settlements. */
	public int approval(final World world) {
		return this.updateCost(world);
	}

	public int updateLoyalty(final World world) {
		return this.updateCost(world);
	}

	/** The gold this actor holds. */
	public int treasury() {
		return this.health;
	}

	public int balance(final Subject subject) {
		return this.getHealth(subject);
	}

	public EventQueue messages() {
		return this.weapon;
	}

	public Team team() {
		return this.group;
	}

	public void setGroup(final Team group) {
		this.group = group;
	}

	public void setCost(final Subject subject, final int amount) {
		this.setHealth(subject, amount);
	}

	public boolean isAlive() {
		return this.active;
	}

	/** Whether the nation can still be taken and played in the world: it is still alive. */
	public boolean canBeTargeted(final World world) {
		return this.isAlive();
	}

	/** Whether a player, not the AI, plays this actor. */
	public boolean isInPlay() {
		return this.hasOwner();
	}

	public void setPosition(final World world, final UserId position) {
		this.position = position;
	}

	public boolean hasOwner() {
		return this.position != null && !AiDifficulty.isAiGame(this.position);
	}

	public boolean isPlayerControlled() {
		return this.hasOwner();
	}

	public UserId controller() {
		return this.position;
	}

	public int getBaseHealth(final Subject subject) {
		final int[] value = this.baseValueByContext.get(subject);
		return value != null ? value[0] : 0;
	}

	public void setHealth(final int health) {
		this.health = health;
	}

	@Override
	public PlayerState getOptions() {
		return this.active ? PlayerState.PLAY : PlayerState.DEAD;
	}

	@Override
	public UserId getSettings() {
		return this.position;
	}

	@Override
	public Index getValue() {
		return id;
	}

	@Override
	public Index getKey() {
		return id;
	}

	@Override
	public boolean equals(final Object that) {
		return that != null && that instanceof Unit && id.equals(((Unit) that).id);
	}

	@Override
	public int hashCode() {
		return id.value;
	}

	/** The nation's name, as the nation lists show it. */
	@Override
	public String toString() {
		return getDisplayName(null);
	}

	/** The nation's name as the game shows it: its definition's translated name. */
	public String getDisplayName(final ai.AiHost game) {
		return markup.Translations.translate(this.definition.name);
	}

	/** The nation's strength: the summed strength of the armed pieces it owns. */
	public int getStrength(final World world) {
		int total = 0;
		for (int i = 0; i < world.getPieceCount(); i++) {
			final unit.Unit piece = world.getPieceAt(i);
			if (piece.hasArm && piece.hasOwn && this.equals(piece.own.city)) {
				total += piece.arm.getLevel();
			}
		}
		return total;
	}

	/**
	 * Whether the map levies taxes, so the tax level (primaryStat) counts: its taxes per million
	 * ({@link app.config.GameConfig#baseGrowth}) is above zero.
	 */
	public static boolean usesPrimaryStat(final World world, final boolean preview) {
		return world.board.zones.baseGrowth > 0;
	}

	/** Begins the actor's turn in the given turn state, keeping the time the turn started. */
	public void startTurn(final clock.TurnState turn) {
		this.transform = turn.startTime;
	}

	/** Whether the happiness festival may be held: once every turn, so not yet this turn. */
	public boolean isCooldownReady(final World world) {
		return this.cooldownEnd < world.defaultChannel.turn;
	}

	/** Whether the fertility festival may be held: never held (-1), or at least six turns ago. */
	public boolean isEffectReady(final World world) {
		return this.effectEnd < 0 || world.defaultChannel.turn - this.effectEnd >= 6;
	}
}
