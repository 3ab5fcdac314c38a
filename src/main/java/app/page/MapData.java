/*
 * Holds one editable map page: identity, timestamps, seed, settings, page info, an optional random
 * generator, a scenario list and an id counter. It also supplies a binary serializer, a factory,
 * publishing checks and a flattened snapshot. create builds a fully populated page, while the
 * constructor followed by initialize lets loaded data be completed once. validate walks the page
 * info, board size, generator and each scenario, and throws on the first rule that fails.
 * MapSnapshot.snapshot copies the listing-relevant parts into a MapSnapshot, whose entries put the
 * generator, when present, ahead of the scenarios.
 */
package app.page;

import account.UserId;
import app.bundle2.BundleItem;
import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.config.TileMap;
import app.contact3.PackUri;
import app.contact3.Record;
import app.error.IoException;
import app.error.ServerException;
import app.error.UncheckedException;
import app.ids.IdGenerator;
import app.ids.Identified;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.model3.Unit;
import app.movie.PictImage;
import app.save.World;
import app.store2.ObjectList;
import app.time.Session;
import app.version.SimpleVersion;
import markup.Translations;

public final class MapData implements Identified, Record
{
	/**
	 * Serializes only the key, identity, code, settings, timestamps, seed and id counter; config,
	 * info, randomGenerator and scenarios are not part of this format and stay null after reading,
	 * and initialize can supply them.
	 */
	public static final Serializer SERIALIZER = new Serializer()
	{
		@Override
		public final Object readObject(final LookaheadReader reader, final int version)
		{
			final PackUri mapKey;
			// The key is read as a presence flag and, when set, a one-level block holding a
			// TimeUuid; without it the page gets a null key.
			if(reader.readBoolean())
			{
				reader.beginBlock(1);
				final TimeUuid uuid = (TimeUuid)TimeUuid.serializer.read(reader);
				mapKey = new PackUri(uuid);
				reader.endBlock();
			}
			else mapKey = null;

			final MapData obj = new MapData(mapKey);
			obj.identity = (SimpleVersion)SimpleVersion.SERIALIZER.read(reader);
			obj.code = reader.readString();
			obj.settings = (Level)Level.serializer.read(reader);
			obj.createdAt = Session.SERIALIZER.read(reader);
			obj.updatedAt = Session.SERIALIZER.read(reader);
			// stored since format version 2
			if(version >= 2) obj.randomSeed = reader.readLong();
			else obj.randomSeed = -1L;

			// The id counter uses the same presence-flag layout; only its counter value is stored,
			// and reading restores it into a fresh IdGenerator.
			IdGenerator extras = null;
			if(reader.readBoolean())
			{
				reader.beginBlock(1);
				extras = new IdGenerator();
				extras.counter = reader.readInt();
				reader.endBlock();
			}
			obj.extras = extras;
			return obj;
		}

		@Override
		public final void writeObject(final ControlWriter buffer, final Object object)
			throws IoException
		{
			final MapData obj = (MapData)object;
			PackUri.serializer.write(buffer, obj.mapKey);
			SimpleVersion.SERIALIZER.write(buffer, obj.identity);
			buffer.writeString(obj.code);
			Level.serializer.write(buffer, obj.settings);
			Session.SERIALIZER.write(buffer, obj.createdAt);
			Session.SERIALIZER.write(buffer, obj.updatedAt);
			// The seed is written under limit 2, which pairs with the reader's version 2 check,
			// and limit 1 is restored for the fields that follow.
			buffer.writeLimit(2); buffer.writeLong(obj.randomSeed);
			buffer.writeLimit(1);
			final IdGenerator extras = obj.extras;
			if(extras == null) buffer.writeBoolean(false);
			else
			{
				buffer.writeBoolean(true);
				buffer.beginBlock(1);
				buffer.writeInt(extras.counter);
				buffer.writeEnd();
			}
		}

		@Override
		public final int version() { return 2; }
	};

