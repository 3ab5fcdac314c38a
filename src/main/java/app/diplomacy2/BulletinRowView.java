/*
 * One row of the bulletin list, showing a single CharFrame: a frame drawn behind the row, a
 * vertical status word, an icon badge with the title, the sanitized message body, an optional
 * details strip and a set of action buttons. bindBulletin stores the message in selectedMessage
 * and chooses what is visible. Timeline events get a Done button or a Message Read marker. State
 * events get Accept and Reject buttons during the inquiry phase, or an Accepted or Rejected marker
 * afterwards. Each button listener sends a flag or filter through host.getCallback(), calls apply,
 * then rebinds the same message so the row shows its new state.
 */
package app.diplomacy2;

import ai.AiHost;
import app.decor.NineGrid;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.error.UncheckedException;
import app.factory.SceneHost;
import app.format.SuffixFormatter;
import app.advice.LabelView;
import app.layout2.MinSizeBox;
import app.layout2.PaddedBox;
import app.locale.SupportedLocale;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.model3.CharFrame;
import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.EmptyDialog;
import app.ui8.HighlightWidget;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.graphics.Canvas;
import graphics.FrameEvent;
import app.geometry.Insets;
import markup.MarkupUtils;
import markup.Translations;

/// Single policy message widget within the message list.
public final class BulletinRowView extends PaddedBox {
  public final AiHost host;
  public final PaddedBox detailsBox;
  public final PaddedBox readButton;
  public final PaddedBox acceptedButton;
  public final PaddedBox rejectedButton;
  public final PaddingWrapper icon;
  public final TextElement body;
  public final TextBox researchLabel;
  public final TextBox happinessLabel;
  public final TextBox experienceLabel;
  public final AmountPanel assetsBar;
  public final AmountPanel moraleBar;
  public final EmptyDialog badge;
  public final MinSizeBox acceptButton;
  public final MinSizeBox rejectButton;
  public final MinSizeBox doneButton;
  public final Placement placement;
  /**
   * True while the debug overlay is at least 800 wide; it selects a right inset of 240 instead of
   * 5. It is set in the constructor and rechecked in updateHover.
   */
  public boolean compact;
  public CharFrame selectedMessage;
  /**
   * The translated word "new" while a message is bound and null otherwise; paint draws it sideways
   * along the row's left edge.
   */
  public String statusText;

