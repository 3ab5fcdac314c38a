package game.data;

/**
 * Indicates the type of a certain target.
 */
public enum TargetType {

    ENCAMP,

    TARGET_DISTANT,

    TARGET_EXPLORE;

    public static final TargetTypeSerializer SERIALIZER = new TargetTypeSerializer();

    public static final TargetType[] VALUES = values();

}
