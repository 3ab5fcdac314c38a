/*
 * Prepares an AI training run over a World restored from a scenario, found by id in the map or
 * generated at random when no id is given. The world gets fixed options and is set up and started.
 * Each unit is given a gene chromosome: slot 0 the fallback genes, the others mutated copies of
 * them, all gathered into maskPool. Ten MapLayer panels, each filtered to one Frames kind, are
 * registered through the TrainingSession setup and start methods, and getRoundSummary later turns
 * resultCounts into each unit's percentage share.
 */
package app.editor3;

import app.ai.AiParameters;
import app.game.GameOptions;
import app.game.SupremacyGoal;
import grid.Coordinate;
import app.ids.Index;
import app.model3.Unit;
import app.noise.LcgRandom;
import app.movie.PictImage;
import app.config.CalendarDate;
import app.page.MapData;
import app.page.MapData2;
import app.page.Scenario;
import app.render3.Frames;
import app.render3.MapLayer;
import app.save.World;
import app.store2.ByteRingBuffer;
import app.store2.ObjectList;
import app.format.SuffixFormatter;
import app.time.Session;
import clock.Tick;
import editor.TrainingSession;
import ai.Updater;
import game.ai.AiDifficulty;
import genetics.ChromosomeSet;
import genetics.IntChromosome;
import search.AStarPathfinder;

