package app.model3;

import app.usage.Subject;

/**
 * Layout data attached to a {@link Pair.RemoteEvent}: two subjects with indices,
 * two projects, a piece, an owning {@link Unit} and three int values (weight, depth, rank).
 *
 * @see LayoutInfoCodec
 */
public final class LayoutInfo {

    /**
     * Source {@link Project}, or {@code null}.
     */
    public Project fromSide;

    /**
     * Destination {@link Project}, or {@code null}.
     */
    public Project toSide;

    /** Piece reference, or {@code null}. */
    public unit.Unit tile;
    /** Actor reference, or {@code null}. */
    public Unit room;

    /** Source subject, or {@code null}. */
    public Subject origin;

    /** Index paired with {@link #origin}. */
    public int originIndex;

    /** Target subject, or {@code null}. */
    public Subject target;

    /** Index paired with {@link #target}. */
    public int targetIndex;

    /** Weight value. */
    public int weight;

    /** Depth value. */
    public int depth;

    /** Rank value. */
    public int rank;

    /**
     * @return {@link #rank}.
     */
    public final int getRank() { return rank; }

    /**
     * @return {@link #weight}.
     */
    public final int getWeight() { return weight; }

    /**
     * @return {@link #depth}.
     */
    public final int getDepth() { return depth; }

    /**
     * @return {@link #origin}.
     */
    public final Subject getOrigin() { return origin; }

    /**
     * @return {@link #originIndex}.
     */
    public final int getOriginIndex() { return originIndex; }

    /**
     * @return {@link #target}.
     */
    public final Subject getTarget() { return target; }

    /**
     * @return {@link #targetIndex}.
     */
    public final int getTargetIndex() { return targetIndex; }

    /**
     * @return {@link #room}.
     */
    public final Unit getRoom() { return room; }

    /**
     * This is shared by all LayoutInfo instances; it is used inside the RemoteEvent block of
     * QueuedEventCodec.
     */
    public static final LayoutInfoCodec codec = new LayoutInfoCodec();

}
