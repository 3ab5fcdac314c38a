/*
 * Builds the form used to view and edit a Room, and converts between the form and the Room.
 * RoomScreen wraps a RoomScreenKind, registers a ListRefreshCallback on it and blanks it with
 * applyRoom(null). RoomScreenImpl lays out one labelled row per field and fills the controls from
 * a Room in applyRoom. In buildRoom it reads the controls back onto a copy of the last applied
 * room, parsing the room id and salt text on the way. Resolution runs from RoomScreenKind.TYPE to
 * RoomScreenDescriptorImpl, whose resolve2 creates the RoomScreenImpl.
 */
package app.games;

import app.daemon.ManagerSetImpl;
import app.chat.rules.ChatWindowRules;
import text.codec.HexLowerCodec;
import app.layout2.WeightedLinearLayout;
import app.ui4.ColorPicker;
import app.ui4.SingleSelect;
import app.error.ServerException;
import app.error.UncheckedException;
import ui.layout.Orientation;
import app.city.ConstantNames;
import app.ids.TimeUuid;
import app.image.ImageOptions;
import app.ui6.Layouts;
import markup.MarkupUtils;
import app.upload2.ImagePicker;
import app.profile.ProfileId;
import app.profile.Room;
import app.advice.IconTextRenderer;
import app.advice.FilledTextFieldView;
import app.advice.LabelComponent;
import app.advice.LabelView;
import app.advice.OrientedRenderer;
import app.advice.OutlinedTextFieldView;
import app.factory.SceneHost;
import app.security.Salt;
import app.image.ImageSpec;
import app.ui9.EnabledState;
import app.font.StyleParser;
import app.time.Session;
import app.widget2.ContainerWidget;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.menu3.BoundTextElement;
import app.menu3.CheckBox;
import app.menu3.EditField;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import lombok.SneakyThrows;

public final class RoomScreen extends ViewDelegate {
    public RoomScreenHost host;

    /**
     * The listener is attached first and then the form is blanked, so the screen starts empty:
     * unchecked boxes, no kind selected, empty text fields and "n/a" as the time.
     */
    public RoomScreen(RoomScreenKind kind) {
        super(kind);
        kind.setListener(new ListRefreshCallback(this));
        kind.applyRoom(null);
    }

    /**
     * Concrete form. The room field holds whatever applyRoom last stored, and buildRoom uses it as
     * its starting point, so every field without a control keeps its value across an edit.
     */
    public static final class RoomScreenImpl extends RoomScreenKind {
        public Room room;
        public RoomScreenKind.Listener listener;
        /**
         * Vertical box with a gap of 16 between children. Every row, rule and spacer the
         * constructor adds is appended here in order, and getTarget hands this box out as the
         * screen's content.
         */
        public final WeightedLinearLayout container = Layouts.verticalBoxWithGap(16);
        public final CheckBox listedCheck;
        public final CheckBox openCheck;
        public final SingleSelect kindSelect;
        public final TextArea nameField;
        public final EditField infoField;
        public final ImagePicker iconPicker;
        public final ColorPicker tintPicker;
        public final TextArea linkField;
        public final TextArea roomIdField;
        public final TextArea authField;
        public final TextArea saltField;
        public final TextArea hostField;
        public final TextArea pathField;
        public final TextElement timeLabel;

