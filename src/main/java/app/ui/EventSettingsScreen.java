/*
 * Builds an editor form for a Plan. FormController lays out one labelled row per setting,
 * bindEvent copies a plan's values into the controls, and createEvent reads the controls back into
 * a new plan. Most choices are stored as dropdown indexes, so bindEvent and createEvent must map
 * each index the same way in both directions for a bound plan to come back unchanged. Every
 * control's change handler forwards to the PageClickHandler kept in owner. Some handlers chain:
 * the ware handler rebuilds the advancing list and then runs the form handler. bindEvent reads the
 * stage and category arrays directly, so their setters must be called before a non-null plan is
 * bound.
 */
package app.ui;

import lombok.SneakyThrows;
import app.daemon.ManagerSetImpl;
import app.widget2.ContainerWidget;
import achievements.AchievementProgress;
import app.store2.ObjectList;
import app.settings.BaseMapState;
import app.layout2.WeightedLinearLayout;
import app.ui4.ColorPicker;
import app.ui4.CronEditor;
import app.ui4.SingleSelect;
import app.cron.CronSpec;
import app.error.ServerException;
import ui.layout.Orientation;
import markup.MarkupUtils;
import markup.Translations;
import app.decor.SizedWrapper;
import app.movie.PictImage;
import app.image.ImageOptions;
import app.ui6.Layouts;
import app.image.ImageSpec;
import app.upload2.ImagePicker;
import app.model.Plan;
import app.model.Stop;
import app.factory.SceneHost;
import app.inventory.purchase.CounterRow;
import app.progression.CompetitionFormat;
import app.progression.GameConfig;
import app.progression.GameRecord;
import app.progression.Inventory;
import app.progression.Ledger;
import app.progression.LeagueFormat;
import app.progression.OpenMatchFormat;
import app.progression.Placeholder;
import app.progression.RankRestriction;
import app.progression.TournamentFormat;
import app.format.Thousandths;
import app.ranking2.LevelFilter;
import app.profile.Room;
import app.ui9.EnabledState;
import app.ui9.VisibilityState;
import app.account2.StoreProduct;
import clock.TimingRules;
import app.time.Session;
import app.widget2.BaseWidget;
import app.widget2.Refreshable;
import app.widget2.Widget;
import app.view2.Resolvers.Cache;
import app.view2.Resolvers.Lookup.TypeKey;
import app.view2.Resolvers.Resolver;
import app.view2.ViewDelegate;
import app.menu3.CheckBox;
import app.menu3.Dropdown2;
import app.menu3.EditField;
import app.menu3.LinkText;
import app.menu3.Menu;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.menu3.TextField;
import app.menu3.ToolBar;

/**
 * Screen delegate that owns a ScreenModel and hooks a PageClickHandler to it on construction.
 */
public final class EventSettingsScreen extends ViewDelegate {

  public StateHolder screenState;

  /**
   * The order of the two calls below matters. Clearing the form runs the cron editor's change
   * handler, and that handler calls onFormChange on the stored listener. With no listener set yet,
   * the cast owner would be null and the call would throw.
   */
  public EventSettingsScreen(ScreenModel model) {
    super(model);
    model.setListener(new PageClickHandler(this));
    // Passing null takes bindEvent's clearing branch, so the screen opens with empty fields, no
    // selections and a time label of "n/a".
    model.bindEvent(null);
  }

  /**
   * Abstract model the screen and its click handler work through: building a plan, binding one for
   * display, and receiving the category, variant and stage lists the dropdowns are filled from.
   */
  public static abstract class ScreenModel extends ViewDelegate.ChildLookup {
    /**
     * Lookup key for this model type. Each createResolver call returns a new ListPageProvider, and
     * StateHolderBase reports this same key as its type.
     */
    public static final TypeKey TYPE = new TypeKey() {
      @Override public Resolver createResolver() { return new ListPageProvider(); }
    };

    public ScreenModel(Cache cache) { super(cache); }

    public abstract Plan createEvent();
    public abstract void setListener(PageClickHandler listener);
    public abstract void bindEvent(Plan event);
    public abstract void setCategories(AchievementProgress[] categories);
    public abstract void setVariants(Room[] variants);
    public abstract void setStages(Stop[] stages);

    public interface ScreenState {
    }
  }

  public interface StateHolder {
  }

  /**
   * Resolver base whose getType always answers ScreenModel.TYPE, so subclasses are looked up under
   * the model's key.
   */
  public static abstract class StateHolderBase implements Resolver {
    @Override public TypeKey getType() { return ScreenModel.TYPE; }
  }

  /**
   * The constructor builds the whole panel once and keeps every control in a final field.
   * bindEvent and createEvent then only set or read control state. The room, ware, advancing and
   * award dropdowns are the exceptions: bindEvent clears and refills them.
   */
  public static final class FormController extends ScreenModel {
    /**
     * Set by setListener. Every change handler casts this back to PageClickHandler, so a handler
     * firing before setListener has run would throw on the null value.
     */
    public ScreenModel.ScreenState owner;
    /**
     * Plan last passed to bindEvent, or null. createEvent starts its result from Plan.codec.copy
     * of this value, and the form handler reads its tournament settings to pick the advancing row.
     */
    public Plan event;
    /**
     * Wares in the same order as wareSelect's items, so the selected index picks the stage. Also
     * supplies the player count that sizes the advancing list and the tournament or league
     * formats.
     */
    public Stop[] stages;
    /**
     * Rooms in the same order as roomSelect's items. createEvent turns the selected index back
     * into a room id through this array.
     */
    public Room[] variants;
    /**
     * Award choices. Item i + 1 of awardSelect maps to categories[i], because item 0 is always
     * N/A.
     */
    public AchievementProgress[] categories;

    /**
     * Vertical container with a gap of 16 holding every row and ToolBar between groups; getTarget
     * hands it to the view.
     */
    public final WeightedLinearLayout panel = Layouts.verticalBoxWithGap(16);
    public final CheckBox isActiveToggle;
    public final SingleSelect kindSelector;
    public final TextArea nameField;
    public final Menu iterField;
    public final Dropdown2 maxIterSelect;
    public final EditField descriptionField;
    public final ImagePicker iconPicker;
    public final ColorPicker tintPicker;
    public final TextArea linkField;
    public final TextArea sponsorField;
    public final TextArea sponsorUrlField;
    public final Dropdown2 roomSelect;
    public final Dropdown2 wareSelect;
    public final Dropdown2 formSelect;
    public final Dropdown2 maxPlayersSelect;
    public final Dropdown2 advancingSelect;
    public final Dropdown2 minRankSelect;
    public final Dropdown2 maxRankSelect;
    public final LevelFilter ratingMinSlider;
    public final LevelFilter ratingMaxSlider;
    public final CheckBox topToggle;
    public final CheckBox ratedToggle;
    public final CheckBox anonToggle;
    public final CheckBox viewToggle;
    public final Dropdown2 clanLimitSelect;
    public final CheckBox nonClanToggle;
    public final CheckBox sponsoredMapToggle;
    public final CounterRow prizeSelect1;
    public final CounterRow prizeSelect2;
    public final CounterRow prizeSelect3;
    public final Dropdown2 awardSelect;
    public final CheckBox autoToggle;
    public final TextArea idField;
    public final TextElement timeLabel;
    public final TextElement cronLabel;
    public final CronEditor nextDatePicker;
    public final Dropdown2 prepareSelect;

