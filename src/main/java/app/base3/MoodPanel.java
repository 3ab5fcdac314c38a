/*
 * Builds and refreshes a bar showing the player nation's amount of each matter, a happiness header
 * with its tooltip, and nine reminder buttons. onInit must run before update, because it lays out
 * one row panel and amount label per matter index, seeds each cached value with a sentinel, and
 * adds the reminders in a fixed order. update then compares each freshly read value with its
 * cache, touches only labels whose value changed, and shows or hides each reminder from a
 * condition array in the same order. selectedNation is the state that update and the reminder
 * actions share: the actions hand the battle owner either an inventory entry or a list panel tab.
 */
package app.base3;

import app.model3.Unit;
import ai.AiHost;
import app.advice.LabelView;
import app.battle.BattleScreen;
import app.decor.ChildGroup;
import app.decor.PaddingWrapper;
import app.font.StyleParser;
import app.format.ScaledFormat;
import app.format.SuffixFormatter;
import app.game2.GameSettings;
import app.game2.TutorialScenarios;
import app.geometry.Insets;
import app.layout3.UiProvider;
import app.ids.Index;
import app.layout2.AlignedCell;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.model3.CharFrame;
import app.model3.CharFrame.TimelineEvent.TimelineKey;
import app.particles.ParticleEmitter;
import app.movie.PictImage;
import app.save.World;
import app.sound.SoundBank;
import markup.Translations;
import app.overlay.Overlays;
import app.usage.Subject;
import app.text2.JustifyMode;
import app.text2.PaintStyle;
import app.text2.StyledTextLayout;
import app.ui6.Layouts;
import game.ui.GameOptionsPanel;
import game.ui.GameOptionsPanel.OptionButton;
import game.ui.GameOptionsPanel.Selectable;
import ui.layout.Direction;

public final class MoodPanel extends GameOptionsPanel {
  /**
   * Host adds nothing to Owner; the constructor stores its BattleOwner argument in a Host field,
   * so BattleOwner has to be usable as a Host.
   */
  public interface Host extends Owner {}

  /**
   * The base class receives the world's current selection: its text, its map image, its count, and
   * the number of matter indices. The selection must be non-null, since toString and count are
   * read from it.
   */
  public MoodPanel (BattleScreen.BattleOwner owner, AiHost game) {
    super(owner,
      TutorialScenarios.marker49,
      TutorialScenarios.flag136,
      TutorialScenarios.marker50,
      TutorialScenarios.flag137,
      TutorialScenarios.marker51,
      TutorialScenarios.flag138,
      game.getWorld().getSelection().toString(),
      game.getMap().getMatterInfo(game.getWorld().getSelection()).first,
      game.getWorld().getSelection().count, game.getWorld().getMaxMatterIndex(),
      GameSettings.presetF10);
    this.owner = owner;
  }

