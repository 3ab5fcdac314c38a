/*
 * Starts a tree of asset requests for a scene when run() is invoked on this delayed task. run()
 * creates one root loader whose only child is graphics. Play-screen HUD files and editor images go
 * to two child loaders of graphics, each ending in a setup object that receives their holders. Six
 * xui_custom blocks each use a separate root that reports through a handle taken from graphics.
 * The remaining sounds, GUI images, tile pages and sprite pages are requested directly on graphics
 * and passed together to an AssetBundle, and root gets a PreparationCallback last.
 */
package app.loader;

import app.avatar.AppearanceDialogTask;
import app.avatar.AppearanceLoadState;
import app.avatar.MultiPartLoadState;
import app.avatar.OutcomeDialogScreen;
import app.avatar.PanelLayoutTask;
import app.avatar.SimpleAppearanceLoadState;
import app.battle.AssetBundle;
import app.battle.BackgroundLoadStarter.Starter;
import app.loader.PreparationState.Preparable;
import app.env.PlatformType;
import app.log2.Log2;
import app.movie.PictImage;
import app.render4.Callback;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import app.sound.SoundBank;
import app.store2.Settings2;
import app.text2.FontImageLoader;
import app.text2.FontNameCallback;
import app.vfs.TreeNode;
import app.vfs.VfsNode;
import editor.EditorRegistration;
import game.ui.LayoutSetup;
import app.atlas.Atlases.PageSet;
import text.codec.AsciiCodec;

/**
 * Keeps only the owner given at construction; all loading state lives in locals of run(), so every
 * call of run() builds a new loader tree of its own.
 */
public final class SceneAssetLoader extends DelayedTask {
  
  /**
   * Declared as Preparable but assigned only from the Starter parameter of the single constructor,
   * and final, so the cast back to Starter in run() cannot fail.
   */
  public final Preparable  owner;
  
  /**
   * delay is passed unchanged to DelayedTask; owner must be non-null, because run() reads
   * starter.outer with no null check and would throw on a null owner.
   */
  public SceneAssetLoader(long delay, Starter owner) {
    super(delay);
    this.owner = owner;
  }
  
