/*
 * Character-level text helpers: splitting, searching, counting, case mapping, escaping, padding
 * and shortening, mostly null-tolerant. Case mapping goes through fixed parallel tables of upper-
 * and lower-case letters, not the platform locale, and containsIgnoreCase and capitalize rely on
 * those same tables. The bracket escaping and the replace, count and abbreviate methods build on
 * replaceAll, indexOfFrom and ELLIPSIS, and interleave keeps per-character styles when given a
 * StyledSequence. The class keeps no mutable state.
 */
package markup;

import app.bidi.BidiResult;
import app.bidi.ScriptChars;
import app.math.MathUtil;
import java.util.Arrays;
import java.util.regex.Pattern;
import text.StyledSequence;
import text.TagDefinitions;
import text.TextBuilder;

public final class TextUtils2 {

    /**
     * A single character, so abbreviate reserves exactly one slot of maxLength for it.
     */
    public static final String ELLIPSIS = String.valueOf( '\u2026' );

    /**
     * Used without a limit by splitWhitespace, so trailing empty strings are dropped, but leading
     * whitespace still yields an empty first element: " a b" gives ["", "a", "b"].
     */
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile( "\\s+" );
    /**
     * Matches both "\r\n" and "\n", so mixed line endings split the same way.
     */
    public static final Pattern NEWLINE_PATTERN = Pattern.compile( "\\r?\\n" );

    // Pairs of (plain char, look-alike char).
    public static final char[] CONFUSABLES = {

        '!', '\u01c3',
        'A', '\u0391',
        'B', '\u0392',
        'C', '\u0421',
        'E', '\u0395',
        'H', '\u0397',
        'I', '\u0399',
        'J', '\u0408',
        'K', '\u039a',
        'M', '\u039c',
        'N', '\u039d',
        'O', '\u039f',
        'P', '\u03a1',
        'S', '\u0405',
        'T', '\u03a4',
        'X', '\u03a7',
        'Y', '\u03a5',
        'Z', '\u0396',
        'a', '\u0430',
        'c', '\u0441',
        'd', '\u0501',
        'e', '\u0435',
        'h', '\u04bb',
        'i', '\u0456',
        'j', '\u03f3',
        'o', '\u03bf',
        'p', '\u0440',
        's', '\u0455',
        'x', '\u0445',
        'y', '\u0443',

        '\u00c6', '\u04d4', // AE ligature
        '\u00D0', '\u0110', // Eth, D bar
        '\u00E6', '\u04d5', // ae lig
        '\u0138', '\u043a', // kra
        '\u0182', '\u0411', // B bar
        '\u018f', '\u04d8', // schwa
        '\u019f', '\u04e8', // o bar
        '\u01a9', '\u03a3', // Esh, Sigma
        '\u01dd', '\u0259', // turned e, schwa
        '\u0245', '\u039b', // Turned V
        '\u0259', '\u04d9', // schwa 2
        '\u025b', '\u03b5', // epsilon
        '\u0269', '\u03b9', // iota
        '\u026a', '\u04cf', // small cap I, palochka
        '\u0275', '\u04e9', // o bar 2
        '\u0292', '\u04e1', // ezh, dze
        '\u0299', '\u0432', // small cap B
        '\u029c', '\u043d', // small cap H
        '\u0393', '\u0413', // Gamma
        '\u03a0', '\u041f', // Pi
        '\u03b1', '\u237a', // alpha, alpha symb
        '\u03b9', '\u2373', // iota, iota symb
        '\u03c1', '\u2374', // rho, rho symb
        '\u03c9', '\u2375', // omega, omega symb
        '\u0433', '\u1d26', // ge (gamma)
        '\u043b', '\u1d2b', // el (lamda)
        '\u043f', '\u1d28', // pe (pi)

        '\u101d', '\u1040',
        '\u17a2', '\u17a3',
        '\u1835', '\u1855',
        '\u199e', '\u19d0',
        '\u19b1', '\u19d1',
        '\u1a45', '\u1a80',
        '\u1a45', '\u1a90',
        '\u1b0d', '\u1b52',
        '\u1b11', '\u1b53',
        '\u1b28', '\u1b58',
        '\u1b50', '\u1b5c',

        '\u1d0d', '\u043c',
        '\u1d18', '\u1d29',
        '\u1d1b', '\u0442',

        '\u2c67', '\u04a2',
        '\u2c69', '\u049a',

        '\ua9d0', '\ua9c6',

        'P', '\u0420',
        '\u00EF', '\u0457'
    };

