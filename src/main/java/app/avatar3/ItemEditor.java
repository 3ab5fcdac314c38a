/*
 * Builds a form for editing a RankedUser. ItemEditorState lays out one labelled row per field,
 * fills the rows from an item in setItem, and turns the inputs back into a new RankedUser in
 * buildItem. buildItem checks the required fields and derives counts from the avatar Assembly held
 * as bytes in the document editor. State objects come from a resolver chain: ItemEditorBase.TYPE
 * creates an ItemEditorTypeImpl, whose resolve2 builds an ItemEditorState. setAvatar and getAvatar
 * move an Assembly into and out of the editor pane by serializing it.
 */
package app.avatar3;

import androidx.activity.result.ScreenHelpers;
import app.advice.ButtonLayout;
import app.advice.IconTextRenderer;
import app.advice.FilledTextFieldView;
import app.advice.LabelView;
import app.advice.OutlinedTextFieldView;
import app.avatar2.Assembly;
import app.avatar2.AvatarType;
import app.avatar2.Figure;
import app.avatar2.RankedUser;
import app.city.ConstantNames;
import app.daemon.ManagerSetImpl;
import app.editor2.DocumentEditor;
import app.error.ServerException;
import app.factory.SceneHost;
import app.font.StyleParser;
import app.ids.Labels;
import app.ids.TimeUuid;
import app.image.ImageOptions;
import app.layout2.WeightedLinearLayout;
import app.math.MathUtil;
import app.menu3.CheckBox;
import app.menu3.EditField;
import app.menu3.Menu;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.image.ImageSpec;
import app.store2.KeyedCache;
import app.ui4.SingleSelect;
import app.ui4.ColorPicker;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.upload2.ImagePicker;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import lombok.SneakyThrows;
import markup.Translations;

public final class ItemEditor extends ViewDelegate {
    public EditorHost listener;

    /**
     * Hands the state to ViewDelegate, installs a HostListener bound to this delegate, then calls
     * setItem(null) so every widget starts at its empty default.
     */
    public ItemEditor(ItemEditorBase state) {
        super(state);
        state.setListener(new HostListener(this));
        state.setItem(null);
    }

    /**
     * All widget fields are final and created once in the constructor. currentItem holds whatever
     * setItem last received and is the template buildItem copies from.
     */
    public static final class ItemEditorState extends ItemEditorBase {
        /**
         * Vertical container with a 16-unit gap. The constructor appends each form row to it in
         * display order, and getTarget returns it.
         */
        public final WeightedLinearLayout content = Layouts.verticalBoxWithGap(16);
        public final CheckBox flagCheckBox;
        public final SingleSelect colorPicker;
        public final TextArea nameField;
        public final EditField descriptionField;
        public final ImagePicker iconField;
        public final ColorPicker tintField;
        public final TextArea linkField;
        public final Menu coinField;
        public final DocumentEditor avatarField;
        public final TextArea idField;
        /**
         * Null means no item is loaded. buildItem still passes it to RankedUser.FACTORY.create.
         */
        public RankedUser currentItem;
        public ItemEditorBase.ItemEditorProvider listener;

        @Override
        public final void setItem(RankedUser item) {
            this.currentItem = item;

            Menu coinLocal = this.coinField;
            TextField linkLocal = this.linkField;
            ColorPicker tintLocal = this.tintField;
            ImagePicker iconLocal = this.iconField;
            TextField descriptionLocal = this.descriptionField;
            TextField nameLocal = this.nameField;
            SingleSelect selectionLocal = this.colorPicker;
            CheckBox checkLocal = this.flagCheckBox;
            TextField idLocal = this.idField;

            if (item != null) {
                // item.key.item must be a TimeUuid, or this cast throws ClassCastException. Its
                // formatted form fills the read-only ID field.
                idLocal.setText(((TimeUuid) item.key.item).format());
                checkLocal.checked = item.flagged;
                selectionLocal.setSelection(item.level);
                String nameVal = item.rank;
                // A null rank, displayName or motto is shown as empty text rather than passed to
                // setText as null.
                nameLocal.setText((nameVal != null) ? nameVal : "");
                String descVal = item.displayName;
                descriptionLocal.setText((descVal != null) ? descVal : "");
                iconLocal.setPicture(item.image);
                tintLocal.setColor(item.rating);
                String linkVal = item.motto;
                linkLocal.setText((linkVal != null) ? linkVal : "");
                // expiry is a long but the coin stepper takes an int. Values inside the stepper's
                // 0 to 1000000 bounds fit without loss.
                coinLocal.setPosition((int) item.expiry);
            } else {
                idLocal.setText("");
                checkLocal.checked = false;
                selectionLocal.setSelection(null);
                nameLocal.setText("");
                descriptionLocal.setText("");
                iconLocal.setPicture(null);
                // The tint used when no item is loaded is -16777216, which is 0xFF000000 as a
                // 32-bit int.
                tintLocal.setColor(-16777216);
                linkLocal.setText("");
                coinLocal.setPosition(0);
            }
        }

