/*
 * Builds one message bubble for a diplomacy turn entry and refills it on demand. The constructor
 * creates every widget once: a nation header, a summary, a two-column exchange row, and a status
 * strip of result pills, answer buttons and icon buttons. It then binds null so the view starts
 * empty. bind(turn) picks the side label and which side gets the fixed padding, and it shows only
 * the pills, buttons and exchange lines that fit the entry's kind and state. paint draws the frame
 * and the rotated label from the bound turn, and updateHover re-applies the wide or narrow padding
 * when the overlay width crosses 800.
 */
package app.diplomacy2;

import ai.AiHost;
import app.advice.LabelView;
import app.decor.NineGrid;
import app.decor.PaddingWrapper;
import app.decor.Placement;
import app.format.SuffixFormatter;
import app.game4.GameView;
import app.image.RenderSurface;
import app.layout2.MinSizeBox;
import app.layout2.PaddedBox;
import app.layout2.WeightedLinearLayout;
import app.locale.SupportedLocale;
import app.menu2.CopyMenuBuilder;
import app.menu3.Dropdown;
import app.menu3.HoldControl;
import app.menu3.TextElement;
import app.model3.LayoutInfo;
import app.model3.Project;
import app.model3.Pair;
import app.model3.Unit;
import app.save.World;
import app.sound.SoundBank;
import app.text2.JustifyMode;
import app.text2.TextLayout;
import app.ui6.Layouts;
import app.ui8.AmountPanel;
import app.ui8.HighlightWidget;
import app.ui8.ItemPicker;
import app.ui8.TextBox;
import app.ui8.TreeView;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.usage.Subject;
import app.widget2.ContainerBase;
import app.widget2.ContainerWidget;
import app.geometry.Insets;
import app.resource.Resources;
import markup.MarkupUtils;
import markup.Translations;
import app.graphics.Canvas;
import graphics.FrameEvent;

public final class RequestView extends PaddedBox {

	/**
	 * Host used to read the world's current channel turn and the player's own unit.
	 */
	public final AiHost context;

	/**
	 * Frame that paint draws behind the content; it is not added to the widget tree.
	 */
	public final PaddingWrapper background;
	public final ItemPicker header;
	public final TextElement summary;
	/**
	 * Wrapper around the whole exchange row, so a single visibility switch hides both columns.
	 */
	public final PaddedBox actionRow;
	/**
	 * Left column: research, happiness and the two resource amounts, seen from the player's side
	 * of the exchange.
	 */
	public final TextBox researchText;
	public final TextBox happinessText;
	public final AmountPanel ownResourceBar;
	public final AmountPanel otherResourceBar;
	/**
	 * Right column mirrors the left, showing the other side's research and happiness and the same
	 * amounts with opposite signs.
	 */
	public final TextBox researchValue;
	public final TextBox happinessValue;
	public final AmountPanel ownResourceGain;
	public final AmountPanel otherResourceGain;
	/**
	 * Result pills; for any entry, bind makes at most one of them visible.
	 */
	public final PaddedBox acceptedStatus;
	public final PaddedBox rejectedStatus;
	public final PaddedBox ignoredStatus;
	public final PaddedBox readStatus;
	/**
	 * Reply and done appear together only on unresolved local events from another nation. Accept
	 * and reject appear together only on pending requests from another nation.
	 */
	public final MinSizeBox replyButton;
	public final MinSizeBox acceptButton;
	public final MinSizeBox rejectButton;
	public final MinSizeBox doneButton;
	/**
	 * Shown only when the done button is gone and the entry is at least two turns behind the
	 * channel turn.
	 */
	public final HighlightWidget deleteButton;
	/**
	 * Text drawn rotated beside the bubble: the translated "new" or a turn number, and null while
	 * unbound.
	 */
	public String label;

	/**
	 * Records whether the last padding used the wide size, so updateHover only changes padding
	 * when the width crosses 800.
	 */
	public boolean wide;

