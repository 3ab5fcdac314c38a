/*
 * Saves a whole World to a block-structured stream and rebuilds it, extending Serializer with a
 * World-specific copy, size estimate, reader and writer. writeObject and readObject walk the
 * fields in the same fixed order: header data first, then keyed collections, some stored as bare
 * ids and some through their own serializers, then a links pass that fills cross-references once
 * every entry exists, and last the options, history and pending events. Optional values carry a
 * leading boolean flag, and most sit inside a numbered block. readObject takes the file's format
 * number and fills defaults for fields older formats lack.
 */
package app.save;

import account.UserId;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.city.ConstantNames;
import app.codec.Effect;
import app.codec.EffectStack;
import app.codec.StackRegistry;
import app.config.TileMap;
import app.contact3.PackUri;
import app.contact3.PlainRecord;
import app.error.IoException;
import app.game.GameOptions;
import app.game.History;
import app.game.Objective;
import app.ids.IdGenerator;
import app.ids.Index;
import app.ids.Level;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.loader.Serializer;
import app.model3.Team;
import app.model3.Group;
import app.model3.MemberRef;
import app.model3.Planet;
import app.model3.Project;
import app.model3.Sector;
import app.model3.Unit;
import app.movie.PictImage;
import app.noise.LcgRandom;
import app.standings.GameId;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.SortedCache;
import app.time.Session;
import app.usage.Subject;
import app.version.SimpleVersion;
import climate.Species;
import clock.TurnState;
import game.data.Bond;
import game.data.Estate;
import game.data.UnitType;
import protocol.Rule;

/**
 * Every member is final, and the byte layout written by writeObject is exactly what readObject
 * consumes, so a change to one method needs the matching change in the other.
 */
public final class StateCodec extends Serializer {
    /**
     * Deep copy of a world, made by writing it and reading it back.
     */
    @Override
    public final World copy(Object obj) {
        // Narrows the inherited result to World so callers need no cast; a field that writeObject
        // or readObject leaves out is missing from the copy.
        return (World) super.copy(obj);
    }

    @Override
    public final int sizeOf(Object obj) {
        // Estimates the size rather than measuring the stream: 1000, plus 20 per actor, plus 20
        // per team, plus 100 per board tile. With 50 actors, 10 teams and a 20 by 30 board: 1000 +
        // 1000 = 2000, then + 200 = 2200, then + 60000 = 62200, so the board term dominates for
        // any real map.
        World world = (World) obj;
        int actorHash = (world.getActorCount() * 20) + 1000;
        int teamHash = (world.getTeamCount() * 20) + actorHash;
        TileMap board = world.board;
        return teamHash + (board.width * 100 * board.height);
    }

