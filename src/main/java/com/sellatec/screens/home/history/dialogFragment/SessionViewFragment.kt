/*
 * Shows a full-screen dialog that pages through the sessions of a UserSessionDetailHolder passed
 * in the arguments under "User_Session", and lets the user save or share the image of the session
 * on screen. getArgumentsData and the arrow handlers both call loadSessionToUI, which sets
 * selectedSession and fills the date, stats, image and a pie chart built by updateScorePercentage
 * and then updatePieChart. Every download and share handler reads selectedSession. For guest users
 * the image is a local file that is copied and saved directly. For other users saveImage writes a
 * downloaded copy to DCIM, and sharing goes through DownloadManager into app-specific storage,
 * with a receiver registered in onViewCreated and removed in onDestroy that resumes the share once
 * the download finishes.
 */
package com.sellatec.screens.home.history.dialogFragment

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toDrawable
import androidx.core.net.toFile
import androidx.fragment.app.DialogFragment
import com.bumptech.glide.Glide
import com.sellatec.R
import com.sellatec.database.firebase.model.ShotPercentage
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.screens.home.history.datahelper.PieChartDataHelper
import com.sellatec.screens.home.history.datahelper.PieDataModelClass
import com.sellatec.screens.sessionhistory.UserSessionDetailHolder
import com.sellatec.utils.AppUtils
import com.sellatec.utils.DateTimeUtils
import com.sellatec.utils.PrefKeep
import com.github.mikephil.charting.charts.PieChart
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import kotlin.Unit
import kotlin.text.contains

class SessionViewFragment : DialogFragment() {

    /**
     * Position in sessionHolder.userSessions of the session on screen. The arrows move it by one
     * and hide themselves at either end, so clicks keep it within the list.
     */
    private var selectedIndex: Int = 0

    /**
     * Set by checkImageAvailable when a file whose path contains the session id is found in the
     * download folder.
     */
    private var isImageAvailable = false
    /**
     * Routes the flow toward sharing. checkImageAvailable shares a found file, and the
     * download-complete receiver calls checkImageAvailable again so the new file gets shared.
     */
    private var isShareClicked = false
    /**
     * Set together with isShareClicked, true by the share button and false by the download button.
     * When true, the "saved to the gallery" toasts are not shown.
     */
    private var isShare = false
    /**
     * Id returned by DownloadManager.enqueue. The receiver compares each completion broadcast
     * against it so that other downloads are ignored.
     */
    private var myDownloadId: Long = 0

