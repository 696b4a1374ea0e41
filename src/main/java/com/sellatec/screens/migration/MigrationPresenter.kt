/*
 * Moves old shot records into the session model, either storing them in Room for a guest or
 * uploading them to Firebase with their target images. For each session timestamp in dates, the
 * shot scores are summed and counted by updatePercentageScore into the shared userSessionDetail,
 * then turned into a UserSession plus a UserSessionDetail. localDBUpdate writes that pair to Room,
 * and uploadToFireBase writes it to the Realtime Database. generateImage and uploadToFireBase call
 * each other once per date, advancing index after each successful image upload. guestMigration
 * walks the guest Room rows with jIndex and then their image files with imageIndex, reporting
 * progress and the refresh icon through the MigrationActivity passed in as context.
 */
package com.sellatec.screens.migration

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.database.dao.RecordsDao
import com.sellatec.database.firebase.model.ShotPercentage
import com.sellatec.database.firebase.model.UserSession
import com.sellatec.database.firebase.model.UserSessionDetail
import com.sellatec.utils.DateUtils
import com.sellatec.utils.FirebaseStorageUtils
import com.sellatec.utils.PrefKeep
import com.google.firebase.database.FirebaseDatabase

import java.io.File
import java.util.UUID

import timber.log.Timber

/**
 * All progress lives in mutable fields (index, jIndex, imageIndex, isUpload) that the recursive
 * upload chains read and advance, so each chain resumes from wherever these fields stand.
 */
