/*
 * Adds nothing to SequenceHelpers and inherits all its members unchanged.
 */
package app.sequence;

public class SequenceBase extends SequenceHelpers {}
