/*
 * Serves per-user permissions from a size-limited TimedCache backed by a PingService and combines
 * them with account lookups from a UserManager. Single-key misses are coalesced: fetchCached keeps
 * one pending callback list per key, sends one request, and LoadCallback empties that list. Batch
 * lookups fill a position-aligned array from the cache and request all misses together through
 * MultiLookupCallback. A RootLoader joins the account and permission loads for ResultCallback or
 * ArrayResultCallback. The other methods forward to the service through getService; subclasses
 * supply getName.
 */
package app.network;

import account.Account;
import account.UserId;
import app.cache.TimedCache;
import app.city.ConstantNames;
import app.env.SessionState;
import app.security.Role;
import app.device.DeviceInfo;
import app.ids.IdCache;
import app.ids.IdCache.ArrayStore;
import app.ids.Pair;
import app.loader.Loader.RootLoader;
import app.loader.Loader.SlotHolder;
import app.loader.ValueLoadCallback;
import app.proxy.HostPortList;
import app.render4.Callback;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.security.Identity;
import app.security.Permissions;
import app.session3.UserManager;
import app.store2.IdMap;
import app.store2.ObjectList;
import apidoc.StatsCallback;
import ping.PingService;
import session.Workbench;

public abstract class CachingManager implements Manager 
{
  /**
   * Filled by LoadCallback and MultiLookupCallback, emptied by invalidate.
   */
  public final TimedCache<UserId, Permissions> cache;
  public final Object lock;
  /**
   * Callbacks waiting per key while its request is in flight; read and changed only while holding
   * lock.
   */
  public final IdMap<UserId, ObjectList<Callback<Permissions>>> pendingCallbacks;
  public final UserManager settings;
  public final PingService delegate;
  
  public CachingManager(final UserManager settings, final PingService delegate) 
  {
    this.lock = new Object();
    this.settings = settings;
    this.delegate = delegate;
    final Workbench platform = AppRegistry.defaultInstance;
    // High-end devices get 256 cache entries, others 128.
    final int capacityFactor = ((DeviceInfo) AppRegistry.SystemAccess.getPlatformHandle()).isHighEnd() ? 2 : 1;
    this.cache = new TimedCache<>(capacityFactor * 128);
    this.pendingCallbacks = new IdMap<>(64);
  }
  
  /** Drops every cached entry, so later reads fetch fresh values from the service. */
  public final void invalidate() 
  {
    this.cache.clear();
  }

  public final void fetchCached(final Callback<Permissions> callback, final UserId key) 
  {
    final Permissions perms = this.cache.get(key);
    if (perms != null) {
      // A hit completes the callback on the calling thread before fetchCached returns.
      callback.onSuccess(perms);
    }
    else {
      // Only the first caller for a key sends a request; later callers wait in the pending list.
      boolean doRequest = false;
      synchronized (this.lock) {
        ObjectList<Callback<Permissions>> list = this.pendingCallbacks.get(key);
        if (list == null) {
          doRequest = true;
          list = new ObjectList<>(4, 0);
          this.pendingCallbacks.put(key, list);
        }
        list.add(callback);
      }
      // Sent after the lock is released, so a response that arrives synchronously can take the
      // lock inside LoadCallback.
      if (doRequest)
        this.getService().updatePermissions(new LoadCallback(this, key), key);
    }
  }
  
  public final void fetchPair(final Callback<Pair<Account, Permissions>> callback, final UserId userId) 
  {
    final SlotHolder<Account> accountHolder = new SlotHolder<>();
    final SlotHolder<Permissions> permHolder = new SlotHolder<>();
    
    final RootLoader loader = RootLoader.createRoot();
    this.getSettings().getUserCached(loader.spawnChild(accountHolder), userId);
    this.fetchCached(loader.spawnChild(permHolder), userId);
    
    // ResultCallback builds the pair from the two slots once the loader reports completion.
    loader.attachCallDone(new ResultCallback(callback, accountHolder, permHolder));
  }
  
