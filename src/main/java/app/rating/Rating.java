package app.rating;

/**
 * Five star levels, each carrying its numeric value from 1 to 5. VALUES caches values() for
 * lookups.
 */
public enum Rating {

    STAR_1(1), STAR_2(2), STAR_3(3), STAR_4(4), STAR_5(5);

    public static final RatingSerializer SERIALIZER = new RatingSerializer();
    public static final Rating[] VALUES = Rating.values();

    public final int value;

    Rating(int value) {
        this.value = value;
    }

}
