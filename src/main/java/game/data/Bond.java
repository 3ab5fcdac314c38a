/*
 * Defines a bond type keyed by an Index with a name, plus BondHandle, the drawable state for a
 * bond. Bond implements Series by returning its id as both key and value, and both equality and
 * hashing go through that id. BondHandle's serializer writes an image, an optional rectangular
 * grid of images and, from version 2, two flags. acquire and release visit the same image and grid
 * cells.
 */
package game.data;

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

/**
 * A named bond type, identified by an {@link Index}.
 */
public final class Bond implements Series {


    static {
        new Serializer() {

            @Override
            public int version()
            {
                return 1;
            }

            @Override
            public void writeObject(ControlWriter output, Object value)
                throws IoException
            {
                Bond bond = (Bond) value;

                // The id goes first, then the name, which is the order readObject reads them in.
                Index.serializer.write(output, bond.id);

                output.writeString(bond.name);
            }

            @Override
            public Object readObject(LookaheadReader input, int version)
            {
                Bond bond = new Bond();

                bond.id = Index.serializer.read(input);

                bond.name = input.readString();

                return bond;
            }
        };
    }

    /**
     * The internal ID used for distinguishing this type from all others.
     */

    public Index id;

    /**
     * The name for this type of bond.
     */

    public String name;

    /**
     * Creates a new bond with a name and no ID.
     */
    public static Bond createNamed(String name)
    {
        Bond bond = new Bond();

        if (bond.id != null) {
            throw new UncheckedException("ID already set.");
        }

        bond.id = null;

        bond.name = name;

        return bond;
    }

    /**
     * Reference-counted drawing state for a bond: an optional image, an optional grid of tile
     * images and two flags that default to true.
     */
    public static final class BondHandle implements RefCounted {

        /**
         * How this type of bond will be drawn.
         */

        public PictImage image;

        /**
         * A tiling to be used with this bond.
         */

        public PictImage[][] grid;

        /**
         * If this area is visible.
         */

        public boolean visible;

        /**
         * If this area is highlighted.
         */

        public boolean highlighted;

        public static final Serializer SERIALIZER = new Serializer() {

            @Override
            public int version()
            {
                // Data stamped with version 2 or later carries visible and highlighted; for older
                // data readObject sets both to true.
                return 2;
            }

            @Override
            public void writeObject(ControlWriter output, Object value)
                throws IoException
            {
                BondHandle state = (BondHandle) value;

                PictImage.SERIALIZER.write(output, state.image);

                // Writes a presence flag, then the row count and the length of row 0. Every row is
                // written with row 0's length, so the grid is taken as rectangular with at least
                // one row. For example, a 2 by 3 grid writes true, 2, 3 and then six images, row
                // by row.
                if (state.grid != null) {
                    output.writeBoolean(true);

                    output.writeInt(state.grid.length);
                    output.writeInt(state.grid[0].length);

                    for (int i = 0; i < state.grid.length; ++i) {
                        for (int k = 0; k < state.grid[0].length; ++k) {
                            PictImage.SERIALIZER.write(output, state.grid[i][k]);
                        }
                    }
                }

                else {
                    output.writeBoolean(false);
                }

                // The two flags follow this mark and match the version >= 2 branch in readObject.
                output.writeLimit(2);

                output.writeBoolean(state.visible);

                output.writeBoolean(state.highlighted);

                output.writeLimit(1);
            }

            @Override
            public Object readObject(LookaheadReader input, int version)
            {
                BondHandle state = new BondHandle();

                state.image = PictImage.SERIALIZER.read(input);

                if (input.readBoolean()) {

                    int length = input.readInt();
                    // The second number is the row length. The array is rebuilt as length by rank
                    // and filled in the same row-by-row order it was written.
                    int rank = input.readInt();

                    state.grid = new PictImage[length][rank];

                    for (int i = 0; i < state.grid.length; ++i) {
                        for (int k = 0; k < state.grid[0].length; ++k) {
                            state.grid[i][k] = PictImage.SERIALIZER.read(input);
                        }
                    }
                }

                else {
                    state.grid = null;
                }

                if (version >= 2) {
                    state.visible = input.readBoolean();

                    state.highlighted = input.readBoolean();
                }

                else {
                    // Version 1 data has no flags, and true matches the defaults that createEmpty
                    // sets.
                    state.visible = true;
                    state.highlighted = true;
                }

                return state;
            }
        };

        /**
         * @return an empty target state
         */
        public static BondHandle createEmpty() {
            BondHandle state = new BondHandle();

            // A null image and a null grid leave acquire and release with nothing to visit.
            state.image = null;

            state.grid = null;

            state.visible = true;

            state.highlighted = true;

            return state;
        }

        @Override
        public void acquire()
        {
            // acquire touches the image and then every grid cell. Cells are not null-checked, so
            // every cell of a non-null grid must hold an image before this runs.
            if (this.image != null) {
                this.image.drawInto(null);
            }

            if (this.grid != null) {
                for (int i = 0; i < this.grid.length; ++i) {
                    for (int k = 0; k < this.grid[0].length; ++k) {
                        this.grid[i][k].draw( null, SoundBank.NONE );
                    }
                }
            }
        }

        @Override
        public void release()
        {
            // Visits the same image and the same cells as acquire, with the same null checks.
            if (this.image != null) {
                this.image.release();
            }

            if (this.grid != null) {
                for (int i = 0; i < this.grid.length; ++i) {
                    for (int k = 0; k < this.grid[0].length; ++k) {
                        this.grid[i][k].release();
                    }
                }
            }
        }
    }


    @Override
    public Index getKey()
    {
        // The key is the id, so any lookup through Series depends on the id being set.
        return this.id;
    }


    @Override
    public Object getValue()
    {
        // The value is also the id, not the bond itself.
        return this.id;
    }


    @Override
    public boolean equals(Object other)
    {
        // Equality is by id alone, so two bonds with the same id but different names are equal.
        return (other != null)
                && (other instanceof Bond)
                && id.equals(((Bond) other).id);
    }


    @Override
    public int hashCode()
    {
        // The hash is the raw id value, which keeps it consistent with equals comparing ids.
        return this.id.value;
    }


    /**
     * @return the translated name of the bond
     */
    @Override
    public String toString()
    {
        // The default locale is read on every call, so the text follows whatever the current
        // default is.
        return Translations.translateWith(SupportedLocale.getDefault(), name);
    }
}
