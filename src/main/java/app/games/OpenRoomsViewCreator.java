/*
 * Creates an OpenRoomsViewImpl on the given cache whenever the OpenRoomsViewBase type key is
 * resolved.
 */
package app.games;

import app.view2.Resolvers;

/** Resolver for OpenRoomsViewImpl. */

public final class OpenRoomsViewCreator extends OpenRoomsView.OpenRoomsViewFactory
{
  @Override public final Resolvers.Lookup resolve2(Resolvers.Cache a)
    { return new OpenRoomsView.OpenRoomsViewImpl(a); }
}