    @Override
    public final Object readObject(LookaheadReader reader, int fileVersion) {
        Object obj = World.worldCache;
        // A presence flag, then a block holding a TimeUuid; a false flag leaves the game id null,
        // and the World is still built with that null.
        GameId gameId;
        if (reader.readBoolean()) { reader.beginBlock(1);
            TimeUuid uuid = (TimeUuid) TimeUuid.serializer.read(reader);
            gameId = new GameId(uuid);
            reader.endBlock();
        } else { gameId = null; }
        // The World is created as soon as its id is known, because the constructor takes it; every
        // other field is assigned afterwards.
        World world = new World(gameId);
        PackUri packUri;
        if (reader.readBoolean()) { reader.beginBlock(1);
            TimeUuid uuid = (TimeUuid) TimeUuid.serializer.read(reader);
            packUri = new PackUri(uuid);
            reader.endBlock();
        } else { packUri = null; }
        // Read from the slot that writeObject fills from info.getOwner(), and passed on to
        // PlainRecord.create.
        SimpleVersion gameVersion = (SimpleVersion) SimpleVersion.SERIALIZER.read(reader);
        Session updatedAt, createdAt;
        // Format 2 added the two Session timestamps; a file with fileVersion 1 carries neither,
        // and both stay null.
        if (fileVersion >= 2) {
            Serializer sessionSerializer = Session.SERIALIZER;
            createdAt = (Session) sessionSerializer.read(reader);
            updatedAt = (Session) sessionSerializer.read(reader);
        } else { createdAt = null; updatedAt = null; }
        // Format 4 added a long version number; files from older formats get -1 in its place.
        long version = fileVersion >= 4 ? reader.readLong() : -1L;
        // Header values wait in locals until the record title is read, because PlainRecord.create
        // needs all seven at once. The stream order is code, game mode, record title, then world
        // title, matching writeObject.
        String code = reader.readString();
        world.gameMode = (Level) Level.serializer.read(reader);
        String recordTitle = reader.readString();
        world.title = reader.readString();
        world.info = PlainRecord.create(recordTitle, packUri, gameVersion, createdAt, updatedAt, version, code);
        UserId userId;
        if (reader.readBoolean()) { reader.beginBlock(1);
            TimeUuid uuid = (TimeUuid) TimeUuid.serializer.read(reader);
            userId = new UserId(uuid);
            reader.endBlock();
        } else { userId = null; }
        world.playerKey = userId;
        world.worldName = reader.readString();
        world.worldCode = reader.readString();
        world.scenario = (PictImage) PictImage.SERIALIZER.read(reader);
        // Format 3 added the started flag; earlier files read as not started.
        world.started = fileVersion >= 3 ? reader.readBoolean() : false;
        // Read whole through TurnState.SERIALIZER, while writeObject spells the same value out
        // inline, so the inline layout there must stay what this serializer reads.
        world.defaultChannel = (TurnState) TurnState.SERIALIZER.read(reader);
        LcgRandom gameClock;
        // Only the seed of an LcgRandom is stored, so the clock comes back as a new LcgRandom
        // built from that seed.
        if (reader.readBoolean()) { reader.beginBlock(1);
            long seed = reader.readLong();
            gameClock = new LcgRandom(seed);
            reader.endBlock();
        } else { gameClock = null; }
        world.gameClock = gameClock;
        world.label = reader.readString();
        // Each collection is a count followed by that many entries, which go into a KeyedCache
        // sized at twice the count and keyed by each entry's own id or key.
        int matterCount = reader.readInt();
        world.matters = new KeyedCache(matterCount * 2);
        for (int index = 0; index < matterCount; index++) {
            Subject subject = (Subject) Subject.SERIALIZER.read(reader);
            world.matters.put(subject.key, subject);
        }
        int regionCount = reader.readInt();
        world.regions = new KeyedCache(regionCount * 2);
        for (int index = 0; index < regionCount; index++) {
            Bond bond;
            // A region entry is only its id and name inside one block.
            if (reader.readBoolean()) { reader.beginBlock(1);
                bond = new Bond();
                bond.id = (Index) Index.serializer.read(reader);
                bond.name = reader.readString();
                reader.endBlock();
            } else { bond = null; }
            world.regions.put(bond.id, bond);
        }
        int tokenCount = reader.readInt();
        world.tokens = new KeyedCache(tokenCount * 2);
        for (int index = 0; index < tokenCount; index++) {
            Project project;
            // Tokens and facets arrive here as bare ids; their contents are read in the links pass
            // further down. The block number 3 matches the writer's beginBlock(3).
            if (reader.readBoolean()) { reader.beginBlock(3);
                project = new Project();
                project.id = (Index) Index.serializer.read(reader);
                reader.endBlock();
            } else { project = null; }
            world.tokens.put(project.id, project);
        }
        int facetCount = reader.readInt();
        world.facets = new KeyedCache(facetCount * 2);
        for (int index = 0; index < facetCount; index++) {
            Estate estate;
            if (reader.readBoolean()) { reader.beginBlock(1);
                estate = new Estate();
                estate.id = (Index) Index.serializer.read(reader);
                reader.endBlock();
            } else { estate = null; }
            world.facets.put(estate.id, estate);
        }
        int signalCount = reader.readInt();
        world.signals = new KeyedCache(signalCount * 2);
        for (int index = 0; index < signalCount; index++) {
            // Unit types, nations and piece types are read with the partly built world passed in,
            // so they see whatever maps were filled before them in this method.
            UnitType unitType = (UnitType) UnitType.CODEC.read(reader, world);
            world.signals.put(unitType.id, unitType);
        }
        int orderCount = reader.readInt();
        world.orders = new KeyedCache(orderCount * 2);
        for (int index = 0; index < orderCount; index++) {
            Species species = (Species) Species.SERIALIZER.read(reader);
            world.orders.put(species.id, species);
        }
        int nationCount = reader.readInt();
        world.nations = new KeyedCache(nationCount * 2);
        for (int index = 0; index < nationCount; index++) {
            Group group = (Group) Group.serializer.read(reader, world);
            world.nations.put(group.key, group);
        }
        int allianceCount = reader.readInt();
        world.alliances = new KeyedCache(allianceCount * 2);
        for (int index = 0; index < allianceCount; index++) {
            Planet planet = (Planet) Planet.serializer.read(reader);
            world.alliances.put(planet.id, planet);
        }
        int stackCount = reader.readInt();
        world.stacks = new KeyedCache(stackCount * 2);
        for (int index = 0; index < stackCount; index++) {
            Sector sector = (Sector) Sector.serializer.read(reader);
            world.stacks.put(sector.id, sector);
        }
        int pieceTypeCount = reader.readInt();
        world.pieceTypes = new KeyedCache(pieceTypeCount * 2);
        for (int index = 0; index < pieceTypeCount; index++) {
            unit.UnitType pieceType = (unit.UnitType) unit.UnitType.serializer.read(reader, world);
            world.pieceTypes.put(pieceType.id, pieceType);
        }
        // Second pass: resolve references once all keyed entries exist
        for (int index = 0; index < world.tokens.list.size; index++)
            Project.serializer.readLinks(reader, world, (Project) world.tokens.valueAt(index));
        // Each links pass pairs stream records with cache entries by index, the same order in
        // which writeObject emitted them.
        for (int index = 0; index < world.facets.list.size; index++)
            Estate.serializer.readLinks(reader, world, (Estate) world.facets.valueAt(index));
        for (int index = 0; index < world.signals.list.size; index++)
            UnitType.CODEC.readLinks(reader, world, (UnitType) world.signals.valueAt(index));
        IdGenerator actorIds;
        // Only the generator's counter is stored. The value comes from ConstantNames.createSlot,
        // and endBlock then closes the block the writer opened with beginBlock(1).
        if (reader.readBoolean()) {
            actorIds = ConstantNames.createSlot(reader, 1);
            actorIds.counter = reader.readInt();
            reader.endBlock();
        } else { actorIds = null; }
        world.actorIds = actorIds;
        int actorCount = reader.readInt();
        // Actors go into a SortedCache sized at four times the count, while teams, member
        // references and pieces use twice the count.
        world.actors = new SortedCache(actorCount * 4);
        for (int index = 0; index < actorCount; index++) {
            Unit unit;
            // Units arrive as bare ids inside block 10, the number the writer uses; their links
            // are read only after the board.
            if (reader.readBoolean()) { reader.beginBlock(10);
                unit = new Unit();
                unit.id = (Index) Index.serializer.read(reader);
                reader.endBlock();
            } else { unit = null; }
            world.actors.put(unit);
        }
        IdGenerator teamIds;
        // Team, type and piece generators repeat the actor generator's layout: a flag, then just
        // the counter.
        if (reader.readBoolean()) {
            teamIds = ConstantNames.createSlot(reader, 1);
            teamIds.counter = reader.readInt();
            reader.endBlock();
        } else { teamIds = null; }
        world.teamIds = teamIds;
        int teamCount = reader.readInt();
        world.teams = new SortedCache(teamCount * 2);
        for (int index = 0; index < teamCount; index++) {
            Team colony;
            if (reader.readBoolean()) { reader.beginBlock(1);
                colony = new Team();
                colony.id = (Index) Index.serializer.read(reader);
                reader.endBlock();
            } else { colony = null; }
            world.teams.put(colony);
        }
        IdGenerator typeIds;
        if (reader.readBoolean()) {
            typeIds = ConstantNames.createSlot(reader, 1);
            typeIds.counter = reader.readInt();
            reader.endBlock();
        } else { typeIds = null; }
        world.typeIds = typeIds;
        int memberRefCount = reader.readInt();
        world.memberRefs = new SortedCache(memberRefCount * 2);
        for (int index = 0; index < memberRefCount; index++) {
            MemberRef memberRef;
            // A member reference's first record holds only its user id; its profile and room are
            // filled in the links pass below.
            if (reader.readBoolean()) { reader.beginBlock(1);
                memberRef = new MemberRef();
                memberRef.userId = (Index) Index.serializer.read(reader);
                reader.endBlock();
            } else { memberRef = null; }
            world.memberRefs.put(memberRef);
        }
        IdGenerator pieceIds;
        if (reader.readBoolean()) {
            pieceIds = ConstantNames.createSlot(reader, 1);
            pieceIds.counter = reader.readInt();
            reader.endBlock();
        } else { pieceIds = null; }
        world.pieceIds = pieceIds;
        int pieceCount = reader.readInt();
        world.pieces = new SortedCache(pieceCount * 2);
        for (int index = 0; index < pieceCount; index++) {
            unit.Unit piece;
            if (reader.readBoolean()) { reader.beginBlock(1);
                piece = new unit.Unit();
                piece.id = (Index) Index.serializer.read(reader);
                reader.endBlock();
            } else { piece = null; }
            world.pieces.put(piece);
        }
        // The board is read once every id-only entry exists and before any actor, team, member or
        // piece links, with the world passed to its serializer.
        world.board = (TileMap) TileMap.SERIALIZER.read(reader, world);
        for (int index = 0; index < world.actors.list.size; index++)
            Unit.serializer.readLinks(reader, world, (Unit) world.actors.getAt(index));
        for (int index = 0; index < world.teams.list.size; index++)
            Team.serializer.readLinks(reader, world, (Team) world.teams.getAt(index));
        // This pass has no presence flag: null entries from the first pass are skipped here, and
        // writeObject skips the same entries, so both sides agree without one.
        for (int index = 0; index < world.memberRefs.list.size; index++) {
            MemberRef memberRef = (MemberRef) world.memberRefs.getAt(index);
            if (memberRef != null) { reader.beginBlock(1);
                Serializer idSerializer = Index.serializer;
                // The profile is looked up among the alliances by id, and roomRef is resolved
                // through getActorById only when the stored id is not null; otherwise it stays
                // null.
                memberRef.profile = world.alliances.get((Index) idSerializer.read(reader));
                Index roomId = (Index) idSerializer.read(reader);
                memberRef.roomRef = roomId != null ? world.getActorById(roomId) : null;
                reader.endBlock();
            }
        }
        for (int index = 0; index < world.pieces.list.size; index++)
            unit.Unit.serializer.readLinks(reader, world, (unit.Unit) world.pieces.getAt(index));
        // Options, objective and history follow in the same order writeObject uses, with the world
        // handed to the last two.
        world.options = (GameOptions) GameOptions.SERIALIZER.read(reader);
        world.observer = (Objective) Objective.SERIALIZER.read(reader, world);
        world.history = (History) History.serializer.read(reader, world);
        StackRegistry stackRegistry;
        // The registry is read stack by stack through EffectStack.serializer, while the writer
        // inlines each stack's flag, block, session key and effects; the list is created with its
        // exact count.
        if (reader.readBoolean()) { reader.beginBlock(1);
            stackRegistry = new StackRegistry();
            int stackCount2 = reader.readInt();
            stackRegistry.stacks = new ObjectList(stackCount2, 0);
            for (int index = 0; index < stackCount2; index++)
                stackRegistry.stacks.add((EffectStack)
                        EffectStack.serializer.read(reader));
            reader.endBlock();
        } else { stackRegistry = null; }
        world.pendingEvent = stackRegistry;
        // Pending rules use a flag and a length but no block. A false flag leaves the array null,
        // and a true flag with length 0 gives an empty array.
        if (reader.readBoolean()) {
            world.pendingEvents = new Rule[reader.readInt()];
            for (int index = 0; index < world.pendingEvents.length; index++)
                world.pendingEvents[index] = (Rule) Rule.SERIALIZER.read(reader);
        } else { world.pendingEvents = null; }
        return world;
    }

