package app.sequence;

/**
 * Base of the sequence helper classes; it holds no state.
 */
public class SequenceHelpers {
}