        /**
         * Each field row follows one pattern. A translated caption ending in ": " is right-aligned
         * in the first cell, and the control sits in a 410-wide scroll row in the second. Both go
         * into a HorizontalSpannedBox that is appended to container. The append order below is the
         * top-to-bottom order on screen. Each control also gets its own listener object bound to
         * this form.
         */
        public RoomScreenImpl() {
            super(Resolvers.sharedCache);
            StyleParser listedStyle = resolveType();
            IconTextRenderer listedRenderer = androidx.activity.result.ScreenHelpers.createIconTextRenderer(listedStyle, listedStyle);
            listedCheck = new CheckBox(listedRenderer, null);
            listedCheck.listener = new RefreshChatAction(this);
            ContainerWidget[] listedRow = new ContainerWidget[2];
            StyleParser listedLabelStyle = resolveType();
            LabelView listedLabelView = CommonUtils.createSecond(listedLabelStyle, listedLabelStyle);
            String listedText = androidx.activity.result.ScreenHelpers.appendTranslation("Live[i18n]: Live", new StringBuilder(), ": ");
            TextElement listedLabel = new TextElement(listedLabelView, listedText);
            listedRow[0] = androidx.activity.result.ScreenHelpers.alignRight(listedLabel, listedLabel);
            // The checkbox, a 5-wide gap and a dimmed hint share one left-aligned row; this box's
            // checked state maps to Room.enabled in both applyRoom and buildRoom.
            ContainerWidget[] listedValue = new ContainerWidget[3];
            listedValue[0] = listedCheck;
            listedValue[1] = Layouts.spacerWidth(5);
            StyleParser listedHintStyle = resolveType();
            LabelView listedHintView = CommonUtils.createSecond(listedHintStyle, listedHintStyle);
            listedValue[2] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(listedHintView, "Room is Listed")));
            listedRow[1] = Layouts.scrollRow(410, Layouts.alignLeft(new Layouts.HorizontalSpannedBox("...", listedValue)));
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", listedRow), false);

