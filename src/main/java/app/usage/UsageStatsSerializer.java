/*
 * Reads and writes UsageStats against a World passed as the recycle argument: two flags, then the
 * timestamp, the per-subject page times and the nested per-subject, per-unit scores. After these
 * come legacy blocks that the reader consumes and drops and that the writer always writes empty,
 * so both sides stay aligned on the stream. Subjects and units are stored as their Index keys and
 * resolved back through the World.
 */
package app.usage;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.ids.Index;

import app.ids.IdGenerator;

import app.loader.Serializer;

import app.model3.Unit;

import app.save.World;

import app.store2.KeyedCache;

import color.ContextSerializer;

import app.city.ConstantNames;

public final class UsageStatsSerializer extends ContextSerializer
{



    @Override
    public int getTypeId() {
        return 3;
    }

    @Override
    public Object readBody(LookaheadReader bin, Object recycle, int version) {
        UsageStats result;
        World world;
        KeyedCache<Unit, Integer> usage;
        int size,size2;
        Subject channel;
        Unit item;

        world = (World) recycle;
        result= new UsageStats();
        result.initialized = bin.readBoolean();
        result.enabled =  bin.readBoolean();
        // Only version 3 records hold the timestamp and both maps; an older record has its
        // statistics rebuilt from the world by load.
        if (version >= 3) {
            result.timestamp = bin.readLong();
            size = bin.readInt();
            // A count of -1 is how the writer marks an absent map; in that case load rebuilds both
            // maps from the world's subjects.
            if (size >= 0) {
                result.pages = new KeyedCache<Subject, long[]>(size);
                for (int k = 0; k < size; k++) {
                    channel = world.getSubjectById((Index) Index.serializer.read(bin));
                    // Each page entry is one long, wrapped in a one-element array as UsageStats
                    // keeps it.
                    result.pages.put(channel, new long[] {bin.readLong()});
                }
            } else {
                result.load(world);
            }
            size = bin.readInt();
            if (size >= 0) {
                result.scores= new KeyedCache<Subject, KeyedCache<Unit, Integer>>(size);
                for (int k = 0; k < size; k++) {
                    channel = world.getSubjectById((Index) Index.serializer.read(bin));
                    size2 = bin.readInt();
                    // Each subject's score map is sized from its stored count and then filled with
                    // unit-id and score pairs; for example, a count of 2 reads two id and int
                    // pairs.
                    usage = new KeyedCache<Unit, Integer>(size2);
                    result.scores.put(channel, usage);
                    for (int j = 0; j < size2; j++) {
                        item = world.getActorById((Index) Index.serializer.read(bin));
                        usage.put(item, bin.readInt());
                    }
                }
            } else {
                result.load(world);
             }
        } else {
            result.load(world);
        }
        // A true flag means a counter value follows, and the block is closed with endBlock.
        if (bin.readBoolean()) {
            ConstantNames.createSlot(bin, 1).counter = bin.readInt();
            bin.endBlock();
        }
        size = bin.readInt();
        for (int k = 0; k<size; k++) {
            // These ChannelState records are read only to move past them in the stream, and the
            // results are not kept; the world is passed so that owner and parent ids can be
            // resolved.
            ChannelState.SERIALIZER.read(bin, world);
        }
        if (bin.readBoolean()) {
            ConstantNames.createSlot(bin, 1).counter = bin.readInt();
            bin.endBlock();
        }
        size = bin.readInt();
        for (int k = 0; k<size; k++) {
            ChannelState.SERIALIZER.read(bin, world);
        }
        if (version >= 2) {
            // Older records that are read and discarded.
            size =  bin.readInt();
            for (int k = 0; k < size; k++) {
                // Each entry is a subject record followed by an int behind a presence flag; the
                // next list instead pairs each subject with a nullable long.
                Subject.SERIALIZER.read(bin);
                if (bin.readBoolean()) {
                    bin.readInt();
                }
            }
            size = bin.readInt();
            for (int k = 0; k < size; k++) {
                Subject.SERIALIZER.read(bin);
                bin.readNullableLong();
            }
            size = bin.readInt();
            for (int k = 0; k < size; k++) {
                Subject.SERIALIZER.read(bin);
                if (bin.readBoolean()) {
                    bin.readInt();
                }
            }
            size = bin.readInt();
            for (int k = 0; k < size; k++) {
                Subject.SERIALIZER.read(bin);
                bin.readNullableLong();
            }
        }
        return result;
    }

    @Override
    public void writeBody(ControlWriter bout, Object recycle, Object forReading) throws IoException {
        World world;
        UsageStats stats;
        Serializer serial;
        KeyedCache<Unit, Integer> usage;

        world = (World) recycle;
        stats = (UsageStats) forReading;
        bout.writeBoolean(stats.initialized);
        bout.writeBoolean(stats.enabled);
        bout.writeLimit(3);//version
        bout.writeLong(stats.timestamp);
        // A null map is written as a count of -1, which makes the reader call load instead of
        // reading entries.
        if (stats.pages != null) {
            bout.writeInt( stats.pages.list.size);
            for (int k = 0; k < stats.pages.list.size; k++) {
                // Entries are walked by position through keyAt, with list.size as the count.
                Subject channel = (Subject) stats.pages.keyAt(k);
                Index.serializer.write(bout, channel.key);
                bout.writeLong(stats.pages.get(channel)[0]);
            }
        } else {
            bout.writeInt(-1);
        }
        if (stats.scores != null) {
            bout.writeInt(stats.scores.list.size);
            for (int k=0; k<stats.scores.list.size;k++) {
                Subject channel = (Subject) stats.scores.keyAt(k);
                Index.serializer.write(bout, channel.key);
                usage = stats.scores.get(channel);
                bout.writeInt(usage.list.size);
                for (int j = 0; j < usage.list.size; j++) {
                    Unit item = (Unit) usage.keyAt(j);
                    Index.serializer.write(bout, item.id);
                    bout.writeInt((Integer) usage.get(item));
                }
            }
        } else {
            bout.writeInt(-1);
        }
        // The legacy blocks are always written empty: both ChannelState lists and all four subject
        // lists get a count of 0.
        bout.writeLimit(1);//version
        serial= IdGenerator.serializer;
        serial.write(bout, null);
        bout.writeInt(0);
        serial.write(bout, null);
        bout.writeInt(0);
        bout.writeLimit(2);//version
        bout.writeInt(0);
        bout.writeInt(0);
        bout.writeInt(0);
        bout.writeInt(0);
        bout.writeLimit(1);//version
    }
}
