/*
 * Resolver that builds a new EnrollmentList.EnrollmentLoader around the given shared cache on each
 * resolve.
 */
package app.game3;

import app.view2.Resolvers;

public final class EnrollmentItemFactory
  extends EnrollmentList.EnrollmentTypeBase
{
  @Override
  public final Resolvers.Lookup resolve2(Resolvers.Cache ssv2SharedCache)
  {
    return new EnrollmentList.EnrollmentLoader(ssv2SharedCache);
  }
}
