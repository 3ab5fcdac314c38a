/*
 * Abstract drawable lookup that binds a team's ManagerSet and an Account. Its FACTORY key resolves
 * through a ViewFactory, which builds a DefaultViewImpl for a given cache.
 */
package app.account3;

import account.Account;
import app.daemon.ManagerSet;
import app.view2.Resolvers;
import app.view2.PainterDelegate;

public abstract class UserViewAdapter extends PainterDelegate.DrawLookup {

    public UserViewAdapter(Resolvers.Cache key) {
        super(key);
    }
    
    public abstract void bindData(ManagerSet data);
    
    public abstract void bindProfile(Account profile);

    public static final Factory FACTORY = new Factory();

    public static final class Factory extends Resolvers.Lookup.TypeKey {

        /**
         * Each call returns a new ViewFactory.
         */
        @Override public final Resolvers.Resolver createResolver() {
            return new ViewFactory();
        }
    }
}
