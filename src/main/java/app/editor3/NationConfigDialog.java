/*
 * Dialog that creates a nation group, or edits the one passed as copy_of, using fields for three
 * names, a culture dropdown, an icon picker and a colour picker. When copy_of is null the fields
 * start empty and Apply builds a new Group. Otherwise Apply overwrites that group's fields in
 * place. In both cases it validates the input, stores the group and its icon handles in
 * editor.state.config, passes it to applyGroup on every map, refreshes the editor, notifies the
 * SaveListener and closes. Picking an icon also sets the colour picker to the icon's most frequent
 * visible colour.
 */
package app.editor3;

import app.daemon.ManagerSetImpl;
import app.editor.ScenarioEditor;
import app.error.ServerException;
import app.factory.SceneHost;
import app.image.AbstractBitmap;
import app.layout2.WeightedLinearLayout;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.model3.Group;
import app.model3.Project;
import app.model3.ShortVector;
import app.movie.PictImage;
import app.fieldtext.StringDecoder;
import app.store2.KeyedCache;
import app.store2.ObjectList;
import app.ui4.ColorPicker;
import app.ui6.ErrorDialogs;
import app.ui6.Layouts;
import app.ui9.EnabledState;
import app.upload2.ImagePicker;
import app.util.Sizes;
import app.widget2.ContainerWidget;
import markup.Translations;
import app.image.ImageSpec;

/**
 * UI for editing nations.
 */
public final class NationConfigDialog extends BaseDialog {

  /**
   * Callback interface.
   */
  public static interface SaveListener {
    /**
     * Called after Apply has stored the nation, just before the dialog closes. It is not called
     * when validation or saving throws.
     */
    public void onSaved();
  }

