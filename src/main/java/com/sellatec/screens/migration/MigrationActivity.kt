/*
 * Shows a migration progress screen that starts work only when the stored migrated flag is set and
 * saved sessions exist. Guest users get their progress from a local 300 ms tick loop, which adds
 * an even share for each session. Other users need network access, and their progress arrives
 * through updateProgressBar. On either path, the start button is enabled once progress reaches
 * 100, and pressing it opens HomeActivity. The tick loop keeps rescheduling itself, so onDestroy
 * must clear the Handler.
 */
package com.sellatec.screens.migration

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.sellatec.R
import com.sellatec.application.SellatecApp
import com.sellatec.base.BaseActivity
import com.sellatec.screens.home.HomeActivity
import com.sellatec.utils.AppUtils
import com.sellatec.utils.PrefKeep

import android.widget.ImageView
import android.widget.ProgressBar

class MigrationActivity : BaseActivity(), MigrationContract.View{
    private val recordsDao = SellatecApp.getDatabaseInstance().recordsDao()
    /**
     * Queried when the activity object is constructed, before onCreate runs. Its size decides
     * whether migration starts and sets the size of the guest tick step.
     */
    private var dates:List<Long> = recordsDao.getAllSessionsListFromBeggining(0,100)
    private lateinit var tvDisplayText:TextView
    /**
     * These getters run findViewById on every access, so they must not be read before
     * setContentView in onCreate.
     */
    private val progressBarHorizontal: ProgressBar get() = findViewById(R.id.progressBarHorizontal)
    val ivRefresh: ImageView get() = findViewById(R.id.ivRefresh)
    private val tvDisplayOne: TextView get() = findViewById(R.id.tvDisplayOne)
    private lateinit var presenter: MigrationPresenter
    lateinit var btStart: Button
    private var progressStatus = 0
    private var handler: Handler? = null
    private var isStarted = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migration)
        progressBarHorizontal.progress = 0
        btStart = findViewById<View>(R.id.btStartSession) as Button
        tvDisplayText = findViewById(R.id.tvDisplayOne)
        // Stays disabled until progress reaches 100 on either path.
        btStart.isEnabled = false
        createPresenter()
        clickListener()
        if (PrefKeep.getInstance().isMigrated && dates.isNotEmpty()) {
        if(PrefKeep.getInstance().isGuestUser){
            // Guest users need no network here, because their progress comes from the tick loop
            // below.
            presenter.getOldData()
        }
        else{
            if (AppUtils.isNetworkAvailable(this))
            {
                ivRefresh.visibility = View.GONE
                if(PrefKeep.getInstance().isGuestMigration){
                    presenter.guestMigration()
                }
                else{
                    presenter.generateImage()
                }
            }
            else{
                Toast.makeText(this,resources?.getString(R.string.no_internet),Toast.LENGTH_LONG).show()
                ivRefresh.visibility = View.VISIBLE
            }
        }
        }
                    // Ticks every 300 ms, advancing the guest migration progress
                    handler = Handler(Handler.Callback {
                            if (isStarted ) {
                                if (progressStatus < 100) {
                                    if(PrefKeep.getInstance().isGuestUser){
                                        // The step is an integer per tick. With 3 sessions,
                                        // (1/3)*100 truncates to 33, giving 33, 66, 99 and then
                                        // 132, so completion lands on the fourth tick and the
                                        // value can pass 100.
                                        progressStatus += ((1.0 / dates.size.toFloat()) * 100).toInt()
                                        if (progressStatus >= 100) {
                                            btStart.isEnabled = true
                                            btStart.isClickable = true
                                            btStart.background = ContextCompat.getDrawable(applicationContext, R.drawable.button_shape)
                                            progressBarHorizontal.progressTintList = ColorStateList.valueOf(Color.GREEN)
                                            // On completion the stored flags are flipped, so
                                            // migration is recorded as done for the guest path.
                                            PrefKeep.getInstance().isGuestMigration = false
                                            PrefKeep.getInstance().isMigrated = true
                                        }
                                        progressBarHorizontal.progress = progressStatus
                                        tvDisplayOne.text = "" + progressStatus+" %"
                                        if (progressStatus >= 100) {
                                            tvDisplayOne.text =  applicationContext.resources.getString(R.string.label_done)
                                        }
                                    }
                                }
                            }
                            // Reschedules every time, even after completion, so ticking continues
                            // until onDestroy removes the pending tick.
                            handler?.sendEmptyMessageDelayed(0, 300)
                            true
                    })
                    // The first tick runs at once, and later ones follow the 300 ms reschedule.
                    handler?.sendEmptyMessage(0)
    }

    private fun clickListener() {
        btStart.setOnClickListener {
            val intent = Intent()
            intent.setClass(applicationContext, HomeActivity::class.java)
            startActivity(intent)
            if (!PrefKeep.getInstance().isGuestSignUp) {
                // Closes this activity and those below it in the task, so pressing back does not
                // return to migration. This is skipped while the guest sign-up flag is set.
                finishAffinity()
                PrefKeep.getInstance().isGuestSignUp = false
            }

        }
        // Retries after the offline toast by repeating the non-guest network branch of onCreate.
        ivRefresh.setOnClickListener {
            if (AppUtils.isNetworkAvailable(this))
            {
                ivRefresh.visibility = View.GONE
                if(PrefKeep.getInstance().isGuestMigration){
                    presenter.guestMigration()
                }
                else{
                    presenter.generateImage()
                }
            }
            else{
                Toast.makeText(this,resources?.getString(R.string.no_internet),Toast.LENGTH_LONG).show()
                ivRefresh.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // Drops the pending tick, so the self-rescheduling loop stops and no longer touches views.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun createPresenter() {
        // The router wraps this activity for navigation, and the same activity is also passed in
        // as the view.
        presenter = MigrationPresenter(MigrationRouter(this), this)
    }

    /**
     * At 100 or more this applies the same completion styling as the guest tick, but it leaves the
     * stored migration flags unchanged.
     */
    override fun updateProgressBar(progressStatus: Int) {
        progressBarHorizontal.progress = progressStatus
        tvDisplayOne.text = "" + progressStatus+" %"
        if (progressStatus >= 100) {
            btStart.isEnabled = true
            btStart.isClickable = true
            btStart.background =
                ContextCompat.getDrawable(applicationContext, R.drawable.button_shape)
            tvDisplayOne.text =
                applicationContext.resources.getString(R.string.label_done)
            progressBarHorizontal.progressTintList = ColorStateList.valueOf(Color.GREEN)


        }
    }

}
