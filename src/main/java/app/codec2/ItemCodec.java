/*
 * Marker interface with no members, joining a holder-typed codec to Grantable.
 */
package app.codec2;

import app.ids.Wrapper;
import app.security.Grantable;

public abstract interface ItemCodec<A extends Wrapper.Holder> extends Grantable {
}