    private lateinit var ivLeftArrow: ImageView
    private lateinit var ivRightArrow: ImageView
    private lateinit var tvCurrentSession: TextView
    private lateinit var tvTotalSessions: TextView
    private lateinit var ivClose: ImageView
    private lateinit var tvUserName: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvTypeSession: TextView
    private lateinit var tvSingleAverageScore: TextView
    private lateinit var tvSingleTotalShots: TextView
    private lateinit var tvSingleSessionTime: TextView
    private lateinit var tvSingleAverageRange: TextView
    private lateinit var singlePieChart: PieChart
    private lateinit var imgSession: ImageView
    private lateinit var imgDownload: ImageView
    private lateinit var imgShare: ImageView
    private lateinit var ivSession: ImageView
    /**
     * Assigned only when the arguments hold "User_Session". The arrows and loadSessionToUI need
     * it, so the dialog must be opened with that argument.
     */
    private lateinit var sessionHolder: UserSessionDetailHolder
    /**
     * Set by loadSessionToUI. The download, share and file-naming code all take the image URL, id
     * and userSessionID from it.
     */
    private lateinit var selectedSession: UserSessionDetail
    /**
     * Rebuilt for each session: one entry per score with a nonzero count, first holding the count
     * and then its percentage.
     */
    private var pieChartList = ArrayList<PieDataModelClass>()
    private var pieChartDataHelper: PieChartDataHelper? = null
    private var dm: DownloadManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Permits disk and network access on the main thread for the whole process. The click
        // handlers rely on this because saveImage and copyFile run synchronously on the UI
        // thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        return inflater.inflate(R.layout.single_view_session, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * The dialog window exists by this point. It is stretched to fill the screen, given a
     * transparent background and left undimmed, so the layout alone draws the dialog.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog?.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())
        dialog?.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_DIM_BEHIND
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Removes the progress dialog on every download-complete broadcast, including broadcasts
        // for other downloads, before it checks the id.
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {

                AppUtils.removeSimpleProgressDialog()
                // The default of -1 covers a broadcast without an id. A null intent gives null,
                // which never equals myDownloadId.
                val referenceId: Long? = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

                if ((referenceId == myDownloadId)) {

                    if (!isShare)
                        Toast.makeText(
                            activity,
                            "This image is saved to the gallery",
                            Toast.LENGTH_SHORT
                        ).show()
                    if (isShareClicked) {
                        checkImageAvailable()

                    }

                }
            }
        }

        // Registered on the host activity, the same object onDestroy unregisters from.
        activity?.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        ivLeftArrow = view.findViewById(R.id.ivLeft)
        ivRightArrow = view.findViewById(R.id.ivRight)
        tvCurrentSession = view.findViewById(R.id.tvCurrentSlide)
        tvTotalSessions = view.findViewById(R.id.tvTotalSlide)
        ivClose = view.findViewById(R.id.ivClose)
        tvUserName = view.findViewById(R.id.tvUserName)
        tvDate = view.findViewById(R.id.tvDate)
        tvTypeSession = view.findViewById(R.id.tvTypeSession)
        tvSingleAverageScore = view.findViewById(R.id.tvSingleAverageScore)
        tvSingleTotalShots = view.findViewById(R.id.tvSingleTotalShots)
        tvSingleSessionTime = view.findViewById(R.id.tvSingleSessionTime)
        tvSingleAverageRange = view.findViewById(R.id.tvSingleAverageRange)
        singlePieChart = view.findViewById(R.id.singlePieChart)
        // Pads the chart by 10dp on each side so slice labels are not clipped.
        singlePieChart.extraBottomOffset = 10f
        singlePieChart.extraLeftOffset = 10f
        singlePieChart.extraRightOffset = 10f
        singlePieChart.extraTopOffset = 10f
        ivSession = view.findViewById(R.id.ivSession)
        imgDownload = view.findViewById(R.id.imgDownload)
        imgShare = view.findViewById(R.id.imgShare)
        imgSession = view.findViewById(R.id.imgSession)

        ivClose.setOnClickListener {
            dialog?.dismiss()
        }

        // Download flow. Nothing happens without an image URL. Guests copy and save the local
        // file; other users need a network connection, after which checkavail fetches the image
        // and saves it to DCIM.
        imgDownload.setOnClickListener {
            if (selectedSession.imageURL.isNullOrEmpty()) return@setOnClickListener

            isShareClicked = false
            isShare = false

            // For guest users, selectedSession.imageURL is handled as a local file path (see
            // guestFileDownload).
            if (PrefKeep.getInstance().isGuestUser) {
                guestFileDownload()
            } else {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.no_internet),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
                checkavail()
            }
        }

        // Share flow. Guests share the app-specific copy returned by guestFileDownload through the
        // provider authority "com.sellatec.provider". For other users, checkImageAvailable either
        // shares an earlier download at once or starts one whose completion broadcast shares it.
        // Separately, checkavail also saves a gallery copy, and isShare keeps that silent.
        imgShare.setOnClickListener {
            if (selectedSession.imageURL.isNullOrEmpty()) return@setOnClickListener

            isShareClicked = true
            isShare = true

            if (PrefKeep.getInstance().isGuestUser) {
                val imagePath = guestFileDownload()
                val photoURI = FileProvider.getUriForFile(
                    requireActivity(),
                    "com.sellatec.provider",
                    imagePath
                )

                shareScreenshotTwo(photoURI)
            } else {
                if (!AppUtils.isNetworkAvailable(context)) {
                    Toast.makeText(
                        context,
                        resources.getString(R.string.no_internet),
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }
                checkImageAvailable()
                checkavail()
            }
        }

        // Loads the first session, which initializes sessionHolder and selectedSession before any
        // click handler can run.
        getArgumentsData()
        setupPagingListeners()

    }

    /**
     * Example with 3 sessions: the counter starts at "1" of "/3" with the left arrow hidden. Two
     * right clicks reach index 2, where 2 >= 3 - 1 hides the right arrow. Each click on one arrow
     * re-enables the other.
     */
    private fun setupPagingListeners() {
        ivLeftArrow.setOnClickListener {
            selectedIndex--
            loadSessionToUI(sessionHolder.userSessions[selectedIndex])
            if (selectedIndex <= 0) {
                ivLeftArrow.visibility = View.INVISIBLE
                ivLeftArrow.isEnabled = false
            }
            ivRightArrow.visibility = View.VISIBLE
            ivRightArrow.isEnabled = true
            // The counter is 1-based, while selectedIndex is 0-based.
            tvCurrentSession.text = "${selectedIndex + 1}"
        }

        ivRightArrow.setOnClickListener {
            selectedIndex++
            loadSessionToUI(sessionHolder.userSessions[selectedIndex])
            if (selectedIndex >= sessionHolder.userSessions.size - 1) {
                ivRightArrow.visibility = View.INVISIBLE
                ivRightArrow.isEnabled = false
            }
            ivLeftArrow.visibility = View.VISIBLE
            ivLeftArrow.isEnabled = true
            tvCurrentSession.text = "${selectedIndex + 1}"
        }
    }

    /**
     * Sends the content URI through a chooser. FLAG_GRANT_READ_URI_PERMISSION lets the chosen app
     * read it. The VM policy is first replaced by one built with no detections, so no VM-level
     * StrictMode check fires when the URI is sent.
     */
    fun shareScreenshotTwo(uri: Uri) {

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())

        val share = Intent()

        // Action to be performed
        share.action = Intent.ACTION_SEND

        // Set the type of file
        share.type = "image/*"

        // Give permission to read using URI
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // perform share
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(share, "Share image using"))
    }

    /**
     * Copies the guest's local image into the app-specific external folder named after app_name,
     * unless a file of that name is already there. It then decodes that copy through its
     * FileProvider URI and saves it to DCIM under the session id. It returns the app-specific
     * copy, which the share button wraps in a content URI. External storage must be available,
     * because a null directory is dereferenced with !!.
     */
    private fun guestFileDownload():File {
        val currentFile = File(selectedSession.imageURL)
        val currentFileName = currentFile.name
        val dir: File? = getActivity()?.getApplication()
            ?.getExternalFilesDir(getActivity()?.getResources()?.getString(R.string.app_name))
        if (!dir!!.exists()) {
            dir.mkdir()
        }
        // File(parent, child) joins a leading "/" in the child as a relative name, so the copy
        // lands inside dir.
        val file = File(dir, "/${currentFileName}")
        if (!file.exists()) {
            copyFile(currentFile, file)
        }


        val contentUri: Uri = FileProvider.getUriForFile(
            requireActivity(),
            "com.sellatec.provider",
            file
        )
        val mBitmap =
            MediaStore.Images.Media.getBitmap(requireContext().getContentResolver(), contentUri)

        // Naming the gallery file after the session id means a second save of the same session
        // finds it in saveImage and only shows the toast.
        val fileName = selectedSession.id.toString() + ""
        val folderName = resources.getString(R.string.app_name)

        saveImage(requireContext(), mBitmap!!, folderName, fileName)!!
        return file
    }

    /**
     * Copies the whole source in one transferTo call from position 0. Both channels are closed in
     * finally even when the transfer throws.
     */
    private fun copyFile(src: File, dst: File) {
        val inChannel = FileInputStream(src).channel
        val outChannel = FileOutputStream(dst).channel
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel)
        } finally {
            inChannel.close()
            outChannel.close()
        }
    }

    /**
     * The name shown comes from the stored user data, not from the sessions. The holder must
     * contain at least one session, because index 0 is loaded without a size check.
     */
    private fun getArgumentsData() {
        val sessionData = PrefKeep.getInstance().userData
        sessionData?.let {
            tvUserName.text = it.name
        }

        if (arguments != null && requireArguments().containsKey("User_Session")) {
            sessionHolder =
                requireArguments().getParcelable<Parcelable>("User_Session")!! as UserSessionDetailHolder

            tvCurrentSession.text = "1"
            tvTotalSessions.text = "/" + sessionHolder.userSessions.size
            ivLeftArrow.visibility = View.INVISIBLE
            ivLeftArrow.isEnabled = false
            // With a single session both arrows stay hidden and no paging is possible.
            if (sessionHolder.userSessions.size == 1) {
                ivRightArrow.visibility = View.INVISIBLE
                ivRightArrow.isEnabled = false
            }

            loadSessionToUI(sessionHolder.userSessions[0])
        }
    }

    /**
     * Sets selectedSession first, so that download and share act on the page shown, and then
     * rebuilds every field and the chart for that session.
     */
    private fun loadSessionToUI(currentSession: UserSessionDetail) {

        selectedSession = currentSession
        // The rest of this method treats the first two characters of the reformatted string as the
        // day of the month.
        val date = DateTimeUtils.setDate(currentSession.formattedWordDate!!,
            DateTimeUtils.DATE_FORMAT_MMMM_dd_YYYY,
            DateTimeUtils.date_FORMAT)
        // Pick the day suffix (st, nd, rd, th) from the day digits
        when
        {
            // Worked cases: "01", "21" and "31" take st; "02" and "22" take nd; "03" and "23" take
            // rd. Every other day, including 11, 12 and 13, falls to th.
            date.toCharArray()[0] == '0' && date.toCharArray()[1] == '1' -> {
                tvDate.text =
                    DateTimeUtils.setDate(
                        date,
                        DateTimeUtils.date_FORMAT,
                        DateTimeUtils.DATE_DISPLAY_ST_MMMM)
            }
            date.toCharArray()[0] == '0' && date.toCharArray()[1] == '2' -> {
                tvDate.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ND_MMMM)
            }
            date.toCharArray()[0] == '0' && date.toCharArray()[1] == '3' -> {
                tvDate.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_RD_MMMM)
            }
            date.toCharArray()[0] == '2' && date.toCharArray()[1] == '1' -> {
                tvDate.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ST_MMMM)
            }
            date.toCharArray()[0] == '2' && date.toCharArray()[1] == '2' -> {
                tvDate.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ND_MMMM)
            }
            date.toCharArray()[0] == '2' && date.toCharArray()[1] == '3' -> {
                tvDate.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_RD_MMMM)
            }
            date.toCharArray()[0] == '3' && date.toCharArray()[1] == '1' -> {
                tvDate.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_ST_MMMM)
            }
            else -> {
                tvDate.text = DateTimeUtils.setDate(date, DateTimeUtils.date_FORMAT, DateTimeUtils.DATE_DISPLAY_TH_MMMM)
            }
        }


        // Glide takes the same string whether it is a remote URL or, for guests, a local path.
        Glide.with(this).load(currentSession.imageURL).into(imgSession)
        // Only type 1 counts as time-based. Null and every other value display as shots-based.
        tvTypeSession.text = when {
            currentSession.sessionType != null && currentSession.sessionType == 1 -> resources.getString(
                R.string.time_based_session)
            else  -> resources.getString(R.string.shots_based_session)

        }
        tvSingleTotalShots.text = "${currentSession.noOfShots}"
        tvSingleAverageScore.text = "${currentSession.averageRating}"
        tvSingleAverageRange.text = "${currentSession.averageRating}"
        tvSingleSessionTime.text = "${currentSession.timeElapsed}"
        tvSingleAverageRange.text = "${currentSession.distance}"
        // Only type 2 replaces the session icon. Other types leave the drawable as it was.
        when{
            currentSession.sessionType != null && currentSession.sessionType == 2 -> ivSession.setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_shots_based))
        }


        // A fresh helper is created for each loaded session, bound to the same chart view.
        pieChartDataHelper =
            PieChartDataHelper(
                activity,
                singlePieChart)
        pieChartDataHelper!!.setVisibility(View.VISIBLE)

        // Clearing removes the slices of the previously shown session. Each score from 4 to 10
        // whose count is nonzero gets an entry starting at 0f. When shotPercentage is null, `null
        // != 0` is true, so all seven entries are added and stay at 0f.
        pieChartList.clear()
        for (i in 4..10) {
            if (currentSession.shotPercentage?.zero != 0 && i == 0) {
                pieChartList.add(PieDataModelClass(0f, 0))
            } else if (currentSession.shotPercentage?.four != 0 && i == 4) {
                pieChartList.add(PieDataModelClass(0f, 4))
            } else if (currentSession.shotPercentage?.five != 0 && i == 5) {
                pieChartList.add(PieDataModelClass(0f, 5))
            } else if (currentSession.shotPercentage?.six != 0 && i == 6) {
                pieChartList.add(PieDataModelClass(0f, 6))
            } else if (currentSession.shotPercentage?.seven != 0 && i == 7) {
                pieChartList.add(PieDataModelClass(0f, 7))
            } else if (currentSession.shotPercentage?.eight != 0 && i == 8) {
                pieChartList.add(PieDataModelClass(0f, 8))
            } else if (currentSession.shotPercentage?.nine != 0 && i == 9) {
                pieChartList.add(PieDataModelClass(0f, 9))
            } else if (currentSession.shotPercentage?.ten != 0 && i == 10) {
                pieChartList.add(PieDataModelClass(0f, 10))
            }
        }

        // Order matters: the counts are added first and only then turned into percentages.
        updateScorePercentage(currentSession.shotPercentage)
        updatePieChart()
    }

    private fun checkavail() {
        val url = selectedSession.imageURL
        val fileName = selectedSession.id.toString() + ""
        val folderName = resources.getString(R.string.app_name)
        // The image is fetched off the main thread and saved back on it while the fragment is
        // still attached. getBitmapFromURL returns null on an IOException or an undecodable
        // stream, and that failure is shown.
        Thread {
            val bitmap = getBitmapFromURL(url)
            activity?.runOnUiThread {
                if (!isAdded) return@runOnUiThread
                if (bitmap == null) {
                    Toast.makeText(activity, resources.getString(R.string.failed), Toast.LENGTH_SHORT).show()
                } else {
                    // The returned Uri is not used here; only the file written to DCIM matters.
                    saveImage(requireContext(), bitmap, folderName, fileName)!!
                }
            }
        }.start()
    }

    /**
     * A null or malformed src throws MalformedURLException, which is an IOException, so the method
     * returns null just as it does for a failed connection. decodeStream also yields null for data
     * that is not an image.
     */
    private fun getBitmapFromURL(src: String?): Bitmap? {
        //CONVERTING URL TO BITMAP
        var image: Bitmap? = null

        val connection: HttpURLConnection?

        try {
            val url = URL(src)
            connection = url.openConnection() as HttpURLConnection
            connection.setDoInput(true)
            connection.connect()
            val input: InputStream = connection.getInputStream()
            image = BitmapFactory.decodeStream(input)
        } catch (e: IOException) {
        }
        return image
    }

    /**
     * The target is DCIM/<folderName>/<fileName>.jpg. If that file already exists, the method only
     * shows the toast (when not sharing) and rescans it. Otherwise it writes a JPEG at quality
     * 100. On Android Q and later it goes through a MediaStore insert with RELATIVE_PATH; on
     * earlier versions it writes to the file directly. The returned value is always the file Uri
     * of that path.
     */
    private fun saveImage(
        context: Context,
        bitmap: Bitmap,
        folderName: String,
        fileName: String,
    ): Uri? {
        var direct: File =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString() + File.separator + folderName + File.separator + fileName + ".jpg")

        if (!direct.exists()) {
            val fos: OutputStream
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val resolver: ContentResolver = context.contentResolver
                val contentValues = ContentValues()
                // DISPLAY_NAME holds the id without ".jpg"; the MIME type is set separately as
                // image/jpeg.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM + File.separator + folderName)
                val imageUri: Uri? =
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = resolver.openOutputStream(imageUri!!)!!
            } else {
                val imagesDir: String = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ).toString() + File.separator + folderName
                val dir = File(imagesDir) // create folder if not exists

                // mkdir creates only the last folder level. On this path the toast appears only
                // when the folder already existed.
                if (!dir.exists()) dir.mkdir() else if (!isShare) Toast.makeText(activity, "This image is saved to the gallery", Toast.LENGTH_SHORT).show()

                direct = File(imagesDir, "$fileName.jpg")
                fos = FileOutputStream(direct)
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } else if (!isShare) Toast.makeText(activity, "This image is saved to the gallery", Toast.LENGTH_SHORT).show()

        // Runs on both branches, so the gallery indexes the file whether it was just written or
        // already present.
        MediaScannerConnection.scanFile(context, arrayOf(direct.toString()),
            null, null)
        return Uri.fromFile(direct)
    }

    /**
     * Assigned in onViewCreated. onDestroy checks isInitialized so that a fragment destroyed
     * before its view was created does not throw.
     */
    private lateinit var receiver: BroadcastReceiver

    /**
     * Looks in the same app-specific folder that startDownloadManager writes to,
     * app_name/<userSessionID>. Any path containing the id's digits, ignoring case, counts as a
     * match, and the first match in listing order is used. There are three outcomes: a found file
     * when not sharing shows the toast, a found file when sharing opens the share chooser, and no
     * file starts a download.
     */
    private fun checkImageAvailable() {
        val files: Array<File>? =
            activity?.application?.getExternalFilesDir(activity?.resources?.getString(R.string.app_name) + "/${selectedSession.userSessionID}")?.listFiles()
        var downloadedFile: Uri? = null
        isImageAvailable = false

        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                if (file.path.contains(selectedSession.id.toString(), true)) {
                    downloadedFile = Uri.fromFile(File(file.path))
                    isImageAvailable = true
                    break
                }
            }
        }

        if (!isShareClicked && isImageAvailable) {
            if (!isShare)
                Toast.makeText(
                    activity,
                    "This image is saved to the gallery",
                    Toast.LENGTH_SHORT
                ).show()
        } else if (isShareClicked && isImageAvailable) {
            shareScreenshot(downloadedFile!!)
        } else if (!isImageAvailable) {
            startDownloadManager()
        }

    }

    /**
     * Downloads the image into the app-specific folder app_name/<userSessionID> as <id>.jpg, over
     * Wi-Fi or mobile data but not while roaming, with a visible notification. The progress dialog
     * is shown only after a successful enqueue, and the receiver removes it. An exception before
     * that point, such as a detached activity making the cast fail, is only logged.
     */
    private fun startDownloadManager() {
        try {
            var request: DownloadManager.Request? = null
            dm = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            request = DownloadManager.Request(Uri.parse(selectedSession.imageURL))
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
            request.setAllowedOverRoaming(false)
            request.setTitle(activity?.resources?.getString(R.string.app_name))
            request.setDescription(activity?.resources?.getString(R.string.app_name))
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            request.setDestinationInExternalFilesDir(
                activity,
                activity?.resources?.getString(R.string.app_name) + "/${selectedSession.userSessionID}",
                selectedSession.id.toString() + ".jpg"
            )
            // The receiver matches on this id to know when this download has finished.
            myDownloadId = dm?.enqueue(request)!!
            AppUtils.showSimpleProgressDialog(activity, "", resources.getString(R.string.please_wait), true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            e.printStackTrace()
            Log.e("exception", "${Unit}")
        }


    }

    /**
     * Turns the file Uri into a content URI under the authority <packageName>.provider.
     * uri.toFile() needs a file-scheme Uri, which checkImageAvailable supplies. Without a context,
     * the extra is sent as null.
     */
    private fun shareScreenshot(uri: Uri) {
        val photoURI = if (context != null) {
            FileProvider.getUriForFile(
                context!!,
                context!!.applicationContext.packageName.toString() + ".provider",
                uri.toFile()
            )
        } else {
            null
        }

        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "image/*"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
        startActivity(Intent.createChooser(shareIntent, "Share image using"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the activity the receiver was registered on, guarded in the same way as
        // the lateinit field.
        if (::receiver.isInitialized)
            activity?.unregisterReceiver(receiver)
    }

    /**
     * Converts each slice's count into a share of noOfShots. For example, 3 eights out of 12 shots
     * gives 3 * 100 / 12 = 25.0. When noOfShots is 0 the counts are left as they are. The chart is
     * given data only if at least one slice is 1 or more after truncation, so 1 shot in 200 (0.5)
     * alone does not update it. noOfShots must not be null.
     */
    private fun updatePieChart() {
        var dataUpdate = true
        pieChartList.forEach {
            if (selectedSession.noOfShots!! != 0)
                it.piePercentage = (it.piePercentage * 100 / selectedSession.noOfShots!!)

            if (it.piePercentage.toInt() > 0)
                dataUpdate = false
        }
        if (!dataUpdate)
            pieChartDataHelper?.setDataForPieChart(pieChartList)
    }

    /**
     * Adds each score's count to its slice. Because every entry starts at 0f, each ends up equal
     * to that count. Scores without an entry are ignored, and a null value leaves every entry at
     * zero.
     */
    private fun updateScorePercentage(shotPercentage: ShotPercentage?) {
        if (shotPercentage == null)
            return
        pieChartList.forEach {
            when (it.shotScore) {
                4 -> {
                    it.piePercentage += shotPercentage.four
                }
                5 -> {
                    it.piePercentage += shotPercentage.five
                }
                6 -> {
                    it.piePercentage += shotPercentage.six
                }
                7 -> {
                    it.piePercentage += shotPercentage.seven
                }
                8 -> {
                    it.piePercentage += shotPercentage.eight
                }
                9 -> {
                    it.piePercentage += shotPercentage.nine
                }
                10 -> {
                    it.piePercentage += shotPercentage.ten
                }
            }
        }
    }

}
