/*
 * Finishes loading member details for a search result. On the main thread it hides the status view
 * and shows the results, pairs each loaded account with its permissions, and, for each account,
 * records the first user of any membership record whose second user is that account. The pairs and
 * these users go to the member list controller together with the panel's query. On failure it
 * restores the results view and shows an error popup.
 */
package app.account3;

import account.Account;
import account.Membership;
import account.UserId;
import app.ids.IdCache;
import app.ids.Pair;
import app.render4.VoidCallback;
import app.security.Permissions;
import app.ui6.ErrorDialogs;
import app.ui9.VisibilityState;
import app.loader.Loader;

public final class MemberLoadCallback extends VoidCallback.MainThreadVoidCallback {
   public final SearchResultsCallback screen;
   public final IdCache members;
   public final Loader.SlotHolder roles, statuses;

   @Override
   public void dispatchSuccess() {
      SearchScreen.SearchPanel userPanel = screen.resultsView;
      userPanel.resultsView.setVisibility(VisibilityState.VISIBLE);
      userPanel.statusView.setVisibility(VisibilityState.INVISIBLE_GONE);
      // Both arrays take the member count as their size; roles.value must be a Permissions array
      // indexed in the same order as members and at least that long.
      Pair<Account,Permissions>[] acc = new Pair[members.list.size];
      UserId[] errors = new UserId[members.list.size];
      for (int i = 0; i < members.list.size; i++) {
         acc[i] = new Pair<>((Account)members.get(i), ((Permissions[])roles.value)[i]);
         // match the account against the loaded membership records
         if (statuses.value != null)
            for (int j = 0; j < ((IdCache)statuses.value).list.size; j++) {
               Membership report = (Membership)((IdCache)statuses.value).get(j);
               if (report != null && report.getSecondUser().equals(((Account)members.get(i)).user))
                  errors[i] = report.getFirstUser();
            }
      }
      MemberListScreen presenter = userPanel.resultsAdapter;
      // setSearchType also reruns the panel's refreshButtons, so the buttons match the search type
      // before the rows are refreshed.
      userPanel.setSearchType(screen.searchFilter);
      ((MemberListScreen.MemberListControllerBase)presenter.delegate).refreshRows(acc, errors, userPanel.query);
   }

   @Override
   public void dispatchFailure(Exception e) {
      SearchScreen.SearchPanel userPanel = screen.resultsView;
      userPanel.resultsView.setVisibility(VisibilityState.VISIBLE);
      userPanel.statusView.setVisibility(VisibilityState.INVISIBLE_GONE);
      ErrorDialogs.showErrorPopup(e, null);
   }

   public MemberLoadCallback(SearchResultsCallback screen, IdCache members, Loader.SlotHolder roles, Loader.SlotHolder statuses) {
      this.screen = screen;
      this.members = members;
      this.roles = roles;
      this.statuses = statuses;
   }

}
