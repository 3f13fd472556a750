/*
 * Shows the launch screen and makes sure the catalog data is stored before MainActivity opens. The
 * "fill" entry in the "data" shared preferences marks whether the category, channel, subcategory
 * and playlist entries are all present. If it is empty, getdata asks getData for each missing
 * entry and polls every 5 seconds until all four are stored, then sets "fill" and moves on. If
 * "fill" is already set, the screen goes fullscreen and opens MainActivity after 3 seconds. When
 * there is no network on first run, a try-again button relaunches this screen.
 */
package edu.soltato.kidsscreen

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import cc.cloudist.acplibrary.ACProgressFlower

import edu.soltato.kidsscreen.FCM.getData
import edu.soltato.kidsscreen.ReciverPkg.MyUpdateDataReceiver
import edu.soltato.kidsscreen.RoomDBManager.DataBase.AppDatabase
import edu.soltato.kidsscreen.SharedPrefPkg.SharedPrefMngr
import edu.soltato.kidsscreen.Utils.CheckIntrnet

class SplashActivity : AppCompatActivity() {
    /**
     * Ignores the animations passed in and always passes 0, 0, so any transition requested through
     * this method is suppressed.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, 0)
    }

    /**
     * Runs on the main thread, both from onCreate and from its own delayed retry. With no network
     * it only shows a toast and schedules no retry, so loading stops until the try-again button is
     * used.
     */
    fun getdata() {
        val context = this
        var sharedPrefMngr = SharedPrefMngr(context)
        if (CheckIntrnet(context).isConnectingToInternet()) {
            var dialog = ACProgressFlower.Builder(context)
                .direction(100)
                .themeColor(Color.WHITE)
                .bgColor(Color.parseColor("#108771"))
                .text("جار التحميل...")
                .fadeColor(Color.DKGRAY).build()

            dialog.create()

            var data = getData(context)
            // An empty string means that entry has not been stored yet. Each getData request below
            // is made only for an entry that is still empty.
            var cat = sharedPrefMngr.getSharedPref("data", "cat")
            var channel = sharedPrefMngr.getSharedPref("data", "channel")
            var subcat = sharedPrefMngr.getSharedPref("data", "subcat")
            var vid = sharedPrefMngr.getSharedPref("data", "playlist")

            if (cat == "") {
                data.getCategory()
            }
            if (channel == "") {
                data.getChannel()
            }
            if (subcat == "") {
                data.getsubCategory()
            }
            if (vid == "") {
                data.getPlaylists()
            }

            // The four values were read before the requests above, so finished downloads are only
            // seen on a later pass. This pass retries every 5 seconds until all four entries are
            // non-empty or the screen is destroyed.
            if (cat == "" || channel == "" || subcat == "" || vid == "") {
                Handler().postDelayed(
                    object : Runnable {
                        override fun run() {
                            if (!isDestroyed) getdata()
                        }
                    }, 5000
                )
            } else {
                // Setting "fill" makes later launches take the 3-second path in onCreate instead
                // of downloading again.
                sharedPrefMngr.setSharedpref("data", "fill", "ok")
                Handler().postDelayed(
                    object : Runnable {
                        override fun run() {
                            // FLAG_ACTIVITY_NO_ANIMATION suppresses the transition. finish()
                            // removes the splash from the back stack, so Back from MainActivity
                            // does not return here.
                            startActivity(
                                Intent(
                                    this@SplashActivity,
                                    MainActivity::class.java
                                ).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            )
                            finish()
                        }
                    }, 1000
                )
            }

        } else {
            Toast.makeText(
                context,
                "لا يوجد اتصال بالإنترنت",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        AppDatabase.invoke(this)

        val context = this
        val sharedPrefMngr = SharedPrefMngr(context)

        // An empty "fill" means first run or incomplete data, so the progress bar is shown and
        // loading starts.
        if (sharedPrefMngr.getSharedPref("data", "fill") == "") {
            val prbar = findViewById<ProgressBar>(R.id.pr_getdata)
            prbar.visibility = View.VISIBLE
            getdata()
        } else {
            val prbar = findViewById<ProgressBar>(R.id.pr_getdata)
            prbar.visibility = View.GONE
        }
        // Relaunches a fresh SplashActivity and finishes this one, so onCreate runs again from the
        // start with the current "fill" value.
        val ll_tryagain = findViewById<LinearLayout>(R.id.ll_tryagain)
        ll_tryagain.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (CheckIntrnet(this@SplashActivity).isConnectingToInternet()) {
                        startActivity(
                            Intent(
                                this@SplashActivity,
                                SplashActivity::class.java
                            ).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        )
                        finish()
                    } else {
                        Toast.makeText(
                            this@SplashActivity,
                            "لا يوجد اتصال بالإنترنت",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        )
        if (sharedPrefMngr.getSharedPref("data", "fill") == "") {
            if (CheckIntrnet(context).isConnectingToInternet()) {

                var data = getData(context)

                // Called from onCreate on the main thread, so the block runs at once. It re-reads
                // the four entries after getdata has already run once. It sets "fill" only if all
                // four were present at that moment.
                runOnUiThread(object : Runnable {
                    override fun run() {
                        var cat = sharedPrefMngr.getSharedPref("data", "cat")
                        var channel = sharedPrefMngr.getSharedPref("data", "channel")
                        var subcat = sharedPrefMngr.getSharedPref("data", "subcat")
                        var vid = sharedPrefMngr.getSharedPref("data", "playlist")
                        if (cat == "") {
                            data.getCategory()
                        }
                        if (channel == "") {
                            data.getChannel()
                        }
                        if (subcat == "") {
                            data.getsubCategory()
                        }
                        if (vid == "") {
                            data.getPlaylists()
                        }

                        if (cat != ""&& channel != ""&& subcat!=""&&vid!="") {
                            sharedPrefMngr.setSharedpref("data", "fill", "ok")

                        }

                    }

                }
                )

            } else {
                // On first run without a network, the logo is swapped for the try-again layout.
                // The getdata call above has already shown its toast.
                val ll_logo = findViewById<LinearLayout>(R.id.ll_logo)
                ll_logo.visibility = View.GONE
                ll_tryagain.visibility = View.VISIBLE
            }
        } else {
            // "fill" is already set, so no data is requested; the splash stays fullscreen for 3
            // seconds before opening MainActivity.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            Handler().postDelayed(
                object : Runnable {
                    override fun run() {
                        startActivity(Intent(this@SplashActivity, MainActivity::class.java))
                        finish()
                    }
                }, 3000
            )
        }
    }

    /**
     * Schedules a device-waking broadcast to MyUpdateDataReceiver every 5000 ms, starting now.
     * Reusing request code 0 with an equal intent yields the same PendingIntent, so a repeated
     * call replaces the earlier alarm instead of adding another.
     */
    private fun setAlarm() {
        //creating a new intent specifying the broadcast receiver
        val i = Intent(this, MyUpdateDataReceiver::class.java)
        i.putExtra("alarmId", 0)
        val pi = PendingIntent.getBroadcast(this, 0, i, PendingIntent.FLAG_IMMUTABLE)
        val am = getSystemService(ALARM_SERVICE) as AlarmManager
        //setting a repeating alarm
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 5, pi)
    }
}