    /**
     * Scans only the odd (look-alike) slots and returns the even slot just before the first hit.
     * Because the loop stops at the first hit, a look-alike that is itself listed as a plain char
     * elsewhere is mapped one step only, not chained. Chars absent from the table come back
     * unchanged.
     */
    public static char toLatinChar( char ch ) {
        final char[] confusables = CONFUSABLES;
        for( int i = 0, len = confusables.length; i < len; i += 2 ) {
            if( ch == confusables[ i+1 ] ) {
                ch = confusables[ i ];
                break;
            }
        }
        return ch;
    }

    /**
     * The char is wrapped as a one-character literal, so regex metacharacters such as '.' or '|'
     * split literally.
     */
    public static String[] splitByChar( String str, char delimiter ) {
        return splitByLiteral( str, String.valueOf( delimiter ) );
    }

    /**
     * Quoting turns the delimiter into a literal, and the limit of -1 keeps trailing empty fields:
     * "a,,b," split on "," gives ["a", "", "b", ""].
     */
    public static String[] splitByLiteral( String str, String delimiter ) {
        return str != null
            ? str.split( Pattern.quote( delimiter ), -1 )
            : null;
    }

    public static String[] splitWhitespace( String str ) {
        return str != null
            ? WHITESPACE_PATTERN.split( str )
            : null;
    }

    /**
     * The -1 limit keeps a trailing empty line, so "a\r\nb\n" gives ["a", "b", ""], and the
     * element count is always the number of line breaks plus one.
     */
    public static String[] splitLines( String str ) {
        return str != null
            ? NEWLINE_PATTERN.split( str, -1 )
            : null;
    }

    /**
     * Returns the length of strSearch when find is absent, so callers can use it directly as a
     * substring end. It returns -1 only when strSearch is null; a null strFind also falls back to
     * the length.
     */
    public static int indexOfOrEnd( int fromIndex, final String strSearch,
                                   final String strFind ) {
        final int index =
            indexOfFrom( fromIndex, strSearch, strFind );
        return index != -1 ? index : (
            strSearch != null ? strSearch.length() : -1 );
    }

    /**
     * A null sequence counts as zero occurrences rather than failing.
     */
    public static int countChar( CharSequence cs, char ch ) {
        if( cs == null )
            return 0;

        int count = 0;
        for( int i = cs.length()-1; i >= 0; i-- ) {
            if( cs.charAt( i ) == ch )
                count++;
        }
        return count;
    }

    /**
     * Like indexOfAny, but a miss gives cs.length(), and a null cs gives 0 instead of -1.
     */
    public static int indexOfAnyOrEnd( CharSequence cs, String set,
                                        int fromIndex ) {
        final int index = indexOfAny( cs, set, fromIndex );
        return index != -1 ? index : (
            cs != null ? cs.length() : 0 );
    }

    /**
     * Returns the first index at or after fromIndex whose char is not in set, with a negative
     * fromIndex clamped to 0. When every remaining char is in the set, or cs is null, the code
     * below yields cs.length() or 0.
     */
    public static int indexOfNoneOf( CharSequence cs, String set,
                                      int fromIndex ) {
        if( cs != null ) {
            final int flags = MathUtil.flags; // value unused
            if( fromIndex < 0 )
                fromIndex = 0;
            for( int i = fromIndex, len = cs.length(); i < len; i++ ) {
                final char ch = cs.charAt( i );
                boolean found = false;
                for( int k = 0, setLen = set.length(); k < setLen; k++ ) {
                    if( ch == set.charAt( k ) ) {
                        found = true;
                        break;
                    }
                }
                if( !found )
                    return i;
            }
        }
        // Reached only when no qualifying index was returned inside the loop, so the result falls
        // back to the end position.
        fromIndex = -1;

        return fromIndex != -1 ? fromIndex : (
            cs != null ? cs.length() : 0 );
    }

    public static int indexOfChar( CharSequence cs, char ch ) {
        if( cs != null ) {
            for( int i = 0, len = cs.length(); i < len; i++ ) {
                if( cs.charAt( i ) == ch )
                    return i;
            }
        }
        return -1;
    }