	public SimpleVersion identity;
	public Session createdAt;
	public Session updatedAt;
	/** -1 if not set. */
	public long randomSeed;
	public String code;
	public Level settings;
	public app.page.World config;
	public PageInfo info;
	public MapData2 randomGenerator;
	public IdGenerator extras;
	public ObjectList<Scenario> scenarios;
	public PackUri mapKey;

	public MapData(final PackUri mapKey) { this.mapKey = mapKey; }

	/**
	 * Builds a new page whose creation and update times are both the current session time, with
	 * the seed unset (-1), a default title and subtitle, a fresh id counter, an empty scenario
	 * list and no random generator. Because config, info and scenarios are set here, calling
	 * initialize on the result throws.
	 */
	public static MapData create
		(final PackUri mapKey, final SimpleVersion identity,
		final String code, final Level settings, final app.page.World format,
		final UserId origin, final PictImage icon)
	{
		final MapData page = new MapData(mapKey);
		page.identity = identity;
		final Session firstSnapshotTime = Session.current();
		page.createdAt = firstSnapshotTime;
		// A separate Session object carrying the same millis, so a new page starts with equal
		// creation and update times.
		final Session updatedAt = page.updatedAt = new Session(firstSnapshotTime.millis);
		page.randomSeed = -1L;
		page.code = code;
		page.settings = settings;
		page.config = format;
		final String mapTitle = "My Map";
		// The world gets the same key, identity, times, code, settings, title and format; it
		// becomes info.world and so supplies the board that validate checks.
		final World map = World.create(mapKey, identity, firstSnapshotTime, updatedAt, -1L,
			code, settings, mapTitle, null, format, 60, 40, false);
		final PageInfo info = new PageInfo();
		info.origin = origin;
		info.title = mapTitle;
		info.subtitle = "This is a map.";
		info.icon = icon;
		info.world = map;
		page.info = info;
		page.randomGenerator = null;
		page.extras = IdGenerator.create();
		page.scenarios = new ObjectList<>();
		return page;
	}

	/** The number of scenarios, 0 while none are set. */
	public final int getScenarioCount()
	{
		final ObjectList<Scenario> scenarios = this.scenarios;
		if(scenarios != null) return scenarios.size;
		return 0;
	}

	/** May only be called once. */
	public final void initialize(final app.page.World format, final PageInfo info,
		final MapData2 generator, final ObjectList<Scenario> scenarios)
	{
		if(this.config != null || this.info != null || this.randomGenerator != null
			|| this.scenarios != null)
			throw new UncheckedException("Parameters already set.");

		this.config = format;
		this.info = info;
		this.randomGenerator = generator;
		this.scenarios = scenarios;
	}

	@Override
	public final String getTitle()
	{ return this.info.title; }

