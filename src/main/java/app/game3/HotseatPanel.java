/*
 * Builds a hotseat player setup form and turns its choices into player slots. The outer panel
 * fetches its delegate from the shared resolver cache under HotseatPanelBase.FACTORY and calls
 * setup at once, so the form exists as soon as the panel is constructed. HotseatView's setup fills
 * one vertical box with an optional player-count dropdown and then one row per possible player.
 * Each row has a name field and a symbol dropdown, and rows beyond the chosen count are hidden.
 * getCount and createRow then read the form back, writing each chosen name and Gender into that
 * slot's PlayerInfo.
 */
package app.game3;

import app.font.StyleParser;
import app.daemon.ManagerSet;
import app.util.CommonUtils;
import app.daemon.ManagerSetImpl;
import app.decor.PaddingWrapper;
import app.decor.TextLabel;
import app.factory.SceneHost;
import app.font2.FontFactory;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.Dropdown2;
import app.menu3.TextControl;
import app.menu3.TextArea;
import app.menu3.TextElement;
import app.profile2.Gender;
import app.settings.PlayerSettings;
import app.text2.ScaledTextLayout;
import app.ui6.Layouts;
import app.ui9.VisibilityState;
import app.view2.Resolvers;
import app.view2.ViewDelegate;
import app.widget2.ContainerWidget;
import game.ai.PlayerInfo;
import game.ai.PlayerSlot;
import markup.Translations;
import app.city.ConstantNames;

