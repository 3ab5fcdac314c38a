/*
 * Holds the registries of a loaded game world's definitions and lets other code add, find, count,
 * reference-count and save them. Each kind of definition has three parts: a list in load order, an
 * IdMap from its Index to a companion info object, and an IdGenerator that hands out fresh ids. A
 * world is built by the nested serializer, which fills the lists and generators but leaves every
 * map null. So setParameters must install the maps before any add, info lookup, acquire or
 * release. Nations, leagues and matters keep a default entry in list slot 0; the positional
 * getters skip it, and the null-argument info lookups resolve to id 0.
 */
package app.page;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.ConstantNames;
import app.config.Tile;
import app.config.Track;
import app.error.IoException;
import app.error.ServerException;
import app.error.UncheckedException;
import app.ids.IdGenerator;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.log2.Log2;
import app.model3.Group;
import app.model3.Planet;
import app.model3.Project;
import app.model3.Sector;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.usage.Subject;
import climate.Species;
import game.data.Bond;
import game.data.Estate;
import game.data.LegacyFixture;
import game.data.LegacyStructure;
import game.data.SoundCue;
import game.data.TileMap;
import grid.Direction;
import grid.Direction2;
import unit.ActionMap;
import unit.Mode;
import unit.Unit;
import unit.UnitGraphics;
import unit.UnitType;

/**
 * Serves bonds as its pages, since getPageCount and getBondAt both read the bond list. The acquire
 * and release pair walks the companion objects held in the maps.
 */
public final class World implements PageSource, RefCounted {

	/**
	 * Slot 0 holds the default matter that getSelection returns; getMatterAt numbers the remaining
	 * matters from 0.
	 */
	public ObjectList<Subject>                   matters;
	public IdMap<Index, Subject.SubjectBounds>   matterIndex;
	/**
	 * Each Meta generator is rebuilt from the stream only when its saved presence flag is true,
	 * and otherwise stays null.
	 */
	public IdGenerator                           bondMeta;
	public ObjectList<Bond>                      bonds;
	public IdMap<Index, Bond.BondHandle>         bondIndex;
	public IdGenerator                           inventMeta;
	public ObjectList<Project>                   inventions;
	public IdMap<Index, Project.ProjectHandle>   inventIndex;
	public IdGenerator                           estateMeta;
	public ObjectList<Estate>                    estates;
	public IdMap<Index, Estate.EstateUpgrade>    estateIndex;
	public IdGenerator                           decreeMeta;
	/**
	 * Decrees use game.data.UnitType, a different class from the unit.UnitType held in schemas.
	 */
	public ObjectList<game.data.UnitType>        decrees;
	public IdMap<Index, game.data.UnitType.UnitTypeHolder> decreeIndex;
	public IdGenerator                           natureMeta;
	public ObjectList<Species>                   natures;
	public IdMap<Index, Species.TileLayer>       natureIndex;
	public IdGenerator                           nationMeta;
	/**
	 * Slot 0 is the default nation that validate requires.
	 */
	public ObjectList<Group>                     nations;
	public IdMap<Index, Group.GroupHandles>      nationIndex;
	public IdGenerator                           leagueMeta;
	/**
	 * Slot 0 is the default league that validate requires.
	 */
	public ObjectList<Planet>                    leagues;
	public IdMap<Index, Planet.PlanetHandle>     leagueIndex;
	public IdGenerator                           siteMeta;
	public ObjectList<Sector>                    sites;
	public IdMap<Index, Sector.SectorHandle>     siteIndex;
	public IdGenerator                           effectMeta;
	public IdGenerator                           schemaMeta;
	public ObjectList<SoundCue>                  effects;
	/**
	 * Each schema has one entry in each of schemaLayoutIndex, schemaRuleIndex and
	 * schemaExtraIndex, all keyed by the schema's id.
	 */
	public ObjectList<UnitType>                  schemas;
	public IdMap<Index, SoundCue.SoundCueInstance> effectIndex;
	public IdMap<Index, UnitGraphics>            schemaLayoutIndex;
	public IdMap<Index, ActionMap>               schemaRuleIndex;
	public IdMap<Index, TileMap>                 schemaExtraIndex;
	/**
	 * Read from the stream only when the saved version is 2 or later; older data gives false, and
	 * setParameters overwrites it either way.
	 */
	public boolean                               enabled;
	public IdGenerator                           melodyMeta;
	public ObjectList<Track>                     melodies;
	public IdMap<Index, Track.Melody>            melodyIndex;
	public IdGenerator                           planarMeta;
	public ObjectList<LegacyFixture>             planars;
	public IdMap<Index, LegacyFixture.LegacyFixturePair> planarIndex;
	public IdGenerator                           objektMeta;
	public ObjectList<LegacyStructure>           objekts;
	public IdMap<Index, LegacyStructure.LegacyStructureState> objektIndex;
	public IdGenerator                           matterMeta;
	/**
	 * Second nature map beside natureIndex; addNature fills both under the same id.
	 */
	public IdMap<Index, Species.EffectHandle>    natureHandleIndex;

	/**
	 * Reads the map that addSchema fills from its extra argument, keyed by schema.id.
	 */
	public final TileMap getSchemaExtra(final UnitType schema) {
		return this.schemaExtraIndex.get(schema.id);
	}

	public final int planarCount() {
		return this.planars.size;
	}

	/**
	 * Reads the map that addNature fills from its handle argument, not the TileLayer map.
	 */
	public final Species.EffectHandle getNatureHandle(final Species nature) {
		return this.natureHandleIndex.get(nature.id);
	}

	/**
	 * Linear scan that compares ids with equals and returns the first match in list order, or null
	 * when nothing matches.
	 */
	public final Sector findSite(final Index id) {
		for (int i = 0; i < this.sites.size; i++) {
			if (id.equals(this.sites.get(i).id)) {
				return this.sites.get(i);
			}
		}
		return null;
	}

	public final int inventionCount() {
		return this.inventions.size;
	}

	public final int schemaCount() {
		return this.schemas.size;
	}

	public final int siteCount() {
		return this.sites.size;
	}

