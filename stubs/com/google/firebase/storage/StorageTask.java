// Stand-in for Firebase Storage's com.google.firebase.storage.StorageTask: the transfer is already
// done when the task is made; listeners are called on the main looper.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

/**
 * It is always complete and never canceled, and it offers no pause or cancel, unlike Firebase's
 * StorageTask, which is still running while listeners are added.
 */
public abstract class StorageTask<R extends StorageTask.SnapshotBase> extends Task<R> {
    private final Task<R> task;
    private final R snapshot;

    StorageTask(R snapshot, Exception error) {
        this.snapshot = snapshot;
        this.task = error == null ? Tasks.forResult(snapshot) : Tasks.forException(error);
    }

    /** Reports the finished transfer (all bytes) once; nothing when it failed. */
    public StorageTask<R> addOnProgressListener(OnProgressListener<? super R> listener) {
        // Firebase reports progress repeatedly during a transfer, but this stub reports it only
        // once, with the final byte count, and not at all when the transfer failed.
        if (snapshot != null) new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(snapshot));
        return this;
    }

    @Override
    public StorageTask<R> addOnSuccessListener(OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnSuccessListener(Activity activity, OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnSuccessListener(Executor executor, OnSuccessListener<? super R> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnCompleteListener(OnCompleteListener<R> listener) {
        task.addOnCompleteListener(t -> listener.onComplete(this));
        return this;
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    @Override
    public R getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> R getResult(Class<X> type) throws X {
        return task.getResult(type);
    }

    @Override
    public boolean isCanceled() {
        return false;
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    public static class SnapshotBase {
        private final StorageReference storage;
        private final long bytes;

        SnapshotBase(StorageReference storage, long bytes) {
            this.storage = storage;
            this.bytes = bytes;
        }

        public StorageReference getStorage() {
            return storage;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        /**
         * Always equals the bytes transferred here, because the transfer has already finished.
         */
        public long getTotalByteCount() {
            return bytes;
        }
    }
}
