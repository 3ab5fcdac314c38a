/*
 * Abstract resolver base that always reports ContentScreenBase.TYPE, because getType is final for
 * every subclass.
 */
package app.upload2;

import app.view2.Resolvers;
import app.view2.Resolvers.Lookup;

public abstract class FileTypeProvider implements Resolvers.Resolver {

    @Override
    public final Lookup.TypeKey getType() {
        return ContentScreenBase.TYPE;
    }
}
