/*
 * Form for editing one award definition. ItemEditor gives the model a ClickHandler and binds null,
 * so every control starts blank. ItemEditorModel builds a vertical stack of captioned rows, one
 * per property. Its bindItem copies an AchievementProgress into the controls, and its getItem
 * validates the controls and writes them onto a serializer copy of the bound item. The model is
 * created through Resolvers: ItemEditorModelBase.TYPE produces an ItemEditorFactoryImpl, which
 * returns a new ItemEditorModel.
 */
package app.awards;

import achievements.AchievementProgress;
import app.city.ConstantNames;
import app.daemon.ManagerSetImpl;
import app.error.ServerException;
import app.factory.SceneHost.SceneGlobals;
import app.font.StyleParser;
import app.ids.Labels;
import app.ids.TimeUuid;
import app.ids.Wrapper;
import app.image.ImageSpec;
import app.layout2.WeightedLinearLayout;
import lombok.SneakyThrows;
import app.image.ImageOptions;
import app.menu3.EditField;
import app.menu3.Menu;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.ui4.SingleSelect;
import app.ui4.ColorPicker;
import app.ui9.EnabledState;
import app.advice.ButtonLayout;
import app.advice.FilledTextFieldView;
import app.advice.LabelView;
import app.advice.OutlinedTextFieldView;
import markup.TextUtils2;
import app.ui6.Layouts;
import app.upload2.ImagePicker;
import app.util.CommonUtils;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;

public final class ItemEditor extends ViewDelegate {
    public ItemEditorCallback callback;

    public ItemEditor(ItemEditorModelBase model) {
        super(model);
        // The handler is installed before bindItem(null), so the model already holds its listener
        // when the fields are first filled.
        model.setListener(new ClickHandler(this));
        model.bindItem(null);
    }

    public static final class ItemEditorModel extends ItemEditorModelBase {
        /**
         * Item last passed to bindItem; getItem copies it and writes the control values onto the
         * copy.
         */
        public AchievementProgress item;
        public ItemEditorModelBase.Listener listener;
        /**
         * Root container returned by getTarget. The constructor appends rows in order, and that
         * order fixes their display order.
         */
        public final WeightedLinearLayout root = Layouts.verticalBoxWithGap(16);
        /**
         * Read-only display of the item's category, filled by bindItem; it is not read back by
         * getItem.
         */
        public final TextElement typeLabel;
        public final SingleSelect typeCombo;
        public final TextArea nameField;
        public final EditField infoArea;
        public final ImagePicker iconField;
        public final ColorPicker tintField;
        public final TextArea linkField;
        public final Menu gainSpinner;
        public final TextArea idField;

