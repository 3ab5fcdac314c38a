/*
 * Orders entries by comparing their getKey values; it sorts the loaded list before the dropdown
 * and style list are built.
 */
package app.avatar3;

import app.avatar2.RankedUser;

import java.util.Comparator;

public final class NameComparator implements Comparator<RankedUser> {
    @Override
    public final int compare(RankedUser o1, RankedUser o2) {
        return o1.getKey().compareTo(o2.getKey());
    }
}
