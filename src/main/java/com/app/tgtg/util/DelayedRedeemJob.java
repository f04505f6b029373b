/*
 * Sends receipts waiting in the local redeemed table to the server's redeemStocks call when the
 * GCM task runs. Each row is sent asynchronously with the user token stored beside it. A
 * successful response deletes the row, and a request failure schedules a one-off retry of this
 * same service tagged "Redeem".
 */
package com.app.tgtg.util;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.PostResult;
import com.app.tgtg.model.Receipt;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.TaskParams;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DelayedRedeemJob extends GcmTaskService {
    /**
     * Created with the service as its context when the instance is constructed.
     */
    private @NonNull DatabaseHandler databaseHandler = new DatabaseHandler(this);

    @Override
    public int onRunTask(@Nullable TaskParams taskParams) {
        Log.d("DelayedRedeemJob", "onRunTask - TaskParams: " + taskParams);

        // getReceipts returns every row with a non-null isUsed, used ones included, so each such
        // redeemed row is resent.
        ArrayList<Receipt> receipts = databaseHandler.getReceipts("redeemed");
        for(Receipt receipt : receipts) {
            redeemReceipt(receipt, databaseHandler.getUserToken(receipt.autoId));
        }

        databaseHandler.close();

        // Returns before any request finishes, so the result reflects only that the requests were
        // queued.
        return 0;
    }

    private void redeemReceipt(@NonNull final Receipt receipt, @NonNull String userToken) {
        TooGoodToGoApi.getDefault().getUserDataService().redeemStocks(
                receipt.userId, userToken,
                receipt.businessId, receipt.stockId
        ).enqueue(new retrofit2.Callback<PostResult>() {
            @Override
            public void onResponse(Call<PostResult> call, Response<PostResult> result) {
                // A response that is not successful leaves the row in the table and schedules
                // nothing.
                if (result != null && result.isSuccessful()) {
                    databaseHandler.deleteReceipt(receipt.autoId, "redeemed");
                }
            }

            @Override
            public void onFailure(Call<PostResult> call, Throwable error) {
                //Schedule next job
                OneoffTask task = new OneoffTask.Builder()
                        .setService(DelayedRedeemJob.class)
                        .setRequiredNetwork(0)
                        .setRequiresCharging(false)
                        .setUpdateCurrent(true)
                        .setTag("Redeem")
                        .setExecutionWindow(0L, 10L)
                        .build();

                // setUpdateCurrent(true) makes the new task replace a pending task with the same
                // tag. Several failures in one run therefore leave a single retry, with an
                // execution window of 0 to 10 seconds.
                GcmNetworkManager.getInstance(DelayedRedeemJob.this).schedule(task);
            }
        });
    }
}
