/*
 * Resolver returned by DialogBase.FACTORY; each resolve2 call builds a new PasswordDialogImpl for
 * the given cache.
 */
package app.ui.password;

import app.view2.Resolvers;

public final class PasswordDialogType extends PasswordDialog.DialogKind {
   @Override
   public final Resolvers.Lookup resolve2(Resolvers.Cache cycle) {
      return new PasswordDialog.PasswordDialogImpl(cycle);
      }
   }// @endclass
