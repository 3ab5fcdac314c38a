/*
 * Holds a scenario's header data, game parameters and per-species name lists, writes and reads
 * them through SERIALIZER in one fixed field order, and builds a playable scene from them in
 * generateMap. generateMap runs a retry loop. Each pass creates a fresh World, shapes elevation
 * from layered noise blended with a shape-specific falloff, and adds climate bands, rocks, hills,
 * rivers, plants and fires; it then places nature species, settlements, food species, actor
 * capitals and alliances. A pass that ends with fewer than two settlements or two actors is thrown
 * away and the loop starts over. Every random choice comes from the one LcgRandom in GenParams, so
 * the order of its calls fixes the result, and a retry continues that sequence rather than
 * restarting it.
 */
package app.page;

import app.loader.Serializer;
import app.loader.SmoothNoise;

import app.store2.ObjectList;
import app.store2.KeyedCache;

import app.movie.ProxyPict;
import app.movie.PictImage;

import app.contact3.PackUri;

import app.model3.Team;
import app.model3.Project;

import account.UserId;

import app.config.CalendarDate;
import app.config.GameConfig;
import app.config.TileMap;
import app.config.Tile;
import app.config.Tile.Feature;
import app.config.Tile.Terrain;

import app.time.Session;

import app.version.SimpleVersion;

import app.ids.Index;
import app.ids.Level;
import app.ids.Pair;
import app.ids.TimeUuid;
import app.ids.Wrapper;

import app.bytes.LookaheadReader;
import app.bytes.ControlWriter;

import app.error.IoException;
import app.error.UncheckedException;

import app.city.City;
import app.city.ConstantNames;
import app.city.Occupation;

import app.noise.NoiseFunction;
import app.noise.FractalNoise;
import app.noise.OffsetNoise;
import app.noise.LcgRandom;
import app.noise.BaseNoise;

import app.math.MathUtil;

import grid.Coordinate;
import grid.Direction2;

import app.log2.Log2;

import app.bundle2.BundleItem;

import app.locale.SupportedLocale;

import markup.Translations;

import climate.Climate;
import climate.Slot;
import climate.Species;

import app.format.RomanFormatter;

import unit.Unit;
import unit.UnitType;

import app.flow.SceneCoordinator;

import series.Series;

import app.save.World;

/**
 * The public fields are filled either by the caller or by SERIALIZER.readObject; generateMap only
 * reads them, passing the header fields to World.create and using the game parameters and
 * nameTable while placing actors, settlements and labels.
 */
public final class MapData2 implements Series
{
    /**
     * Stored as a presence flag followed by a block holding the TimeUuid; null stores only the
     * flag, and reading rebuilds a PackUri around the TimeUuid.
     */
    public          PackUri                                                 seedGen;
    public          SimpleVersion                                           timeline;
    public          Session                                                 resourceA;
    public          Session                                                 resourceB;
    /**
     * Passed to World.create unchanged; streams older than version 3 yield -1 here.
     */
    public          long                                                    seedValue;
    public          String                                                  name;
    public          Level                                                   rules0;
    public          String                                                  title;
    /**
     * Stored like seedGen, as a flag plus a TimeUuid block, but rebuilt as a UserId when read
     * back.
     */
    public          UserId                                                  spawnSetup;
    public          String                                                  sourceName;
    public          String                                                  label;
    public          PictImage                                               sizeSpec;
    /**
     * Set as the scene's label right after World.create, before the scene is started.
     */
    public          String                                                  subtitle;
    public          CalendarDate                                            terrainSpec;
    // Game parameters:
    public          int                                                     baseActorHealth;
    /**
     * Entry j is scaled by params.unitScale percent and given to every actor for scene matter j;
     * entries past the scene's matter count are ignored. The writer reads its length, so it must
     * be non-null when serializing.
     */
    public          int[]                                                   actorStats;
    /**
     * Passed to updateShare for every starting unit placed on a settlement cell; unitTypeB is
     * passed again for the unit that becomes an actor's capital, overriding that share.
     */
    public          int                                                     unitTypeA;
    public          int                                                     unitTypeB;
    public          boolean                                                 wrapHorizontal;
    public          boolean                                                 wrapVertical;
    public          GameConfig                                              resourceSet;
    // Builtin naming data:
    public          KeyedCache<Integer,ObjectList<String>>                  nameTable;

    /**
     * writeObject and readObject must stay in step field for field. The reader decides by the
     * stream version whether the sessions and the seed are present, so any layout change that
     * older streams lack needs its own version check and a higher value from version().
     */
    public static final     Serializer                                   SERIALIZER = new Serializer()
    {
        @Override
        public final void writeObject(ControlWriter stream,Object value) throws IoException
        {
            final MapData2 o = (MapData2) value;
            // A null seedGen writes only false; otherwise true, then a one-level block with its
            // TimeUuid, closed before the next field.
            final Wrapper.Holder seedGen = o.seedGen;
            if (seedGen != null) {
                stream.writeBoolean(true);
                stream.beginBlock(1);
                TimeUuid.serializer.write(stream,(TimeUuid) seedGen.item);
                stream.writeEnd();
            }
            else {
                stream.writeBoolean(false);
            }
            SimpleVersion.SERIALIZER.write(stream,o.timeline);
            // These writeLimit calls come right before the sessions (read only from version 2 on),
            // the seed (read only from version 3 on) and the remaining fields respectively.
            stream.writeLimit(2);
            final Serializer sessionSerializer = Session.SERIALIZER;
            sessionSerializer.write(stream,o.resourceA);
            sessionSerializer.write(stream,o.resourceB);
            stream.writeLimit(3);
            stream.writeLong(o.seedValue);
            stream.writeLimit(1);
            stream.writeString(o.name);
            Level.serializer.write(stream,o.rules0);
            stream.writeString(o.title);
            // Same flag-and-block pattern as seedGen; readObject wraps the TimeUuid in a UserId.
            final Wrapper.Holder spawnSetup = o.spawnSetup;
            if (spawnSetup != null) {
                stream.writeBoolean(true);
                stream.beginBlock(1);
                TimeUuid.serializer.write(stream,(TimeUuid) spawnSetup.item);
                stream.writeEnd();
            }
            else {
                stream.writeBoolean(false);
            }
            stream.writeString(o.sourceName);
            stream.writeString(o.label);
            PictImage.SERIALIZER.write(stream,o.sizeSpec);
            stream.writeString(o.subtitle);
            CalendarDate.SERIALIZER.write(stream,o.terrainSpec);
            stream.writeInt(o.baseActorHealth);
            // Length-prefixed so readObject can allocate exactly this many ints; a null actorStats
            // throws NullPointerException here.
            stream.writeInt(o.actorStats.length);
            for (int i=0; i<o.actorStats.length; i++) {
                stream.writeInt(o.actorStats[i]);
            }
            stream.writeInt(o.unitTypeA);
            stream.writeInt(o.unitTypeB);
            stream.writeBoolean(o.wrapHorizontal);
            stream.writeBoolean(o.wrapVertical);
            // Empty legacy lists:
            stream.writeInt(0);
            // These four zero counts fill the slots readObject skips; the reader consumes each
            // count and that many ints, so the GameConfig after them lines up even if a count is
            // non-zero.
            stream.writeInt(0);
            stream.writeInt(0);
            stream.writeInt(0);
            GameConfig.serializer.write(stream,o.resourceSet);
            // Each entry is its key, its name count, then the names in list order. That inner
            // order is kept on reading and is the order generateMap hands out labels.
            stream.writeInt(o.nameTable.list.size);
            for (int i=0; i<o.nameTable.list.size; i++) {
                final Integer key = o.nameTable.keyAt(i);
                stream.writeInt(key);
                final ObjectList<String> names = o.nameTable.get(key);
                stream.writeInt(names.size);
                for (int j=0; j<names.size; j++) {
                    stream.writeString(names.get(j));
                }
            }
        }
        // Builds a new MapData2 by reading in exactly the order writeObject writes; version is the
        // stream's recorded version, and fields that version cannot contain get defaults.
        @Override
        public final Object readObject(LookaheadReader stream,int version)
        {
            final MapData2 o = new MapData2();
            final PackUri seedGen;
            // The presence flag decides whether a block with a TimeUuid follows; without it
            // seedGen stays null.
            if (stream.readBoolean()) {
                stream.beginBlock(1);
                seedGen = new PackUri((TimeUuid) TimeUuid.serializer.read(stream));
                stream.endBlock();
            }
            else {
                seedGen = null;
            }
            o.seedGen = seedGen;
            o.timeline = (SimpleVersion) SimpleVersion.SERIALIZER.read(stream);
            // Version 1 streams carry no sessions, so both stay null and nothing is consumed.
            if (version >= 2) {
                final Serializer sessionSerializer = Session.SERIALIZER;
                o.resourceA = (Session) sessionSerializer.read(stream);
                o.resourceB = (Session) sessionSerializer.read(stream);
            }
            else {
                o.resourceA = null;
                o.resourceB = null;
            }
            // -1 marks a seed that version 1 and 2 streams did not store.
            if (version >= 3) o.seedValue = stream.readLong();
            else o.seedValue = -1L;
            o.name = stream.readString();
            o.rules0 = (Level) Level.serializer.read(stream);
            o.title = stream.readString();
            UserId spawnSetup = null;
            if (stream.readBoolean()) {
                stream.beginBlock(1);
                spawnSetup = new UserId((TimeUuid) TimeUuid.serializer.read(stream));
                stream.endBlock();
            }
            o.spawnSetup = spawnSetup;
            o.sourceName = stream.readString();
            o.label = stream.readString();
            o.sizeSpec = PictImage.SERIALIZER.read(stream);
            o.subtitle = stream.readString();
            o.terrainSpec = (CalendarDate) CalendarDate.SERIALIZER.read(stream);
            o.baseActorHealth = stream.readInt();
            // A negative stored length makes the array allocation throw
            // NegativeArraySizeException.
            final int actorStatsLen = stream.readInt();
            o.actorStats = new int[actorStatsLen];
            for (int i=0; i<actorStatsLen; i++) {
                o.actorStats[i] = stream.readInt();
            }
            o.unitTypeA = stream.readInt();
            o.unitTypeB = stream.readInt();
            o.wrapHorizontal = stream.readBoolean();
            o.wrapVertical = stream.readBoolean();
            // Skip legacy lists:
            {
                // Whatever each count is, its ints are read and dropped so the GameConfig that
                // follows starts at the right position.
                final int fieldCount = stream.readInt();
                for (int i=0; i<fieldCount; i++) {
                    stream.readInt();
                }
            }
            {
                final int fieldCount = stream.readInt();
                for (int i=0; i<fieldCount; i++) {
                    stream.readInt();
                }
            }
            {
                final int fieldCount = stream.readInt();
                for (int i=0; i<fieldCount; i++) {
                    stream.readInt();
                }
            }
            {
                final int fieldCount = stream.readInt();
                for (int i=0; i<fieldCount; i++) {
                    stream.readInt();
                }
            }
            o.resourceSet = (GameConfig) GameConfig.serializer.read(stream);
            final int nameTableLen = stream.readInt();
            // The table and each name list are sized to the stored counts before being filled.
            o.nameTable = new KeyedCache<>(nameTableLen);
            for (int i=0; i<nameTableLen; i++) {
                final Integer key = stream.readInt();
                final int len = stream.readInt();
                final ObjectList<String> names = new ObjectList<>(len,0);
                for (int j=0; j<len; j++) {
                    names.add(stream.readString());
                }
                o.nameTable.put(key,names);
            }
            return o;
        }
        @Override
        public final int version()
        {
            // Every write uses the version 3 layout, which includes both sessions and the seed.
            return 3;
        }
    };
    /**
     * Shared id returned by getValue here and by NamedEntry's getKey and getValue; toHexId formats
     * its value.
     */
    public static final     Index                                        NONE_ID = Index.of(0);

