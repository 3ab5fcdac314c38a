/*
 * Backs a topic list view. ItemTreeImpl keeps the session, key and selected topic, and owns a
 * UserDataLoader container whose rows are recycled item views. The loader rebuilds those rows from
 * the key's topic entries and fills the impl's user caches. The impl answers name and position
 * queries by scanning the rows. A row pick goes from the row's listener to the holder callback
 * that the ItemTree constructor installs, and then to the public TreeListener.
 */
package app.chat;

import account.Account;
import account.UserId;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.ids.Pair;
import app.security.Permissions;
import app.social.Contact;
import app.social.TopicRef;
import app.store2.IdMap;
import app.store2.ObjectList;
import app.store2.ObjectSet;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * View delegate whose holder supplies the topic list; the constructor installs a holder callback
 * that hands a chosen row's topic on to the listener.
 */
public final class ItemTree extends ViewDelegate
{
  public TreeListener listener;

  public ItemTree(ItemHolder holder)
  {
    super(holder);
    // Bridges the holder callback to the listener. LoaderListener calls the holder's callback on
    // every pick, so this must be in place before any row is chosen.
    holder.setCallback(new ItemHolder.HolderCallback()
    {
      @Override
      public void onSelected(TopicRef topic)
      {
        if (listener != null)
          listener.onSelected(topic);
      }
    });
  }

  public static abstract class ItemHolder extends ViewDelegate.ChildLookup
  {
    /**
     * Resolver key for holders; its resolver is an ItemTreeFactory, which yields ItemTreeImpl
     * instances.
     */
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
      @Override
      public Resolvers.Resolver createResolver()
      {
        return new ItemTreeFactory();
      }
    };

    public ItemHolder(Resolvers.Cache c)
    {
      super(c);
    }

    public abstract String nameOf(TopicRef ref);

    public abstract int getSelectedIndex();

    public abstract TopicRef getSelected();

    public abstract void setKey(UserId key);

    public abstract void setSelected(TopicRef ref);

    public abstract void setSession(ManagerSet mgr);

    public abstract void setCallback(HolderCallback callback);

    public static interface HolderCallback
    {
      void onSelected(TopicRef topic);
    }
  }

  public static abstract class ItemTypeBase implements Resolvers.Resolver
  {
    @Override
    public Resolvers.Lookup.TypeKey getType()
    {
      return ItemHolder.TYPE;
    }
  }

  public static final class ItemTreeImpl extends ItemTree.ItemHolder
  {
    public ManagerSet session;
    public UserId key;
    public TopicRef selected;
    public final UserDataLoader loader;
    /**
     * Holds detached item views for reuse. setKey(null) and the loader's trimming push views here,
     * and the loader pops from the end before it creates new ones.
     */
    public final ObjectList<InputScreenModule> pool = new ObjectList(64, 0);
    /**
     * Maps each user to the (Account, Permissions) pair from the first fetch; a hit lets the
     * loader fill a row without a request.
     */
    public final IdMap<UserId, Pair<Account, Permissions>> cache2 = new IdMap(256);
    /**
     * Holds users whose data is queued or in flight, so each one is requested once until its fetch
     * succeeds or fails.
     */
    public final ObjectSet<UserId> missing = new ObjectSet(64);
    public final IdMap<UserId, Account> items = new IdMap(128);

    public HolderCallback callback;

    public ItemTreeImpl(Resolvers.Cache c)
    {
      super(c);
      this.loader = new UserDataLoader(this);
    }

    @Override
    public String nameOf(TopicRef ref)
    {
      // Returns null when ref is null, when no row or contact entry matches, or when the matching
      // contact's name is null.
      if (ref != null)
      {
        // Prefers the name shown by a loaded row whose bound topic matches; rows with no topic are
        // skipped.
        int i = 0; 
        for (int j = loader.children.size; i < j; i++)
        {
          InputScreenModule module1 = (InputScreenModule)loader.childAt(i);
          InputScreenModule.InputScreenBridge bridge1 = (InputScreenModule.InputScreenBridge)module1.lookup;
          if (bridge1.getTopic() != null)
          {
            if (ref.equals(bridge1.getTopic().topic))
              return bridge1.getName();
          }
        }
        // Fall back to the contact list of the current key
        if ((session != null) && (key != null))
        {
          Contact contact = ((ManagerSetImpl)session).network.mailManager.getOrCreateTopic(key).findEntry(ref);
          if ((contact != null) && (contact.name != null))
            return contact.name;
        }
      }
      return null;
    }

    @Override
    public int getSelectedIndex()
    {
      // Returns the y position of the row bound to the selected topic; with no selection or no
      // matching row it returns the loader's height.
      if (selected != null)
      {
        int i = 0; 
        for (int j = loader.children.size; i < j; i++)
        {
          InputScreenModule module1 = (InputScreenModule)loader.childAt(i);
          InputScreenModule.InputScreenBridge bridge1 = (InputScreenModule.InputScreenBridge)module1.lookup;
          if ((bridge1.getTopic() != null) && (selected.equals(bridge1.getTopic().topic)))
            return module1.getY();
        }
      }
      return loader.height;
    }

    @Override
    public ContainerWidget getTarget()
    {
      return loader;
    }

    @Override
    public void setSelected(TopicRef ref)
    {
      selected = ref;
    }

    @Override
    public void setKey(UserId o)
    {
      key = o;
      // A null key empties the loader: each row is unbound, cleared and moved to the pool, always
      // taking the last child. A non-null key is only stored, for the loader and nameOf to read
      // later.
      if (o == null)
        while (loader.children.size > 0)
        {
          InputScreenModule module1 = (InputScreenModule)loader.childAt(loader.children.size - 1);
          ((InputScreenModule.InputScreenBridge)module1.lookup).unbind();
          ((InputScreenModule.InputScreenBridge)module1.lookup).clear();
          loader.removeChild2(module1);
          pool.add(module1);
        }
    }

    @Override
    public TopicRef getSelected()
    {
      return selected;
    }

    @Override
    public void setCallback(HolderCallback callback)
    {
      this.callback = callback;
    }

    @Override
    public void setSession(ManagerSet session)
    {
      this.session = session;
    }
  }

  public static abstract interface TreeListener
  {
    void onSelected(TopicRef topic);
  }
}
