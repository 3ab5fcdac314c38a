/*
 * Builds a three-tab info page for nations, weather and people, where each tab pairs a left column
 * (title, a "Display" dropdown and info panels) with a right column of colour legends under a
 * "Map" label. The constructor builds the tabs in the order Nations, Weather, People. It then
 * installs a NationTabSelector as the tab listener, notifies the current selection and calls
 * refresh. refresh resets each dropdown to its first entry, fires that dropdown's listener
 * directly, and asks the tab's info panels to update their text. The per-subject arrays hold one
 * entry per world subject, indexed like getSubject(i), so the world's subject count must not
 * change while the constructor runs.
 */
package app.diplomacy2;

import static app.render3.Frames.DENIZEN_HAPPINESS;
import static app.render3.Frames.DENIZEN_RESIDENTS;
import static app.render3.Frames.NATION_ALLIANCES;
import static app.render3.Frames.NATION_CONFLICTS;
import static app.render3.Frames.NATION_FAVORITES;
import static app.render3.Frames.WEATHER_GROUNDWATER;
import static app.render3.Frames.WEATHER_TEMPERATURE;
import static app.game2.TutorialScenarios.marker86;
import static app.game2.TutorialScenarios.marker87;
import static app.game2.TutorialScenarios.marker88;
import static app.game2.TutorialScenarios.marker89;
import static app.game2.TutorialScenarios.marker90;

import ai.AiHost;
import app.ballot.FluctuationInfoPanel;
import app.ballot.GroundwaterInfoPanel;
import app.ballot.LegendPanel;
import app.ballot.TemperatureInfoPanel;
import app.ballot.TileTypeLegend;
import app.ballot.TimeInfoPanel;
import app.ballot.VoteTotalsPanel;
import app.battle.BattleScreen.NationInfoHost;
import app.city.City;
import app.format.SuffixFormatter;
import app.layout2.WeightedLinearLayout;
import app.movie.PictImage;
import app.overlay.CellId;
import app.overlay.Overlays;
import app.render3.Frames;
import app.render3.MapScreen;
import app.scroll.SplitStackLayout;
import app.ui6.Layouts;
import app.scroll.InsetLayout;
import app.menu3.Dropdown2;
import app.ui8.LabelPanel;
import app.scroll.PlainInsetLayout;
import app.ui8.TextBox;
import app.usage.Subject;
import app.widget2.ContainerWidget;
import markup.Translations;

/**
 * Tabbed info panel for nations, weather and people.
 */