        public ItemEditorModel() {
            // Every row below follows one pattern. Slot 0 holds a right-aligned caption made of
            // the label text plus ": ". Slot 1 holds the control, mostly inside a 360-wide scroll
            // row. Both are wrapped in a HorizontalSpannedBox and appended to root.
            super(Resolvers.sharedCache);
            StyleParser typeSkin = resolveType();
            LabelView typeStyle = CommonUtils.createSecond(typeSkin, typeSkin);
            typeLabel = new TextElement(typeStyle, null);
            ContainerWidget[] typeRow = new ContainerWidget[2];
            StyleParser typeCaptionSkin = resolveType();
            LabelView typeCaptionStyle = CommonUtils.createSecond(typeCaptionSkin, typeCaptionSkin);
            String typeCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Type[i18n]: Type", new StringBuilder(), ": ");
            TextElement typeCaptionLabel = new TextElement(typeCaptionStyle, typeCaption);
            typeRow[0] = androidx.activity.result.ScreenHelpers.alignRight(typeCaptionLabel, typeCaptionLabel);
            // The type row uses a fixed 360 by 30 box with 5 of left padding around typeLabel
            // instead of a scroll row.
            typeRow[1] = Layouts.dimmedBox(Layouts.sized(360, 30, Layouts.withPaddingLeft(5, Layouts.alignLeft(typeLabel))));
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", typeRow), false);

            SingleSelect.SingleSelectBase selectBase = (SingleSelect.SingleSelectBase) resolve(SingleSelect.SingleSelectBase.TYPE);
            // Kind choices come from the system label set, and the selection becomes the item's
            // type in getItem.
            typeCombo = new SingleSelect(selectBase, Labels.systemLabels);
            // Each control gets its own listener object holding this model.
            typeCombo.listener = new ActionListener(this);
            ContainerWidget[] kindRow = new ContainerWidget[2];
            StyleParser kindSkin = resolveType();
            LabelView kindStyle = CommonUtils.createSecond(kindSkin, kindSkin);
            String kindCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Kind[i18n]: Kind", new StringBuilder(), ": ");
            TextElement kindLabel = new TextElement(kindStyle, kindCaption);
            kindRow[0] = androidx.activity.result.ScreenHelpers.alignRight(kindLabel, kindLabel);
            kindRow[1] = Layouts.scrollRow(360, typeCombo);
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", kindRow), false);

            StyleParser nameFieldSkin = resolveType();
            OutlinedTextFieldView nameFieldStyle = ConstantNames.newList(nameFieldSkin, nameFieldSkin);
            nameField = new TextArea(nameFieldStyle);
            nameField.setCompositionText("Enter name...");
            nameField.listener = new ActionListener2(this);
            ContainerWidget[] nameRow = new ContainerWidget[2];
            StyleParser nameSkin = resolveType();
            LabelView nameStyle = CommonUtils.createSecond(nameSkin, nameSkin);
            String nameCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Name[i18n]: Name", new StringBuilder(), ": ");
            TextElement nameLabel = new TextElement(nameStyle, nameCaption);
            nameRow[0] = androidx.activity.result.ScreenHelpers.alignRight(nameLabel, nameLabel);
            nameRow[1] = Layouts.scrollRow(360, nameField);
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", nameRow), false);

            StyleParser infoFieldSkin = resolveType();
            FilledTextFieldView infoFieldStyle = new FilledTextFieldView<>(infoFieldSkin);
            infoArea = new EditField(infoFieldStyle, null);
            infoArea.setCompositionText("Enter description...");
            infoArea.listener = new ReturnToMenuAction(this);
            ContainerWidget[] infoRow = new ContainerWidget[2];
            StyleParser infoSkin = resolveType();
            LabelView infoStyle = CommonUtils.createSecond(infoSkin, infoSkin);
            String infoCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Info[i18n]: Info", new StringBuilder(), ": ");
            TextElement infoLabel = new TextElement(infoStyle, infoCaption);
            infoRow[0] = androidx.activity.result.ScreenHelpers.alignRight(infoLabel, infoLabel);
            // The info row is wrapped in a sized box given 0 and 110, so the description area gets
            // its own fixed size.
            infoRow[1] = Layouts.sizedBox(0, 110, Layouts.scrollRow(360, infoArea));
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", infoRow), false);

            ImagePicker.Type pickerFactory = (ImagePicker.Type) resolve(ImagePicker.Type.TYPE);
            // The icon spec is 40 by 40, with timeout 4800 and maxSize 256 enabled. getItem
            // refuses to return an item while this picker has no picture.
            ImageSpec iconSpec = ImageSpec.of(40, 40, 40, 40);
            iconSpec.timeout = 4800L;
            ImageOptions iconOptions = iconSpec.options;
            iconOptions.maxSize = 256;
            iconOptions.enabled = true;
            iconField = new ImagePicker(pickerFactory, iconSpec, true);
            // Images are sourced from the storage entry looked up as "pict" in the global game
            // service's first part.
            iconField.setSource(((ManagerSetImpl) SceneGlobals.gameService).firstPart.getStorage().lookup("pict"));
            iconField.listener = new BackNavListener(this);
            ContainerWidget[] iconRow = new ContainerWidget[2];
            StyleParser iconSkin = resolveType();
            LabelView iconStyle = CommonUtils.createSecond(iconSkin, iconSkin);
            String iconCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Icon[i18n]: Icon", new StringBuilder(), ": ");
            TextElement iconLabel = new TextElement(iconStyle, iconCaption);
            iconRow[0] = androidx.activity.result.ScreenHelpers.alignRight(iconLabel, iconLabel);
            iconRow[1] = Layouts.scrollRow(360, Layouts.alignLeft(iconField));
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", iconRow), false);

            ColorPicker.Type tintFactory = (ColorPicker.Type) resolve(ColorPicker.Type.TYPE);
            // Starts at color 0. bindItem then replaces it with the item's rank or with the blank
            // default.
            tintField = new ColorPicker(tintFactory, 0);
            tintField.listener = new ExitListener(this);
            ContainerWidget[] tintRow = new ContainerWidget[2];
            StyleParser tintSkin = resolveType();
            LabelView tintStyle = CommonUtils.createSecond(tintSkin, tintSkin);
            String tintCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Tint[i18n]: Tint", new StringBuilder(), ": ");
            TextElement tintLabel = new TextElement(tintStyle, tintCaption);
            tintRow[0] = androidx.activity.result.ScreenHelpers.alignRight(tintLabel, tintLabel);
            tintRow[1] = Layouts.scrollRow(360, Layouts.alignLeft(tintField));
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", tintRow), false);

            StyleParser linkFieldSkin = resolveType();
            OutlinedTextFieldView linkFieldStyle = ConstantNames.newList(linkFieldSkin, linkFieldSkin);
            linkField = new TextArea(linkFieldStyle);
            linkField.setCompositionText("e.g. \"http://www.site.com\" (optional)");
            linkField.listener = new BackButtonAction(this);
            ContainerWidget[] linkRow = new ContainerWidget[2];
            StyleParser linkSkin = resolveType();
            LabelView linkStyle = CommonUtils.createSecond(linkSkin, linkSkin);
            String linkCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Link[i18n]: Link", new StringBuilder(), ": ");
            TextElement linkLabel = new TextElement(linkStyle, linkCaption);
            linkRow[0] = androidx.activity.result.ScreenHelpers.alignRight(linkLabel, linkLabel);
            linkRow[1] = Layouts.scrollRow(360, linkField);
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", linkRow), false);

            StyleParser spinnerSkin = resolveType();
            ButtonLayout spinnerStyle = new ButtonLayout<>(spinnerSkin);
            gainSpinner = new Menu(spinnerStyle);
            // Gain is bounded to 0..1000000 and starts at 0. getItem stores the position as the
            // item's value, and bindItem casts value back to int.
            gainSpinner.setLowerBound(0);
            gainSpinner.setUpperBound(1000000);
            gainSpinner.setPosition(0);
            // Four steps are registered with arrow labels: -1 and -10 through addItem, and +1 and
            // +10 through insertItem.
            gainSpinner.addItem(-1, "<");
            gainSpinner.addItem(-10, "<<");
            gainSpinner.insertItem(1, ">");
            gainSpinner.insertItem(10, ">>");
            gainSpinner.listener = new MenuBackListener(this);
            ContainerWidget[] gainRow = new ContainerWidget[2];
            StyleParser gainSkin = resolveType();
            LabelView gainStyle = CommonUtils.createSecond(gainSkin, gainSkin);
            String gainCaption = androidx.activity.result.ScreenHelpers.appendTranslation("Gain[i18n]: Gain", new StringBuilder(), ": ");
            TextElement gainLabel = new TextElement(gainStyle, gainCaption);
            gainRow[0] = androidx.activity.result.ScreenHelpers.alignRight(gainLabel, gainLabel);
            gainRow[1] = Layouts.scrollRow(360, gainSpinner);
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", gainRow), false);

            StyleParser idFieldSkin = resolveType();
            OutlinedTextFieldView idFieldStyle = ConstantNames.newList(idFieldSkin, idFieldSkin);
            idField = new TextArea(idFieldStyle);
            // The ID field is disabled, so the formatted id that bindItem writes is for display.
            idField.setEnabledState(EnabledState.DISABLED);
            ContainerWidget[] idRow = new ContainerWidget[2];
            StyleParser idSkin = resolveType();
            LabelView idStyle = CommonUtils.createSecond(idSkin, idSkin);
            String idCaption = androidx.activity.result.ScreenHelpers.appendTranslation("ID[i18n]: ID", new StringBuilder(), ": ");
            TextElement idLabel = new TextElement(idStyle, idCaption);
            idRow[0] = androidx.activity.result.ScreenHelpers.alignRight(idLabel, idLabel);
            idRow[1] = Layouts.scrollRow(360, idField);
            root.addLastChild(new Layouts.HorizontalSpannedBox("-.", idRow), false);
        }

