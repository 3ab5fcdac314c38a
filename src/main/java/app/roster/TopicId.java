/*
 * Wraps a TimeUuid as a topic identifier and offers a shared serializer and two constants. Each
 * constant is built from a fixed timestamp plus the default node type and clock sequence, so every
 * run produces the same two ids.
 */
package app.roster;

import app.ids.TimeUuid;
import series.ObjectSeries;

public final class TopicId extends ObjectSeries {
  public final static TopicIdSerializer SERIALIZER = new TopicIdSerializer();
  
  public final static TopicId FIRST_TOPIC =
    new TopicId(TimeUuid.create(1483624145082L, 0, 0,
        TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq));
  
  public final static TopicId SECOND_TOPIC =
      new TopicId(TimeUuid.create(1485859129158L, 0, 0,
          TimeUuid.defaultNodeType, TimeUuid.defaultClockSeq));
  

  public TopicId(final TimeUuid id){
  	super(id);
  }
} /// : ~