    /**
     * Unlike the other OrEnd variants, a null cs gives -1, and fromIndex is not clamped, so it
     * must not be negative.
     */
    public static int indexOfCharOrEnd( CharSequence cs, char ch,
                                         int fromIndex ) {
        if( cs == null )
            return -1;

        for( int i = fromIndex, len = cs.length(); i < len; i++ ) {
            if( cs.charAt( i ) == ch )
                return i;
        }
        return cs.length();
    }

    /**
     * Linear scan of each char against each char of set. A negative fromIndex is clamped to 0, and
     * a null cs or no match gives -1.
     */
    public static int indexOfAny( CharSequence cs, String set, int fromIndex ) {
        if( cs != null ) {
            final int flags = MathUtil.flags; // value unused
            if( fromIndex < 0 )
                fromIndex = 0;
            for( int i = fromIndex, len = cs.length(); i < len; i++ ) {
                final char ch = cs.charAt( i );
                for( int k = 0, setLen = set.length(); k < setLen; k++ ) {
                    if( ch == set.charAt( k ) )
                        return i;
                }
            }
        }
        return -1;
    }

    /**
     * Searches backwards from fromIndex, clamped down to the last index. A negative fromIndex
     * skips the loop and gives -1.
     */
    public static int lastIndexOfAny( CharSequence cs, String set,
                                       int fromIndex ) {
        if( cs != null ) {
            final int len = cs.length();
            final int flags = MathUtil.flags; // value unused
            if( fromIndex > (len-1) )
                fromIndex = len-1;
            for( int i = fromIndex; i >= 0; i-- ) {
                final char ch = cs.charAt( i );
                for( int k = 0, setLen = set.length(); k < setLen; k++ ) {
                    if( ch == set.charAt( k ) )
                        return i;
                }
            }
        }
        return -1;
    }

    /**
     * Compares by folding both sides through toLowerChar, so only letters in its table match
     * across case. A null str gives false. An empty find gives true, because the single window at
     * i = 0 has no chars to mismatch.
     */
    public static boolean containsIgnoreCase( String str, String find ) {
        if( str == null )
            return false;
        final int length = str.length();

        boolean match;
        // The bound length - find.length() + 1 keeps every window inside str. When find is longer
        // than str the loop does not run.
        for( int i = 0, len = length - find.length()+1; i < len; i++ ) {
            match = true;
            for( int k = 0; k < find.length(); k++ ) {
                if( toLowerChar( str.charAt( i + k ) ) !=
                    toLowerChar( find.charAt( k ) ) ) {
                    match = false;
                    break;
                }
            }
            if( match )
                return true;
        }
        return false;
    }

    public static CharSequence interleaveThinSpace( CharSequence cs ) {
        return interleave( cs, '\u2009' ); // thin space
    }

    /**
     * Puts the given char between every pair of chars: "abc" becomes "a b c", so the result length
     * is 2n - 1. Sequences of length 0 or 1, and any that isLatinScript rejects, come back as the
     * same object.
     */
    public static CharSequence interleave( CharSequence cs, char interleaved ) {

        if( cs == null )
            return null;

        if( cs.length() <= 1 )
            return cs;

        if( !isLatinScript( cs ) )
            return cs;

        // Can interleave.

        if( cs instanceof StyledSequence ) {
            // Styled input keeps its styles: each inserted char takes the style of the char that
            // follows it.
            final StyledSequence styledCS = (StyledSequence)cs;
            final TextBuilder sb =
                new TextBuilder( cs.length() * 2 - 1 ); // know size
            sb.append2( styledCS.charAt( 0 ), styledCS.styleAt( 0 ) );
            for( int i = 1; i < cs.length(); i++ ) { // skip first
                sb.append2( interleaved, styledCS.styleAt( i ) );
                sb.append2( styledCS.charAt( i ), styledCS.styleAt( i ) );
            }
            return sb;
        }

        // The capacity of 2n - 1 is exact, so the builder never grows.
        final StringBuilder sb = new StringBuilder( cs.length() * 2 - 1 );
        sb.append( cs.charAt( 0 ) );
        for( int i = 1; i < cs.length(); i++ ) { // skip first
            sb.append( interleaved );
            sb.append( cs.charAt( i ) );
        }
        return sb.toString();
    }

