package app.model3;

import account.UserId;
import app.config.Tile;
import app.ids.Index;
import app.store2.KeyedCache;
import app.store2.ObjectSet;
import app.time.Session;
import app.save.World;
import app.usage.Subject;
import game.ai.AiDifficulty;
import series.Series;

/**
 * An actor of a game: a player's nation with its stock, relations, orders and standing.
 */
public final class Unit implements Series {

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

	public void setStock(final Subject subject, final int amount) {
		this.setHealth(subject, amount);
	}

	public void addBonus(final Subject subject, final int amount) {
		this.setHealth(subject, this.getHealth(subject) + amount);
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
	public Object getValue() {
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
}