	/**
	 * Entry currently shown. Null means the view is empty, and paint then draws no frame or label.
	 */
	public Pair turn;

	@Override
	public final void paint (Canvas canvas) {
		int width = this.width;
		int height = this.height;
		if (this.turn != null) {
			RenderSurface background = this.background;
			// bind sets a left padding of exactly 21 only for entries from other nations, since
			// the other size is 240 or 40. This branch therefore draws their frame unmirrored,
			// ending before the right padding.
			if (this.left == 21) {
				background.drawInRect(canvas, 0, 0, width - this.right, height);
				canvas.rotate(4.712389f);
				canvas.translate(-height + 8, 4.0f);
				// Labels of older turns stay steady; the newest one blinks.
				boolean older;
				long messageTurn = this.turn.time;
				// An entry counts as older when its time is below the channel turn minus one. With
				// channel turn 10, times 8 and earlier stay steady and time 9 blinks.
				long latestTurn = this.context.getWorld().defaultChannel.turn - 1;
				older = messageTurn < latestTurn;
				// The label is drawn during even 500-step windows of canvas time: a time of 1200
				// gives 2 and draws, while 1700 gives 3 and skips.
				if (canvas.time() / 500L % 2L == 0L || older)
					SoundBank.textLayout.drawRun(canvas, this.label,
							older ? -2039584 : -27596, 0, 0, height, 25, JustifyMode.CENTRED, JustifyMode.POPULAR);
				canvas.restore();
				canvas.popRotate();
			} else {
				// The player's own entries are mirrored horizontally, so the frame is drawn from
				// negative x across the width minus the left padding.
				canvas.scale(-1.0f, 1.0f);
				background.drawInRect(canvas, -width, 0, width - this.left, height);
				canvas.save();
				canvas.rotate(4.712389f);
				canvas.translate(-height + 8, width - 20);
				// Own entries always use the steady colour and never blink.
				SoundBank.textLayout.drawRun(canvas, this.label,
						-2039584, 0, 0, height, 25, JustifyMode.CENTRED, JustifyMode.POPULAR);
				canvas.restore();
				canvas.popRotate();
			}
		}
		super.paint(canvas);
	}