	/**
	 * Installs all seventeen index maps and the enabled flag in one call. It may succeed only
	 * once: a later call throws as soon as effectIndex or schemaLayoutIndex is non-null. A world
	 * fresh from the serializer has every map null, so this call is what makes adders, info
	 * getters, acquire and release usable.
	 */
	public final void setParameters(final boolean enabled, final IdMap<Index, SoundCue.SoundCueInstance> effectIndex, final IdMap<Index, Track.Melody> melodyIndex, final IdMap<Index, LegacyFixture.LegacyFixturePair> planarIndex, final IdMap<Index, LegacyStructure.LegacyStructureState> objektIndex, final IdMap<Index, Subject.SubjectBounds> matterIndex, final IdMap<Index, Bond.BondHandle> bondIndex, final IdMap<Index, Project.ProjectHandle> inventIndex, final IdMap<Index, Estate.EstateUpgrade> estateIndex, final IdMap<Index, game.data.UnitType.UnitTypeHolder> decreeIndex, final IdMap<Index, Species.TileLayer> natureIndex, final IdMap<Index, Species.EffectHandle> natureHandleIndex, final IdMap<Index, Group.GroupHandles> nationIndex, final IdMap<Index, Planet.PlanetHandle> leagueIndex, final IdMap<Index, Sector.SectorHandle> siteIndex, final IdMap<Index, UnitGraphics> schemaLayoutIndex, final IdMap<Index, ActionMap> schemaRuleIndex, final IdMap<Index, TileMap> schemaExtraIndex) {
		if (this.effectIndex != null || this.schemaLayoutIndex != null) {
			throw new UncheckedException("Parameters already set.");
		}
		// Replaces whatever value the serializer read from the stream.
		this.enabled = enabled;
		this.effectIndex = effectIndex;
		this.melodyIndex = melodyIndex;
		this.planarIndex = planarIndex;
		this.objektIndex = objektIndex;
		this.matterIndex = matterIndex;
		this.bondIndex = bondIndex;
		this.inventIndex = inventIndex;
		this.estateIndex = estateIndex;
		this.decreeIndex = decreeIndex;
		this.natureIndex = natureIndex;
		this.natureHandleIndex = natureHandleIndex;
		this.nationIndex = nationIndex;
		this.leagueIndex = leagueIndex;
		this.siteIndex = siteIndex;
		this.schemaLayoutIndex = schemaLayoutIndex;
		this.schemaRuleIndex = schemaRuleIndex;
		this.schemaExtraIndex = schemaExtraIndex;
	}

	public final int decreeCount() {
		return this.decrees.size;
	}

	public final UnitGraphics getSchemaGraphics(final UnitType schema) {
		return this.schemaLayoutIndex.get(schema.id);
	}

	/**
	 * Searches every slot, including the default league at position 0.
	 */
	public final Planet findLeague(final Index id) {
		for (int i = 0; i < this.leagues.size; i++) {
			if (id.equals(this.leagues.get(i).id)) {
				return this.leagues.get(i);
			}
		}
		return null;
	}

	public final SoundCue findEffect(final Index id) {
		for (int i = 0; i < this.effects.size; i++) {
			if (id.equals(this.effects.get(i).id)) {
				return this.effects.get(i);
			}
		}
		return null;
	}

	/**
	 * Returns the last list position, which also equals the number of non-default leagues: with 4
	 * leagues it returns 3, and getLeagueAt accepts 0 to 2.
	 */
	public final int lastLeagueIndex() {
		return this.leagues.size - 1;
	}

	/**
	 * A bond without an id takes bondMeta.next(). A bond that arrives with an id is rejected if
	 * bondIndex already maps that id; otherwise the id is passed to bondMeta.reserve. Duplicates
	 * are detected only through the map, not the list.
	 */
	public final void addBond(final Bond bond, final Bond.BondHandle info) {
		if (bond.id == null) {
			final Index id = this.bondMeta.next();
			if (bond.id != null) {
				throw new UncheckedException("ID already set.");
			}
			bond.id = id;
		} else if (this.bondIndex.get(bond.id) != null) {
			throw new UncheckedException("Combat ID already exists: " + bond.id);
		} else {
			this.bondMeta.reserve(bond.id);
		}
		// The list and the map change only after the id checks pass, so a rejected bond leaves
		// both untouched.
		this.bonds.add(bond);
		this.bondIndex.put(bond.id, info);
	}

	/**
	 * Same id rules as addBond, applied with decreeMeta and decreeIndex.
	 */
	public final void addDecree(final game.data.UnitType decree, final game.data.UnitType.UnitTypeHolder info) {
		if (decree.id == null) {
			final Index id = this.decreeMeta.next();
			if (decree.id != null) {
				throw new UncheckedException("ID already set.");
			}
			decree.id = id;
		} else if (this.decreeIndex.get(decree.id) != null) {
			throw new UncheckedException("Decree ID already exists: " + decree.id);
		} else {
			this.decreeMeta.reserve(decree.id);
		}
		this.decrees.add(decree);
		this.decreeIndex.put(decree.id, info);
	}

	/**
	 * Same id rules as addBond, applied with effectMeta and effectIndex.
	 */
	public final void addEffect(final SoundCue effect, final SoundCue.SoundCueInstance info) {
		if (effect.id == null) {
			final Index id = this.effectMeta.next();
			if (effect.id != null) {
				throw new UncheckedException("ID already set.");
			}
			effect.id = id;
		} else if (this.effectIndex.get(effect.id) != null) {
			throw new UncheckedException("Effect ID already exists: " + effect.id);
		} else {
			this.effectMeta.reserve(effect.id);
		}
		this.effects.add(effect);
		this.effectIndex.put(effect.id, info);
	}

	/**
	 * Same id rules as addBond, applied with estateMeta and estateIndex.
	 */
	public final void addEstate(final Estate estate, final Estate.EstateUpgrade info) {
		if (estate.id == null) {
			final Index id = this.estateMeta.next();
			if (estate.id != null) {
				throw new UncheckedException("ID already set.");
			}
			estate.id = id;
		} else if (this.estateIndex.get(estate.id) != null) {
			throw new UncheckedException("Estate ID already exists: " + estate.id);
		} else {
			this.estateMeta.reserve(estate.id);
		}
		this.estates.add(estate);
		this.estateIndex.put(estate.id, info);
	}

	/**
	 * Last list position; because slot 0 is the default matter, it also equals the largest index
	 * getMatterAt accepts plus one.
	 */
	public final int lastMatterIndex() {
		return this.matters.size - 1;
	}

	/**
	 * Same id rules as addBond, applied with inventMeta and inventIndex.
	 */
	public final void addInvent(final Project invent, final Project.ProjectHandle info) {
		if (invent.id == null) {
			final Index id = this.inventMeta.next();
			if (invent.id != null) {
				throw new UncheckedException("ID already set.");
			}
			invent.id = id;
		} else if (this.inventIndex.get(invent.id) != null) {
			throw new UncheckedException("Invent ID already exists: " + invent.id);
		} else {
			this.inventMeta.reserve(invent.id);
		}
		this.inventions.add(invent);
		this.inventIndex.put(invent.id, info);
	}

	/**
	 * When the list is empty, an id-less league gets Index.of(0) without any call to leagueMeta.
	 * From the second league on, ids come from the generator. A league that arrives with an id is
	 * checked and reserved as in addBond.
	 */
	public final void addLeague(final Planet league, final Planet.PlanetHandle info) {
		if (league.id == null) {
			// The first league always gets ID 0.
			final Index id = (this.leagues.size == 0) ? Index.of(0) : this.leagueMeta.next();
			if (league.id != null) {
				throw new UncheckedException("ID already set.");
			}
			league.id = id;
		} else if (this.leagueIndex.get(league.id) != null) {
			throw new UncheckedException("League ID already exists: " + league.id);
		} else {
			this.leagueMeta.reserve(league.id);
		}
		this.leagues.add(league);
		this.leagueIndex.put(league.id, info);
	}

	public final int effectCount() {
		return this.effects.size;
	}

	/**
	 * Matters carry their id in key rather than id. An empty list gives key 0 without using
	 * matterMeta, and duplicates are detected through matterIndex.
	 */
	public final void addMatter(final Subject matter, final Subject.SubjectBounds info) {
		if (matter.key == null) {
			// The first matter always gets ID 0.
			final Index id = (this.matters.size == 0) ? Index.of(0) : this.matterMeta.next();
			if (matter.key != null) {
				throw new UncheckedException("ID already set.");
			}
			matter.key = id;
		} else if (this.matterIndex.get(matter.key) != null) {
			throw new UncheckedException("Matter ID already exists: " + matter.key);
		} else {
			this.matterMeta.reserve(matter.key);
		}
		this.matters.add(matter);
		this.matterIndex.put(matter.key, info);
	}