  @Override
  public void onInit () {
    World game = getGame().getWorld();
    int i = 0;
    // Slots are indexed by matter index, from 0 to getMaxMatterIndex minus one, so every per-slot
    // array must hold at least that many entries.
    for (; i < game.getMaxMatterIndex(); i++) {
      Subject z = game.getMatterAt(i);
      String name = z.toString();
      // The image goes into child 1 of the row panel's model, which must be a ChildGroup whose
      // second child is a PaddingWrapper, or the casts throw.
      PictImage image = getGame().getMap().getMatterInfo(z).first;
      int rows = z.count;
      ScaledFormat sf = ScaledFormat.PLAIN;
      ((PaddingWrapper)((ChildGroup)rowPanels[i].model).getChild(1)).setChild(image);
      // Seeding with MIN_VALUE makes update's inequality test fire on its first pass, so the label
      // is written unless the amount is itself MIN_VALUE.
      timestamps[i] = Integer.MIN_VALUE;
      // sprites holds each slot's formatter, which update uses to turn the amount into label text.
      sprites[i] = sf;
      zoomLevels[i] = -1;
      flags[i] = false;
      var font = StyleParser.DEFAULT_TRANSITION;
      // The amount label starts with no text; update fills it.
      TextElement label = new TextElement(new LabelView<>(new LabelView.LabelStyle(Insets.of(0, -20, 0, 0),
        StyledTextLayout.create(((StyleParser)UiProvider.Holder.instance).getLargeCapSize(), PaintStyle.createDefault().setBlackHighlight()),
        -1, JustifyMode.POPULAR, JustifyMode.POPULAR)), null);
      labels[i] = label;
      // Rows are 110 apart and shifted right by 98 for each slot short of four; e.g. rows 3,
      // i 1 gives x = 110 + 175 = 285.
      int x = i * 110 + ((4 - rows) * 98 + 77);
      // The amount label sits 42 to the right of the slot's x and at y 65, 63 by 25; for example,
      // x 285 places it at 327. Both it and the row panel carry the matter name through
      // HoldControl.
      commandBuffer.addChildWithBounds(x + 42, 65, 63, 25, new HoldControl(labels[i], name));
      commandBuffer.addChildAtPosition(x, 55, Overlays.buildDirected(null, new HoldControl(rowPanels[i], name), Direction.SOUTH));
      rowHeights[i] = rows;
    }
    TextElement header = new TextElement(new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0),
      SoundBank.defaultFont, -8356493,
      JustifyMode.POPULAR, JustifyMode.POPULAR)), null);
    header.setText(Translations.translate("Mood[i18n]: Mood") + ":");
    tooltip = new MoodTooltip(this,
      new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0),
        SoundBank.defaultFont, -1,
        JustifyMode.POPULAR_OPPOSITE, JustifyMode.POPULAR)));
    AlignedCell headerCell = Layouts.alignLeftTop(Layouts.scrollRow(100, Layouts.verticalScroll(header.getSize(), header)));
    // The left edge is max(4, n) * 110 + 77 - 158. With three matters, max gives 4, so 440 + 77 -
    // 158 = 359; with six, 660 + 77 - 158 = 579. At least four slots of width are therefore
    // assumed even when fewer matters exist.
    commandBuffer.addChildWithBounds(Math.max(4, game.getMaxMatterIndex()) * 110 + 77 - 158, 5, 161, 25, headerCell);
    // The tooltip gets exactly the header's bounds; its HoldControl supplies the long-press
    // explanation over the same area.
    commandBuffer.addChildWithBounds(Math.max(4, game.getMaxMatterIndex()) * 110 + 77 - 158, 5, 161, 25, new HoldControl(tooltip, Translations.translate("TooltipAverageAndMaxHappinessETC[i18n]: The nation-wide average happiness, plus the minimum happiness in parentheses if different from the average.")));
    // Because min is never MIN_VALUE unless a settlement's happiness is, the first update with a
    // nation rewrites the tooltip.
    lastMinHappiness = Integer.MIN_VALUE;
    // There are nine slots, one per addOption call below. update's condition array must list the
    // same nine in the same order, or reminders get the wrong condition or update reads past the
    // array.
    notifications = new Selectable[9];
    hoverState = null;
    // A value of -1 means no turn has been recorded yet, so the first known turn counts as new.
    lastNotifyTime = -1;
    int idx = 0;
    // Most reminder actions pass the battle owner the selected nation's inventory entry for one
    // timeline key. The option index equals the reminder's notifications slot.
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        ((BattleScreen.BattleOwner)owner).onNotify(selectedNation.inventory.get(CharFrame.TimelineEvent.TimelineKey.GRAND_RULER));
      }
    }, idx, -252144611, Translations.translate("TooltipNotifyGrandRulerETC[i18n]: You can call for an election!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        ((BattleScreen.BattleOwner)owner).onNotify(selectedNation.inventory.get(CharFrame.TimelineEvent.TimelineKey.GRAND_RULER_VOTING));
      }
    }, idx, -252144611, Translations.translate("TooltipNotifyGrandRulerVotingETC[i18n]: An election has been called!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        // The message and inquiry reminders instead clear the selection, dismiss the flag142
        // overlay and select list panel tab 0 here, or tab 1 in the next reminder. onSelect on the
        // command menu listener runs only when the list panel is not already on top of the view
        // stack.
        BattleScreen f = ((BattleScreen.BattleOwner)owner).screen;
        f.clearSelection();
        f.onJoined();
        Overlays.dismissOne(TutorialScenarios.flag142, null);
        f.listPanel.selectTab(0);
        if (f.viewStack.getTop() != f.listPanel) {
          ((BattleScreen.ShortcutHost)f.commandMenu.listener).onSelect();
        }
      }
    }, idx, -268390673, Translations.translate("TooltipNotifyDispatchETC[i18n]: You have unread messages waiting!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        BattleScreen f = ((BattleScreen.BattleOwner)owner).screen;
        f.clearSelection();
        f.onJoined();
        Overlays.dismissOne(TutorialScenarios.flag142, null);
        f.listPanel.selectTab(1);
        if (f.viewStack.getTop() != f.listPanel) {
          ((BattleScreen.ShortcutHost)f.commandMenu.listener).onSelect();
        }
      }
    }, idx, -268390673, Translations.translate("TooltipNotifyInquiryETC[i18n]: You have unread inquiries waiting!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        ((BattleScreen.BattleOwner)owner).onNotify(selectedNation.inventory.get(CharFrame.TimelineEvent.TimelineKey.TAX_SEASON));
      }
    }, idx, -251663104, Translations.translate("TooltipNotifyTaxSeasonETC[i18n]: Next turn is tax season!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        ((BattleScreen.BattleOwner)owner).onNotify(selectedNation.inventory.get(CharFrame.TimelineEvent.TimelineKey.TAX_INCOME));
      }
    }, idx, -251663104, Translations.translate("TooltipNotifyTaxIncomeETC[i18n]: You have received tax income!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        ((BattleScreen.BattleOwner)owner).onNotify(selectedNation.inventory.get(CharFrame.TimelineEvent.TimelineKey.NO_RESEARCH));
      }
    }, idx, -251723776, Translations.translate("TooltipNotifyNoResearchETC[i18n]: You have no research selected!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        ((BattleScreen.BattleOwner)owner).onNotify(selectedNation.inventory.get(CharFrame.TimelineEvent.TimelineKey.LOW_ON_FOOD));
      }
    }, idx, -251723776, Translations.translate("TooltipNotifyNotEnoughFoodETC[i18n]: You don't have enough food!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
    ++idx;
    notifications[idx] = addOption(new Selectable.Action() {
      @Override
      public void run () {
        ((BattleScreen.BattleOwner)owner).onNotify(selectedNation.inventory.get(CharFrame.TimelineEvent.TimelineKey.UNHAPPY_RESIDENTS));
      }
    }, idx, -251723776, Translations.translate("TooltipNotifyHappinessLowETC[i18n]: Your happiness is very low!\n\nNote: right-click (mouse) or long-press (touch) to dismiss this indicator."));
  }

  /**
   * Refreshes the bar from the player's nation: the nation's amount of each matter, its happiness in the header, and
   * the reminders whose condition holds, as the end of the turn checks them; a reminder a long press hid stays hidden
   * until the next turn.
   */
  @Override
  public void update () {
    final Unit nation = selectedNation;
    final World world = getGame().getWorld();
    if (nation != null) {
      // pendingId caches the last health written to nameLabel, so the text is reformatted only
      // when health changes.
      if (pendingId != nation.health) {
        pendingId = nation.health;
        nameLabel.setText(ScaledFormat.PLAIN.format(nation.health));
      }
      for (int i = 0; i < world.getMaxMatterIndex(); i++) {
        final int amount = nation.getHealth(world.getMatterAt(i));
        // An amount label is rewritten only when its value differs from the cache seeded in
        // onInit.
        if (timestamps[i] != amount) {
          timestamps[i] = amount;
          labels[i].setText(sprites[i].format(amount));
        }
      }
      // the average happiness of the nation's settlements, and the lowest one; 100 without settlements
      int min = 100;
      int settlements = 0;
      for (int i = 0; i < world.getPieceCount(); i++) {
        final unit.Unit piece = world.getPieceAt(i);
        if (piece.hasCiv && piece.hasOwn && nation.equals(piece.own.city)) {
          // The first matching settlement replaces the starting 100 outright, and later ones can
          // only lower it. For example, happiness 70, 55, 80 gives min 55, and a lone settlement
          // at 120 gives 120, not 100.
          min = settlements++ == 0 ? piece.civ.happiness : Math.min(min, piece.civ.happiness);
        }
      }
      // The average is whatever updateCost returns for the world. Comparing it with min only
      // decides whether the parenthesised part is shown.
      final int average = nation.updateCost(world);
      if (average != lastAverageHappiness || min != lastMinHappiness) {
        lastAverageHappiness = average;
        lastMinHappiness = min;
        // For example, average 62 and min 55 give the average followed by 55 in parentheses, while
        // equal values give the average alone. With no settlements min stays 100, so the
        // parentheses appear unless the average is also 100.
        tooltipText = SuffixFormatter.PERCENT.formatWhole(average) + (min != average ? " (" + SuffixFormatter.PERCENT.formatWhole(min) + ")" : "");
        tooltip.setText(tooltipText);
      }
    }
    // Reminders count only while a callback exists, the turn is not over, and a nation is
    // selected.
    final boolean known = getGame().getCallback() != null && !getGame().getTurnState().isOver() && nation != null;
    // newTurn compares the world's turn with the turn recorded at the last known pass, so a turn
    // that passes while reminders don't count is still treated as new afterwards.
    final boolean newTurn = known && world.defaultChannel.turn != lastNotifyTime;
    // one condition per reminder, in the order onInit adds them
    final boolean[] holds = known ? new boolean[] {
      !nation.inventory.isAbsent(TimelineKey.GRAND_RULER),
      !nation.inventory.isAbsent(TimelineKey.GRAND_RULER_VOTING),
      nation.weapon.countPendingFor(world, nation) > 0,
      nation.inventory.countPending() > 0,
      !nation.inventory.isAbsent(TimelineKey.TAX_SEASON),
      !nation.inventory.isAbsent(TimelineKey.TAX_INCOME),
      !nation.inventory.isAbsent(TimelineKey.NO_RESEARCH),
      !nation.inventory.isAbsent(TimelineKey.LOW_ON_FOOD),
      !nation.inventory.isAbsent(TimelineKey.UNHAPPY_RESIDENTS)} : new boolean[notifications.length];
    // When reminders don't count, holds is all false, so every reminder is hidden and nation,
    // which may be null, is never dereferenced.
    for (int i = 0; i < notifications.length; i++) {
      final OptionButton button = (OptionButton)notifications[i];
      // A hidden reminder can reappear only on a new turn, and a shown one stays while its
      // condition holds. Once a long press hides it, newTurn stays false until the turn changes,
      // so it stays hidden; a reminder whose condition lapses hides at once.
      final boolean shown = holds[i] && (newTurn || button.isVisible());
      // setShown is called only when visibility actually changes.
      if (shown != button.isVisible()) {
        button.setShown(shown);
      }
    }
    if (known) {
      // The turn is recorded only on known passes, so newTurn stays true until a known pass has
      // seen this turn.
      lastNotifyTime = world.defaultChannel.turn;
    }
  }

  public Index hoverState;

  public long lastNotifyTime;

  /**
   * The host must be an AiHost, or this cast throws ClassCastException.
   */
  public AiHost getGame () {
    return (AiHost)getHost();
  }

  public final Host owner;

  /**
   * The nation whose figures and reminders are shown. While it is null, update skips the figures
   * and hides every reminder; the reminder actions read its inventory.
   */
  public Unit selectedNation;

  public Selectable notifications[];

  /**
   * Particle emitter that MoodTooltip creates on focus on desktop and releases when focus is lost;
   * it is null otherwise.
   */
  public ParticleEmitter happinessMap;

  /**
   * The values last written into tooltipText, compared by update to skip rebuilding the text when
   * nothing changed.
   */
  public int lastAverageHappiness, lastMinHappiness;

  public MoodTooltip tooltip;

  public String tooltipText;
}