    /**
     * Returns false as soon as one char is in a complex script per ScriptChars or in one of the
     * three listed blocks. Null and empty input count as Latin.
     */
    public static boolean isLatinScript( CharSequence cs ) {

        if( cs == null )
            return true;

        for( int i = 0, len = cs.length(); i < len; i++ ) {
            final char ch = cs.charAt( i );
            if( ScriptChars.isComplexScript( ch )
             || ( ch >= '\u0900' && ch <= '\u097F' ) // devanagari
             || ( ch >= '\u10A0' && ch <= '\u10FF' ) // georgian
             || ( ch >= '\u0E00' && ch <= '\u0E7F' ) // thai
              ) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reverses escapeSquareBrackets. The slash-bracket pairs are collapsed first, then doubled
     * slashes. For example, "a///[" becomes "a//[" after the first step and "a/[" after the
     * second.
     */
    public static String unescapeSquareBrackets( String str ) {
        if( str == null )
            return null;
        for( int i = 0; i < 2; i++ ) {
            final char ch = "[]".charAt( i );
            str = replaceAll( str, "/" + ch, String.valueOf( ch ) );
        }
        str = replaceAll( str, "//", "/" );
        return str;
    }

    /**
     * The slash is the escape char, so existing slashes are doubled before the brackets gain
     * theirs. In the other order, the slashes just added before brackets would be doubled too.
     * Example: "a/[" becomes "a//[" and then "a///[".
     */
    public static String escapeSquareBrackets( String str ) {
        if( str == null )
            return null;
        str = replaceAll( str, "/", "//" );
        for( int i = 0; i < 2; i++ ) {
            final char ch = "[]".charAt( i );
            str = replaceAll( str, String.valueOf( ch ), "/" + ch );
        }
        return str;
    }

    /**
     * Fills a single array of exact size str.length() * n, so repeat(3, "ab") gives "ababab" and n
     * = 0 gives "".
     */
    public static String repeat( int n, String str ) {
        final char[] array = new char[ str.length() * n ];
        for( int i = 0, index = 0; i < n; i++ ) {
            for( int k = 0; k < str.length(); k++, index++ ) {
                array[ index ] = str.charAt( k );
            }
        }
        return String.valueOf( array );
    }

    public static String repeatChar( char ch, int len ) {
        final char[] array = new char[ len ];
        for( int i = 0; i < len; i++ ) {
            array[ i ] = ch;
        }
        return String.valueOf( array );
    }

    /**
     * A first char that toUpperChar leaves unchanged, including digits and letters outside its
     * table, counts as already upper case. In that case, and for an empty string, the same
     * instance is returned.
     */
    public static String capitalize( String str ) {
        if( str != null ) {
            boolean firstLetterIsUpperCase;
            if( str.length() >= 1 ) {
                final char ch0 = str.charAt( 0 );
                firstLetterIsUpperCase = toUpperChar( ch0 ) == ch0;
            }
            else
                firstLetterIsUpperCase = true;

            if( !firstLetterIsUpperCase ) {
                str = toUpperChar( str.charAt( 0 ) ) + str.substring( 1 );
            }
        }
        return str;
    }

    /**
     * Maps via the parallel strings AZ and az, where the char at an index in az has its upper form
     * at the same index in AZ. Both strings must keep equal length and order. The result array is
     * created only at the first changed char, so input without table letters returns the same
     * instance.
     */
    public static String toUpperString( String str ) {

        if( str == null )
            return null;

        final String AZ =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "\u00C4\u00D6\u00DC" + // umlauts
            "\u00CB\u00CF" + // diaeresis
            "\u00C1\u00C9\u00CD\u00D3\u00DA\u00DD" + // accented
            "\u00C0\u00C8\u00CC\u00D2\u00D9" + // grave
            "\u00C2\u00CA\u00CE\u00D4\u00DB" + // circumflex
            "\u00C3\u00D1\u00D5" + // tilde
            "\u00C5\u00C7\u00D8" + // misc.
            "\u00C6\u00DE" // ligatures
            ;

        final String az =
            "abcdefghijklmnopqrstuvwxyz" +
            "\u00E4\u00F6\u00FC" + // umlauts
            "\u00EB\u00EF" + // diaeresis
            "\u00E1\u00E9\u00ED\u00F3\u00FA\u00FD" + // accented
            "\u00E0\u00E8\u00EC\u00F2\u00F9" + // grave
            "\u00E2\u00EA\u00EE\u00F4\u00FB" + // circumflex
            "\u00E3\u00F1\u00F5" + // tilde
            "\u00E5\u00E7\u00F8" + // misc.
            "\u00E6\u00FE" // ligatures
            ;

        final int len = str.length();
        char[] array = null; // lazy instantiate

        for( int i = 0; i < len; i++ ) {
            final char ch = str.charAt( i );
            final int indexInAZ = az.indexOf( ch );
            if( indexInAZ >= 0 ) {
                if( array == null ) {
                    array = new char[ len ];
                    // Copies the unchanged prefix, which the loop skipped while no array existed.
                    for( int k = 0; k < i; k++ ) { // fill in unchanged
                        array[ k ] = str.charAt( k );
                    }
                }
                final char upper = AZ.charAt( indexInAZ );
                array[ i ] = upper;
            }
            else if( array != null ) {
                array[ i ] = str.charAt( i ); // fill in unaffected
            }
        }

        if( array == null )
            return str; // unaffected
        else
            return new String( array );

    }

    /**
     * Mirror of toUpperString: looks up AZ and takes the char at the same index of az, with the
     * same lazy copy and same-instance return when nothing changes.
     */
    public static String toLowerString( String str ) {

        if( str == null )
            return null;

        final String AZ =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
            "\u00C4\u00D6\u00DC" + // umlauts
            "\u00CB\u00CF" + // diaeresis
            "\u00C1\u00C9\u00CD\u00D3\u00DA\u00DD" + // accented
            "\u00C0\u00C8\u00CC\u00D2\u00D9" + // grave
            "\u00C2\u00CA\u00CE\u00D4\u00DB" + // circumflex
            "\u00C3\u00D1\u00D5" + // tilde
            "\u00C5\u00C7\u00D8" + // misc.
            "\u00C6\u00DE" // ligatures
            ;

        final String az =
            "abcdefghijklmnopqrstuvwxyz" +
            "\u00E4\u00F6\u00FC" + // umlauts
            "\u00EB\u00EF" + // diaeresis
            "\u00E1\u00E9\u00ED\u00F3\u00FA\u00FD" + // accented
            "\u00E0\u00E8\u00EC\u00F2\u00F9" + // grave
            "\u00E2\u00EA\u00EE\u00F4\u00FB" + // circumflex
            "\u00E3\u00F1\u00F5" + // tilde
            "\u00E5\u00E7\u00F8" + // misc.
            "\u00E6\u00FE" // ligatures
            ;

        final int len = str.length();
        char[] array = null; // lazy instantiate

        for( int i = 0; i < len; i++ ) {
            final char ch = str.charAt( i );
            final int indexInAZ = AZ.indexOf( ch );
            if( indexInAZ >= 0 ) {
                if( array == null ) {
                    array = new char[ len ];
                    for( int k = 0; k < i; k++ ) { // fill in unchanged
                        array[ k ] = str.charAt( k );
                    }
                }
                final char lower = az.charAt( indexInAZ );
                array[ i ] = lower;
            }
            else if( array != null ) {
                array[ i ] = str.charAt( i ); // fill in unaffected
            }
        }

        if( array == null )
            return str; // unaffected
        else
            return new String( array );

    }

    /**
     * Linear lookup in two parallel arrays, rebuilt on each call. A char not in AZ, including any
     * letter outside this table, is returned as is.
     */
    public static char toLowerChar( char ch ) {

        final char[] AZ = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            '\u00C4', '\u00D6', '\u00DC', // umlauts
            '\u00CB', '\u00CF', // diaeresis
            '\u00C1', '\u00C9', '\u00CD', '\u00D3', '\u00DA', '\u00DD', // acute
            '\u00C0', '\u00C8', '\u00CC', '\u00D2', '\u00D9', // gr
            '\u00C2', '\u00CA', '\u00CE', '\u00D4', '\u00DB', // circ
            '\u00C3', '\u00D1', '\u00D5', // tilde
            '\u00C5', '\u00C7', '\u00D8', // misc.
            '\u00C6', '\u00DE' // ae, thorn
        };

        final char[] az = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '\u00E4', '\u00F6', '\u00FC', // umlauts
            '\u00EB', '\u00EF', // diaeresis
            '\u00E1', '\u00E9', '\u00ED', '\u00F3', '\u00FA', '\u00FD', // acute
            '\u00E0', '\u00E8', '\u00EC', '\u00F2', '\u00F9', // gr
            '\u00E2', '\u00EA', '\u00EE', '\u00F4', '\u00FB', // circ
            '\u00E3', '\u00F1', '\u00F5', // tilde
            '\u00E5', '\u00E7', '\u00F8', // misc.
            '\u00E6', '\u00FE' // ae, thorn
        };

        for( int i = 0, len = AZ.length; i < len; i++ ) {
            if( ch == AZ[ i ] )
                return az[ i ];
        }

        return ch;
    }

