/*
 * Persists a subject as key, name, count, enabled flag, level, flag and score, in that order for
 * both reading and writing.
 */
package app.usage;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.ids.Index;

import app.loader.Serializer;

/**
 * Reads and writes {@link Subject} records.
 *
 */
public final class SubjectSerializer extends Serializer {

  
    @Override
    public int version() {
        return 2;
    }

    
    @Override
    public Object readObject(LookaheadReader bin, int version) {
        Subject result = new Subject();
        result.key = (Index) Index.serializer.read(bin);
        result.name = bin.readString();
        result.count = bin.readInt();
        // A record older than version 2 holds no enabled boolean, so the read goes from count
        // straight to level and the subject is marked enabled.
        if (version >= 2) {
            result.setEnabled(bin.readBoolean());
        } else {
            result.setEnabled(true);
        }
        result.level = bin.readInt();
        result.flag = bin.readBoolean();
        result.score = (bin.readInt());
        return result;
    }

    @Override
    public void writeObject(ControlWriter binout, Object forRecycling) throws IoException {
        Subject subject;

       subject = (Subject) forRecycling;
       Index.serializer.write(binout, subject.key); 
           binout.writeString(subject.name);
           binout.writeInt(subject.count);    
           // The enabled boolean is written between writeLimit(2) and writeLimit(1), matching the
           // field the reader takes only at version 2 or later.
           binout.writeLimit(2);
           binout.writeBoolean(subject.enabled);
           binout.writeLimit(1);
           binout.writeInt(subject.level);
           binout.writeBoolean(subject.flag);
           binout.writeInt(subject.score);
    }

}
