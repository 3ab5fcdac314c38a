/*
 * Holds the outcome of bidi resolution as a TextSource that also reports a direction and a nesting
 * level for each character. ResolvedText keeps one Direction and one level per position in two
 * parallel lists, which resolveRuns and resolveNumbers append to, recursing for nested runs.
 * SimpleResult reports one direction and level 0 for every position. Both read characters and
 * styles through source, and their charAt replaces some bidi formatting characters under the
 * control of stripMarks; ResolvedText also mirrors brackets at right-to-left positions.
 */
package app.bidi;

import app.error.UncheckedException;
import app.store2.IntList;
import app.store2.ObjectList;
import text.AbstractStyledText;
import text.Style;

public interface BidiResult extends TextSource {
    int levelAt(int position);

    Direction directionAt(int position);

    Direction paragraphDirection();

    /**
     * Only meaningful after BidiParser has filled it: its lists must hold an entry for each
     * position that levelAt or directionAt is asked for.
     */
    final class ResolvedText extends AbstractStyledText implements BidiResult {
        public final ObjectList<Direction> directions;
        public final IntList runLevels;
        public TextSource source;
        public Direction paragraphLevel;
        public boolean stripMarks;

        public ResolvedText(int capacity) {
            this.directions = new ObjectList<Direction>(capacity, 0);
            this.runLevels = new IntList(capacity, 0);
        }

        /**
         * Mirroring comes first and returns at once, so a mirrored bracket never reaches the mark
         * handling below. With stripMarks, five formatting characters become a zero-width space;
         * without it, these and further bidi controls are swapped for visible placeholder symbols,
         * several of which share one symbol.
         */
        public final char charAt(int position) {
            char symbol = this.source.charAt(position);
            if (this.directionAt(position) == Direction.R2L) {
                switch (symbol) {
                case '<': return '>';
                case '>': return '<';
                case '(': return ')';
                case ')': return '(';
                case '[': return ']';
                case ']': return '[';
                case '{': return '}';
                case '}': return '{';
                case '\u2264': return '\u2265'; // ≤ ↔ ≥
                case '\u2265': return '\u2264'; // ≥ ↔ ≤
                default: break;
                }
            }
            if (this.stripMarks) {
                switch (symbol) {
                case '\u202A': case '\u202B': case '\u200E': case '\u200F': case '\u202C': return '\u200B';
                default: break;
                }
            } else {
                switch (symbol) {
                case '\u202A': case '\u202D': return '\u2344';
                case '\u202B': case '\u202E': return '\u2343';
                case '\u202C': return '\u2341';
                case '\u200E': return '\u2348';
                case '\u200F': return '\u2347';
                case '\u2066': return '\u2344';
                case '\u2067': return '\u2343';
                case '\u2069': return '\u2341';
                case '\u061C': return '\u2347';
                default: break;
                }
            }
            return symbol;
        }

        /**
         * Appends one direction and depth per character from position up to length, which is an
         * exclusive end index and not a span, and returns how many positions it covered. A
         * character of category ordinal 2 ends the call without being counted, leaving the caller
         * to assign it. Ordinals 0 and 1 open a nested run that a recursive call resolves one
         * level deeper unless it keeps the current direction. Ordinals 3 and 4 of the other
         * direction, and ordinal 5 runs, also go deeper.
         */
        public final int resolveRuns(Direction level, int depth, int position, int length) {
            int count = 0;
            while (position < length) {
                char symbol = this.source.charAt(position);
                BidiClass category = BidiClass.classOf(symbol);
                int depthStep = 1;
                Direction orientation = category.direction;
                switch (category.ordinal()) {
                case 0:
                case 1: {
                    // The opening character keeps the outer direction and depth; the recursion
                    // then covers everything up to the character that ends the nested run.
                    this.directions.add(level);
                    this.runLevels.add(depth);
                    position++;
                    count++;
                    if (level == orientation) {
                        depthStep = 0;
                    }
                    // Resolve the embedded run up to its end
                    int partitionSize = this.resolveRuns(orientation, depth + depthStep, position, length);
                    position += partitionSize;
                    count += partitionSize;
                    // The recursion stopped on an ending character, which also takes the outer
                    // direction and depth and is consumed by the shared increment below; if the
                    // recursion ran to the end, nothing is added.
                    if (position < length) {
                        this.directions.add(level);
                        this.runLevels.add(depth);
                        break;
                    }
                    continue;
                }
                case 2:
                    return count;
                case 3:
                case 4: {
                    if (level == orientation) {
                        this.directions.add(level);
                        this.runLevels.add(depth);
                        break;
                    }
                    int nestedLevel = depth + 1;
                    // Find where the run of the other orientation ends
                    int i = position + 1;
                    int partitionPosition = i;
                    boolean flags = false;
                    for (; i < length; i++) {
                        char characterCode = this.source.charAt(i);
                        BidiClass kind = BidiClass.classOf(characterCode);
                        switch (kind.ordinal()) {
                        case 3:
                        case 4:
                            if (orientation == kind.direction) {
                                partitionPosition = i + 1;
                            } else {
                                flags = true;
                            }
                            break;
                        case 0:
                        case 1:
                        case 2:
                            flags = true;
                            break;
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            break;
                        default:
                            throw new UncheckedException("Category not found: " + kind);
                        }
                        if (flags) break;
                    }
                    // Assign the run one level deeper
                    int partitionSize = 0;
                    int position2 = position;
                    // Every position in the run gets the run's direction at nestedLevel. Ordinal 5
                    // sequences are the exception: resolveNumbers places them one level deeper
                    // still, unless the run itself has BidiClass.NUMBER_DIRECTION.
                    while (position2 < partitionPosition) {
                        char characterCode = this.source.charAt(position2);
                        BidiClass kind = BidiClass.classOf(characterCode);
                        switch (kind.ordinal()) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 6:
                        case 7:
                        case 8:
                            this.directions.add(orientation);
                            this.runLevels.add(nestedLevel);
                            break;
                        case 5: {
                            if (orientation == BidiClass.NUMBER_DIRECTION) {
                                this.directions.add(BidiClass.NUMBER_DIRECTION);
                                this.runLevels.add(nestedLevel);
                                break;
                            }
                            // Bounded by partitionPosition, so it cannot run past the run.
                            int count2 = this.resolveNumbers(nestedLevel + 1, position2, partitionPosition);
                            position2 += count2;
                            partitionSize += count2;
                            continue;
                        }
                        default:
                            throw new UncheckedException("Category not found: " + kind);
                        }
                        position2 ++;
                        partitionSize ++;
                    }
                    // position and count advance by the whole run here, so the loop continues
                    // instead of taking the single-step increment.
                    position += partitionSize;
                    count += partitionSize;
                    continue;
                }
                case 5: {
                    if (level == BidiClass.NUMBER_DIRECTION) {
                        this.directions.add(BidiClass.NUMBER_DIRECTION);
                        this.runLevels.add(depth);
                        break;
                    }
                    // The whole ordinal 5 sequence is consumed at once, one level deeper.
                    int partitionSize = this.resolveNumbers(depth + 1, position, length);
                    position += partitionSize;
                    count += partitionSize;
                    continue;
                }
                case 6:
                case 7:
                case 8:
                    this.directions.add(level);
                    this.runLevels.add(depth);
                    break;
                default:
                    throw new UncheckedException("Category not found: " + category);
                }
                position++;
                count++;
            }
            return count;
        }

