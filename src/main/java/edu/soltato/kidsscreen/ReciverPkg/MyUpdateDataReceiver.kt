package edu.soltato.kidsscreen.ReciverPkg

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import edu.soltato.kidsscreen.MainActivity
import edu.soltato.kidsscreen.SplashActivity

class MyUpdateDataReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
            // A missing alarmId reads as 0.
            val id = intent!!.extras.getInt("alarmId")
            // Same request code, receiver class and flags as the alarm, so cancel below matches
            // it; extras don't affect matching.
            val pendingIntent = PendingIntent.getBroadcast(
                context!!,
                id,
                Intent(context, MyUpdateDataReceiver::class.java),
                PendingIntent.FLAG_IMMUTABLE
            )

            val sharedPref = context.getSharedPreferences("TIMER", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            // Defaults to 1, so the first broadcast stores 2 and the second enters the cancel
            // branch.
            val alarmCount = sharedPref.getInt("alarmCount", 1)
            editor.putInt("alarmCount", alarmCount + 1);
            // commit writes synchronously, so the next broadcast reads the new count.
            editor.commit();

            // NEW_TASK is required when starting an activity from a non-Activity context.
            context.startActivity(
                (Intent(context, SplashActivity::class.java)).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
            )
            // A receiver is usually handed a context that is not an Activity; then there is
            // nothing to finish.
            val mainactivity = context as? Activity
            mainactivity?.finish()
            if (alarmCount == 2) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                alarmManager.cancel(pendingIntent)
                context.startActivity(Intent(context, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                mainactivity?.finish()
            }
    }

    fun up() {

    }
}
