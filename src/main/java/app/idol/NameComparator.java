/*
 * Orders image entries by the natural compareTo of their body values; ArrayCallback sorts with it
 * before collecting metadata.
 */
package app.idol;

import java.util.Comparator;

import app.avatar2.ImageEntry;

public final class NameComparator implements Comparator
{
    @Override
    public final int compare (Object object1, Object object2)
    {
        ImageEntry first = (ImageEntry) object1;
        ImageEntry second = (ImageEntry) object2;
        return first.body.compareTo(second.body);
    }
}
