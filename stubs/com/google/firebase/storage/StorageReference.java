package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in (see FirebaseStorage): one stored file. */
public class StorageReference {
    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    /**
     * The bytes are written to the local file at once, and the task comes back already finished.
     * The real putBytes returns an UploadTask that uploads in the background.
     */
    public Task<UploadTask.TaskSnapshot> putBytes(byte[] bytes) {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** The stored file's file:// Uri; fails when the path holds nothing. */
    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException(file.getPath()));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}