        @Override
        public final void setAvatar(Assembly avatar) {
            DocumentEditor editor = this.avatarField;
            if (avatar != null) {
                try {
                    byte[] buffer = Assembly.SERIALIZER.toBytes(avatar);
                    ((DocumentEditor.DocumentPaneBase) editor.delegate).setContent(buffer);
                } catch (Exception ex) {
                    ErrorDialogs.showErrorPopup(ex, null);
                }
            } else {
                ((DocumentEditor.DocumentPaneBase) editor.delegate).setContent(null);
            }
        }

        @Override
        public final void setListener(HostListener listener) {
            this.listener = listener;
        }

        @Override
        @SneakyThrows
        public final Assembly getAvatar() {
            DocumentEditor editor = this.avatarField;
            boolean hasContent = ((DocumentEditor.DocumentPaneBase) editor.delegate).getContent() != null;
            if (!hasContent) {
                throw new ServerException("XIsMissingETC[i18n]: {0} is missing.", "AvatarMaker[i18n]: Avatar Maker");
            } else {
                byte[] contentBytes = ((DocumentEditor.DocumentPaneBase) editor.delegate).getContent();
                return (Assembly) Assembly.SERIALIZER.fromBytes(contentBytes);
            }
        }

        @Override
        @SneakyThrows
        public final RankedUser buildItem() {
            // A null from getTextOrNull counts as empty and is rejected with the field's label in
            // the message.
            String name = this.nameField.getTextOrNull();
            boolean nameValid = name != null;
            if (!nameValid) {
                throw new ServerException("XCannotBeEmptyETC[i18n]: {0} cannot be empty.", "Name[i18n]: Name");
            } else {
                String info = this.descriptionField.getTextOrNull();
                boolean infoValid = info != null;
                if (!infoValid) {
                    throw new ServerException("XCannotBeEmptyETC[i18n]: {0} cannot be empty.", "Info[i18n]: Info");
                } else {
                    ImagePicker iconField = this.iconField;
                    boolean iconValid = iconField.getPicture() != null;
                    if (!iconValid) {
                        throw new ServerException("XIsMissingETC[i18n]: {0} is missing.", "Icon[i18n]: Icon");
                    } else {
                        RankedUser userTemplate = this.currentItem;
                        RankedUser.Factory factory = RankedUser.FACTORY;
                        // The result is created from currentItem by the factory. Fields not
                        // assigned below keep whatever create gives them.
                        RankedUser newItem = (RankedUser) factory.create(userTemplate);
                        newItem.rank = name;
                        newItem.displayName = info;
                        newItem.image = iconField.getPicture();
                        newItem.rating = this.tintField.getColor();
                        // The link is optional: unlike name and info, a null motto is stored as
                        // is.
                        newItem.motto = this.linkField.getTextOrNull();
                        newItem.expiry = this.coinField.position;
                        newItem.flagged = this.flagCheckBox.checked;
                        newItem.level = this.colorPicker.getSelection();

                        // Throws if the avatar pane is empty. By this point the name, info and
                        // icon checks have already passed.
                        Assembly avatar = this.getAvatar();

                        newItem.avatarType = avatar.type;
                        newItem.breed = avatar.style;
                        newItem.locked = avatar.persistent;

                        // Reads the pane again to get the serialized bytes; updatedAt receives
                        // their count, so 2048 bytes give 2048.
                        byte[] rawData = ((DocumentEditor.DocumentPaneBase) this.avatarField.delegate).getContent();
                        newItem.updatedAt = (long) rawData.length;

                        int index;
                        index = 0;
                        long totalLayerBits = 0;
                        // Adds up the length of every Figure's layers array into endTime. For
                        // example, figures with 4 and 2 entries give 6, and an assembly with no
                        // figures gives 0.
                        while (index < avatar.layers.size) {
                            Figure layer = (Figure) avatar.layers.get(index);
                            long layerSize = (long) layer.layers.length;
                            totalLayerBits += layerSize;
                            index += 1;
                        }
                        newItem.endTime = totalLayerBits;

                        // Product of the option counts of all parts (at least one per part)
                        index = 0;
                        long totalPartBits = 1L;
                        // For each part of the avatar type, multiplies in max(1, countLayers +
                        // hasLayer). hasLayer adds 1 only when the assembly has a layer for that
                        // part and is not persistent. Example: a part counting 2 that has a layer
                        // in a non-persistent assembly, then a part counting 3, give (2+1)*3 = 9.
                        // A part counting 0 still contributes 1, and a type with no parts leaves
                        // startTime at 1.
                        while (true) {
                            // The parts map and its size are read again on every pass, so the
                            // bound is checked against the current list each time.
                            KeyedCache partsMap = avatar.type.partsByKey;
                            int partsCount = partsMap.list.size;
                            if (!(index < partsCount)) {
                                break;
                            }

                            AvatarType.Part part = (AvatarType.Part) partsMap.valueAt(index);
                            long hasLayer = avatar.hasLayer(avatar.type, part) && !avatar.persistent ? 1 : 0;

                            // The part is fetched again from the same type at the same index
                            // before counting its layers.
                            AvatarType partType = avatar.type;
                            partsMap = partType.partsByKey;
                            part = (AvatarType.Part) partsMap.valueAt(index);
                            long layerCount = avatar.countLayers(partType, part);
                            long adjustedCount = (long) layerCount + hasLayer;
                            long maxCount = MathUtil.max(1L, adjustedCount);
                            // This is plain long multiplication, so a product above Long.MAX_VALUE
                            // wraps around.
                            totalPartBits *= maxCount;
                            index += 1;
                        }
                        newItem.startTime = totalPartBits;

                        int layerCount = avatar.layers.size;
                        boolean hasLayers = layerCount > 0;
                        // lastLevel is the kind of layerAt(0). An assembly without layers gives
                        // null, because the size check avoids calling layerAt on an empty list.
                        newItem.lastLevel = hasLayers ? avatar.layerAt(0).kind : null;

                        return newItem;
                    }
                }
            }
        }

