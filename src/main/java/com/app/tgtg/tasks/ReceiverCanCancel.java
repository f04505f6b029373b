/*
 * On a broadcast, clears the cancellable flag of one stored receipt. It holds a partial wake lock
 * for up to one second and takes the autoId from the AUTO_ID extra, or else from the parcelable
 * "reciept" extra. It then sets canCancel to "0" in the reciept table, and unlike AlarmReceiver it
 * sends no broadcast.
 */
package com.app.tgtg.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.app.tgtg.model.Receipt;
import com.app.tgtg.util.DatabaseHandler;

public class ReceiverCanCancel extends BroadcastReceiver
{
    DatabaseHandler databaseHandler;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        databaseHandler = new DatabaseHandler(context);

        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "tgtg: Change for receipt");
        //Acquire the lock
        wl.acquire(1000);

        // Stays 0 when neither extra yields an id, including when the parcelable lookup throws;
        // then no row is touched.
        int autoId = 0;
        if (intent.hasExtra("AUTO_ID"))
        {
            autoId = intent.getIntExtra("AUTO_ID", 0);
        } else if (intent.hasExtra("reciept"))
        {
            try
            {
                autoId = ((Receipt) intent.getParcelableExtra("reciept")).autoId;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (autoId != 0)
        {databaseHandler.updateReceipt(autoId, "canCancel", "0");}

        //Release the lock
        if (wl.isHeld())
        {
            wl.release();
        }
    }
}
