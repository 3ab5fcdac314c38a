/*
 * Builds an editor form for a QuickGame and converts between the game object and the form.
 * GameDetailsPanel wraps a GameDetailsBase, registers a ContentOwnerListener as its owner and
 * blanks the form. GameDetailsPanelImpl lays out the widgets, and the listener of each input
 * widget forwards to that owner's onChange. setFlags and setRows supply the room and ware choices.
 * setGame fills the widgets from a game, or blanks them for null. buildGame reads the widgets
 * back, checks them, and returns a new game or throws. Dropdown item positions mirror the flags
 * and rows arrays, and that is how a selection maps back to an id.
 */
package app.ui;

import app.city.ConstantNames;
import app.error.ServerException;
import app.font.StyleParser;
import app.layout2.WeightedLinearLayout;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.ToolBar;
import app.model.QuickGame;
import app.model.Stop;
import app.profile.Room;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.progression.Inventory;
import app.progression.Ledger;
import app.progression.OpenMatchFormat;
import app.progression.Placeholder;
import app.progression.RankRestriction;
import app.text.markup.IconCodes;
import app.time.Session;
import app.ui6.Layouts;
import app.util.CommonUtils;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import markup.MarkupUtils;
import markup.Translations;
import ui.layout.Orientation;

public final class GameDetailsPanel extends ViewDelegate {

	/**
	 * Read by ContentOwnerListener.onChange; while it is null, edits to the form have no effect
	 * outside it.
	 */
	public ItemListener currentItem;

	public GameDetailsPanel(GameDetailsBase base) {
		super(base);
		// The owner must be in place before any non-null setGame, because setGame calls the ware
		// dropdown listener, which casts owner and calls it.
		ContentOwnerListener ownerListener = new ContentOwnerListener(this);
		base.setOwner(ownerListener);
		// Starts the form blank: null clears the checkboxes, empties both dropdowns and shows n/a
		// for the time. It reads neither flags nor rows and fires no listener.
		base.setGame(null);
	}

	public static final class GameDetailsPanelImpl extends GameDetailsBase {

		/**
		 * Declared as OwnerListener, but every widget listener casts it to ContentOwnerListener,
		 * which is also the only type setOwner accepts.
		 */
		public GameDetailsBase.OwnerListener owner;
		/**
		 * Ware choices; after setGame, entry i is item i of wareDropdown, and buildGame relies on
		 * that.
		 */
		public Stop[] rows;
		/**
		 * Room choices; after setGame, entry i is item i of roomDropdown.
		 */
		public Room[] flags;
		public final WeightedLinearLayout container;
		public final TextArea nameField;
		public final Dropdown2 roomDropdown;
		public final Dropdown2 wareDropdown;
		public final CheckBox liveCheckBox;
		public final CheckBox ranked;
		public final CheckBox allowDraw;
		public final CheckBox allowOvertime;
		public final TextElement timeLabel;
		/**
		 * The game last passed to setGame; buildGame starts from codec.copy of it and not from a
		 * blank game.
		 */
		public QuickGame content;

