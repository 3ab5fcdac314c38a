package editor;

import app.city.ConstantNames;
import app.editor3.SimulationRunner;
import app.format.DecimalFormatter;
import app.format.SuffixFormatter;
import app.game.Ranking;
import app.game.Standing;
import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.loader.WriteTasks;
import app.log2.Log2;
import app.model3.DamageBreakdown;
import app.render3.MapLayer;
import app.render4.DelayedTask;
import app.runtime.AppRegistry;
import app.save.World;
import app.store2.ObjectList;
import app.util.CommonUtils;
import app.vfs.VfsNode;
import genetics.IntChromosome;
import gif.GifEncoder;
import app.frame.FrameBuffer;
import markup.MarkupUtils;
import markup.TextUtils2;
import markup.Translations;
import graphics.Surface;
import session.Workbench;

public final class RoundRunnable extends DelayedTask {
    public final TrainingSession owner;
    /**
     * RunAction passes its round count here, so this value is shown as the round total in the
     * label.
     */
    public final int stepCount;
    public final boolean saveResults;
    /**
     * Receives RunAction's retainFitness flag, which is true only for training runs (selector
     * index 100 or more).
     */
    public final boolean tournamentPhase;
    public final int stepIndex;
    public final ObjectList frameList;
    public final String baseFilePath;
    public final Object lock;
    /**
     * One-element array shared with runRound. It is written under lock so the polling thread sees
     * the change.
     */
    public final boolean[] completionFlag;
    public final int round;

