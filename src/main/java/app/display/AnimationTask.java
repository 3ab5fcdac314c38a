/*
 * Records a short animation of a fixed 480x320 screen region and saves it as a GIF. When this
 * callback's success is dispatched, it enqueues an AnimationFrameTask through
 * AppRegistry.SystemAccess. That task captures a frame per call into a shared list and returns a
 * time 100 ms later until the timeout, then encodes the list with a 100 ms frame delay. The bytes
 * go to WriteTasks, whose AnimationSaveCallback logs the path and forwards the result to the
 * caller's callback, which also receives failures from every earlier step.
 */
package app.display;

import gif.GifEncoder;

import app.image.AbstractBitmap;
import app.image.ByteImage;
import app.image.WindowHost;

import app.keys.RecordingCallback;

import app.loader.WriteTasks;

import app.log2.Log2;

import app.render4.VoidCallback;
import app.render4.Worker;

import app.runtime.AppRegistry;

import app.store2.ObjectList;

import app.vfs.VfsNode;

import session.Workbench;

public final class AnimationTask extends VoidCallback.MainThreadVoidCallback {
    public final VoidCallback callback;
    public final WindowHost source;
    public final VfsNode outputFile;
    public final int offsetX;
    public final int offsetY;
    public final int timeoutMs = 4000;
    public final int targetWidth = 480;
    public final int targetHeight = 320;

    public AnimationTask(int offsetX, int offsetY, RecordingCallback callback, WindowHost source, VfsNode outputFile) {
        this.source = source;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.outputFile = outputFile;
        this.callback = callback;
    }

    @Override
    public final void dispatchFailure(Exception ex) {
        this.callback.onFailure(ex);
    }

    @Override
    public final void dispatchSuccess() {
        try {
            // Capacity is 4000 / 100 + 2 = 42; if the worker first runs at time 0 and then at each
            // returned time, it captures at 0, 100, ..., 4000, which is 41 frames.
            final ObjectList<ByteImage> frames = new ObjectList<>((this.timeoutMs / 100) + 2, 0);
            Workbench workbench = AppRegistry.defaultInstance;
            AppRegistry.SystemAccess.enqueue(new AnimationFrameTask(this, frames));
        } catch (Exception ex) {
            this.callback.onFailure(ex);
        }
    }

    /**
     * Captures one frame every 100 ms until the timeout, then encodes and writes the frames.
     */
    private final class AnimationFrameTask implements Worker {
        private final AnimationTask task;
        private final ObjectList<ByteImage> frames;

        public AnimationFrameTask(AnimationTask task, ObjectList<ByteImage> frames) {
            this.task = task;
            this.frames = frames;
        }

        @Override
        public long work(long time) {
            // Every call captures at the same offsets and the same 480x320 size, so all frames
            // share one size.
            ByteImage image = ScreenCapture.captureRegion(this.task.source, this.task.offsetX, this.task.offsetY, this.task.targetWidth, this.task.targetHeight);
            this.frames.add(image);
            // Below the timeout the frame is kept and the next time, 100 later, is returned; the
            // call at or past 4000 keeps its frame and then goes on to encode.
            if (time < ((long) this.task.timeoutMs)) {
                return 100 + time;
            }
            try {
                byte[] data = GifEncoder.encode(this.frames.toArray(ByteImage.class), 100);
                VfsNode vfsNode = this.task.outputFile;
                vfsNode.copy().create();
                WriteTasks.scheduleBytes(new AnimationSaveCallback(this), vfsNode, data);
                // Both this path and the failure path return -1 rather than a later time.
                return -1;
            } catch (Exception ex) {
                this.task.callback.onFailure(ex);
                return -1;
            }
        }

        private final class AnimationSaveCallback extends VoidCallback {
            private final AnimationFrameTask frameTask;

            AnimationSaveCallback(AnimationFrameTask frameTask) {
                this.frameTask = frameTask;
            }

            @Override
            public void onFailure(Exception ex) {
                this.frameTask.task.callback.onFailure(ex);
            }

            @Override
            public void onSuccess() {
                Log2.info("Animation saved to " + this.frameTask.task.outputFile.getPath());
                this.frameTask.task.callback.onSuccess();
            }
        }
    }
}