	/**
	 * Checks run in a fixed order, and the first broken rule throws a ServerException naming it:
	 * author set; title at least 1 character; subtitle 1 to 128 characters; a non-default icon; a
	 * board from 2x2 up to 400 wide and 250 high; a complete generator when one is present; and,
	 * for each scenario, name, description, icon, story, at least 2 players and exactly one
	 * commando per player.
	 */
	public final void validate() throws ServerException
	{
		final PageInfo info = this.info;
		if(info.origin == null) throw new ServerException("Map author is not set.");

		final String title = info.title;
		if(title == null || title.length() < 1)
			throw new ServerException("Map name \"" + info.title + "\" is too short.");
		final String subtitle = info.subtitle;
		if(subtitle == null || subtitle.length() < 1 || info.subtitle.length() > 128)
			throw new ServerException("Map description \"" + info.subtitle + "\" is too short/long (max. 128 characters).");

		// the default icon is plain red
		final PictImage icon = info.icon;
		// The icon is rejected when it is missing or when its bitmap is filled entirely with the
		// default colour value.
		if(icon == null || icon.asBitmap().isFilledWith(-8388608))
			throw new ServerException("No map icon set. Replace the currently \"red\" icon with a map icon of your own in the format 80x80.");

		final TileMap tiles = info.world.board;
		// For example, a 1x50 board fails as too small, while 400x250 is the largest size
		// accepted.
		if(tiles.width < 2 || tiles.height < 2) throw new ServerException("Map is too small.");
		if(tiles.width > 400 || tiles.height > 250) throw new ServerException("Map is too large.");

		final MapData2 generator = this.randomGenerator;
		// With a generator the page may have no scenarios; without one, at least one scenario is
		// required.
		if(generator != null)
		{
			final String name = generator.name;
			if(name == null || name.length() < 1)
				throw new ServerException("Random generator name \"" + generator.name + "\" is too short.");
			final String description = generator.label;
			if(description == null || description.length() < 1 || generator.label.length() > 128)
				throw new ServerException("Random generator description \"" + generator.label
					+ "\" is too short/long (max. 128 characters).");
			if(generator.sizeSpec == null)
				throw new ServerException("No scenario icon set for random generator \"" + generator.name + "\".");
		}
		else if(this.scenarios.size == 0) throw new ServerException("No scenarios defined.");

		for(int i = 0; i < this.scenarios.size; ++i)
		{
			final Scenario scenario = this.scenarios.get(i);
			final String name = scenario.name;
			if(name == null || name.length() < 1)
				throw new ServerException("Scenario name \"" + scenario.name + "\" is too short.");
			final String description = scenario.description;
			if(description == null || description.length() < 1 || scenario.description.length() > 128)
				throw new ServerException("Scenario description \"" + scenario.description
					+ "\" is too short/long (max. 128 characters).");
			if(scenario.scenarioIcon == null)
				throw new ServerException("No scenario icon set for scenario \"" + scenario.name + "\".");

			final World mapData = scenario.map;
			// The story here is a non-null label on the scenario's world.
			if(mapData.label == null)
				throw new ServerException("The story for scenario \"" + scenario.name + "\" is missing.");
			if(mapData.getPlayerCount() < 2)
				throw new ServerException("Not enough players created for scenario \"" + scenario.name + "\".");

			// Every player must own exactly one commando, counted against the scenario's world;
			// the message reports the count found, for example 0 or 2.
			for(int j = 0; j < scenario.map.getPlayerCount(); ++j)
			{
				final Unit unit = scenario.map.getPlayer(j);
				if(unit.countCommandos(scenario.map) != 1)
					throw new ServerException("Actor " + unit.toString() + " in scenario \"" + scenario.name
						+ "\" needs to have exactly 1 commando unit defined (found: "
						+ unit.countCommandos(scenario.map) + ").");
			}
		}
	}

	@Override
	public final String toString()
	{ return Translations.translateWith(SupportedLocale.getDefault(), this.info.title); }
	@Override
	public final PackUri getKey()
	{ return this.mapKey; }
	public final Scenario getScenario(final int n)
	{ return this.scenarios.get(n); }
	@Override
	public final Session getUpdatedAt()
	{ return this.updatedAt; }
	/**
	 * The version reported through Record is the seed value, so it is -1 for a page without a
	 * seed.
	 */
	@Override
	public final long getVersion()
	{ return this.randomSeed; }
	@Override
	public final String getCode()
	{ return this.code; }
	@Override
	public final Session getCreatedAt()
	{ return this.createdAt; }
	@Override
	public final Wrapper.Holder id()
	{ return new PackUri.PackUriWithHash(this.mapKey, this.identity); }
	@Override
	public final SimpleVersion getOwner()
	{ return this.identity; }

	/**
	 * A flattened, serializable view of a page for listings: header fields copied as they are, a
	 * size summary in place of the full page info, and snapshot entries for the generator and the
	 * scenarios.
	 */
	public static final class MapSnapshot extends BundleItem.BundleItemBase
	{
		public static final MapSnapshotSerializer SERIALIZER = new MapSnapshotSerializer();

		public SimpleVersion identity;
		public Session createdAt;
		public Session updatedAt;
		public long randomSeed;
		public String code;
		public Level settings;
		public PageInfo.MapSizeInfo info;
		/** May be null. */
		public MapData2.NamedEntry randomGenerator;
		public ObjectList<Scenario.ScenarioSnapshot> scenarios;
		public final PackUri mapKey;

		public MapSnapshot(final PackUri mapKey) { this.mapKey = mapKey; }

