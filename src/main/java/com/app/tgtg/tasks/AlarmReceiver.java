/*
 * On a broadcast, marks one stored receipt as used and notifies in-process listeners. It holds a
 * partial wake lock for at most one second and takes the receipt's autoId from the intent. It then
 * sets isUsed to "1" in the reciept table and sends a local "cancelBroadcastRedeem" broadcast,
 * whether or not a receipt was found.
 */
package com.app.tgtg.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.tgtg.model.Receipt;
import com.app.tgtg.util.DatabaseHandler;

public class AlarmReceiver extends BroadcastReceiver {


    DatabaseHandler databaseHandler;

    @Override
    public void onReceive(Context context, Intent intent) {


        databaseHandler = new DatabaseHandler(context);


        PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "tgtg: Change for receipt");
        //Acquire the lock
        wl.acquire(1000);



        Intent broadcastIntent =new Intent("cancelBroadcastRedeem");

        // 0 means no receipt id was found. AUTO_ID takes precedence over the parcelable receipt.
        int autoId = 0;
        if(intent.hasExtra("AUTO_ID"))
        {
            autoId = intent.getIntExtra("AUTO_ID",0);
        }
        else if(intent.hasExtra("reciept")){
            try {
                // A missing or mistyped extra throws here and is printed, leaving autoId at 0 so
                // no row is updated.
                autoId = ((Receipt) intent.getParcelableExtra("reciept")).autoId;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(autoId!=0)
        databaseHandler.updateReceipt(autoId,"isUsed","1");

        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        broadcaster.sendBroadcast(broadcastIntent);

        //Release the lock
        if(wl.isHeld()){
            wl.release();
        }
    }


}
