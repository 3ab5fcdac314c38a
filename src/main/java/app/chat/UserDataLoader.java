/*
 * Vertical container of item views for the current key's topic entries, rebuilt on each hover
 * update. It syncs the entries, grows or shrinks its rows to match them using the tree's view
 * pool, and binds each row. Users whose data is not cached are batched into one two-part fetch,
 * and UserDataCallback stores the results in the tree.
 */
package app.chat;

import account.Account;
import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import graphics.FrameEvent;
import app.ids.IdCache;
import app.ids.Pair;
import app.loader.Loader;
import app.loader.ValueLoadCallback;
import app.network.CachingManager;
import app.network.NetworkHub;
import app.render4.Callback;
import app.render4.RenderThreadCheck;
import app.security.Permissions;
import app.social.Contact;
import app.store2.IdMap;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.talk.MailModule;
import app.talk.TalkManager;
import app.ui6.Layouts;
import app.ui9.VisibilityState;

public final class UserDataLoader extends Layouts.VerticalSpannedBox
{
  public final ItemTree.ItemTreeImpl tree;

  public UserDataLoader(ItemTree.ItemTreeImpl t)
  {
    super(128);
    tree = t;
  }

  @Override
  public void updateHover(FrameEvent event)
  {
    super.updateHover(event);
    ManagerSet session = tree.session;
    // Without a session or key nothing is rebuilt, and the current rows stay as they are.
    if ((session != null) && (tree.key != null))
    {
      NetworkHub hub = ((ManagerSetImpl)session).network;
      if (hub != null)
      {
        TalkManager mgr = hub.mailManager.getOrCreateTopic(tree.key);
        mgr.maybeSync(false);
        RenderThreadCheck.check();
        KeyedCache keyedCache = mgr.entries;
        // The row count follows the entry count. With 5 rows and 3 entries, the last two rows go
        // back to the pool; with 1 row and 3 entries, two rows are taken from the pool or created.
        int j = keyedCache.list.size;
        ObjectList objectList = null;
        // Return surplus item views to the pool
        while (j < children.size)
        {
          InputScreenModule module2 = (InputScreenModule)childAt(children.size - 1);
          module2.lookup.unbind();
          module2.lookup.clear();
          removeChild2(module2);
          tree.pool.add(module2);
        }
        // Take item views from the pool, or create new ones
        while (j > children.size)
        {
          InputScreenModule module;
          if (tree.pool.size > 0)
            module = tree.pool.removeAt(tree.pool.size - 1);
          else
          {
            // New views get the user manager and a LoaderListener here; pooled views already had
            // them set when they were first created in this branch.
            InputScreenModule.InputScreenBridge bridge = (InputScreenModule.InputScreenBridge)tree.resolve(InputScreenModule.InputScreenBridge.TYPE);
            module = new InputScreenModule(bridge);
            bridge.setUserManager(((ManagerSetImpl)tree.session).network.userManager);
            module.listener = new LoaderListener(this);
          }
          addLastChild(module, false);
        }
        int k = 0; 
        for (int m = j; k < m; k++)
        {
          RenderThreadCheck.check();
          Contact contact = (Contact)keyedCache.valueAt(k);
          InputScreenModule itemModule = (InputScreenModule)childAt(k);
          // Online contacts leave their row unbound, cleared and gone. All other entries are
          // bound, marked checked when their topic is the selected one, and shown.
          if (contact.online)
          {
            itemModule.lookup.unbind();
            itemModule.lookup.clear();
            itemModule.setVisibility(VisibilityState.INVISIBLE_GONE);
          }
          else
          {
            itemModule.lookup.bind(contact);
            boolean checked = tree.selected != null && tree.selected.equals(contact.topic);
            InputScreenModule.InputScreenBridge bridge3 = itemModule.lookup;
            bridge3.setChecked(checked);
            // Uses the first tag's user, so each contact that is not online needs at least one
            // tag.
            UserId userId = contact.tags.valueAt(0).user;
            IdMap idMap = tree.cache2;
            Pair pair = (Pair)idMap.get(userId);
            // A cached pair fills the row at once. Otherwise the row is cleared and its user is
            // queued, unless that user is already pending.
            if (pair != null)
            {
              bridge3.update((Account)pair.first, (Permissions)pair.second, tree.items.get(userId));
            }
            else
            {
              bridge3.clear();
              // Queue user data that is not loaded or loading yet
              if (!tree.missing.contains(userId))
              {
                tree.missing.add(userId);
                if (objectList == null)
                  objectList = idMap.size != 0 ? new ObjectList(4, 0) : new ObjectList(j, 0);
                objectList.add(userId);
              }
            }
            itemModule.setVisibility(VisibilityState.VISIBLE);
          }
        }
        if (objectList != null)
        {
          // Both fetches share one id store, so the results in pairSlot and accountSlot line up
          // with it position by position, which UserDataCallback relies on.
          IdCache.ArrayStore store = new IdCache.ArrayStore(objectList);
          Loader.SlotHolder pairSlot = new Loader.SlotHolder();
          Loader.SlotHolder accountSlot = new Loader.SlotHolder();
          Loader.RootLoader rootLoader = Loader.RootLoader.createRoot();
          ValueLoadCallback valueLoadCallback1 = rootLoader.spawnChild(pairSlot);
          CachingManager cachingManager = mgr.getDelegate();
          cachingManager.fetchArray((Callback)valueLoadCallback1, store);
          ValueLoadCallback valueLoadCallback2 = rootLoader.spawnChild(accountSlot);
          cachingManager.settings.fetchUsers((Callback)valueLoadCallback2, store);
          rootLoader.attachCallDone(new UserDataCallback(this, store, pairSlot, accountSlot));
        }
      }
    }
  }
}