		public GameDetailsPanelImpl(Cache cache) {
			super(cache);
			// Rows are appended top to bottom, 16 apart, in this order: live, separator, name,
			// room, separator, ware, separator, rated, anon, view, separator, time.
			this.container = Layouts.verticalBoxWithGap(16);
			StyleParser liveBoxStyle = (StyleParser) this.resolveType();
			this.liveCheckBox = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(liveBoxStyle, liveBoxStyle), null);
			this.liveCheckBox.listener = new CheckBox.CheckListener() {

				@Override
				public final void onCheck() {
					((ContentOwnerListener) GameDetailsPanelImpl.this.owner).onChange();
				}
			};
			// Each labelled row is a two-cell horizontal box: a right-aligned caption, then a
			// 340-wide cell that holds the control.
			ContainerWidget[] liveRow = new ContainerWidget[2];
			StyleParser liveLabelStyle = (StyleParser) this.resolveType();
			TextElement liveLabel = new TextElement(CommonUtils.createSecond(liveLabelStyle, liveLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Live[i18n]: Live"), new StringBuilder(), ": "));
			liveRow[0] = androidx.activity.result.ScreenHelpers.alignRight(liveLabel, liveLabel);
			// The checkbox, a 5-wide spacer and a dimmed caption sit side by side in the value
			// cell.
			ContainerWidget[] liveCells = new ContainerWidget[3];
			liveCells[0] = this.liveCheckBox;
			liveCells[1] = Layouts.spacerWidth(5);
			StyleParser liveTextStyle = (StyleParser) this.resolveType();
			ContainerWidget liveText = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(liveTextStyle, liveTextStyle), Translations.translate(("GameIsActive[i18n]: Game is Active")))));
			liveCells[2] = liveText;
			liveRow[1] = Layouts.scrollRow(340, Layouts.alignLeft(new Layouts.HorizontalSpannedBox("...", liveCells)));
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", liveRow), false);
			StyleParser firstSeparatorStyle = (StyleParser) this.resolveType();
			this.container.addLastChild(new ToolBar(ConstantNames.newQueue(firstSeparatorStyle, firstSeparatorStyle), Orientation.HORIZONTAL), false);
			StyleParser nameFieldStyle = (StyleParser) this.resolveType();
			this.nameField = new TextArea(ConstantNames.newList(nameFieldStyle, nameFieldStyle));
			// The hint points the user to {ITER}, which buildGame requires somewhere in the name.
			this.nameField.setCompositionText(("Use {ITER} in the name!"));
			this.nameField.listener = new TextField.ActionAdapter() {

				@Override
				public final void onActivate() {
					((ContentOwnerListener) GameDetailsPanelImpl.this.owner).onChange();
				}
			};
			ContainerWidget[] nameRow = new ContainerWidget[2];
			StyleParser nameLabelStyle = (StyleParser) this.resolveType();
			TextElement nameLabel = new TextElement(CommonUtils.createSecond(nameLabelStyle, nameLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Name[i18n]: Name"), new StringBuilder(), ": "));
			nameRow[0] = androidx.activity.result.ScreenHelpers.alignRight(nameLabel, nameLabel);
			nameRow[1] = Layouts.scrollRow(340, this.nameField);
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", nameRow), false);
			StyleParser roomDropdownStyle = (StyleParser) this.resolveType();
			// Created with no items; only setGame adds them, from flags.
			this.roomDropdown = new Dropdown2(ConstantNames.newSet(roomDropdownStyle, roomDropdownStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Select[i18n]: Select"), new StringBuilder(), "..."));
			this.roomDropdown.listener = new Dropdown2.DropdownListener() {

				@Override
				public final void onChange() {
					((ContentOwnerListener) GameDetailsPanelImpl.this.owner).onChange();
				}
			};
			ContainerWidget[] roomRow = new ContainerWidget[2];
			StyleParser roomLabelStyle = (StyleParser) this.resolveType();
			TextElement roomLabel = new TextElement(CommonUtils.createSecond(roomLabelStyle, roomLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Room[i18n]: Room"), new StringBuilder(), ": "));
			roomRow[0] = androidx.activity.result.ScreenHelpers.alignRight(roomLabel, roomLabel);
			roomRow[1] = Layouts.scrollRow(340, this.roomDropdown);
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", roomRow), false);
			StyleParser secondSeparatorStyle = (StyleParser) this.resolveType();
			this.container.addLastChild(new ToolBar(ConstantNames.newQueue(secondSeparatorStyle, secondSeparatorStyle), Orientation.HORIZONTAL), false);
			StyleParser wareDropdownStyle = (StyleParser) this.resolveType();
			// Created with no items; only setGame adds them, from rows.
			this.wareDropdown = new Dropdown2(ConstantNames.newSet(wareDropdownStyle, wareDropdownStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Select[i18n]: Select"), new StringBuilder(), "..."));
			this.wareDropdown.listener = new Dropdown2.DropdownListener() {

				@Override
				public final void onChange() {
					((ContentOwnerListener) GameDetailsPanelImpl.this.owner).onChange();
				}
			};
			ContainerWidget[] wareRow = new ContainerWidget[2];
			StyleParser wareLabelStyle = (StyleParser) this.resolveType();
			TextElement wareLabel = new TextElement(CommonUtils.createSecond(wareLabelStyle, wareLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Ware[i18n]: Ware"), new StringBuilder(), ": "));
			wareRow[0] = androidx.activity.result.ScreenHelpers.alignRight(wareLabel, wareLabel);
			wareRow[1] = Layouts.scrollRow(340, this.wareDropdown);
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", wareRow), false);
			StyleParser thirdSeparatorStyle = (StyleParser) this.resolveType();
			this.container.addLastChild(new ToolBar(ConstantNames.newQueue(thirdSeparatorStyle, thirdSeparatorStyle), Orientation.HORIZONTAL), false);
			StyleParser rankedBoxStyle = (StyleParser) this.resolveType();
			// Its state becomes the new ledger's enabled flag in buildGame and is read from
			// game.rule.ledger.enabled in setGame.
			this.ranked = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(rankedBoxStyle, rankedBoxStyle), null);
			this.ranked.listener = new CheckBox.CheckListener() {

				@Override
				public final void onCheck() {
					((ContentOwnerListener) GameDetailsPanelImpl.this.owner).onChange();
				}
			};
			ContainerWidget[] rankedRow = new ContainerWidget[2];
			StyleParser rankedLabelStyle = (StyleParser) this.resolveType();
			TextElement rankedLabel = new TextElement(CommonUtils.createSecond(rankedLabelStyle, rankedLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Rated[i18n]: Rated"), new StringBuilder(), ": "));
			rankedRow[0] = androidx.activity.result.ScreenHelpers.alignRight(rankedLabel, rankedLabel);
			rankedRow[1] = Layouts.scrollRow(340, Layouts.alignLeft(this.ranked));
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", rankedRow), false);
			StyleParser drawBoxStyle = (StyleParser) this.resolveType();
			// The box in the Anon row is allowDraw; its state is written to and read from the
			// format's allowDraw field.
			this.allowDraw = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(drawBoxStyle, drawBoxStyle), null);
			this.allowDraw.listener = new CheckBox.CheckListener() {

				@Override
				public final void onCheck() {
					((ContentOwnerListener) GameDetailsPanelImpl.this.owner).onChange();
				}
			};
			ContainerWidget[] anonRow = new ContainerWidget[2];
			StyleParser anonLabelStyle = (StyleParser) this.resolveType();
			TextElement anonLabel = new TextElement(CommonUtils.createSecond(anonLabelStyle, anonLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Anon[i18n]: Anon"), new StringBuilder(), ": "));
			anonRow[0] = androidx.activity.result.ScreenHelpers.alignRight(anonLabel, anonLabel);
			ContainerWidget[] anonCells = new ContainerWidget[3];
			anonCells[0] = this.allowDraw;
			anonCells[1] = Layouts.spacerWidth(5);
			StyleParser anonTextStyle = (StyleParser) this.resolveType();
			ContainerWidget anonText = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(anonTextStyle, anonTextStyle), Translations.translate(("IncognitoMode[i18n]: Incognito Mode")))));
			anonCells[2] = anonText;
			anonRow[1] = Layouts.scrollRow(340, Layouts.alignLeft(new Layouts.HorizontalSpannedBox("...", anonCells)));
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", anonRow), false);
			StyleParser overtimeBoxStyle = (StyleParser) this.resolveType();
			// The box in the View row is allowOvertime, tied to the format's allowOvertime field
			// in the same way.
			this.allowOvertime = new CheckBox(androidx.activity.result.ScreenHelpers.createIconTextRenderer(overtimeBoxStyle, overtimeBoxStyle), null);
			this.allowOvertime.listener = new CheckBox.CheckListener() {

				@Override
				public final void onCheck() {
					((ContentOwnerListener) GameDetailsPanelImpl.this.owner).onChange();
				}
			};
			ContainerWidget[] viewRow = new ContainerWidget[2];
			StyleParser viewLabelStyle = (StyleParser) this.resolveType();
			TextElement viewLabel = new TextElement(CommonUtils.createSecond(viewLabelStyle, viewLabelStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("View[i18n]: View"), new StringBuilder(), ": "));
			viewRow[0] = androidx.activity.result.ScreenHelpers.alignRight(viewLabel, viewLabel);
			ContainerWidget[] viewCells = new ContainerWidget[3];
			viewCells[0] = this.allowOvertime;
			viewCells[1] = Layouts.spacerWidth(5);
			StyleParser viewTextStyle = (StyleParser) this.resolveType();
			ContainerWidget viewText = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(CommonUtils.createSecond(viewTextStyle, viewTextStyle), Translations.translate(("PubliclyViewable[i18n]: Publicly Viewable")))));
			viewCells[2] = viewText;
			viewRow[1] = Layouts.scrollRow(340, Layouts.alignLeft(new Layouts.HorizontalSpannedBox("...", viewCells)));
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", viewRow), false);
			StyleParser fourthSeparatorStyle = (StyleParser) this.resolveType();
			this.container.addLastChild(new ToolBar(ConstantNames.newQueue(fourthSeparatorStyle, fourthSeparatorStyle), Orientation.HORIZONTAL), false);
			StyleParser timeLabelStyle = (StyleParser) this.resolveType();
			// Created without text; setGame fills it with two formatted dates, or with n/a for a
			// null game.
			this.timeLabel = new TextElement(CommonUtils.createSecond(timeLabelStyle, timeLabelStyle), null);
			ContainerWidget[] timeRow = new ContainerWidget[2];
			StyleParser timeCaptionStyle = (StyleParser) this.resolveType();
			TextElement timeCaption = new TextElement(CommonUtils.createSecond(timeCaptionStyle, timeCaptionStyle), androidx.activity.result.ScreenHelpers.appendTranslation(("Time[i18n]: Time"), new StringBuilder(), ": "));
			timeRow[0] = androidx.activity.result.ScreenHelpers.alignRight(timeCaption, timeCaption);
			// The time row has no input, only a dimmed 340x30 box with the label padded 16 from
			// the left.
			timeRow[1] = Layouts.dimmedBox(Layouts.sized(340, 30, Layouts.withPaddingLeft(16, Layouts.alignLeft(this.timeLabel))));
			this.container.addLastChild(new Layouts.HorizontalSpannedBox("-.", timeRow), false);
		}

		@Override
		public final ContainerWidget getTarget() {
			return this.container;
		}

		@Override
		public final void setOwner(ContentOwnerListener owner) {
			this.owner = owner;
		}

		@Override
		public final void setFlags(Room[] flags) {
			this.flags = flags;
		}

		@Override
		public final void setRows(Stop[] rows) {
			this.rows = rows;
		}

		@Override
		public final void setGame(QuickGame game) {
			// Stored even when null, so a later buildGame copies whatever was passed last.
			this.content = game;
			TextElement time = this.timeLabel;
			CheckBox overtime = this.allowOvertime;
			CheckBox draw = this.allowDraw;
			CheckBox rankedBox = this.ranked;
			TextField name = this.nameField;
			CheckBox live = this.liveCheckBox;
			Dropdown2 rooms = this.roomDropdown;
			Dropdown2 wares = this.wareDropdown;
			// In this branch flags and rows must already be set, because both loops read their
			// length; setOwner must also have run for the listener call below.
			if(game != null) {
				live.checked = game.autoStart;
				String title = game.name;
				// A missing name shows as an empty field rather than failing.
				if(title == null)
					title = "";
				name.setText(title);
				// Both lists are cleared and the selection reset to -1 before refilling, so no
				// index from an earlier game survives.
				rooms.clearItems();
				rooms.setSelectedIndex(-1);
				int roomIndex = 0;
				// Example: with three rooms and game.room equal to flags[1].roomId, the match is
				// found after the second item is added, so getItemCount() - 1 = 1 is selected.
				while(true) {
					Room[] roomList = this.flags;
					if(roomIndex >= roomList.length)
						break;
					rooms.addItemWithIcons(Translations.translate(roomList[roomIndex].name), null, null);
					// A later match overrides an earlier one. With no match the selection stays
					// -1, and buildGame then reports the room as not selected.
					if(this.flags[roomIndex].roomId.equals(game.room))
						rooms.setSelectedIndex(rooms.getItemCount() - 1);
					roomIndex = roomIndex + 1;
				}
				wares.clearItems();
				wares.setSelectedIndex(-1);
				int wareIndex = 0;
				while(true) {
					Stop[] wareList = this.rows;
					if(wareIndex >= wareList.length)
						break;
					// Entries without a turn limit have their translated title passed through
					// parseOptionF; others show the plain translation.
					wares.addItemWithIcons(wareList[wareIndex].info.timing.lastTurn.ticks == Long.MAX_VALUE ? MarkupUtils.parseOptionF(Translations.translate(this.rows[wareIndex].title)) : Translations.translate(this.rows[wareIndex].title), null, null);
					// Same rule as for rooms: the last matching key wins, and no match leaves -1.
					if(this.rows[wareIndex].key.equals(game.ware))
						wares.setSelectedIndex(wares.getItemCount() - 1);
					wareIndex = wareIndex + 1;
				}
				// Calls the ware listener directly after both lists are rebuilt. This reaches
				// ContentOwnerListener.onChange, so the editor is highlighted whenever a game is
				// loaded while an item is current.
				wares.listener.onChange();
				rankedBox.checked = game.rule.ledger.enabled;
				CompetitionFormat format = game.form;
				// A game without a format leaves both boxes unchecked.
				draw.checked = format != null && format.allowDraw;
				overtime.checked = format != null && format.allowOvertime;
				// Shows extraRoom and then, in parentheses after created:, extraWare, both as
				// month, day and year.
				time.setText(game.extraRoom.format(("{MMM} {D}, {YYYY}")) + " (created: " + game.extraWare.format(("{MMM} {D}, {YYYY}")) + ")");
			}
			else {
				// Mirrors the non-null branch with neutral values but does not call the ware
				// listener, so clearing the form reports no change.
				live.checked = false;
				name.setText("");
				rooms.clearItems();
				rooms.setSelectedIndex(-1);
				wares.clearItems();
				wares.setSelectedIndex(-1);
				rankedBox.checked = false;
				draw.checked = false;
				overtime.checked = false;
				time.setText("n/a");
			}
		}

		@Override
		public final QuickGame buildGame() {
			// Every failure, including a checked ServerException, leaves through sneakyThrow, so
			// the method declares no throws clause.
			try {
				Dropdown2 rooms = this.roomDropdown;
				Exception failure;
				try {
					// Room is checked first, so with neither dropdown chosen only the room error
					// is reported.
					if(rooms.selectedIndex < 0) {
						Object[] args = {("Room[i18n]: Room")};
						throw new ServerException(("XNotSelectedETC[i18n]: {0} not selected."), args);
					}
				}
				catch(Exception e) {
					failure = e;
					throw failure;
				}
				Dropdown2 wares = this.wareDropdown;
				try {
					int wareIndex = wares.selectedIndex;
					if(wareIndex < 0) {
						Object[] args = {("Ware[i18n]: Ware")};
						throw new ServerException(("XNotSelectedETC[i18n]: {0} not selected."), args);
					}
					// The selected ware's record supplies the player and team counts here and is
					// used again at the end for validation.
					GameRecord record = this.rows[wareIndex].info;
					CompetitionFormat format = OpenMatchFormat.create(Long.MAX_VALUE, record.playerCount, record.teamCount);
					format.allowDraw = this.allowDraw.checked;
					format.allowOvertime = this.allowOvertime.checked;
					// A new config is built on each call; only the ledger's enabled flag comes
					// from the form.
					GameConfig config = GameConfig.create(RankRestriction.create(), Ledger.create(), Inventory.create(), new Placeholder());
					config.ledger.enabled = this.ranked.checked;
					// All following assignments go to the object returned by the codec, not to
					// content itself.
					QuickGame game = (QuickGame) QuickGame.codec.copy(this.content);
					game.autoStart = this.liveCheckBox.checked;
					String name = this.nameField.getTextOrNull();
					// Example: Cup, or an empty field for which getTextOrNull gives null, fails;
					// Cup {ITER} passes and is stored unchanged.
					if(name == null || !name.contains("{ITER}")) {
						Object[] args = new Object[1];
						IconCodes iconCodes = MarkupUtils.formatter;
						args[0] = MarkupUtils.escape("{ITER}");
						throw new ServerException(("NameNeedsToContainITER[i18n]: Name needs to contain \"{0}\"."), args);
					}
					game.name = name;
					// These indices are valid only while the dropdown items still match flags and
					// rows one to one, as setGame built them. Replacing either array without a new
					// setGame breaks the mapping.
					game.room = this.flags[rooms.selectedIndex].roomId;
					game.ware = this.rows[wares.selectedIndex].key;
					game.form = format;
					game.rule = config;
					// extraRoom is stamped with Session.current(); extraWare keeps whatever the
					// copy carried.
					game.extraRoom = Session.current();
					// Runs after every field is set, so validation sees the complete game; if it
					// throws, nothing is returned.
					game.validate(record);
					return game;
				}
				catch(Exception e) {
					// Any exception from the checks, the codec or validate is kept here and
					// rethrown unchanged after the block.
					failure = e;
				}
				throw failure;
			}
			catch(Throwable thrown) {
				// The throw keyword is only there for the compiler; sneakyThrow throws before it
				// can return.
				throw sneakyThrow(thrown);
			}
		}

		// Rethrows checked exceptions without declaring them.
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			// The cast to T is erased at runtime, so the original throwable propagates as it is.
			throw (T) thrown;
		}
	}

	/**
	 * Type of currentItem; ContentOwnerListener further expects it to be a GameEditorCallback.
	 */
	public static interface ItemListener {
	}

	/**
	 * Contract that GameDetailsPanel drives; GameDetailsPanelImpl is the shown implementation.
	 */
	public static abstract class GameDetailsBase extends ViewDelegate.ChildLookup {

		public static final TypeKey TYPE;

		static {
			// Resolving this key creates a TemplateScreenFactory; GameDetailsFactoryBase reports
			// the same key from getType.
			TYPE = new TypeKey() {

				@Override
				public final Resolver createResolver() {
					return new TemplateScreenFactory();
				}
			};
		}

		public GameDetailsBase(Cache cache) {
			super(cache);
		}

		public abstract QuickGame buildGame();

		public abstract void setOwner(ContentOwnerListener owner);

		public abstract void setGame(QuickGame game);

		public abstract void setFlags(Room[] flags);

		public abstract void setRows(Stop[] rows);

		public static interface OwnerListener {
		}
	}

	/**
	 * Any resolver extending this reports GameDetailsBase.TYPE from getType; subclasses supply the
	 * construction itself.
	 */
	public static abstract class GameDetailsFactoryBase implements Resolver {

		@Override
		public final TypeKey getType() {
			return GameDetailsBase.TYPE;
		}
	}
}