    /**
     * Reverse lookup of toLowerChar over the same parallel arrays. Unlisted chars pass through
     * unchanged.
     */
    public static char toUpperChar( char ch ) {

        final char[] AZ = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M',
            'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            '\u00C4', '\u00D6', '\u00DC', // umlauts
            '\u00CB', '\u00CF', // diaeresis
            '\u00C1', '\u00C9', '\u00CD', '\u00D3', '\u00DA', '\u00DD', // acute
            '\u00C0', '\u00C8', '\u00CC', '\u00D2', '\u00D9', // gr
            '\u00C2', '\u00CA', '\u00CE', '\u00D4', '\u00DB', // circ
            '\u00C3', '\u00D1', '\u00D5', // tilde
            '\u00C5', '\u00C7', '\u00D8', // misc.
            '\u00C6', '\u00DE' // ae, thorn
        };

        final char[] az = {
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
            'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '\u00E4', '\u00F6', '\u00FC', // umlauts
            '\u00EB', '\u00EF', // diaeresis
            '\u00E1', '\u00E9', '\u00ED', '\u00F3', '\u00FA', '\u00FD', // acute
            '\u00E0', '\u00E8', '\u00EC', '\u00F2', '\u00F9', // gr
            '\u00E2', '\u00EA', '\u00EE', '\u00F4', '\u00FB', // circ
            '\u00E3', '\u00F1', '\u00F5', // tilde
            '\u00E5', '\u00E7', '\u00F8', // misc.
            '\u00E6', '\u00FE' // ae, thorn
        };

