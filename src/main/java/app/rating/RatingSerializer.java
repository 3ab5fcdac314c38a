/*
 * Writes a Rating as its int value and reads it back by scanning Rating.VALUES for the matching
 * value.
 */
package app.rating;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final class RatingSerializer extends Serializer {

    @Override
    public final int version() {
        return 1;
    }

    @Override
    public final void writeObject(ControlWriter out, Object o) {
        out.writeInt(((Rating) o).value);
    }

    @Override
    public final Object readObject(LookaheadReader in, int version) {
        int number = in.readInt();
        Rating[] values = Rating.VALUES;
        for (int i = 0; i < values.length; i++) {
            Rating rating = values[i];
            if (rating.value == number) return rating;
        }
        // An int that matches no star value, such as 0 or 6, yields null rather than an exception.
        return null;
    }

}