  /// Creates a new policy message row view.
  public BulletinRowView(final AiHost host) {
    this.host = host;
    this.compact = Layouts.debugOverlay.width >= 800;
    setLeft(21);
    setRight(compact ? 240 : 5);
    final var frames = SoundBank.frameResources;
    final var frameWidth = frames.getWidth();
    final var frameHeight = frames.getHeight();
    // This frame is not added as a child; paint draws it directly, and only while a message is
    // bound.
    icon = new PaddingWrapper(new NineGrid(frames, 0, 52, 54, frameWidth, 0, 14, 15, frameHeight), 0, 0, 21, 0);
    final var content = Layouts.verticalBox();
    setChild(content);
    content.addLastChild(Layouts.horizontalBox(), false);
    badge = new EmptyDialog();
    // The badge shows a 40 by 40 region of the icon resources; bindBulletin moves the region by
    // changing offsetX.
    placement = new Placement(0, 0, 40, 40, SoundBank.iconResources);
    badge.content.setStyle(placement);
    content.addLastChild(Layouts.withPadding4(45, 45, 0, 4, badge), false);
    body = new TextElement(new LabelView<>(new LabelView.LabelStyle(Insets.of(0, 0, 0, 0), SoundBank.textLayout, 0xffb8b8b8, JustifyMode.POPULAR, JustifyMode.POPULAR)), null);
    content.addLastChild(Layouts.withPadding4(17, 17, 0, 0, body), false);
    final var detailsContent = Layouts.horizontalBox();
    final var details = Layouts.withPadding(3, detailsContent);
    // Hidden or shown by bindBulletin depending on whether the message's payload carries any
    // detail values.
    detailsBox = Layouts.withPadding4(10, 10, 3, 2, new TreeView(0x10ffffff, details));
    content.addLastChild(detailsBox, false);
    detailsContent.addLastChild(Layouts.spacer(), true);
    detailsContent.addLastChild(Layouts.spacerWidth(6), false);
    detailsContent.addLastChild(new YouLabel(), false);
    detailsContent.addLastChild(Layouts.spacerWidth(6), false);
    final var statsBar = Layouts.verticalBox();
    detailsContent.addLastChild(statsBar, true);
    researchLabel = new TextBox();
    statsBar.addLastChild(Layouts.alignLeft(researchLabel), false);
    happinessLabel = new TextBox();
    statsBar.addLastChild(Layouts.alignLeft(happinessLabel), false);
    experienceLabel = new TextBox();
    statsBar.addLastChild(Layouts.alignLeft(experienceLabel), false);
    assetsBar = new AmountPanel(host, null, false);
    assetsBar.setColor(0xfff0f0f0);
    assetsBar.setAmountType(3);
    moraleBar = new AmountPanel(host, null, false);
    moraleBar.setColor(0xfff0f0f0);
    moraleBar.setAmountType(3);
    statsBar.addLastChild(new Layouts.HorizontalSpannedBox("--", assetsBar, moraleBar), false);
    final var actions = Layouts.horizontalBox();
    content.addLastChild(Layouts.withPadding4(8, 6, 0, 7, Layouts.sizedBox(0, 44, actions)), false);
    var title = Translations.translate("InquiryAccepted[i18n]: Inquiry Accepted");
    // These three boxes are static labels with no listener; bindBulletin shows at most one of
    // them, as a record of an outcome that has already happened.
    acceptedButton = Layouts.withPadding4(1, 1, 1, 3, new TreeView(0x20000000, Layouts.sizedBox(180, 25, Layouts.alignCenter(new TextBox(title, 0xff606060, false)))));
    actions.addLastChild(acceptedButton, false);
    title = Translations.translate("InquiryRejected[i18n]: Inquiry Rejected");
    rejectedButton = Layouts.withPadding4(1, 1, 1, 3, new TreeView(0x20000000, Layouts.sizedBox(180, 25, Layouts.alignCenter(new TextBox(title, 0xff606060, false)))));
    actions.addLastChild(rejectedButton, false);
    title = Translations.translate("MessageRead[i18n]: Message Read");
    readButton = Layouts.withPadding4(1, 1, 1, 3, new TreeView(0x20000000, Layouts.sizedBox(180, 25, Layouts.alignCenter(new TextBox(title, 0xff606060, false)))));
    actions.addLastChild(readButton, false);
    var jostle = Translations.translate("Accept[i18n]: Accept");
    final var accept = new HighlightWidget(jostle);
    // Accept is visible only while the bound message is a state event in the inquiry phase, which
    // is why the cast to StateEvent matches. The true flag marks acceptance, and rebinding
    // afterwards re-reads the phase so the row swaps to the outcome marker if the callback changed
    // it.
    accept.listener = new Dropdown.ToggleAdapter() {
      @Override
      public final void onDeactivate() {
        if (selectedMessage != null) {
          host.getCallback().setFlag((CharFrame.StateEvent) selectedMessage, true);
          host.getCallback().apply();
          SceneHost.SceneGlobals.getActiveOverlay().play(SoundBank.queryAcceptMusic);
          bindBulletin(selectedMessage);
        }
      }
    };
    acceptButton = Layouts.sizedBox(110, 0, accept);
    actions.addLastChild(acceptButton, false);
    jostle = Translations.translate("Reject[i18n]: Reject");
    final var reject = new HighlightWidget(jostle);
    // This mirrors Accept, but sends a false flag and plays the reject sound instead.
    reject.listener = new Dropdown.ToggleAdapter() {
      @Override
      public final void onDeactivate() {
        if (selectedMessage != null) {
          host.getCallback().setFlag((CharFrame.StateEvent) selectedMessage, false);
          host.getCallback().apply();
          SceneHost.SceneGlobals.getActiveOverlay().play(SoundBank.queryRejectMusic);
          bindBulletin(selectedMessage);
        }
      }
    };
    rejectButton = Layouts.sizedBox(110, 0, reject);
    actions.addLastChild(rejectButton, false);
    // The label ends with a space and a check mark character appended to the translated word.
    jostle = Translations.translate("Done[i18n]: Done") + ' ' + '\u2713';
    final var done = new HighlightWidget(jostle);
    // Done is shown only for timeline events that are not hidden. It files the message through
    // setFilter rather than setFlag, then rebinds the message so the Message Read marker can
    // replace the button.
    done.listener = new Dropdown.ToggleAdapter() {
      @Override
      public final void onDeactivate() {
        if (selectedMessage != null) {
          host.getCallback().setFilter(selectedMessage);
          host.getCallback().apply();
          bindBulletin(selectedMessage);
        }
      }
    };
    doneButton = Layouts.sizedBox(110, 0, done);
    actions.addLastChild(doneButton, false);
    // Starts empty so that no button acts until a message is bound.
    bindBulletin(null);
  }