        /**
         * Appends BidiClass.NUMBER_DIRECTION at depth for a sequence starting at position and
         * returns how many entries it appended. It stops at length or before the first character
         * of ordinals 0 to 4, 7 or 8. An ordinal 6 separator stays only when a BidiClass.TEXT_NUM
         * character follows it, and both get entries together: for a separator at p and that
         * character at p+1, count rises by two.
         */
        public final int resolveNumbers(int depth, int position, int length) {
            Direction level = BidiClass.NUMBER_DIRECTION;
            int count = 0;
            SequenceLoop:
            while (position < length) {
                char symbol = this.source.charAt(position);
                BidiClass category = BidiClass.classOf(symbol);
                switch (category.ordinal()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    break SequenceLoop;
                case 5:
                    this.directions.add(level);
                    this.runLevels.add(depth);
                    break;
                case 6:
                    // a separator stays in the number only when followed by a digit
                    if (++position < length && BidiClass.classOf(this.source.charAt(position)) == BidiClass.TEXT_NUM) {
                        this.directions.add(level);
                        this.runLevels.add(depth);
                        count++;
                        this.directions.add(level);
                        this.runLevels.add(depth);
                        break;
                    }
                    // A separator without such a follower ends the sequence uncounted, so the
                    // caller assigns it.
                    break SequenceLoop;
                case 7:
                case 8:
                    break SequenceLoop;
                default:
                    throw new UncheckedException("Category not found: " + category);
                }
                position++;
                count++;
            }
            return count;
        }

        public final Style styleAt(int position) {
            return this.source.styleAt(position);
        }

        /**
         * Both lookups read the parallel lists directly by character position.
         */
        public final int levelAt(int position) {
            return this.runLevels.get(position);
        }

        public final Direction directionAt(int position) {
            return this.directions.get(position);
        }

        public final Direction paragraphDirection() {
            return this.paragraphLevel;
        }
    
        public final int length() {
            return this.source.length();
        }
    }

    /**
     * Used when the whole text shares one direction: every position reports that direction and
     * level 0. Unlike ResolvedText, nothing is mirrored, and with stripMarks off the formatting
     * characters pass through unchanged.
     */
    final class SimpleResult extends AbstractStyledText implements BidiResult {
        public TextSource source;
        public Direction direction;
        public boolean stripMarks;

        public final char charAt(int position) {
            char symbol = this.source.charAt(position);
            if (this.stripMarks) {
                switch (symbol) {
                case '\u202A': case '\u202B': case '\u200E': case '\u200F': case '\u202C':
                    symbol = '\u200B';
                    break;
                default:
                    break;
                }
            }
            return symbol;
        }

        public final Style styleAt(int position) {
            return this.source.styleAt(position);
        }

        public final int levelAt(int position) {
            return 0;
        }

        public final Direction directionAt(int position) {
            return this.direction;
        }

        public final Direction paragraphDirection() {
            return this.direction;
        }
    
        public final int length() {
            return this.source.length();
        }
    }
}