	/**
	 * Matches on the melody's key field rather than an id field.
	 */
	public final Track findMelody(final Index id) {
		for (int i = 0; i < this.melodies.size; i++) {
			if (id.equals(this.melodies.get(i).key)) {
				return this.melodies.get(i);
			}
		}
		return null;
	}

	/**
	 * Same rules as addBond, except that melodies store their id in key.
	 */
	public final void addMelody(final Track melody, final Track.Melody info) {
		if (melody.key == null) {
			final Index id = this.melodyMeta.next();
			if (melody.key != null) {
				throw new UncheckedException("ID already set.");
			}
			melody.key = id;
		} else if (this.melodyIndex.get(melody.key) != null) {
			throw new UncheckedException("Melody ID already exists: " + melody.key);
		} else {
			this.melodyMeta.reserve(melody.key);
		}
		this.melodies.add(melody);
		this.melodyIndex.put(melody.key, info);
	}

	/**
	 * Works like addLeague on the key field: the first id-less nation gets key 0, and later ones
	 * draw from nationMeta.
	 */
	public final void addNation(final Group nation, final Group.GroupHandles info) {
		if (nation.key == null) {
			// The first nation always gets ID 0.
			final Index id = (this.nations.size == 0) ? Index.of(0) : this.nationMeta.next();
			if (nation.key != null) {
				throw new UncheckedException("ID already set.");
			}
			nation.key = id;
		} else if (this.nationIndex.get(nation.key) != null) {
			throw new UncheckedException("Nation ID already exists: " + nation.key);
		} else {
			this.nationMeta.reserve(nation.key);
		}
		this.nations.add(nation);
		this.nationIndex.put(nation.key, info);
	}

	/**
	 * Registers one nature under a single id in two maps. The duplicate check consults only
	 * natureIndex, and on success both natureIndex and natureHandleIndex receive entries.
	 */
	public final void addNature(final Species nature, final Species.TileLayer info, final Species.EffectHandle handle) {
		if (nature.id == null) {
			final Index id = this.natureMeta.next();
			if (nature.id != null) {
				throw new UncheckedException("ID already set.");
			}
			nature.id = id;
		} else if (this.natureIndex.get(nature.id) != null) {
			throw new UncheckedException("Nature ID already exists: " + nature.id);
		} else {
			this.natureMeta.reserve(nature.id);
		}
		this.natures.add(nature);
		this.natureIndex.put(nature.id, info);
		this.natureHandleIndex.put(nature.id, handle);
	}

	/**
	 * Same id rules as addBond, applied with objektMeta and objektIndex.
	 */
	public final void addObjekt(final LegacyStructure objekt, final LegacyStructure.LegacyStructureState info) {
		if (objekt.id == null) {
			final Index id = this.objektMeta.next();
			if (objekt.id != null) {
				throw new UncheckedException("ID already set.");
			}
			objekt.id = id;
		} else if (this.objektIndex.get(objekt.id) != null) {
			throw new UncheckedException("Objekt ID already exists: " + objekt.id);
		} else {
			this.objektMeta.reserve(objekt.id);
		}
		this.objekts.add(objekt);
		this.objektIndex.put(objekt.id, info);
	}

	/**
	 * Same id rules as addBond, applied with planarMeta and planarIndex.
	 */
	public final void addPlanar(final LegacyFixture planar, final LegacyFixture.LegacyFixturePair info) {
		if (planar.id == null) {
			final Index id = this.planarMeta.next();
			if (planar.id != null) {
				throw new UncheckedException("ID already set.");
			}
			planar.id = id;
		} else if (this.planarIndex.get(planar.id) != null) {
			throw new UncheckedException("Planar ID already exists: " + planar.id);
		} else {
			this.planarMeta.reserve(planar.id);
		}
		this.planars.add(planar);
		this.planarIndex.put(planar.id, info);
	}

	public final int estateCount() {
		return this.estates.size;
	}

	/**
	 * The duplicate check looks only in schemaLayoutIndex. A successful add writes all three
	 * schema maps under the same id, which is what getSchemaGraphics, getSchemaRule and
	 * getSchemaExtra later read.
	 */
	public final void addSchema(final UnitType schema, final UnitGraphics graphics, final ActionMap rules, final TileMap extra) {
		if (schema.id == null) {
			final Index id = this.schemaMeta.next();
			if (schema.id != null) {
				throw new UncheckedException("ID already set.");
			}
			schema.id = id;
		} else if (this.schemaLayoutIndex.get(schema.id) != null) {
			throw new UncheckedException("Schema ID already exists: " + schema.id);
		} else {
			this.schemaMeta.reserve(schema.id);
		}
		this.schemas.add(schema);
		this.schemaLayoutIndex.put(schema.id, graphics);
		this.schemaRuleIndex.put(schema.id, rules);
		this.schemaExtraIndex.put(schema.id, extra);
	}

	public final Bond.BondHandle getBondInfo(final Bond bond) {
		return this.bondIndex.get(bond.id);
	}

	/**
	 * Finds the entry whose id equals the new league's id, puts the new league at that same
	 * position and overwrites its info. List order, including the default slot, is kept. It throws
	 * when no entry matches, so it never adds.
	 */
	public final void replaceLeague(final Planet league, final Planet.PlanetHandle info) {
		for (int i = 0; i < this.leagues.size; i++) {
			if (this.leagues.get(i).id.equals(league.id)) {
				this.leagues.set(i, league);
				this.leagueIndex.put(league.id, info);
				return;
			}
		}
		throw new UncheckedException("League not found.");
	}

	public final game.data.UnitType findDecree(final Index id) {
		for (int i = 0; i < this.decrees.size; i++) {
			if (id.equals(this.decrees.get(i).id)) {
				return this.decrees.get(i);
			}
		}
		return null;
	}

	public final int melodyCount() {
		return this.melodies.size;
	}

	/**
	 * Matches by key and otherwise behaves like replaceLeague: same position, info overwritten,
	 * and a throw when absent.
	 */
	public final void replaceMelody(final Track melody, final Track.Melody info) {
		for (int i = 0; i < this.melodies.size; i++) {
			if (this.melodies.get(i).key.equals(melody.key)) {
				this.melodies.set(i, melody);
				this.melodyIndex.put(melody.key, info);
				return;
			}
		}
		throw new UncheckedException("Melody not found.");
	}

	public final ActionMap getSchemaRule(final UnitType schema) {
		return this.schemaRuleIndex.get(schema.id);
	}

	public final game.data.UnitType.UnitTypeHolder getDecreeInfo(final game.data.UnitType decree) {
		return this.decreeIndex.get(decree.id);
	}

	/**
	 * Matches by key and otherwise behaves like replaceLeague.
	 */
	public final void replaceNation(final Group nation, final Group.GroupHandles info) {
		for (int i = 0; i < this.nations.size; i++) {
			if (this.nations.get(i).key.equals(nation.key)) {
				this.nations.set(i, nation);
				this.nationIndex.put(nation.key, info);
				return;
			}
		}
		throw new UncheckedException("Nation not found.");
	}

