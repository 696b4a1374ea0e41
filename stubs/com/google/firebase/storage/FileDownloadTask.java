// Stand-in for Firebase Storage's com.google.firebase.storage.FileDownloadTask.
package com.google.firebase.storage;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {
    FileDownloadTask(StorageReference ref, long bytes, Exception error) {
        super(error == null ? new TaskSnapshot(ref, bytes) : null, error);
    }

    public static class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot(StorageReference ref, long bytes) {
            super(ref, bytes);
        }
    }
}