        @Override
        public final ContainerWidget getTarget() {
            // The root widget the host displays, holding every row built in the constructor.
            return this.content;
        }

        /**
         * Builds ten rows in display order: Live, Kind, Name, Info, Icon, Tint, Link, Coin, Make,
         * ID. Each row pairs a right-aligned label ending in ": " with a control inside a 360-wide
         * scroll row. Each input gets its own listener object bound to this state. Every final
         * widget field must be assigned here, because setItem and buildItem dereference them
         * without null checks.
         */
        public ItemEditorState() {
            super(Resolvers.sharedCache);
            StyleParser checkBoxStyle = this.resolveType();
            IconTextRenderer checkBoxView = ScreenHelpers.createIconTextRenderer(checkBoxStyle, checkBoxStyle);
            this.flagCheckBox = new CheckBox(checkBoxView, null);
            this.flagCheckBox.listener = new ActionListener(this);
            // The Live row holds the flag checkbox, a 5-unit spacer and a dimmed "Publicly
            // Available" caption. That caption is translated directly, with no ": " suffix.
            ContainerWidget[] liveRow = new ContainerWidget[2];
            StyleParser liveLabelStyle = this.resolveType();
            LabelView liveLabel = CommonUtils.createSecond(liveLabelStyle, liveLabelStyle);
            String liveText = ScreenHelpers.appendTranslation("Live[i18n]: Live", new StringBuilder(), ": ");
            TextElement liveTitle = new TextElement(liveLabel, liveText);
            liveRow[0] = ScreenHelpers.alignRight(liveTitle, liveTitle);
            ContainerWidget[] liveControls = new ContainerWidget[3];
            liveControls[0] = Layouts.alignLeft(this.flagCheckBox);
            liveControls[1] = Layouts.spacerWidth(5);
            StyleParser publicLabelStyle = this.resolveType();
            LabelView publicLabel = CommonUtils.createSecond(publicLabelStyle, publicLabelStyle);
            String publicText = Translations.translate("PubliclyAvailableETC[i18n]: Publicly Available");
            liveControls[2] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(publicLabel, publicText)));
            liveRow[1] = Layouts.scrollRow(360, new Layouts.HorizontalSpannedBox("...", liveControls));
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", liveRow), false);