    /**
     * Sixteen pairs whose first values rise from 50 to 400 and whose second values never decrease,
     * from 34 to 250.
     */
    public static final Pair<Integer,Integer>[] THRESHOLDS = new Pair[] {
        new Pair<>(50,34),new Pair<>(60,40),new Pair<>(70,50),new Pair<>(80,50),
        new Pair<>(90,60),new Pair<>(100,60),new Pair<>(120,75),new Pair<>(140,90),
        new Pair<>(150,100),new Pair<>(175,120),new Pair<>(200,135),new Pair<>(225,150),
        new Pair<>(250,175),new Pair<>(300,200),new Pair<>(350,225),new Pair<>(400,250)
    };
    /**
     * Six ascending steps from 0 to 400; AMOUNT_LABELS below also has six entries, running from
     * none to very much.
     */
    public static final int[] SIZE_STEPS = new int[] {0,25,50,100,200,400};
    public static final String[] AMOUNT_LABELS = new String[] {
        Translations.translate("none[i18n]: none"),
        Translations.translate("veryfew[i18n]: very few"),
        Translations.translate("few[i18n]: few"),
        Translations.translate("standard[i18n]: standard"),
        Translations.translate("much[i18n]: much"),
        Translations.translate("verymuch[i18n]: very much")
    };

    /**
     * generateMap switches on this to choose the falloff, noise frequency and persistence, sea
     * level, river count and length range, and whether a fire center is drawn; a constant without
     * a case there reaches the default and throws UncheckedException.
     */
    public static enum MapShape
    {
        ISLANDS("Islands[i18n]: Islands"),
        CONTINENTS("Continents[i18n]: Continents"),
        GREAT_PLAIN("GreatPlain[i18n]: Great Plain"),
        INLAND_SEA("InlandSea[i18n]: Inland Sea"),
        INLAND_SEA_WITH_ISLAND("InlandSeaWithIsland[i18n]: Inland Sea with Island"),
        PANGEA("Pangea[i18n]: Pangea"),
        PANGEA_WITH_CRATER("PangeaWithCrater[i18n]: Pangea with Crater"),
        CENTRAL_ISLAND("CentralIsland[i18n]: Central Island");
        /**
         * values() returns a new array on every call; this array is built once and shared.
         */
        public static final MapShape[] VALUES = values();
        /**
         * Holds the translation key text; toString translates it with the default locale on each
         * call, so the result follows locale changes.
         */
        public final String  label;

        private MapShape(String label)
        {
            this.label = label;
        }
        @Override
        public final String toString()
        {
            return Translations.translateWith(SupportedLocale.getDefault(),label);
        }
    }

    /**
     * generateMap maps each constant to an ordered list of climate bands and a row limit that
     * decides which way the noise shift moves the band; a constant without a case throws
     * UncheckedException.
     */
    public static enum RegionFilter
    {
        ALL("All[i18n]: All"),
        HEMISPHERE_NORTH("NorthernHemisphere[i18n]: Northern Hemisphere"),
        HEMISPHERE_SOUTH("SouthernHemisphere[i18n]: Southern Hemisphere"),
        TEMPERATURE_TEMPERATE("TemperatureTemperate[i18n]: Temperature: Temperate"),
        TEMPERATURE_TROPICAL("TemperatureTropical[i18n]: Temperature: Tropical");
        public static final RegionFilter[] VALUES = values();
        public final String  label;

        private RegionFilter(String label)
        {
            this.label = label;
        }
        @Override
        public final String toString()
        {
            return Translations.translateWith(SupportedLocale.getDefault(),label);
        }
    }

    /**
     * One generation request; every field is final and set once in the constructor, and
     * generateMap only reads them.
     */
    public static final class GenParams
    {
        public final UserId                          rules;
        public final String                          name;
        public final String                          description;
        public final PictImage                       size;
        /**
         * The only random source for generateMap; its state keeps advancing through every pass,
         * including passes that are discarded and retried.
         */
        public final LcgRandom                       terrainParams;
        /**
         * width and height go to World.create; the generation loops then use the board's own
         * dimensions.
         */
        public final int                             width;
        public final int                             height;
        /**
         * Handed to the board through setClimate before any tile is generated.
         */
        public final CalendarDate                    biomeSet;
        public final MapShape                        shape;
        public final RegionFilter                    region;
        /**
         * Percent. 0 sets the flora threshold to 99.99, far above any plant score in [0, 1].
         * Otherwise the threshold is -0.05 times log2(aridity/100): 100 gives 0 and 50 gives about
         * 0.05, so lower values need stronger noise for plants.
         */
        public final int                             aridity;
        /**
         * Percent feeding the land rock threshold 0.025 times log2(rainfall/100), so 200 gives
         * 0.025 and 50 gives -0.025. It also sets the fire count. At 0 the log is negative
         * infinity, so no land noise falls below the rock or hill limits.
         */
        public final int                             rainfall;
        /**
         * Percent of the shape's river count that may start: 18 candidates at 50 allow 9 rivers,
         * with integer division.
         */
        public final int                             treeDensity;
        /**
         * Sets the border rock threshold and the water hill threshold. 0 gives 99.99 and -99.99;
         * 50 gives 0.85 and 0.14; 100 gives 0.7 and 0.16; 400 gives 0.35 and about 0.184.
         */
        public final int                             temperature;
        /**
         * Percent applied to cell counts of species that some unit type outputs, both those placed
         * anywhere and those placed around settlements.
         */
        public final int                             natureAmount;
        /**
         * Requested number of actors; capped at the settlement count, and a result below two after
         * the cap forces a new pass.
         */
        public final int                             actorCount;
        /**
         * Percent of a third of the settlements that get starting units; at 0, settlements of
         * types with a civ species only get units until there is one per actor.
         */
        public final int                             settlementPercent;
        /**
         * Percent applied to baseActorHealth and to every actorStats entry for each actor.
         */
        public final int                             unitScale;
        /**
         * Number of alliances to split the actors into, capped at the actor count; 0 or less
         * creates no alliances.
         */
        public final int                             extraActors;

        public GenParams(
            UserId                                              rules,
            String                                              name,
            String                                              description,
            PictImage                                           size,
            LcgRandom                                           terrainParams,
            int                                                 width,
            int                                                 height,
            CalendarDate                                        biomeSet,
            MapShape                                            shape,
            RegionFilter                                        region,
            int                                                 aridity,
            int                                                 rainfall,
            int                                                 treeDensity,
            int                                                 temperature,
            int                                                 natureAmount,
            int                                                 actorCount,
            int                                                 settlementPercent,
            int                                                 unitScale,
            int                                                 extraActors)
        {
            this.rules = rules;
            this.name = name;
            this.description = description;
            this.size = size;
            this.terrainParams = terrainParams;
            this.width = width;
            this.height = height;
            this.biomeSet = biomeSet;
            this.shape = shape;
            this.region = region;
            this.aridity = aridity;
            this.rainfall = rainfall;
            this.treeDensity = treeDensity;
            this.temperature = temperature;
            this.natureAmount = natureAmount;
            this.actorCount = actorCount;
            this.settlementPercent = settlementPercent;
            this.unitScale = unitScale;
            this.extraActors = extraActors;
        }
    }

