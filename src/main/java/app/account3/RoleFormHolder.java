/*
 * Presenter callback that keeps the SearchUtilityWindow it belongs to.
 */
package app.account3;

public final class RoleFormHolder implements SearchUtilityWindow.SearchPresenter.PresenterCallback {
   public final SearchUtilityWindow owner;

   public RoleFormHolder(SearchUtilityWindow owner) {
      this.owner = owner;
   }
}
