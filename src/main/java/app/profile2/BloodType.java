package app.profile2;

/**
 * <code>BloodType</code>
 *
 */
public enum BloodType {

O, A, B, AB;

public static final BloodTypeSerializer serializer = new BloodTypeSerializer();

/**
 * CONSTANT: all values, indexed by ordinal.
 *
 */
public static final BloodType[]all=values();

}
