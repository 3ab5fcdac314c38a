/*
 * Record tying an Index key to an optional owning unit and a parent subject, with flags and
 * counters; ChannelStateSerializer reads and writes it field by field, and its identity rests only
 * on the key.
 */
package app.usage;

import app.ids.Index;

import app.model3.Unit;

import series.Series;

/**
 * State of a channel for a subject.
 */
@Deprecated
public final class ChannelState implements Series {
    
    @Override   
    public Object getValue() {
        return key;
    }

    @Override
    public boolean equals(Object ref) {
        // Two states are equal when their keys are equal, which matches hashCode reading the key's
        // value.
        if (ref != null && ref instanceof ChannelState) {
            ChannelState  d = (ChannelState) ref;
            return key.equals(d.key);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return key.value;
    }

    @Override
    public Index getKey() {
        throw null;
    }

    public boolean active;
    
    public Index key;
    
    public int priority;
    
    /**
     * The owner of this state, or null.
     */
    public Unit owner;
 
    public int level;
     

    public boolean hidden;
    
    
    public Subject parent;
    
 
    
    public static final ChannelStateSerializer SERIALIZER = new ChannelStateSerializer();
}