        @Override
        public final ContainerWidget getTarget() {
            return this.root;
        }

        /**
         * Checks run in the order name, info, icon, and the first one that fails throws a
         * ServerException with a message key and the field's label. SneakyThrows lets it leave
         * without a throws clause. With name and info filled but no picture, the icon error is
         * thrown.
         */
        @Override
        @SneakyThrows
        public final AchievementProgress getItem() {
            ImagePicker picker = this.iconField;
            TextField name = this.nameField;
            if (name.getTextOrNull() != null) {
                TextField info = this.infoArea;
                if (info.getTextOrNull() != null) {
                    if (picker.getPicture() != null) {
                        // Writes go onto the result of SERIALIZER.copy, not onto item, so this
                        // method assigns no field of the bound item.
                        AchievementProgress copy = (AchievementProgress) AchievementProgress.SERIALIZER.copy(this.item);
                        copy.type = this.typeCombo.getSelection();
                        copy.name = name.getTextOrNull();
                        copy.description = info.getTextOrNull();
                        copy.picture = picker.getPicture();
                        copy.rank = this.tintField.getColor();
                        copy.subtitle = this.linkField.getTextOrNull();
                        // The spinner's int position is widened into the long value.
                        copy.value = this.gainSpinner.position;
                        return copy;
                    } else {
                        throw new ServerException("XIsMissingETC[i18n]: {0} is missing.", "Icon[i18n]: Icon");
                    }
                } else {
                    throw new ServerException("XCannotBeEmptyETC[i18n]: {0} cannot be empty.", "Info[i18n]: Info");
                }
            } else {
                throw new ServerException("XCannotBeEmptyETC[i18n]: {0} cannot be empty.", "Name[i18n]: Name");
            }
        }