public final class SimulationRunner
	extends TrainingSession {
	/**
	 * Per-unit result tallies read by getRoundSummary; the constructor never assigns it, so it
	 * must be set before a summary is requested and needs at least one entry per unit.
	 */
	public long[] resultCounts;
	public World preview;
	public final World simulation;
	public final AStarPathfinder statistics;
	public final ObjectList<Coordinate> cache;
	public final ByteRingBuffer listView;
	public final IntChromosome startMask;
	public final IntChromosome endMask;
	public IntChromosome fallbackMask;
	public IntChromosome pendingMask;
	public final ChromosomeSet maskPool;
	public final int[] nationOwners;
	public final AiParameters[] nationStates;
	public final MapLayer workersPanel;
	public final MapLayer conflictsPanel;
	public final MapLayer alliancesPanel;
	public final MapLayer favoritesPanel;
	public final MapLayer cashPanel;
	public final MapLayer happinessPanel;
	public final MapLayer residentsPanel;
	public final MapLayer weatherPanel;
	public final MapLayer temperaturePanel;
	public final MapLayer groundwaterPanel;

	public SimulationRunner(MapData map, Index scenarioId) {
		Scenario context = null;
		// If no scenario has a matching id, context stays null when it is passed to
		// GameOptions.fromContext.
		if (scenarioId != null) {
			for (int index = 0; index < map.scenarios.size; index += 1) {
				Scenario selected = map.scenarios.get(index);
				if (scenarioId.equals(selected.id)) {
					context = map.scenarios.get(index);
					break;
				}
			}
		} else {
			// Without an id, a new map is generated from the map's random generator using its
			// source name, label, size and terrain specs, a fresh LcgRandom, and fixed shape and
			// region settings.
			MapData2 generator = map.randomGenerator;
			String sourceName = generator.sourceName;
			String label = generator.label;
			PictImage sizeSpec = generator.sizeSpec;
			LcgRandom seed = LcgRandom.create();
			MapData2 terrainGenerator = map.randomGenerator;
			CalendarDate terrainSpec = terrainGenerator.terrainSpec;
			MapData2.GenParams params = new MapData2.GenParams(null, sourceName, label, sizeSpec, seed, 128, 64,
				terrainSpec, MapData2.MapShape.CONTINENTS, MapData2.RegionFilter.HEMISPHERE_NORTH,
				100, 100, 100, 100, 100, 16, 100, 100, 0);
			context = terrainGenerator.generateMap(map.config, params);
		}
		GameOptions options = GameOptions.fromContext(context);
		options.ruleset.setLastTurn(Tick.of(200L));
		options.legacyFlagX = Boolean.TRUE;
		// The chained assignment sets hiddenInfo to FALSE and copies that same value into
		// legacyFlagV.
		Boolean hiddenInfo = options.hiddenInfo = Boolean.FALSE;
		options.victoryRules = AiDifficulty.NORMAL;
		options.legacyFlagV = hiddenInfo;
		LcgRandom random = LcgRandom.create();
		SupremacyGoal goal = new SupremacyGoal();
		preview = null;
		simulation = World.restore(context, "AI-Runner", "A game for AI balancing/fine-tuning.", null, options, goal);
		statistics = new AStarPathfinder();
		cache = new ObjectList<Coordinate>(128, 0);
		listView = new ByteRingBuffer(World.worldCache.sizeOf(simulation));
		// setupGame runs before startGame, both with the current session time.
		Updater.setupGame(simulation, Session.now(), random);
		Updater.startGame(simulation, Session.now(), false);
		startMask = AiParameters.fallback.genes;
		endMask = AiParameters.instance.genes;
		fallbackMask = null;
		pendingMask = null;
		// The world must have at least one unit; with none, writing chromosomes[0] throws
		// ArrayIndexOutOfBoundsException.
		int unitCount = simulation.getUnitCount();
		IntChromosome[] chromosomes = new IntChromosome[unitCount];
		chromosomes[0] = startMask;
		for (int index = 1; index < unitCount; index += 1) {
			int[] sourceGenes = startMask.genes;
			int length = sourceGenes.length;
			int[] genes = new int[length];
			// The genes are copied so that mutating a unit's chromosome leaves startMask's array
			// untouched.
			System.arraycopy(sourceGenes, 0, genes, 0, length);
			IntChromosome chromosome = chromosomes[index] = new IntChromosome(startMask.min, startMask.max, genes);
			// mutate about 9% of the genes, at least one
			int mutations = genes.length * 9 / 100;
			// For 50 genes, 50 * 9 / 100 = 4 mutations; any length up to 11 yields 0 by integer
			// division, which is raised to 1.
			if (mutations == 0) {
				mutations = 1;
			}
			chromosome.mutate(mutations);
		}
		maskPool = new ChromosomeSet(chromosomes);
		// The last slot is overwritten with endMask after maskPool is built from the array; with
		// one unit this replaces startMask in slot 0.
		chromosomes[unitCount - 1] = endMask;
		nationOwners = new int[simulation.getUnitCount()];
		nationStates = new AiParameters[simulation.getUnitCount()];
		for (int index = 0; index < nationStates.length; index += 1) {
			nationStates[index] = new AiParameters();
		}
		// stepMultiplier takes the unit count, and the session starts with paused and
		// withTrainings both set.
		stepMultiplier = simulation.getUnitCount();
		withTrainings = true;
		paused = true;
		workersPanel = new MapLayer(null, null, false);
		workersPanel.setMap(simulation);
		Frames workersKind = Frames.NATION_W_TROOPS;
		workersPanel.setFilter(workersKind);
		// Only the first panel goes through setup, with an extra trailing 2; the other nine use
		// start, each with its own pair of numbers.
		setup(workersPanel, workersKind.toString(), 0, 0, 2);
		conflictsPanel = new MapLayer(null, null, false);
		conflictsPanel.setMap(simulation);
		Frames conflictsKind = Frames.NATION_CONFLICTS;
		conflictsPanel.setFilter(conflictsKind);
		start(conflictsPanel, conflictsKind.toString(), 2, 0);
		alliancesPanel = new MapLayer(null, null, false);
		alliancesPanel.setMap(simulation);
		Frames alliancesKind = Frames.NATION_ALLIANCES;
		alliancesPanel.setFilter(alliancesKind);
		start(alliancesPanel, alliancesKind.toString(), 2, 1);
		favoritesPanel = new MapLayer(null, null, false);
		favoritesPanel.setMap(simulation);
		Frames favoritesKind = Frames.NATION_FAVORITES;
		favoritesPanel.setFilter(favoritesKind);
		start(favoritesPanel, favoritesKind.toString(), 2, 2);
		cashPanel = new MapLayer(null, null, false);
		cashPanel.setMap(simulation);
		Frames cashKind = Frames.ASSETS_CASH;
		cashPanel.setFilter(cashKind);
		start(cashPanel, cashKind.toString(), 0, 3);
		happinessPanel = new MapLayer(null, null, false);
		happinessPanel.setMap(simulation);
		Frames happinessKind = Frames.DENIZEN_HAPPINESS;
		happinessPanel.setFilter(happinessKind);
		start(happinessPanel, happinessKind.toString(), 0, 2);
		residentsPanel = new MapLayer(null, null, false);
		residentsPanel.setMap(simulation);
		Frames residentsKind = Frames.DENIZEN_RESIDENTS;
		residentsPanel.setFilter(residentsKind);
		start(residentsPanel, residentsKind.toString(), 1, 2);
		weatherPanel = new MapLayer(null, null, false);
		weatherPanel.setMap(simulation);
		Frames weatherKind = Frames.WEATHER;
		weatherPanel.setFilter(weatherKind);
		start(weatherPanel, weatherKind.toString(), 0, 4);
		temperaturePanel = new MapLayer(null, null, false);
		temperaturePanel.setMap(simulation);
		Frames temperatureKind = Frames.WEATHER_TEMPERATURE;
		temperaturePanel.setFilter(temperatureKind);
		start(temperaturePanel, temperatureKind.toString(), 1, 4);
		groundwaterPanel = new MapLayer(null, null, false);
		groundwaterPanel.setMap(simulation);
		Frames groundwaterKind = Frames.WEATHER_GROUNDWATER;
		groundwaterPanel.setFilter(groundwaterKind);
		start(groundwaterPanel, groundwaterKind.toString(), 2, 4);
	}

	/**
	 * Rounds are counted from 0, so round 4 prints 5 Rounds.
	 */
	@Override
	public final String getRoundSummary(int round) {
		int rounds = round + 1;
		String summary = new StringBuilder()
			.append("{LINE}Results{/LINE} (")
			.append(rounds)
			.append(" Rounds):\n")
			.toString();
		long total = 0L;
		for (int index = 0; index < resultCounts.length; index += 1) {
			total += resultCounts[index];
		}
		for (int index = 0; index < simulation.getUnitCount(); index += 1) {
			Unit unit = simulation.getUnit(index);
			long share;
			// Shares are in thousandths of a percent: 3 out of 8 gives 3 * 100000 / 8 = 37500,
			// formatted with scale 1000. A zero total gives every unit 0 instead of dividing by
			// zero.
			if (total != 0L) {
				share = resultCounts[index] * 100000L / total;
			} else {
				share = 0L;
			}
			summary = new StringBuilder()
				.append(summary)
				.append(unit)
				.append(" ")
				.append(SuffixFormatter.PERCENT.format(share, 1000L))
				.append("\n")
				.toString();
		}
		return summary;
	}
}