            SingleSelect.SingleSelectBase selectBase = (SingleSelect.SingleSelectBase) this.resolve(SingleSelect.SingleSelectBase.TYPE);
            // The options come from Labels.systemLabels. setItem selects item.level and buildItem
            // stores getSelection back into level.
            this.colorPicker = new SingleSelect(selectBase, Labels.systemLabels);
            SingleSelect kindPicker = this.colorPicker;
            kindPicker.listener = new ClickListener(this);
            ContainerWidget[] kindRow = new ContainerWidget[2];
            StyleParser kindLabelStyle = this.resolveType();
            LabelView kindLabel = CommonUtils.createSecond(kindLabelStyle, kindLabelStyle);
            String kindText = ScreenHelpers.appendTranslation("Kind[i18n]: Kind", new StringBuilder(), ": ");
            TextElement kindTitle = new TextElement(kindLabel, kindText);
            kindRow[0] = ScreenHelpers.alignRight(kindTitle, kindTitle);
            kindRow[1] = Layouts.scrollRow(360, kindPicker);
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", kindRow), false);

            StyleParser nameViewStyle = this.resolveType();
            OutlinedTextFieldView nameView = ConstantNames.newList(nameViewStyle, nameViewStyle);
            this.nameField = new TextArea(nameView);
            TextField nameInput = this.nameField;
            nameInput.setCompositionText("Enter name...");
            nameInput.listener = new RefreshListener(this);
            ContainerWidget[] nameRow = new ContainerWidget[2];
            StyleParser nameLabelStyle = this.resolveType();
            LabelView nameLabel = CommonUtils.createSecond(nameLabelStyle, nameLabelStyle);
            String nameText = ScreenHelpers.appendTranslation("Name[i18n]: Name", new StringBuilder(), ": ");
            TextElement nameTitle = new TextElement(nameLabel, nameText);
            nameRow[0] = ScreenHelpers.alignRight(nameTitle, nameTitle);
            nameRow[1] = Layouts.scrollRow(360, nameInput);
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", nameRow), false);

            StyleParser infoViewStyle = this.resolveType();
            FilledTextFieldView<?> infoView = new FilledTextFieldView<>(infoViewStyle);
            this.descriptionField = new EditField(infoView, (Object) null);
            EditField descInput = this.descriptionField;
            descInput.setCompositionText("Enter description...");
            descInput.listener = new ReloadTrigger(this);
            ContainerWidget[] infoRow = new ContainerWidget[2];
            StyleParser infoLabelStyle = this.resolveType();
            LabelView infoLabel = CommonUtils.createSecond(infoLabelStyle, infoLabelStyle);
            String infoText = ScreenHelpers.appendTranslation("Info[i18n]: Info", new StringBuilder(), ": ");
            TextElement infoTitle = new TextElement(infoLabel, infoText);
            infoRow[0] = ScreenHelpers.alignRight(infoTitle, infoTitle);
            infoRow[1] = Layouts.sizedBox(0, 110, Layouts.scrollRow(360, descInput));
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", infoRow), false);