    /**
     * Bundle entry over a scenario's author, name, description, icon and climate. Key and value
     * are both NONE_ID, getLabel returns the description while getDescription returns null, and
     * the entry reports itself loaded, visible and enabled.
     */
    public static final class NamedEntry implements BundleItem.BundleEntry
    {
        public static final GeneratorSettingsSerializer factory = new GeneratorSettingsSerializer();
        public UserId                                              author;
        public String                                              name;
        public String                                              description;
        public PictImage                                           icon;
        public CalendarDate                                        climate;

        @Override
        public final Object getValue()
        {
            return NONE_ID;
        }
        @Override
        public final Index getKey()
        {
            return NONE_ID;
        }
        @Override
        public final PictImage getLayout()
        {
            return icon;
        }
        @Override
        public final String getDescription()
        {
            return null;
        }
        @Override
        public final boolean isLoaded()
        {
            return true;
        }
        @Override
        public final String getName()
        {
            return name;
        }
        @Override
        public final boolean isVisible()
        {
            return true;
        }
        @Override
        public final boolean isEnabled()
        {
            return true;
        }
        @Override
        public final void bind(ProxyPict descriptor)
        {
            icon = descriptor;
        }
        @Override
        public final String getLabel()
        {
            return description;
        }
    }

    /**
     * Falloff that is 1 along the long axis of the map and decreases towards the rounded border.
     */
    abstract static class RoundedFalloff extends Falloff
    {
        /**
         * Map size in tiles; valueAt swaps axes when height is the larger, so the shape always
         * runs along the longer side.
         */
        final int width;
        final int height;

        RoundedFalloff(int width,int height)
        {
            this.width = width;
            this.height = height;
        }
        @Override
        public float valueAt(float x,float y)
        {
            int shortSide = height;
            int longSide = width;
            // Swapping the coordinates along with the sides keeps x on the long axis, so one
            // formula serves both orientations.
            if (shortSide > longSide) {
                final float swap = y;
                y = x;
                x = swap;
                final int swapSide = longSide;
                longSide = shortSide;
                shortSide = swapSide;
            }
            final float radius = shortSide / 2.0F;
            final float distance;
            // Middle band: the distance is just the offset from the center line.
            if (x >= radius && x < longSide - radius) {
                distance = MathUtil.abs(y - radius);
            }
            else if (x < radius) {
                final float dx = x - radius;
                final float dy = y - radius;
                distance = MathUtil.sqrt(dy * dy + dx * dx);
            }
            else {
                // Right cap: distance from the circle center one radius before the far end.
                final float dx = x - (longSide - radius);
                final float dy = y - radius;
                distance = MathUtil.sqrt(dy * dy + dx * dx);
            }
            final float value = 1.0F - distance / radius;
            // Points beyond one radius from the center line or cap centers would go negative, so
            // they are clamped to 0.
            return value < 0.0F ? 0.0F : value;
        }
    }

    /**
     * Appends value to the list under key electro, creating a list with initial capacity 128 on
     * first use. Duplicates are kept, and call order becomes the order generateMap hands out
     * labels; key -1 feeds settlement names, and other keys are looked up by species id.
     */
    public final void addName(int electro,String value)
    {
        final Integer key = electro;
        if (!nameTable.containsKey(key)) {
            final ObjectList<String> names = new ObjectList<>(128,0);
            nameTable.put(key,names);
        }
        nameTable.get(key).add(value);
    }
    /**
     * Formats the low 32 bits of NONE_ID's value as exactly eight lowercase hex digits: OR-ing in
     * bit 32 forces a ninth leading digit 1, which substring(1) drops, so leading zeros survive. A
     * value of 255 would give 000000ff.
     */
    public static String toHexId()
    {
        return Long.toHexString(NONE_ID.value & 0xFFFFFFFFL | 0x100000000L).substring(1);
    }
    public final String getTitle()
    {
        return this.title;
    }
    @Override
    public final Object getValue()
    {
        return NONE_ID;
    }
    @Override
    public final Index getKey()
    {
        throw null;
    }

