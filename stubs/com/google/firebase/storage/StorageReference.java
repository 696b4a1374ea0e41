// Stand-in for Firebase Storage's com.google.firebase.storage.StorageReference: an object is the
// file at the same path under FirebaseStorage's folder.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Does each transfer synchronously on the calling thread, against a local file rather than the
 * network, and returns a task that has already finished, unlike Firebase, whose uploads and
 * downloads run in the background.
 */
public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** childPath may hold several segments: "a/b.png". */
    public StorageReference child(String childPath) {
        StringBuilder p = new StringBuilder(path);
        for (String s : childPath.split("/")) {
            if (!s.isEmpty()) p.append(p.length() == 0 ? "" : "/").append(s);
        }
        return new StorageReference(storage, p.toString());
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    /** Copies the local file (file:// Uri) to this object. */
    public UploadTask putFile(Uri uri) {
        File target = file();
        try {
            target.getParentFile().mkdirs();
            Files.copy(new File(uri.getPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(this, target.length(), null);
        } catch (IOException e) {
            return new UploadTask(this, 0, new FirebaseException("Upload failed: " + e, e));
        }
    }

    public UploadTask putBytes(byte[] bytes) {
        File target = file();
        try {
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), bytes);
            return new UploadTask(this, bytes.length, null);
        } catch (IOException e) {
            return new UploadTask(this, 0, new FirebaseException("Upload failed: " + e, e));
        }
    }

    /** Copies this object to the local file. */
    public FileDownloadTask getFile(File destination) {
        File source = file();
        // A missing object fails with a plain FirebaseException here, where Firebase reports a
        // StorageException.
        if (!source.isFile()) return new FileDownloadTask(this, 0, notFound());
        try {
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(this, source.length(), null);
        } catch (IOException e) {
            return new FileDownloadTask(this, 0, new FirebaseException("Download failed: " + e, e));
        }
    }

    public Task<Uri> getDownloadUrl() {
        if (!file().isFile()) return Tasks.forException(notFound());
        try {
            return Tasks.forResult(Uri.parse(FirebaseStorage.downloadUrl(path)));
        } catch (IOException e) {
            return Tasks.forException(new FirebaseException("Could not serve " + path + ": " + e, e));
        }
    }

    private File file() {
        return new File(FirebaseStorage.dir(), path);
    }

    private FirebaseException notFound() {
        return new FirebaseException("Object does not exist at location: " + this);
    }

    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}