            ImagePicker.Type iconType = (ImagePicker.Type) this.resolve(ImagePicker.Type.TYPE);
            ImageSpec reqConfig = ImageSpec.of(100, 100, 100, 100);
            reqConfig.timeout = 30000L;
            ImageOptions imageOpts = reqConfig.options;
            imageOpts.maxSize = 256;
            imageOpts.enabled = true;
            this.iconField = new ImagePicker(iconType, reqConfig, true);
            ImagePicker iconInput = this.iconField;
            // The icon picker and the avatar pane both use the storage entry looked up under
            // "pict" from the global game service's first part.
            iconInput.setSource(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pict"));
            iconInput.listener = new UpdateListener(this);
            ContainerWidget[] iconRow = new ContainerWidget[2];
            StyleParser iconLabelStyle = this.resolveType();
            LabelView iconLabel = CommonUtils.createSecond(iconLabelStyle, iconLabelStyle);
            String iconText = ScreenHelpers.appendTranslation("Icon[i18n]: Icon", new StringBuilder(), ": ");
            TextElement iconTitle = new TextElement(iconLabel, iconText);
            iconRow[0] = ScreenHelpers.alignRight(iconTitle, iconTitle);
            iconRow[1] = Layouts.scrollRow(360, Layouts.alignLeft(iconInput));
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", iconRow), false);

            ColorPicker.Type tintType = (ColorPicker.Type) this.resolve(ColorPicker.Type.TYPE);
            this.tintField = new ColorPicker(tintType, 0);
            ColorPicker tintInput = this.tintField;
            tintInput.listener = new SelectionListener(this);
            ContainerWidget[] tintRow = new ContainerWidget[2];
            StyleParser tintLabelStyle = this.resolveType();
            LabelView tintLabel = CommonUtils.createSecond(tintLabelStyle, tintLabelStyle);
            String tintText = ScreenHelpers.appendTranslation("Tint[i18n]: Tint", new StringBuilder(), ": ");
            TextElement tintTitle = new TextElement(tintLabel, tintText);
            tintRow[0] = ScreenHelpers.alignRight(tintTitle, tintTitle);
            tintRow[1] = Layouts.scrollRow(360, Layouts.alignLeft(tintInput));
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", tintRow), false);

            StyleParser linkViewStyle = this.resolveType();
            OutlinedTextFieldView linkView = ConstantNames.newList(linkViewStyle, linkViewStyle);
            this.linkField = new TextArea(linkView);
            TextField linkInput = this.linkField;
            linkInput.setCompositionText("e.g. \"http://www.site.com\" (optional)");
            linkInput.listener = new RetryHandler(this);
            ContainerWidget[] linkRow = new ContainerWidget[2];
            StyleParser linkLabelStyle = this.resolveType();
            LabelView linkLabel = CommonUtils.createSecond(linkLabelStyle, linkLabelStyle);
            String linkText = ScreenHelpers.appendTranslation("Link[i18n]: Link", new StringBuilder(), ": ");
            TextElement linkTitle = new TextElement(linkLabel, linkText);
            linkRow[0] = ScreenHelpers.alignRight(linkTitle, linkTitle);
            linkRow[1] = Layouts.scrollRow(360, linkInput);
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", linkRow), false);

            StyleParser coinViewStyle = this.resolveType();
            ButtonLayout<?> coinView = new ButtonLayout<>(coinViewStyle);
            this.coinField = new Menu(coinView);
            Menu coinMenu = this.coinField;
            // The coin stepper runs from 0 to 1000000 and starts at 0, with step entries of -1,
            // -10, +1 and +10. Its position is what buildItem stores in expiry.
            coinMenu.setLowerBound(0);
            coinMenu.setUpperBound(1000000);
            coinMenu.setPosition(0);
            coinMenu.addItem(-1, "<");
            coinMenu.addItem(-10, "<<");
            coinMenu.insertItem(1, ">");
            coinMenu.insertItem(10, ">>");
            coinMenu.listener = new RetryAction(this);
            ContainerWidget[] coinRow = new ContainerWidget[2];
            StyleParser coinLabelStyle = this.resolveType();
            LabelView coinLabel = CommonUtils.createSecond(coinLabelStyle, coinLabelStyle);
            String coinText = ScreenHelpers.appendTranslation("Coin[i18n]: Coin", new StringBuilder(), ": ");
            TextElement coinTitle = new TextElement(coinLabel, coinText);
            coinRow[0] = ScreenHelpers.alignRight(coinTitle, coinTitle);
            coinRow[1] = Layouts.scrollRow(360, coinMenu);
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", coinRow), false);

            DocumentEditor.DocumentPaneBase paneBase = (DocumentEditor.DocumentPaneBase) this.resolve(DocumentEditor.DocumentPaneBase.type);
            // The pane is created with Assembly.SIGNATURE_DESCRIPTOR. getAvatar and buildItem read
            // its bytes back as an Assembly.
            this.avatarField = new DocumentEditor(paneBase, Assembly.SIGNATURE_DESCRIPTOR);
            paneBase.setFile(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pict"));
            DocumentEditor docEditor = this.avatarField;
            docEditor.listener = new ScreenHost(this);
            ContainerWidget[] makeRow = new ContainerWidget[2];
            StyleParser avatarLabelStyle = this.resolveType();
            LabelView avatarLabel = CommonUtils.createSecond(avatarLabelStyle, avatarLabelStyle);
            String makeText = ScreenHelpers.appendTranslation("Make[i18n]: Make", new StringBuilder(), ": ");
            TextElement makeTitle = new TextElement(avatarLabel, makeText);
            makeRow[0] = ScreenHelpers.alignRight(makeTitle, makeTitle);
            ContainerWidget[] makeControls = new ContainerWidget[3];
            makeControls[0] = Layouts.alignLeft(docEditor);
            makeControls[1] = Layouts.spacerWidth(5);
            StyleParser formatLabelStyle = this.resolveType();
            LabelView formatLabel = CommonUtils.createSecond(formatLabelStyle, formatLabelStyle);
            String formatText = Translations.translate("AvatarMakerIdolETC[i18n]: Avatar Maker [*.idol]");
            makeControls[2] = Layouts.alignLeft(Layouts.dimmedBox(new TextElement(formatLabel, formatText)));
            makeRow[1] = Layouts.scrollRow(360, new Layouts.HorizontalSpannedBox("...", makeControls));
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", makeRow), false);

            StyleParser idViewStyle = this.resolveType();
            OutlinedTextFieldView idView = ConstantNames.newList(idViewStyle, idViewStyle);
            this.idField = new TextArea(idView);
            TextField idDisplay = this.idField;
            // The ID field is disabled and buildItem never reads it; only setItem writes to it.
            idDisplay.setEnabledState(EnabledState.DISABLED);
            ContainerWidget[] idRow = new ContainerWidget[2];
            StyleParser idLabelStyle = this.resolveType();
            LabelView idLabel = CommonUtils.createSecond(idLabelStyle, idLabelStyle);
            String idText = ScreenHelpers.appendTranslation("ID[i18n]: ID", new StringBuilder(), ": ");
            TextElement idTitle = new TextElement(idLabel, idText);
            idRow[0] = ScreenHelpers.alignRight(idTitle, idTitle);
            idRow[1] = Layouts.scrollRow(360, idDisplay);
            this.content.addLastChild(new Layouts.HorizontalSpannedBox("-.", idRow), false);
        }
    }

    /**
     * Resolver keyed by ItemEditorBase.TYPE. ItemEditorTypeImpl fills in resolve2 to produce the
     * concrete state.
     */
    public abstract static class ItemEditorType implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ItemEditorBase.TYPE;
        }
    }

    /**
     * Contract ItemEditor works against. setItem and setAvatar load the form; getAvatar and
     * buildItem read it back and may throw ServerException.
     */
    public abstract static class ItemEditorBase extends ViewDelegate.ChildLookup {
        /**
         * Shared key whose createResolver returns a new ItemEditorTypeImpl, which in turn builds
         * an ItemEditorState.
         */
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ItemEditorTypeImpl();
            }
        };

        public ItemEditorBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract Assembly getAvatar();

        public abstract RankedUser buildItem();

        public abstract void setListener(HostListener listener);

        public abstract void setAvatar(Assembly avatar);

        public abstract void setItem(RankedUser item);

        /**
         * ItemEditorState keeps its listener field as this single-method type.
         */
        public interface ItemEditorProvider {
            void onChange();
        }
    }

    /**
     * Declares no methods. It serves only as the type of ItemEditor.listener.
     */
    public interface EditorHost {
    }
}