  /**
   * Only starts requests and wires follow-up steps; the loaded assets reach their consumers
   * through the ValueHolder objects handed to the steps attached with attachCallNext and
   * attachCallDone.
   */
  @Override
  public final void run() {
    // root is the top of the tree: graphics is its only child, and its done step is attached at
    // the very end of run(), after everything below it exists.
    final Loader.RootLoader     root             = Loader.RootLoader.createRoot();
    // graphics owns two child loaders, six handles made with createChildLoader for the xui_custom
    // blocks, and one result callback for each request made directly on it further down.
    final Loader.ChildLoader    graphics         = root.attachChild();
    // Cast back from the Preparable field to reach outer.enabled; the flag is read again at each
    // use below rather than copied into a local once.
    final Starter               starter          = (Starter) owner;
    {
      // grLoad collects the play-screen files; each request takes its own result callback from
      // grLoad, so the number of callbacks taken equals the number of requests started here.
      final Loader.ChildLoader  grLoad        = graphics.attachChild();
      // One request per file: loadDocument turns the name into a node, and startFetchEntity starts
      // the request with that node and returns the holder later passed on; the next nineteen lines
      // repeat the pattern for other images.
      final Loader.ValueHolder  playButton    = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_button.png"));
      final Loader.ValueHolder  playButtonB   = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_button_big.png"));
      final Loader.ValueHolder  playMain      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_main.png"));
      final Loader.ValueHolder  playMainBt    = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_main_button.png"));
      final Loader.ValueHolder  playMainRat   = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_main_notify.png"));
      final Loader.ValueHolder  playMainRati  = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_main_notify_icon.png"));
      final Loader.ValueHolder  playMini      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_mini.png"));
      final Loader.ValueHolder  playMiniShort = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_mini_shortened.png"));
      final Loader.ValueHolder  playMiniBt    = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_mini_button.png"));
      final Loader.ValueHolder  playMiniBti   = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_mini_button_icon.png"));
      final Loader.ValueHolder  playNext      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_next.png"));
      final Loader.ValueHolder  playNextBti   = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_next_button_icon.png"));
      final Loader.ValueHolder  playLead      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_lead.png"));
      final Loader.ValueHolder  playLeadBti   = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_lead_button_icon.png"));
      final Loader.ValueHolder  playInfo      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_info.png"));
      final Loader.ValueHolder  playInfoIcon  = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_info_icon.png"));
      final Loader.ValueHolder  playInfoIcoba = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_info_icon_bg.png"));
      final Loader.ValueHolder  playMisc      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_misc.png"));
      final Loader.ValueHolder  playUndo      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_undo.png"));
      final Loader.ValueHolder  playUser      = AppRegistry.RequestFactory.startFetchEntity(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_user.png"));
      // Unlike the images, this file goes through startFetchRules, which also takes the default
      // settings record from SettingsAccess as a third argument.
      final Loader.ValueHolder  playLeadRat   = AppRegistry.RequestFactory.startFetchRules(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_lead.mp3"), AppRegistry.SettingsAccess.getDefaultRecord());
      // The wav note uses startFetchDefault, the same entry point used further down for the scene
      // sounds.
      final Loader.ValueHolder  playNote      = AppRegistry.RequestFactory.startFetchDefault(grLoad.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_play_hud_note.wav"));
      // LayoutSetup becomes grLoad's next step and takes all 22 holders by position, so a new file
      // needs a constructor parameter in the same slot; swapping two holders would still compile
      // and pass the wrong asset.
      grLoad.attachCallNext(
          new LayoutSetup(
              playButton,
              playButtonB,
              playMain,
              playMainBt,
              playMainRat,
              playMainRati,
              playMini,
              playMiniShort,
              playMiniBt,
              playMiniBti,
              playNext,
              playNextBti,
              playLead,
              playLeadBti,
              playInfo,
              playInfoIcon,
              playInfoIcoba, 
              playMisc,
              playUndo,
              playUser,
              playLeadRat,
              playNote));
      // grEdit is created and given EditorRegistration on every platform; only the requests
      // themselves depend on the platform check.
      final Loader.ChildLoader  grEdit        = graphics.attachChild();
      // Declared without a value and assigned exactly once in either branch below, which the
      // compiler enforces for these final locals.
      final Loader.ValueHolder  editMain;
      final Loader.ValueHolder  editMenu;
      final Loader.ValueHolder  editIcons;
      // editor graphics are only needed on desktop
      if (AppRegistry.SystemAccess.getPlatformInfo() == PlatformType.DESKTOP) {
        editMain  = AppRegistry.RequestFactory.startFetchEntity(grEdit.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_edit_hud_main.png"));
        editMenu  = AppRegistry.RequestFactory.startFetchEntity(grEdit.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_edit_hud_menu.png"));
        editIcons = AppRegistry.RequestFactory.startFetchEntity(grEdit.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("scn_edit_icons.png"));
      } else {
        // On other platforms three new empty holders are made and no callback is taken from
        // grEdit, so EditorRegistration still gets three non-null holders that no request in run()
        // fills.
        editMain  = new Loader.ValueHolder<>();
        editMenu  = new Loader.ValueHolder<>();
        editIcons = new Loader.ValueHolder<>();
      }
      // Attached after the branch so both platform cases end in the same registration call with
      // holders in main, menu, icons order.
      grEdit.attachCallNext(
          new EditorRegistration(
              editMain,
              editMenu,
              editIcons));
    }      
    {
      // Each of the six xui_custom blocks follows one pattern: a handle made on graphics with
      // createChildLoader, a separate RootLoader whose result callbacks the block's requests use,
      // and a done step on that root that receives the graphics handle. The braces keep block
      // locals such as path out of the rest of run().
      final ProgressCallback            buttonActorLoader = graphics.createChildLoader();
      // Every block looks up the xui_custom directory again and reaches its own files with
      // resolveChild on that node.
      final VfsNode                     path              = AppRegistry.DocumentAccess.loadDocument("xui_custom/");
      // A root of its own rather than a child of graphics; the only link back to graphics is the
      // handle passed to the done step below.
      final Loader.RootLoader           buttonActorRoot   = Loader.RootLoader.createRoot();
      final Loader.ValueHolder          buttonActor       = AppRegistry.RequestFactory.startFetchEntity(buttonActorRoot.createResultCallback(), path.resolveChild("gfx_button_actor.png"));
      // PanelLayoutTask receives the graphics handle and the single button image holder as the
      // done step of this separate root.
      buttonActorRoot.attachCallDone(new PanelLayoutTask(buttonActorLoader, buttonActor));
    }      
    {
      // Same shape as the button block; only the image file and the done step type,
      // MultiPartLoadState, differ.
      final ProgressCallback            panelActorLoader  = graphics.createChildLoader();
      final VfsNode                     path              = AppRegistry.DocumentAccess.loadDocument("xui_custom/");
      final Loader.RootLoader           panelActorRoot    = Loader.RootLoader.createRoot();
      final Loader.ValueHolder          panelActor        = AppRegistry.RequestFactory.startFetchEntity(panelActorRoot.createResultCallback(), path.resolveChild("gfx_panel_actor.png"));
      panelActorRoot.attachCallDone(new MultiPartLoadState(panelActorLoader, panelActor));
    }
    {
      final ProgressCallback            labelLoader       = graphics.createChildLoader();
      final VfsNode                     path              = AppRegistry.DocumentAccess.loadDocument("xui_custom/");
      final Loader.RootLoader           labelRoot         = Loader.RootLoader.createRoot();
      // This block requests a settings file instead of an image: Settings2.load takes the root's
      // result callback and returns a holder just as the fetch calls do.
      final Loader.ValueHolder          labelOptions      = Settings2.load(labelRoot.createResultCallback(), path.resolveChild("gfx_label.cnf"));
      labelRoot.attachCallDone(new SimpleAppearanceLoadState(labelLoader, labelOptions));
    }
    {
      final ProgressCallback            helperLoader      = graphics.createChildLoader();
      final VfsNode                     path              = AppRegistry.DocumentAccess.loadDocument("xui_custom/");
      final Loader.RootLoader           helperRoot        = Loader.RootLoader.createRoot();
      // Three results share one root here: two images and, below, a settings file.
      final Loader.ValueHolder          helperImage       = AppRegistry.RequestFactory.startFetchEntity(helperRoot.createResultCallback(), path.resolveChild("gfx_helper.png"));
      final Loader.ValueHolder          helperKnob        = AppRegistry.RequestFactory.startFetchEntity(helperRoot.createResultCallback(), path.resolveChild("gfx_helper_knob.png"));
      final Loader.ValueHolder          helperOptions     = Settings2.load(helperRoot.createResultCallback(), path.resolveChild("gfx_helper.cnf"));
      // AppearanceLoadState receives the holders in image, knob, options order, matching the order
      // the requests were started.
      helperRoot.attachCallDone(new AppearanceLoadState(helperLoader, helperImage, helperKnob, helperOptions));
    }
    {
      // This block and the next both declare dialogLoader and dialogRoot; the braces keep the two
      // sets of names apart.
      final ProgressCallback            dialogLoader      = graphics.createChildLoader();
      final VfsNode                     path              = AppRegistry.DocumentAccess.loadDocument("xui_custom/");
      final Loader.RootLoader           dialogRoot        = Loader.RootLoader.createRoot();
      // Not final because the existence check below may set it to null, which then selects the
      // static image.
      VfsNode                           extendedGUI       = path.resolveChild("gfx_dialog.film");
      // The existence check runs only when resolveChild returned a TreeNode; a node of any other
      // type goes to loadAsync without being checked.
      if (extendedGUI instanceof TreeNode) {
        try {
          // A missing film file clears the node: when gfx_dialog.film does not exist, the request
          // below goes to gfx_dialog.png instead.
          if (!extendedGUI.exists()) {
            extendedGUI = null;
          }
        } catch (Exception e) {
          Log2.errorCause("Error checking if file exists.", e);
          extendedGUI = null;
        }
      }
      // an animated dialog background is preferred over the static image
      final Loader.ValueHolder          dialogBackground;
      if (extendedGUI != null) {
        // The root's result callback is cast through the raw Callback type to fit the
        // Callback<PictImage> parameter of loadAsync; generic casts are unchecked, so no type
        // check happens at run time.
        dialogBackground = PictImage.loadAsync((Callback<PictImage>) (Callback) dialogRoot.createResultCallback(), extendedGUI);
      } else {
        // Static fallback, requested on the same root, so AppearanceDialogTask sees exactly one
        // background holder whichever branch ran.
        dialogBackground = AppRegistry.RequestFactory.startFetchEntity(dialogRoot.createResultCallback(), path.resolveChild("gfx_dialog.png"));
      }
      // The options file is requested on every run of this block, independent of which background
      // was chosen.
      final Loader.ValueHolder          dialogOptions     = Settings2.load(dialogRoot.createResultCallback(), path.resolveChild("gfx_dialog.cnf"));
      dialogRoot.attachCallDone(new AppearanceDialogTask(dialogLoader, dialogBackground, dialogOptions));
    }
    {
      final ProgressCallback            dialogLoader      = graphics.createChildLoader();
      // Here path is typed TreeNode and is itself passed to OutcomeDialogScreen, not only used to
      // resolve files.
      final TreeNode                    path              = AppRegistry.DocumentAccess.loadDocument("xui_custom/");
      final Loader.RootLoader           dialogRoot        = Loader.RootLoader.createRoot();
      final Loader.ValueHolder          dialogOptions     = Settings2.load(dialogRoot.createResultCallback(), path.resolveChild("gfx_dialog_outcome.cnf"));
      final Loader.ValueHolder          dialogOverlay     = AppRegistry.RequestFactory.startFetchEntity(dialogRoot.createResultCallback(), path.resolveChild("gfx_dialog_outcome_overlay.png"));
      // Options are requested before the overlay but passed after it; the constructor's parameter
      // order, not the request order, decides the slots.
      dialogRoot.attachCallDone(new OutcomeDialogScreen(dialogLoader, path, dialogOverlay, dialogOptions));
    }
    // From here on requests use graphics.createResultCallback() directly; these thirteen sounds
    // are requested on every run.
    final Loader.ValueHolder  tileSelect        = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_tile_select.wav"));
    final Loader.ValueHolder  tileSelectNature  = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_tile_select_nature.wav"));
    final Loader.ValueHolder  genericCreate     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_create.wav"));
    final Loader.ValueHolder  genericRemove     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_remove.wav"));
    final Loader.ValueHolder  genericRevamp     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_revamp.wav"));
    final Loader.ValueHolder  genericSelect     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_select.wav"));
    final Loader.ValueHolder  genericMotion     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_motion.wav"));
    final Loader.ValueHolder  genericAttack     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_attack.wav"));
    final Loader.ValueHolder  genericCombat     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_combat.wav"));
    final Loader.ValueHolder  genericImpact     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_impact.wav"));
    final Loader.ValueHolder  genericDefeat     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_defeat.wav"));
    final Loader.ValueHolder  genericInvade     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_invade.wav"));
    final Loader.ValueHolder  genericOutput     = AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_generic_output.wav"));
    // The six ambient and weather sounds are requested only when outer.enabled is true; otherwise
    // each gets a new empty holder and takes no callback from graphics. With the flag false, 13
    // sounds are requested and 6 holders stay empty.
    final Loader.ValueHolder  weatherRain       = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_weather_loop_rain.wav")) : new Loader.ValueHolder<>();
    final Loader.ValueHolder  weatherSnow       = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_weather_loop_snow.wav")) : new Loader.ValueHolder<>();
    final Loader.ValueHolder  weatherSnowBack   = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_weather_loop_snow_background.wav")) : new Loader.ValueHolder<>();
    final Loader.ValueHolder  weatherAqua       = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_weather_loop_aqua.wav")) : new Loader.ValueHolder<>();
    final Loader.ValueHolder  weatherThunder    = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_weather_thunder.mp3")) : new Loader.ValueHolder<>();
    final Loader.ValueHolder  weatherBirdSong   = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchDefault(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_sound_ambient_bird.mp3")) : new Loader.ValueHolder<>();
    
    // Twenty GUI images, all requested on every run through startFetchEntity with no page options.
    final Loader.ValueHolder  panelEvent        = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_panel_event.png"));
    final Loader.ValueHolder  panelDialogue     = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_panel_dialogue.png"));
    final Loader.ValueHolder  buttonEntryH      = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_entry_hosted.png"));
    final Loader.ValueHolder  buttonEntry       = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_entry.png"));
    final Loader.ValueHolder  buttonEntryRet    = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_entry_return.png"));
    final Loader.ValueHolder  buttonEntryEx     = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_entry_extras.png"));
    final Loader.ValueHolder  popupDialog       = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_popup_base.png"));
    final Loader.ValueHolder  popupButton       = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_popup_base_button.png"));
    final Loader.ValueHolder  popupMinimal      = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_popup_minimal.png"));
    final Loader.ValueHolder  tabbedDialog      = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_tabbed_dialog.png"));
    final Loader.ValueHolder  tabbed            = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_tabbed.png"));
    final Loader.ValueHolder  buttonIconsEntry  = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_icons_entry.png"));
    final Loader.ValueHolder  buttonIconsEntryB = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_icons_entry_bubble.png"));
    final Loader.ValueHolder  buttonIconsExtra  = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_icons_extra.png"));
    final Loader.ValueHolder  iconStrength      = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_icon_strength.png"));
    final Loader.ValueHolder  iconWeather       = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_icon_weather.png"));
    final Loader.ValueHolder  iconAdvisor       = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_icon_advisor.png"));
    final Loader.ValueHolder  iconAdvance       = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_icon_advance.png"));
    final Loader.ValueHolder  borderEffect      = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_border.png"));
    final Loader.ValueHolder  borderFX          = AppRegistry.RequestFactory.startFetchEntity(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_border_map.png"));
    
    // The tile, border, selection, weather and bird requests that follow all pass these shared
    // TILE_OPTIONS pages to startFetchSettled.
    final PageSet             tileOptions       = SoundBank.TILE_OPTIONS;
    final Loader.ValueHolder  pinesOptions      = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_fog_overlay.png"),                 tileOptions);
    final Loader.ValueHolder  pinesOptions2     = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_owner_transition.png"),            tileOptions);
    final Loader.ValueHolder  pinesOptions3     = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_owner_transition_border.png"),     tileOptions);
    final Loader.ValueHolder  pinesOptions4     = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_trans_earth.png"),                 tileOptions);
    final Loader.ValueHolder  pinesOptions5     = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_trans_grass.png"),                 tileOptions);
    final Loader.ValueHolder  pinesOptions6     = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_trans_grass_sparse.png"),          tileOptions);
    final Loader.ValueHolder  pinesOptions7     = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_trans_snowy.png"),                 tileOptions);
    // riverO and riverOP are requested only when the flag is false and riverAO only when it is
    // true: true fetches the animated river image, false the plain and plus images. The holders
    // left empty are still passed to AssetBundle.
    final Loader.ValueHolder  riverO            = starter.outer.enabled ? new Loader.ValueHolder<>() : AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_extra_river.png"), tileOptions);
    final Loader.ValueHolder  riverAO           = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_extra_river_animated.png"), tileOptions) : new Loader.ValueHolder<>();
    final Loader.ValueHolder  riverOA           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_water.png"),                  tileOptions);
    final Loader.ValueHolder  riverA            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_water_anim.png"),             tileOptions);
    final Loader.ValueHolder  floorE            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_earth.png"),                  tileOptions);
    final Loader.ValueHolder  floorG            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_grass.png"),                  tileOptions);
    final Loader.ValueHolder  floorGS           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_grass_sparse.png"),           tileOptions);
    final Loader.ValueHolder  floorS            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_snowy.png"),                  tileOptions);
    final Loader.ValueHolder  transSA           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_trans_earth_saturated.png"),       tileOptions);
    final Loader.ValueHolder  transGA           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_trans_grass_saturated.png"),       tileOptions);
    final Loader.ValueHolder  transGAS          = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_trans_grass_sparse_saturated.png"), tileOptions);
    final Loader.ValueHolder  floorEA           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_earth_saturated.png"),        tileOptions);
    final Loader.ValueHolder  floorGA           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_grass_saturated.png"),        tileOptions);
    final Loader.ValueHolder  floorGAS          = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_full_grass_sparse_saturated.png"), tileOptions);
    final Loader.ValueHolder  borderForm        = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_boundary.png"),                    tileOptions);
    // Same rule as riverO: requested only when outer.enabled is false, otherwise an empty holder.
    final Loader.ValueHolder  riverOP           = starter.outer.enabled ? new Loader.ValueHolder<>() : AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_extra_river_plus.png"), tileOptions);
    final Loader.ValueHolder  cliffNe           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_extra_cliff_ne.png"),              tileOptions);
    final Loader.ValueHolder  cliffNw           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_extra_cliff_nw.png"),              tileOptions);
    final Loader.ValueHolder  cliffN            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_extra_cliff_n.png"),               tileOptions);
    final Loader.ValueHolder  tileOutline       = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_outline.png"),                     tileOptions);
    final Loader.ValueHolder  tileOwner         = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_tile_owner.png"),                       tileOptions);
    final Loader.ValueHolder  borderNeutral     = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_border_neutral.png"),                   tileOptions);
    final Loader.ValueHolder  borderNeutralS    = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_border_neutral_snow.png"),              tileOptions);
    final Loader.ValueHolder  borderRelation    = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_border_relation.png"),                  tileOptions);
    final Loader.ValueHolder  borderRelationA   = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_border_relation_alliance.png"),         tileOptions);
    final Loader.ValueHolder  borderWar         = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_border_atwar.png"),                     tileOptions);
    final Loader.ValueHolder  selection0        = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_selection_0.png"),                      tileOptions);
    final Loader.ValueHolder  selection1        = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_selection_1.png"),                      tileOptions);
    final Loader.ValueHolder  selection2        = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_selection_2.png"),                      tileOptions);
    final Loader.ValueHolder  boltBak           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_weather_bolt.png"),                     tileOptions);
    final Loader.ValueHolder  rainE             = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_weather_rain.png"),                     tileOptions);
    final Loader.ValueHolder  rainA             = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_weather_rain_ripple.png"),              tileOptions);
    final Loader.ValueHolder  snowE             = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_weather_snow.png"),                     tileOptions);
    // The bird image is requested only when the flag is true, like the bird song above, and uses
    // tile options rather than sprite options.
    final Loader.ValueHolder  pinesOutline      = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_fauna_bird.png"), tileOptions) : new Loader.ValueHolder<>();
    
    // The sprite requests below share SPRITE_OPTIONS, and the number font loader is given the same
    // pages.
    final PageSet             spriteOptions     = SoundBank.SPRITE_OPTIONS;
    // This callback is taken from graphics now and handed to FontImageLoader instead of to a
    // fetch, so graphics has it before the font text has been read.
    final CountingCallback    fontQueue         = graphics.createResultCallback();
    final TreeNode            fontFile          = AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_number.fnt");
    // numbers starts empty and is given to FontImageLoader; it is also the first holder passed to
    // AssetBundle.
    final Loader.ValueHolder  numbers           = new Loader.ValueHolder<>();
    final FontImageLoader     fontLoader        = new FontImageLoader(fontQueue, fontFile, spriteOptions, numbers);
    final Loader.ValueHolder  fontName          = new Loader.ValueHolder<>();
    // Reads the .fnt file as text with AsciiCodec; the result goes to FontNameCallback, which is
    // given both fontLoader and fontName, and that callback is the only link from this read to
    // fontLoader.
    Loader.loadString(new FontNameCallback(fontLoader, fontName), fontFile, AsciiCodec.INSTANCE);
    // A GUI button image, but requested with sprite options through startFetchSettled, unlike the
    // GUI images above.
    final Loader.ValueHolder  buttonR           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_gui_button_entry_repair.png"),              spriteOptions);
    final Loader.ValueHolder  pinesOA           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_flora_pine.png"),                       spriteOptions);
    final Loader.ValueHolder  pinesOAS          = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_flora_pine_dense.png"),                 spriteOptions);
    final Loader.ValueHolder  palms             = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_flora_palm.png"),                       spriteOptions);
    final Loader.ValueHolder  palmsS            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_flora_palm_dense.png"),                 spriteOptions);
    final Loader.ValueHolder  actraD            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_damage.png"),                      spriteOptions);
    final Loader.ValueHolder  actraDE           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_damage_enemy.png"),                spriteOptions);
    final Loader.ValueHolder  actraF            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_fire.png"),                        spriteOptions);
    final Loader.ValueHolder  actraFF           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_fume.png"),                        spriteOptions);
    final Loader.ValueHolder  blockFE           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_block_hill.png"),                       spriteOptions);
    final Loader.ValueHolder  blockFS           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_block_hill_water.png"),                 spriteOptions);
    final Loader.ValueHolder  blockRE           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_block_rock.png"),                       spriteOptions);
    final Loader.ValueHolder  blockRS           = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_block_rock_water.png"),                 spriteOptions);
    final Loader.ValueHolder  pyre              = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_block_fire.png"),                       spriteOptions);
    // Smoke is requested only when outer.enabled is true, while the fire image on the line above
    // is requested on every run.
    final Loader.ValueHolder  smoke             = starter.outer.enabled ? AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_block_fire_smoke.png"), spriteOptions) : new Loader.ValueHolder<>();
    // This path is a ValueHolder for the path image, not the VfsNode named path in the braced
    // blocks above, whose scope has already ended.
    final Loader.ValueHolder  path              = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_path.png"),                             spriteOptions);
    final Loader.ValueHolder  capYes            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_goal_capture.png"),                     spriteOptions);
    final Loader.ValueHolder  actraS            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_strength.png"),                spriteOptions);
    final Loader.ValueHolder  actraEXP          = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_experience.png"),              spriteOptions);
    final Loader.ValueHolder  actraC            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_commando.png"),                spriteOptions);
    final Loader.ValueHolder  actraH            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_hosted.png"),                  spriteOptions);
    final Loader.ValueHolder  actraI            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_battle.png"),                  spriteOptions);
    final Loader.ValueHolder  actraO            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_output.png"),                  spriteOptions);
    final Loader.ValueHolder  actraV            = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_armament.png"),                spriteOptions);
    final Loader.ValueHolder  knowledge         = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(), AppRegistry.DocumentAccess.loadDocument("mod_image_rnd_unit_hud_infobox.png"),                 spriteOptions);
    // Death images use a third page set of their own, DEATH_OPTIONS.
    final PageSet             deathOptions      = SoundBank.DEATH_OPTIONS;
    // The flag picks the file for one holder: true requests mod_image_rnd_unit_death.png, false
    // the _small variant, so a request is started in both cases.
    final Loader.ValueHolder  actraDiedE        = AppRegistry.RequestFactory.startFetchSettled(graphics.createResultCallback(),
        AppRegistry.DocumentAccess.loadDocument(starter.outer.enabled ? "mod_image_rnd_unit_death.png" : "mod_image_rnd_unit_death_small.png"), deathOptions);
    
    // AssetBundle becomes graphics' next step and takes holders by position in an order that
    // differs from the declarations above, e.g. numbers first and panelDialogue before panelEvent,
    // so changes must follow its parameter list. Flag-gated holders are passed whether or not they
    // were requested.
    graphics.attachCallNext(new AssetBundle(numbers, tileSelect, tileSelectNature, genericCreate, genericRemove, genericRevamp,
        genericSelect, genericMotion, genericAttack, genericCombat, genericImpact, genericDefeat, genericInvade, genericOutput,
        weatherRain, weatherSnow, weatherSnowBack, weatherAqua, weatherThunder, weatherBirdSong, panelDialogue, panelEvent,
        popupMinimal, buttonEntry, buttonEntryRet, buttonEntryH, buttonEntryEx, buttonR, popupDialog, popupButton, tabbedDialog,
        tabbed, borderFX, borderEffect, buttonIconsEntry, buttonIconsEntryB, buttonIconsExtra, iconStrength, iconWeather,
        iconAdvisor, iconAdvance, borderForm, tileOutline, pinesOptions4, pinesOptions5, pinesOptions6, pinesOptions7, riverOA,
        riverA, floorE, floorG, floorGS, floorS, transSA, transGA, transGAS, floorEA, floorGA, floorGAS, riverO, riverOP, riverAO,
        rainE, rainA, snowE, boltBak, cliffN, cliffNe, cliffNw, pinesOptions, tileOwner, pinesOptions2, pinesOptions3, selection0,
        selection1, selection2, blockFE, blockFS, blockRE, blockRS, pyre, smoke, pinesOA, pinesOAS, palms, palmsS, pinesOutline,
        borderNeutral, borderNeutralS, borderRelation, borderRelationA, borderWar, actraS, actraV, actraEXP, actraC, actraI,
        actraO, knowledge, actraH, actraDiedE, actraF, actraFF, actraD, actraDE, path, capYes));
    // Attached last, after every child loader, handle and result callback under root has been
    // created; PreparationCallback is built with no arguments.
    root.attachCallDone(new PreparationCallback());
  }
}
