/*
 * Factory that builds a RenderWorker from four suppliers. On each get call it fetches an executor,
 * a decoder, a render listener and an AsyncWork from them. The fields are typed Object and are
 * cast to ValueSupplier in get. The Resources constructor fills them with Placement objects that
 * split the display width into four equal columns of full height.
 */
package app.render2;

import app.async.AsyncWork;
import app.decode.Decoder;
import app.decor.Placement;
import app.functional.ValueSupplier;
import app.resource.Resources;
import app.inject.Factory;
import app.wiring.ListenerProvider;
import java.util.concurrent.Executor;

public final class RenderProvider implements Factory {
    public final Object executorSupplier;
    public final Object decoderSupplier;
    public final Object listenerSupplier;
    public final Object bitmapSupplier;

    public RenderProvider(Resources displayMetrics) {
        // This uses integer division: a width of 1080 gives columns of 270 at x offsets 0, 270,
        // 540 and 810, and any remainder pixels fall outside the columns.
        int columnWidth = displayMetrics.getWidth() / 4;
        int marginTop = displayMetrics.getHeight();
        executorSupplier = new Placement(0 * columnWidth, 0, columnWidth, marginTop, displayMetrics);
        decoderSupplier = new Placement(1 * columnWidth, 0, columnWidth, marginTop, displayMetrics);
        listenerSupplier = new Placement(2 * columnWidth, 0, columnWidth, marginTop, displayMetrics);
        bitmapSupplier = new Placement(3 * columnWidth, 0, columnWidth, marginTop, displayMetrics);
    }

    @Override
    public final Object get() {
        ValueSupplier<Executor> executorValue = (ValueSupplier<Executor>) executorSupplier;
        Executor executor = executorValue.get();

        ValueSupplier<Decoder> decoderValue = (ValueSupplier<Decoder>) decoderSupplier;

        Decoder decoder = decoderValue.get();

        ValueSupplier<RenderListener> listenerValue = (ValueSupplier<RenderListener>) listenerSupplier;

        RenderListener listener = listenerValue.get();

        ValueSupplier<AsyncWork> bitmapValue = (ValueSupplier<AsyncWork>) bitmapSupplier;

        AsyncWork bitmap = bitmapValue.get();

        // Each call asks all four suppliers again, so whether workers share parts depends on what
        // the suppliers return.
        return new RenderWorker(executor, decoder, listener, bitmap);
    }

    /**
     * Stores the given suppliers as they are; the listener supplier is taken as a
     * ListenerProvider.
     */
    public RenderProvider(ValueSupplier executorSupplier, ValueSupplier decoderSupplier, ListenerProvider listenerSupplier, ValueSupplier bitmapSupplier) {
        this.executorSupplier = executorSupplier;
        this.decoderSupplier = decoderSupplier;
        this.listenerSupplier = listenerSupplier;
        this.bitmapSupplier = bitmapSupplier;
    }
}
