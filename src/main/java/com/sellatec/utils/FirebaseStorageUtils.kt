/*
 * Uploads local files or byte arrays into an "outputs" folder of Firebase Cloud Storage and
 * downloads one fixed object into app storage. uploadFromFile saves the caller's OnResultListener
 * in a shared field and sends it progress percentages, then either the failure message or the
 * download URL. uploadBytes and downloadFile only log and show toasts.
 */
package com.sellatec.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.widget.Toast
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import java.io.File
import timber.log.Timber

object FirebaseStorageUtils {

    /**
     * Set once in init, when the object is first accessed; every upload goes to a child of this
     * folder.
     */
    private var folderRef: StorageReference

    init {
        val storage = FirebaseStorage.getInstance()
        val storageRef = storage.reference
        folderRef = storageRef.child("outputs")
    }

    private var uploadTask: UploadTask? = null

    /**
     * Shared by all calls, so a later uploadFromFile replaces it and an earlier upload's callbacks
     * then report to the newer listener.
     */
    private var listener : OnResultListener? = null

    fun uploadFromFile(path: String, onResultListener: OnResultListener) {
        listener = onResultListener
        val file = Uri.fromFile(File(path))
        // Names the object after the file's last path segment, e.g. /data/a/pic.png becomes
        // outputs/pic.png; without a segment fileRef is null, so nothing is uploaded and no
        // callback fires.
        val fileRef = file.lastPathSegment?.let { folderRef.child(it)   }
        uploadTask = fileRef?.putFile(file)
        // Listen for errors, progress and completion of the upload.
        uploadTask?.addOnFailureListener { exception ->
            // Handle unsuccessful uploads
            Timber.d("===>Failure " + exception.message)
            // The non-null assertion throws if the exception carries no message.
            listener?.onComplete(false,exception.message!!)
        }?.addOnProgressListener { taskSnapshot ->

            val progress =
                100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
            Timber.d("===>Progress " + progress)
            listener?.onProgress(progress.toInt())
        }?.addOnSuccessListener {

            Timber.d("====>Success " + it.storage.downloadUrl + " ")

            // The URL needs a second asynchronous request, so onComplete(true, url) fires only
            // after it succeeds; if it fails, the listener gets no completion.
            fileRef?.downloadUrl?.addOnSuccessListener {
                Timber.d("====>Download Url  "+it+" ")

                listener?.onComplete(true,it.toString())

            }
        }

    }


    fun uploadBytes(byteArray: ByteArray)
    {
        // The name comes from the epoch milliseconds, so two uploads in the same millisecond
        // target the same path.
        val fileRef = folderRef.child("image"+System.currentTimeMillis()+".png")
        uploadTask = fileRef.putBytes(byteArray)
        // Listen for errors, progress and completion of the upload.
        uploadTask?.addOnFailureListener { exception ->
            // Handle unsuccessful uploads
            Timber.d("===>Failure " + exception.message)
        }?.addOnProgressListener { taskSnapshot ->

            val progress =
                100 * taskSnapshot.bytesTransferred / taskSnapshot.totalByteCount
            Timber.d("===>Progress " + progress)

        }?.addOnSuccessListener {

            Timber.d("====>Success")
        }
    }

    fun downloadFile(context: Context)
    {
        val storage = FirebaseStorage.getInstance()
        val gsReference = storage.getReferenceFromUrl("gs://your-project-id.appspot.com")        // Create a reference to a file from a Google Cloud Storage URI
        val gsReferenceChild = gsReference.child("13567E22-BA2A-4D0B-8D2E-31338C86DCF0.png")

        val targetFolder = getAbsoluteFile("target",context)
        if (!targetFolder.exists()) {
            targetFolder.mkdirs()
        }
        var localFile : File = File(targetFolder,"target.png")

        // Deletes any earlier target.png so that getFile writes a fresh copy.
        if(localFile.exists())
        {
            Timber.d("=====>"+localFile.absolutePath);
            localFile.delete()
            Toast.makeText(context, "Target saved : " + localFile.absolutePath, Toast.LENGTH_LONG).show()

        }

        gsReferenceChild.getFile(localFile)
            .addOnSuccessListener {
                Timber.d("local item file created  created $localFile")
                Toast.makeText(context, "Target saved : " + localFile.absolutePath, Toast.LENGTH_LONG).show()

            }
            .addOnFailureListener { exception ->
                Timber.d("local item file not created  created $exception")
            }

    }

    /**
     * Uses the app-specific external files directory when external storage is mounted, otherwise
     * the internal files directory.
     */
    private fun getAbsoluteFile(relativePath: String?,context: Context): File {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
             return File(context.getExternalFilesDir(null), relativePath )
        }
        return File(context.filesDir, relativePath)
    }


    interface OnResultListener
    {
        fun onComplete(isSuccess : Boolean , url: String)
        fun onProgress(progress : Int)
    }

}