	/**
	 * Acquires companion objects in a fixed order: effects, melodies, planars, objekts, matters,
	 * inventions, estates, decrees, bonds, both nature maps, nations, leagues, sites, then schema
	 * graphics. Each loop looks the info up by the element's id, so every listed element needs an
	 * entry in its map.
	 */
	@Override
	public final void acquire() {
		for (int i = 0; i < this.effects.size; i++) {
			this.getEffectInfo(this.effects.get(i)).acquire();
		}
		for (int i = 0; i < this.melodies.size; i++) {
			this.getMelodyInfo(this.melodies.get(i)).acquire();
		}
		for (int i = 0; i < this.planars.size; i++) {
			this.getPlanarInfo(this.planars.get(i)).acquire();
		}
		for (int i = 0; i < this.objekts.size; i++) {
			this.getObjektInfo(this.objekts.get(i)).acquire();
		}
		for (int i = 0; i < this.matters.size; i++) {
			this.getMatterInfo(this.matters.get(i)).acquire();
		}
		for (int i = 0; i < this.inventions.size; i++) {
			this.getInventInfo(this.inventions.get(i)).acquire();
		}
		for (int i = 0; i < this.estates.size; i++) {
			this.getEstateInfo(this.estates.get(i)).acquire();
		}
		for (int i = 0; i < this.decrees.size; i++) {
			this.getDecreeInfo(this.decrees.get(i)).acquire();
		}
		for (int i = 0; i < this.bonds.size; i++) {
			this.getBondInfo(this.bonds.get(i)).acquire();
		}
		for (int i = 0; i < this.natures.size; i++) {
			this.getNatureInfo(this.natures.get(i)).acquire();
		}
		for (int i = 0; i < this.natures.size; i++) {
			this.getNatureHandle(this.natures.get(i)).acquire();
		}
		for (int i = 0; i < this.nations.size; i++) {
			this.getNationInfo(this.nations.get(i)).acquire();
		}
		for (int i = 0; i < this.leagues.size; i++) {
			this.getLeagueInfo(this.leagues.get(i)).acquire();
		}
		// Sites have no info getter, so the site map is read directly by site.id.
		for (int i = 0; i < this.sites.size; i++) {
			final Sector site = this.sites.get(i);
			this.siteIndex.get(site.id).acquire();
		}
		for (int i = 0; i < this.schemas.size; i++) {
			this.getSchemaGraphics(this.schemas.get(i)).acquire();
		}
		for (int i = 0; i < this.schemas.size; i++) {
			// Rules are not acquired; calling getClass only raises NullPointerException when a
			// schema has no rule entry.
			this.getSchemaRule(this.schemas.get(i)).getClass();
		}
		for (int i = 0; i < this.schemas.size; i++) {
			this.getSchemaExtra(this.schemas.get(i));
		}
	}

	/**
	 * Releases in the same order as acquire. The first exception ends the remaining releases at
	 * that point and is logged rather than rethrown.
	 */
	@Override
	public final void release() {
		try {
			for (int i = 0; i < this.effects.size; i++) {
				this.getEffectInfo(this.effects.get(i)).release();
			}
			for (int i = 0; i < this.melodies.size; i++) {
				this.getMelodyInfo(this.melodies.get(i)).release();
			}
			for (int i = 0; i < this.planars.size; i++) {
				this.getPlanarInfo(this.planars.get(i)).release();
			}
			for (int i = 0; i < this.objekts.size; i++) {
				this.getObjektInfo(this.objekts.get(i)).release();
			}
			for (int i = 0; i < this.matters.size; i++) {
				this.getMatterInfo(this.matters.get(i)).release();
			}
			for (int i = 0; i < this.inventions.size; i++) {
				this.getInventInfo(this.inventions.get(i)).release();
			}
			for (int i = 0; i < this.estates.size; i++) {
				this.getEstateInfo(this.estates.get(i)).release();
			}
			for (int i = 0; i < this.decrees.size; i++) {
				this.getDecreeInfo(this.decrees.get(i)).release();
			}
			for (int i = 0; i < this.bonds.size; i++) {
				this.getBondInfo(this.bonds.get(i)).release();
			}
			for (int i = 0; i < this.natures.size; i++) {
				this.getNatureInfo(this.natures.get(i)).release();
			}
			for (int i = 0; i < this.natures.size; i++) {
				this.getNatureHandle(this.natures.get(i)).release();
			}
			for (int i = 0; i < this.nations.size; i++) {
				this.getNationInfo(this.nations.get(i)).release();
			}
			for (int i = 0; i < this.leagues.size; i++) {
				this.getLeagueInfo(this.leagues.get(i)).release();
			}
			for (int i = 0; i < this.sites.size; i++) {
				final Sector site = this.sites.get(i);
				this.siteIndex.get(site.id).release();
			}
			for (int i = 0; i < this.schemas.size; i++) {
				this.getSchemaGraphics(this.schemas.get(i)).release();
			}
			for (int i = 0; i < this.schemas.size; i++) {
				this.getSchemaRule(this.schemas.get(i)).getClass();
			}
			for (int i = 0; i < this.schemas.size; i++) {
				this.getSchemaExtra(this.schemas.get(i));
			}
		} catch (Exception e1) {
			Log2.errorCause("Error disposing assets.", e1);
		}
	}

	public final Estate.EstateUpgrade getEstateInfo(final Estate estate) {
		return this.estateIndex.get(estate.id);
	}

	/**
	 * Requires non-null entries in slot 0 of both the nation list and the league list, which the
	 * positional getters and the null-argument lookups depend on.
	 */
	public final void validate() throws ServerException {
		if (this.getDefaultNation() == null) {
			throw new ServerException("NULL-Nation is missing.");
		}
		if (this.getDefaultLeague() == null) {
			throw new ServerException("NULL-League is missing.");
		}
	}

	public final Project findInvent(final Index id) {
		for (int i = 0; i < this.inventions.size; i++) {
			if (id.equals(this.inventions.get(i).id)) {
				return this.inventions.get(i);
			}
		}
		return null;
	}

	public final LegacyStructure.LegacyStructureState getObjektInfo(final LegacyStructure objekt) {
		return this.objektIndex.get(objekt.id);
	}

	public final LegacyFixture.LegacyFixturePair getPlanarInfo(final LegacyFixture planar) {
		return this.planarIndex.get(planar.id);
	}

	/**
	 * A null nation is looked up under Index.of(0), the key addNation gives to a first nation that
	 * arrives without one.
	 */
	public final Group.GroupHandles getNationInfo(final Group nation) {
		return this.nationIndex.get((nation == null) ? Index.of(0) : nation.key);
	}

	/**
	 * One page per bond list entry, counting null entries read from the stream.
	 */
	@Override
	public final int getPageCount() {
		return this.bonds.size;
	}

	/**
	 * A null league resolves to the info stored under id 0, as in getNationInfo.
	 */
	public final Planet.PlanetHandle getLeagueInfo(final Planet league) {
		return this.leagueIndex.get((league == null) ? Index.of(0) : league.id);
	}

	public final Group findNation(final Index id) {
		for (int i = 0; i < this.nations.size; i++) {
			if (id.equals(this.nations.get(i).key)) {
				return this.nations.get(i);
			}
		}
		return null;
	}