public final class HotseatPanel
  extends ViewDelegate
{
  public HotseatPanel(PlayerSettings gameInfo, int botCount)
  {
    // The cache entry must be a HotseatPanelBase; setup runs right after super so the form is
    // built before the panel is used.
    super((HotseatPanelBase)Resolvers.sharedCache.get(HotseatPanelBase.FACTORY));
    ((HotseatPanelBase)this.delegate).setup(gameInfo, botCount);
  }
  
  public static final class HotseatView
    extends HotseatPanel.HotseatPanelBase
  {
    public PlayerSettings gameInfo;
    /**
     * Its selected index plus one is the number of players, used by getCount and by the visibility
     * listener.
     */
    public Dropdown2 playerCount;
    /**
     * One row per possible player, indexed 0 to botCount - 1; rows past the chosen count are
     * hidden, not removed.
     */
    public WeightedLinearLayout[] playerPickers;
    public TextArea[] nameLabels;
    public Dropdown2[] colorPickers;
    /**
     * PlayerInfo for each slot; createRow overwrites its name and difficulty in place.
     */
    public PlayerInfo[] playerColors;
    /**
     * Vertical box with a gap of 16 between children; getTarget returns it as the form's root.
     */
    public final WeightedLinearLayout header = Layouts.verticalBoxWithGap(16);
    
    public HotseatView(Resolvers.Cache ssv2SharedCache)
    {
      super(ssv2SharedCache);
    }
    
    @Override
    public final void setup(PlayerSettings gameInfo, final int botCount)
    {
      this.gameInfo = gameInfo;
      // Clearing first makes a repeated setup replace the old rows instead of appending to them.
      this.header.removeAllChildren();
      UiProvider ui;
      
      this.playerCount = new Dropdown2(ConstantNames.newSet(ui = (UiProvider)resolveType(), ui), null, botCount);
      for (int i = 0; i < botCount; i++) {
        // Item i is labelled i + 1, and every item after the first gets a dash and the translated
        // Hotseat text added.
        this.playerCount.addItemWithIcons(String.valueOf(i + 1) + (i < 1 ? "" : androidx.activity.result.ScreenHelpers.appendTranslation("Hotseat[i18n]: Hotseat", new StringBuilder(" - "))), null, null);
      }
      // Defaults to the first item, which means one player.
      this.playerCount.setSelectedIndex(0);
      this.playerCount.listener = new Dropdown2.DropdownListener()
      {
        @Override
        public final void onChange()
        {
          // Shows rows 0 through the selected index and hides the rest as gone: with index 1
          // selected and botCount 4, rows 0 and 1 show and rows 2 and 3 hide.
          int m = HotseatPanel.HotseatView.this.playerCount.selectedIndex;
          for (int j = 0; j < botCount; j++) {
            HotseatPanel.HotseatView.this.playerPickers[j].setVisibility(j <= m ? VisibilityState.VISIBLE : VisibilityState.INVISIBLE_GONE);
          }
        }
      };
      // With botCount below 2 the count row is not added, and the default selection of one player
      // stands.
      if (botCount >= 2)
      {
        ContainerWidget[] cells = new ContainerWidget[4];
        TextElement label = new TextElement(CommonUtils.createSecond(ui = (UiProvider)resolveType(), ui), Translations.translate("HumanPlayers[i18n]: Human Players"));
        cells[0] = androidx.activity.result.ScreenHelpers.alignRight(label, label);
        cells[1] = new TextControl(((UiProvider)resolveType()).createKnobTooltipView(), 
          Translations.translate("HumanPlayersETC[i18n]: Choose a number greater or equal to 2 for hotseat play. Players will be able to enter their orders after each other on this very same computer."));
        cells[2] = Layouts.spacerWidth(2);
        cells[3] = Layouts.sizedBox(255, 0, Layouts.alignFillXMiddle(this.playerCount));
        this.header.addLastChild(new Layouts.HorizontalSpannedBox("-...", cells), false);
      }
      // All four arrays are sized to botCount so their indices match the dropdown items and the
      // listener loop.
      this.playerPickers = new WeightedLinearLayout[botCount];
      this.nameLabels = new TextArea[botCount];
      this.colorPickers = new Dropdown2[botCount];
      this.playerColors = new PlayerInfo[botCount];
      for (int i = 0; i < botCount; i++)
      {
        // The starting name and difficulty for slot i come from PlayerInfo.forIndex; the name is
        // run through translation for the field's initial text.
        PlayerInfo info = PlayerInfo.forIndex(i);
        this.playerColors[i] = info;
        this.nameLabels[i] = new TextArea(ConstantNames.newList(ui = (UiProvider)resolveType(), ui), 20);
        this.nameLabels[i].setTextSafe(Translations.translate(info.name));
        
        ScaledTextLayout scaledTextLayout = ScaledTextLayout.createForWidth(((StyleParser)UiProvider.Holder.instance).getDefaultCapSize(), 22.0F);
        
        // One item per Gender value in Gender.all order, so createRow can map the selected index
        // straight back into Gender.all.
        this.colorPickers[i] = new Dropdown2(Gender.all.length);
        for (int j = 0; j < Gender.all.length; j++)
        {
          Gender v = Gender.all[j];
          Dropdown2 picker = this.colorPickers[i];
          TextLabel symbolLabel = new TextLabel(scaledTextLayout, String.valueOf(v.symbol), -1);
          FontFactory.FontWrapper font = FontFactory.font;
          PaddingWrapper icon = new PaddingWrapper(-8, symbolLabel);
          picker.addItemWithIcons(null, icon, icon);
          // Preselects the entry equal to this player's starting difficulty.
          if (info.difficulty == v) {
            this.colorPickers[i].setSelectedIndex(j);
          }
        }
        // If no Gender matched, index 2 is chosen, which needs Gender.all to hold at least three
        // entries.
        if (this.colorPickers[i].selectedIndex < 0) {
          this.colorPickers[i].setSelectedIndex(2);
        }
        // Row 0 reads Player; any other row i reads Player i + 1, so i = 1 gives Player 2.
        String playerName = i == 0 ? Translations.translate("Player[i18n]: Player") : Translations.translateFormat("PlayerX[i18n]: Player {0}", String.valueOf(i + 1));
        ContainerWidget[] cells = new ContainerWidget[3];
        TextElement nameText = new TextElement(CommonUtils.createSecond(ui = (UiProvider)resolveType(), ui), playerName);
        cells[0] = androidx.activity.result.ScreenHelpers.alignRight(nameText, nameText);
        cells[1] = Layouts.sizedBox(185, 0, this.nameLabels[i]);
        cells[2] = Layouts.sizedBox(70, 0, this.colorPickers[i]);
        // Each row is a right-aligned label, a 185-wide name field and a 70-wide symbol dropdown.
        this.playerPickers[i] = new Layouts.HorizontalSpannedBox("-..", cells);
        
        this.header.addLastChild(this.playerPickers[i], false);
      }
      // Run once by hand after all rows exist, since the listener indexes playerPickers; this
      // applies the initial one-player visibility.
      this.playerCount.listener.onChange();
    }
    
    @Override
    public final int getCount()
    {
      // A selected index of 2 gives 3 players; callers bound their createRow indices by this.
      return this.playerCount.selectedIndex + 1;
    }
    
    @Override
    public final PlayerSlot createRow(int idx)
    {
      PlayerInfo info = this.playerColors[idx];
      // Copies the current field text and the selected Gender into the slot's stored PlayerInfo,
      // changing that object in place.
      info.name = this.nameLabels[idx].getTextOrNull();
      info.difficulty = Gender.all[this.colorPickers[idx].selectedIndex];
      ManagerSet gameService = SceneHost.SceneGlobals.gameService;
      // The player is pushed to the game service only when one is set, and that service must be a
      // ManagerSetImpl; the slot is returned either way.
      if (gameService != null) {
        ((ManagerSetImpl)gameService).firstPart.setPlayer(idx, info);
      }
      return PlayerSlot.create(idx, info);
    }
    
    @Override
    public final ContainerWidget getTarget()
    {
      return this.header;
    }
  }
  
  /**
   * Resolvers extending this register under HotseatPanelBase.FACTORY.
   */
  public static abstract class HotseatItemFactory
    implements Resolvers.Resolver
  {
    @Override
    public final Resolvers.Lookup.TypeKey getType()
    {
      return HotseatPanel.HotseatPanelBase.FACTORY;
    }
  }
  
  public static abstract class HotseatPanelBase
    extends ViewDelegate.ChildLookup
  {
    /**
     * Anonymous key whose resolver is a new GroupViewProvider; the outer panel's constructor looks
     * up its delegate with it.
     */
    public static final Resolvers.Lookup.TypeKey FACTORY = new Resolvers.Lookup.TypeKey()
    {
      @Override
      public final Resolvers.Resolver createResolver()
      {
        return new GroupViewProvider();
      }
    };
    
    public HotseatPanelBase(Resolvers.Cache ssv2SharedCache)
    {
      super(ssv2SharedCache);
    }
    
    /**
     * Builds the form for botCount possible players; it must run before getCount or createRow.
     */
    public abstract void setup(PlayerSettings gameInfo, int botCount);
    
    public abstract int getCount();
    
    /**
     * index ranges from 0 to botCount - 1.
     */
    public abstract PlayerSlot createRow(int index);
  }
}
