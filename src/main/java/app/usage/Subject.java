/*
 * A keyed, named subject whose identity is its Index key: equality and hash use the key, and
 * toString shows the translated name. It carries counters and flags with setters, a static
 * factory, a shared SubjectSerializer, and a nested pair of images handled as one ref-counted unit
 * with its own inline serializer.
 */
package app.usage;

import app.bytes.ControlWriter;

import app.bytes.LookaheadReader;

import app.error.IoException;

import app.error.UncheckedException;

import app.ids.Index;

import app.lifecycle.RefCounted;

import app.loader.Serializer;

import app.locale.SupportedLocale;

import app.movie.PictImage;

import markup.Translations;

import series.Series;

public final class Subject implements Series {
  
    public boolean isFlagged() {
        return this.flag;
    }

  
  
    /**
     * Pairs two images so that acquire and release act on both together; both images must be set
     * before either method is called.
     */
    public static final class SubjectBounds implements RefCounted {
        public PictImage first;
        public PictImage second;



        @Override
        public void acquire() {
            first.drawInto(null);
            second.drawInto(null);
        }

        @Override
        public void release() {
            first.release();
            second.release();
        }

        // Creates the bounds serializer; the instance is not kept.
        static {
            new Serializer() {
                @Override
                public int version() {
                    return 1;
                }

                @Override
                public Object readObject(LookaheadReader bin, int version) {
                    // Reads first and then second, the same order that writeObject uses.
                    SubjectBounds result = new SubjectBounds();
                    result.first = PictImage.SERIALIZER.read(bin);
                    result.second = PictImage.SERIALIZER.read(bin);
                    return result;
                }

                @Override
                public void writeObject(ControlWriter bout, Object forWriting) throws IoException {
                    SubjectBounds forBinding = (SubjectBounds) forWriting;
                    PictImage.SERIALIZER.write(bout, forBinding.first);
                    PictImage.SERIALIZER.write(bout, forBinding.second);
                }
            };
        }
 
    }

    @Override
    public Object getValue() {
        return key;
    }
    

    @Override
    public boolean equals(Object ref) {
        if (ref != null && ref instanceof Subject) {
            Subject  d = (Subject) ref;
            return key.equals(d.key);
        } else {
            return false;
        }
    }

    /**
     * A key value of 0 marks a subject as new.
     */
    public boolean isNew() {
        return key.value == 0;
    }

    @Override
    public int hashCode() {
        return key.value;
    }

    @Override
    public String toString() {
        // Passes the current locale and the name to Translations on each call rather than keeping
        // the result.
        return Translations.translate(SupportedLocale.current(), name);
    }
    

    /**
     * equals, hashCode and getKey all rely on this key; hashCode reads key.value, so the key must
     * be set before the subject goes into a hashed collection.
     */
    public Index key;
    
    /**
     * The title.
     */
    public String name;
    
    public int count;
   
    public boolean enabled;

    public void setEnabled(boolean newOn) {
        enabled = newOn;
    }

    public int level;
    
    public boolean flag;
    
    public int score;

    /**
     * Text colour (ARGB) for amounts of this matter when no funds are given.
     */
    public int defaultColor = 0xFFD0D0D0;
    

    
    /**
     * The level argument goes into count, while level itself starts at 0; the subject starts
     * enabled, unflagged and scored 0. For example, create("x", 3, k) gives count 3 and level 0.
     */
    public static Subject create(String name, int level, Index key) {
        
        Subject result;

        result = new Subject();
        if (result.key != null) {
            throw new UncheckedException("ID already set.");
        }
        result.key = key;
        result.name = name;
        result.count = level;
        result.enabled = true;
        result.level = 0;
        result.flag = false;
        result.score = 0;
        return result;
    }
    
    /**
     * Builds a subject with no key: i becomes count and g becomes the name.
     */
    public static Subject of(int i, String g) {
        return  Subject.create(g, i, null);
    }



    public void setFlag(boolean flag) {
        this.flag = flag; 
    }


    public void setScore(int newScore) {
        score = newScore; 
    }

    public void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * One serializer instance is shared by all subjects.
     */
    public static final SubjectSerializer SERIALIZER = new SubjectSerializer();

    @Override
    public Index getKey() {
        return key;
    }
}