class MigrationPresenter(
    private val router: MigrationRouter, private val context: MigrationActivity
) : MigrationContract.Presenter {
    private val recordsDao: RecordsDao = SellatecApp.getDatabaseInstance().recordsDao()
    /**
     * Session timestamps read once at construction; each value is both the session's id and the
     * name of its image file, and index walks this list in generateImage.
     */
    private var dates: List<Long> = recordsDao.getAllSessionsListFromBeggining(0,100)
    private var imageurl: ArrayList<String> = ArrayList()
    private var index = 0
    /**
     * Scratch objects: getOldData and uploadToFireBase replace them before each session,
     * updatePercentageScore fills the shot counts into userSessionDetail, and localDBUpdate reads
     * them, so they must be renewed before the score loop runs.
     */
    private var userSessionDetail: UserSessionDetail = UserSessionDetail()
    private var userSessionData: UserSession = UserSession()
    /**
     * Looked up on each access rather than cached.
     */
    private val tvDisplayText: TextView get() = context.findViewById(R.id.tvDisplayOne)
    private var progressStatus = 0
    private val sellatecDatabase = SellatecApp.getDatabaseInstance()
    /**
     * Guest rows read once when the presenter is built; uploadGuestSession walks these lists, so
     * rows inserted after that are not in them.
     */
    private val userSessionDataGuest: List<UserSession> = sellatecDatabase.userSessionDao().getAll()
    private val userSessionDetailDataGuest: List<UserSessionDetail> =
        sellatecDatabase.userSessionDetailDao().getAll()
    private var jIndex = 0
    private var imageIndex = 0
    /**
     * Set once the guest image pass has been started, so a later uploadGuestSession does not start
     * it again until a failed image upload clears it.
     */
    private var isUpload = false

    override fun navigateToHomePage() {
        router.navigateToHomePage()
    }

    override fun getOldData() {
        // Cleared here and set again only by generateImage when its progress reaches 100.
        PrefKeep.getInstance().setMigrated(false)
        for (i in dates.indices) {
            userSessionDetail = UserSessionDetail()
            userSessionData = UserSession()
            val xy = recordsDao.getXYCoordinates(dates[i])
            var score = 0
            for (j in xy.indices) {
                score += xy[j].score
                // Counts into the userSessionDetail created just above, so each session gets its
                // own tally.
                updatePercentageScore(xy[j].score)
            }
            /*average for rating*/
            val rating = score / xy.size
            val mediaStorageDir = File(
                context.filesDir, context.resources.getString(R.string.app_name)
            )
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }

            // The folder is named after the session's own date, where the game saved its image.
            val mediaImage = File(mediaStorageDir, "" + DateUtils.timeStamptoDate(dates[i]))
            if (!mediaImage.exists()) {
                mediaImage.mkdirs()
            }
            // For example, <filesDir>/<app_name>/<session date>/<sessionId>.jpg.
            val filePath = mediaImage.toString() + "/" + dates[i] + ".jpg"


            // Only guest sessions are stored here; for other users this loop only scores shots and
            // creates folders, and the upload happens in generateImage.
            if (PrefKeep.getInstance().isGuestUser) {

                // The distance passed on is the first shot's.
                localDBUpdate(
                    filePath,dates[i],score,rating.toString(),xy.size,xy[0].distance,i
                )
            }
        }

    }

    /**
     * Fills the shared userSessionData and userSessionDetail, which getOldData has just renewed
     * and scored, and inserts them into Room; the detail's imageURL is still the local file path,
     * which uploadGuestSessionImage later reads to upload the file.
     */
    override fun localDBUpdate(file_path: String,sessionId:Long,score: Int,rating:String,noOfShots:Int,distance:Int,indices: Int) {
        val userData = PrefKeep.getInstance().userData
        val listSession: ArrayList<UserSession> = ArrayList()
        val listSessionDetail: ArrayList<UserSessionDetail> = ArrayList()

        // Fresh id for the detail row; the session row uses the timestamp as its id instead, and
        // the detail links to it through userSessionID.
        val uuid: String = UUID.randomUUID().toString()
        userSessionData.userID = userData.id
        userSessionData.createdAt = sessionId
        userSessionData.id = sessionId.toString()
        userSessionData.noOfSession = 1
        userSessionData.sessionType = 1
        userSessionData.breakBetweenSession = 0.0
        userSessionData.noOfShots = noOfShots
        userSessionData.timeElapsed = "0"
        // Bands the distance into a label: 35 gives "21 - 40"; values outside 0 to 100 are kept as
        // their plain number.
        when (distance) {
            in 0..20 -> {
                userSessionData.distance = "0 - 20"
            }
            in 21..40 -> {
                userSessionData.distance = "21 - 40"
            }
            in 41..60 -> {
                userSessionData.distance = "41 - 60"
            }
            in 61..80 -> {
                userSessionData.distance = "61 - 80"
            }
            in 81..100 -> {
                userSessionData.distance = "81 - 100"
            }
            else -> {
                userSessionData.distance = distance.toString()
            }
        }
        userSessionData.shootingEnvironment = "Indoor"

        userSessionDetail.id = uuid
        userSessionDetail.imageURL = file_path
        userSessionDetail.userSessionID = sessionId.toString()
        userSessionDetail.score = score
        userSessionDetail.createdAt = sessionId
        userSessionDetail.timeElapsed = "0"
        userSessionDetail.userId = userData.id
        userSessionDetail.averageRating = rating.toDouble()
        userSessionDetail.sessionType = userSessionData.sessionType
        userSessionDetail.noOfShots = noOfShots
        // Same bands, stored as the band's upper bound: 35 gives 40, 0 gives 20, and 150 stays
        // 150.
        when (distance) {
            in 0..20 -> {
                userSessionDetail.distance = 20
            }
            in 21..40 -> {
                userSessionDetail.distance = 40
            }
            in 41..60 -> {
                userSessionDetail.distance = 60
            }
            in 61..80 -> {
                userSessionDetail.distance = 80
            }
            in 81..100 -> {
                userSessionDetail.distance = 100
            }
            else -> {
                userSessionDetail.distance = distance
            }
        }
        // 1 when the saved unit is exactly "Feet", 2 for anything else.
        userSessionDetail.distanceType =
            if (PrefKeep.getInstance().distanceUnit == "Feet") 1 else 2


        listSession.add(userSessionData)
        listSessionDetail.add(userSessionDetail)
        Timber.d("sessionData : " + userSessionData.toMap())
        Timber.d("sessionDetail : " + userSessionDetail.toMap())

        // database instance
        val roomDb = SellatecApp.getDatabaseInstance()
        val sessionData = roomDb.userSessionDao()
        val sessionDetail = roomDb.userSessionDetailDao()


        // The session is inserted before its detail, and the detail gets an empty ShotPercentage
        // if none was created while scoring.
        sessionData.insert(userSessionData)
        if (userSessionDetail.shotPercentage == null) {
            userSessionDetail.shotPercentage = ShotPercentage()
        }
        sessionDetail.insert(userSessionDetail)

        if (listSession.isEmpty()) {
            listSession.add(userSessionData)
        }

        listSessionDetail.add(userSessionDetail)

    }

    /**
     * Starts from the first guest session, since uploadGuestSession advances jIndex only by
     * recursion.
     */
    override fun guestMigration() {
        jIndex = 0
        uploadGuestSession()
    }

    /**
     * Uploads one guest session per call and then calls itself with jIndex advanced, so a list of
     * n sessions takes n + 1 calls.
     */
    private fun uploadGuestSession() {
        val userData = PrefKeep.getInstance().userData
        val database = FirebaseDatabase.getInstance().reference
        val listSession: ArrayList<UserSession> = ArrayList()
        val listSessionDetail: ArrayList<UserSessionDetail> = ArrayList()
        val list: HashMap<String, Any> = HashMap()
        if (jIndex < userSessionDataGuest.size) {
            listSession.add(userSessionDataGuest[jIndex])
            // Gathers every detail row whose userSessionID equals this session's id; a session
            // with no details is still uploaded alone.
            for (j in userSessionDetailDataGuest.indices) {
                if (userSessionDataGuest[jIndex].id == userSessionDetailDataGuest[j].userSessionID) {
                    listSessionDetail.add(userSessionDetailDataGuest[j])
                }
            }
            Timber.d("sessionData : " + userSessionDataGuest[jIndex].toMap())
            Timber.d("sessionDetail : " + userSessionDetail.toMap())

            // Moves the rows to the signed-in user's id and keys them under UserSession/<user
            // id>/<session id> and UserSessionDetail/<user id>/<detail id>, so updateChildren
            // writes all paths of one session in a single call.
            for (i in listSession.indices) {
                userSessionDataGuest[jIndex].userID = userData.id
                listSession[i].userID = userData.id
                list["/UserSession/" + userData.id + "/" + userSessionDataGuest[jIndex].id] =
                    listSession[i].toMap()
            }
            for (i in listSessionDetail.indices) {
                userSessionDataGuest[jIndex].userID = userData.id
                listSessionDetail[i].userId = userData.id
                list["UserSessionDetail/" + userData.id + "/" + listSessionDetail[i].id] =
                    listSessionDetail[i]
            }
            database.updateChildren(list)
        }
        // The last call arrives with jIndex equal to the size and uploads nothing. It then starts
        // the image upload. Because isUpload stays true afterwards until an image upload fails,
        // images are uploaded again only on a guestMigration after such a failure.
        if (jIndex < userSessionDataGuest.size) {
            jIndex++
            uploadGuestSession()
        } else {
            if (!isUpload) {
                // The image pass starts from the first detail row, and jIndex is reset so another
                // guestMigration starts from the first session.
                imageIndex = 0
                uploadGuestSessionImage()
                jIndex = 0
                isUpload = !isUpload
            }
        }

    }

    /**
     * Handles the detail row at imageIndex and recurses through the rows; they are read from Room
     * again on each call, so progress counts against the current row count.
     */
    private fun uploadGuestSessionImage() {
        val database = FirebaseDatabase.getInstance().reference
        val list: HashMap<String, Any> = HashMap()
        val userData = PrefKeep.getInstance().userData
        val listSessionDetail = sellatecDatabase.userSessionDetailDao().getAll()
        // every stored image has been handled
        if (imageIndex >= listSessionDetail.size) {
            // Also reached when the last files are missing, which clears the guest-migration flag
            // even though no success callback ran for them.
            PrefKeep.getInstance().setGuestMigration(false)
            return
        }
        val icImagePath = listSessionDetail[imageIndex].imageURL!!
        val f = File(icImagePath)
        // Rows whose file is not on disk are skipped without a progress update.
        if (f.exists()) {
            FirebaseStorageUtils.uploadFromFile(
                listSessionDetail[imageIndex].imageURL!!, object :
                    FirebaseStorageUtils.OnResultListener {
                    override fun onComplete(isSuccess: Boolean, url: String) {

                        if (isSuccess) {
                            // Only the in-memory row changes here; the uploaded URL goes to
                            // Firebase under UserSessionDetail/<user id>/<detail id>/imageURL.
                            listSessionDetail[imageIndex].imageURL = url
                            database.child("UserSessionDetail").child(userData.id!!)
                                .child(listSessionDetail[imageIndex].id)
                                .child("imageURL").setValue(url)
                            database.updateChildren(list)
                            jIndex = 0
                            // Progress counts finished rows: the second of four rows gives (1 + 1)
                            // / 4 * 100 = 50.
                            progressStatus =
                                ((imageIndex + 1).toFloat() / listSessionDetail.size * 100).toInt()
                            context.updateProgressBar(progressStatus)

                            if (imageIndex < listSessionDetail.size - 1) {
                                imageIndex++
                                uploadGuestSessionImage()
                            } else {
                                PrefKeep.getInstance().setGuestMigration(false)
                            }
                        } else {
                            // A failed upload stops here and shows the refresh, whose
                            // guestMigration starts the images again.
                            isUpload = false
                            context.ivRefresh.visibility = View.VISIBLE
                        }
                    }

                    override fun onProgress(progress: Int) {
                    }

                })
        } else {
            imageIndex++
            uploadGuestSessionImage()
        }
    }


    /**
     * Uploads the image for dates[index]. On success, uploadToFireBase advances index and calls
     * this again. A failed upload ends the chain without advancing index and shows the refresh, so
     * the next call retries the same date.
     */
    override fun generateImage() {
        imageurl = ArrayList()
        if (index < dates.size) {
            val mediaStorageDir = File(
                context.filesDir, context.resources.getString(R.string.app_name)
            )
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs()
            }

            val mediaImage = File(mediaStorageDir, "" + DateUtils.timeStamptoDate(dates[index]))
            if (!mediaImage.exists()) {
                mediaImage.mkdirs()
            }

            val sessionID = dates[index]
            // Must match the path getOldData builds for the same timestamp, where the image is
            // expected.
            val filePath = mediaImage.toString() + "/" + sessionID + ".jpg"
            FirebaseStorageUtils.uploadFromFile(filePath, object :
                FirebaseStorageUtils.OnResultListener {
                override fun onComplete(isSuccess: Boolean, url: String) {
                    // Added whether or not the upload succeeded.
                    imageurl.add(url)
                    if (isSuccess) {
                        // uploadToFireBase still needs this session's shot records, so deleting
                        // sessionID comes after it; sessionID is a local copy because
                        // uploadToFireBase has already advanced index when the next lines run.
                        uploadToFireBase(index, url)
                        // index is already past this date, so with four dates and the next upload
                        // not yet finished, the first success gives 1 / 4 * 100 = 25 and the last
                        // gives 100.
                        progressStatus =
                            (index.toFloat() / dates.size * 100).toInt()
                        context.updateProgressBar(progressStatus)
                        recordsDao.deleteSession(sessionID)

                        // Finishing state: enables the start button, turns the bar green, shows
                        // the done label and marks the migration complete.
                        if (progressStatus >= 100) {
                            context.btStart.isEnabled = true
                            context.btStart.isClickable = true
                            context.btStart.background =
                                ContextCompat.getDrawable(context, R.drawable.button_shape)
                            val progressBar =
                                context.findViewById<ProgressBar>(R.id.progressBarHorizontal)
                            progressBar.progressTintList =
                                ColorStateList.valueOf(Color.GREEN)
                            val mainTitle =
                                context.findViewById<AppCompatTextView>(R.id.tvDisplayOne)
                            mainTitle.text = context.resources.getString(R.string.label_done)
                            PrefKeep.getInstance().setMigrated(true)
                        }
                    } else {
                        context.ivRefresh.visibility = View.VISIBLE
                    }
                }

                override fun onProgress(progress: Int) {
                }

            })
        }

        // imageurl was emptied at the top of this call, so this check sees only entries a callback
        // has already added; with no dates it passes at once and clears every Room table.
        if (imageurl.size == dates.size) {
            tvDisplayText.text = "100 %"

            SellatecApp.getDatabaseInstance().clearAllTables()

        }
    }

    /**
     * Adds one shot to the current userSessionDetail's tally, creating it on first use: shots 10,
     * 10 and 0 give ten = 2 and zero = 1, and scores other than 0 and 4 to 10 go into no field.
     */
    private fun updatePercentageScore(score: Int) {
        if (userSessionDetail.shotPercentage == null) {
            userSessionDetail.shotPercentage = ShotPercentage()
        }
        val shotPercentage = userSessionDetail.shotPercentage!!
        if (score != 0) {
            when (score) {
                10 -> {
                    shotPercentage.ten += 1
                }
                9 -> {
                    shotPercentage.nine += 1
                }
                8 -> {
                    shotPercentage.eight += 1
                }
                7 -> {
                    shotPercentage.seven += 1
                }
                6 -> {
                    shotPercentage.six += 1
                }
                5 -> {
                    shotPercentage.five += 1
                }
                4 -> {
                    shotPercentage.four += 1
                }
            }
        } else {
            shotPercentage.zero += 1
        }
    }

    /**
     * Rebuilds the session for dates[i] from its shot records as getOldData does, but with the
     * uploaded URL as the image, writes both rows to Firebase, then advances index and calls
     * generateImage for the next date.
     */
    private fun uploadToFireBase(i: Int, url: String) {

        userSessionDetail = UserSessionDetail()
        userSessionData = UserSession()
        val xy = recordsDao.getXYCoordinates(dates[i])
        var score = 0
        for (j in xy.indices) {
            score += xy[j].score
            updatePercentageScore(xy[j].score)
        }
        /*average for rating*/
        val rating = score / xy.size
        val mediaStorageDir = File(
            context.filesDir, context.resources.getString(R.string.app_name)
        )
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs()
        }

        val mediaImage = File(mediaStorageDir, "" + DateUtils.timeStamptoDate(dates[i]))
        if (!mediaImage.exists()) {
            mediaImage.mkdirs()
        }

        val userData = PrefKeep.getInstance().userData
        val database = FirebaseDatabase.getInstance().reference
        val listSession: ArrayList<UserSession> = ArrayList()
        val listSessionDetail: ArrayList<UserSessionDetail> = ArrayList()
        val list: HashMap<String, Any> = HashMap()

        // A new random detail id on each call, so uploading a date again adds another detail node,
        // while the session node keyed by the timestamp is overwritten.
        val uuid: String = UUID.randomUUID().toString()
        userSessionData.userID = userData.id
        userSessionData.createdAt = dates[i]
        userSessionData.id = dates[i].toString()
        userSessionData.noOfSession = 1
        userSessionData.sessionType = 1
        userSessionData.breakBetweenSession = 0.0
        userSessionData.noOfShots = xy.size
        userSessionData.timeElapsed = "0"
        // Same distance bands as localDBUpdate, taken from the first shot.
        when (xy[0].distance) {
            in 0..20 -> {
                userSessionData.distance = "0 - 20"
            }
            in 21..40 -> {
                userSessionData.distance = "21 - 40"
            }
            in 41..60 -> {
                userSessionData.distance = "41 - 60"
            }
            in 61..80 -> {
                userSessionData.distance = "61 - 80"
            }
            in 81..100 -> {
                userSessionData.distance = "81 - 100"
            }
            else -> {
                userSessionData.distance = xy[0].distance.toString()
            }
        }
        userSessionData.shootingEnvironment = "Indoor"

        userSessionDetail.id = uuid
        userSessionDetail.imageURL = url
        userSessionDetail.userSessionID = dates[i].toString()
        userSessionDetail.score = score
        userSessionDetail.createdAt = dates[i]
        userSessionDetail.timeElapsed = "0"
        userSessionDetail.userId = userData.id
        userSessionDetail.averageRating = rating.toDouble()
        userSessionDetail.sessionType = userSessionData.sessionType
        userSessionDetail.noOfShots = xy.size
        when (xy[0].distance) {
            in 0..20 -> {
                userSessionDetail.distance = 20
            }
            in 21..40 -> {
                userSessionDetail.distance = 40
            }
            in 41..60 -> {
                userSessionDetail.distance = 60
            }
            in 61..80 -> {
                userSessionDetail.distance = 80
            }
            in 81..100 -> {
                userSessionDetail.distance = 100
            }
            else -> {
                userSessionDetail.distance = xy[0].distance
            }
        }
        userSessionDetail.distanceType =
            if (PrefKeep.getInstance().distanceUnit == "Feet") 1 else 2


        listSession.add(userSessionData)
        listSessionDetail.add(userSessionDetail)

        for (j in listSession.indices) {
            // The session is keyed by its timestamp and the detail by its random id, both under
            // the signed-in user's id.
            list["/UserSession/" + userData.id + "/" + dates[i]] = listSession[j].toMap()
            list["UserSessionDetail/" + userData.id + "/" + listSessionDetail[j].id] =
                listSessionDetail[j]
        }
        database.updateChildren(list)
        // Advancing index before the recursive call is what moves generateImage to the next date.
        index++
        generateImage()
    }


}