	public final Project.ProjectHandle getInventInfo(final Project invent) {
		return this.inventIndex.get(invent.id);
	}

	/**
	 * Last list position; with 4 nations it returns 3, while getNationAt accepts 0 to 2.
	 */
	public final int lastNationIndex() {
		return this.nations.size - 1;
	}

	public final SoundCue.SoundCueInstance getEffectInfo(final SoundCue effect) {
		return this.effectIndex.get(effect.id);
	}

	/**
	 * Chosen by position 0 in the list, not by id 0.
	 */
	public final Group getDefaultNation() {
		return this.nations.get(0);
	}

	public final Bond findBond(final Index id) {
		for (int i = 0; i < this.bonds.size; i++) {
			if (id.equals(this.bonds.get(i).id)) {
				return this.bonds.get(i);
			}
		}
		return null;
	}

	/**
	 * A null matter resolves to the info stored under key 0.
	 */
	public final Subject.SubjectBounds getMatterInfo(final Subject matter) {
		return this.matterIndex.get((matter == null) ? Index.of(0) : matter.key);
	}

	public final Species getNatureAt(final int index) {
		return this.natures.get(index);
	}

	public final Species findNature(final Index id) {
		for (int i = 0; i < this.natures.size; i++) {
			if (id.equals(this.natures.get(i).id)) {
				return this.natures.get(i);
			}
		}
		return null;
	}

	// Falls back to the default effect of the action's type when the schema maps none.
	public final SoundCue.SoundCueInstance resolveEffect(final Unit unit, final ActionMap.Action action) {
		final UnitType def = unit.def;
		// Takes the rule map of the unit's type by its id and asks its action table for the cue
		// bound to this action; null means the schema binds none.
		final SoundCue effect = this.schemaRuleIndex.get(def.id).actions.get(action);
		SoundCue.SoundCueInstance info;
		if (effect != null) {
			info = this.getEffectInfo(effect);
		} else {
			// The fallback table is indexed by the ordinal of the action's piece, so it must cover
			// every ordinal that can reach this line.
			info = SoundCue.SoundCueInstance.BY_TYPE[action.piece.ordinal()];
		}
		return info;
	}

	public final int natureCount() {
		return this.natures.size;
	}

	public final Track.Melody getMelodyInfo(final Track melody) {
		return this.melodyIndex.get(melody.key);
	}

	public final Species.TileLayer getNatureInfo(final Species nature) {
		return this.natureIndex.get(nature.id);
	}

	public final UnitType findSchema(final Index id) {
		for (int i = 0; i < this.schemas.size; i++) {
			if (id.equals(this.schemas.get(i).id)) {
				return this.schemas.get(i);
			}
		}
		return null;
	}

	/**
	 * Variant choice is left entirely to the type's UnitGraphics; the app.save.World argument is a
	 * different class from this one.
	 */
	public final UnitGraphics.Layer resolveSchemaVariant(final Unit unit, final app.save.World save, final Direction2 rotation, final Mode mode) {
		return this.schemaLayoutIndex.get(unit.def.id).select(unit, save, rotation, mode);
	}

	/**
	 * Matches on key, the field addMatter assigns.
	 */
	public final Subject findMatter(final Index id) {
		for (int i = 0; i < this.matters.size; i++) {
			if (id.equals(this.matters.get(i).key)) {
				return this.matters.get(i);
			}
		}
		return null;
	}

	public final int objektCount() {
		return this.objekts.size;
	}

	public final LegacyStructure findObjekt(final Index id) {
		for (int i = 0; i < this.objekts.size; i++) {
			if (id.equals(this.objekts.get(i).id)) {
				return this.objekts.get(i);
			}
		}
		return null;
	}

	// Each aspect adds its digit to a mixed-radix layer index, weighted by the sizes of the aspects before it.
	public final UnitGraphics.Layer computeSchemaIndex(final UnitType schema) {
		final UnitGraphics unitGraphics = this.schemaLayoutIndex.get(schema.id);
		// index accumulates the digits, and stride is the product of the sizes of the aspects
		// already handled, starting at 1.
		int index = 0;
		int stride = 1;
		for (int i = 0; i < unitGraphics.aspects.size; ++i) {
			final UnitGraphics.Aspect aspect = unitGraphics.aspects.get(i);
			// Ordinals 1, 2, 4 and 7 add fixed digits 4, 1, 4 and 9, ordinal 8 moves to the first
			// non-null layer, and any other ordinal adds 0. Example: aspects with ordinal 2 and
			// size 2, then ordinal 1 and size 8, give index 1 with stride 2, then 1 + 4 * 2 = 9,
			// so the method returns layers[9].
			switch (aspect.ordinal()) {
				case 1: {
					index += 4 * stride;
					break;
				}
				case 2: {
					index += stride;
					break;
				}
				case 4: {
					final Direction2 rotation = Direction2.DEG_000;
					index += 4 * stride;
					break;
				}
				case 7: {
					final UnitGraphics.Aspect snowy = UnitGraphics.Aspect.SNOWY;
					index += 9 * stride;
					break;
				}
				case 8: {
					// Skip forward to the first variant that exists.
					while (unitGraphics.layers[index] == null) {
						index += stride;
					}
					break;
				}
			}
			// The stride grows only after the digit is added, so each aspect is weighted by the
			// sizes of the aspects before it, not by its own size.
			stride *= aspect.size;
		}
		// Only the ordinal 8 case checks for null, so the returned layer can be null for other
		// aspect combinations.
		return unitGraphics.layers[index];
	}