    public FormController(Cache cache) {
      super(cache);

      // This checkbox, like every other editable control below, forwards each change to
      // owner.onFormChange. The handler is therefore told about any edit the user makes.
      isActiveToggle = new CheckBox(resolveType().createIconTextRenderer());
      isActiveToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Live[i18n]: Live") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(Layouts.horizontalSpanned("...",
              isActiveToggle,
              Layouts.spacerWidth(5),
              Layouts.alignLeft(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("EventIsActive[i18n]: Event is Active")))))))));
      panel.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));

      // Starts on Plan.DEFAULT_CATEGORY. bindEvent later shows the plan's category, or no
      // selection when the form is cleared.
      kindSelector = new SingleSelect((SingleSelect.SingleSelectBase) resolve(SingleSelect.SingleSelectBase.TYPE), Plan.DEFAULT_CATEGORY);
      kindSelector.listener = new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      };
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Kind[i18n]: Kind") + ": "))),
          Layouts.scrollRow(350, kindSelector)));

      nameField = new TextArea(resolveType().createOutlinedTextFieldView());
      // Only a hint shown in the empty field; nothing in this form reads or replaces the
      // placeholders in the name.
      nameField.setCompositionText("Use {ITER} and/or {YEAR} in the name!");
      nameField.setListener(new TextField.ActionAdapter() { @Override public void onActivate() { ((PageClickHandler) FormController.this.owner).onFormChange(); } });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Name[i18n]: Name") + ": "))),
          Layouts.scrollRow(350, nameField)));

      // Iteration counter shown 1-based within 1 to 1000000. bindEvent displays startTime + 1 and
      // createEvent stores position - 1, so a stored iteration of 0 appears as 1.
      iterField = new Menu(resolveType().createButtonLayout());
      iterField.setLowerBound(1);
      iterField.setUpperBound(1000000);
      iterField.setPosition(1);
      // Registers the step values -1 and -10, then 1 and 10, each with its arrow label.
      iterField.addItem(-1, "<");
      iterField.addItem(-10, "<<");
      iterField.insertItem(1, ">");
      iterField.insertItem(10, ">>");
      iterField.setListener(new Refreshable() { @Override public void refresh() { ((PageClickHandler) FormController.this.owner).onFormChange(); } });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Iter[i18n]: Iter") + ": "))),
          Layouts.scrollRow(350, iterField)));

      // Twelve items: index 0 is unlimited, indexes 1 to 10 stand for that many iterations, and
      // index 11 is never. bindEvent and createEvent both locate never through getItemCount() - 1.
      maxIterSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
      maxIterSelect.addItem(Translations.translate("unlimited[i18n]: unlimited"));
      for (int n = 1; n <= 10; n++) {
        maxIterSelect.addItem(n + "x");
      }
      maxIterSelect.addItem(Translations.translate("never[i18n]: never"));
      maxIterSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("MaxIter[i18n]: Max. Iter") + ": "))),
          Layouts.scrollRow(350, maxIterSelect)));

      // Multi-line description; its row is wrapped in a box 110 high, unlike the single-line
      // fields.
      descriptionField = new EditField(resolveType().createFilledTextFieldView());
      descriptionField.setCompositionText("Give an event description...");
      descriptionField.setListener(new TextField.ActionAdapter() { @Override public void onActivate() { ((PageClickHandler) FormController.this.owner).onFormChange(); } });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Info[i18n]: Info") + ": "))),
          Layouts.sizedBox(0, 110, Layouts.scrollRow(350, descriptionField))));

      // Icon request of 80 by 80, with options capped at a maximum size of 256 and enabled. The
      // picker's source is the storage entry looked up under "pict".
      ImageSpec request = ImageSpec.of(80, 80, 80, 80);
      ImageOptions settings = request.options;
      settings.maxSize = 256;
      settings.enabled = true;
      iconPicker = new ImagePicker((ImagePicker.Type) resolve(ImagePicker.Type.TYPE), request, true);
      iconPicker.setSource(((ManagerSetImpl) SceneHost.SceneGlobals.gameService).firstPart.getStorage().lookup("pict"));
      iconPicker.listener = new ImagePicker.Listener() {
        @Override public void onPicked(PictImage pict) { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      };
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Icon[i18n]: Icon") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(iconPicker))));

      // Starts with color 0; bindEvent replaces it with the plan's stored value or with its own
      // default when cleared.
      tintPicker = new ColorPicker((ColorPicker.Type) resolve(ColorPicker.Type.TYPE), 0);
      tintPicker.setListener(new ColorPicker.ColorPickerListener() {
        @Override public void onIndexChanged(int color) { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Tint[i18n]: Tint") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(tintPicker))));

      // Despite its label, bindEvent fills this field from the plan's password field and
      // createEvent writes it back there.
      linkField = new TextArea(resolveType().createOutlinedTextFieldView());
      linkField.setCompositionText("e.g. \"http://www.site.com\" (optional)");
      linkField.setListener(new TextField.ActionAdapter() { @Override public void onActivate() { ((PageClickHandler) FormController.this.owner).onFormChange(); } });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Link[i18n]: Link") + ": "))),
          Layouts.scrollRow(350, linkField)));

      // Starts empty; bindEvent fills it from variants and selects the plan's room.
      roomSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
      roomSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Room[i18n]: Room") + ": "))),
          Layouts.scrollRow(350, roomSelect)));

      panel.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));

      // Starts empty; bindEvent fills it with one item per stage.
      wareSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
      wareSelect.setListener(new Dropdown2.DropdownListener() {
        // Rebuilds the advancing list for the chosen ware, then runs the form handler so row
        // visibility and the advancing selection match the new list. bindEvent also calls this
        // handler directly after it refills the wares.
        @Override public void onChange() {
          advancingSelect.clearItems();
          int wareIndex = wareSelect.selectedIndex;
          if (wareIndex >= 0) {
            // The list is "1 Player" followed by 2 up to playerCount - 1, so item i means i + 1
            // advancing. For a ware with playerCount 4 it holds 1, 2 and 3 players. With
            // playerCount 2 or less only the single-player item is added.
            GameRecord info = stages[wareIndex].info;
            advancingSelect.addItemWithIcons(Translations.translate("Advancing1player[i18n]: Advancing: 1 Player"), null, null);
            for (int n = 2; n < info.playerCount; n++) {
              advancingSelect.addItemWithIcons(Translations.translateFormat("AdvancingXplayers[i18n]: Advancing: {0} Players", String.valueOf(n)), null, null);
            }
          }
          // formSelect is assigned further down the constructor, so this line relies on the
          // handler running only after construction has finished.
          formSelect.listener.onChange();
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Ware[i18n]: Ware") + ": "))),
          Layouts.scrollRow(350, wareSelect)));

      // Three items in a fixed order: 0 Match, 1 Tournament, 2 League. bindEvent and createEvent
      // use the same numbering.
      formSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
      formSelect.addItem(Translations.translate("Match[i18n]: Match"));
      formSelect.addItem(Translations.translate("Tournament[i18n]: Tournament"));
      formSelect.addItem(Translations.translate("League[i18n]: League"));
      formSelect.setListener(new Dropdown2.DropdownListener() {
        // Shows the rows the chosen format needs and sets the advancing choice.
        @Override public void onChange() {
          BaseWidget maxPlayersSel = maxPlayersSelect;
          Dropdown2 advancingSel = advancingSelect;
          if (wareSelect.selectedIndex >= 0) {
            // Max players is shown for Tournament and League (index 1 or more). Advancing is shown
            // for Tournament only (index 1). Hidden rows are set to INVISIBLE_GONE.
            maxPlayersSel.setVisibility(formSelect.selectedIndex >= 1
                ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            advancingSel.setVisibility(formSelect.selectedIndex == 1
                ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
            // With no advancing choice, a bound tournament selects advancingPlayers - 1; for
            // example, 3 advancing players gives index 2. Any other case selects index 0. When a
            // choice already exists, it is reset to index 0.
            if (advancingSel.selectedIndex < 0) {
              if (event != null && event.form != null && event.form.getStatus() == TournamentFormat.STATUS) {
                advancingSel.setSelectedIndex((int) ((TournamentFormat) event.form).advancingPlayers - 1);
              } else {
                advancingSel.setSelectedIndex(0);
              }
            } else {
              advancingSel.setSelectedIndex(0);
            }
          } else {
            // With no ware chosen, both dependent rows are hidden, whatever the format.
            maxPlayersSel.setVisibility(VisibilityState.INVISIBLE_GONE);
            advancingSel.setVisibility(VisibilityState.INVISIBLE_GONE);
          }
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Form[i18n]: Form") + ": "))),
          Layouts.scrollRow(350, formSelect)));

      // One item per player limit from 2 to 10000, 9999 items in all, so index = limit - 2.
      // createEvent reads the selection back as index + 2.
      maxPlayersSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...", 10000);
      for (long ln = 2L; ln <= 10000L; ln += 1L) {
        maxPlayersSelect.addItem(Translations.translateFormat("MaxXPlayers[i18n]: Max. {0} Players", ln));
      }
      maxPlayersSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.", Layouts.spacer(),
          Layouts.scrollRow(350, maxPlayersSelect)));

      // Starts empty; its items exist only after the ware handler has run for a selected ware.
      advancingSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
      advancingSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.", Layouts.spacer(),
          Layouts.scrollRow(350, advancingSelect)));

      panel.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));

      prepareSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
      // One item per entry of CompetitionFormat.DURATIONS, in the same order, so the selected
      // index reads straight back into that array.
      for (int n = 0; n < 20; n++) {
        prepareSelect.addItem(Translations.translateFormat("PrepareAtX[i18n]: Prepare @ {0}", TimingRules.formatSpan(CompetitionFormat.DURATIONS[n], false)));
      }
      prepareSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Prep[i18n]: Prep") + ": "))),
          Layouts.scrollRow(350, prepareSelect)));
      // Shows the next run computed by the cron editor's handler below.
      cronLabel = new TextElement(resolveType().createLabelView());
      panel.addChild(Layouts.horizontalSpanned("-...", Layouts.spacer(),
          Layouts.alignRight(new LinkText(resolveType().createLabelRenderer(), "Cron", "https://en.wikipedia.org/wiki/Cron")),
          Layouts.alignRight(new TextElement(resolveType().createLabelView(), ": ")),
          Layouts.dimmedBox(Layouts.sized(350, 30, Layouts.withPaddingLeft(16, Layouts.alignLeft(cronLabel))))));
      nextDatePicker = new CronEditor((CronEditor.CronEditorTypeBase) resolve(CronEditor.CronEditorTypeBase.TYPE));
      nextDatePicker.setCallback(new CronEditor.CronEditorCallback() {
        // Recomputes the label from the editor's current spec. No spec gives "Next: n/a". A spec
        // whose nextRun(null) returns null gives "nothing found". Otherwise the label shows the
        // next run as year-month-day hour:minute.
        @Override public void onChange() {
          CronSpec s = ((CronEditor.CronEditorTypeBase) nextDatePicker.delegate).buildCron();
          TextElement cronLabel2 = cronLabel;
          if (s != null) {
            Session soon = s.nextRun(null);
            if (soon != null) {
              cronLabel2.setText("Next: " + soon.format("{YYYY}-{MM}-{DD} {hh}:{mm}"));
            } else {
              cronLabel2.setText("Next: nothing found.");
            }
          } else {
            cronLabel2.setText("Next: n/a");
          }
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.", Layouts.spacer(),
          Layouts.scrollRow(350, nextDatePicker)));

      panel.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));

      // When checked, createEvent sets the format's initAuto to its player count; bindEvent checks
      // it when the plan's form has an initAuto.
      autoToggle = new CheckBox(resolveType().createIconTextRenderer());
      autoToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Auto[i18n]: Auto") + ": "))),
          Layouts.scrollRow(350, Layouts.horizontalSpanned("..-",
              autoToggle,
              Layouts.spacerWidth(5),
              Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("AutoStartsWhenFullETC[i18n]: Auto-starts when full.")))))))));

      panel.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));

      // Mirrors ledger.enabled of the plan's rule in both directions.
      ratedToggle = new CheckBox(resolveType().createIconTextRenderer());
      ratedToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Rated[i18n]: Rated") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(ratedToggle))));

      // Mirrors ledger.locked of the plan's rule in both directions.
      topToggle = new CheckBox(resolveType().createIconTextRenderer());
      topToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("TOP[i18n]: TOP") + ": "))),
          Layouts.scrollRow(350, Layouts.horizontalSpanned("..-",
              topToggle,
              Layouts.spacerWidth(5),
              Layouts.alignLeft(Layouts.dimmedBox(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("RankedEventETC[i18n]: Ranked Event.")))))))));

      // Index 0 is "any", the last entry is "unranked".
      minRankSelect = new Dropdown2(resolveType().createPopupWidget(), 1000);
      minRankSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      minRankSelect.addItem(Translations.translate("any[i18n]: any"));
      // Adds 1000 entries, giving 1002 items. "≥ n." sits at index n, so a selected index is
      // itself the rank value stored, and unranked sits at index 1001.
      for (int n = 1; n <= 1000L; n++) {
        minRankSelect.addItem("\u2265 " + n + ".");
      }
      minRankSelect.addItem(Translations.translate("unranked[i18n]: unranked"));
      minRankSelect.selectFirst();
      maxRankSelect = new Dropdown2(resolveType().createPopupWidget(), 1000);
      maxRankSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      maxRankSelect.addItem(Translations.translate("any[i18n]: any"));
      // Same layout as the minimum list: index n is "≤ n.", index 0 any, index 1001 unranked.
      for (int n = 1; n <= 1000L; n++) {
        maxRankSelect.addItem("\u2264 " + n + ".");
      }
      maxRankSelect.addItem(Translations.translate("unranked[i18n]: unranked"));
      maxRankSelect.selectFirst();
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Ranking[i18n]: Ranking") + ": "))),
          Layouts.scrollRow(350, Layouts.horizontalSpanned("-.-",
              minRankSelect,
              Layouts.alignLeft(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), " - "))),
              maxRankSelect))));

      // Level bounds for the rating range. bindEvent sets and createEvent reads each value through
      // its base, with null when no bound is set.
      ratingMinSlider = new LevelFilter(resolve(LevelFilter.LevelFilterBase.typeKey), true);
      ratingMinSlider.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      ratingMaxSlider = new LevelFilter(resolve(LevelFilter.LevelFilterBase.typeKey), false);
      ratingMaxSlider.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Rating[i18n]: Rating") + ": "))),
          Layouts.scrollRow(350, Layouts.horizontalSpanned("-.-",
              ratingMinSlider,
              Layouts.alignLeft(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), " - "))),
              ratingMaxSlider))));

      // Mirrors the format's allowDraw flag; it stays unchecked when the plan has no form.
      anonToggle = new CheckBox(resolveType().createIconTextRenderer());
      anonToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Anon[i18n]: Anon") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(Layouts.horizontalSpanned("...",
              anonToggle,
              Layouts.spacerWidth(5),
              Layouts.alignLeft(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("IncognitoModeETC[i18n]: Incognito Mode.")))))))));

      // Mirrors the format's allowOvertime flag; it stays unchecked when the plan has no form.
      viewToggle = new CheckBox(resolveType().createIconTextRenderer());
      viewToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("View[i18n]: View") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(Layouts.horizontalSpanned("...",
              viewToggle,
              Layouts.spacerWidth(5),
              Layouts.alignLeft(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("PubliclyViewableETC[i18n]: Publicly Viewable.")))))))));

      // Index 0 is "none", the last entry is "no limit".
      clanLimitSelect = new Dropdown2(resolveType().createPopupWidget(), 64);
      clanLimitSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      clanLimitSelect.addItem(Translations.translate("none[i18n]: none"));
      // Adds 32 limits, giving 34 items. Index 0 is none and is stored as 0, index n is a limit of
      // n, and index 33 is no limit, stored as null.
      for (int n = 1; n <= 32; n++) {
        clanLimitSelect.addItem(Translations.translateFormat("maxDOTXPerClan[i18n]: max. {0} / clan", String.valueOf(n)));
      }
      clanLimitSelect.addItem(Translations.translate("noLimit[i18n]: no limit"));
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Clans[i18n]: Clans") + ": "))),
          Layouts.scrollRow(350, clanLimitSelect)));

      nonClanToggle = new CheckBox(resolveType().createIconTextRenderer());
      nonClanToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("NonClan[i18n]: Non-Clan") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(Layouts.horizontalSpanned("...",
              nonClanToggle,
              Layouts.spacerWidth(5),
              Layouts.alignLeft(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("NonClanPlayersAllowedETC[i18n]: Non-Clan players allowed.")))))))));

      // Bound to the plan's link field; the URL below is bound to linkText.
      sponsorField = new TextArea(resolveType().createOutlinedTextFieldView());
      sponsorField.setCompositionText("e.g. \"Company X\" (optional)");
      sponsorField.setListener(new TextField.ActionAdapter() { @Override public void onActivate() { ((PageClickHandler) FormController.this.owner).onFormChange(); } });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Sponsor[i18n]: Sponsor") + ": "))),
          Layouts.scrollRow(350, sponsorField)));

      sponsorUrlField = new TextArea(resolveType().createOutlinedTextFieldView());
      sponsorUrlField.setCompositionText("e.g. \"http://www.site.com\" (optional)");
      sponsorUrlField.setListener(new TextField.ActionAdapter() { @Override public void onActivate() { ((PageClickHandler) FormController.this.owner).onFormChange(); } });
      panel.addChild(Layouts.horizontalSpanned("-.", Layouts.spacer(),
          Layouts.scrollRow(350, sponsorUrlField)));

      // Mirrors inventory.enabled of the plan's rule.
      sponsoredMapToggle = new CheckBox(resolveType().createIconTextRenderer());
      sponsoredMapToggle.setListener(new CheckBox.CheckListener() {
        @Override public void onCheck() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("OpenMap[i18n]: Open Map") + ": "))),
          Layouts.scrollRow(350, Layouts.alignLeft(Layouts.horizontalSpanned("...",
              sponsoredMapToggle,
              Layouts.spacerWidth(5),
              Layouts.alignLeft(Layouts.dimmedBox(new TextElement(resolveType().createLabelView(), Translations.translate("MapIsSponsoredETC[i18n]: Map is sponsored.")))))))));

      // Three identical prize rows for places 1 to 3. A line count of 0 means no prize, and a line
      // count of t + 1 stands for tiers[t] of the 16 Inventory.tiers amounts. bindEvent and
      // createEvent convert between counts and amounts with that rule.
      CounterRow.CounterRowBase prizeModel1 = (CounterRow.CounterRowBase) resolve(CounterRow.CounterRowBase.TYPE);
      prizeSelect1 = new CounterRow(prizeModel1);
      prizeModel1.setHint(Translations.translate("Select[i18n]: Select") + "...");
      prizeSelect1.setText(Translations.translate("NA[i18n]: N/A"));
      int[] tiers = Inventory.tiers;
      for (int n = 0; n < 16; n++) {
        prizeSelect1.setAmount(tiers[n]);
      }
      ((CounterRow.CounterRowBase) prizeSelect1.delegate).setCallback(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translateFormat("PrizeX[i18n]: Prize {0}.", 1) + ": "))),
          Layouts.scrollRow(350, prizeSelect1)));

      CounterRow.CounterRowBase prizeModel2 = (CounterRow.CounterRowBase) resolve(CounterRow.CounterRowBase.TYPE);
      prizeSelect2 = new CounterRow(prizeModel2);
      prizeModel2.setHint(Translations.translate("Select[i18n]: Select") + "...");
      prizeSelect2.setText(Translations.translate("NA[i18n]: N/A"));
      for (int n = 0; n < 16; n++) {
        prizeSelect2.setAmount(tiers[n]);
      }
      ((CounterRow.CounterRowBase) prizeSelect2.delegate).setCallback(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translateFormat("PrizeX[i18n]: Prize {0}.", 2) + ": "))),
          Layouts.scrollRow(350, prizeSelect2)));

      CounterRow.CounterRowBase prizeModel3 = (CounterRow.CounterRowBase) resolve(CounterRow.CounterRowBase.TYPE);
      prizeSelect3 = new CounterRow(prizeModel3);
      prizeModel3.setHint(Translations.translate("Select[i18n]: Select") + "...");
      prizeSelect3.setText(Translations.translate("NA[i18n]: N/A"));
      for (int n = 0; n < 16; n++) {
        prizeSelect3.setAmount(tiers[n]);
      }
      ((CounterRow.CounterRowBase) prizeSelect3.delegate).setCallback(new Dropdown2.DropdownListener() {
        @Override public void onChange() { ((PageClickHandler) FormController.this.owner).onFormChange(); }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translateFormat("PrizeX[i18n]: Prize {0}.", 3) + ": "))),
          Layouts.scrollRow(350, prizeSelect3)));

      // Starts empty; bindEvent refills it with N/A followed by the categories.
      awardSelect = new Dropdown2(resolveType().createPopupWidget(), Translations.translate("Select[i18n]: Select") + "...");
      awardSelect.setListener(new Dropdown2.DropdownListener() {
        @Override public void onChange() {
          ((PageClickHandler) FormController.this.owner).onFormChange();
        }
      });
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Award[i18n]: Award") + ": "))),
          Layouts.scrollRow(350, awardSelect)));

      panel.addChild(new ToolBar(resolveType().createOrientedRenderer(), Orientation.HORIZONTAL));

      // Read-only; bindEvent shows the plan's formatted id here and createEvent never reads it
      // back.
      idField = new TextArea(resolveType().createOutlinedTextFieldView());
      idField.setEnabledState(EnabledState.DISABLED);
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("ID[i18n]: ID") + ": "))),
          Layouts.scrollRow(350, idField)));
      // Shows the plan's extraD date followed by its extraC date labelled as created, or "n/a"
      // when cleared.
      timeLabel = new TextElement(resolveType().createLabelView());
      panel.addChild(Layouts.horizontalSpanned("-.",
          Layouts.alignRight(Layouts.verticalScrollOfWidget(new TextElement(resolveType().createLabelView(), Translations.translate("Time[i18n]: Time") + ": "))),
          Layouts.dimmedBox(Layouts.sized(350, 30, Layouts.withPaddingLeft(16, Layouts.alignLeft(timeLabel))))));
    }

    @Override public ContainerWidget getTarget() { return panel; }

    /**
     * owner is typed as ScreenState, so PageClickHandler must be assignable to it for this to
     * compile; every change handler relies on this value.
     */
    @Override public void setListener(PageClickHandler listener) { owner = listener; }

    @Override public void setCategories(AchievementProgress[] categories) { this.categories = categories; }

    @Override public void setVariants(Room[] variants) { this.variants = variants; }

    @Override public void setStages(Stop[] stages) { this.stages = stages; }

    /**
     * Copies every setting of the plan into its control, or clears the form for null. The non-null
     * branch returns early, so the clearing code at the end runs only for null. The order matters:
     * the ware list and max-player choice must be in place before the ware handler runs, and the
     * cron spec must be set before its handler updates the label.
     */
    @Override public void bindEvent(Plan event_) {
      event = event_;
      if (event_ != null) {
        idField.setText(event_.id.item.format());
        isActiveToggle.checked = event_.hasPrize;
        kindSelector.setSelection(event_.category);
        String name = event_.name;
        nameField.setText(name == null ? "" : name);
        // The counter is locked once the plan has a competition format and editable otherwise.
        iterField.setPosition((int) event_.startTime + 1);
        iterField.setEnabledState(event_.form != null
            ? EnabledState.DISABLED : EnabledState.ENABLED);
        // Example: startTime 3 and endTime 7 give a count of 4, so "4x" is selected. An endTime of
        // Long.MAX_VALUE, or a count of 11 or more, selects unlimited. An endTime at or before
        // startTime selects never. createEvent reverses each case.
        long last = event_.endTime;
        if (last == Long.MAX_VALUE) {
          maxIterSelect.setSelectedIndex(0);
        } else {
          long iteration = event_.startTime;
          if (iteration >= last) {
            maxIterSelect.setSelectedIndex(maxIterSelect.getItemCount() - 1);
          } else {
            int count = (int) (last - iteration);
            if (count >= maxIterSelect.getItemCount() - 1) {
              maxIterSelect.setSelectedIndex(0);
            } else {
              maxIterSelect.setSelectedIndex(count);
            }
          }
        }
        String info = event_.info;
        descriptionField.setText(info == null ? "" : info);
        iconPicker.setPicture(event_.pict);
        // The tint comes from the plan's maxPlayers field, and createEvent writes the picker's
        // color back there.
        tintPicker.setColor(event_.maxPlayers);
        String link = event_.password;
        linkField.setText(link == null ? "" : link);
        String sponsor = event_.link;
        sponsorField.setText(sponsor == null ? "" : sponsor);
        String sponsorLink = event_.linkText;
        sponsorUrlField.setText(sponsorLink != null ? sponsorLink : "");
        // The list is rebuilt from variants, and the last variant whose roomId equals extraRoom is
        // selected. With no match, or with variants null, nothing stays selected.
        roomSelect.clearItems();
        roomSelect.setSelectedIndex(-1);
        if (variants != null) {
          for (int n = 0; n < variants.length; n++) {
            roomSelect.addItemWithIcons(Translations.translate(variants[n].name), null, null);
            if (variants[n].roomId.equals(event_.extraRoom)) {
              roomSelect.setSelectedIndex(roomSelect.getItemCount() - 1);
            }
          }
        }
        wareSelect.clearItems();
        wareSelect.setSelectedIndex(-1);
        // stages must be non-null here. The title of a ware whose lastTurn ticks equal
        // Long.MAX_VALUE goes through MarkupUtils.parseOptionF before display. The last stage
        // whose key equals extraWare is selected.
        for (int n = 0; n < stages.length; n++) {
          Stop w = stages[n];
          wareSelect.addItemWithIcons(w.info.timing.lastTurn.ticks == Long.MAX_VALUE
              ? MarkupUtils.parseOptionF(Translations.translate(w.title))
              : Translations.translate(w.title), null, null);
          if (stages[n].key.equals(event_.extraWare)) {
            wareSelect.setSelectedIndex(wareSelect.getItemCount() - 1);
          }
        }
        // No form or a single-game status shows Match, the tournament status shows Tournament, and
        // any other status shows League.
        CompetitionFormat form = event_.form;
        if (form == null) {
          formSelect.setSelectedIndex(0);
        } else if (form.getStatus().isSingleGame()) {
          formSelect.setSelectedIndex(0);
        } else if (event_.form.getStatus() == TournamentFormat.STATUS) {
          formSelect.setSelectedIndex(1);
        } else {
          formSelect.setSelectedIndex(2);
        }
        // The default is the last item, 10000 players. For a multi-game format, playerCount is
        // clamped to 2..10000, so 16 selects index 14, 1 selects index 0 and 20000 selects index
        // 9998.
        maxPlayersSelect.setSelectedIndex(maxPlayersSelect.getItemCount() - 1);
        CompetitionFormat limitedForm = event_.form;
        if (limitedForm != null && limitedForm.getStatus().isMultiGame()) {
          long val = event_.form.playerCount;
          if (val < 2L) {
            val = 2L;
          } else if (val > 10000L) {
            val = 10000L;
          }
          maxPlayersSelect.setSelectedIndex((int) (val - 2L));
        }
        // Empties the advancing list, then the ware handler refills it and runs the form handler.
        // That handler sets row visibility and picks advancingPlayers - 1 for a tournament; both
        // handlers also call onFormChange.
        advancingSelect.clearItems();
        wareSelect.listener.onChange();
        CronSpec schedule = event_.schedule;
        ((CronEditor.CronEditorTypeBase) nextDatePicker.delegate).setCron(schedule);
        // Index 0 stays selected when prepTime equals none of the 20 DURATIONS entries.
        prepareSelect.setSelectedIndex(0);
        for (int n = 0; n < 20; n++) {
          if (event_.prepTime == CompetitionFormat.DURATIONS[n]) {
            prepareSelect.setSelectedIndex(n);
            break;
          }
        }
        // Refreshes the next-run label from the spec just set, through the handler registered in
        // the constructor.
        nextDatePicker.callback.onChange();
        CompetitionFormat autoForm = event_.form;
        autoToggle.checked = autoForm != null && autoForm.initAuto != null;
        // event_.rule, its ledger and its restrictions are dereferenced here without checks, so a
        // bound plan must carry all three.
        GameConfig config = event_.rule;
        Ledger ledger = config.ledger;
        ratedToggle.checked = ledger.enabled;
        topToggle.checked = ledger.locked;
        RankRestriction restrictions = config.restrictions;
        // null selects any. A value up to 1000 selects its own index, so 25 selects "≥ 25.".
        // Larger values, including the Long.MAX_VALUE that createEvent writes for unranked, select
        // unranked.
        Long minRank = restrictions.minRank;
        if (minRank == null) {
          minRankSelect.selectFirst();
        } else if (minRank <= 1000L) {
          // getItemCount() - 2 is index 1000, the highest numbered rank; selections are capped
          // there.
          int lastRank = minRankSelect.getItemCount() - 2;
          int value = restrictions.minRank.intValue();
          minRankSelect.setSelectedIndex(lastRank > value ? value : lastRank);
        } else {
          minRankSelect.selectLast();
        }
        Long maxRank = restrictions.maxRank;
        if (maxRank == null) {
          maxRankSelect.selectFirst();
        } else if (maxRank <= 1000L) {
          int lastRank = maxRankSelect.getItemCount() - 2;
          int value = restrictions.maxRank.intValue();
          maxRankSelect.setSelectedIndex(lastRank > value ? value : lastRank);
        } else {
          maxRankSelect.selectLast();
        }
        GameConfig minConfig = event_.rule;
        Thousandths minLevel = minConfig != null ? minConfig.restrictions.minLevel : null;
        ratingMinSlider.base.setLevel(minLevel);
        GameConfig maxConfig = event_.rule;
        Thousandths maxLevel = maxConfig != null ? maxConfig.restrictions.maxLevel : null;
        ratingMaxSlider.base.setLevel(maxLevel);
        CompetitionFormat visibilityForm = event_.form;
        anonToggle.checked = visibilityForm != null && visibilityForm.allowDraw;
        viewToggle.checked = visibilityForm != null && visibilityForm.allowOvertime;
        GameConfig clanConfig = event_.rule;
        Long clanLimit;
        // A limit selects its own index, capped at the last item, so 5 selects "max. 5 / clan" and
        // 40 selects no limit. A missing limit also selects no limit, which createEvent writes
        // back as null.
        if (clanConfig != null && (clanLimit = clanConfig.restrictions.clanLimit) != null) {
          int value = clanLimit.intValue();
          clanLimitSelect.setSelectedIndex(value >= clanLimitSelect.getItemCount() ? clanLimitSelect.getItemCount() - 1 : value);
        } else {
          clanLimitSelect.setSelectedIndex(clanLimitSelect.getItemCount() - 1);
        }
        GameConfig clanRule = event_.rule;
        // Checked when there is no rule or its restrictions allow solo players.
        nonClanToggle.checked = clanRule == null || clanRule.restrictions.allowSolo;
        sponsoredMapToggle.checked = clanRule.inventory.enabled;
        // Resets each row to no prize before the scan, so a place without a matching purchase
        // shows none.
        prizeSelect1.setLines(0);
        prizeSelect2.setLines(0);
        prizeSelect3.setLines(0);
        if (event_.rule.inventory.hasEntries()) {
          // Walks every inventory slot. Slots keyed 1, 2 and 3 feed the rows for those places, and
          // only purchases of the membership product whose amount equals one of the 16 tiers
          // count. When several match, the last one sets the row.
          for (int n = 0; ; n++) {
            Inventory inventory = event_.rule.inventory;
            if (n >= inventory.slots.size) {
              break;
            }
            Inventory.Slot place = inventory.getSlot(n);
            int[] tiers = Inventory.tiers;
            if (place.key == 1L) {
              for (int m = 0; m < place.purchases.size; m++) {
                Inventory.Purchase item = place.getPurchase(m);
                if (item.product.equals(StoreProduct.membershipRef)) {
                  for (int t = 0; t < 16; t++) {
                    if (item.amount == tiers[t]) {
                      prizeSelect1.setLines(t + 1);
                      break;
                    }
                  }
                }
              }
            }
            if (place.key == 2L) {
              for (int m = 0; m < place.purchases.size; m++) {
                Inventory.Purchase item = place.getPurchase(m);
                if (item.product.equals(StoreProduct.membershipRef)) {
                  for (int t = 0; t < 16; t++) {
                    if (item.amount == tiers[t]) {
                      prizeSelect2.setLines(t + 1);
                      break;
                    }
                  }
                }
              }
            }
            if (place.key == 3L) {
              for (int m = 0; m < place.purchases.size; m++) {
                Inventory.Purchase item = place.getPurchase(m);
                if (item.product.equals(StoreProduct.membershipRef)) {
                  for (int t = 0; t < 16; t++) {
                    if (item.amount == tiers[t]) {
                      prizeSelect3.setLines(t + 1);
                      break;
                    }
                  }
                }
              }
            }
          }
        }
        // N/A is item 0 and stays selected unless a category below matches the found award id.
        awardSelect.clearItems();
        awardSelect.addItemWithIcons(Translations.translate("NA[i18n]: N/A"), null, null);
        awardSelect.setSelectedIndex(0);
        GameConfig awardRule = event_.rule;
        AchievementProgress.WorthId awardId;
        // Picks the award of the first place: its first entry that is not a seed stamp, else its first entry.
        found: {
          if (awardRule != null) {
            Ledger awardLedger = awardRule.ledger;
            for (int n = 0; n < awardLedger.primaryEntries.size; n++) {
              Ledger.Bucket award = awardLedger.primaryEntries.get(n);
              if (award.key == 1L && award.charges.size >= 1) {
                int m = 0;
                while (true) {
                  ObjectList entries = award.charges;
                  if (m >= entries.size) {
                    awardId = ((Ledger.Charge) entries.get(0)).product;
                    break;
                  }
                  if (com.android.billingclient.api.ClientHelpers.indexOf(BaseMapState.SEED_STAMPS, ((Ledger.Charge) entries.get(m)).product) < 0) {
                    awardId = award.charges.get(m).product;
                    break;
                  }
                  m++;
                }
                break found;
              }
            }
          }
          awardId = null;
        }
        // categories must be non-null here. Each category gets a 20 by 20 icon, and the last one
        // whose achievementId equals the found id is selected.
        for (int n = 0; n < categories.length; n++) {
          String label = Translations.translate(categories[n].name);
          PictImage icon = categories[n].picture;
          SizedWrapper scaled = new SizedWrapper(20, 20, icon);
          awardSelect.addItemWithIcons(label, scaled, scaled);
          if (categories[n].achievementId.equals(awardId)) {
            awardSelect.setSelectedIndex(awardSelect.getItemCount() - 1);
          }
        }
        timeLabel.setText(event_.extraD.format("{MMM} {D}, {YYYY}") + " (created: " + event_.extraC.format("{MMM} {D}, {YYYY}") + ")");
        return;
      }
      // Clearing branch. Selections go to -1, the room and ware lists are emptied and the counter
      // returns to 1. Because roomSelect is left with no selection, createEvent throws until a
      // plan is bound again.
      idField.setText("");
      isActiveToggle.checked = false;
      kindSelector.setSelection(null);
      nameField.setText("");
      iterField.setPosition(1);
      iterField.setEnabledState(EnabledState.ENABLED);
      maxIterSelect.setSelectedIndex(-1);
      descriptionField.setText("");
      iconPicker.setPicture(null);
      tintPicker.setColor(-16777216);
      linkField.setText("");
      sponsorField.setText("");
      sponsorUrlField.setText("");
      roomSelect.clearItems();
      roomSelect.setSelectedIndex(-1);
      wareSelect.clearItems();
      wareSelect.setSelectedIndex(-1);
      formSelect.setSelectedIndex(-1);
      maxPlayersSelect.setSelectedIndex(-1);
      advancingSelect.clearItems();
      ((CronEditor.CronEditorTypeBase) nextDatePicker.delegate).setCron(null);
      prepareSelect.setSelectedIndex(-1);
      // Updates the next-run label for the cleared editor, and so calls onFormChange as well.
      nextDatePicker.callback.onChange();
      autoToggle.checked = false;
      ratedToggle.checked = false;
      topToggle.checked = false;
      minRankSelect.selectFirst();
      maxRankSelect.selectFirst();
      ratingMinSlider.base.setLevel(null);
      ratingMaxSlider.base.setLevel(null);
      anonToggle.checked = false;
      viewToggle.checked = false;
      clanLimitSelect.setSelectedIndex(-1);
      // Cleared form defaults to allowing non-clan players, the same value bindEvent uses for a
      // plan without a rule.
      nonClanToggle.checked = true;
      sponsoredMapToggle.checked = false;
      // -1 here differs from bindEvent's 0; createEvent writes no prize for either, since it only
      // writes counts of 1 or more.
      prizeSelect1.setLines(-1);
      prizeSelect2.setLines(-1);
      prizeSelect3.setLines(-1);
      awardSelect.clearItems();
      awardSelect.setSelectedIndex(-1);
      timeLabel.setText("n/a");
    }

    @SneakyThrows
    @Override public Plan createEvent() {
      CounterRow prizeSel3 = prizeSelect3;
      CounterRow prizeSel2 = prizeSelect2;
      CounterRow prizeSel1 = prizeSelect1;
      Dropdown2 roomSel = roomSelect;
      // Room is checked before ware. Each check throws a ServerException built from a message key
      // and the key of the missing field's label.
      if (roomSel.selectedIndex < 0) {
        throw new ServerException("XNotSelectedETC[i18n]: {0} not selected.", "Room[i18n]: Room");
      }
      Dropdown2 selectedWare = wareSelect;
      if (selectedWare.selectedIndex < 0) {
        throw new ServerException("XNotSelectedETC[i18n]: {0} not selected.", "Ware[i18n]: Ware");
      }
      GameRecord info = stages[selectedWare.selectedIndex].info;
      CompetitionFormat formRecord;
      // Index 0 builds an open match from the ware's player and team counts, index 1 builds a
      // tournament, and any other index, including no selection, builds a league.
      if (formSelect.selectedIndex == 0) {
        formRecord = OpenMatchFormat.create(1L, info.playerCount, info.teamCount);
      } else if (formSelect.selectedIndex != 1) {
        Dropdown2 maxPlayersSel = maxPlayersSelect;
        // The player limit is the dropdown index + 2, matching the 2..10000 list.
        long seed = maxPlayersSel.selectedIndex + 2L;
        // Integer division after multiplying: teamCount 2, playerCount 4 and a limit of 10 give 20
        // / 4 = 5. teamCount 3 gives 30 / 4 = 7. Without a team count there is no threshold.
        Long threshold = info.teamCount != null ? Long.valueOf(info.teamCount * seed / info.playerCount) : null;
        formRecord = LeagueFormat.create(seed, info.timing.duration, threshold);
      } else {
        Dropdown2 maxPlayersSel = maxPlayersSelect;
        long seed = maxPlayersSel.selectedIndex + 2L;
        Long threshold = info.teamCount != null ? Long.valueOf(info.teamCount * seed / info.playerCount) : null;
        long matchPlayers = info.playerCount;
        int advancing = advancingSelect.selectedIndex + 1;

        // Built from the limit and threshold, with gameSize set to the ware's player count.
        // advancingPlayers is the advancing index + 1, matching the list built in the ware
        // handler; validate() runs last, after every field is set.
        TournamentFormat temp = new TournamentFormat();
        temp.init(seed, threshold);
        temp.stageType = 2;
        temp.gameSize = matchPlayers;
        temp.advancingPlayers = advancing;
        temp.validate();
        formRecord = temp;
      }
      // Auto start records the new format's own playerCount; null turns it off.
      formRecord.initAuto = autoToggle.checked ? Long.valueOf(formRecord.playerCount) : null;
      formRecord.allowDraw = anonToggle.checked;
      formRecord.allowOvertime = viewToggle.checked;
      // The rule is rebuilt from empty parts rather than taken from the bound plan, so rule
      // settings without a control here are not carried over.
      GameConfig gs = GameConfig.create(RankRestriction.create(), Ledger.create(), Inventory.create(), new Placeholder());
      Dropdown2 minRankSel = minRankSelect;
      // Reverses bindEvent. Index 0 or none gives null, an index up to 1000 is stored as the rank,
      // and unranked is stored as Long.MAX_VALUE.
      if (minRankSel.selectedIndex <= 0) {
        gs.restrictions.minRank = null;
      } else if (minRankSel.selectedIndex < minRankSel.getItemCount() - 1) {
        gs.restrictions.minRank = (long) minRankSel.selectedIndex;
      } else {
        gs.restrictions.minRank = Long.MAX_VALUE;
      }
      Dropdown2 maxRankSel = maxRankSelect;
      if (maxRankSel.selectedIndex <= 0) {
        gs.restrictions.maxRank = null;
      } else if (maxRankSel.selectedIndex < maxRankSel.getItemCount() - 1) {
        gs.restrictions.maxRank = (long) maxRankSel.selectedIndex;
      } else {
        gs.restrictions.maxRank = Long.MAX_VALUE;
      }
      gs.restrictions.minLevel = ratingMinSlider.base.getLevel();
      gs.restrictions.maxLevel = ratingMaxSlider.base.getLevel();
      Dropdown2 clanLimitSel = clanLimitSelect;
      // The last item, no limit, gives null. Any other index, including 0 for none, is stored as
      // the limit.
      if (clanLimitSel.selectedIndex >= clanLimitSel.getItemCount() - 1) {
        gs.restrictions.clanLimit = null;
      } else {
        gs.restrictions.clanLimit = (long) clanLimitSel.selectedIndex;
      }
      gs.restrictions.allowSolo = nonClanToggle.checked;
      Ledger ledger = gs.ledger;
      ledger.enabled = ratedToggle.checked;
      ledger.locked = topToggle.checked;
      // Item 0 is N/A and adds nothing. Item i adds categories[i - 1] as a charge, the same offset
      // bindEvent uses.
      if (awardSelect.selectedIndex >= 1) {
        ledger.addCharge(categories[awardSelect.selectedIndex - 1].achievementId);
      }
      Inventory inventory = gs.inventory;
      inventory.enabled = sponsoredMapToggle.checked;
      inventory.slots.trim();
      int count = prizeSel1.getLineCount();
      int[] tiers = Inventory.tiers;
      // Each place with a count of 1 or more gets the membership product for that place's key,
      // with amount tiers[count - 1]. A count of 3, for example, writes tiers[2].
      if (count >= 1) {
        gs.inventory.addAmount(1L, StoreProduct.membershipRef, tiers[prizeSel1.getLineCount() - 1]);
      }
      if (prizeSel2.getLineCount() >= 1) {
        gs.inventory.addAmount(2L, StoreProduct.membershipRef, tiers[prizeSel2.getLineCount() - 1]);
      }
      if (prizeSel3.getLineCount() >= 1) {
        gs.inventory.addAmount(3L, StoreProduct.membershipRef, tiers[prizeSel3.getLineCount() - 1]);
      }
      gs.inventory.grants.trim();
      gs.inventory.expired.trim();
      // The result starts from Plan.codec.copy of the bound plan. Fields this form doesn't edit
      // keep the values of that result, and every edited field is overwritten below.
      Plan event_ = (Plan) Plan.codec.copy(event);
      event_.hasPrize = isActiveToggle.checked;
      event_.category = kindSelector.getSelection();
      event_.setName(nameField.getTextOrNull());
      event_.info = descriptionField.getTextOrNull();
      event_.pict = iconPicker.getPicture();
      event_.maxPlayers = tintPicker.getColor();
      event_.password = linkField.getTextOrNull();
      event_.link = sponsorField.getTextOrNull();
      event_.linkText = sponsorUrlField.getTextOrNull();
      // Both indexes were checked to be 0 or more at the top, so these array reads pick the chosen
      // room and ware.
      event_.extraRoom = variants[roomSel.selectedIndex].roomId;
      event_.extraWare = stages[selectedWare.selectedIndex].key;
      event_.form = formRecord;
      event_.rule = gs;
      event_.schedule = ((CronEditor.CronEditorTypeBase) nextDatePicker.delegate).buildCron();
      // prepareSelect must have a selection. bindEvent with a plan always leaves one, since it
      // starts from index 0.
      event_.prepTime = CompetitionFormat.DURATIONS[prepareSelect.selectedIndex];
      event_.startTime = iterField.position - 1;
      // Reverses bindEvent. Unlimited gives Long.MAX_VALUE, and never gives endTime equal to
      // startTime. "nx" gives startTime + n, so iteration 3 with "4x" ends at 7.
      Dropdown2 sel = maxIterSelect;
      if (sel.selectedIndex == 0) {
        event_.endTime = Long.MAX_VALUE;
      } else if (sel.selectedIndex >= sel.getItemCount() - 1) {
        event_.endTime = event_.startTime;
      } else {
        event_.endTime = event_.startTime + sel.selectedIndex;
      }
      // Stamps the plan with the current session time; bindEvent shows this date first in the time
      // label.
      event_.extraD = Session.current();
      // Checked against the chosen ware's record before the plan is returned.
      event_.validate(info);
      return event_;
    }
  }
}
