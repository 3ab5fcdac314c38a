/*
 * Vertical box that keeps its rows in step with the team session's cached invitations on every
 * hover update. Each pass first asks the team session to refresh if stale. The first pass for a
 * group batch-fetches account and permission pairs for all invitees into the model's cache4. The
 * box is then resized by moving rows to and from the model's recycled list, and each row is bound
 * to its invitation. Rows without cached info are reset and trigger a single-user fetch. The
 * model's dirty set marks invitees with a fetch in flight and prevents duplicate requests. With no
 * invitations the rows are recycled and the model's empty placeholder is shown instead.
 */
package app.account3;

import account.Account;
import account.Invitation;
import account.Membership;
import account.UserId;
import graphics.FrameEvent;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.log2.Log2;
import app.network.NetworkHub;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.security.Permissions;
import app.security.Role;
import app.session3.SessionManager;
import app.session3.UserManager;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.widget2.BaseWidget;

public final class UserListRefresher extends Layouts.VerticalSpannedBox{
	
	public final ChatListScreen.ChatListPresenter model;
	
	public UserListRefresher(ChatListScreen.ChatListPresenter model) {
		super(128);
		this.model = model;
	}
	
	public void updateHover(FrameEvent event) {
		super.updateHover(event);
		if(model.channel != null && model.group != null) {
			ManagerSet session = model.channel;
			NetworkHub network = ((ManagerSetImpl) session).network;
			if(network != null) {
				UserManager userManager = network.userManager;
				SessionManager teamSession = userManager.getOrCreateTeamUser(model.group);
				teamSession.refreshIfStale(false);
				final UserId group = model.group;
				// flags records which groups already had the batch fetch started: false while
				// loading, true once it succeeded.
				boolean isInMap = model.flags.contains(group);
				ObjectSet<UserId> dirty = model.dirty;
				KeyedCache<UserId, Invitation> cache = teamSession.cachedEntries;
				
				if (!isInMap) {
					// Marking the group before the request means later frames skip the batch.
					// After a failure the entry stays false, so the batch is not repeated. Rows
					// then fall back to per-user fetches because the ids leave dirty.
					model.flags.put(model.group, false);
					final UserId loadingGroup = model.group;
					RenderThreadCheck.check();
					
					final UserId[] ids = new UserId[(int)(long)cache.list.size];

					for(int i = 0; (long) i < cache.list.size; ++i) {
						RenderThreadCheck.check();
						Invitation invite = cache.valueAt(i);
						UserId userId = invite.getInvitee();
						ids[i] = userId;
						// Adding every invitee to dirty stops the row loop below from sending
						// per-user requests while the batch is pending.
						dirty.add(userId);
					}
					userManager.fetchAllArray(new Callback.MainThreadCallback<Pair<Account, Permissions>[]>() {
						@Override
						public void dispatchSuccess(Pair<Account, Permissions>[] result) {
							for(int i = 0; i < result.length; ++i) {
								model.cache4.put(result[i].first.user, result[i]);
								model.dirty.remove(result[i].first.user);
							}
							model.flags.put(loadingGroup, true);
						}
						
						@Override
						public void dispatchFailure(Exception e) {
							Log2.errorCause("Error loading user-list data.", e);
							for(int i = 0; i < ids.length; ++i) {
								// Clearing the ids lets the per-row path fetch each user on a
								// later frame.
								model.dirty.remove(ids[i]);
							}
						}}, ids);
				}
				
				RenderThreadCheck.check();
				int length = (int)(long) cache.list.size;
				ObjectList<ChatListItem> trash = model.items;
				BaseWidget empty = model.layout;
				UserListRefresher container = model.adapter;
				// When there are rows, the empty placeholder comes out first, so children hold
				// only ChatListItem entries.
				if(length > 0) {
					if(empty.parent != null) {
						container.removeChild2(empty);
					}
					
					// Trims extra rows from the end into the recycled list after releasing and
					// resetting them. For example, 5 rows and 3 invitations remove the last 2, and
					// a later pass with 4 takes one of them back.
					while(length < container.children.size) {
						ChatListItem row = (ChatListItem) container.childAt(container.children.size - 1);
						row.delegate.release();
						row.delegate.reset();
						container.removeChild2(row);
						trash.add(row);
					}

					while(length > container.children.size) {
						ChatListItem row;
						// Rows are reused from the recycled list before new ones are created. Only
						// new rows get a session and a UserRowRemoveListener, since reused rows
						// already hold them.
						if(trash.size > 0) {
							row = trash.remove(trash.size - 1);
						}
						else {
							row = new ChatListItem((ChatListItem.BaseItemPresenter) model.resolve(ChatListItem.BaseItemPresenter.factory));
							row.delegate.setSession(((ManagerSetImpl) model.channel).network.userManager);
							row.listener = new UserRowRemoveListener(this);
						}

						container.addLastChild(row, false);
					}

					Membership teamEntry = network.userManager.findEntryByTeam(model.group);
					// Rows are bound in manager mode only when the own membership in this team has
					// a kind included by ADMIN. No membership counts as not a manager.
					boolean isManager = teamEntry != null ? Role.ADMIN.includes(teamEntry.kind) : false;

					
					for(int i = 0; i < length; ++i) {
						RenderThreadCheck.check();
						Invitation invite = cache.valueAt(i);
						ChatListItem row = (ChatListItem) container.childAt(i);
						row.delegate.bind(invite, isManager);
						
						final UserId loading = invite.getInvitee();
						Pair<Account, Permissions> info = model.cache4.get(loading);
						if(info != null) {
							row.delegate.bindInfo(info.first, info.second);
						} else {
							// Reset clears data left from the row's previous binding until this
							// user's info arrives.
							row.delegate.reset();
							// A user already in dirty has a request pending, from the batch or an
							// earlier frame, so nothing more is sent.
							if(!dirty.contains(loading)) {
								dirty.add(loading);

								userManager.fetchPair(new Callback.MainThreadCallback() {
									@Override
									public void dispatchFailure(Exception e) {
										Log2.errorCause("Error loading user data.", e);
										model.dirty.remove(loading);
									}

									@Override
									public void dispatchSuccess(Object result) {
										Pair cachedData = (Pair) result;
										model.cache4.put(loading, cachedData);
										model.dirty.remove(loading);
									}
								}, loading);
							}
						}
						
						row.setVisibility(VisibilityState.VISIBLE);
					}
				} else {
					// This runs only while the placeholder is not attached, so the children are
					// all rows. The cast holds, and the rows move to the recycled list before the
					// placeholder is added once.
					if(empty.parent == null) {	
						while(length < container.children.size) {
							ChatListItem row = (ChatListItem) container.childAt(container.children.size - 1);
							row.delegate.release();
							row.delegate.reset();
							container.removeChild2(row);
							trash.add(row);
						}
					
						container.addLastChild(empty, true);
					}
				}
			}
		}
	}

}
