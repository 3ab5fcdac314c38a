/*
 * Text element that, on each hover update, shows the task's current download as a whole
 * percentage. It rewrites the text only when the value changes.
 */
package app.bundle;

import app.advice.LabelView;
import app.contact3.Download;
import graphics.FrameEvent;
import app.menu3.TextElement;

public final class BundleProgressTask
        extends TextElement {
    public final BundleTask.BundleTaskImpl state;

    public BundleProgressTask(BundleTask.BundleTaskImpl a_, LabelView m_) {
        super(m_, null);
        state = a_;
    }

    @Override
    public void updateHover(FrameEvent c_) {
        BundleTask.BundleTaskImpl state = this.state;
        Download job = state.result;
        if (job != null) {
            int percent;

            long transferred = job.downloadedBytes;
            long source = job.source.stamp;

            // Clamping keeps the figure at or below 100 when more bytes have arrived than the
            // source stamp reports.
            if (transferred > source) {
                transferred = source;
            }

            if (source != 0) {
                // For example, 250 of 1000 bytes gives 100 * 250 / 1000 = 25. The multiplication
                // is done in long, so large byte counts do not overflow before the division.
                percent = (int) (100 * transferred / source);
            } else {
                // A zero total counts as complete instead of dividing by zero.
                percent = 100;
            }

            if (percent != state.percent) {
                state.percent = percent;
                setText(percent + "%");
            }
        } else {
            // With no download set, the label text is cleared.
            setText(null);
        }
    }
}
