package app.overlay;

import app.store2.ObjectList;

/**
 * Ordered frames stepped through by the {@link Dispatcher}.
 * <p>
 * Each frame is a {@link ValueTable}.
 */
public final class Layer 
{
    public static final Kind LAYER_ONE = new Kind(1);
    public static final Kind LAYER_TWO = new Kind(2);

    public Kind              kind;
    public ObjectList<ValueTable> frames;
    public boolean                visible  = true;

    /**
     * frames is never set in the shown code, so the caller must supply the list before adding.
     */
    public final void addFrame(ValueTable frame)
    {
        this.frames.add(frame);
    }

    public final ValueTable frameAt(int index)
    {
        return this.frames.get(index);
    }


    //
    // layer KINDS
    //

    // identifies a kind of layer
    //
    public final static class Kind
    {
        public final int id;

        public Kind(int id)
        {
            this.id = id;
        }

        @Override
        public final boolean equals(Object object) 
        {


            // check for null
            //
            if (object == null)
            {
                return false;
            }

            // check for type
            //
            if (!(object instanceof Kind)) 
            {
                return false;
            }

            // Kinds compare by id alone, so a new Kind(1) equals LAYER_ONE.
            return (this.id == ((Kind) object).id);
        }

        @Override
        public final int hashCode() 
        {

            return this.id;
        }
    }
}
