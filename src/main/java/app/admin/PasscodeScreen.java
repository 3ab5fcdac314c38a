/*
 * View wrapper around a passcode step lookup. PasscodeStep holds a split stack panel and a
 * ManagerSet given through setSession. That session must be set before onAction, because onAction
 * casts it to ManagerSetImpl to reach the user manager. onAction clears the panel. Only for the
 * user id equal to ChatWindowRules.crewWarnCutoff does it then add a watch-mode page and a wall
 * presenter fed by that user's team loader.
 */
package app.admin;

import account.UserId;
import app.account3.WatchModePage;
import app.chat.rules.ChatWindowRules;
import app.daemon.ManagerSet;
import app.daemon.ManagerSetImpl;
import app.font.StyleParser;
import app.scroll.SplitStackLayout;
import app.view2.ViewDelegate;
import app.view2.Resolvers;
import app.wall.WallPresenter;
import app.widget2.ContainerWidget;

public final class PasscodeScreen extends ViewDelegate {
  public PasscodeScreen(PasscodeBase lookup) {
    super(lookup);
  }

  public abstract static class PasscodeBase extends ViewDelegate.ChildLookup {
    /**
     * Resolving TYPE creates a PasscodeStepFactory, which builds a new PasscodeStep.
     */
    public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
      @Override
      public final Resolvers.Resolver createResolver() {
        return new PasscodeStepFactory();
      }
    };

    public abstract void onAction(UserId userId);

    public PasscodeBase(Resolvers.Cache session) {
      super(session);
    }

    public abstract void setSession(ManagerSet session);
  }

  /**
   * Resolver base whose final getType binds subclasses to PasscodeBase.TYPE.
   */
  public abstract static class PasscodeFactory implements Resolvers.Resolver {
    @Override
    public final Resolvers.Lookup.TypeKey getType() {
      return PasscodeBase.TYPE;
    }
  }

  public static final class PasscodeStep extends PasscodeBase {
    public ManagerSet session;
    public final SplitStackLayout panel;

    @Override
    public final void onAction(UserId userId) {
      // Clearing first means any other user id leaves the panel empty rather than showing the
      // previous user's pages.
      this.panel.removeAllChildren();
      if (!ChatWindowRules.crewWarnCutoff.equals(userId)) {
        return;
      }
      // The watch-mode page shares this step's session, so it sees the same ManagerSet.
      WatchModePage period = new WatchModePage((WatchModePage.WatchModeBase) PasscodeStep.this.resolve(WatchModePage.WatchModeBase.FACTORY), this.session);
      this.panel.addChildWithFlags(period, true, true, false);
      WallPresenter days = new WallPresenter((WallPresenter.WallViewBase) PasscodeStep.this.resolve(WallPresenter.WallViewBase.typeKey), ((ManagerSetImpl) this.session).network.userManager.getTeamLoader(userId));
      // The wall presenter's page size is updated before it joins the panel.
      days.updatePageSize();
      this.panel.addChildWithFlags(days, false, true, true);
    }

    @Override
    public final ContainerWidget getTarget() {
      return this.panel;
    }

    @Override
    public final void setSession(ManagerSet session) {
      this.session = session;
    }

    public PasscodeStep() {
      // Binds to Resolvers.sharedCache whatever cache the factory was given.
      super(Resolvers.sharedCache);
      StyleParser style = resolveType();
      this.panel = new SplitStackLayout(androidx.activity.result.ScreenHelpers.createSpacer(style, style), 4, new SplitStackLayout.MinSizeCondition(600));
    }
  }
}