		/**
		 * Copies the page into a snapshot; when havePreviews is false, the page, generator and
		 * scenario icons are left null, so the snapshot carries no images.
		 */
		public static MapSnapshot snapshot(final MapData page, final boolean havePreviews)
		{
			final MapData.MapSnapshot snapshot = new MapData.MapSnapshot(page.mapKey);
			snapshot.identity = page.identity;
			snapshot.createdAt = page.createdAt;
			snapshot.updatedAt = page.updatedAt;
			snapshot.randomSeed = page.randomSeed;
			snapshot.code = page.code;
			snapshot.settings = page.settings;

			final PageInfo info = page.info;
			// the map size is only reported once scenarios exist
			final boolean hasScenarios = page.getScenarioCount() > 0;
			final PageInfo.MapSizeInfo sizeInfo = new PageInfo.MapSizeInfo();
			sizeInfo.origin = info.origin;
			sizeInfo.title = info.title;
			sizeInfo.subtitle = info.subtitle;
			sizeInfo.kind = havePreviews ? info.icon : null;
			// A page with zero scenarios therefore reports width and height 0, whatever its board
			// size.
			sizeInfo.width = hasScenarios ? info.world.board.width : 0;
			sizeInfo.height = hasScenarios ? info.world.board.height : 0;
			snapshot.info = sizeInfo;

			final MapData2 generator = page.randomGenerator;
			final MapData2.NamedEntry entry;
			if(generator != null)
			{
				entry = new MapData2.NamedEntry();
				// The generator's spawnSetup, label, sizeSpec and terrainSpec go into the entry's
				// author, description, icon and climate fields.
				entry.author = generator.spawnSetup;
				entry.name = generator.name;
				entry.description = generator.label;
				entry.icon = havePreviews ? generator.sizeSpec : null;
				entry.climate = generator.terrainSpec;
			}
			else entry = null;
			snapshot.randomGenerator = entry;

			snapshot.scenarios = new ObjectList<>(page.getScenarioCount(), 0);
			for(int i = 0; i < page.getScenarioCount(); ++i)
			{
				final ObjectList<Scenario.ScenarioSnapshot> scenarios = snapshot.scenarios;
				final Scenario scenario = page.getScenario(i);
				final Scenario.ScenarioSnapshot item = new Scenario.ScenarioSnapshot();
				item.id = scenario.id;
				item.author = scenario.author;
				item.name = scenario.name;
				item.description = scenario.description;
				item.scenarioIcon = havePreviews ? scenario.scenarioIcon : null;
				final World map = scenario.map;
				// Each scenario entry records the world's started flag, board climate and player,
				// team, group and nation counts rather than the world itself.
				item.started = map.started;
				item.rules = map.board.climate;
				item.players = map.getPlayerCount();
				item.teams = scenario.map.getTeamCount();
				item.groups = scenario.map.getGroupCount();
				item.nations = scenario.map.getNationCount();
				scenarios.add(item);
			}
			return snapshot;
		}

		@Override
		public final BundleItem.BundleEntry getItem(final int n)
		{
			final MapData2.NamedEntry generator = this.randomGenerator;
			if(generator != null)
			{
				if(n == 0) return generator;
				return this.scenarios.get(n - 1);
			}
			return this.scenarios.get(n);
		}

		@Override
		public final int size()
		{ return (this.randomGenerator != null ? 1 : 0) + this.scenarios.size; }

		@Override
		public final PageInfo.MapSizeInfo getCursor()
		{ return this.info; }
		@Override
		public final Level getGeometry()
		{ return this.settings; }
		@Override
		public final PackUri getKey()
		{ return this.mapKey; }
		@Override
		public final Session getUpdatedAt()
		{ return this.updatedAt; }
		@Override
		public final long getVersion()
		{ return this.randomSeed; }
		@Override
		public final String getCode()
		{ return this.code; }
		@Override
		public final Session getCreatedAt()
		{ return this.createdAt; }
		@Override
		public final SimpleVersion getOwner()
		{ return this.identity; }

		@Override
		public final void invalidate() { }
	}
}
