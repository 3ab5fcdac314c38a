/*
 * On class load builds an anonymous serializer that writes nothing for a Placeholder and reads
 * back a new instance; that serializer is not stored in any field.
 */
package app.progression;

import app.bytes.ControlWriter;
import app.bytes.LookaheadReader;
import app.loader.Serializer;

public final strictfp class Placeholder {

    static {
        new Serializer() {

            @Override
            public void writeObject(ControlWriter writer, Object object)
            {
                var placeholder = (Placeholder) object;
            }

            @Override
            public Object readObject(LookaheadReader reader, int version)
            {
                return new Placeholder();
            }

            @Override
            public int version()
            {
                return 1;
            }
        };
    }
}