  /// Binds the specified message to the row view.
  public final void bindBulletin(CharFrame bulletin) {
    // Stored first, because the button listeners and paint read selectedMessage. A null argument
    // clears the status, title and body but leaves button and details visibility as they were.
    selectedMessage = bulletin;
    if (bulletin != null) {
      statusText = Translations.translate("new[i18n]: new");
      if (bulletin instanceof CharFrame.TimelineEvent) {
        Log2.warn("Bulletin.Release should not be displayed as a message!");
        final var releaseMessage = (CharFrame.TimelineEvent) bulletin;
        placement.offsetX = 16;
        detailsBox.setVisibility(VisibilityState.INVISIBLE_GONE);
        // For a timeline event, the hidden flag decides between the Done button and the Message
        // Read marker; the accept, reject and outcome controls are all removed.
        if (releaseMessage.hidden) {
          doneButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          readButton.setVisibility(VisibilityState.VISIBLE);
        } else {
          doneButton.setVisibility(VisibilityState.VISIBLE);
          readButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        acceptButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        rejectButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        acceptedButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        rejectedButton.setVisibility(VisibilityState.INVISIBLE_GONE);
      } else {
        final var actionMessage = (CharFrame.StateEvent) bulletin;
        final var action = actionMessage.phase;
        final int iconIndex;
        // Maps kind ordinals to icon indices: 0 and 5 give 1, 1 gives 0, and 2 to 4 give 2. Any
        // other kind throws UncheckedException naming it.
        switch (actionMessage.kind.ordinal()) {
          case 0: {
            iconIndex = 1;
            break;
          }
          case 1: {
            iconIndex = 0;
            break;
          }
          case 2: // fall through
          case 3: // fall through
          case 4: {
            iconIndex = 2;
            break;
          }
          case 5: {
            iconIndex = 1;
            break;
          }
          default:
            throw new UncheckedException("Not implemented: " + actionMessage.kind);
        }
        placement.offsetX = iconIndex * 0;
        doneButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        readButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        // Accept is shown in the inquiry phase but enabled only when canAccept approves the kind
        // and the payload's primarySkill for this world and these rules; Reject is always enabled.
        if (action == CharFrame.StateEvent.Phase.INQUIRY) {
          acceptButton.setVisibility(VisibilityState.VISIBLE);
          acceptButton.setEnabledRecursive(CharFrame.StateEvent.canAccept(host.getWorld(), host.getRules(), actionMessage.kind, actionMessage.payload.primarySkill) ? EnabledState.ENABLED : EnabledState.DISABLED);
          rejectButton.setVisibility(VisibilityState.VISIBLE);
          acceptedButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          rejectedButton.setVisibility(VisibilityState.INVISIBLE_GONE);
        } else {
          acceptButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          rejectButton.setVisibility(VisibilityState.INVISIBLE_GONE);
          // After the inquiry, at most one outcome marker shows; a phase that is neither
          // ANSWER_ACCEPTED nor ANSWER_REJECTED shows neither.
          acceptedButton.setVisibility(action == CharFrame.StateEvent.Phase.ANSWER_ACCEPTED ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
          rejectedButton.setVisibility(action == CharFrame.StateEvent.Phase.ANSWER_REJECTED ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
        }
      }
      // owner and targetUnit do not affect whether the details strip shows; they only supply the
      // funds for the two amount bars.
      final var deployment = bulletin.payload;
      final var unit = deployment.formation;
      final var tileCount = deployment.rowIndex;
      final var supportPoints = deployment.columnIndex;
      final var nationIndex = deployment.owner;
      final var assetPoints = deployment.slotIndex;
      final var cityIndex = deployment.targetUnit;
      final var reactorIndex = deployment.targetIndex;
      // The details box is shown only if a formation, a row index, a column index, a slot index or
      // a target index is set.
      if (unit != null || tileCount != 0 || supportPoints != 0 || assetPoints != 0 || reactorIndex != 0) {
        if (unit != null) {
          // The formation's toString is placed inside quotes after the translated prefix.
          researchLabel.setText(Translations.translateFormat("ResearchABR[i18n]: R: \"{0}\"", unit.toString()));
          researchLabel.setVisibility(VisibilityState.VISIBLE);
        } else {
          researchLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        if (tileCount != 0) {
          // rowIndex and columnIndex are both rendered with SIGNED_PERCENT.formatWhole, so each
          // label shows only when its value is non-zero.
          happinessLabel.setText(Translations.translateFormat("HappinessX[i18n]: Happiness: {0}", SuffixFormatter.SIGNED_PERCENT.formatWhole(tileCount)));
          happinessLabel.setVisibility(VisibilityState.VISIBLE);
        } else {
          happinessLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        if (supportPoints != 0) {
          experienceLabel.setText(Translations.translateFormat("ExperienceX[i18n]: Experience: {0}", SuffixFormatter.SIGNED_PERCENT.formatWhole(supportPoints)));
          experienceLabel.setVisibility(VisibilityState.VISIBLE);
        } else {
          experienceLabel.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        if (assetPoints != 0) {
          assetsBar.setAmount(assetPoints);
          assetsBar.setFunds(nationIndex);
          assetsBar.setVisibility(VisibilityState.VISIBLE);
        } else {
          assetsBar.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        if (reactorIndex != 0) {
          // The target index is negated, so a targetIndex of 3 sets the bar's amount to -3.
          moraleBar.setAmount(-reactorIndex);
          moraleBar.setFunds(cityIndex);
          moraleBar.setVisibility(VisibilityState.VISIBLE);
        } else {
          moraleBar.setVisibility(VisibilityState.INVISIBLE_GONE);
        }
        detailsBox.setVisibility(VisibilityState.VISIBLE);
      } else {
        detailsBox.setVisibility(VisibilityState.INVISIBLE_GONE);
      }
      // The event's title, despite the variable name, becomes the badge title.
      final var time = bulletin.getTitle(host.getWorld(), SupportedLocale.getDefault());
      badge.content.setTitle(time);
      // The message text goes through MarkupUtils.sanitize before reaching the body text element.
      final var message = MarkupUtils.sanitize(bulletin.getMessage(host.getWorld(), SupportedLocale.getDefault()));
      body.setText(message);
    } else {
      statusText = null;
      badge.content.setTitle(null);
      body.setText(null);
    }
  }

  @Override
  public final void paint(Canvas gc) {
    final var h = height;
    if (selectedMessage != null) {
      // The frame spans the width minus the right inset, so in compact mode it stops 240 short of
      // the row's edge.
      icon.drawInRect(gc, 0, 0, width - right, h);
    }
    if (selectedMessage != null) {
      // Three quarter turn so the status text runs vertically.
      gc.rotate(4.712389f);
      // After the rotation, shifting by 8 - h places the text run, h long and 25 high, along the
      // row's left edge.
      gc.translate(8 - h, 4.0f);
      // A message is queued when it is more than one turn old. For example, with the turn at 10,
      // time 8 is queued and drawn steadily in light gray. Time 9 is not queued, so it is drawn in
      // orange only while gc.getTime() / 500 is even, which makes it blink.
      final var queue = selectedMessage.time < host.getWorld().defaultChannel.turn - 1;
      if (gc.getTime() / 500 % 2 == 0 || queue) {
        SoundBank.textLayout.drawRun(gc, statusText, queue ? 0xffe0e0e0 : 0xffff9434, 0, 0, h, 25, JustifyMode.CENTRED, JustifyMode.POPULAR);
      }
      // The translation and rotation are popped in reverse order, so children drawn by super.paint
      // use the unrotated canvas.
      gc.popTranslate();
      gc.popRotate();
    }
    // Children are painted after the frame and status text, so they appear on top.
    super.paint(gc);
  }

  @Override
  public final void updateHover(FrameEvent e) {
    // Rechecked on every hover update, so resizing the overlay across 800 switches the right inset
    // without rebuilding the row.
    final var currentCompact = Layouts.debugOverlay.width >= 800;
    if (currentCompact != compact) {
      compact = currentCompact;
      setRight(compact ? 240 : 5);
    }
    super.updateHover(e);
  }
}
