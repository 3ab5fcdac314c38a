/*
 * Resolver that returns a new ServerInfoStep, which binds itself to the shared cache.
 */
package app.admin;

import app.view2.Resolvers;

public final class ServerInfoStepFactory extends ServerInfoScreen.ServerInfoFactory { @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache session) { return new ServerInfoScreen.ServerInfoStep(); } }