public final class NationInfoPage
	extends TabbedPanel
{
	// Tier 1 panels
	public final Dropdown2 nationList;
	public final PlainInsetLayout  conflictsInfo;
	public final PlainInsetLayout  alliancesInfo;
	public final PlainInsetLayout  popularityInfo;
	public final PlainInsetLayout  researchInfo;
	/**
	 * Index i belongs to subject i. These panels sit in the grid after the four fixed info panels,
	 * in the same order as the matching "calls" entries in nationList.
	 */
	public final ContainerWidget[] importInfos;
	public final ContainerWidget[] exportInfos;
	public final InsetLayout conflictFrame;
	public final TileTypeLegend conflictLegend;
	public final TileTypeLegend alliesLegend;
	public final TileTypeLegend favoritesLegend;
	public final TileTypeLegend researchLegend;
	/**
	 * Parallel to importInfos and exportInfos: legend i holds the two trade colours for subject i.
	 */
	public final TileTypeLegend[] importLegends;
	public final TileTypeLegend[] exportLegends;

	// Tier 2 panels
	public final Dropdown2 weatherList;
	public final InsetLayout weatherFrame;
	public final TileTypeLegend precipitationLegend;
	public final TileTypeLegend temperatureLegend;
	public final TileTypeLegend groundwaterLegend;
	public final FluctuationInfoPanel  fluctuationInfo;
	public final TemperatureInfoPanel  temperatureInfo;
	public final GroundwaterInfoPanel  groundwaterInfo;

	// Tier 3 panels
	public final Dropdown2 peopleList;
	public final InsetLayout peopleFrame;
	public final TimeInfoPanel timeInfo;
	public final VoteTotalsPanel voteTotals;
	public final TileTypeLegend residentsLegend;
	public final TileTypeLegend happinessLegend;

	/**
	 * Construct a new instance.
	 * 
	 * @param v The ai interface.
	 * @param p The parent tab host
	 * @param s The map screen.
	 */
	public NationInfoPage(final AiHost v, final NationInfoHost p, final MapScreen s)
	{
		// Hands the four markers marker86 to marker89 to TabbedPanel; marker90 is attached
		// separately to the weather dropdown further down.
		super(v, new CellId[] {marker86, marker87,
			marker88, marker89,});

		{
			// build tier 1 panel
			final WeightedLinearLayout grid = Layouts.verticalBox();
			{
				// Each translate argument has the form "key[i18n]: default text"; splitting it
				// across two literals only wraps the source, and the lookup sees the joined
				// string.
				final String  turn  = Translations.translate("Situation[i18n]: "
					+ "Situation");

				grid.addLastChild(new LabelPanel(null, turn), false);
			}
			{
				// Config row layout, repeated in all three tabs: a fixed 17-wide spacer, then the
				// "Display: " label (the only child added with weight), then the fixed-width
				// dropdown.
				final WeightedLinearLayout config = Layouts.horizontalBox();

				grid.addLastChild(config, false);
				{
					config.addLastChild(Layouts.spacerWidth(17), false);
				}
				{
					final String  text  = Translations.translate("Display[i18n]:"
						+ " Display") + ": ";
					final TextBox box   = new TextBox(text, -6776680, false);

					config.addLastChild(Layouts.alignLeft(Layouts.verticalScrollOfWidget
						(box)), true);
				}
				{
					// Item order: indices 0 to 3 are conflicts, alliances, favorites and research;
					// next comes one "calls" entry per subject, then one "sells" entry per
					// subject. With 3 subjects there are 10 items: calls at 4 to 6 and sells at 7
					// to 9.
					this.nationList = new Dropdown2(64, null);
					this.nationList.addItemWithIcons(NATION_CONFLICTS.toString
						(), null, null);
					this.nationList.addItemWithIcons(NATION_ALLIANCES.toString
						(), null, null);
					this.nationList.addItemWithIcons(NATION_FAVORITES.toString
						(), null, null);
					this.nationList.addItemWithIcons(Frames.NATION_RESEARCHS.
						toString(), null, null);
					// The subject count is read again on every pass. This loop and all the
					// per-subject loops below assume it stays the same, because the arrays are
					// sized from one read and filled using later reads.
					for (int i = 0; i < v.getWorld().getSubjectCount(); i++)
					{
						final Subject  nation   = v.getWorld().getSubject(i);
						String entry	= Frames.NATION_TRADE_CALLS + ": " +
							nation;

						// The first element of the subject's matter info serves as both icons of
						// the entry.
						final PictImage icon = v.getMap().getMatterInfo
							(nation).first;
						this.nationList.addItemWithIcons(entry, icon, icon);
					}
					for (int i = 0; i < v.getWorld().getSubjectCount(); i++)
					{
						final Subject  nation   = v.getWorld().getSubject(i);
						String entry	= Frames.NATION_TRADE_SELLS + ": " +
							nation;

						final PictImage icon = v.getMap().getMatterInfo
							(nation).first;
						this.nationList.addItemWithIcons(entry, icon, icon);
					}
					// The first item (conflicts) is the default. The listener is set only after
					// this call, and refresh at the end of the constructor fires it explicitly.
					this.nationList.setSelectedIndex(0);
					this.nationList.listener = new ScreenExitListener(this);
					config.addLastChild(Layouts.sizedBox(200, 0,
						this.nationList), false);
				}
			}
			{
				final Object  text  = Frames.SPECIAL_EMPTY_GENERATE;
				final String  tip   = Translations.translate("ConflictsETC[i18n]"
					+ ": The number of nations at war.");

				// Every info panel follows this pattern: an explanatory TextBox padded 12, 12, 10,
				// 10 and wrapped in a PlainInsetLayout, added to the grid with weight.
				this.conflictsInfo =
						new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10,
						new TextBox(tip)));
				grid.addLastChild(this.conflictsInfo, true);
			}
			{
				final String  tip   = Translations.translate("AlliancesETC[i18n]"
					+ ": The number of alliances.");

				this.alliancesInfo =
						new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10,
						new TextBox(tip)));
				grid.addLastChild(this.alliancesInfo, true);
			}
			{
				final String  tip   = Translations.translate("PopularityETC[i18n]"
					+ ": Average opinion of AI controlled nations.");

				this.popularityInfo =
						new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10,
						new TextBox(tip)));
				grid.addLastChild(this.popularityInfo, true);
			}
			{
				final String  tip   = Translations.translate
					("ResearchProgressETC[i18n]"
					+ ": The number of inventions researched.");

				this.researchInfo =
						new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10,
						new TextBox(tip)));
				grid.addLastChild(this.researchInfo, true);
			}
			// Per-subject import panels are appended right after the research panel. Export panels
			// follow, so the grid order matches the dropdown order.
			this.importInfos =
					new ContainerWidget[v.getWorld().getSubjectCount()];
			for (int i = 0; i < v.getWorld().getSubjectCount(); i++)
			{
				final Object  text  = Frames.SPECIAL_EMPTY_GENERATE;
				final String  tip   = Translations.translate("ImportInfoETC[i18n]"
					+ ": Nations importing the selected goods.");

				this.importInfos[i] = new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10,
					new TextBox(tip)));
				grid.addLastChild(this.importInfos[i], true);
			}
			this.exportInfos =
					new ContainerWidget[v.getWorld().getSubjectCount()];
			for (int i = 0; i < v.getWorld().getSubjectCount(); i++)
			{
				final Object  text  = Frames.SPECIAL_EMPTY_GENERATE;
				final String  tip   = Translations.translate("ExportInfoETC[i18n]"
					+ ": Nations exporting the selected goods.");

				this.exportInfos[i] = new PlainInsetLayout(Layouts.withPadding4(12, 12, 10, 10,
					new TextBox(tip)));
				grid.addLastChild(this.exportInfos[i], true);
			}
		// The spacer separates the info panels from the end of the column before the legend side
		// is built.
		grid.addLastChild(Layouts.spacerHeight(7), false);
			this.conflictFrame = new InsetLayout();
			// A single LegendPanel per tab receives every legend of that tab through repeated
			// setTileTypes calls; the frame passed here is kept as a field.
			final LegendPanel legends =
					new LegendPanel(this.conflictFrame, false);
			{
				this.conflictLegend = new TileTypeLegend(false);
				// Each conflict entry takes its colour from colorFor(n) and its label from the
				// same n. For example, colorFor(2) is labelled "enemies: 2", and n = 0 gets the
				// "not at war" text.
				final int       bkt     = NATION_CONFLICTS.colorFor(0);
				final String  tip     = Translations.translate("notAtWar[i18n]: not at war");

				this.conflictLegend.addEntry(bkt, tip);
				this.conflictLegend.addEntry(NATION_CONFLICTS.colorFor(1),
					Translations.translateFormat("enemiesX[i18n]: enemies: {0}", 1));
				this.conflictLegend.addEntry(NATION_CONFLICTS.colorFor(2),
					Translations.translateFormat("enemiesX[i18n]: enemies: {0}", 2));
				this.conflictLegend.addEntry(NATION_CONFLICTS.colorFor(3),
					Translations.translateFormat("enemiesX[i18n]: enemies: {0}", 3));
				this.conflictLegend.addEntry(NATION_CONFLICTS.colorFor(4),
					Translations.translateFormat("enemiesX[i18n]: enemies: {0}", 4));
				legends.setTileTypes(this.conflictLegend);
			}
			{
				// Same scheme as the conflict legend, using 0 to 4 allies on the NATION_ALLIANCES
				// scale.
				this.alliesLegend = new TileTypeLegend(false);
				final int       bkt     = NATION_ALLIANCES.colorFor(0);
				final String  tip     = Translations.translate("noallies[i18n]: no allies");

				this.alliesLegend.addEntry(bkt, tip);
				this.alliesLegend.addEntry(NATION_ALLIANCES.colorFor(1),
					Translations.translateFormat("alliesX[i18n]: allies: {0}", 1));
				this.alliesLegend.addEntry(NATION_ALLIANCES.colorFor(2),
					Translations.translateFormat("alliesX[i18n]: allies: {0}", 2));
				this.alliesLegend.addEntry(NATION_ALLIANCES.colorFor(3),
					Translations.translateFormat("alliesX[i18n]: allies: {0}", 3));
				this.alliesLegend.addEntry(NATION_ALLIANCES.colorFor(4),
					Translations.translateFormat("alliesX[i18n]: allies: {0}", 4));
				legends.setTileTypes(this.alliesLegend);
			}
			{
				this.favoritesLegend = new TileTypeLegend(false);
				// The first favorites entry uses a fixed colour literal, not a colorFor value, for
				// the "unknown" case.
				final int       bkt     = -7303024;
				final String  tip     = Translations.translate("unknown[i18n]: unknown");

				this.favoritesLegend.addEntry(bkt, tip);
				this.favoritesLegend.addEntry(NATION_FAVORITES.colorFor(100),
					Translations.translate(SuffixFormatter.SIGNED_PERCENT.formatWhole(50L)));
				this.favoritesLegend.addEntry(NATION_FAVORITES.colorFor(0),
					Translations.translate(SuffixFormatter.SIGNED_PERCENT.formatWhole(0L)));
				this.favoritesLegend.addEntry(NATION_FAVORITES.colorFor(-100),
					Translations.translate(SuffixFormatter.SIGNED_PERCENT.formatWhole(-50L)));
				legends.setTileTypes(this.favoritesLegend);
			}
			{
				this.researchLegend = new TileTypeLegend(false);
				// The research legend samples the scale at 0, 5, 10, 20 and 30 inventions; only 0
				// gets its own "no inventions" text.
				final int       bkt     = Frames.NATION_RESEARCHS.colorFor(0);
				final String  tip     = Translations.translate("noInventions[i18n]: no inventions");

				this.researchLegend.addEntry(bkt, tip);
				this.researchLegend.addEntry(Frames.NATION_RESEARCHS.colorFor(5),
					Translations.translateFormat("inventionsX[i18n]: inventions: {0}", 5));
				this.researchLegend.addEntry(Frames.NATION_RESEARCHS.colorFor(10),
					Translations.translateFormat("inventionsX[i18n]: inventions: {0}", 10));
				this.researchLegend.addEntry(Frames.NATION_RESEARCHS.colorFor(20),
					Translations.translateFormat("inventionsX[i18n]: inventions: {0}", 20));
				this.researchLegend.addEntry(Frames.NATION_RESEARCHS.colorFor(30),
					Translations.translateFormat("inventionsX[i18n]: inventions: {0}", 30));
				legends.setTileTypes(this.researchLegend);
			}
			// Each subject's import legend has exactly two entries: colorFor(0) for no trades and
			// colorFor(1) for buying.
			this.importLegends = new TileTypeLegend[v.getWorld().getSubjectCount()];
			for (int i = 0; i < v.getWorld().getSubjectCount(); i++)
			{
				this.importLegends[i] = new TileTypeLegend(false);
				{
					final String  tip   = Translations.translate("notrades[i18n]:"
						+ " no trades");

					this.importLegends[i].addEntry(Frames.NATION_TRADE_CALLS.colorFor(0), tip);
				}
				{
					final String  tip   = Translations.translate("buying[i18n]:"
						+ " buying");

					this.importLegends[i].addEntry(Frames.NATION_TRADE_CALLS.colorFor(1), tip);
				}
				legends.setTileTypes(this.importLegends[i]);
			}
			// Export legends mirror the import legends on the NATION_TRADE_SELLS scale, with
			// "selling" at colorFor(1).
			this.exportLegends = new TileTypeLegend[v.getWorld().getSubjectCount()];
			for (int i = 0; i < v.getWorld().getSubjectCount(); i++)
			{
				this.exportLegends[i] = new TileTypeLegend(false);
				{
					final String  tip   = Translations.translate("notrades[i18n]:"
						+ " no trades");

					this.exportLegends[i].addEntry(Frames.NATION_TRADE_SELLS.colorFor(0), tip);
				}
				{
					final String  tip   = Translations.translate("selling[i18n]:"
						+ " selling");

					this.exportLegends[i].addEntry(Frames.NATION_TRADE_SELLS.colorFor(1), tip);
				}
				// Export legends go into the shared legend panel, one call per subject.
				legends.setTileTypes(this.exportLegends[i]);
			}
			// The right-hand column is a "Map" label above the shared legend panel, which takes
			// the remaining space.
			final WeightedLinearLayout mapGrid = Layouts.verticalBox();
			{
				final String  turn     = Translations.translate("Map[i18n]: Map");

				mapGrid.addLastChild(new LabelPanel(null, turn), false);
			}
			mapGrid.addLastChild(legends, true);

			// All three tabs combine their two columns the same way: the info grid first, then the
			// map column, in a SplitStackLayout with a 600 minimum-size condition.
			final SplitStackLayout panel =
					new SplitStackLayout(16, new SplitStackLayout.MinSizeCondition(600));
			panel.addChildWithFlags(grid, false, true, true);
			panel.addChildWithFlags(mapGrid, true, true, false);

			// Tab order is fixed by the order of addTab calls: Nations, then Weather, then People.
			this.addTab(Translations.translate("Nations[i18n]: Nations"), panel);
		}
		{
			// build tier 2 panel
			final WeightedLinearLayout grid = Layouts.verticalBox();
			{
				final String  turn  = Translations.translate("Weather[i18n]: Weather");

				grid.addLastChild(new LabelPanel(null, turn), false);
			}
			{
				final WeightedLinearLayout config = Layouts.horizontalBox();

				grid.addLastChild(config, false);
				{
					config.addLastChild(Layouts.spacerWidth(17), false);
				}
				{
					final String  text  = Translations.translate("Display[i18n]:"
						+ " Display") + ": ";
					final TextBox box   = new TextBox(text, -6776680, false);

					config.addLastChild(Layouts.alignLeft(Layouts.verticalScrollOfWidget
						(box)), true);
				}
				{
					// The weather dropdown has three entries (precipitation map, temperature,
					// groundwater); refresh resets it to the first one.
					this.weatherList = new Dropdown2(16, null);
					this.weatherList.addItemWithIcons(Translations.translate
						("Weather[i18n]: Weather"), null, null);
					this.weatherList.addItemWithIcons(Translations.translate
						("Temperature[i18n]: Temperature"), null, null);
					this.weatherList.addItemWithIcons(Translations.translate
						("GroundwaterLevels[i18n]: Groundwater Levels"), null, null);
					this.weatherList.setSelectedIndex(0);
					this.weatherList.listener = new ScreenSoundExitListener
						(this);
					// Unlike the other dropdowns, this one is wrapped by Overlays.buildNorth with
					// marker90 before it is placed in the config row.
					config.addLastChild(Layouts.sizedBox(200, 0,
						Overlays.buildNorth(marker90,
						this.weatherList, 0, 0)), false);
				}
			}
			{
				// The three weather panels are built from the AI host and are refreshed by name in
				// refresh.
				this.fluctuationInfo = new FluctuationInfoPanel(v);

				grid.addLastChild(this.fluctuationInfo, true);
			}
			{
				this.temperatureInfo = new TemperatureInfoPanel(v);

				grid.addLastChild(this.temperatureInfo, true);
			}
			{
				this.groundwaterInfo = new GroundwaterInfoPanel(v);

				grid.addLastChild(this.groundwaterInfo, true);
			}
		grid.addLastChild(Layouts.spacerHeight(7), false);
			this.weatherFrame = new InsetLayout();
			final LegendPanel legends =
					new LegendPanel(this.weatherFrame, false);
			{
				// Precipitation has no colour scale, so its three entries use fixed colour
				// literals.
				this.precipitationLegend  = new TileTypeLegend(false);
				final String  tip = Translations.translate("noPrecipitation[i18n]:"
					+ " no precipitation");

				this.precipitationLegend.addEntry(-8948629,         tip);
				this.precipitationLegend.addEntry(-16776961,      Translations.translate("rain[i18n]: rain"));
				this.precipitationLegend.addEntry(-16732433,      Translations.translate("snow[i18n]: snow"));
				legends.setTileTypes(this.precipitationLegend);
			}
			{
				this.temperatureLegend    = new TileTypeLegend(false);
				{
					// Temperature entries run from 40 down to -40 in steps of 20, each labelled
					// with the DEGREE format of the same value passed to colorFor.
					final int       bkt     = WEATHER_TEMPERATURE.colorFor(40);
					final String  tip     = SuffixFormatter.DEGREE.formatWhole(40L);

					this.temperatureLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = WEATHER_TEMPERATURE.colorFor(20);
					final String  tip     = SuffixFormatter.DEGREE.formatWhole(20L);

					this.temperatureLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = WEATHER_TEMPERATURE.colorFor(0);
					final String  tip     = SuffixFormatter.DEGREE.formatWhole(0L);

					this.temperatureLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = WEATHER_TEMPERATURE.colorFor(-20);
					final String  tip     = SuffixFormatter.DEGREE.formatWhole(-20L);

					this.temperatureLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = WEATHER_TEMPERATURE.colorFor(-40);
					final String  tip     = SuffixFormatter.DEGREE.formatWhole(-40L);

					this.temperatureLegend.addEntry(bkt, tip);
				}
				legends.setTileTypes(this.temperatureLegend);
			}
			{
				this.groundwaterLegend    = new TileTypeLegend(false);
				{
					// Groundwater entries run upward from 0 to 100 percent in steps of 25, each
					// colour taken at the same value as its label.
					final String    tip     = SuffixFormatter.PERCENT.formatWhole(0L);
					final int       bkt     = WEATHER_GROUNDWATER.colorFor(0);

					this.groundwaterLegend.addEntry(bkt, tip);
				}
				{
					final String    tip     = SuffixFormatter.PERCENT.formatWhole(25L);
					final int       bkt     = WEATHER_GROUNDWATER.colorFor(25);

					this.groundwaterLegend.addEntry(bkt, tip);
				}
				{
					final String    tip     = SuffixFormatter.PERCENT.formatWhole(50L);
					final int       bkt     = WEATHER_GROUNDWATER.colorFor(50);

					this.groundwaterLegend.addEntry(bkt, tip);
				}
				{
					final String    tip     = SuffixFormatter.PERCENT.formatWhole(75L);
					final int       bkt     = WEATHER_GROUNDWATER.colorFor(75);

					this.groundwaterLegend.addEntry(bkt, tip);
				}
				{
					final String    tip     = SuffixFormatter.PERCENT.formatWhole(100L);
					final int       bkt     = WEATHER_GROUNDWATER.colorFor(100);

					this.groundwaterLegend.addEntry(bkt, tip);
				}
				legends.setTileTypes(this.groundwaterLegend);
			}
			final WeightedLinearLayout mapGrid = Layouts.verticalBox();
			{
				final String  turn     = Translations.translate("Map[i18n]: Map");

				mapGrid.addLastChild(new LabelPanel(null, turn), false);
			}
			mapGrid.addLastChild(legends, true);

			final SplitStackLayout panel =
					new SplitStackLayout(16, new SplitStackLayout.MinSizeCondition(600));
			panel.addChildWithFlags(grid, false, true, true);
			panel.addChildWithFlags(mapGrid, true, true, false);

			this.addTab(Translations.translate("Weather[i18n]: Weather"), panel);
		}
		{
			// build tier 3 panel
			final WeightedLinearLayout grid = Layouts.verticalBox();
			{
				final String  turn  = Translations.translate("People[i18n]: People");

				grid.addLastChild(new LabelPanel(null, turn), false);
			}
			{
				final WeightedLinearLayout config = Layouts.horizontalBox();

				grid.addLastChild(config, false);
				{
					config.addLastChild(Layouts.spacerWidth(17), false);
				}
				{
					final String  text  = Translations.translate("Display[i18n]:"
						+ " Display") + ": ";
					final TextBox box   = new TextBox(text, -6776680, false);

					config.addLastChild(Layouts.alignLeft(Layouts.verticalScrollOfWidget
						(box)), true);
				}
				{
					// The people dropdown has two entries, happiness and inhabitants, and defaults
					// to happiness.
					this.peopleList = new Dropdown2(16, null);
					this.peopleList.addItemWithIcons(Translations.translate
						("Happiness[i18n]: Happiness"), null, null);
					this.peopleList.addItemWithIcons(Translations.translate
						("Inhabitants[i18n]: Inhabitants"), null, null);
					this.peopleList.setSelectedIndex(0);
					this.peopleList.listener = new ScreenCloseListener(this);
					config.addLastChild(Layouts.sizedBox(200, 0,
						this.peopleList), false);
				}
			}
			{
				// The time and vote panels fill the people column; refresh updates them after
				// firing the people dropdown listener.
				this.timeInfo = new TimeInfoPanel(v);

				grid.addLastChild(this.timeInfo, true);
			}
			{
				this.voteTotals = new VoteTotalsPanel(v);

				grid.addLastChild(this.voteTotals, true);
			}
		grid.addLastChild(Layouts.spacerHeight(7), false);
			this.peopleFrame = new InsetLayout();
			final LegendPanel legends =
					new LegendPanel(this.peopleFrame, false);
			{
				this.residentsLegend  = new TileTypeLegend(false);
				{
					// Residents are sampled at 100, 1000, 10000, 100000 and 1000000, so each step
					// is ten times the last. Labels come from City.formatCount on the same value.
					final int       bkt     = DENIZEN_RESIDENTS.colorFor(100);
					final String  tip     = City.formatCount(100);

					this.residentsLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_RESIDENTS.colorFor(1000);
					final String  tip     = City.formatCount(1000);

					this.residentsLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_RESIDENTS.colorFor(10000);
					final String  tip     = City.formatCount(10000);

					this.residentsLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_RESIDENTS.colorFor(100000);
					final String  tip     = City.formatCount(100000);

					this.residentsLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_RESIDENTS.colorFor
						(1000000);
					final String  tip     = City.formatCount(1000000);

					this.residentsLegend.addEntry(bkt, tip);
				}
				legends.setTileTypes(this.residentsLegend);
			}
			{
				this.happinessLegend  = new TileTypeLegend(false);
				{
					// Happiness uses the same 0 to 100 step-25 points as groundwater, but each
					// percent string is also passed through translate.
					final int       bkt     = DENIZEN_HAPPINESS.colorFor(0);
					final String  tip     = Translations.translate
						(SuffixFormatter.PERCENT.formatWhole(0L));

					this.happinessLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_HAPPINESS.colorFor(25);
					final String  tip     = Translations.translate
						(SuffixFormatter.PERCENT.formatWhole(25L));

					this.happinessLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_HAPPINESS.colorFor(50);
					final String  tip     = Translations.translate
						(SuffixFormatter.PERCENT.formatWhole(50L));

					this.happinessLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_HAPPINESS.colorFor(75);
					final String  tip     = Translations.translate
						(SuffixFormatter.PERCENT.formatWhole(75L));

					this.happinessLegend.addEntry(bkt, tip);
				}
				{
					final int       bkt     = DENIZEN_HAPPINESS.colorFor(100);
					final String  tip     = Translations.translate
						(SuffixFormatter.PERCENT.formatWhole(100L));

					this.happinessLegend.addEntry(bkt, tip);
				}
				legends.setTileTypes(this.happinessLegend);
			}
			final WeightedLinearLayout mapGrid = Layouts.verticalBox();
			{
				final String  turn     = Translations.translate("Map[i18n]: Map");

				mapGrid.addLastChild(new LabelPanel(null, turn), false);
			}
			mapGrid.addLastChild(legends, true);

			final SplitStackLayout panel =
					new SplitStackLayout(16, new SplitStackLayout.MinSizeCondition(600));
			panel.addChildWithFlags(grid, false, true, true);
			panel.addChildWithFlags(mapGrid, true, true, false);

			this.addTab(Translations.translate("People[i18n]: People"), panel);
		}

		// The tab listener is created only after all three tabs exist, so it sees the full page;
		// it receives the page, the AI host, the map screen and the parent host.
		this.listener = new NationTabSelector(this, v, s, p);
		// Selection is announced before refresh, so the tab listener has run once before the
		// dropdown listeners fire.
		this.notifySelected();
		this.refresh();
	}

	/**
	 * Puts every dropdown back on its first entry and calls its listener directly, then updates
	 * each tab's panels. Each listener must already be set (the constructor sets all three), or
	 * onChange would be called on null.
	 */
	public final void refresh()
	{
		this.nationList.setSelectedIndex(0);
		this.nationList.listener.onChange();
		this.peopleList.setSelectedIndex(0);
		this.peopleList.listener.onChange();
		// The time and vote panels update after the people dropdown listener has run.
		this.timeInfo.updateTimeLabels();
		this.voteTotals.refreshTotals();
		this.weatherList.setSelectedIndex(0);
		this.weatherList.listener.onChange();
		// The weather panels update last, after the weather dropdown listener has run.
		this.fluctuationInfo.updateLabels();
		this.temperatureInfo.updateTemperatureText();
		this.groundwaterInfo.updateGroundwaterText();
	}

	public interface MarkerListener
	{
	}
}
