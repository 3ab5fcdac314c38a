/*
 * Handles the result of a user search. An empty result restores the results view and shows a
 * no-results hint. Otherwise it loads permissions for every hit, and user details too for
 * non-group searches, under one root loader. When both finish, MemberLoadCallback gets the hits
 * and both slots. Permissions come from the user manager cache where present, and only uncached
 * ids are requested. A failure restores the views and shows the error.
 */
package app.account3;

import account.UserId;
import account.Account;
import app.daemon.ManagerSetImpl;
import app.ids.IdCache;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.network.MultiResultCallback;
import app.render4.Callback;
import app.security.Permissions;
import app.session3.UserManager;
import app.ui6.ErrorDialogs;
import app.ui9.MessageType;
import app.ui9.VisibilityState;
import app.remote.session.SessionListener;
import markup.Translations;

public final class SearchResultsCallback extends Callback.MainThreadCallback {
   public final SearchScreen.SearchPanel resultsView;
   public final UserId.UserType searchFilter;

   @Override
   public final void dispatchFailure(Exception err) {
      this.resultsView.resultsView.setVisibility(VisibilityState.VISIBLE);
      this.resultsView.statusView.setVisibility(VisibilityState.INVISIBLE_GONE);
      ErrorDialogs.showErrorPopup(err, null);
   }

   @Override
   public final void dispatchSuccess(Object result) {
      IdCache cache = (IdCache)result;
      final long n = cache.list.size;
      if(n == 0L) {
         this.resultsView.resultsView.setVisibility(VisibilityState.VISIBLE);
         this.resultsView.statusView.setVisibility(VisibilityState.INVISIBLE_GONE);
         String title = Translations.translate("NoResults[i18n]: No Results");
         String message = Translations.translate("NoResultsForSearchUseWildcardsETC[i18n]: No results found. Please note that you can use \'*\' or \'?\' as wildcards while searching.");
         ErrorDialogs.showMessage(MessageType.FAILURE, title, message);
      } else {
         // The cast assumes the hit count fits in an int.
         int count = (int)n;
         UserId[] userIds = new UserId[count];

         // Slot i gets the user of the i-th Account in the cache, so userIds keeps the result
         // order.
         for(int slotHolder = 0; (long)slotHolder < cache.list.size; ++slotHolder) {
            userIds[slotHolder] = ((Account)cache.get((long)slotHolder)).user;
         }

         // There is one slot for each parallel load: permissions go into the first and details
         // into the second.
         Loader.SlotHolder permissionsSlot = new Loader.SlotHolder();
         final Loader.SlotHolder detailsSlot = new Loader.SlotHolder();
         Loader.RootLoader rootLoader = Loader.RootLoader.createRoot();
         final UserManager userManager = ((ManagerSetImpl)this.resultsView.context).network.userManager;
         ValueLoadCallback callback = rootLoader.spawnChild(permissionsSlot);
         Permissions[] permissions = new Permissions[count];
         IdCache.ArrayStore<UserId> missing = null;

         // Take cached permissions where present and collect the ids that still have to be requested
         for(int idx = 0; idx < count; ++idx) {
            UserId id = userIds[idx];
            Permissions perm = userManager.cache.get(id);
            if(perm != null) {
               permissions[idx] = perm;
            } else {
               // The store is only created on the first miss, so a fully cached result allocates
               // nothing.
               if(missing == null) {
                  missing = new IdCache.ArrayStore<>(count);
               }

               // A duplicate id is requested once. For ids [a, b, a] with none cached, missing is
               // [a, b], while permissions still has 3 slots for MultiResultCallback to fill by
               // position.
               if(!missing.contains(id)) {
                  missing.add(id);
               }
            }
         }

         if(missing != null) {
            ((SessionListener)userManager.delegate).updateAllPermissions(new MultiResultCallback(userManager, missing, userIds, permissions, callback), missing);
         } else {
            // When every entry was cached, the permission child completes at once with the filled
            // array.
            callback.onSuccess(permissions);
         }

         // Group searches skip the detail load, so detailsSlot gets no child.
         if(!this.searchFilter.isGroup()) {
            ((ManagerSetImpl)this.resultsView.context).network.userManager.loadUsersWithCache((Callback)rootLoader.spawnChild(detailsSlot), new IdCache.ArrayStore<>(userIds));
         }

         // The done handler is attached after all children have been spawned, so it waits for each
         // of them.
         rootLoader.attachCallDone(new MemberLoadCallback(this, cache, permissionsSlot, detailsSlot));
      }
   }

   public SearchResultsCallback(SearchScreen.SearchPanel resultsView, UserId.UserType searchFilter) {
      this.resultsView = resultsView;
      this.searchFilter = searchFilter;
   }
}
