/*
 * Shared state and UI for a simulation training screen; concrete subclasses supply the round
 * summaries. A worker thread drives the rounds and calls runRound, which queues a RoundRunnable
 * and polls every 10 ms until that task sets its flag, so the worker never runs ahead of the
 * display. The finished, stop and cancel flags carry requests from UI actions to the worker, which
 * reads them under lock. setup adds a map view with a caption to the graph panel and records its
 * iteration, fitness and step in parallel lists.
 */
package editor;

import app.components.Handler15;
import app.components.Handler16;
import app.components.Handler4;
import app.font.StyleParser;
import app.layout2.BufferedPane;
import app.layout2.LayerView;
import app.layout2.MinSizeBox;
import app.layout2.SizeLimitedBox;
import app.layout2.WeightedLinearLayout;
import app.layout3.UiProvider;
import app.menu3.BoundTextElement;
import app.menu3.Dropdown;
import app.menu3.Dropdown2;
import app.menu3.TextElement;
import app.render3.MapLayer;
import app.runtime.AppRegistry;
import app.store2.IntList;
import app.store2.ObjectList;
import app.ui6.Layouts;
import session.Workbench;

@Deprecated
public abstract class TrainingSession {
    /**
     * Set by a Run press during a run; the worker then stops after its current round and still
     * shows the results.
     */
    public boolean finished;
    public boolean stopRequested;
    public boolean cancelRequested;
    public final Object lock;
    /**
     * Frames are captured at step indices that are multiples of this, and on saving calls.
     */
    public final int saveInterval;
    /**
     * Passed to the GIF encoder together with the captured frames.
     */
    public final int timeoutMillis;

    public final ColumnLayout graphPanel;
    public final ObjectList<WeightedLinearLayout> history;
    public TextElement roundLabel;
    public TextElement standingsLabel;
    public Dropdown2 settingsPanel;
    public Dropdown runButton;
    public Dropdown stopButton;
    public final BoundTextElement model;
    public final LayerView rootPanel;
    public final BufferedPane chart;
    /**
     * Kept parallel to history: entry i of each series belongs to the layout at history index i.
     */
    public final IntList roundsSeries;
    public final IntList fitnessSeries;
    public final IntList stepSeries;
    /**
     * Rounds per training step. Selector index 100+n maps to (n+1) × this many rounds.
     */
    public int stepMultiplier;
    /** Whether the round selector also offers training runs, each stepMultiplier rounds long. */
    public boolean withTrainings;
    public boolean paused;

    public final void setup(MapLayer map, String summary, int iteration, int fitness, int step) {
        WeightedLinearLayout layout = Layouts.verticalBoxWithGap(2);

        MinSizeBox inner = new MinSizeBox(Handler16.INSTANCE, map, 0, 0);
        layout.addLastChild(new SizeLimitedBox(Handler15.INSTANCE, inner, Integer.MAX_VALUE, Integer.MAX_VALUE), true);

        BoundTextElement text = new BoundTextElement(summary);

        layout.addLastChild(Layouts.dimmedBox(Layouts.alignCenter(new SizeLimitedBox(Handler15.INSTANCE, text, Integer.MAX_VALUE, 12))), false);

        this.history.add(layout);
        this.roundsSeries.add(iteration);
        this.fitnessSeries.add(fitness);
        this.stepSeries.add(step);
        this.graphPanel.addChild(layout);
    }

    public final void runRound(ObjectList frameList, String baseFilePath, int roundIndex, int stepCount, boolean tournamentPhase, int stepIndex, boolean saveResults) {
        boolean[] completionFlag = new boolean[1];
        // A new lock and flag are made for each call and shared only with the queued task.
        Object assuredViewCall = new Object();
        synchronized (assuredViewCall) {
            completionFlag[0] = false;
        }
        Workbench workbench = AppRegistry.defaultInstance;
        AppRegistry.SystemAccess.enqueue(new RoundRunnable(this, roundIndex, stepCount, stepIndex, tournamentPhase, saveResults, frameList, baseFilePath, assuredViewCall, completionFlag));
        boolean complete = false;
        // Sleeps 10 ms between checks and returns only once the task, including any GIF encoding,
        // has set the flag.
        while (!complete) {
            synchronized (assuredViewCall) {
                complete = completionFlag[0];
            }
            if (!complete) {
                AppRegistry.getInstance().sleep(10L);
            }
        }
    }

    public final void start(MapLayer map, String summary, int iteration, int fitness) {
        // Records an entry whose step is fixed at 1.
        this.setup(map, summary, iteration, fitness, 1);
    }

    public TrainingSession() {
        this.finished = false;
        this.stopRequested = false;
        this.cancelRequested = false;
        this.lock = new Object();
        this.saveInterval = 5;
        this.timeoutMillis = 1000;
        this.history = new ObjectList<>(32, 0);
        this.roundsSeries = new IntList(32, 0);
        this.fitnessSeries = new IntList(32, 0);
        this.stepSeries = new IntList(32, 0);
        this.graphPanel = new ColumnLayout(this);
        this.model = new BoundTextElement();
        this.rootPanel = Layouts.dimmedBox(Layouts.alignCenter(this.model));
        this.graphPanel.addChild(this.rootPanel);
        StyleParser styleParser = (StyleParser) UiProvider.Holder.instance;
        Handler4 layoutSynchronizer = new Handler4<>(styleParser);
        this.chart = new BufferedPane(layoutSynchronizer, this.graphPanel, false);
    }

    public abstract String getRoundSummary(int iteration);
}
