/*
 * Maps each character to the few bidirectional kinds the resolver tells apart, using the Java
 * directionality property, and gives each kind the strong direction it carries, if any.
 */
package app.bidi;

/**
 * Bidirectional class of a character, reduced to the kinds the bidi resolver tells apart.
 */
public enum BidiClass {
    EMBED_L2R(Direction.L2R),
    EMBED_R2L(Direction.R2L),
    POP(null),
    TEXT_L2R(Direction.L2R),
    TEXT_R2L(Direction.R2L),
    TEXT_NUM(null),
    NUM_SEPARATOR(null),
    SPACE(null),
    NEUTRAL(null);

    /**
     * Numbers are not strong, so they carry no direction of their own; this gives the direction
     * they are laid out in.
     */
    public static final Direction NUMBER_DIRECTION = Direction.L2R;

    /**
     * Null for every kind that has no strong direction.
     */
    public final Direction direction;

    BidiClass(Direction direction) {
        this.direction = direction;
    }

    public static BidiClass classOf(char symbol) {
        switch (Character.getDirectionality(symbol)) {
        // Isolates fall in with embeddings and overrides of the same direction, and pop-isolate
        // falls in with pop.
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT_ISOLATE:
            return EMBED_L2R;
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ISOLATE:
            return EMBED_R2L;
        case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
        case Character.DIRECTIONALITY_POP_DIRECTIONAL_ISOLATE:
            return POP;
        case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            return TEXT_L2R;
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
        case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            return TEXT_R2L;
        case Character.DIRECTIONALITY_EUROPEAN_NUMBER:
        case Character.DIRECTIONALITY_ARABIC_NUMBER:
            return TEXT_NUM;
        case Character.DIRECTIONALITY_EUROPEAN_NUMBER_SEPARATOR:
        case Character.DIRECTIONALITY_EUROPEAN_NUMBER_TERMINATOR:
        case Character.DIRECTIONALITY_COMMON_NUMBER_SEPARATOR:
            return NUM_SEPARATOR;
        case Character.DIRECTIONALITY_WHITESPACE:
        case Character.DIRECTIONALITY_PARAGRAPH_SEPARATOR:
        case Character.DIRECTIONALITY_SEGMENT_SEPARATOR:
            return SPACE;
        // Also catches other neutrals, boundary neutrals, non-spacing marks and undefined
        // characters.
        default:
            return NEUTRAL;
        }
    }
}
