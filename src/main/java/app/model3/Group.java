/*
 * Models a named group of Project members that is identified by an Index key, with an optional
 * ShortVector offset and a nested holder of picture images. Equality, hashing, getValue and getKey
 * all read key, so key must be set before a Group is compared or placed in a hashed collection.
 * Instances come from create or from GroupSerializer, which fills the public fields directly.
 * addMember grows members by replacing the whole array, and GroupHandles pairs a fixed serialized
 * layout with acquire and release steps over its images.
 */
package app.model3;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.error.IoException;
import app.error.UncheckedException;
import app.ids.Index;
import app.lifecycle.RefCounted;
import app.loader.Serializer;
import app.locale.SupportedLocale;
import app.movie.PictImage;
import app.sound.SoundBank;
import markup.Translations;
import series.Series;

public final class Group implements Series
{
    /**
     * Identity of the group: equals, hashCode, getValue and getKey all go through this field.
     */
    public Index key;
    public String name;
    public String title;
    public String subtitle;
    public int rank;
    /**
     * Never grown in place; addMember swaps in a new, longer array, so a reference to the old
     * array keeps the old contents.
     */
    public Project[] members;
    public ShortVector offset;

    public static final GroupSerializer serializer = new GroupSerializer();

    /**
     * Argument names differ from the fields: displayName goes to title, description to subtitle,
     * category to rank and bounds to offset, and members starts as an empty array rather than
     * null.
     */
    public static Group create(final String name, final String displayName, final String description, final int category, final ShortVector bounds, final Index id)
    {
        final Group obj = new Group();
        if (obj.key != null) throw new UncheckedException("ID already set.");
        // Set fields
        obj.key = id;
        obj.name = name;
        obj.title = displayName;
        obj.subtitle = description;
        obj.rank = category;
        obj.members = new Project[0];
        obj.offset = bounds;
        return obj;
    }

    @Override
    public final Object getValue()
    {
        return key;
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (obj == null || !(obj instanceof Group)) return false;
        final Group other = (Group)obj;
        // Only keys are compared, so two Groups with equal keys are equal even when their names or
        // members differ.
        return key.equals(other.key);
    }
    
    @Override
    public final int hashCode()
    {
        // Uses the key's int value directly as the hash.
        return key.value;
    }

    public final boolean containsMember(final Project project)
    {
        for (int i = 0; i < members.length; ++i)
        {
            // Calls equals on each stored member, so members may not hold a null element; the scan
            // is linear in the member count.
            if (members[i].equals(project)) return true;
        }
        return false;
    }

    /**
     * A project that is already a member is ignored. Otherwise a copy one slot longer is built;
     * with 3 members the new array has length 4 and the project goes to index 3.
     */
    public final void addMember(final Project project)
    {
        // Check if project is already a member
        if (!containsMember(project))
        {
            // Copy members
            final int size = members.length + 1;
            final Project[] m = new Project[size];
            for (int i = 0; i < members.length; ++i)
            {
                m[i] = members[i];
            }
            // Add new member
            m[m.length - 1] = project;
            // Set new members list
            members = m;
        }
    }
    
    @Override
    public final String toString()
    {
        // The display text is name passed through the translation table for the default locale,
        // not title.
        return Translations.translateWith(SupportedLocale.getDefault(), name);
    }

    @Override
    public final Index getKey()
    {
        return key;
    }
    
    public final String getTitle()
    {
        return title;
    }
    
    public final int getRank()
    {
        return rank;
    }

    public final void setOffset(final ShortVector bounds)
    {
        offset = bounds;
    }
    
    public final void setMembers(final Project[] value)
    {
        // Stores the caller's array itself, so later changes the caller makes to it show up in
        // members.
        members = value;
    }

    public static final class GroupHandles implements RefCounted
    {
        public PictImage primary;
        public PictImage secondary;
        @Deprecated
        public PictImage legacy;

        /**
         * Defines a version-1 serializer whose stream holds four entries in order: primary, an
         * image slot, and two ints. readObject has to consume all four to stay aligned even though
         * it keeps only primary.
         */
        static
        {
            new Serializer()
            {
                @Override
                public final int version()
                {
                    return 1;
                }

                @Override
                public final void writeObject(final ControlWriter writer, final Object value)
                throws IoException
                {
                    final GroupHandles obj = (GroupHandles)value;
                    PictImage.SERIALIZER.write(writer, obj.primary);
                    // secondary is never saved; a null image and two zero ints fill the slots so
                    // the layout still matches readObject.
                    PictImage.SERIALIZER.write(writer, null);
                    writer.writeInt(0);
                    writer.writeInt(0);
                }

                @Override
                public final Object readObject(final LookaheadReader reader, final int version)
                {
                    final GroupHandles obj = new GroupHandles();
                    obj.primary = (PictImage)PictImage.SERIALIZER.read(reader);
                    // The secondary image and the two ints are stored but not used
                    PictImage.SERIALIZER.read(reader);
                    reader.readInt();
                    reader.readInt();
                    // legacy always comes back null after reading, so the legacy branches in
                    // acquire and release do nothing for loaded handles.
                    obj.legacy = null;
                    return obj;
                }
            };
        }

        /**
         * primary must be non-null. When there is no secondary, one is decoded from primary's
         * bytes, drawn with the default music bank and synced, so only the first acquire pays for
         * decoding and later calls reuse it through drawInto.
         */
        @Override
        public void acquire()
        {
            primary.drawInto(null);
            if (secondary == null)
            {
                secondary = PictImage.fromBytes(primary.getBytes());
                secondary.draw(null, SoundBank.DEFAULT_MUSIC);
                secondary.sync();
            }
            else
            {
                secondary.drawInto(null);
            }
            if (legacy != null)
            {
                legacy.draw(null, SoundBank.DEFAULT_MUSIC);
            }
        }

        @Override
        public void release()
        {
            // primary must be non-null here as in acquire; the other two images are released only
            // when present.
            primary.release();
            if (secondary != null) secondary.release();
            if (legacy != null) legacy.release();
        }
    }
}
