/*
 * Versions hold any number of integer parts, compared part by part, printed with dots and hashed
 * from the parts. equals and compareTo agree only on identical parts of the same length.
 */
package app.version;

import app.util.CommonUtils;

public class Version implements Comparable /*interface*/ {

    /**
     * Ordering is descending: 2.0 against 1.5 returns -1, so the higher version sorts first. When
     * one is a prefix of the other, the longer one returns -1, as with 1.2.1 against 1.2. Anything
     * not a Version, null included, returns -1.
     */
    public final int compareTo(Object o)  {
        if (o instanceof Version) {
            Version v = (Version) o;
            int[] c1 = this.components;
            int[] c2 = v.components;
            int len = c1.length > c2.length ? c2.length : c1.length;
            for (int idx = 0;  idx < len;  idx++) {
                if (c1[idx] > c2[idx]) return -1;
                if (c1[idx] < c2[idx]) return 1;
            }
            if (c1.length > c2.length) return -1;
            if (c1.length < c2.length) return 1;
            return 0;
        }
        else return -1;
    }

    public final boolean equals(Object other) {
        return other instanceof Version ? sameAs((Version) other) : false;
    }

    public final boolean sameAs(Version v) {
        if (v == null) return false;
        if (components.length != v.components.length) return false;
        for (int idx = 0;  idx < components.length;  idx++)
            if (components[idx] != v.components[idx])
                return false;
        return true;
    }

    public final int hashCode() {
        int hash = 0;
        for (int idx = 0;  idx < components.length;  idx++)
            hash = hash<<8 | components[idx];
        return hash;
    }

    public final String toString() {
        return format();
    }

    public final String format() {
        String s = "";
        for (int idx = 0;  idx < components.length;  idx++) {
            if (idx>=1) s += ".";
            s = CommonUtils.newBuilderWith(s).append(components[idx]).toString();
        }
        return s;
    }

    public Version(int... nums) {
        // Stores the given array itself, so later writes to it change this version.
        components = nums;
    }

    // static fields
    static
    public final Version EMPTY;
    static { int[] tmp = new int[0]; EMPTY = new Version(tmp); }

    // instance fields
    public final int[] components;
}