    @Override
    public final void run() {
        // round and stepIndex are zero-based, hence the +1 for display. For example, round 0 at
        // stepIndex 4 of 10 rounds shows Round 1/10, Step 5.
        this.owner.roundLabel.setText(Translations.translateFormat("RoundXYStepZ[i18n]: Round {0}/{1}, Step {2}", this.round + 1, this.stepCount, this.stepIndex + 1));
        this.owner.model.setText(CommonUtils.appendTwo("--- ", Translations.translateFormat("TurnX[i18n]: Turn {0}", ((SimulationRunner) owner).preview.defaultChannel.turn), " ---"));

        SimulationRunner runner = (SimulationRunner) owner;
        World previewWorld = runner.preview;
        MapLayer workersPanel = runner.workersPanel;
        workersPanel.setMap(previewWorld);
        workersPanel.setMap(runner.preview);
        runner.conflictsPanel.setMap(runner.preview);
        runner.alliancesPanel.setMap(runner.preview);
        runner.favoritesPanel.setMap(runner.preview);
        runner.cashPanel.setMap(runner.preview);
        runner.happinessPanel.setMap(runner.preview);
        runner.residentsPanel.setMap(runner.preview);
        runner.weatherPanel.setMap(runner.preview);
        runner.temperaturePanel.setMap(runner.preview);
        runner.groundwaterPanel.setMap(runner.preview);
        World simulation = runner.preview;
        IntChromosome highScoreMask = runner.fallbackMask;
        IntChromosome secondaryMask = runner.pendingMask;

        // The Ranking's order sets the listing order. index walks the standings from 0 up to
        // standingCount-1.
        Ranking ranked = Ranking.create(simulation.observer);
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("{LINE}Standings{/LINE}").append(" (Round ").append(this.round + 1).append("):\n");
        int maxEntries = ranked.standingCount / 2;
        // Always negative, so the listing is never shortened
        int limit = Math.min(maxEntries, -1);

        int index = 0;
        while (index < ranked.standingCount) {
            Standing standing = ranked.getStanding(index);
            resultBuilder.append(CommonUtils.appendIntAndString(new StringBuilder(), standing.rank, "."));
            resultBuilder.append(" ");
            resultBuilder.append("P=");
            String pointDisplay;
            // Inactive nations show a marked "dead" instead of points. For active nations the
            // points are divided by 10000 before formatting, so 1234567 points passes 123 to the
            // formatter.
            if (standing.nation.active) {
                int pointValue = standing.score.points;
                DecimalFormatter formatter = DecimalFormatter.INSTANCE;
                pointDisplay = formatter.format(pointValue / 10000, 1000L);
            } else {
                pointDisplay = "{TINT:ffff0000}dead{/TINT}";
            }
            resultBuilder.append(pointDisplay);
            resultBuilder.append("     ");
            String costLabel = DamageBreakdown.formatAmount(standing.nation.health);
            StringBuilder costBuilder = new StringBuilder();
            costBuilder.append("C=");
            costBuilder.append(costLabel);
            costBuilder.append(" ");
            String finalCostString;
            // Negative health is wrapped in a tint tag. Zero and positive values use the plain C=
            // text.
            if (standing.nation.health >= 0) {
                finalCostString = costBuilder.toString();
            } else {
                finalCostString = "{TINT:ffff0000}C=" + costLabel + "{/TINT} ";
            }
            // I= lists the nation's stock of each world resource in order, separated by commas,
            // for example I=3,0,7 for three resources. The field is left out when the world has no
            // resources.
            if (simulation.getResourceCount() > 0) {
                String inventoryLabel = "I=";
                for (int i = 0; i < simulation.getResourceCount(); i++) {
                    if (i > 0) {
                        inventoryLabel = androidx.activity.result.ScreenHelpers.withSuffix(inventoryLabel, ",");
                    }
                    inventoryLabel = CommonUtils.newBuilderWith(inventoryLabel).append(standing.nation.getStock(simulation.getResource(i))).toString();
                }
                finalCostString = CommonUtils.concatThree(finalCostString, inventoryLabel, "     ");
            }
            com.android.billingclient.api.TextConverter percentFormatter = SuffixFormatter.PERCENT;
            // updateCost refreshes cachedCost, which both the H value and the threshold check
            // below read.
            standing.nation.updateCost(simulation);
            String healthString = "H=" + percentFormatter.formatWhole(standing.nation.cachedCost);
            standing.nation.updateCost(simulation);
            StringBuilder healthPrefix = new StringBuilder();
            healthPrefix.append(finalCostString);
            // An H value below the board's minimum happiness is tinted. The tinted form adds a
            // trailing space that the plain form lacks.
            if (standing.nation.cachedCost >= simulation.board.zones.minHappiness) {
                healthPrefix.append(healthString);
            } else {
                healthPrefix.append("{TINT:ffff0000}").append(healthString).append("{/TINT} ");
            }
            finalCostString = healthPrefix.toString();
            String formattedLine = ConstantNames.concat(finalCostString, "     ").append(standing.nation).append("     ").toString();
            // In tournament phase the nation's seat among the actors picks the chromosome index
            // (seat + round) mod playerCount. For example, with 4 players, seat 1 in round 2 gives
            // G=3. The same tags as in the chromosome table are then appended.
            if (tournamentPhase) {
                boolean found = false;
                for (int aiIndex = 0; aiIndex < simulation.playerCount(); aiIndex++) {
                    if (standing.nation.equals(simulation.getActor(aiIndex))) {
                        int chromosomeIndex = (aiIndex + round) % simulation.playerCount();
                        IntChromosome selectedChromosome = runner.maskPool.chromosomes[chromosomeIndex];
                        boolean isStart = selectedChromosome.equals(runner.startMask);
                        boolean matchesEnd = selectedChromosome.equals(runner.endMask);
                        boolean isFallback = selectedChromosome.equals(highScoreMask);
                        boolean isPending = selectedChromosome.equals(secondaryMask);
                        found = true;

                        StringBuilder geneBuilder = new StringBuilder();
                        geneBuilder.append(formattedLine);
                        geneBuilder.append("G=").append(chromosomeIndex);
                        String startSuffix = isStart ? " (start)" : "";
                        geneBuilder.append(startSuffix);
                        String chrisSuffix = matchesEnd ? " (chris)" : "";
                        geneBuilder.append(chrisSuffix);
                        String bestSuffix = isFallback ? " (rank 1)" : "";
                        geneBuilder.append(bestSuffix);
                        String secondSuffix = isPending ? " (rank 2)" : "";
                        geneBuilder.append(secondSuffix);

                        String geneInfo = geneBuilder.toString();
                        formattedLine = geneInfo;
                        break;
                    }
                }
                // A nation that matches no actor gets G=-2147483648 as its index.
                if (!found) {
                    formattedLine = formattedLine + "G=" + Integer.MIN_VALUE;
                }
            }
            resultBuilder.append(formattedLine).append("\n");
            // For a limit n of 0 or more, this branch would print entry n-1 and then jump to
            // standingCount-n, giving the first and last n entries around "...". For example, 10
            // standings with n=3 would print entries 0-2 and 7-9.
            if (limit >= 0 && index >= limit - 1 && index == limit - 1) {
                index = ranked.standingCount - limit;
                resultBuilder.append("...\n");
            } else {
                index++;
            }
        }

        // The chromosome table lists each pool entry with its fitness F from nationOwners. Every
        // entry equal to the maximum gets a star, so ties all get one. Tags mark entries that
        // equal the start, end, rank-1 or rank-2 masks.
        if (tournamentPhase) {
            resultBuilder.append("\n");
            IntChromosome topMask = runner.fallbackMask;
            IntChromosome runnerUpMask = runner.pendingMask;
            boolean gameOver = runner.preview.getStatus().isOver();
            // nationOwners must be non-empty and at least as long as the pool, because the loop
            // below indexes it with chromIndex.
            int maxScore = runner.nationOwners[0];

            int idx = 1;
            while (idx < runner.nationOwners.length) {
                int score = runner.nationOwners[idx];
                if (score > maxScore) {
                    maxScore = score;
                }
                idx++;
            }

            String chromosomeReport = androidx.activity.result.ScreenHelpers.concat("{LINE}Chromosomes{/LINE} (Round ", this.round + 1, "):\n");

            int chromIndex = 0;
            while (chromIndex < runner.maskPool.chromosomes.length) {
                IntChromosome currentChrom = runner.maskPool.chromosomes[chromIndex];
                boolean currentStart = currentChrom.equals(runner.startMask);
                boolean currentEndMask = currentChrom.equals(runner.endMask);
                boolean currentFallback = currentChrom.equals(topMask);
                boolean currentPending = currentChrom.equals(runnerUpMask);

                StringBuilder chromBuilder = new StringBuilder();
                chromBuilder.append(chromosomeReport);
                chromBuilder.append("G=").append(chromIndex);
                chromBuilder.append("     ");
                chromBuilder.append("F=").append(runner.nationOwners[chromIndex]);
                String bestSuffix = maxScore == runner.nationOwners[chromIndex] ? "*" : "";
                chromBuilder.append(bestSuffix);
                String startSuffix = currentStart ? " (start)" : "";
                chromBuilder.append(startSuffix);
                String chrisSuffix = currentEndMask ? " (chris)" : "";
                chromBuilder.append(chrisSuffix);
                String rankSuffix = currentFallback ? " (rank 1)" : "";
                chromBuilder.append(rankSuffix);
                String rank2Suffix = currentPending ? " (rank 2)" : "";
                chromBuilder.append(rank2Suffix);
                chromBuilder.append("\n");
                chromosomeReport = chromBuilder.toString();
                chromIndex++;
            }

            // Once the game is over, the full toString of each chromosome is appended under its G
            // index.
            if (gameOver) {
                chromosomeReport = chromosomeReport + "\n";
                chromosomeReport = chromosomeReport + "Chromosome Genes:\n";
                for (int j = 0; j < runner.maskPool.chromosomes.length; j++) {
                    chromosomeReport = chromosomeReport + "G=" + j + ": " + runner.maskPool.chromosomes[j] + "\n";
                }
            }

            resultBuilder.append(chromosomeReport);
        }

        // Sanitised once, then reused for both the label and the saved text file.
        CharSequence formattedText = MarkupUtils.sanitize(resultBuilder.toString());
        this.owner.standingsLabel.setText(formattedText);
        this.owner.chart.bufferDirty = true;

        // A frame is captured every saveInterval steps and on the saving call. With an interval of
        // 5 that means steps 0, 5, 10 and so on, plus the final step. No frame is added while the
        // chart has no buffer.
        if (stepIndex % this.owner.saveInterval == 0 || saveResults) {
            int width = this.owner.chart.width;
            int height = this.owner.chart.height;
            ByteImage backBuffer = null;
            FrameBuffer buffer = this.owner.chart.buffer;
            if (buffer != null) {
                backBuffer = AbstractBitmap.createBlank(width, height);
                Surface renderer = buffer.surface;
                renderer.writeTo(width, height, backBuffer);
            }
            if (backBuffer != null) {
                this.frameList.add(backBuffer);
            }
        }

        // RunAction sets saveResults only on the call made after a round's step loop ends, whether
        // by game over or by cancel, so the files are written once per round.
        if (saveResults) {
            // The round number is zero-padded to three digits. Round index 6 gives
            // <base>_round_007.txt and <base>_round_007.gif.
            String paddedRound = TextUtils2.zeroPad(3, round + 1);
            String baseOutputName = this.baseFilePath + "_round_" + paddedRound;
            Workbench workbench = AppRegistry.defaultInstance;
            VfsNode chromosomeFile = AppRegistry.DocumentAccess.lookupDocument(baseOutputName + ".txt");
            WriteTasks.scheduleString(new TrainingSaveCallback(chromosomeFile), chromosomeFile, null, MarkupUtils.sanitize(owner.getRoundSummary(round)) + "\n" + formattedText);

            // GIF encoding runs as a separate posted task. The completion flag is set only after
            // that task finishes, so runRound keeps its caller waiting until the encode is done.
            if (this.frameList.size > 0) {
                AbstractBitmap[] frames = (AbstractBitmap[]) this.frameList.toArray(AbstractBitmap.class);
                AppRegistry.SystemAccess.post(new DelayedTask() {
                    @Override
                    public void run() {
                        try {
                            byte[] animationData = GifEncoder.encode(frames, owner.timeoutMillis);
                            Workbench workbench = AppRegistry.defaultInstance;
                            VfsNode animationFile = AppRegistry.DocumentAccess.lookupDocument(baseOutputName + ".gif");
                            WriteTasks.scheduleBytes(new AnimationSaveCallback(animationFile), animationFile, animationData);
                        } catch (Exception ex) {
                            Log2.errorCause("Error creating GIF byte-array.", ex);
                        }
                        // The flag is set outside the try block so that a failed encode still
                        // releases the waiting runRound.
                        synchronized (lock) {
                            completionFlag[0] = true;
                        }
                    }
                });
            } else {
                // Each of the three branches ends by setting the flag. Without it, runRound would
                // keep polling and never return.
                synchronized (this.lock) {
                    this.completionFlag[0] = true;
                }
            }
        } else {
            synchronized (this.lock) {
                this.completionFlag[0] = true;
            }
        }
    }

    public RoundRunnable(TrainingSession owner, int round, int stepCount, int stepIndex, boolean tournamentPhase, boolean saveResults, ObjectList frameList, String baseFilePath, Object lock, boolean[] completionFlag) {
        this.owner = owner;
        this.round = round;
        this.stepCount = stepCount;
        this.stepIndex = stepIndex;
        this.tournamentPhase = tournamentPhase;
        this.saveResults = saveResults;
        this.frameList = frameList;
        this.baseFilePath = baseFilePath;
        this.lock = lock;
        this.completionFlag = completionFlag;
    }
}