  /**
   * Constructor.
   */
  public NationConfigDialog(
      final SaveListener listener, final ScenarioEditor editor,
      Group copy_of) {
    super(Translations.translate("ConfigureNation[i18n]: Configure Nation"));
    final Group nation = copy_of;
    WeightedLinearLayout vbox = Layouts.verticalBoxWithGap(16);
    setContent(Layouts.sized(450, 340, vbox));

    final TextArea nameField = new TextArea(Integer.MAX_VALUE);
    nameField.setTextSafe(StringDecoder.encode(
        nation != null? nation.name : null));
    nameField.setCompositionText("e.g. \"Roman Empire\"");
    vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.sizedBox(180, 0,
                Layouts.alignLeft(new TextElement(
                    Translations.translate("Name[i18n]: Name")))),
            nameField}), false);

    final TextArea peopleField = new TextArea(Integer.MAX_VALUE);
    peopleField.setTextSafe(StringDecoder.encode(
        nation != null? nation.title : null));
    peopleField.setCompositionText("e.g. \"Romans\"");
    vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.sizedBox(180, 0,
                Layouts.alignLeft(new TextElement(
                    Translations.translate("NamePeople[i18n]: Name (People)")
                    ))),
            peopleField}), false);

    final TextArea adjectiveField = new TextArea(Integer.MAX_VALUE);
    adjectiveField.setTextSafe(StringDecoder.encode(
        nation != null? nation.subtitle : null));
    adjectiveField.setCompositionText("e.g. \"Roman\"");
    vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.sizedBox(180, 0,
                Layouts.alignLeft(new TextElement(
                    Translations.translate("NameAdjective[i18n]: Name (Adjective)")
                    ))),
            adjectiveField}), false);

    // A new nation starts the picker at -1, and an existing one starts at its rank. Apply
    // overwrites the rank with the chosen colour.
    final ColorPicker colorPicker = new ColorPicker(
        nation != null? nation.rank : -1);
    final Dropdown2 culture = new Dropdown2(editor.getWorld().getProjectCount());
    // projects runs parallel to the culture dropdown. Index 0 holds null for the n/a entry, and
    // each later index holds the project shown at that dropdown position, so
    // projects.get(culture.selectedIndex) finds the choice.
    final ObjectList<Project> projects =
        new ObjectList<Project>(editor.getWorld().getProjectCount(), 0);
    culture.addItemWithIcons(Translations.translate(
        "na[i18n]: n/a"), null, null);
    projects.add(null);
    culture.setSelectedIndex(0);
    for (int i = 0; i < editor.getWorld().getProjectCount(); i++) {
      Project project = editor.getWorld().getProjectAt(i);
      // Only projects whose enabled flag is false are offered. Each member match moves the
      // selection, so the last one wins. For example, with disabled projects A and B that are both
      // members, the dropdown reads n/a, A, B and index 2 (B) ends up selected.
      if (!project.enabled) {
        culture.addItemWithIcons(project.toString(), null, null);
        projects.add(project);
        if (nation != null && nation.containsMember(project)) {
          culture.setSelectedIndex(culture.getItemCount() - 1);
        }
      }
    }
    vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.sizedBox(180, 0,
                Layouts.alignLeft(new TextElement(
                    Translations.translate("Culture[i18n]: Culture")))),
            Layouts.alignLeft(Layouts.sizedBox(120, 0, culture))}), false);

    ImageSpec iconStyle = ImageSpec.of(32, 32, 32, 32);
    iconStyle.options.placeholder =
        com.android.billingclient.api.ClientHelpers.pictureMask(32, 32, 0, 0, 32, 32);
    final ImagePicker iconPicker = new ImagePicker(iconStyle);
    final ImagePicker thumbPicker =
        new ImagePicker(ImageSpec.of(18, 18, 59, 59));
    iconPicker.setSource(
        ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
            .firstPart.getStorage().lookup("pack-asset"));
    // Each icon pick recolours the colour picker through the dominant-colour handler.
    iconPicker.listener = new DominantColorCallback(colorPicker);
    vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.sizedBox(180, 0,
                Layouts.alignLeft(new TextElement(
                    Translations.translate("Icon[i18n]: Icon")
                    + " (32x32px)"))),
            Layouts.alignLeft(iconPicker)}), false);
    // An existing nation preloads its stored primary icon, so Apply can pass the icon check
    // without a new pick.
    if (nation != null) {
      iconPicker.setPicture(
          editor.state.config.getNationInfo(nation).primary);
    }
    thumbPicker.setSource(
        ((ManagerSetImpl) SceneHost.SceneGlobals.gameService)
            .firstPart.getStorage().lookup("pack-asset"));
    vbox.addLastChild(new Layouts.HorizontalSpannedBox(".-",
        new ContainerWidget[] {
            Layouts.sizedBox(180, 0,
                Layouts.alignLeft(new TextElement(
                    Translations.translate("Color[i18n]: Color")))),
            Layouts.alignLeft(colorPicker)}), false);

    vbox.addLastChild(Layouts.spacer(), true);
    Dropdown applyButton = new Dropdown(
        Translations.translate("Apply[i18n]: Apply"));
    applyButton.setEnabledState(EnabledState.ENABLED_HIGHLIGHTED);
    applyButton.listener = new Dropdown.ToggleAdapter() {
      @Override
      public void onDeactivate() {
        try {
          final String name = nameField.getTextOrNull();
          final String title = peopleField.getTextOrNull();
          final String subtitle = adjectiveField.getTextOrNull();
          // A null from any of the three fields aborts with a ServerException. The catch below
          // shows it in a popup and leaves the dialog open.
          if (name == null || title == null || subtitle == null) {
            throw new ServerException("Names not fully entered.");
          }
          final int color = colorPicker.getColor();
          // The icon is mandatory. The thumbnail picture may be null and is stored as the legacy
          // handle as it is.
          if (iconPicker.getPicture() == null) {
            throw new ServerException(
                "No icon selected.");
          }
          final PictImage icon = iconPicker.getPicture();
          final PictImage thumbIcon = thumbPicker.getPicture();
          final Project primaryMember = projects.get(culture.selectedIndex);
          final ShortVector offset = ShortVector.of(0, 0, 0, 0, 0);
          Group.GroupHandles handles = new Group.GroupHandles();
          // The same picked icon fills both the primary and the secondary handle.
          handles.primary = icon;
          handles.secondary = icon;
          handles.legacy = thumbIcon;
          if (nation != null) {
            nation.name = StringDecoder.decode(name);
            nation.title = StringDecoder.decode(title);
            nation.subtitle = StringDecoder.decode(subtitle);
            nation.rank = color;
            // Membership is reset, so the group ends with at most the one chosen culture, or none
            // for n/a.
            nation.members = new Project[0];
            if (primaryMember != null) {
              nation.addMember(primaryMember);
            }
            nation.offset = offset;
            // The edited group is registered again with the new handles and then passed to
            // applyGroup on every map before the editor refresh.
            editor.state.config.replaceNation(nation, handles);
            for (int i = 0; i < editor.getMapCount(); i++) {
              editor.getMapAt(i).applyGroup(nation);
            }
            editor.refresh();
          } else {
            Group newNation = Group.create(StringDecoder.decode(name),
                StringDecoder.decode(title), StringDecoder.decode(subtitle),
                color, offset, null);
            newNation.members = new Project[0];
            if (primaryMember != null) {
              newNation.addMember(primaryMember);
            }
            editor.state.config.addNation(newNation, handles);
            for (int i = 0; i < editor.getMapCount(); i++) {
              editor.getMapAt(i).applyGroup(newNation);
            }
            editor.refresh();
          }
          listener.onSaved();
          NationConfigDialog.this.close();
        } catch (Exception ex) {
          ErrorDialogs.showErrorPopup(ex, null);
        }
      }
    };
    vbox.addLastChild(Layouts.alignCenter(Layouts.sizedBox(120, 0, applyButton)),
        false);
  }

  /**
   * Handler for selected icon image.
   */
  public static final class DominantColorCallback implements ImagePicker.Listener {
    public final ColorPicker colorPicker;

    public DominantColorCallback(ColorPicker colorPicker) {
      this.colorPicker = colorPicker;
    }

    @Override
    public void onPicked(PictImage image) {
      // Builds a histogram keyed by ARGB value over every pixel, then picks the value with the
      // highest count.
      AbstractBitmap bitmap = image.asBitmap();
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int hist_len = Sizes.estimate(width, height, 16, 1);
      KeyedCache<Integer, Integer> hist =
          new KeyedCache<Integer, Integer>(hist_len);
      for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
          int color = bitmap.argbAt(x, y);
          // Only count pixels that are not fully transparent.
          if ((~0xffffff & color) != 0) {
            // A colour starts at 1 when first seen and is incremented after that. Pixels that
            // differ only in alpha count as separate colours.
            if (hist.containsKey(color)) {
              hist.put(color, hist.get(color) + 1);
            } else {
              hist.put(color, 1);
            }
          }
        }
      }
      // Strict greater-than keeps the earlier entry in the cache's order on ties. For example, red
      // 5, blue 5, green 3 in that order gives red. If no pixel passed the alpha test, the loop
      // never runs and colour 0 is set.
      int best = 0;
      int best_count = 0;
      for (int i = 0; i < hist.list.size; i++) {
        if (hist.valueAt(i) > best_count) {
          best = hist.keyAt(i);
          best_count = hist.valueAt(i);
        }
      }
      colorPicker.setColor(best);
    }
  }
}