  public final void fetchArray(final Callback<Pair<Account, Permissions>[]> callback, final ArrayStore<UserId> keySet) 
  {
    final SlotHolder<IdCache<Account, UserId>> accountsHolder = new SlotHolder<>();
    final SlotHolder<Permissions[]> permsHolder = new SlotHolder<>();
    
    final RootLoader loader = RootLoader.createRoot();
    this.getSettings().fetchUsers(loader.spawnChild(accountsHolder), keySet);
    final ValueLoadCallback finalCallback = loader.spawnChild(permsHolder);
    
    // perms is indexed like keySet, so slot i belongs to keySet.get(i); hits are written now and
    // misses later by MultiLookupCallback.
    final Permissions[] perms = new Permissions[(int)keySet.list.size];
    ArrayStore<UserId> missingKeys = null;
    
    for (int i = 0; i < (long)keySet.list.size; ++i) {
      final UserId key = keySet.get(i);
      // Batch hits and misses bypass pendingCallbacks, so they are not coalesced with single-key
      // requests in flight.
      final Permissions cachedPerm = this.cache.get(key);
      if (cachedPerm != null) {
        perms[i] = cachedPerm;
      }
      else {
        if (missingKeys == null)
          missingKeys = new ArrayStore<>(keySet.list.size);
        // A key repeated in keySet is requested once: keys A, B, A with nothing cached give a
        // request of A, B.
        if (!missingKeys.contains(key))
          missingKeys.add(key);
      }
    }
    
    if (missingKeys != null) {
      // This argument order puts missingKeys into MultiLookupCallback's keySet field and the full
      // keySet into its missingKeySet field.
      this.getService().updateAllPermissions(new MultiLookupCallback(this, missingKeys, keySet, perms, finalCallback), missingKeys);
    }
    else {
      // With every key cached, no request is sent and the permission slot completes at once.
      finalCallback.onSuccess(perms);
    }
    
    loader.attachCallDone(new ArrayResultCallback(keySet, accountsHolder, permsHolder, callback));
  }
  
  public final void fetchAllArray(final Callback<Pair<Account, Permissions>[]> callback, final UserId[] userIds) 
  {
    final ArrayStore<UserId> set = new ArrayStore<>(userIds.length);
    for (int i = 0; i < userIds.length; ++i) {
      set.add(userIds[i]);
    }
    this.fetchArray(callback, set);
  }
  
  /**
   * Ready only when the service has an identity and the settings manager both has one and is
   * logged in.
   */
  public final boolean isFullyReady() 
  {
    if (!this.hasIdentity())
      return false;
    final UserManager userManager = this.getSettings();
    return userManager.hasIdentity() && userManager.loggedIn;
  }
  
  public final Identity getIdentity() 
  {
    return this.getService().getIdentity();
  }
  
  public final void register(final Callback registration) 
  {
    // Forwards to the service's fetchStatus.
    this.getService().fetchStatus(registration);
  }
  
  /**
   * Not final, like getSettings; every delegating method calls it, so an override redirects all
   * service calls.
   */
  public PingService getService() 
  {
    return this.delegate;
  }
  
  public final boolean hasIdentity() 
  {
    return this.getService().hasIdentity();
  }
  
  public UserManager getSettings() 
  {
    return this.settings;
  }
  
  public final void addCallback(final VoidCallback callback) 
  {
    // Forwards to the service's requestAck.
    this.getService().requestAck(callback);
  }
  
  public final void fetchName(final Callback<String> callback) 
  {
    this.getService().fetchText(callback);
  }
  
  public final void fetchInfo(final Callback<SessionState> callback) 
  {
    this.getService().fetchRecord(callback);
  }
  
  public final Role getToken() 
  {
    return this.getService().getToken();
  }
  
  public final void setListener(final VoidCallback listener) 
  {
    // Passes listener to the service's closeSession.
    this.getService().closeSession(listener);
  }
  
  public HostPortList getStatus() 
  {
    return this.getService().getHosts();
  }
  
  public final void setPolicy(final StatsCallback policy) 
  {
    // Passes policy to the service's ping.
    this.getService().ping(policy);
  }
  
  public final boolean hasToken() 
  {
    return this.getService().hasToken();
  }
  
  public final UserId getPrincipal() 
  {
    return this.getService().getPrincipal();
  }
  
  public static final class NameFormatter 
  {
    public final String suffix;
    
    public NameFormatter(final String suffix) 
    {
      this.suffix = suffix;
    }
    
    public final String appendSuffix(final String baseName) 
    {
      // The result is the builder from ConstantNames.concat for baseName and "-", followed by
      // suffix.
      return ConstantNames.concat(baseName, "-").append(this.suffix).toString();
    }
  }
}
