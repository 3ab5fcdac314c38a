/*
 * Builds the bundle setup dialog as a fixed 420 by 200 box holding a column of rows. Each row
 * pairs a translated label with a dropdown whose listener receives the same editor. The nations
 * and coalitions rows come first. Toolbars then separate the parameters, background music and
 * graphics update rows. The constructor only lays out widgets, and what each button does is left
 * to its listener.
 */
package app.editor3;

import static app.ui6.Layouts.alignLeft;
import static app.ui6.Layouts.alignRight;
import static app.ui6.Layouts.sizedBox;
import static app.ui6.Layouts.verticalBoxWithGap;
import static markup.Translations.translate;

import app.editor.ScenarioEditor;
import app.menu3.Dropdown;
import app.menu3.TextElement;
import app.menu3.ToolBar;
import app.layout2.WeightedLinearLayout;
import app.ui6.Layouts.HorizontalSpannedBox;
import app.widget2.ContainerWidget;
import ui.layout.Orientation;

public final class BundleSetupWindow extends BaseDialog {
  public BundleSetupWindow(ScenarioEditor editor) {
    super(translate("BundleSetup[i18n]: Bundle Setup"));

    final WeightedLinearLayout vertical = verticalBoxWithGap(4);

    setContent(sizedBox(420, 200, vertical));

    // Rows go into this inner column with a gap of 16. It is the only child added with true, while
    // every row below is added with false.
    final WeightedLinearLayout y = verticalBoxWithGap(16);

    vertical.addLastChild(y, true);

    {
      // Each row sits in its own block, so the cells array and dropdown names can be reused by the
      // later rows.
      final Dropdown setupNationsAction = new Dropdown(translate("Setup[i18n]: Setup") + "...");

      setupNationsAction.listener = new NationsSetupListener(editor);

      // The label cell is 180 wide and left aligned, and the dropdown cell is 120 wide and right
      // aligned, the same in all four rows.
      final ContainerWidget[] cells = {
        sizedBox(
          180,
          0,
          alignLeft(new TextElement(translate("Nations[i18n]: Nations")))
        ),
        alignRight(sizedBox(120, 0, setupNationsAction))
      };
      y.addLastChild(new HorizontalSpannedBox(".-", cells), false);
    }

    {
      final Dropdown setupCoalitionsAction = new Dropdown(translate("Setup[i18n]: Setup") + "...");

      setupCoalitionsAction.listener = new CoalitionsSetupListener(editor);

      final ContainerWidget[] cells = {
        sizedBox(
          180,
          0,
          alignLeft(new TextElement(translate("CoalitionsOptional[i18n]: Coalitions (Optional)")))
        ),
        alignRight(sizedBox(120, 0, setupCoalitionsAction))
      };
      y.addLastChild(new HorizontalSpannedBox(".-", cells), false);
    }

    // Assigned inline on first use and reused for the two later toolbars, so all three separators
    // share horizontal orientation.
    final Orientation orientation;
    y.addLastChild(new ToolBar(orientation = Orientation.HORIZONTAL), false);

    {
      final Dropdown setupAction = new Dropdown(translate("Setup[i18n]: Setup") + "...");

      setupAction.listener = new ParametersSetupListener(editor);

      final ContainerWidget[] cells = {
        sizedBox(
          180,
          0,
          alignLeft(new TextElement(translate("Parameters[i18n]: Parameters")))
        ),
        alignRight(sizedBox(120, 0, setupAction))
      };
      y.addLastChild(new HorizontalSpannedBox(".-", cells), false);
    }

    y.addLastChild(new ToolBar(orientation), false);

    {
      final Dropdown setupAction = new Dropdown(translate("Setup[i18n]: Setup") + "...");

      setupAction.listener = new BackgroundMusicSetupListener(editor);

      final ContainerWidget[] cells = {
        sizedBox(
          180,
          0,
          alignLeft(new TextElement(translate("BackgroundMusic[i18n]: Background Music")))
        ),
        alignRight(sizedBox(120, 0, setupAction))
      };
      y.addLastChild(new HorizontalSpannedBox(".-", cells), false);
    }

    y.addLastChild(new ToolBar(orientation), false);

    {
      // Unlike the other rows, this button reads Update and is wired to SchemaUpdateTask rather
      // than to one of the setup listeners.
      final Dropdown setupAction = new Dropdown(translate("Update[i18n]: Update") + "...");

      setupAction.listener = new SchemaUpdateTask(editor);

      final ContainerWidget[] cells = {
        sizedBox(
          180,
          0,
          alignLeft(new TextElement(translate("Graphics[i18n]: Graphics") + " (extras_*.config)"))
        ),
        alignRight(sizedBox(120, 0, setupAction))
      };
      y.addLastChild(new HorizontalSpannedBox(".-", cells), false);
    }
  }
}
