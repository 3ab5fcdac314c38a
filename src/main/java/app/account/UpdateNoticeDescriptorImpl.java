/*
 * The concrete update notice resolver, which creates a new UpdateNoticeScreenImpl for each context
 * it resolves.
 */
package app.account;

import app.view2.Resolvers;

public final class UpdateNoticeDescriptorImpl extends UpdateNoticeScreen.UpdateNoticeDescriptor {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache context) {
      return new UpdateNoticeScreen.UpdateNoticeScreenImpl(context);
   }
}