    @Override
    public final void writeObject(ControlWriter writer, Object obj) throws IoException {
        World world = (World) obj;
        // Written where readObject reads the game id. The same local is reused below for the
        // player key.
        Wrapper.Holder identity = world.identity;
        if (identity != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            TimeUuid.serializer.write(writer, (TimeUuid) identity.item);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        // The record's key becomes the pack uri when read back.
        Wrapper.Holder infoKey = world.info.getKey();
        if (infoKey != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            TimeUuid.serializer.write(writer, (TimeUuid) infoKey.item);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        // Goes into the slot that readObject reads as the game version.
        SimpleVersion.SERIALIZER.write(writer, world.info.getOwner());
        // Each group of fields added in a later format is marked by writeLimit with the number
        // readObject compares fileVersion against: 2 for the timestamps, 4 for the version long, 3
        // for started, and writeLimit(1) follows each group.
        writer.writeLimit(2);
        Serializer sessionSerializer = Session.SERIALIZER;
        sessionSerializer.write(writer, world.info.getCreatedAt());
        sessionSerializer.write(writer, world.info.getUpdatedAt());
        writer.writeLimit(4);
        writer.writeLong(world.info.getVersion());
        writer.writeLimit(1);
        // Code, game mode, record title and world title go out in the order readObject expects
        // before it calls PlainRecord.create.
        writer.writeString(world.info.getCode());
        Level.serializer.write(writer, world.gameMode);
        writer.writeString(world.info.getTitle());
        writer.writeString(world.title);
        identity = world.playerKey;
        if (identity != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            TimeUuid.serializer.write(writer, (TimeUuid) identity.item);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeString(world.worldName);
        writer.writeString(world.worldCode);
        PictImage.SERIALIZER.write(writer, world.scenario);
        writer.writeLimit(3);
        writer.writeBoolean(world.started);
        writer.writeLimit(1);
        // Written inline but read back whole by TurnState.SERIALIZER: a flag and block, the state,
        // an optional start time as millis in its own flagged block, then the turn number.
        TurnState channel = world.defaultChannel;
        if (channel != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            TurnState.State.SERIALIZER.write(writer, channel.state);
            Session startTime = channel.startTime;
            if (startTime != null) { writer.writeBoolean(true);
                writer.beginBlock(1);
                writer.writeLong(startTime.millis);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
            writer.writeLong(channel.turn);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        // Only the seed is written, the value readObject hands to a new LcgRandom.
        LcgRandom gameClock = world.gameClock;
        if (gameClock != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeLong(gameClock.seed);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeString(world.label);
        // Each collection is written as its count and then its entries in index order, the order
        // readObject relies on when it puts them back and pairs links with them.
        writer.writeInt(world.matters.list.size);
        for (int index = 0; index < world.matters.list.size; index++)
            Subject.SERIALIZER.write(writer, (Subject) world.matters.valueAt(index));
        writer.writeInt(world.regions.list.size);
        for (int index = 0; index < world.regions.list.size; index++) {
            Bond bond = (Bond) world.regions.valueAt(index);
            // A null region writes a false flag and nothing more; otherwise the id and name go in
            // one block.
            if (bond != null) { writer.writeBoolean(true);
                writer.beginBlock(1);
                Index.serializer.write(writer, bond.id);
                writer.writeString(bond.name);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        writer.writeInt(world.tokens.list.size);
        // Only the id goes out here, inside block 3; the project's links follow in the second
        // pass.
        for (int index = 0; index < world.tokens.list.size; index++) {
            Project project = (Project) world.tokens.valueAt(index);
            if (project != null) { writer.writeBoolean(true);
                writer.beginBlock(3);
                Index.serializer.write(writer, project.id);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        writer.writeInt(world.facets.list.size);
        for (int index = 0; index < world.facets.list.size; index++) {
            Estate estate = (Estate) world.facets.valueAt(index);
            if (estate != null) { writer.writeBoolean(true);
                writer.beginBlock(1);
                Index.serializer.write(writer, estate.id);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        writer.writeInt(world.signals.list.size);
        for (int index = 0; index < world.signals.list.size; index++)
            UnitType.CODEC.write(writer, world, (UnitType) world.signals.valueAt(index));
        writer.writeInt(world.orders.list.size);
        for (int index = 0; index < world.orders.list.size; index++)
            Species.SERIALIZER.write(writer, (Species) world.orders.valueAt(index));
        writer.writeInt(world.nations.list.size);
        for (int index = 0; index < world.nations.list.size; index++)
            Group.serializer.write(writer, world, (Group) world.nations.valueAt(index));
        writer.writeInt(world.alliances.list.size);
        for (int index = 0; index < world.alliances.list.size; index++)
            Planet.serializer.write(writer, (Planet) world.alliances.valueAt(index));
        writer.writeInt(world.stacks.list.size);
        for (int index = 0; index < world.stacks.list.size; index++)
            Sector.serializer.write(writer, (Sector) world.stacks.valueAt(index));
        writer.writeInt(world.pieceTypes.list.size);
        for (int index = 0; index < world.pieceTypes.list.size; index++)
            unit.UnitType.serializer.write(writer, world, (unit.UnitType) world.pieceTypes.valueAt(index));
        // Second pass: write references once all keyed entries are written
        for (int index = 0; index < world.tokens.list.size; index++)
            Project.serializer.writeLinks(writer, world, (Project) world.tokens.valueAt(index));
        for (int index = 0; index < world.facets.list.size; index++)
            Estate.serializer.writeLinks(writer, world, (Estate) world.facets.valueAt(index));
        for (int index = 0; index < world.signals.list.size; index++)
            UnitType.CODEC.writeLinks(writer, world, (UnitType) world.signals.valueAt(index));
        // Each IdGenerator stores only its counter, and this local is reused for the team, type
        // and piece generators below.
        IdGenerator actorIds = world.actorIds;
        if (actorIds != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeInt(actorIds.counter);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeInt(world.actors.list.size);
        for (int index = 0; index < world.actors.list.size; index++) {
            // Unit records carry only the id, inside block 10; everything else waits for the links
            // pass after the board.
            Unit unit = (Unit) world.actors.getAt(index);
            if (unit != null) { writer.writeBoolean(true);
                writer.beginBlock(10);
                Index.serializer.write(writer, unit.id);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        actorIds = world.teamIds;
        if (actorIds != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeInt(actorIds.counter);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeInt(world.teams.list.size);
        for (int index = 0; index < world.teams.list.size; index++) {
            Team colony = (Team) world.teams.getAt(index);
            if (colony != null) { writer.writeBoolean(true);
                writer.beginBlock(1);
                Index.serializer.write(writer, colony.id);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        actorIds = world.typeIds;
        if (actorIds != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeInt(actorIds.counter);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeInt(world.memberRefs.list.size);
        for (int index = 0; index < world.memberRefs.list.size; index++) {
            MemberRef memberRef = (MemberRef) world.memberRefs.getAt(index);
            if (memberRef != null) { writer.writeBoolean(true);
                writer.beginBlock(1);
                Index.serializer.write(writer, memberRef.userId);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        actorIds = world.pieceIds;
        if (actorIds != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeInt(actorIds.counter);
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        writer.writeInt(world.pieces.list.size);
        for (int index = 0; index < world.pieces.list.size; index++) {
            unit.Unit piece = (unit.Unit) world.pieces.getAt(index);
            if (piece != null) { writer.writeBoolean(true);
                writer.beginBlock(1);
                Index.serializer.write(writer, piece.id);
                writer.writeEnd();
            } else {
                writer.writeBoolean(false);
            }
        }
        // Written after every id-only record, so the reader can rebuild the board once all entries
        // exist.
        TileMap.SERIALIZER.write(writer, world, world.board);
        for (int index = 0; index < world.actors.list.size; index++)
            Unit.serializer.writeLinks(writer, world, (Unit) world.actors.getAt(index));
        // Team links are written inline as the planet id, the unit count and each unit's id, while
        // readObject hands them to Team.serializer.readLinks; a null team writes nothing at all.
        for (int index = 0; index < world.teams.list.size; index++) {
            Team colony = (Team) world.teams.getAt(index);
            if (colony != null) { writer.beginBlock(1);
                Index.serializer.write(writer, colony.planet.id);
                writer.writeInt(colony.units.size);
                for (int idx = 0; idx < colony.units.size; idx++)
                    Index.serializer.write(writer, ((Unit) colony.units.get(idx)).id);
                writer.writeEnd();
            }
        }
        for (int index = 0; index < world.memberRefs.list.size; index++) {
            MemberRef memberRef = (MemberRef) world.memberRefs.getAt(index);
            // The profile id is written unconditionally, and the room id is written as null when
            // there is no room; readObject turns that null back into a null roomRef.
            if (memberRef != null) { writer.beginBlock(1);
                Serializer idSerializer = Index.serializer;
                idSerializer.write(writer, memberRef.profile.id);
                Unit roomRef = memberRef.roomRef;
                idSerializer.write(writer, roomRef != null ? roomRef.id : null);
                writer.writeEnd();
            }
        }
        for (int index = 0; index < world.pieces.list.size; index++)
            unit.Unit.serializer.writeLinks(writer, world, (unit.Unit) world.pieces.getAt(index));
        // Options, objective and history are written in the order readObject reads them.
        GameOptions.SERIALIZER.write(writer, world.options);
        Objective.SERIALIZER.write(writer, world, world.observer);
        History.serializer.write(writer, world, world.history);
        StackRegistry stackRegistry = world.pendingEvent;
        // Written inline, while readObject rebuilds each stack through EffectStack.serializer: for
        // each stack a flag, then a block with the session key, the effect count and each effect.
        if (stackRegistry != null) { writer.writeBoolean(true);
            writer.beginBlock(1);
            writer.writeInt(stackRegistry.stacks.size);
            for (int index = 0; index < stackRegistry.stacks.size; index++) {
                EffectStack effectStack = (EffectStack) stackRegistry.stacks.get(index);
                if (effectStack != null) { writer.writeBoolean(true);
                    writer.beginBlock(1);
                    Index.serializer.write(writer, effectStack.sessionKey);
                    writer.writeInt(effectStack.effects.size);
                    for (int idx = 0; idx < effectStack.effects.size; idx++)
                        Effect.serializer.write(writer, (Effect) effectStack.effects.get(idx));
                    writer.writeEnd();
                } else {
                    writer.writeBoolean(false);
                }
            }
            writer.writeEnd();
        } else {
            writer.writeBoolean(false);
        }
        // Rules go out as a flag, a length and each entry, with no block around them.
        if (world.pendingEvents != null) { writer.writeBoolean(true);
            writer.writeInt(world.pendingEvents.length);
            for (int index = 0; index < world.pendingEvents.length; index++)
                Rule.SERIALIZER.write(writer, world.pendingEvents[index]);
        } else {
            writer.writeBoolean(false);
        }
    }

    @Override
    public final int version() {
        // The newest format: readObject accepts older numbers and fills defaults below 2, 3 and 4
        // for the timestamps, started flag and version long.
        return 4;
    }
}
