package app.movie;

import app.render4.DelayedTask;
import app.render4.VoidCallback;
import app.vfs.ByteSink;
import app.vfs.TreeNode;
import app.vfs.MutableNode;
import app.vfs.VfsNode;

public final class ToonWriteTask extends DelayedTask {
    public final Toon toon;
    public final MutableNode node;
    public final VoidCallback callback;

    public ToonWriteTask(Toon toon0, VfsNode writableFile, VoidCallback voidCallback) {
        this.toon = toon0;
        this.node = writableFile;
        this.callback = voidCallback;
    }

    @Override
    public final void run() {
        VoidCallback voidCallback0 = this.callback;
        try {
            Toon toon0 = this.toon;
            TreeNode.OutputTreeNode outputNode = this.node;
            ByteSink sink = outputNode.openOutput();
            byte[] bytes = toon0.getBytes();
            sink.write(bytes, 0, bytes.length);
            // Close is skipped when the write throws, leaving the sink open.
            sink.close();
            voidCallback0.onSuccess();
        }
        catch(Exception exception0) {
            voidCallback0.onFailure(exception0);
        }
    }
}