	// Builds a 4-bit mask from the occupied neighbouring tiles and maps it to a layer; no neighbours gives null.
	public final UnitGraphics.Layer computeLayoutIndex(final UnitType schema, final Tile tile1, final Tile tile2, final Tile tile3, final Tile tile4, final boolean checkSurface) {
		final UnitGraphics unitGraphics = this.schemaLayoutIndex.get(schema.id);
		// Calling getClass raises NullPointerException before any tile is read when the schema has
		// no graphics entry.
		unitGraphics.getClass();
		Unit unit2 = null;
		// Each neighbour contributes the unit in its UNDER slot; a null tile leaves its unit null
		// and counts as empty.
		if (tile2 != null) {
			final Direction layer = Direction.UNDER;
			unit2 = tile2.getSlot(layer);
		}
		Unit unit3 = null;
		if (tile3 != null) {
			final Direction layer = Direction.UNDER;
			unit3 = tile3.getSlot(layer);
		}
		Unit unit1 = null;
		if (tile1 != null) {
			final Direction layer = Direction.UNDER;
			unit1 = tile1.getSlot(layer);
		}
		Unit unit4 = null;
		if (tile4 != null) {
			final Direction layer = Direction.UNDER;
			unit4 = tile4.getSlot(layer);
		}
		// A neighbour counts as occupied when its unit hasCiv or its type's pos has allowsRotated
		// or allowsDeep set.
		final boolean occupied2 = unit2 != null && (unit2.hasCiv || unit2.def.pos.allowsRotated || unit2.def.pos.allowsDeep);
		final boolean occupied3 = unit3 != null && (unit3.hasCiv || unit3.def.pos.allowsRotated || unit3.def.pos.allowsDeep);
		final boolean occupied1 = unit1 != null && (unit1.hasCiv || unit1.def.pos.allowsRotated || unit1.def.pos.allowsDeep);
		final boolean occupied4 = unit4 != null && (unit4.hasCiv || unit4.def.pos.allowsRotated || unit4.def.pos.allowsDeep);
		int index;
		if (checkSurface) {
			// Bit weights are 1 for tile2, 2 for tile3, 4 for tile1 and 8 for tile4, which is not
			// the parameter order. Here a neighbour also needs an active surface. Example: tile2
			// and tile1 occupied and active give mask 5 and (5 - 1) * 2 = 8, which the next step
			// turns into 9.
			index = (-1 + ((occupied2 && tile2.surface.isActive() ? 1 : 0) + (occupied3 && tile3.surface.isActive() ? 2 : 0) + (occupied1 && tile1.surface.isActive() ? 4 : 0) + (occupied4 && tile4.surface.isActive() ? 8 : 0))) * 2;
			// Only a non-empty mask is moved to the odd slot; mask 0 gives (0 - 1) * 2 = -2, which
			// stays negative so the method returns null.
			if (index >= 0) {
				++index;
			}
		}
		else {
			// Without the surface check, masks 1 to 15 map to the even indices 0 to 28.
			index = (-1 + ((occupied2 ? 1 : 0) + (occupied3 ? 2 : 0) + (occupied1 ? 4 : 0) + (occupied4 ? 8 : 0))) * 2;
		}
		// Indices reach at most 29 with checkSurface and 28 without, so the layers array must hold
		// at least 30 or 29 entries respectively.
		return (index >= 0) ? unitGraphics.layers[index] : null;
	}

	public final LegacyFixture findPlanar(final Index id) {
		for (int i = 0; i < this.planars.size; i++) {
			if (id.equals(this.planars.get(i).id)) {
				return this.planars.get(i);
			}
		}
		return null;
	}

	public final Estate findEstate(final Index id) {
		for (int i = 0; i < this.estates.size; i++) {
			if (id.equals(this.estates.get(i).id)) {
				return this.estates.get(i);
			}
		}
		return null;
	}

	/**
	 * Always the matter in slot 0, which getMatterAt never returns.
	 */
	@Override
	public final Subject getSelection() {
		return this.matters.get(0);
	}

	/**
	 * Schemas, like decrees, estates, inventions, melodies and sites, have no default slot, so the
	 * index is the list position itself.
	 */
	public final UnitType getSchemaAt(final int index) {
		return this.schemas.get(index);
	}