    /**
     * Builds a World from this object's header fields and params and repeats the whole pass until
     * it ends with at least two settlements and two actors; the returned Scenario wraps the last
     * scene. host is passed straight through to World.create.
     */
    public final Scenario generateMap(app.page.World host,GenParams params)
    {
        boolean generated;
        World scene;
        // Each pass starts from a new World, so nothing placed by a failed pass survives; only the
        // random source carries its state over.
        do {
            // Set up scene:
            scene = World.create(this.seedGen,timeline,resourceA,resourceB,seedValue,name,rules0,getTitle(),toHexId(),host,params.width,params.height,false);
            scene.setLabel(subtitle);
            scene.start();
            scene.getOptions().setHiddenInfo(Boolean.FALSE);
            scene.getBoard().setClimate(params.biomeSet);
            // Species that are food for a unit type (placed around settlements later):
            final ObjectList<Species> cancel = new ObjectList<>(scene.getOrderCount());
            // A paused species joins cancel when some immobile unit type outputs it with a flagged
            // stat; the break stops at the first such type, so each species is added at most once.
            for (int i=0; i<scene.getOrderCount(); i++) {
                final Species unit = scene.getOrderAt(i);
                if (unit.isPaused()) {
                    for (int j=0; j<scene.getPieceTypeCount(); j++) {
                        final UnitType type = scene.getPieceTypeAt(j);
                        if ((! type.hasMov) && type.hasOut && (type.out.getStat() != null) && type.out.getStat().isFlagged() && unit.equals(type.out.getFaction())) {
                            cancel.add(unit);
                            break;
                        }
                    }
                }
            }

            // Dimensions are taken from the board, and every loop below uses these rather than
            // params.width and params.height.
            final TileMap map = scene.getBoard();
            final int width = map.getWidth();
            final int height = map.getHeight();
            final MapShape shape = params.shape;
            final LcgRandom random = params.terrainParams;
            final Falloff falloff;
            final int riverCount;
            final int pillarMin;
            final int pillarMax;
            final float frequency;
            final float persistence;
            final float seaLevel;
            final int fireX;
            final int fireY;
            // Each case fixes the falloff, noise frequency and persistence, sea level, river count
            // and river length range; two shapes also pick a center used later for the first fire.
            switch (shape) {
            case ISLANDS:
                falloff = new ConstantOneFalloff();
                // One river candidate per 900 tiles: a 128 by 128 map gives 16384 / 900 = 18.
                riverCount = width * height / 900;
                pillarMin = 3;
                frequency = 0.05F;
                pillarMax = 8;
                persistence = 0.3F;
                seaLevel = 0.83F;
                // Integer.MIN_VALUE means no center; the fire step only looks for a nearest rock
                // when both coordinates are non-negative.
                fireX = Integer.MIN_VALUE;
                fireY = Integer.MIN_VALUE;
                break;
            case CONTINENTS:
                falloff = new ContinentsFalloff(width,height);
                riverCount = width * height / 625;
                frequency = 0.025F;
                pillarMin = 6;
                pillarMax = 15;
                persistence = 0.5F;
                seaLevel = 0.75F;
                fireX = Integer.MIN_VALUE;
                fireY = Integer.MIN_VALUE;
                break;
            case GREAT_PLAIN:
                falloff = new UnitFalloff();
                riverCount = width * height / 400;
                pillarMin = 6;
                frequency = 0.05F;
                pillarMax = 24;
                persistence = 0.2F;
                seaLevel = 0.6F;
                fireX = Integer.MIN_VALUE;
                fireY = Integer.MIN_VALUE;
                break;
            case INLAND_SEA:
                falloff = new InlandSeaFalloff(width,height);
                // Frequency and river lengths scale with width: at width 128 this gives frequency
                // 0.04 and lengths 10 to 20, and integer division makes pillarMin 0 once width
                // exceeds 1280.
                frequency = 5.12F / width;
                riverCount = width * height / 400;
                pillarMin = 1280 / width;
                pillarMax = 2560 / width;
                seaLevel = 0.45F;
                persistence = 0.25F;
                fireX = Integer.MIN_VALUE;
                fireY = Integer.MIN_VALUE;
                break;
            case INLAND_SEA_WITH_ISLAND: {
                // The island center is drawn in the middle quarter of each axis: at width 128,
                // offsetX is 48 and width/4 is 32, so centerX falls in [48, 80). X is drawn before
                // Y.
                final float offsetX = width * 3 / 8;
                final float centerX = random.nextFloat() * (width / 4) + offsetX;
                final float offsetY = height * 3 / 8;
                final float centerY = random.nextFloat() * (height / 4) + offsetY;
                fireX = MathUtil.round(centerX);
                fireY = MathUtil.round(centerY);
                falloff = new InlandSeaWithIslandFalloff(width,height,centerX,centerY);
                riverCount = width * height / 400;
                pillarMin = 1280 / width;
                pillarMax = 2560 / width;
                persistence = 0.25F;
                seaLevel = 0.45F;
                frequency = 5.12F / width;
                break;
            }
            case PANGEA:
                falloff = new PangeaFalloff(width,height);
                frequency = 3.84F / width;
                riverCount = width * height / 625;
                pillarMin = 896 / width;
                pillarMax = 2816 / width;
                seaLevel = 0.5F;
                persistence = 0.25F;
                fireX = Integer.MIN_VALUE;
                fireY = Integer.MIN_VALUE;
                break;
            case PANGEA_WITH_CRATER: {
                final float startX;
                final float randomX;
                final float spanX;
                // The crater lies in the centered square of the longer axis or in the middle half
                // of the other: for 160 by 100, craterX is in [30, 130) and craterY in [25, 75).
                // Exactly two random floats are drawn either way.
                if (width > height) {
                    startX = (width - height) / 2;
                    randomX = random.nextFloat();
                    spanX = height;
                }
                else {
                    startX = width / 4;
                    randomX = random.nextFloat();
                    spanX = width / 2;
                }
                final float craterX = randomX * spanX + startX;
                final float startY;
                final float randomY;
                final float spanY;
                if (height > width) {
                    startY = (height - width) / 2;
                    randomY = random.nextFloat();
                    spanY = width;
                }
                else {
                    startY = height / 4;
                    randomY = random.nextFloat();
                    spanY = height / 2;
                }
                final float craterY = randomY * spanY + startY;
                fireX = MathUtil.round(craterX);
                fireY = MathUtil.round(craterY);
                falloff = new PangeaWithCraterFalloff(width,height,craterX,craterY);
                frequency = 3.84F / width;
                riverCount = width * height / 625;
                pillarMin = 512 / width;
                pillarMax = 2176 / width;
                persistence = 0.25F;
                seaLevel = 0.5F;
                break;
            }
            case CENTRAL_ISLAND:
                falloff = new RadialBlendFalloff(height,width);
                frequency = 3.84F / width;
                riverCount = width * height / 625;
                pillarMin = 896 / width;
                pillarMax = 2816 / width;
                fireX = Integer.MIN_VALUE;
                fireY = Integer.MIN_VALUE;
                persistence = 0.25F;
                seaLevel = 0.5F;
                break;
            default:
                throw new UncheckedException("Terrain generation not implemented for: " + shape);
            }

            // North-south climate bands; tropicsEnd is the band index where the hemisphere flips:
            final ObjectList<Climate> region = new ObjectList<>(Climate.getValues().length);
            // Rows above height*tropicsEnd/size negate the noise shift. ALL has 37 bands with
            // limit 19, so on a 74-row map rows 0 to 37 are negated; HEMISPHERE_NORTH uses its
            // full 24, negating every row, and HEMISPHERE_SOUTH uses 0, negating none.
            final int tropicsEnd;
            switch (params.region) {
            // Repeated entries widen a band, since each list entry covers height/size rows before
            // the shift is applied.
            case ALL:
                region.add(Climate.NORTH_POLAR);
                region.add(Climate.NORTH_TUNDRA);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_DESERT);
                region.add(Climate.NORTH_DESERT);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.SOUTH_DESERT);
                region.add(Climate.SOUTH_DESERT);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_TUNDRA);
                region.add(Climate.SOUTH_POLAR);
                tropicsEnd = 19;
                break;
            case HEMISPHERE_NORTH:
                region.add(Climate.NORTH_POLAR);
                region.add(Climate.NORTH_TUNDRA);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_DESERT);
                region.add(Climate.NORTH_DESERT);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                tropicsEnd = 24;
                break;
            case HEMISPHERE_SOUTH:
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.SOUTH_DESERT);
                region.add(Climate.SOUTH_DESERT);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_TUNDRA);
                region.add(Climate.SOUTH_POLAR);
                tropicsEnd = 0;
                break;
            case TEMPERATURE_TEMPERATE:
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_COLD);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_MEAN);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_MODERATE_WARM);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_DESERT);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.SOUTH_DESERT);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_WARM);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_MEAN);
                region.add(Climate.SOUTH_MODERATE_COLD);
                region.add(Climate.SOUTH_MODERATE_COLD);
                tropicsEnd = 12;
                break;
            case TEMPERATURE_TROPICAL:
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_TROPICAL);
                region.add(Climate.NORTH_DESERT);
                region.add(Climate.NORTH_DESERT);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.EQUATORIAL);
                region.add(Climate.SOUTH_DESERT);
                region.add(Climate.SOUTH_DESERT);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_TROPICAL);
                region.add(Climate.SOUTH_TROPICAL);
                tropicsEnd = 8;
                break;
            default:
                throw new UncheckedException("Climate not implemented: " + params.region);
            }

            // Noise sources:
            final BaseNoise base = BaseNoise.DEFAULT;
            // Five offset copies of the base noise form the elevation octaves, and nine offset
            // copies of the smoothed noise feed the fractal used for rocks and hills; every copy
            // is built with the shared random source.
            final NoiseFunction[] octaves = new NoiseFunction[5];
            for (int i=0; i<5; i++) {
                octaves[i] = new OffsetNoise(base,random);
            }
            final SmoothNoise smooth = new SmoothNoise(base,2);
            final NoiseFunction[] detailOctaves = new NoiseFunction[9];
            for (int i=0; i<9; i++) {
                detailOctaves[i] = new OffsetNoise(smooth,random);
            }
            final FractalNoise fractal = new FractalNoise(detailOctaves,1.25F,0.65F);
            // These offsets move rock and plant sampling to other regions of the base noise. The
            // discarded nextFloat calls still advance the random source, so removing or reordering
            // any call here changes every later random result.
            final float rockOffsetX = random.nextFloat() * 1000.0F;
            final float rockOffsetY = random.nextFloat() * 1000.0F;
            random.nextFloat();
            random.nextFloat();
            final float floraOffsetX = random.nextFloat() * 1000.0F;
            final float floraOffsetY = random.nextFloat() * 1000.0F;
            random.nextFloat();
            random.nextFloat();
            // Integer math: riverCount 18 at treeDensity 50 allows 9 rivers, and treeDensity 0
            // allows none.
            int riversLeft = riverCount * params.treeDensity / 100;
            final float rockLog = (float) Math.log(params.rainfall / 100.0F) * 0.025F;
            final double two = 2.0F;
            // Natural logs divided by ln 2 give 0.025 times log2(rainfall/100).
            final float rockThreshold = rockLog / (float) Math.log(two);
            final float floraThreshold;
            // log(0) would be negative infinity, so aridity 0 takes 99.99 directly instead of the
            // formula.
            if (params.aridity == 0) {
                floraThreshold = 99.99F;
            }
            else {
                floraThreshold = (float) Math.log(params.aridity / 100.0F) * -0.05F / (float) Math.log(two);
            }
            final float mountainThreshold;
            final float hillThreshold;
            if (params.temperature == 0) {
                mountainThreshold = 99.99F;
                hillThreshold = -99.99F;
            }
            else if (params.temperature < 100) {
                final float temperature = params.temperature;
                mountainThreshold = 1.0F - temperature / 100.0F * 0.3F;
                hillThreshold = 0.16F - 100.0F / temperature * 0.01F;
            }
            else {
                mountainThreshold = 0.7F / MathUtil.sqrt(params.temperature / 100.0F);
                hillThreshold = MathUtil.pow(params.temperature / 100.0F,0.1F) * 0.16F;
            }

            // ---- Generate terrain, climate and features:
            final int area = width * height;
            final int landCapacity = area / 50;
            final ObjectList<Coordinate> mountainPositions = new ObjectList<>(landCapacity);
            for (int y=0; y<height; y++) {
                for (int x=0; x<width; x++) {
                    final float terrainX = x;
                    final float row = y;
                    // Odd columns sample half a row lower; the climate shift, rocks, hills and
                    // plants all use this staggered position.
                    final float terrainY = row + ((x % 2) == 0 ? 0.0F : 0.5F);
                    final float sampleX = frequency * terrainX;
                    final float sampleY = frequency * terrainY;
                    float scale = 1.0F;
                    float amp = 1.0F;
                    float sum = 0.0F;
                    float amplitude = 0.0F;
                    // Each octave doubles the sampling scale and multiplies its weight by
                    // persistence; dividing by the weight sum keeps the average within the
                    // octaves' range. With persistence 0.5 the weights are 1, 0.5, 0.25, 0.125 and
                    // 0.0625, summing to 1.9375.
                    for (int i=0; i<octaves.length; i++) {
                        sum = octaves[i].evaluate(sampleX * scale,sampleY * scale) * amp + sum;
                        amplitude += amp;
                        scale *= 2.0F;
                        amp *= persistence;
                    }
                    // (average + 1) / 2 maps an average in [-1, 1] onto [0, 1].
                    final float value = (sum / amplitude + 1.0F) / 2.0F;
                    // Elevation averages falloff and noise, then subtracts sea level: below 0 is
                    // water, below 0.01 plain, else grass. For CONTINENTS (sea level 0.75),
                    // falloff 1 with noise 0.6 gives 0.05, grass; noise 0.5 gives exactly 0,
                    // plain. Where falloff is 0 and noise stays within [0, 1], the result is at
                    // most -0.25, water.
                    final float elevation = (falloff.valueAt(terrainX,terrainY) + value) / 2.0F - seaLevel;
                    final Tile tile = map.tileAt(x,y);
                    if (elevation < 0.0) tile.setTerrain(Terrain.WATER);
                    else if (elevation < 0.01) tile.setTerrain(Terrain.EARTH_PLAIN);
                    else tile.setTerrain(Terrain.EARTH_GRASS);
                    // Climate band, shifted by the noise value:
                    float shift = (float) (value / 0.2);
                    // The shift is the noise value times 5: negated above the tropics limit it
                    // moves the band toward index 0, otherwise toward the last index. ALL on 74
                    // rows, row 10, noise 0.4: 37*10/74 is 5, minus 2 gives band 3,
                    // NORTH_MODERATE_COLD.
                    if (y < height * tropicsEnd / region.size()) shift = -shift;
                    int band = MathUtil.round(region.size() * row / height + shift);
                    // Clamping keeps large shifts near the top and bottom rows inside the band
                    // list.
                    if (band < 0) band = 0;
                    else if (band >= region.size()) band = region.size() - 1;
                    final Climate climate = region.get(band);
                    // The climate is kept as the surface owner; the plant step reads it back from
                    // there to choose palms.
                    tile.getSurface().owner = climate;
                    if (tile.getTerrain() == Terrain.EARTH_GRASS) {
                        // Some climates have no grass:
                        final int climateIndex = climate.ordinal();
                        // 8 and 10 are Climate ordinals, so this depends on the enum's declaration
                        // order; reordering Climate changes which climates lose grass.
                        if (climateIndex == 8 || climateIndex == 10) {
                            tile.setTerrain(Terrain.EARTH_PLAIN);
                        }
                    }
                    if (tile.getTerrain().isWater()) {
                        // Water tiles that map.isBorder reports get a rock when base noise,
                        // sampled at a tenth of the position plus the rock offsets, exceeds
                        // mountainThreshold. Every one of them becomes a river start candidate
                        // whether or not a rock is set, while other water tiles may get a hill
                        // from the fractal noise.
                        if (map.isBorder(x,y)) {
                            if ((base.evaluate(terrainX / 10.0F + rockOffsetX,terrainY / 10.0F + rockOffsetY) + 1.0F) / 2.0F > mountainThreshold) {
                                boolean blockRock = false;
                                // Only the first half of Direction2.ALL is walked, each direction
                                // paired with its opposite; land at both ends of any such pair
                                // blocks the rock.
                                for (int i=0; i<Direction2.ALL.length / 2; i++) {
                                    // No rock between land on opposite sides:
                                    final Direction2 forward = Direction2.ALL[i];
                                    final Direction2 backward = forward.opposite;
                                    if (map.hasNeighborAt(x,y,forward) && map.hasNeighborAt(x,y,backward) && map.neighborAt(x,y,forward).getTerrain().isLand()
                                            && map.neighborAt(x,y,backward).getTerrain().isLand()) {
                                        blockRock = true;
                                    }
                                }
                                if (! blockRock) tile.setFeature(Feature.BLOCK_ROCK);
                            }
                            mountainPositions.add(tile.getPosition());
                        }
                        else if (fractal.evaluate(terrainX / 10.0F,terrainY / 10.0F) < hillThreshold) {
                            tile.setFeature(Feature.BLOCK_HILL);
                        }
                    }
                    else {
                        // Land tiles: fractal noise below rockThreshold + 0.2 makes rock, up to +
                        // 0.22 a hill, and either turns non-plain terrain into sparse grass. With
                        // rainfall 100 the threshold is 0, so noise 0.15 gives rock, 0.21 a hill
                        // and 0.3 nothing.
                        final double noise = fractal.evaluate(terrainX / 11.0F,terrainY / 11.0F);
                        final double threshold = rockThreshold;
                        if (noise < threshold + 0.2) {
                            tile.setFeature(Feature.BLOCK_ROCK);
                            if (tile.getTerrain() != Terrain.EARTH_PLAIN) {
                                tile.setTerrain(Terrain.EARTH_GRASS_SPARSE);
                            }
                        }
                        else if (noise < threshold + 0.22) {
                            tile.setFeature(Feature.BLOCK_HILL);
                            if (tile.getTerrain() != Terrain.EARTH_PLAIN) {
                                tile.setTerrain(Terrain.EARTH_GRASS_SPARSE);
                            }
                        }
                    }
                }
            }

            // ---- Generate rivers:
            while (riversLeft > 0 && mountainPositions.size() > 0) {
                // Each drawn start is removed from the candidates. The budget only drops when a
                // river actually begins.
                Coordinate position = mountainPositions.removeAt(random.nextInt(mountainPositions.size()));
                // Determine river source (land neighbor with least adjacent water):
                int minWater = Integer.MAX_VALUE;
                Direction2 source = null;
                for (int j=0; j<Direction2.ALL.length; j++) {
                    final Direction2 candidate = Direction2.ALL[j];
                    if (map.hasNeighbor(position,candidate) && (! map.getNeighbor(position,candidate).getTerrain().isWater())) {
                        final Coordinate neighbor = map.getNeighbor(position,candidate).getPosition();
                        final int water = map.countAdjacentWater(neighbor);
                        // Strict comparison keeps the first direction in Direction2.ALL order when
                        // two land neighbors tie on adjacent water.
                        if (water < minWater) {
                            source = candidate;
                            minWater = water;
                        }
                    }
                }
                // A candidate that touches a river, or whose source neighbor does, is dropped
                // without using up the budget; since every draw removes its candidate, the outer
                // loop ends once the candidates run out.
                if ((map.countAdjacentRivers(position) <= 0) && (map.countAdjacentRivers(map.getNeighbor(position,source).getPosition()) <= 0)) {
                    // Length is drawn in [pillarMin, pillarMax]: for CONTINENTS nextInt(10) + 6
                    // gives 6 to 15. The loop runs while length is at least 0, so a river takes up
                    // to length + 1 steps.
                    int length = random.nextInt(pillarMax - pillarMin + 1) + pillarMin;
                    boolean started = false;
                    Direction2 direction = source;
                    while (length >= 0) {
                        // next is taken in the current direction before any turn; after the first
                        // step one draw in five turns clockwise, one counterclockwise, and three
                        // keep going straight.
                        final Coordinate next = map.getNeighbor(position,direction).getPosition();
                        if (started) {
                            final int turn = random.nextInt(5);
                            if (turn == 0) direction = direction.clockwise;
                            else if (turn == 1) direction = direction.counterClockwise;
                        }
                        else started = true;
                        // The tile beyond next, in the possibly turned direction, must be land
                        // with no adjacent water or river before position is marked as river; any
                        // failure sets length to 0, which the decrement below turns into -1,
                        // ending the river without marking.
                        if (map.hasNeighbor(next,direction)) {
                            if (! map.getNeighbor(next,direction).getTerrain().isWater()) {
                                if (map.countAdjacentWater(map.getNeighbor(next,direction).getPosition()) <= 0) {
                                    if (map.countAdjacentRivers(map.getNeighbor(next,direction).getPosition()) <= 0) {
                                        map.getTile(position).setFeature(Feature.RIVER);
                                    }
                                    else length = 0;
                                }
                                else length = 0;
                            }
                            else length = 0;
                        }
                        else {
                            // Map border reached:
                            map.getTile(position).setFeature(Feature.RIVER);
                            length = 0;
                        }
                        length--;
                        // The walk always advances to next, even on the step that ends it.
                        position = next;
                    }
                    // Counted once the river has begun, even if its walk marked no tile.
                    riversLeft--;
                }
            }

            // ---- Spawn plants near coasts, rivers and blocks:
            for (int y=0; y<height; y++) {
                for (int x=0; x<width; x++) {
                    final Terrain terrain = map.tileAt(x,y).getTerrain();
                    final Feature feature = map.tileAt(x,y).getFeature();
                    // Sources are water tiles map.isBorder reports and tiles whose feature is
                    // water or blocking; each source scores unfeatured land tiles within distance
                    // 2 of itself.
                    if ((terrain.isWater() && map.isBorder(x,y)) || (feature != null && (feature.isWater() || feature.isBlocking()))) {
                        for (int offsetY=-2; offsetY<=2; offsetY++) {
                            for (int offsetX=-2; offsetX<=2; offsetX++) {
                                final int neighborX = x + offsetX;
                                final int neighborY = y + offsetY;
                                // Coordinate.distance trims the 5 by 5 box, so its corners beyond
                                // distance 2 are skipped.
                                final int distance = Coordinate.distance(x,y,neighborX,neighborY);
                                if (map.isInBounds(neighborX,neighborY) && distance <= 2) {
                                    final Tile neighbor = map.tileAt(neighborX,neighborY);
                                    // A tile that received a plant now has a feature and is
                                    // skipped by later sources, so the first source in row order
                                    // whose score passes the threshold decides its plant.
                                    if ((! neighbor.hasFeature()) && (! neighbor.getTerrain().isWater())) {
                                        // The score is base noise at a third of the staggered
                                        // position plus the flora offsets, mapped to [0, 1], then
                                        // lowered by 0.3 at distance 2 and by 0.4 when the source
                                        // tile is water.
                                        float plant = (base.evaluate(neighborX / 3.0F + floraOffsetX,
                                                (neighborY + ((neighborX % 2) == 0 ? 0.0F : 0.5F)) / 3.0F + floraOffsetY) + 1.0F) / 2.0F;
                                        if (distance >= 2) plant = (float) (plant - 0.3);
                                        if (terrain.isWater()) plant = (float) (plant - 0.4);
                                        // Warm climates grow palms:
                                        final int climateIndex = neighbor.getSurface().owner.ordinal();
                                        final boolean palm;
                                        // 5, 8, 9, 10 and 13 are Climate ordinals read from the
                                        // neighbor's surface owner; reordering Climate changes
                                        // which tiles get palms.
                                        if (climateIndex != 5 && climateIndex != 13) {
                                            switch (climateIndex) {
                                            case 8:
                                            case 9:
                                            case 10:
                                                palm = true;
                                                break;
                                            default:
                                                palm = false;
                                                break;
                                            }
                                        }
                                        else {
                                            palm = true;
                                        }
                                        // With floraThreshold 0, a score of 0.6 gives a dense
                                        // plant and 0.5 a normal one; 0.38 gives neither and thins
                                        // the grass only on a 2 in 5 draw.
                                        if (plant > floraThreshold + 0.55) neighbor.setFeature(palm ? Feature.FLORA_PALM_DENSE : Feature.FLORA_PINE_DENSE);
                                        else if (plant > floraThreshold + 0.43) neighbor.setFeature(palm ? Feature.FLORA_PALM : Feature.FLORA_PINE);
                                        if (plant > floraThreshold + 0.41 && neighbor.getTerrain() != Terrain.EARTH_PLAIN) {
                                            neighbor.setTerrain(Terrain.EARTH_GRASS_SPARSE);
                                        }
                                        // The nextInt(5) draw happens only when the first two
                                        // tests pass, so changing those tests shifts every later
                                        // random value.
                                        if (plant > floraThreshold + 0.36 && neighbor.getTerrain() != Terrain.EARTH_PLAIN && random.nextInt(5) < 2) {
                                            neighbor.setTerrain(Terrain.EARTH_GRASS_SPARSE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // ---- Fires: the rock nearest to the shape's center, then random rocks:
            if (fireX >= 0 && fireY >= 0) {
                int nearest = Integer.MAX_VALUE;
                Tile fireTile = null;
                for (int y=0; y<height; y++) {
                    for (int x=0; x<width; x++) {
                        final Tile tile = map.tileAt(x,y);
                        if ((! tile.getTerrain().isWater()) && tile.getFeature() == Feature.BLOCK_ROCK) {
                            final int distance = tile.getPosition().rangeTo(fireX,fireY);
                            // Strict comparison keeps the first rock in row order on ties; if the
                            // map has no land rock, no fire is set here.
                            if (distance < nearest) {
                                fireTile = tile;
                                nearest = distance;
                            }
                        }
                    }
                }
                if (fireTile != null) fireTile.setFeature(Feature.BLOCK_FIRE);
            }
            // Integer steps: rainfall 100 on width 128 gives 300 / 100 * 128 / 128 = 3 fires, and
            // rainfall 50 gives 1.
            final int fireCount = params.rainfall * 3 / 100 * width / 128;
            for (int i=0; i<fireCount; i++) {
                // Up to 1001 random tiles are tried per fire. A fire tile is no longer BLOCK_ROCK,
                // so it cannot be picked twice, and a fire that finds no rock is skipped without a
                // message.
                int attempts = 1000;
                boolean placed = false;
                while ((! placed) && attempts >= 0) {
                    final Tile tile = map.tileAt(random.nextInt(width),random.nextInt(height));
                    if ((! tile.getTerrain().isWater()) && tile.getFeature() == Feature.BLOCK_ROCK) {
                        tile.setFeature(Feature.BLOCK_FIRE);
                        placed = true;
                    }
                    else {
                        attempts--;
                    }
                }
            }

            // Collect coastal water cells and river cells with at least two inland neighbors:
            final ObjectList<Coordinate> mountains = new ObjectList<>(landCapacity);
            // Every tile map.isBorder reports is collected regardless of terrain; species whose
            // isLocked is true draw their cells from this list, and river species draw from
            // mountains.
            final ObjectList<Coordinate> water = new ObjectList<>(area / 20);
            for (int y=0; y<height; y++) {
                for (int x=0; x<width; x++) {
                    final Tile tile = map.tileAt(x,y);
                    if (map.isBorder(x,y)) water.add(tile.getPosition());
                    if (tile.getFeature() == Feature.RIVER) {
                        int inland = 0;
                        for (int i=0; i<Direction2.ALL.length; i++) {
                            final Direction2 direction = Direction2.ALL[i];
                            // Counts neighbors that are not coastal; only river tiles with two or
                            // more such neighbors become candidates.
                            if (map.hasNeighborAt(x,y,direction) && (! map.isCoastalAt(map.neighborAt(x,y,direction).getPosition()))) {
                                inland++;
                            }
                        }
                        if (inland >= 2) mountains.add(tile.getPosition());
                    }
                }
            }
            // Runs once terrain and features are final and before any elevation is read below.
            scene.recalculateTileDistances();

            // Count tiles per elevation:
            int maxElevation = Integer.MIN_VALUE;
            for (int y=0; y<height; y++) {
                for (int x=0; x<width; x++) {
                    final int a = map.resolveElevation(map.tileAt(x,y),true);
                    if (a > maxElevation) maxElevation = a;
                    final int b = map.resolveElevation(map.tileAt(x,y),false);
                    if (b > maxElevation) maxElevation = b;
                }
            }
            maxElevation++;
            // portal counts tiles per elevation: a tile counts once when both modes agree and once
            // in each bucket when they differ. Settlement spots need at least 25 tiles at both of
            // their elevations.
            final int[] portal = new int[maxElevation];
            for (int y=0; y<height; y++) {
                for (int x=0; x<width; x++) {
                    final int c = map.resolveElevation(map.tileAt(x,y),true);
                    portal[c]++;
                    final int d = map.resolveElevation(map.tileAt(x,y),false);
                    if (c != d) portal[d]++;
                }
            }
            // MIN_VALUE makes elevation 0 fail every at-least-25 test, so no settlement stands at
            // elevation 0.
            portal[0] = Integer.MIN_VALUE;
            final int tiles = map.countWaterTiles();
            // land is every tile the board does not count as water.
            final int land = area - tiles;

            // Place nature (except food species):
            for (int horizon=0; horizon<scene.getOrderCount(); horizon++) {
                final Species unit = scene.getOrderAt(horizon);
                if (unit.getLevel() > 0 && (! cancel.contains(unit))) {
                    // Labels for this species come from nameTable under its id; without a list,
                    // its tiles stay unlabeled.
                    final ObjectList<String> compatibleFile = nameTable.get(unit.id.getValue());
                    final Terrain terrain1 = unit.trait;
                    final Feature tiles1 = unit.slot;
                    final boolean rank = unit.isLocked();
                    final int limitOffset = unit.getRank();
                    final int health = unit.getHealth();
                    final int plannedAmount = unit.getCount();
                    // Check whether nature is a settlement species:
                    boolean settled = false;
                    // A species counts as settled when it is the civ species of a type with hasBin
                    // and hasCiv; its tiles must then also pass the elevation and openness test.
                    for (int i=0; i<scene.getPieceTypeCount(); i++) {
                        final UnitType type = scene.getPieceTypeAt(i);
                        if (type.hasBin && type.hasCiv && unit.equals(type.civ.getSpecies())) {
                            settled = true;
                            break;
                        }
                    }
                    // Determine number of cells to place:
                    int cellFactor;
                    // Levels are per million tiles: with no terrain the base is the whole area;
                    // water species use the water count, river-feature species the size of the
                    // river list, and other land species the land count. Level 5000 on 10000 land
                    // tiles gives 50; the long casts keep the products from overflowing int.
                    if (terrain1 == null) {
                        cellFactor = (int) ((long) unit.getLevel() * width * height / 1000000L);
                    }
                    else {
                        final long limits;
                        if (terrain1.isWater()) {
                            limits = (long) unit.getLevel() * tiles / 1000000L;
                        }
                        else {
                            limits = tiles1 == Feature.RIVER ? (long) unit.getLevel() * mountains.size() / 1000000L
                                    : (long) unit.getLevel() * land / 1000000L;
                        }
                        cellFactor = (int) limits;
                    }
                    // Check whether nature is a food species:
                    boolean food = false;
                    for (int i=0; i<scene.getPieceTypeCount(); i++) {
                        final UnitType type = scene.getPieceTypeAt(i);
                        if (type.hasOut && unit.equals(type.out.getFaction())) {
                            food = true;
                            break;
                        }
                    }
                    // Species that some type outputs are scaled by natureAmount: 50 at 40 percent
                    // gives 20. Zero is raised to one, so every species with a positive level gets
                    // at least one try.
                    if (food) cellFactor = cellFactor * params.natureAmount / 100;
                    if (cellFactor == 0) cellFactor = 1;
                    // x indexes the name list and n counts completed rounds; from the second round
                    // on, labels get a space and n + 1 formatted by RomanFormatter.LOWER.
                    int x = 0;
                    int n = 0;
                    for (; cellFactor > 0; cellFactor--) {
                        boolean placed = false;
                        // Up to area + 1 attempts per cell. River species draw from the river list
                        // and isLocked species from the border list, each drawn cell removed even
                        // if rejected; others pick any tile. An empty list sets attempts to -1 and
                        // ends the tries.
                        for (int attempts=area; (! placed) && attempts >= 0; attempts--) {
                            final Tile location;
                            if (tiles1 == Feature.RIVER) {
                                if (mountains.size() > 0) {
                                    location = map.getTile(mountains.removeAt(random.nextInt(mountains.size())));
                                }
                                else {
                                    location = null;
                                    attempts = -1;
                                }
                            }
                            else if (! rank) {
                                location = map.tileAt(random.nextInt(width),random.nextInt(height));
                            }
                            else if (water.size() > 0) {
                                location = map.getTile(water.removeAt(random.nextInt(water.size())));
                            }
                            else {
                                location = null;
                                attempts = -1;
                            }
                            if (location != null && (! location.hasOwner())) {
                                // continue still counts as an attempt, because the for update
                                // runs.
                                if (terrain1 != null && terrain1.isWater() != location.getTerrain().isWater()) {
                                    continue;
                                }
                                // Water species must match isLocked to isBorderAt; vegetated land
                                // species need vegetated ground; the feature must equal the
                                // species' slot, or with no slot be a plain pine or palm; river
                                // species need two adjacent river tiles; and map.isWithinReach
                                // must be false for the spot, the rank and the species.
                                if ((terrain1 == null || (! terrain1.isWater()) || rank == map.isBorderAt(location.getPosition()))
                                        && (! (terrain1 != null && terrain1.isLand() && terrain1.isVegetated() && (! location.getTerrain().isVegetated())))
                                        && (tiles1 == location.getFeature() || tiles1 == null
                                            && (location.getFeature() == Feature.FLORA_PINE || location.getFeature() == Feature.FLORA_PALM))
                                        && (tiles1 != Feature.RIVER || map.countAdjacentRivers(location.getPosition()) >= 2)
                                        && (! map.isWithinReach(location.getPosition(),limitOffset,unit))) {
                                    final boolean suitable;
                                    if (settled) {
                                        final boolean open = (! map.isMixedBorder(location.getPosition()));
                                        final int elevationA = map.elevationAt(location.getPosition(),true);
                                        final int elevationB = map.elevationAt(location.getPosition(),false);
                                        suitable = portal[elevationA] >= 25 && portal[elevationB] >= 25 && open;
                                    }
                                    else {
                                        suitable = true;
                                    }
                                    if (suitable) {
                                        // A new slot starts at count 0 and makes the tile this
                                        // species' town.
                                        final Slot slot = new Slot();
                                        slot.species = unit;
                                        slot.count = 0;
                                        location.setTown(slot);
                                        if (compatibleFile != null) {
                                            String d = Translations.translate(compatibleFile.get(x));
                                            if (n > 0) d = ConstantNames.concat(d," ").append(RomanFormatter.LOWER.formatWhole(n + 1)).toString();
                                            location.setLabel(d);
                                            x++;
                                            if (x >= compatibleFile.size()) {
                                                n++;
                                                x = 0;
                                            }
                                        }
                                        // When health and count differ, the slot gets the count or
                                        // their average at even odds: health 10 and count 30 give
                                        // 30 or 20. The random draw happens only in that case.
                                        if (health != plannedAmount) {
                                            location.getTown().setCount(random.nextInt(2) == 0 ? plannedAmount : (health + plannedAmount) / 2);
                                        }
                                        placed = true;
                                    }
                                }
                            }
                        }
                        if (! placed) Log2.debug("Cannot place nature: " + unit + " (ID=" + unit.id.getValue() + ").");
                    }
                }
            }

            // Place settlements:
            final ObjectList<String> fixedNames = nameTable.get(-1);
            final int typeCount = scene.getPieceTypeCount();
            // Only types with hasBin get a list; the others stay null and are skipped by the later
            // loops.
            final ObjectList<Coordinate>[] cells = new ObjectList[typeCount];
            int n = 0;
            int fixedNameUsage = 0;
            int c5 = 0;
            for (int i=0; i<scene.getPieceTypeCount(); i++) {
                final UnitType type = scene.getPieceTypeAt(i);
                if (type.hasBin) {
                    cells[i] = new ObjectList<>(landCapacity);
                    final Species unit;
                    if (type.hasCiv) unit = type.civ.getSpecies();
                    else unit = null;
                    // Types with a civ species reuse the tiles that species took in the nature
                    // step as their settlement cells.
                    if (unit != null) {
                        // Predetermined tiles:
                        for (int y=0; y<height; y++) {
                            for (int ax=0; ax<width; ax++) {
                                final Tile tile = map.tileAt(ax,y);
                                if (tile.hasTown() && unit.equals(tile.getTown().species)) {
                                    cells[i].add(tile.getPosition());
                                }
                            }
                        }
                    }
                    else {
                        // Randomized tiles:
                        for (int modifier=(int) (width * 20000L * height / 1000000L); modifier > 0; modifier--) {
                            boolean placed = false;
                            for (int attempts=area; (! placed) && attempts >= 0; attempts--) {
                                final Tile location = map.tileAt(random.nextInt(width),random.nextInt(height));
                                // A spot must be unowned land, not coastal and not already chosen,
                                // and either have no feature or one that is neither blocking nor
                                // water.
                                if ((! cells[i].contains(location.getPosition())) && (! location.getTerrain().isWater()) && (! location.hasOwner())
                                        && (! map.isCoastalAt(location.getPosition()))
                                        && ((! location.hasFeature()) || (! location.getFeature().isBlocking()) && (! location.getFeature().isWater()))) {
                                    // Keep a distance to the other settlements of this type:
                                    boolean tooClose = false;
                                    for (int j=0; j<cells[i].size(); j++) {
                                        final Coordinate other = cells[i].get(j);
                                        // Distance 5 or less to any earlier cell of the same type
                                        // rejects the spot, so that type's cells stay at least 6
                                        // apart.
                                        if (location.getPosition().distanceTo(other) <= 5) {
                                            tooClose = true;
                                            break;
                                        }
                                    }
                                    if (! tooClose) {
                                        final boolean open = (! map.isMixedBorder(location.getPosition()));
                                        final int elevationA = map.elevationAt(location.getPosition(),true);
                                        final int elevationB = map.elevationAt(location.getPosition(),false);
                                        if (portal[elevationA] >= 25 && portal[elevationB] >= 25 && open) {
                                            // These cells are only recorded and labeled here;
                                            // units are put on them in the actor step.
                                            cells[i].add(location.getPosition());
                                            if (fixedNames != null) {
                                                // Same cycling as the nature labels, but over the
                                                // shared settlement list, with c5 counting rounds.
                                                String d = Translations.translate(fixedNames.get(fixedNameUsage));
                                                if (c5 > 0) d = ConstantNames.concat(d," ").append(RomanFormatter.LOWER.formatWhole(c5 + 1)).toString();
                                                location.setLabel(d);
                                                fixedNameUsage++;
                                                if (fixedNameUsage >= fixedNames.size()) {
                                                    c5++;
                                                    fixedNameUsage = 0;
                                                }
                                            }
                                            placed = true;
                                        }
                                    }
                                }
                            }
                            if (! placed) Log2.debug("Cannot place settlement (no open space found).");
                        }
                    }
                    // n totals the cells over all settlement types.
                    n = cells[i].size() + n;
                }
            }
            // Fewer than two cells rejects the whole pass; the loop then builds a new World with
            // the random source where it stands.
            if (n < 2) {
                Log2.debug("Not enough settlements (need to repeat terrain generation): " + n);
                generated = false;
            }
            else {
                // Place food species around settlements:
                for (int u=0; u<scene.getOrderCount(); u++) {
                    final Species c9 = scene.getOrderAt(u);
                    // Only species in cancel are placed here, spread around every settlement cell
                    // of every type.
                    if (c9.getLevel() > 0 && cancel.contains(c9)) {
                        final Terrain terrain = c9.trait;
                        final Feature feature = c9.slot;
                        final boolean x1 = c9.isLocked();
                        final int flag = c9.getRank();
                        final int faction = c9.getHealth();
                        final int faction1 = c9.getCount();
                        // The cast applies before natureAmount, so level 5000 on 10000 land tiles
                        // at 40 percent gives 20.
                        final int amount = (int) ((long) c9.getLevel() * land / 1000000L) * params.natureAmount / 100;
                        for (int p=0; p<typeCount; p++) {
                            final ObjectList<Coordinate> settlementCells = cells[p];
                            if (settlementCells != null) {
                                for (int fi=0; fi<settlementCells.size(); fi++) {
                                    final Coordinate city = settlementCells.get(fi);
                                    // Spread the amount over all settlements (rounded, randomized):
                                    int limits;
                                    // With amount at least n, each settlement gets (n/2 + r) / n
                                    // for r below 2*amount, averaging amount/n: amount 30 and n 10
                                    // give 0 to 6, with mean 3. Otherwise a settlement gets one
                                    // with chance amount/n: 3 of 10 gives 30 percent, and 0 gives
                                    // none.
                                    if (amount >= n) {
                                        final int spread = random.nextInt(amount * 2);
                                        limits = (n / 2 + spread) / n;
                                    }
                                    else if (random.nextInt(n) < amount) {
                                        limits = 1;
                                    }
                                    else {
                                        limits = 0;
                                    }
                                    for (; limits > 0; limits--) {
                                        boolean placed = false;
                                        // Up to 65 tries; each draws offsets in the 5 by 5 box
                                        // until it lands in bounds within distance 2, which the
                                        // settlement's own tile satisfies.
                                        for (int attempts=64; (! placed) && attempts >= 0; attempts--) {
                                            Tile colour = null;
                                            while (colour == null) {
                                                final int startX = city.x - 2;
                                                final int nx = random.nextInt(5) + startX;
                                                final int startY = city.y - 2;
                                                final int ny = random.nextInt(5) + startY;
                                                if (map.isInBounds(nx,ny) && Coordinate.distance(city.x,city.y,nx,ny) <= 2) {
                                                    colour = map.tileAt(nx,ny);
                                                }
                                            }
                                            // Same rules as the nature step, plus a species whose
                                            // terrain is EARTH_GRASS_SPARSE only takes tiles with
                                            // sparse grass.
                                            if ((! colour.hasOwner()) && (terrain == null || terrain.isWater() == colour.getTerrain().isWater())
                                                    && (terrain == null || (! terrain.isWater()) || x1 == map.isBorderAt(colour.getPosition()))) {
                                                final boolean terrainFits;
                                                if (terrain != null && terrain.isLand()) {
                                                    if ((! terrain.isVegetated()) || colour.getTerrain().isVegetated()) {
                                                        terrainFits = terrain != Terrain.EARTH_GRASS_SPARSE || colour.getTerrain() == Terrain.EARTH_GRASS_SPARSE;
                                                    }
                                                    else {
                                                        terrainFits = false;
                                                    }
                                                }
                                                else {
                                                    terrainFits = true;
                                                }
                                                if (terrainFits && (feature == colour.getFeature() || feature == null && (colour.getFeature()
                                                        == Feature.FLORA_PINE || colour.getFeature() == Feature.FLORA_PALM))
                                                        && (feature != Feature.RIVER || map.countAdjacentRivers(colour.getPosition()) >= 2)
                                                        && (! map.isWithinReach(colour.getPosition(),flag,c9))) {
                                                    final Slot slot = new Slot();
                                                    slot.species = c9;
                                                    slot.count = 0;
                                                    colour.setTown(slot);
                                                    // As for nature, a differing health and count picks
                                                    // the count or their average at even odds.
                                                    if (faction != faction1) {
                                                        colour.getTown().setCount(random.nextInt(2) == 0 ? faction1 : (faction + faction1) / 2);
                                                    }
                                                    placed = true;
                                                }
                                            }
                                        }
                                        if (! placed) Log2.debug("Cannot place food-nature (by settlement): " + c9 + " (ID="
                                                + c9.id.getValue() + ").");
                                    }
                                }
                            }
                        }
                    }
                }
                // Place actors:
                int dist = params.actorCount;
                // app.model3.Unit count is capped by the settlement count, and fewer than two actors forces
                // a regeneration.
                if (dist > n) dist = n;
                // dist is now min(actorCount, n); below two, the pass is rejected and the loop
                // starts a new World.
                if (dist < 2) {
                    Log2.debug("Not enough settlements for actors (need to repeat terrain generation): " + dist);
                    generated = false;
                }
                else {
                    // guaranteed is a settlementPercent share of a third of the settlements and is
                    // never below dist: n 30 at 50 percent gives 5, while dist 6 would raise it to
                    // 6.
                    int guaranteed = n / 3 * params.settlementPercent / 100;
                    if (guaranteed < dist) guaranteed = dist;
                    final ObjectList<Unit> units = new ObjectList<>(n);
                    // Place starting units:
                    for (int i=0; i<scene.getPieceTypeCount(); i++) {
                        final UnitType type = scene.getPieceTypeAt(i);
                        if (type.hasBin) {
                            final ObjectList<Coordinate> debug = cells[i];
                            if (debug != null) {
                                int c10;
                                boolean extra;
                                if (type.hasCiv && type.civ.getSpecies() != null) {
                                    // Spawn number of units based on percentage:
                                    c10 = debug.size() * guaranteed / n + 1;
                                    if (c10 > debug.size()) c10 = debug.size();
                                    extra = false;
                                }
                                else {
                                    // Spawn unit for every tile:
                                    c10 = debug.size();
                                    extra = true;
                                }
                                for (int j=0; j<c10; j++) {
                                    // Each unit takes a random remaining cell out of the list;
                                    // units collects every placed settlement unit so the actor
                                    // step can draw capitals from it.
                                    if (extra || params.settlementPercent > 0 || units.size() < dist) {
                                        final Coordinate pos = debug.removeAt(random.nextInt(debug.size()));
                                        final Unit piece = scene.addPiece(scene.nextPieceId(),type,pos.x,pos.y);
                                        // The share is set with unitTypeA, and the civ level is
                                        // derived from that share by the blueprint.
                                        piece.civ.updateShare(scene,unitTypeA);
                                        final City civ = piece.civ;
                                        civ.setCivLevel(piece.civBlueprint.levelForCount(civ.share));
                                        units.add(piece);
                                    }
                                }
                            }
                        }
                    }
                    // Actor i is created from the scene's nation at index i with the next actor
                    // id.
                    for (int i=0; i<dist; i++) {
                        final Index actorId = scene.actorIds.next();
                        scene.addActor(scene.getNationAt(i),actorId);
                    }
                    for (int i=0; i<scene.actorCount(); i++) {
                        final app.model3.Unit actor = scene.getActor(i);
                        // Health is baseActorHealth scaled by unitScale percent: 1000 at 150 gives
                        // 1500. The gain and loss counters start at zero.
                        actor.setHealth(baseActorHealth * params.unitScale / 100);
                        actor.healthGained = 0L;
                        actor.healthLost = 0L;
                        // Matter j gets actorStats[j] scaled the same way; matters past the
                        // array's end are not set here.
                        for (int j=0; j<scene.getMatterCount(); j++) {
                            if (j < actorStats.length) {
                                actor.setHealth(scene.getMatterAt(j),actorStats[j] * params.unitScale / 100);
                            }
                        }
                        // The capital is drawn and removed from units, so no two actors share one;
                        // its share is recomputed with unitTypeB.
                        final Unit unit = units.removeAt(random.nextInt(units.size()));
                        unit.own.setCity(actor);
                        unit.civ.updateShare(scene,unitTypeB);
                        final City civ = unit.civ;
                        civ.setCivLevel(unit.civBlueprint.levelForCount(civ.share));
                        // Choose hero type (prefer researchable ones, then highest priority):
                        boolean bomb = false;
                        UnitType hero = null;
                        // A type qualifies with hasOwn, an active mov and a pos value. realm is
                        // true only when the type's first disabled prerequisite is in the actor's
                        // definition. Realm types replace non-realm ones, and among equal realm a
                        // strictly higher mov priority wins, so ties keep the earlier type.
                        for (int j=0; j<scene.getPieceTypeCount(); j++) {
                            final UnitType type = scene.getPieceTypeAt(j);
                            if (type.hasOwn && type.hasMov && type.mov.isActive() && type.pos.hasValue()) {
                                boolean realm;
                                search:
                                {
                                    if (type.hasCiv && type.civ.getPrerequisites().length > 0) {
                                        Project requirement = null;
                                        for (int k=0; k<type.civ.getPrerequisites().length; k++) {
                                            if (! type.civ.getPrerequisites()[k].isEnabled()) {
                                                requirement = type.civ.getPrerequisites()[k];
                                                break;
                                            }
                                        }
                                        if (requirement != null) {
                                            realm = actor.definition.containsMember(requirement);
                                            break search;
                                        }
                                    }
                                    realm = false;
                                }
                                if (hero != null && (bomb || (! realm))) {
                                    if (realm != bomb) continue;
                                    if (type.mov.getPriority() <= hero.mov.getPriority()) continue;
                                }
                                hero = type;
                                bomb = realm;
                            }
                        }
                        if (hero != null) {
                            // The hero is added as a child piece of the capital and its occupation
                            // is activated; cachedEnemyCount is set to -1 on that occupation's
                            // city when it has one.
                            final Occupation order = scene.addChildPiece(scene.nextPieceId(),hero,unit).own;
                            order.active = true;
                            final app.model3.Unit city = order.city;
                            if (city != null) city.cachedEnemyCount = -1;
                        }
                        else {
                            // With no qualifying type, the capital's own occupation is activated
                            // instead.
                            final Occupation order = unit.own;
                            order.active = true;
                            final app.model3.Unit city = order.city;
                            if (city != null) city.cachedEnemyCount = -1;
                        }
                        // Squat capital:
                        final Coordinate capital = unit.posComp.getPosition();
                        // Neighbors of the capital that hold a town with no owner and no slot
                        // become the actor's.
                        for (int u=0; u<Direction2.ALL.length; u++) {
                            final Direction2 dir = Direction2.ALL[u];
                            if (map.hasNeighbor(capital,dir)) {
                                final Tile tileNeighbor = map.getNeighbor(capital,dir);
                                if (tileNeighbor.hasTown() && tileNeighbor.getOwner() == null && (! tileNeighbor.hasAnySlot())) {
                                    tileNeighbor.setOwner(actor);
                                }
                            }
                        }
                    }
                    // Split the actors into alliances:
                    final int extraActors = params.extraActors;
                    if (extraActors > 0) {
                        // The alliance count is extraActors capped at dist, and dist is reused to
                        // hold it.
                        if (extraActors <= dist) dist = extraActors;
                        final ObjectList<app.model3.Unit> debug = new ObjectList<>(scene.actorCount());
                        for (int i=0; i<scene.actorCount(); i++) {
                            debug.add(scene.getActor(i));
                        }
                        // Each alliance but the last gets actors/alliances random actors (at least
                        // one), and the last takes the rest: 5 actors in 2 alliances give 2 and 3.
                        int delayTillNextTransmission = debug.size() / dist;
                        if (delayTillNextTransmission == 0) delayTillNextTransmission = 1;
                        for (int i=0; i<dist; i++) {
                            // Alliance i is built from the scene's alliance at index i with a
                            // fresh team id.
                            final Index allyId = scene.teamIds.next();
                            final Team ally = scene.addAlly(scene.getAllianceAt(i),allyId);
                            if (i != dist - 1) {
                                for (int j=0; j<delayTillNextTransmission; j++) {
                                    debug.removeAt(random.nextInt(debug.size())).setGroup(ally);
                                }
                            }
                            else {
                                // Last alliance takes the rest:
                                for (int j=0; j<debug.size(); j++) {
                                    debug.get(j).setGroup(ally);
                                }
                            }
                        }
                    }
                    // The scene is ticked once the pass has succeeded, just before the loop exits.
                    SceneCoordinator.tick(scene);
                    generated = true;
                }
            }
        }
        while (! generated);
        // Wraps the final scene with id 0 and the request's rules, name, description and size.
        return Scenario.create(Index.of(0),params.rules,params.name,params.description,params.size,scene);
    }
}