	/**
	 * Creates the whole widget tree once and keeps the pieces bind needs as fields. The listeners
	 * object receives header picks, reply actions and map actions.
	 */
	public RequestView(final AiHost context, final RequestListPanel.RequestListActions listeners) {
		this.context = context;
		{
			Resources bubbleImage = SoundBank.bubbleImage;
			int bubbleWidth = bubbleImage.getWidth();
			int bubbleHeight = bubbleImage.getHeight();
			NineGrid frame =
					new NineGrid(bubbleImage, 0, 52, 54, bubbleWidth, 0, 14, 15, bubbleHeight);
			// Not added as a child; paint draws it itself and mirrors it for the player's own
			// entries.
			this.background = new PaddingWrapper(frame, 0, 0, 21, 0);
			{
				WeightedLinearLayout rootColumn = Layouts.verticalBox();
				this.setChild(rootColumn);
				{
					// Header picks are forwarded to the shared list actions.
					ItemPicker.Callback itemListener = new ItemSelectListener(listeners);
					{
						this.header = new ItemPicker(context, itemListener, false);
						rootColumn.addLastChild(Layouts.withPadding4(45, 45, 0, 4, this.header), false);
					}
					{
						Insets insets = Insets.of(0, 0, 0, 0);
						TextLayout textLayout = SoundBank.textLayout;
						JustifyMode justifyX = JustifyMode.POPULAR;
						JustifyMode justifyY = JustifyMode.POPULAR;
						LabelView.LabelStyle labelStyle = new LabelView.LabelStyle(insets, textLayout, -4671304, justifyX, justifyY);
						LabelView labelView = new LabelView(labelStyle);
						this.summary = new TextElement(labelView, null);
						CopyMenuBuilder copyMenu = new CopyMenuBuilder(this.summary);
						rootColumn.addLastChild(Layouts.withPadding4(17, 17, 0, 0, copyMenu), false);
					}
					{
						{
							WeightedLinearLayout bodyRow = Layouts.horizontalBox();
							{
								{
									// Only the outer padded wrapper is kept as actionRow, so
									// hiding it removes the backing, the padding and both columns
									// together.
									PaddedBox paddedBox = Layouts.withPadding(3, bodyRow);
									this.actionRow = Layouts.withPadding4(
											10, 10, 3, 2, new TreeView(285212671, paddedBox));
								}
								rootColumn.addLastChild(this.actionRow, false);
								{
									WeightedLinearLayout ownColumn = Layouts.verticalBox();
									bodyRow.addLastChild(ownColumn, true);
									{
										this.researchText = new TextBox();
										ownColumn.addLastChild(Layouts.alignLeft(this.researchText), false);
										this.happinessText = new TextBox();
										ownColumn.addLastChild(Layouts.alignLeft(this.happinessText), false);
										{
											this.ownResourceBar = new AmountPanel(context, null, false);
											this.ownResourceBar.setColor(-986896);
											this.ownResourceBar.setAmountType(3);
											this.otherResourceBar = new AmountPanel(context, null, false);
											this.otherResourceBar.setColor(-986896);
											this.otherResourceBar.setAmountType(3);
											// Both amount panels share one spanned box, joined by
											// the separator string.
											ContainerWidget[] bars = {this.ownResourceBar, this.otherResourceBar};
											ownColumn.addLastChild(new Layouts.HorizontalSpannedBox("--", bars), false);
										}
									}
								}
								// Fixed spacers of 6 on each side of the YouLabel keep the two
								// weighted columns apart.
								bodyRow.addLastChild(Layouts.spacerWidth(6), false);
								bodyRow.addLastChild(new YouLabel(), false);
								bodyRow.addLastChild(Layouts.spacerWidth(6), false);
								{
									WeightedLinearLayout otherColumn = Layouts.verticalBox();
									bodyRow.addLastChild(otherColumn, true);
									this.researchValue = new TextBox();
									otherColumn.addLastChild(Layouts.alignLeft(this.researchValue), false);
									this.happinessValue = new TextBox();
									otherColumn.addLastChild(Layouts.alignLeft(this.happinessValue), false);
									{
										this.ownResourceGain = new AmountPanel(context, null, false);
										this.ownResourceGain.setColor(-986896);
										this.ownResourceGain.setAmountType(3);
										this.otherResourceGain = new AmountPanel(context, null, false);
										this.otherResourceGain.setColor(-986896);
										this.otherResourceGain.setAmountType(3);
										ContainerWidget[] gains = {this.ownResourceGain, this.otherResourceGain};
										otherColumn.addLastChild(new Layouts.HorizontalSpannedBox("--", gains), false);
									}
								}
							}
						}
					}
					{
						WeightedLinearLayout statusRow = Layouts.horizontalBox();
						{
							// The status strip gets a height of 44 whichever pills and buttons are
							// visible.
							MinSizeBox statusStrip = Layouts.sizedBox(0, 44, statusRow);
							rootColumn.addLastChild(Layouts.withPadding4(8, 6, 0, 7, statusStrip), false);
							{
								{
									// All four result pills share the same 180 by 25 size and
									// backing; bind shows at most one of them.
									String local = Translations.translate("RequestAccepted[i18n]: Request Accepted");
									TextBox marqueeBox = (new TextBox(local, -10461088, false));
									{
										MinSizeBox statusPill = Layouts.sizedBox(180, 25, Layouts.alignCenter(marqueeBox));
										this.acceptedStatus = Layouts.withPadding4(1, 1, 1, 3, new TreeView(536870912, statusPill));
										statusRow.addLastChild(this.acceptedStatus, false);
									}
								}
								{
									{
										String messageString = Translations.translate("RequestRejected[i18n]: Request Rejected");
										TextBox marqueeBox = (new TextBox(messageString, -10461088, false));
										{
											MinSizeBox statusPill = Layouts.sizedBox(180, 25, Layouts.alignCenter(marqueeBox));
											this.rejectedStatus = Layouts.withPadding4(1, 1, 1, 3, new TreeView(536870912, statusPill));
											statusRow.addLastChild(this.rejectedStatus, false);
										}
									}
								}
								{
									{
										String local = Translations.translate("RequestIgnored[i18n]: Request Ignored");
										TextBox marqueeBox = (new TextBox(local, -10461088, false));
										{
											MinSizeBox statusPill = Layouts.sizedBox(180, 25, Layouts.alignCenter(marqueeBox));
											this.ignoredStatus = Layouts.withPadding4(1, 1, 1, 3, new TreeView(536870912, statusPill));
											statusRow.addLastChild(this.ignoredStatus, false);
										}
									}
								}
								{
									{
										String messageString = Translations.translate("MessageRead[i18n]: Message Read");
										TextBox marqueeBox = new TextBox(messageString, -10461088, false);
										{
											MinSizeBox statusPill = Layouts.sizedBox(180, 25, Layouts.alignCenter(marqueeBox));
											this.readStatus = Layouts.withPadding4(1, 1, 1, 3, new TreeView(536870912, statusPill));
											statusRow.addLastChild(this.readStatus, false);
										}
									}
								}
								{
									{
										String localeString = Translations.translate("Reply[i18n]: Reply");
										Dropdown dropdown = (new HighlightWidget(localeString));
										{
											// Only the reply listener also receives the list
											// actions; accept and reject get just this view and
											// the host.
											dropdown.listener = new ConfirmHandler(this, context, listeners);
											this.replyButton = Layouts.sizedBox(110, 0, dropdown);
											statusRow.addLastChild(this.replyButton, false);
										}
									}
								}
								{
									{
										String localeString = Translations.translate("Accept[i18n]: Accept");
										Dropdown dropdown = (new HighlightWidget(localeString));
										{
											dropdown.listener = new WarStanceAction(this, context);
											this.acceptButton = Layouts.sizedBox(110, 0, dropdown);
											statusRow.addLastChild(this.acceptButton, false);
										}
									}
								}
								{
									{
										{
											{
												String localeString = Translations.translate("Reject[i18n]: Reject");
												Dropdown dropdown = (new HighlightWidget(localeString));
												{
													dropdown.listener = new StanceAction(this, context);
													this.rejectButton = Layouts.sizedBox(110, 0, dropdown);
													statusRow.addLastChild(this.rejectButton, false);
												}
											}
										}
									}
								}
								{
									Dropdown dropdown;
									{
										String labelText = Translations.translate("Done[i18n]: Done");
										// The check mark is appended after translation, so the
										// translated text does not carry it.
										String localeString = labelText + " \u2713";
										dropdown = (new HighlightWidget(localeString));
									}
									dropdown.listener = new ProgressUpdateTask(this, context);
									this.doneButton = Layouts.sizedBox(110, 0, dropdown);
									statusRow.addLastChild(this.doneButton, false);
								}
								{
									// A weighted spacer pushes the delete and map icons to the
									// right end of the strip.
									statusRow.addLastChild(Layouts.spacer(), true);
									{
										Resources icons = SoundBank.resources;
										Placement icon = (new Placement(88, 0, 24, 24, icons));
										this.deleteButton = new HighlightWidget(null, icon, false);
										{
											this.deleteButton.listener = new SelectionRefreshTask(this, context);
											{
												String s = Translations.translate("DeleteTheMessage[i18n]: Delete the message.");
												// The hold control wrapping the button, not the
												// button itself, is what goes into the strip.
												HoldControl hold = (new HoldControl(this.deleteButton, s));
												statusRow.addLastChild(hold, false);
											}
											{
												{
													Resources icons1 = SoundBank.resources;
													Placement icon1 = (new Placement(112, 0, 24, 24, icons1));
													Dropdown hoverableView = (new HighlightWidget(null, icon1, false));
													{
														{
															NationActionHandler interaction = new NationActionHandler(this, listeners);
															hoverableView.listener = interaction;
															{
																String text = Translations.translate(
																		"ShowInvolvedMapETC[i18n]: Show overview map of involved nations.");
																HoldControl hold1 = new HoldControl(hoverableView, text);
																{
																	statusRow.addLastChild(hold1, false);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Starts empty, which clears the label, header and summary. Status widgets keep their
		// constructed visibility until the first non-null bind.
		this.bind(null);
	}

	/**
	 * Refills the view for one entry, or empties it on null. Every visibility decision depends on
	 * the entry's kind, its resolved flag and whether the player sent it.
	 */
	public final void bind(final Pair turn) {
		this.turn = turn;
		TextElement summary = this.summary;
		ItemPicker header = this.header;
		if (turn != null) {
			GameView context = this.context;
			Unit player = context.getRules();
			// Entries from other nations dated at or after the channel turn minus one are labelled
			// new. With channel turn 10, time 9 reads new and time 8 reads Turn 8. The player's
			// own entries always show their turn number.
			if (!player.equals(turn.unit) && turn.time >= ((World) context.getWorld()).defaultChannel.turn - 1)
				this.label = Translations.translate("new[i18n]: new");
			else this.label = Translations.translateFormat("TurnX[i18n]: Turn {0}", String.valueOf(turn.time));
			// Padding is 240 when the overlay is wide and 40 otherwise. The other side always gets
			// 21, which paint and updateHover use to tell the sides apart.
			boolean wide = Layouts.debugOverlay.width >= 800;
			this.wide = wide;
			int size = wide ? 240 : 40;
			// For the player's own entries the header shows the target nation; otherwise it shows
			// the sender.
			if (player.equals(turn.unit)) {
				header.setNation(turn.target);
				this.setLeft(size);
				this.setRight(21);
			} else {
				header.setNation(turn.unit);
				this.setLeft(21);
				this.setRight(size);
			}
			// LocalEvent entries only use reply, done and the read pill. Any other entry is cast
			// to RemoteEvent, so it must be one.
			boolean closed = turn instanceof Pair.LocalEvent;
			ContainerBase actionRow = this.actionRow;
			ContainerBase readStatus = this.readStatus;
			ContainerBase ignoredStatus = this.ignoredStatus;
			ContainerBase rejectedStatus = this.rejectedStatus;
			ContainerBase acceptedStatus = this.acceptedStatus;
			ContainerBase rejectButton = this.rejectButton;
			ContainerBase replyButton = this.replyButton;
			ContainerBase acceptButton = this.acceptButton;
			ContainerBase doneButton = this.doneButton;
			if (closed) {
				boolean answered;
				answered = ((Pair.LocalEvent) turn).resolved;
				if (answered) {
					VisibilityState state = VisibilityState.INVISIBLE_GONE;
					replyButton.setVisibility(state);
					doneButton.setVisibility(state);
					readStatus.setVisibility(VisibilityState.VISIBLE);
				} else {
					if (player.equals(turn.unit)) {
						VisibilityState state = VisibilityState.INVISIBLE_GONE;
						replyButton.setVisibility(state);
						doneButton.setVisibility(state);
					} else {
						VisibilityState state = VisibilityState.VISIBLE;
						replyButton.setVisibility(state);
						doneButton.setVisibility(state);
					}
					readStatus.setVisibility(VisibilityState.INVISIBLE_GONE);
				}
				// Local events never show the exchange row, the accept or reject buttons, or the
				// response pills.
				VisibilityState state = VisibilityState.INVISIBLE_GONE;
				acceptButton.setVisibility(state);
				rejectButton.setVisibility(state);
				acceptedStatus.setVisibility(state);
				rejectedStatus.setVisibility(state);
				ignoredStatus.setVisibility(state);
				actionRow.setVisibility(state);
			} else {
				Pair.RemoteEvent request = (Pair.RemoteEvent) turn;
				Pair.RemoteEvent.Step kind = request.step;
				VisibilityState gone = VisibilityState.INVISIBLE_GONE;
				replyButton.setVisibility(gone);
				doneButton.setVisibility(gone);
				readStatus.setVisibility(gone);
				// A pending request lets only the receiving player answer. Accept stays visible
				// but is disabled when canRespond is false.
				if (kind == Pair.RemoteEvent.Step.REQUEST) {
					if (player.equals(turn.unit)) {
						acceptButton.setVisibility(gone);
						rejectButton.setVisibility(gone);
					} else {
						VisibilityState visible = VisibilityState.VISIBLE;
						acceptButton.setVisibility(visible);
						boolean canRespond = request.canRespond(
								(World) context.getWorld(), context.getRules());
						acceptButton.setEnabledRecursive(canRespond ? EnabledState.ENABLED : EnabledState.DISABLED);
						rejectButton.setVisibility(visible);
					}
					acceptedStatus.setVisibility(gone);
					rejectedStatus.setVisibility(gone);
					ignoredStatus.setVisibility(gone);
				} else {
					acceptButton.setVisibility(gone);
					rejectButton.setVisibility(gone);
					boolean answered1 = request.resolved;
					// A resolved response shows the pill that matches its step; an unresolved one
					// is shown as ignored.
					if (answered1) {
						acceptedStatus.setVisibility(kind == Pair.RemoteEvent.Step.RESPONSE_ACCEPTED ? VisibilityState.VISIBLE : gone);
						rejectedStatus.setVisibility(kind == Pair.RemoteEvent.Step.RESPONSE_REJECTED ? VisibilityState.VISIBLE : gone);
						ignoredStatus.setVisibility(gone);
					} else {
						acceptedStatus.setVisibility(gone);
						rejectedStatus.setVisibility(gone);
						ignoredStatus.setVisibility(VisibilityState.VISIBLE);
					}
				}
				LayoutInfo layoutInfo = request.layout;
				Project fromSide = layoutInfo.fromSide;
				Project toSide = layoutInfo.toSide;
				int weight = layoutInfo.weight;
				int depth = layoutInfo.depth;
				Subject source = layoutInfo.origin;
				int originIndex = layoutInfo.originIndex;
				Subject target = layoutInfo.target;
				int targetIndex = layoutInfo.targetIndex;
				// With no projects and all four numbers zero, the exchange row is hidden. Subjects
				// are not checked here.
				if (fromSide == null
						&& toSide == null
						&& weight == 0
						&& depth == 0
						&& originIndex == 0
						&& targetIndex == 0) {
					actionRow.setVisibility(gone);
				} else {
					// Present the exchange from the player's side.
					if (!request.unit.equals(context.getRules())) {
						int modifyAmt = targetIndex;
						targetIndex = originIndex;
						originIndex = modifyAmt;
						Project modifyProj = toSide;
						toSide = fromSide;
						fromSide = modifyProj;
						Subject modifySrc = target;
						target = source;
						source = modifySrc;
					} else {
						int modifyAmt = depth;
						depth = weight;
						weight = modifyAmt;
					}
					TextBox researchText = this.researchText;
					// The left column takes fromSide, weight, originIndex and the negated
					// targetIndex; each line is hidden when its value is null or zero.
					if (fromSide != null) {
						researchText.setText(Translations.translateFormat("ResearchABR[i18n]: R: \"{0}\"", fromSide.toString()));
						researchText.setVisibility(VisibilityState.VISIBLE);
					} else researchText.setVisibility(gone);
					TextBox happinessText = this.happinessText;
					if (weight != 0) {
						Object[] args = new Object[1];
						args[0] = SuffixFormatter.SIGNED_PERCENT.formatWhole(weight);
						happinessText.setText(Translations.translateFormat("HappinessX[i18n]: Happiness: {0}", args));
						happinessText.setVisibility(VisibilityState.VISIBLE);
					} else happinessText.setVisibility(gone);
					AmountPanel ownResourceBar = this.ownResourceBar;
					// Each non-zero amount appears twice with opposite signs. An originIndex of 50
					// shows 50 on the left and -50 on the right, and a targetIndex of 30 shows -30
					// on the left and 30 on the right.
					if (originIndex != 0) {
						ownResourceBar.setAmount(originIndex);
						ownResourceBar.setFunds(source);
						ownResourceBar.setVisibility(VisibilityState.VISIBLE);
					} else ownResourceBar.setVisibility(gone);
					AmountPanel otherResourceBar = this.otherResourceBar;
					if (targetIndex != 0) {
						otherResourceBar.setAmount(-targetIndex);
						otherResourceBar.setFunds(target);
						otherResourceBar.setVisibility(VisibilityState.VISIBLE);
					} else otherResourceBar.setVisibility(gone);
					TextBox researchValue = this.researchValue;
					if (toSide != null) {
						researchValue.setText(Translations.translateFormat("ResearchX[i18n]: Research: \"{0}\"", toSide.toString()));
						researchValue.setVisibility(VisibilityState.VISIBLE);
					} else researchValue.setVisibility(gone);
					TextBox happinessValue = this.happinessValue;
					if (depth != 0) {
						happinessValue.setText(Translations.translateFormat("HappinessX[i18n]: Happiness: {0}",
								SuffixFormatter.SIGNED_PERCENT.formatWhole(depth)));
						happinessValue.setVisibility(VisibilityState.VISIBLE);
					} else happinessValue.setVisibility(gone);
					AmountPanel ownResourceGain = this.ownResourceGain;
					if (targetIndex != 0) {
						ownResourceGain.setAmount(targetIndex);
						ownResourceGain.setFunds(target);
						ownResourceGain.setVisibility(VisibilityState.VISIBLE);
					} else ownResourceGain.setVisibility(gone);
					AmountPanel otherResourceGain = this.otherResourceGain;
					if (originIndex != 0) {
						otherResourceGain.setAmount(-originIndex);
						otherResourceGain.setFunds(source);
						otherResourceGain.setVisibility(VisibilityState.VISIBLE);
					} else otherResourceGain.setVisibility(gone);
					actionRow.setVisibility(VisibilityState.VISIBLE);
				}
			}
			// The summary is built for the default locale and sanitised before display.
			summary.setText(MarkupUtils.sanitize(turn.text(SupportedLocale.getDefault())));
			// Read after the branches above, so the done button's visibility already reflects this
			// entry.
			VisibilityState doneVisibility = this.doneButton.visibility;
			VisibilityState gone = VisibilityState.INVISIBLE_GONE;
			HighlightWidget deleteButton = this.deleteButton;
			// Deletable entries are at least two turns old: with channel turn 10, time 8 qualifies
			// and time 9 does not.
			if (doneVisibility == gone)
				deleteButton.setVisibility(turn.time <= ((World) context.getWorld()).defaultChannel.turn - 2
						? VisibilityState.VISIBLE : gone);
			else deleteButton.setVisibility(gone);
		} else {
			// The empty state leaves padding and widget visibility as they were; paint skips
			// drawing because turn is null.
			this.label = null;
			header.setNation(null);
			summary.setText(null);
		}
	}

	@Override
	public final void updateHover (final FrameEvent event) {
		boolean wide = Layouts.debugOverlay.width >= 800;
		if (wide != this.wide) {
			this.wide = wide;
			int size = wide ? 240 : 40;
			if (this.left == 21) this.setRight(size);
			else this.setLeft(size);
		}
		super.updateHover(event);
	}

	/**
	 * Per-view actions are exactly the header picker's callbacks, with nothing added.
	 */
	public interface RequestActions extends ItemPicker.Callback { }
}
