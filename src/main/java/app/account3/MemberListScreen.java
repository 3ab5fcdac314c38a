/*
 * Builds the member list UI. A controller keeps one row per member tuple, each with an optional
 * action dropdown, inside a vertical container that shows a placeholder when there are no members.
 * The screen wraps a MemberListControllerBase and installs a PresenterCallback on it at
 * construction. MemberListFactoryBase and the memberType key tie resolver lookups to
 * ProfileScreenFactory. refreshRows rebuilds everything, while setTheme and setActiveRow adjust
 * the rows and dropdowns already built.
 */
package app.account3;

import account.Account;
import account.UserId;
import app.city.ConstantNames;
import app.font.StyleParser;
import ui.layout.Orientation;
import app.ids.Pair;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.security.Permissions;
import app.session3.UserManager;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.ui4.PlaceholderView;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class MemberListScreen extends ViewDelegate {
  public MemberListHost host;

  public MemberListScreen(MemberListControllerBase controller) {
    super(controller);
    // The controller keeps this callback in its listener field, and the callback points back to
    // this screen.
    controller.setListener(new PresenterCallback(this));
  }

  public static abstract class MemberListControllerBase extends ViewDelegate.ChildLookup {
    /**
     * Type key whose resolver is a ProfileScreenFactory; MemberListFactoryBase reports this key as
     * its type.
     */
    public static final Resolvers.Lookup.TypeKey memberType = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new ProfileScreenFactory();
      }
    };

    public static interface Listener {
    }

    public MemberListControllerBase(Resolvers.Cache cache) {
      super(cache);
    }

    public abstract void refreshRows(Pair[] memberTuples, UserId[] otherUsers, CharSequence buttonLabel);

    public abstract void setTheme(UserManager theme);

    public abstract void setActiveRow(UserId user);

    public abstract void setListener(MemberListListener listener);
  }

  public static abstract class MemberListFactoryBase implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return MemberListControllerBase.memberType;
    }
  }

  public static abstract class MemberListListener implements MemberListControllerBase.Listener {
  }

  /**
   * Links the controller back to this screen, so row selections and removals reach the screen's host.
   */
  public static final class PresenterCallback extends MemberListListener {
    public final MemberListScreen owner;

    public PresenterCallback(MemberListScreen owner) {
      this.owner = owner;
    }
  }

  public static interface MemberListHost {
    void onRowSelected(UserId user);

    void onRowRemoved(UserId user);
  }

  /**
   * Concrete controller on Resolvers.sharedCache. rowList exists only after a refresh with
   * members, and rowCache only after such a refresh that also had a button label, so either may
   * still be null.
   */
  public static final class MemberListController extends MemberListControllerBase {
    public KeyedCache<UserId, Dropdown> rowCache;
    public final PlaceholderView emptyState;
    /**
     * Vertical box with a gap of 128. It holds two children per member, a row line and then a
     * toolbar, or only the placeholder when there are no members.
     */
    public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(128);
    public MemberListControllerBase.Listener listener;
    public ObjectList<MemberRow> rowList;
    public UserManager theme;

    public MemberListController() {
      super(Resolvers.sharedCache);
      // The placeholder is created once and re-added whenever refreshRows gets no members, so it
      // is already showing before the first refresh.
      this.emptyState = new PlaceholderView((PlaceholderView.Base) resolve(PlaceholderView.Base.TYPE), null);
      this.container.addLastChild(this.emptyState, true);
    }

    /**
     * Rebuilds the list from scratch by clearing the container, the dropdown cache and the row
     * list, then adding one line and one toolbar per tuple. Each tuple holds the member Account
     * first and its Permissions second. otherUsers is read at the same index, so when given it
     * must be at least as long as memberTuples. A null buttonLabel builds no dropdowns. For
     * example, three tuples with a label add six children and three cache entries.
     */
    @Override
    public final void refreshRows(Pair[] memberTuples, UserId[] otherUsers, CharSequence buttonLabel) {
      this.container.removeAllChildren();
      if (this.rowCache != null)
        this.rowCache.clear();
      if (this.rowList != null)
        this.rowList.clear();
      if (memberTuples != null && memberTuples.length != 0) {
        // The cache is created only when a label is given and reused by later refreshes; its size
        // hint is the tuple count of the refresh that created it.
        if (buttonLabel != null && this.rowCache == null)
          this.rowCache = new KeyedCache<>(memberTuples.length);
        if (this.rowList == null)
          this.rowList = new ObjectList<>(memberTuples.length, 0);
        for (int i = 0; i < memberTuples.length; i++) {
          Pair pair = memberTuples[i];
          Account memberAccount = (Account) pair.first;
          Permissions ctx = (Permissions) pair.second;
          MemberRow row = new MemberRow((MemberRow.Type) resolve(MemberRow.Type.TYPE));
          Dropdown dropdown = null;
          row.bind(memberAccount, null, ctx);
          row.setUser((otherUsers != null) ? otherUsers[i] : null);
          row.setTheme(this.theme);
          row.listener = new ForwardingSelectionListener(this);
          this.rowList.add(row);
          StyleParser style1 = resolveType();
          TextElement name = new TextElement(CommonUtils.createSecond(style1, style1), memberAccount.name);
          if (buttonLabel != null) {
            dropdown = new Dropdown(resolveType().createLabelWidget(), buttonLabel, null);
            dropdown.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
            dropdown.listener = new ClanRequestTask(this, memberAccount);
            // Keyed by the member's user so that setActiveRow can find this row's dropdown.
            this.rowCache.put(memberAccount.user, dropdown);
          }
          ContainerWidget[] arrayOfContainerWidget = new ContainerWidget[4];
          arrayOfContainerWidget[0] = row;
          arrayOfContainerWidget[1] = Layouts.spacerWidth(5);
          arrayOfContainerWidget[2] = CommonUtils.resolveList(name, name);
          arrayOfContainerWidget[3] = (dropdown != null) ? Layouts.alignRight(Layouts.scrollRow(140, dropdown)) : Layouts.spacer();
          // Four cells: the row, a 5-wide spacer, the name, and then either the dropdown
          // right-aligned in a 140-wide row or a plain spacer. The pattern string has one
          // character per cell.
          Layouts.HorizontalSpannedBox hbox = new Layouts.HorizontalSpannedBox("..-.", arrayOfContainerWidget);
          this.container.addLastChild(hbox, false);
          StyleParser style2 = resolveType();
          this.container.addLastChild(new ToolBar(ConstantNames.newQueue(style2, style2), Orientation.HORIZONTAL), false);
        }
      } else {
        this.container.addLastChild(this.emptyState, true);
      }
    }

    /**
     * Stores the theme for rows built later and applies it to every existing row; before rows
     * exist, only the field is set.
     */
    @Override
    public final void setTheme(UserManager theme) {
      this.theme = theme;
      if (this.rowList != null)
        for (int i = 0; i < this.rowList.size; i++) {
          this.rowList.get(i).setTheme(theme);
        }
    }

    /**
     * Disables dropdowns: a null user disables every cached one, and any other user disables only
     * that user's. Without a cache, which means no button label was given, nothing happens. Only a
     * later refreshRows brings back dropdowns, freshly built as ENABLED_HIGHLIGHTED.
     */
    @Override
    public final void setActiveRow(UserId user) {
      if (this.rowCache != null)
        if (user == null) {
          for (int i = 0; i < this.rowCache.list.size; i++) {
            this.rowCache.valueAt(i).setEnabledState(EnabledState.DISABLED);
          }
        } else {
          Dropdown dropdown = this.rowCache.get(user);
          if (dropdown != null)
            dropdown.setEnabledState(EnabledState.DISABLED);
        }
    }

    @Override
    public final ContainerWidget getTarget() { return this.container; }

    @Override
    public final void setListener(MemberListListener listener) { this.listener = listener; }
  }
}
