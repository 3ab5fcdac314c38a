/*
 * Three-part version (major, minor, patch) built on Version, with a lenient parse of the first run
 * of digits and dots in a string. Null input gives null, and a parse failure is logged and gives
 * 0.0.0.
 */
package app.version;

import app.log2.Log2;
import markup.TextUtils2;

public final class SimpleVersion extends Version {

    ///////////////////////////////////////////////////////////////////////////

    public SimpleVersion() {
        this(0, 0, 0);
    }

    public SimpleVersion(int a, int b, int c) {
        super(a, b, c);
    }

    // static members and methods

    public static
    SimpleVersion parse(String s) {

        Version v = null;
        but:
        {
            // no input, no version
            if (s == null) break but;

            // defaults
            v = Version.EMPTY;

            try {
                // Leading text is skipped up to the first digit, and the run ends at the first
                // character that is neither digit nor dot.
                int start = TextUtils2.indexOfAnyOrEnd(s, "0123456789", 0);
                int end = TextUtils2.indexOfNoneOf(s, "0123456789.", start);
                while (s.charAt(end-1) == '.') end--;
                // Trailing dots are trimmed, so "1.2." gives two parts; an empty part, as in
                // "1..2", makes parseInt throw and lands in the catch.
                s = s.substring(start, end);
                String[] parts = TextUtils2.splitByChar(s, '.');
                int[] nums = new int[parts.length];
                for (int idx = 0;  idx < parts.length;  idx++)
                    nums[idx] = Integer.parseInt(parts[idx]);
                v = parts.length == 3
                    ? new Version(nums[0], nums[1], nums[2])
                    : new Version(nums);
                break but;
            }
            catch (Exception e) {
                Log2.warnError("Cannot parse version number \""+s+"\" (returning 'invalid').", e);
                break but;
            }
        }

        if (v == null) return null;
        if (v instanceof SimpleVersion) return (SimpleVersion) v;

        return new SimpleVersion(
            v.components.length < 1 ? 0 : v.components[0],
            v.components.length < 2 ? 0 : v.components[1],
            v.components.length < 3 ? 0 : v.components[2]
        );
    }

    // static fields
    public static
    final VersionSerializer SERIALIZER;	// static
    static { SERIALIZER = new VersionSerializer(); }

    public static
    final SimpleVersion ONE;	// static
    static { new SimpleVersion(0, 0, 0); ONE = new SimpleVersion(1, 0, 0); }
}