	public final Project getInventAt(final int index) {
		return this.inventions.get(index);
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	public final Sector getSiteAt(final int index) {
		return this.sites.get(index);
	}

	/**
	 * Shifted by one to skip the default league, so index 0 reads list slot 1.
	 */
	public final Planet getLeagueAt(final int index) {
		return this.leagues.get(1 + index);
	}

	public final game.data.UnitType getDecreeAt(final int index) {
		return this.decrees.get(index);
	}

	/**
	 * Shifted by one to skip the default nation in slot 0.
	 */
	public final Group getNationAt(final int index) {
		return this.nations.get(1 + index);
	}

	public final Planet getDefaultLeague() {
		return this.leagues.get(0);
	}

	/**
	 * Shifted by one to skip the default matter in slot 0.
	 */
	public final Subject getMatterAt(final int index) {
		return this.matters.get(1 + index);
	}

	public final Track getMelodyAt(final int index) {
		return this.melodies.get(index);
	}

	public final Estate getEstateAt(final int index) {
		return this.estates.get(index);
	}

	/**
	 * The PageSource lookups by Index delegate to the linear find methods, so each costs a scan of
	 * its list.
	 */
	@Override
	public final Bond getBond(final Index index) {
		return this.findBond(index);
	}

	@Override
	public final Species getSpecies(final Index index) {
		return this.findNature(index);
	}

	@Override
	public final Estate getEstate(final Index index) {
		return this.findEstate(index);
	}

	@Override
	public final Project getProject(final Index pid) {
		return this.findInvent(pid);
	}

	@Override
	public final Sector getSector(final Index index) {
		return this.findSite(index);
	}

	@Override
	public final Subject getSubject(final Index index) {
		return this.findMatter(index);
	}

	@Override
	public final UnitType getUnitType(final Index index) {
		return this.findSchema(index);
	}

	@Override
	public final Bond getBondAt(final int index) {
		return this.bonds.get(index);
	}

	/**
	 * Reads and writes a world as sections in one fixed order: effects, melodies, planars,
	 * objekts, matters, bonds, natures, inventions, estates, decrees, nations, leagues, sites,
	 * schemas, then link passes. Each section holds an optional generator, a count and that many
	 * entries, so reader and writer must change together.
	 */
	public static final Serializer serializer = new Serializer() {
		@Override
		public final Object readObject(final LookaheadReader reader, final int version) {
			// The new world's maps stay null here; setParameters has to be called before adds or
			// info lookups.
			final World world = new World();
			// Version 2 added the enabled flag, matching what version() reports and what the
			// writer emits.
			if (version >= 2) {
				world.enabled = reader.readBoolean();
			}
			else {
				world.enabled = false;
			}
			IdGenerator effectMeta = null;
			// Presence flag for the generator; only its counter is stored, and false leaves
			// effectMeta null.
			if (reader.readBoolean()) {
				effectMeta = ConstantNames.createSlot(reader, 1);
				effectMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.effectMeta = effectMeta;
			final int effectCount = reader.readInt();
			// The list is sized from the saved count before any entry is read.
			world.effects = new ObjectList<SoundCue>(effectCount, 0);
			for (int i = 0; i < effectCount; ++i) {
				final ObjectList<SoundCue> effects = world.effects;
				SoundCue sound = null;
				// A false presence flag adds a null entry, so list positions and size match what
				// was saved.
				if (reader.readBoolean()) {
					reader.beginBlock(1);
					sound = new SoundCue();
					sound.id = Index.serializer.read(reader);
					sound.name = reader.readString();
					reader.endBlock();
				}
				effects.add(sound);
			}
			IdGenerator melodyMeta = null;
			if (reader.readBoolean()) {
				melodyMeta = ConstantNames.createSlot(reader, 1);
				melodyMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.melodyMeta = melodyMeta;
			final int melodyCount = reader.readInt();
			world.melodies = new ObjectList<Track>(melodyCount, 0);
			for (int j = 0; j < melodyCount; ++j) {
				// Melodies, matters, natures, leagues and sites hand each entry to their own
				// serializer. Effects, planars, objekts, bonds, inventions and estates are read
				// inline as presence flag plus block.
				world.melodies.add((Track)Track.SERIALIZER.read(reader));
			}
			IdGenerator planarMeta = null;
			if (reader.readBoolean()) {
				planarMeta = ConstantNames.createSlot(reader, 1);
				planarMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.planarMeta = planarMeta;
			final int planarCount = reader.readInt();
			world.planars = new ObjectList<LegacyFixture>(planarCount, 0);
			for (int k = 0; k < planarCount; ++k) {
				final ObjectList<LegacyFixture> planars = world.planars;
				LegacyFixture planar = null;
				if (reader.readBoolean()) {
					reader.beginBlock(1);
					planar = new LegacyFixture();
					planar.id = Index.serializer.read(reader);
					reader.endBlock();
				}
				planars.add(planar);
			}
			IdGenerator objektMeta = null;
			if (reader.readBoolean()) {
				objektMeta = ConstantNames.createSlot(reader, 1);
				objektMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.objektMeta = objektMeta;
			final int objektCount = reader.readInt();
			world.objekts = new ObjectList<LegacyStructure>(objektCount, 0);
			for (int l = 0; l < objektCount; ++l) {
				final ObjectList<LegacyStructure> objekts = world.objekts;
				LegacyStructure objekt = null;
				if (reader.readBoolean()) {
					reader.beginBlock(1);
					objekt = new LegacyStructure();
					objekt.id = Index.serializer.read(reader);
					reader.endBlock();
				}
				objekts.add(objekt);
			}
			IdGenerator matterMeta = null;
			if (reader.readBoolean()) {
				matterMeta = ConstantNames.createSlot(reader, 1);
				matterMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.matterMeta = matterMeta;
			final int matterCount = reader.readInt();
			world.matters = new ObjectList<Subject>(matterCount, 0);
			for (int n = 0; n < matterCount; ++n) {
				world.matters.add((Subject)Subject.SERIALIZER.read(reader));
			}
			IdGenerator bondMeta = null;
			if (reader.readBoolean()) {
				bondMeta = ConstantNames.createSlot(reader, 1);
				bondMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.bondMeta = bondMeta;
			final int bondCount = reader.readInt();
			world.bonds = new ObjectList<Bond>(bondCount, 0);
			for (int n = 0; n < bondCount; ++n) {
				final ObjectList<Bond> bonds = world.bonds;
				Bond bond = null;
				if (reader.readBoolean()) {
					reader.beginBlock(1);
					bond = new Bond();
					bond.id = Index.serializer.read(reader);
					bond.name = reader.readString();
					reader.endBlock();
				}
				bonds.add(bond);
			}
			IdGenerator natureMeta = null;
			if (reader.readBoolean()) {
				natureMeta = ConstantNames.createSlot(reader, 1);
				natureMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.natureMeta = natureMeta;
			final int natureCount = reader.readInt();
			world.natures = new ObjectList<Species>(natureCount, 0);
			for (int n = 0; n < natureCount; ++n) {
				world.natures.add((Species)Species.SERIALIZER.read(reader));
			}
			IdGenerator inventMeta = null;
			if (reader.readBoolean()) {
				inventMeta = ConstantNames.createSlot(reader, 1);
				inventMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.inventMeta = inventMeta;
			final int inventCount = reader.readInt();
			world.inventions = new ObjectList<Project>(inventCount, 0);
			for (int n = 0; n < inventCount; ++n) {
				final ObjectList<Project> inventions = world.inventions;
				Project invent = null;
				if (reader.readBoolean()) {
					// Invention blocks are opened with 3 where the other inline sections use 1,
					// matching beginBlock(3) in the writer.
					reader.beginBlock(3);
					invent = new Project();
					invent.id = Index.serializer.read(reader);
					reader.endBlock();
				}
				inventions.add(invent);
			}
			IdGenerator estateMeta = null;
			if (reader.readBoolean()) {
				estateMeta = ConstantNames.createSlot(reader, 1);
				estateMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.estateMeta = estateMeta;
			final int estateCount = reader.readInt();
			world.estates = new ObjectList<Estate>(estateCount, 0);
			for (int n = 0; n < estateCount; ++n) {
				final ObjectList<Estate> estates = world.estates;
				Estate estate = null;
				if (reader.readBoolean()) {
					reader.beginBlock(1);
					estate = new Estate();
					estate.id = Index.serializer.read(reader);
					reader.endBlock();
				}
				estates.add(estate);
			}
			IdGenerator decreeMeta = null;
			if (reader.readBoolean()) {
				decreeMeta = ConstantNames.createSlot(reader, 1);
				decreeMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.decreeMeta = decreeMeta;
			final int decreeCount = reader.readInt();
			world.decrees = new ObjectList<game.data.UnitType>(decreeCount, 0);
			for (int n = 0; n < decreeCount; ++n) {
				// Decrees, nations and schemas receive the world under construction, whose earlier
				// sections are already filled at this point.
				world.decrees.add((game.data.UnitType)game.data.UnitType.CODEC.read(reader, world));
			}
			IdGenerator nationMeta = null;
			if (reader.readBoolean()) {
				nationMeta = ConstantNames.createSlot(reader, 1);
				nationMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.nationMeta = nationMeta;
			final int nationCount = reader.readInt();
			world.nations = new ObjectList<Group>(nationCount, 0);
			for (int n = 0; n < nationCount; ++n) {
				world.nations.add((Group)Group.serializer.read(reader, world));
			}
			IdGenerator leagueMeta = null;
			if (reader.readBoolean()) {
				leagueMeta = ConstantNames.createSlot(reader, 1);
				leagueMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.leagueMeta = leagueMeta;
			final int leagueCount = reader.readInt();
			world.leagues = new ObjectList<Planet>(leagueCount, 0);
			for (int n = 0; n < leagueCount; ++n) {
				world.leagues.add(Planet.serializer.read(reader));
			}
			IdGenerator siteMeta = null;
			if (reader.readBoolean()) {
				siteMeta = ConstantNames.createSlot(reader, 1);
				siteMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.siteMeta = siteMeta;
			final int siteCount = reader.readInt();
			world.sites = new ObjectList<Sector>(siteCount, 0);
			for (int n = 0; n < siteCount; ++n) {
				world.sites.add(Sector.serializer.read(reader));
			}
			IdGenerator schemaMeta = null;
			if (reader.readBoolean()) {
				schemaMeta = ConstantNames.createSlot(reader, 1);
				schemaMeta.counter = reader.readInt();
				reader.endBlock();
			}
			world.schemaMeta = schemaMeta;
			final int schemaCount = reader.readInt();
			world.schemas = new ObjectList<UnitType>(schemaCount, 0);
			for (int n = 0; n < schemaCount; ++n) {
				world.schemas.add((UnitType)UnitType.serializer.read(reader, world));
			}
			// Cross references are resolved once every list has been read.
			for (int n = 0; n < world.inventions.size; ++n) {
				// Link data sits after the schema section in the stream, and is read for
				// inventions, then estates, then decrees, each over the full list in saved order.
				Project.serializer.readLinks(reader, world, world.inventions.get(n));
			}
			for (int n = 0; n < world.estates.size; ++n) {
				Estate.serializer.readLinks(reader, world, world.estates.get(n));
			}
			for (int n = 0; n < world.decrees.size; ++n) {
				game.data.UnitType.CODEC.readLinks(reader, world, world.decrees.get(n));
			}
			return world;
		}

		@Override
		public final void writeObject(final ControlWriter dataOutputWriter, final Object o) throws IoException {
			final World obj = (World)o;
			// The enabled flag is written between two writeLimit calls and is read back only when
			// the stored version is 2 or later.
			dataOutputWriter.writeLimit(2);
			dataOutputWriter.writeBoolean(obj.enabled);
			dataOutputWriter.writeLimit(Integer.MIN_VALUE);
			IdGenerator effectMeta = obj.effectMeta;
			// Writes true followed by a block holding only the counter, or false alone, matching
			// the reader's presence check.
			if (effectMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(effectMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.effects.size);
			for (int i = 0; i < obj.effects.size; ++i) {
				final SoundCue sound = obj.effects.get(i);
				if (sound != null) {
					dataOutputWriter.writeBoolean(true);
					dataOutputWriter.beginBlock(1);
					Index.serializer.write(dataOutputWriter, sound.id);
					dataOutputWriter.writeString(sound.name);
					dataOutputWriter.writeEnd();
				}
				else {
					dataOutputWriter.writeBoolean(false);
				}
			}
			IdGenerator melodyMeta = obj.melodyMeta;
			if (melodyMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(melodyMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.melodies.size);
			for (int j = 0; j < obj.melodies.size; ++j) {
				final Track melody = obj.melodies.get(j);
				if (melody != null) {
					dataOutputWriter.writeBoolean(true);
					// Melody blocks are opened with 2 and carry the key, title and both volumes,
					// with writeLimit calls around the volume pair; the reader takes them back
					// through Track.SERIALIZER.
					dataOutputWriter.beginBlock(2);
					Index.serializer.write(dataOutputWriter, melody.key);
					dataOutputWriter.writeString(melody.title);
					dataOutputWriter.writeLimit(2);
					dataOutputWriter.writeInt(melody.minVolume);
					dataOutputWriter.writeInt(melody.maxVolume);
					dataOutputWriter.writeLimit(1);
					dataOutputWriter.writeEnd();
				}
				else {
					dataOutputWriter.writeBoolean(false);
				}
			}
			IdGenerator planarMeta = obj.planarMeta;
			if (planarMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(planarMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.planars.size);
			for (int k = 0; k < obj.planars.size; ++k) {
				final LegacyFixture planar = obj.planars.get(k);
				if (planar != null) {
					dataOutputWriter.writeBoolean(true);
					dataOutputWriter.beginBlock(1);
					Index.serializer.write(dataOutputWriter, planar.id);
					dataOutputWriter.writeEnd();
				}
				else {
					dataOutputWriter.writeBoolean(false);
				}
			}
			IdGenerator objektMeta = obj.objektMeta;
			if (objektMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(objektMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.objekts.size);
			for (int l = 0; l < obj.objekts.size; ++l) {
				final LegacyStructure objekt = obj.objekts.get(l);
				if (objekt != null) {
					dataOutputWriter.writeBoolean(true);
					dataOutputWriter.beginBlock(1);
					Index.serializer.write(dataOutputWriter, objekt.id);
					dataOutputWriter.writeEnd();
				}
				else {
					dataOutputWriter.writeBoolean(false);
				}
			}
			IdGenerator matterMeta = obj.matterMeta;
			if (matterMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(matterMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.matters.size);
			for (int n = 0; n < obj.matters.size; ++n) {
				// No presence flag is written here for delegated sections; the element serializer
				// writes each entry, null or not.
				Subject.SERIALIZER.write(dataOutputWriter, obj.matters.get(n));
			}
			IdGenerator bondMeta = obj.bondMeta;
			if (bondMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(bondMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.bonds.size);
			for (int n = 0; n < obj.bonds.size; ++n) {
				final Bond bond = obj.bonds.get(n);
				if (bond != null) {
					dataOutputWriter.writeBoolean(true);
					dataOutputWriter.beginBlock(1);
					Index.serializer.write(dataOutputWriter, bond.id);
					dataOutputWriter.writeString(bond.name);
					dataOutputWriter.writeEnd();
				}
				else {
					dataOutputWriter.writeBoolean(false);
				}
			}
			IdGenerator natureMeta = obj.natureMeta;
			if (natureMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(natureMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.natures.size);
			for (int n = 0; n < obj.natures.size; ++n) {
				Species.SERIALIZER.write(dataOutputWriter, obj.natures.get(n));
			}
			IdGenerator inventMeta = obj.inventMeta;
			if (inventMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(inventMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.inventions.size);
			for (int n = 0; n < obj.inventions.size; ++n) {
				final Project invent = obj.inventions.get(n);
				if (invent != null) {
					dataOutputWriter.writeBoolean(true);
					dataOutputWriter.beginBlock(3);
					Index.serializer.write(dataOutputWriter, invent.id);
					dataOutputWriter.writeEnd();
				}
				else {
					dataOutputWriter.writeBoolean(false);
				}
			}
			IdGenerator estateMeta = obj.estateMeta;
			if (estateMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(estateMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.estates.size);
			for (int n = 0; n < obj.estates.size; ++n) {
				final Estate estate = obj.estates.get(n);
				if (estate != null) {
					dataOutputWriter.writeBoolean(true);
					dataOutputWriter.beginBlock(1);
					Index.serializer.write(dataOutputWriter, estate.id);
					dataOutputWriter.writeEnd();
				}
				else {
					dataOutputWriter.writeBoolean(false);
				}
			}
			IdGenerator decreeMeta = obj.decreeMeta;
			if (decreeMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(decreeMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.decrees.size);
			for (int n = 0; n < obj.decrees.size; ++n) {
				game.data.UnitType.CODEC.write(dataOutputWriter, obj, obj.decrees.get(n));
			}
			IdGenerator nationMeta = obj.nationMeta;
			if (nationMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(nationMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.nations.size);
			for (int n = 0; n < obj.nations.size; ++n) {
				Group.serializer.write(dataOutputWriter, obj, obj.nations.get(n));
			}
			IdGenerator leagueMeta = obj.leagueMeta;
			if (leagueMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(leagueMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.leagues.size);
			for (int n = 0; n < obj.leagues.size; ++n) {
				Planet.serializer.write(dataOutputWriter, obj.leagues.get(n));
			}
			IdGenerator siteMeta = obj.siteMeta;
			if (siteMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(siteMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.sites.size);
			for (int n = 0; n < obj.sites.size; ++n) {
				Sector.serializer.write(dataOutputWriter, obj.sites.get(n));
			}
			IdGenerator schemaMeta = obj.schemaMeta;
			if (schemaMeta != null) {
				dataOutputWriter.writeBoolean(true);
				dataOutputWriter.beginBlock(1);
				dataOutputWriter.writeInt(schemaMeta.counter);
				dataOutputWriter.writeEnd();
			}
			else {
				dataOutputWriter.writeBoolean(false);
			}
			dataOutputWriter.writeInt(obj.schemas.size);
			for (int n = 0; n < obj.schemas.size; ++n) {
				UnitType.serializer.write(dataOutputWriter, obj, obj.schemas.get(n));
			}
			// Link passes are written last, in the same order the reader consumes them.
			for (int n = 0; n < obj.inventions.size; ++n) {
				Project.serializer.writeLinks(dataOutputWriter, obj, obj.inventions.get(n));
			}
			for (int n = 0; n < obj.estates.size; ++n) {
				Estate.serializer.writeLinks(dataOutputWriter, obj, obj.estates.get(n));
			}
			for (int n = 0; n < obj.decrees.size; ++n) {
				game.data.UnitType.CODEC.writeLinks(dataOutputWriter, obj, obj.decrees.get(n));
			}
		}

		// Current format version; readObject uses it to decide whether the enabled flag is
		// present.
		@Override
		public final int version() {
			return 2;
		}
	};

}
