/*
 * Builds an AbbreviationsViewImpl on the given cache whenever the AbbreviationsViewBase type key
 * is resolved.
 */
package app.games;

import app.view2.Resolvers;

/** Resolver for AbbreviationsViewImpl. */

public final class AbbreviationsViewCreator extends AbbreviationsView.AbbreviationsViewFactory
{
  @Override public final Resolvers.Lookup resolve2(Resolvers.Cache a)
    { return new AbbreviationsView.AbbreviationsViewImpl(a); }
}