        @Override
        public final void bindItem(AchievementProgress progress) {
            this.item = progress;
            Menu spinner = this.gainSpinner;
            TextField link = this.linkField;
            TextField info = this.infoArea;
            TextField name = this.nameField;
            TextField id = this.idField;
            TextElement type = this.typeLabel;
            ColorPicker tint = this.tintField;
            ImagePicker picker = this.iconField;
            SingleSelect kind = this.typeCombo;
            String empty = "";
            // Null text fields in the item become empty strings before they reach the controls.
            if (progress != null) {
                Wrapper.Holder holder = progress.achievementId;
                // Category label: the node type value of the id's TimeUuid indexes
                // AchievementCategory.VALUES, and that entry is shown upper-cased; a node type
                // value of 2 selects VALUES[2].
                type.setText(TextUtils2.toUpperString(AchievementProgress.AchievementCategory.VALUES[((TimeUuid) holder.item).getNodeType().value].toString()));
                id.setText(((TimeUuid) holder.item).format());
                kind.setSelection(progress.type);
                String nameText = progress.name;
                name.setText(nameText == null ? "" : nameText);
                String description = progress.description;
                info.setText(description == null ? "" : description);
                picker.setPicture(progress.picture);
                tint.setColor(progress.rank);
                String subtitle = progress.subtitle;
                link.setText(subtitle != null ? subtitle : empty);
                // The long value is cast to the int position the spinner takes, and getItem widens
                // it back.
                spinner.setPosition((int) progress.value);
            } else {
                type.setText("n/a");
                id.setText("");
                kind.setSelection(null);
                name.setText("");
                info.setText("");
                picker.setPicture(null);
                tint.setColor(-16777216);
                link.setText("");
                spinner.setPosition(0);
            }
        }

        @Override
        public final void setListener(ClickHandler handler) {
            this.listener = handler;
        }
    }

    /**
     * getItem, bindItem and setListener form the contract ItemEditor relies on. TYPE's resolver is
     * an ItemEditorFactoryImpl, whose getType returns this same key.
     */
    public abstract static class ItemEditorModelBase extends ViewDelegate.ChildLookup {
        public static final Resolvers.Lookup.TypeKey TYPE = new Resolvers.Lookup.TypeKey() {
            @Override
            public final Resolvers.Resolver createResolver() {
                return new ItemEditorFactoryImpl();
            }
        };

        public ItemEditorModelBase(Resolvers.Cache cache) {
            super(cache);
        }

        public abstract AchievementProgress getItem();

        public abstract void setListener(ClickHandler handler);

        public abstract void bindItem(AchievementProgress progress);

        /**
         * Type of the model's listener field. ClickHandler is assigned to it, so ClickHandler
         * implements this interface.
         */
        public interface Listener {
            void onChange();
        }
    }

    /**
     * Resolver base that reports ItemEditorModelBase.TYPE as its key.
     */
    public abstract static class ItemEditorFactory implements Resolvers.Resolver {
        @Override
        public final Resolvers.Lookup.TypeKey getType() {
            return ItemEditorModelBase.TYPE;
        }
    }

    public interface ItemEditorCallback {
    }
}
