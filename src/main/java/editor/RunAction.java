/*
 * Run button handler that either ends a batch in progress or starts a new one on a posted
 * background task. Each round starts from the base world and steps the AI and the updater until
 * the game ends or the run is cancelled. runRound is called after every step so the display and
 * recordings keep pace. In training runs, each group of playerCount rounds forms a generation:
 * fitness is totalled per chromosome, the best two are kept, and the rest are rebuilt by crossover
 * and mutation. A CompletionRunnable restores the idle UI unless the run was cancelled.
 */
package editor;

import ai.AiUtil;
import ai.Updater;
import app.ai.AiParameters;
import app.codec.StackRegistry;
import app.editor3.SimulationRunner;
import app.error.UncheckedException;
import app.game.Ranking;
import app.game.Standing;
import app.loader.Serializer;
import app.log2.Log2;
import app.menu3.Dropdown;
import app.model3.Unit;
import app.noise.LcgRandom;
import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.runtime.AppRegistry;
import app.save.World;
import app.save.WorldState;
import app.store2.ByteRingBuffer;
import app.store2.ObjectList;
import app.time.Session;
import app.ui9.EnabledState;
import app.vfs.VfsNode;
import genetics.ChromosomeSet;
import genetics.IntChromosome;
import markup.Translations;
import app.math.MathUtil;
import content.ContentLoader;
import session.Workbench;

public final class RunAction extends Dropdown.ToggleAdapter {
    public final TrainingSession owner;

    public RunAction(SimulationRunner owner) {
        this.owner = owner;
    }