            StyleParser openStyle = resolveType();
            IconTextRenderer openRenderer = androidx.activity.result.ScreenHelpers.createIconTextRenderer(openStyle, openStyle);
            openCheck = new CheckBox(openRenderer, null);
            openCheck.listener = new RefreshUsersAction(this);
            ContainerWidget[] openRow = new ContainerWidget[2];
            StyleParser openLabelStyle = resolveType();
            LabelView openLabelView = CommonUtils.createSecond(openLabelStyle, openLabelStyle);
            String openText = androidx.activity.result.ScreenHelpers.appendTranslation("Open[i18n]: Open", new StringBuilder(), ": ");
            TextElement openLabel = new TextElement(openLabelView, openText);
            openRow[0] = androidx.activity.result.ScreenHelpers.alignRight(openLabel, openLabel);
            // Same three-part layout as the listed row; this box's checked state maps to
            // Room.open.
            ContainerWidget[] openValue = new ContainerWidget[3];
            openValue[0] = openCheck;
            openValue[1] = Layouts.spacerWidth(5);
            StyleParser openHintStyle = resolveType();
            LabelView openHintView = CommonUtils.createSecond(openHintStyle, openHintStyle);
            openValue[2] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(openHintView, "Allow NEW Games")));
            openRow[1] = Layouts.scrollRow(410, Layouts.alignLeft(new Layouts.HorizontalSpannedBox("...", openValue)));
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", openRow), false);

            StyleParser separatorStyle = resolveType();
            OrientedRenderer separatorRenderer = ConstantNames.newQueue(separatorStyle, separatorStyle);
            Orientation horizontal = Orientation.HORIZONTAL;
            // Horizontal rule between the two status checkboxes and the descriptive fields; the
            // same orientation value is reused for the two later rules.
            container.addLastChild(new ToolBar(separatorRenderer, horizontal), false);

            SingleSelect.SingleSelectBase kindBase = (SingleSelect.SingleSelectBase) resolve(SingleSelect.SingleSelectBase.TYPE);
            kindSelect = new SingleSelect(kindBase);
            EnabledState disabled = EnabledState.DISABLED;
            // The kind selector is disabled, so its selection is only shown here, yet buildRoom
            // still copies it into Room.kind, keeping the kind that came with the applied room.
            kindSelect.setEnabledState(disabled);
            kindSelect.listener = new RefreshStatusAction(this);
            ContainerWidget[] kindRow = new ContainerWidget[2];
            StyleParser kindLabelStyle = resolveType();
            LabelView kindLabelView = CommonUtils.createSecond(kindLabelStyle, kindLabelStyle);
            String kindText = androidx.activity.result.ScreenHelpers.appendTranslation("Kind[i18n]: Kind", new StringBuilder(), ": ");
            TextElement kindLabel = new TextElement(kindLabelView, kindText);
            kindRow[0] = androidx.activity.result.ScreenHelpers.alignRight(kindLabel, kindLabel);
            kindRow[1] = Layouts.scrollRow(410, kindSelect);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", kindRow), false);

            StyleParser nameStyle = resolveType();
            OutlinedTextFieldView nameView = ConstantNames.newList(nameStyle, nameStyle);
            nameField = new TextArea(nameView);
            nameField.setCompositionText("Enter the room name...");
            nameField.listener = new RefreshHostAction(this);
            ContainerWidget[] nameRow = new ContainerWidget[2];
            StyleParser nameLabelStyle = resolveType();
            LabelView nameLabelView = CommonUtils.createSecond(nameLabelStyle, nameLabelStyle);
            String nameText = androidx.activity.result.ScreenHelpers.appendTranslation("Name[i18n]: Name", new StringBuilder(), ": ");
            TextElement nameLabel = new TextElement(nameLabelView, nameText);
            nameRow[0] = androidx.activity.result.ScreenHelpers.alignRight(nameLabel, nameLabel);
            nameRow[1] = Layouts.scrollRow(410, nameField);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", nameRow), false);

            StyleParser infoStyle = resolveType();
            FilledTextFieldView infoView = new FilledTextFieldView<>(infoStyle);
            infoField = new EditField(infoView, (Object) null);
            infoField.setCompositionText("Enter the room description...");
            infoField.listener = new RefreshMembersAction(this);
            ContainerWidget[] infoRow = new ContainerWidget[2];
            StyleParser infoLabelStyle = resolveType();
            LabelView infoLabelView = CommonUtils.createSecond(infoLabelStyle, infoLabelStyle);
            String infoText = androidx.activity.result.ScreenHelpers.appendTranslation("Info[i18n]: Info", new StringBuilder(), ": ");
            TextElement infoLabel = new TextElement(infoLabelView, infoText);
            infoRow[0] = androidx.activity.result.ScreenHelpers.alignRight(infoLabel, infoLabel);
            // Only the description row is wrapped in sizedBox(0, 110, ...), fixing one dimension
            // at 110 around its scroll row, unlike the other text rows.
            infoRow[1] = Layouts.sizedBox(0, 110, Layouts.scrollRow(410, infoField));
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", infoRow), false);

            ImagePicker.Type pickerKind = (ImagePicker.Type) resolve(ImagePicker.Type.TYPE);
            // The picture options are set on the spec's own options object before the spec reaches
            // the ImagePicker constructor: size is capped at 256 and enabled is switched on, with
            // 80 given for all four ImageSpec.of values.
            ImageSpec insets = ImageSpec.of(80, 80, 80, 80);
            ImageOptions sizing = insets.options;
            sizing.maxSize = 256;
            sizing.enabled = true;
            iconPicker = new ImagePicker(pickerKind, insets, true);
            // The picture source is looked up under "pict" in the storage of the game service,
            // which is cast to ManagerSetImpl; any other implementation fails that cast here.
            iconPicker.setSource(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pict"));
            iconPicker.listener = new RefreshLobbyAction(this);
            ContainerWidget[] iconRow = new ContainerWidget[2];
            StyleParser iconLabelStyle = resolveType();
            LabelView iconLabelView = CommonUtils.createSecond(iconLabelStyle, iconLabelStyle);
            String iconText = androidx.activity.result.ScreenHelpers.appendTranslation("Icon[i18n]: Icon", new StringBuilder(), ": ");
            TextElement iconLabel = new TextElement(iconLabelView, iconText);
            iconRow[0] = androidx.activity.result.ScreenHelpers.alignRight(iconLabel, iconLabel);
            iconRow[1] = Layouts.scrollRow(410, Layouts.alignLeft(iconPicker));
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", iconRow), false);

            ColorPicker.Type tintType = (ColorPicker.Type) resolve(ColorPicker.Type.TYPE);
            // Starts at colour 0. buildRoom stores this picker's colour in Room.capacity and
            // applyRoom restores it from there, so the picker and that field must stay paired in
            // both methods.
            tintPicker = new ColorPicker(tintType, 0);
            tintPicker.listener = new RoomStateListener(this);
            ContainerWidget[] tintRow = new ContainerWidget[2];
            StyleParser tintLabelStyle = resolveType();
            LabelView tintLabelView = CommonUtils.createSecond(tintLabelStyle, tintLabelStyle);
            String tintText = androidx.activity.result.ScreenHelpers.appendTranslation("Tint[i18n]: Tint", new StringBuilder(), ": ");
            TextElement tintLabel = new TextElement(tintLabelView, tintText);
            tintRow[0] = androidx.activity.result.ScreenHelpers.alignRight(tintLabel, tintLabel);
            tintRow[1] = Layouts.scrollRow(410, Layouts.alignLeft(tintPicker));
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", tintRow), false);

            StyleParser linkStyle = resolveType();
            OutlinedTextFieldView linkView = ConstantNames.newList(linkStyle, linkStyle);
            linkField = new TextArea(linkView);
            linkField.setCompositionText("e.g. \"http://www.site.com\" (optional)");
            linkField.listener = new RefreshScoresAction(this);
            ContainerWidget[] linkRow = new ContainerWidget[2];
            StyleParser linkLabelStyle = resolveType();
            LabelView linkLabelView = CommonUtils.createSecond(linkLabelStyle, linkLabelStyle);
            String linkText = androidx.activity.result.ScreenHelpers.appendTranslation("Link[i18n]: Link", new StringBuilder(), ": ");
            TextElement linkLabel = new TextElement(linkLabelView, linkText);
            linkRow[0] = androidx.activity.result.ScreenHelpers.alignRight(linkLabel, linkLabel);
            linkRow[1] = Layouts.scrollRow(410, linkField);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", linkRow), false);

            StyleParser secondSeparatorStyle = resolveType();
            OrientedRenderer secondSeparatorRenderer = ConstantNames.newQueue(secondSeparatorStyle, secondSeparatorStyle);
            // Second horizontal rule, separating the descriptive fields from the id, auth, salt,
            // host and path rows.
            container.addLastChild(new ToolBar(secondSeparatorRenderer, horizontal), false);

            StyleParser roomIdStyle = resolveType();
            OutlinedTextFieldView roomIdView = ConstantNames.newList(roomIdStyle, roomIdStyle);
            // applyRoom shows the room id with a leading "#", and buildRoom drops the first
            // character before building a TimeUuid, so the prefix must stay in place for the parse
            // to work.
            roomIdField = new TextArea(roomIdView);
            roomIdField.listener = new RefreshNotesAction(this);
            ContainerWidget[] roomIdRow = new ContainerWidget[2];
            StyleParser roomIdLabelStyle = resolveType();
            LabelView roomIdLabelView = CommonUtils.createSecond(roomIdLabelStyle, roomIdLabelStyle);
            String roomIdText = androidx.activity.result.ScreenHelpers.appendTranslation("Room[i18n]: Room", new StringBuilder(), ": ");
            TextElement roomIdLabel = new TextElement(roomIdLabelView, roomIdText);
            roomIdRow[0] = androidx.activity.result.ScreenHelpers.alignRight(roomIdLabel, roomIdLabel);
            roomIdRow[1] = Layouts.scrollRow(410, roomIdField);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", roomIdRow), false);

            StyleParser authStyle = resolveType();
            OutlinedTextFieldView authView = ConstantNames.newList(authStyle, authStyle);
            authField = new TextArea(authView);
            // Disabled, and applyRoom fills it with fixed text while buildRoom never reads it, so
            // nothing in this field reaches the Room.
            authField.setEnabledState(disabled);
            authField.listener = new TimerRefreshTask(this);
            ContainerWidget[] authRow = new ContainerWidget[2];
            StyleParser authLabelStyle = resolveType();
            LabelView authLabelView = CommonUtils.createSecond(authLabelStyle, authLabelStyle);
            String authText = androidx.activity.result.ScreenHelpers.appendTranslation("Auth[i18n]: Auth", new StringBuilder(), ": ");
            TextElement authLabel = new TextElement(authLabelView, authText);
            authRow[0] = androidx.activity.result.ScreenHelpers.alignRight(authLabel, authLabel);
            authRow[1] = Layouts.scrollRow(410, authField);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", authRow), false);

            StyleParser saltStyle = resolveType();
            OutlinedTextFieldView saltView = ConstantNames.newList(saltStyle, saltStyle);
            // Holds the text from Salt.encode. buildRoom skips its first three characters and
            // turns the rest into the salt bytes.
            saltField = new TextArea(saltView);
            saltField.listener = new PollRefreshTask(this);
            ContainerWidget[] saltRow = new ContainerWidget[2];
            StyleParser saltLabelStyle = resolveType();
            LabelView saltLabelView = CommonUtils.createSecond(saltLabelStyle, saltLabelStyle);
            String saltText = androidx.activity.result.ScreenHelpers.appendTranslation("Salt[i18n]: Salt", new StringBuilder(), ": ");
            TextElement saltLabel = new TextElement(saltLabelView, saltText);
            saltRow[0] = androidx.activity.result.ScreenHelpers.alignRight(saltLabel, saltLabel);
            saltRow[1] = Layouts.scrollRow(410, saltField);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", saltRow), false);

            StyleParser hostStyle = resolveType();
            OutlinedTextFieldView hostView = ConstantNames.newList(hostStyle, hostStyle);
            // Only one host is edited: applyRoom shows hosts[0], and buildRoom writes back a
            // one-element array holding this field's text.
            hostField = new TextArea(hostView);
            hostField.setCompositionText("<ADDR>[:<PORT>], e.g. ext01.server.com");
            hostField.listener = new RefreshGamesAction(this);
            ContainerWidget[] hostRow = new ContainerWidget[2];
            StyleParser hostLabelStyle = resolveType();
            LabelView hostLabelView = CommonUtils.createSecond(hostLabelStyle, hostLabelStyle);
            String hostText = androidx.activity.result.ScreenHelpers.appendTranslation("Host[i18n]: Host", new StringBuilder(), ": ");
            TextElement hostLabel = new TextElement(hostLabelView, hostText);
            hostRow[0] = androidx.activity.result.ScreenHelpers.alignRight(hostLabel, hostLabel);
            hostRow[1] = Layouts.scrollRow(410, hostField);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", hostRow), false);

            // Notice about the reverse DNS requirement for the host, shown below the host field
            ContainerWidget[] noticeRow = new ContainerWidget[2];
            // An empty spacer fills the caption cell, so the notice lines up under the controls
            // rather than the captions.
            noticeRow[0] = Layouts.spacer();
            StyleParser noticeStyle = resolveType();
            LabelComponent noticeComponent = androidx.activity.result.ScreenHelpers.createLabelComponent(noticeStyle, noticeStyle);
            CharSequence noticeText = MarkupUtils.sanitize("{LINE}IMPORTANT{/LINE}: {TINT:fff26522}DNS Reverse Mapping{/TINT} Required for {BOLD}Host{/BOLD} (PTR Record).");
            TextElement notice = new BoundTextElement(noticeComponent, noticeText);
            // The notice is placed in a vertical scroll sized to the notice's own size and
            // indented 12 from the left inside the usual 410-wide row.
            noticeRow[1] = Layouts.scrollRow(410, Layouts.withPaddingLeft(12, Layouts.verticalScroll(notice.getSize(), notice)));
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", noticeRow), false);
            // An extra gap of 12 follows the notice, on top of the container's regular 16, before
            // the path row.
            container.addLastChild(Layouts.spacerHeight(12), false);

            StyleParser pathStyle = resolveType();
            OutlinedTextFieldView pathView = ConstantNames.newList(pathStyle, pathStyle);
            pathField = new TextArea(pathView);
            // Disabled like the auth field, but buildRoom still copies its text into Room.path, so
            // the path applied with the room is written back unchanged.
            pathField.setEnabledState(disabled);
            pathField.listener = new RefreshRoomsAction(this);
            ContainerWidget[] pathRow = new ContainerWidget[2];
            StyleParser pathLabelStyle = resolveType();
            LabelView pathLabelView = CommonUtils.createSecond(pathLabelStyle, pathLabelStyle);
            String pathText = androidx.activity.result.ScreenHelpers.appendTranslation("Path[i18n]: Path", new StringBuilder(), ": ");
            TextElement pathLabel = new TextElement(pathLabelView, pathText);
            pathRow[0] = androidx.activity.result.ScreenHelpers.alignRight(pathLabel, pathLabel);
            pathRow[1] = Layouts.scrollRow(410, pathField);
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", pathRow), false);

            StyleParser thirdSeparatorStyle = resolveType();
            OrientedRenderer thirdSeparatorRenderer = ConstantNames.newQueue(thirdSeparatorStyle, thirdSeparatorStyle);
            container.addLastChild(new ToolBar(thirdSeparatorRenderer, horizontal), false);

            StyleParser timeStyle = resolveType();
            LabelView timeView = CommonUtils.createSecond(timeStyle, timeStyle);
            // Starts with no text; applyRoom sets it to two formatted dates, or to "n/a" when no
            // room is applied.
            timeLabel = new TextElement(timeView, null);
            ContainerWidget[] timeRow = new ContainerWidget[2];
            StyleParser timeLabelStyle = resolveType();
            LabelView timeLabelView = CommonUtils.createSecond(timeLabelStyle, timeLabelStyle);
            String timeText = androidx.activity.result.ScreenHelpers.appendTranslation("Time[i18n]: Time", new StringBuilder(), ": ");
            TextElement timeCaption = new TextElement(timeLabelView, timeText);
            timeRow[0] = androidx.activity.result.ScreenHelpers.alignRight(timeCaption, timeCaption);
            // The value cell is a dimmed 410 by 30 box with the label indented 16, matching the
            // 410 width used by every other row.
            timeRow[1] = Layouts.dimmedBox(Layouts.sized(410, 30, Layouts.withPaddingLeft(16, Layouts.alignLeft(timeLabel))));
            container.addLastChild(new Layouts.HorizontalSpannedBox("-.", timeRow), false);
        }

        @Override
        @SneakyThrows
        public final Room buildRoom() {
            try {
                Room result = (Room) Room.SERIALIZER.copy(room);
                result.enabled = listedCheck.checked;
                result.open = openCheck.checked;
                result.kind = kindSelect.getSelection();
                result.name = nameField.getTextOrNull();
                result.info = infoField.getTextOrNull();
                result.picture = iconPicker.getPicture();
                result.capacity = tintPicker.getColor();
                result.tag = linkField.getTextOrNull();
                // the room id field shows a leading '#'
                result.roomId = new ProfileId(new TimeUuid(roomIdField.getTextOrNull().substring(1)));
                // The owner is always set to ChatWindowRules.unitCutoff, whatever the copied room
                // held; RoomCreateCallback gives new rooms the same value.
                result.owner = ChatWindowRules.unitCutoff;
                String saltText = saltField.getTextOrNull();
                Salt.SaltSerializer factory = Salt.SERIALIZER;
                // The first three characters of the salt text are dropped, and HexLowerCodec turns
                // the rest into bytes. The text must be at least three characters long or
                // substring throws. With two hex digits per byte, 32 digits after the prefix give
                // 16 bytes and pass the check, while 30 digits give 15 and fail.
                byte[] saltBytes = HexLowerCodec.INSTANCE.encode(saltText.substring(3));
                // A wrong length becomes a ServerException, which this catch wraps in
                // UncheckedException, so callers see the unchecked type with the message inside.
                try {
                    if (saltBytes.length != 16) {
                        throw new ServerException("Salt needs to be 128 bits in length.");
                    }
                } catch (Exception e) {
                    throw new UncheckedException(e);
                }
                Salt salt = new Salt();
                salt.bytes = saltBytes;
                result.salt = salt;
                // Only the single host from the field is kept, and hostSet is reset to null
                // alongside it.
                result.hosts = new String[]{hostField.getTextOrNull()};
                result.hostSet = null;
                result.path = pathField.getTextOrNull();
                // extraB becomes the time of this build, while extraA, the creation time, passes
                // through unchanged from the copy; applyRoom shows both.
                result.extraB = Session.current();
                // validate runs last, after every field is set, so it sees the finished Room;
                // anything it throws leaves buildRoom.
                result.validate();
                return result;
            } catch (Exception e) {
                throw e;
            }
        }

        @Override
        public final void applyRoom(Room room) {
            this.room = room;
            if (room != null) {
                listedCheck.checked = room.enabled;
                openCheck.checked = room.open;
                kindSelect.setSelection(room.kind);
                String name = room.name;
                nameField.setText(name == null ? "" : name);
                String info = room.info;
                infoField.setText(info == null ? "" : info);
                iconPicker.setPicture(room.picture);
                tintPicker.setColor(room.capacity);
                String link = room.tag;
                linkField.setText(link == null ? "" : link);
                // The "#" prefix added here is the one buildRoom strips off before parsing the id.
                roomIdField.setText(room.roomId != null ? "#" + String.valueOf(room.roomId.item) : "");
                // Auth always shows this fixed text; no field of the room feeds it.
                authField.setText("uk_... for CORE (via other room.cnf)");
                Salt salt = room.salt;
                saltField.setText(salt != null ? salt.encode() : "");
                String[] hosts = room.hosts;
                hostField.setText(hosts != null ? hosts[0] : "");
                String path = room.path;
                pathField.setText(path == null ? "" : path);
                // Shows the extraB date first, then the extraA date inside "(created: ...)", both
                // in the same month-day-year pattern.
                timeLabel.setText(room.extraB.format("{MMM} {D}, {YYYY}") + " (created: " + room.extraA.format("{MMM} {D}, {YYYY}") + ")");
            } else {
                listedCheck.checked = false;
                openCheck.checked = false;
                kindSelect.setSelection(null);
                nameField.setText("");
                infoField.setText("");
                iconPicker.setPicture(null);
                // The blank state sets the tint picker to the fixed value -16777216, not the 0 the
                // picker was built with.
                tintPicker.setColor(-16777216);
                linkField.setText("");
                roomIdField.setText("");
                authField.setText("");
                saltField.setText("");
                hostField.setText("");
                pathField.setText("");
                // "n/a" marks that no room is applied, in place of the two dates.
                timeLabel.setText("n/a");
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            // Returns the container built in the constructor, the same instance on every call.
            return container;
        }

        @Override
        public final void setListener(ListRefreshCallback listener) {
            this.listener = listener;
        }
    }

    /**
     * Base resolver registered under RoomScreenKind.TYPE; subclasses supply resolve2 to create the
     * form.
     */
    public abstract static class RoomScreenDescriptor implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return RoomScreenKind.TYPE;
        }
    }

    /**
     * Form contract: applyRoom loads a Room (null means blank), buildRoom produces one from the
     * controls, and setListener installs the refresh callback. TYPE's createResolver returns a
     * RoomScreenDescriptorImpl, which creates RoomScreenImpl.
     */
    public abstract static class RoomScreenKind extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new RoomScreenDescriptorImpl();
            }
        };

        public RoomScreenKind(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract Room buildRoom();

        public abstract void setListener(ListRefreshCallback listener);

        public abstract void applyRoom(Room room);

        public interface Listener {}
    }

    public interface RoomScreenHost {}
}
