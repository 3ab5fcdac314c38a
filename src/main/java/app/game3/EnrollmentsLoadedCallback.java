/*
 * Main-thread callback that rebuilds the enrollment standings table once the account and
 * permission pairs for the enrolled players arrive. On success it sorts the player list, clears
 * the loader's view, and appends a header row, a horizontal ToolBar, one row per player, a second
 * ToolBar and a legend. Each player row has a rank slot, a clickable account row, a games count
 * and a points value. On failure it clears the same view and shows a translated error line. Both
 * paths take their target view and every UI provider from the parent's loader.
 */
package app.game3;

import account.Account;
import app.util.CommonUtils;
import account.UserId;
import app.account3.PermissionRow;
import app.ids.IdCache;
import app.ids.Pair;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.log2.Log2;
import app.menu3.BoundTextElement;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.render4.Callback;
import app.security.Permissions;
import app.standings.PlayState;
import app.ui6.Layouts;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;
import app.util.CommonUtils;
import app.city.ConstantNames;
import ui.layout.Orientation;
import java.util.Comparator;

public final class EnrollmentsLoadedCallback
  extends Callback.MainThreadCallback
{
  public final EnrollmentList.EnrollmentLoader.LoadCallback parent;
  /**
   * Player list sorted in place on success; its order sets the row order and the position numbers
   * shown as ranks.
   */
  public final IdCache playerList;
  
  public EnrollmentsLoadedCallback(EnrollmentList.EnrollmentLoader.LoadCallback parent, IdCache playerList)
  {
    this.parent = parent;this.playerList = playerList;
  }
  
  @Override
  public final void dispatchSuccess(Object o)
  {
    // Each pair holds an account and its permissions; rows find their account here by user id.
    Pair<Account, Permissions>[] result = (Pair<Account, Permissions>[])o;
    Comparator order = EnrollmentList.EnrollmentLoader.TIME_ORDER;
    IdCache players = this.playerList;
    // Sorts the list object held in the field, so anyone else holding playerList sees this order
    // too.
    players.list.sort(order);
    // Clears the previous table or error text so a repeated dispatch does not stack rows.
    this.parent.loader.getView.removeAllChildren();
    EnrollmentList.EnrollmentLoader loader = this.parent.loader;
    UiProvider ui;
    
    // Header cells line up with the row cells below: a 30-wide rank slot, the player column, then
    // 40-wide G and PTS columns.
    ContainerWidget[] headerCells = { Layouts.spacerWidth(30), 
      new TextElement(CommonUtils.createSecond(ui = (UiProvider)loader.resolveType(), ui), MarkupUtils.sanitize(Translations.translate("Player[i18n]: Player"))), 
      Layouts.sized(40, 0, new TextElement(CommonUtils.createSecond(ui = (UiProvider)loader.resolveType(), ui), MarkupUtils.sanitize("G"))), 
      Layouts.sized(40, 0, new TextElement(CommonUtils.createSecond(ui = (UiProvider)loader.resolveType(), ui), MarkupUtils.sanitize("PTS"))) };
    loader.getView.addLastChild(Layouts.withPadding4(0, 0, 3, 3, new Layouts.HorizontalSpannedBox(".-..", headerCells)), false);
    WeightedLinearLayout target = loader.getView;
    target.addLastChild(new ToolBar(ConstantNames.newQueue(ui = (UiProvider)loader.resolveType(), ui), Orientation.HORIZONTAL), false);
    // Running lowest points seen so far; starting at Long.MAX_VALUE gives the first entry a rank
    // unless its points equal that value.
    long scratch = Long.MAX_VALUE;
    for (int i = 0; i < players.list.size; i++)
    {
      PlayState enrollment = (PlayState)players.get(i);
      long points = enrollment.expiresAt;
      // a rank is only shown when the points drop below the previous entry's
      boolean showRank;
      // With points 10, 8, 8, 5 in list order the rank cells read 1., 2., blank, 4., because the
      // shown number is the position i + 1, not a dense count.
      if (points < scratch)
      {
        showRank = true;
      }
      else
      {
        // On a tie or a rise the lower earlier value is kept, so for points 10, 12, 9 the 12 gets
        // no rank and the 9 shows 3.
        points = scratch;
        showRank = false;
      }
      PermissionRow row = new PermissionRow();
      row.listener = new ClickHandler();
      // Linear scan for the first account whose user equals the second element of the entry's key
      // pair; if none matches, the row is added without being bound.
      for (int j = 0; j < result.length; j++) {
        if (((UserId)((Pair.OrderedPair)enrollment.key.item).second).equals(result[j].first.user))
        {
          Pair<Account, Permissions> match = result[j];
          row.bind(match.first, match.second);
          break;
        }
      }
      // The rank slot keeps its 30 width either way so the columns stay aligned; PTS shows
      // expiresAt directly, not the tracked running value.
      ContainerWidget[] cells = { showRank 
        ? Layouts.sized(30, 0, Layouts.alignRight(new TextElement(CommonUtils.createSecond(ui = (UiProvider)loader.resolveType(), ui), i + 1 + ". "))) 
        : Layouts.spacerWidth(30), Layouts.fill(row), 
        Layouts.sized(40, 0, new TextElement(CommonUtils.createSecond(ui = (UiProvider)loader.resolveType(), ui), String.valueOf(enrollment.extra))), 
        Layouts.sized(40, 0, new TextElement(CommonUtils.createSecond(ui = (UiProvider)loader.resolveType(), ui), String.valueOf(enrollment.expiresAt))) };
      target.addLastChild(Layouts.withPadding4(0, 0, 3, 3, new Layouts.HorizontalSpannedBox(".-..", cells)), false);
      // Carries the running lowest value into the next entry's comparison.
      scratch = points;
    }
    // Closes the table with the same horizontal ToolBar used under the header.
    target.addLastChild(new ToolBar(ConstantNames.newQueue(ui = (UiProvider)loader.resolveType(), ui), Orientation.HORIZONTAL), false);
    // Right-aligned dimmed legend spelling out the G and PTS headings.
    target.addLastChild(Layouts.alignRight(Layouts.dimmedBox(new BoundTextElement(androidx.activity.result.ScreenHelpers.createLabelComponent(ui = (UiProvider)loader.resolveType(), ui), 
      Translations.translate("PlayAbbrExplainETC[i18n]: G = games completed, PTS = points.")))), false);
  }
  
  @Override
  public final void dispatchFailure(Exception e)
  {
    // Clears any partial content first so only the error line remains.
    this.parent.loader.getView.removeAllChildren();
    EnrollmentList.EnrollmentLoader loader = this.parent.loader;
    UiProvider ui;
    
    loader.getView.addLastChild(new TextElement(CommonUtils.createSecond(ui = (UiProvider)loader.resolveType(), ui), Translations.translate("ErrorLoadingEnrollmentsETC[i18n]: Error loading enrollments.")), false);
    // The failure is logged as well as shown, with the exception attached as the cause.
    Log2.errorCause("Error loading enrollment users.", e);
  }
}