    @Override
    public final void onDeactivate() {
        // A disabled settings panel means a run is in progress, so this press disables Run and
        // marks the session finished.
        if (this.owner.settingsPanel.enabledState == EnabledState.DISABLED) {
            this.owner.runButton.setEnabledState(EnabledState.DISABLED);
            synchronized (this.owner.lock) {
                this.owner.finished = true;
            }
        } else {
            this.owner.settingsPanel.setEnabledState(EnabledState.DISABLED);
            this.owner.runButton.setLabel(Translations.translate("Stop[i18n]: Stop"));
            this.owner.stopButton.setEnabledState(EnabledState.ENABLED);
            Workbench workbench = AppRegistry.defaultInstance;
            AppRegistry.SystemAccess.post(new DelayedTask() {
                @Override
                public final void run() {
                    TrainingSession owner;
                    int stepCount;
                    boolean retainFitness;
                    int roundCount;
                    owner = RunAction.this.owner;
                    int selectedIndex = owner.settingsPanel.selectedIndex;
                    // Indices below 100 pick plain runs of index+1 rounds. From 100 on they pick
                    // training runs of (index-99) × stepMultiplier rounds; for example, index 102
                    // with a multiplier of 8 gives 24 rounds.
                    if (selectedIndex < 100) {
                        roundCount = selectedIndex + 1;
                        retainFitness = false;
                    } else {
                        int multiplier = owner.stepMultiplier;
                        roundCount = (selectedIndex + 1 - 100) * multiplier;
                        retainFitness = true;
                    }

                    // Every output file of this run shares one time-stamped base name under rec/.
                    String baseOutputName = "rec/rec_d" + Session.current().format("{yyyy}{MM}{dd}_n{hh}{mm}{ss}");
                    stepCount = 0;

                    for (int round = 0; round < roundCount; round++) {
                        SimulationRunner simRunner = (SimulationRunner) owner;
                        Serializer cache = World.worldCache;
                        ByteRingBuffer worldBuffer = simRunner.listView;
                        World baseWorld = simRunner.simulation;
                        // Each round's preview is rebuilt from simulation, which the step loop
                        // never replaces, so no state carries over between rounds.
                        simRunner.preview = (World) cache.copy(baseWorld, worldBuffer);

                        if (round == 0) {
                            // resultCounts is allocated once per run, with one slot per player,
                            // and adds up points across all rounds.
                            simRunner.resultCounts = new long[baseWorld.playerCount()];
                        }

                        // Fitness totals reset at the start of each generation, for example at
                        // rounds 0, 4 and 8 with 4 players.
                        if (round % baseWorld.playerCount() == 0) {
                            for (int k = 0; k < simRunner.nationOwners.length; k++) {
                                simRunner.nationOwners[k] = 0;
                            }
                        }

                        AiParameters[] nations = simRunner.nationStates;
                        // Plain runs give the preview a new random clock and give every nation the
                        // default genes. Training runs give every nation pool chromosome (round
                        // mod playerCount), so each chromosome plays once per generation.
                        if (!retainFitness) {
                            simRunner.preview.gameClock = LcgRandom.create();

                            for (int i = 0; i < baseWorld.playerCount(); i++) {
                                nations[i].setGenes(AiParameters.instance.genes);
                            }
                        } else {
                            for (int i = 0; i < baseWorld.playerCount(); i++) {
                                AiParameters aiRunner = nations[i];
                                IntChromosome maskChromosome = simRunner.maskPool.chromosomes[round % baseWorld.playerCount()];
                                aiRunner.setGenes(maskChromosome);
                            }
                        }

                        int stepCount2 = 0;
                        ObjectList series = new ObjectList<>(256, 0);
                        boolean stateInitialized = false;
                        // savedStep holds the round index. runRound and the fitness slot both use
                        // it.
                        int savedStep = round;

                        // The first call, at step 0, shows the starting state and can capture
                        // frame 0 before any update.
                        owner.runRound(series, baseOutputName, savedStep, roundCount, retainFitness, 0, false);

                        // stateInitialized acts as this round's done flag; it becomes true on
                        // cancel or on game over.
                        while (!stateInitialized) {
                            boolean stopRequested;
                            boolean cancelRequested;
                            // The flags are read together under the lock, once per step, so the
                            // whole step acts on the same values.
                            synchronized (owner.lock) {
                                stopRequested = owner.stopRequested;
                                cancelRequested = owner.finished || owner.cancelRequested;
                            }

                            if (cancelRequested) {
                                stateInitialized = true;
                            } else {
                                // Commands are computed on the current preview and applied by
                                // Updater, whose result replaces the preview. nationStates is
                                // passed only in training runs.
                                StackRegistry actionCommands = AiUtil.updateAi(AiUtil.defaultOptions, simRunner.preview, simRunner.statistics, false, simRunner.listView, null, retainFitness ? simRunner.nationStates : null);

                                World updated = Updater.execute(simRunner.preview, Session.current(), actionCommands, simRunner.statistics, simRunner.cache, simRunner.listView);
                                simRunner.preview = updated;
                                // A pending stop request saves a snapshot of the world as it
                                // stands after this update.
                                if (stopRequested) {
                                    WorldState simFile = WorldState.createFromSeed(updated);
                                    VfsNode baseFile = ContentLoader.getInstance().pathFor(simFile.getWorld().identity);
                                    ContentLoader.getInstance().saveWorld(VoidCallback.DEFAULT, simFile, baseFile);
                                }

                                boolean isGameOver = simRunner.preview.getStatus().isOver();
                                if (isGameOver) {
                                    simRunner.preview.endGame();
                                    Ranking standings = Ranking.create(simRunner.preview.observer);
                                    int[] fitness = simRunner.nationOwners;
                                    // Each standing adds its points to its actor's resultCounts
                                    // slot. It also adds (players-rank) × 1000 / (players-1)
                                    // fitness, which needs at least two players. With 4 players,
                                    // ranks 1 to 4 add 1000, 666, 333 and 0.
                                    for (int s = 0; s < standings.standingCount; s++) {
                                        Standing standing = standings.getStanding(s);
                                        Unit nation = standing.nation;
                                        simRunner.resultCounts[simRunner.preview.indexOfActor(nation)] += (long) standing.score.points;

                                        // Seat lookup; its result is not used below
                                        for (int j = 0; j < simRunner.preview.playerCount() && !simRunner.preview.getActor(j).equals(nation); j++) {
                                        }
                                        // Every standing adds to the same slot, because every
                                        // nation played this round's chromosome.
                                        int maskIndex = savedStep % simRunner.preview.playerCount();
                                        fitness[maskIndex] += (simRunner.preview.playerCount() - standing.rank) * 1000 / (simRunner.preview.playerCount() - 1);
                                    }

                                    World simWorld = simRunner.simulation;
                                    // The last round of a generation, where round mod players
                                    // equals players-1, breeds the next pool.
                                    if (round % simWorld.playerCount() == simWorld.playerCount() - 1) {
                                        ChromosomeSet mask = simRunner.maskPool;
                                        if (fitness.length != mask.chromosomes.length) {
                                            throw new UncheckedException("Fitness and chromosomes count do not match.");
                                        } else {
                                            int topFitness = Integer.MIN_VALUE;
                                            IntChromosome winner = null;
                                            for (int idx = 0; idx < mask.chromosomes.length; idx++) {
                                                // Using >= lets later entries win ties, so the last
                                                // of several equal best fitness values becomes the
                                                // winner.
                                                if (fitness[idx] >= topFitness) {
                                                    topFitness = fitness[idx];
                                                    winner = mask.chromosomes[idx];
                                                }
                                            }

                                            int secondFitness = Integer.MIN_VALUE;
                                            IntChromosome runnerUp = null;
                                            for (int idx = 0; idx < mask.chromosomes.length; idx++) {
                                                // The runner-up is the best entry that is not the
                                                // winner object itself.
                                                if (winner != mask.chromosomes[idx] && fitness[idx] >= secondFitness) {
                                                    secondFitness = fitness[idx];
                                                    runnerUp = mask.chromosomes[idx];
                                                }
                                            }

                                            mask.chromosomes[0] = winner;
                                            mask.chromosomes[1] = runnerUp;

                                            // Slots from index 2 up become children that take each
                                            // gene from the winner or the runner-up at random.
                                            // Then 3% of their genes, at least one, are mutated;
                                            // 50 genes give 1 mutation and 200 genes give 6.
                                            for (int idx = 2; idx < mask.chromosomes.length; idx++) {
                                                IntChromosome[] parents = {winner, runnerUp};
                                                IntChromosome child = new IntChromosome(winner.genes.length, winner.min, winner.max);
                                                for (int gene = 0; gene < winner.genes.length; gene++) {
                                                    child.setGene(gene, parents[MathUtil.random(2)].genes[gene]);
                                                }

                                                mask.chromosomes[idx] = child;
                                                int mutationCount = child.genes.length * 3 / 100;
                                                if (mutationCount == 0) {
                                                    mutationCount = 1;
                                                }
                                                child.mutate(mutationCount);
                                            }

                                            // The last two slots are then overwritten with the
                                            // start and end masks. With a pool of four, only the
                                            // winner and runner-up remain beside them.
                                            mask.chromosomes[mask.chromosomes.length - 2] = simRunner.startMask;
                                            mask.chromosomes[mask.chromosomes.length - 1] = simRunner.endMask;

                                            // These two fields feed the (rank 1) and (rank 2) tags
                                            // in RoundRunnable.
                                            simRunner.fallbackMask = mask.chromosomes[0];
                                            simRunner.pendingMask = mask.chromosomes[1];

                                            Log2.info("Training Done/BEST=" + mask.chromosomes[0]);
                                        }
                                    }

                                    stateInitialized = true;
                                }

                                stepCount2++;
                                // ResetRunnable is queued only after the snapshot above, so the
                                // stop flag stays set until the save has been requested.
                                if (stopRequested) {
                                    Workbench workbench = AppRegistry.defaultInstance;
                                    AppRegistry.SystemAccess.enqueue(new ResetRunnable(owner));
                                }
                            }

                            // Called after every step. The last call passes saveResults true and
                            // blocks until that round's files are handed off.
                            owner.runRound(series, baseOutputName, savedStep, roundCount, retainFitness, stepCount2, stateInitialized);
                        }

                        // A cancel or a finish ends the whole run after the current round, not
                        // just this round.
                        synchronized (owner.lock) {
                            boolean shouldStop = owner.finished || owner.cancelRequested;
                            if (shouldStop) {
                                break;
                            }
                        }

                        // stepCount ends as the last completed round index, which
                        // CompletionRunnable summarises.
                        stepCount = savedStep;
                    }

                    boolean canceled;
                    synchronized (owner.lock) {
                        canceled = owner.cancelRequested;
                    }
                    // A cancelled run leaves the UI as it is. A run ended by a Run press still
                    // gets the completion dialog.
                    if (!canceled) {
                        Workbench workbench = AppRegistry.defaultInstance;
                        AppRegistry.SystemAccess.enqueue(new CompletionRunnable(owner, roundCount, stepCount, retainFitness));
                    }
                }
            });
        }
    }
}
