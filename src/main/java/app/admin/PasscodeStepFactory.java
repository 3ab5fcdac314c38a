/*
 * Resolver that returns a new PasscodeStep, ignoring the session argument because the step binds
 * to the shared cache.
 */
package app.admin;

import app.view2.Resolvers;

public final class PasscodeStepFactory extends PasscodeScreen.PasscodeFactory {

  public PasscodeStepFactory() {
  }

  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache session) {
    return new PasscodeScreen.PasscodeStep();
  }
}
