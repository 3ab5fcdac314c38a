package app.account3;

import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.security.Role;
import app.ui6.Layouts;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

/**
 * Page choosing a clan role: the chosen role and, once shown, the role icon sized by its enabled
 * state.
 */
public final class ClanRolePage extends ViewDelegate.ChildLookup {
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
        @Override
        public final Resolvers.Resolver createResolver() {
            return new ClanRoleFactory();
        }
    };

    public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(4);
    /** The screen showing this page; set by the screen. */
    public ClanRoleRelay relay;
    /** The role icon's layout; null until showRoleIcon. */
    public ClanRoleListener roleListener;
    /** The chosen role; null while none is chosen. */
    public Role selection;

    public ClanRolePage(final Resolvers.Cache cache, final ClanRoleRelay relay) {
        super(cache);
        this.relay = relay;
    }

    /**
     * Shows the role icon, framed at the icon layout's sizes.
     */
    public final void showRoleIcon(final PaddedBox icon, final UserIconLayout tiers) {
        roleListener = new ClanRoleListener(this, icon, tiers);
        root.addLastChild(roleListener, false);
    }

    public final void setSelection(final Role role) {
        this.selection = role;
    }

    @Override
    public final ContainerWidget getTarget() {
        return root;
    }
}