        for( int i = 0, len = az.length; i < len; i++ ) {
            if( ch == az[ i ] )
                return AZ[ i ];
        }

        return ch;
    }

    /**
     * Null for either string gives -1 instead of an exception. String.indexOf treats a negative
     * fromIndex as 0 and one past the end as a miss.
     */
    public static int indexOfFrom( int fromIndex, final String str,
                                   final String find ) {

        if( str == null || find == null )
            return -1;

        return str.indexOf( find, fromIndex );
    }

    /**
     * @return an array of the input or null if input is null.
     */
    public static String[] toStringArray( CharSequence[] array ) {
        // Null elements stay null instead of becoming the text "null".
        String[] newArray = null;
        if( array != null ) {
            newArray = new String[ array.length ];
            for( int i = 0, len = array.length; i < len; i++ ) {
                final CharSequence str = array[ i ];
                newArray[ i ] = str != null ? str.toString() : null;
            }
        }
        return newArray;
    }

    /**
     * The frames escaped for a tag value and joined by the tag separator, as a LOOP tag takes them.
     */
    public static String joinFrames( CharSequence[] frames ) {
        final StringBuilder builder = new StringBuilder();
        for( int i = 0; i < frames.length; i++ ) {
            // The separator goes only between frames, so one frame yields just its escaped text
            // and an empty array yields "".
            if( i > 0 ) builder.append( TagDefinitions.INSTANCE.pipe );
            builder.append( TagDefinitions.escape( frames[ i ].toString() ) );
        }
        return builder.toString();
    }

    /**
     * The ellipsis counts toward maxLength. With maxLength 5, "abcdefgh" becomes "abcd" plus the
     * ellipsis, five chars in all. For a maxLength of 1 or less the prefix is clamped to empty,
     * leaving only the ellipsis. Strings that already fit are returned unchanged.
     */
    public static String abbreviate( int maxLength, String str ) {
        if( str == null ) { }
        else if( str.length() > maxLength ) {
            final String ellipsis = ELLIPSIS;
            maxLength -= ellipsis.length();
            if( maxLength < 0 )
                maxLength = 0;
            str = str.substring( 0, maxLength ) + ellipsis;
        }
        return str;
    }

    /**
     * Counts each switch from a separator char (or the start) to a non-separator char, so "  a  b"
     * gives 2. The separators are the same set that countWhitespace uses.
     */
    public static int countWords( String str ) {
        if( str == null )
            return 0;
        boolean inSpace = true;
        int wordCount = 0;
        for( int i = 0, len = str.length(); i < len; i++ ) {
            if( " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n"
                    .indexOf( str.charAt( i ) ) >= 0 ) {
                inSpace = true;
            }
            else {
                if( inSpace )
                    wordCount++;
                inSpace = false;
            }
        }
        return wordCount;
    }

    /**
     * Counts every char of the sequence that appears in the set below.
     */
    public static int countWhitespace( BidiResult str ) {
        if( str == null )
            return 0;
        // spaces, typographic spaces, ZWSP, line feed
        final String whitespace =
            " \r\t\f\b\u2000\u2001\u2002\u2003\u2004\u2005\u2006\u2007\u2008\u2009\u200a\u200b\n";

        int countWhitespace = 0;
        for( int i = str.length()-1; i >= 0; i-- ) {
            final char ch = str.charAt( i );
            for( int k = 0, len = whitespace.length(); k < len; k++ ) {
                if( ch == whitespace.charAt( k ) )
                    countWhitespace++;
            }
        }

        return countWhitespace;
    }

    /**
     * Restarts each search after the end of the previous match, so matches do not overlap: "aaaa"
     * with "aa" gives 2. Null or empty str or find give 0.
     */
    public static int countOccurrences( String str, String find ) {
        final int length = str == null ? 0 : str.length(), findLength =
            find == null ? 0 : find.length();
        if( length == 0 || findLength == 0 )
            return 0;
        int startFrom = 0; // relative to start of str
        int countFound = 0;
        for( ;; ) {
            final int foundPosition = indexOfFrom( startFrom, str, find );
            if( foundPosition < 0 ) // -1 if no match found
                break;
            countFound++;
            startFrom = foundPosition + findLength;
        }
        return countFound;
    }

    /**
     * Replaces every occurrence of a char; returns the input unchanged
     * if it is null, lacks the char or the chars are equal.
     */
    public static String replaceChar( String str, char ch, char val ) {
        if( str == null || str.indexOf( ch ) < 0 || ch == val )
            return str;
        return str.replace( ch, val );
    }

    /**
     * Works in one StringBuilder and resumes each search after the inserted text, so the new text
     * is never searched again. For example, replacing "a" with "aa" in "a" gives "aa" and stops.
     * An empty find returns str unchanged, and so does a string with no match, as the same
     * instance.
     */
    public static String replaceAll( String str, String find,
                            String replace ) {
        if( str == null )
            return null;
        if( find.length() == 0 )
            return str;
        int index = str.indexOf( find );
        if( index < 0 )
            return str; // bail now.
        final StringBuilder sb = new StringBuilder( str );
        final int findLength = find.length();
        final int replaceLength = replace.length();
        for( ;; ) {
            sb.replace( index, index + findLength, replace );

            // Find next pattern to replace (relative to end of replaced one).
            // This also skips past (accounts for) this replacement so doesn't
            // replace any recursively (i.e. new text may contain the term that
            // is matched for).
            //
            index = sb.indexOf( find, index + replaceLength );
            if( index < 0 )
                break;
        }
        return sb.toString();
    }

    /**
     * Do trim.
     */
    public static String trimSafe( String str ) {
        return str != null ? str.trim() : null;
    }

    /**
     * Never truncates: a string already len or longer comes back as the same instance. Otherwise
     * padChar fills the first len - length slots, so padLeft('0', 5, "42") gives "00042".
     */
    public static String padLeft(
        char padChar, int len, String cs ) {
        if( cs.length() < len ) {
            final char[] array = new char[ len ];
            final int padCount = len - cs.length();
            Arrays.fill( array, 0, padCount, padChar );
            for( int i = 0, len2 = cs.length(); i < len2; i++ ) {
                array[ i + padCount ] = cs.charAt( i );
            }
            return String.valueOf( array );
        }
        return cs;
    }

    /**
     * The sign is placed before the zero padding and counts toward len. For example, len 4 and -5
     * give "-005".
     */
    public static String zeroPad( int len, long number ) {
        // Non-negative numbers are padded by the final padLeft only, so zeroPad(4, 7) gives
        // "0007". Numbers wider than len, such as zeroPad(2, 12345), stay unpadded.
        final String str;
        if( number >= 0L ) {
            str = String.valueOf( number );
        }
        else { // handle negative number
            str = "-" + padLeft( '0', len - 1, String.valueOf( -number ) );
        }
        return padLeft( '0', len, str );
    }
}
