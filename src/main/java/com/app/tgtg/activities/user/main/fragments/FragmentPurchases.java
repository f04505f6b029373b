/*
 * Shows the user's purchases. Each server page is stored in a local receipt table, and the list is
 * then rebuilt from that whole table with "new" and "used" headers. Each unused receipt gets an
 * expiry alarm, plus a cancel-deadline alarm while it can still be cancelled. Errors show the
 * stored receipts instead of an error panel. The SHOW_LAST argument opens the first receipt's
 * redeem screen once. Every resume reloads from page 1.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.ActivityRedeem;
import com.app.tgtg.adapters.RecyclerViewItems.HeaderItem;
import com.app.tgtg.adapters.RecyclerViewItems.ReceiptItem;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.ReceiptListResult;
import com.app.tgtg.model.UserData;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.services.login.LogoutService;
import com.app.tgtg.tasks.AlarmReceiver;
import com.app.tgtg.tasks.ReceiverCanCancel;
import com.app.tgtg.util.DatabaseHandler;
import com.app.tgtg.util.DelayedRedeemJob;
import com.app.tgtg.util.LibFile;
import com.app.tgtg.util.Util;
import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

public class FragmentPurchases extends FragmentPagedList<ReceiptListResult, AbstractItem<?, ?>> {

    /**
     * Both AlarmManager fields come from ALARM_SERVICE. They are kept apart only by which alarms
     * each one sets.
     */
    private AlarmManager expireAlarms;
    private AlarmManager cancelAlarms;

    private DatabaseHandler database;
    /**
     * The previous receipt in buildReceiptItems, used to decide where a header goes. It must be
     * null before a rebuild.
     */
    Receipt lastReceipt;
    private Context context;

    /**
     * Read once from the arguments and switched off after the first page-2 response.
     */
    private boolean showLast = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getContext();

        if (getArguments() != null){
            showLast = getArguments().getBoolean("SHOW_LAST", false);
            // Clearing the arguments means a later onCreateView reads SHOW_LAST as false, so the
            // redeem screen does not open again.
            getArguments().clear();
        }

        // rootView is assigned before setupRecyclerView, because the base class posts to it and
        // builds views from it.
        rootView = inflater.inflate(R.layout.fragment_purchases, null);
        ButterKnife.bind(this, rootView);

        setupRecyclerView();

        database = new DatabaseHandler(context);

        errorView = new ErrorView(rootView);
        errorView.hide();

        expireAlarms = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        cancelAlarms = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

        return rootView;
    }

    @Override
    public List<AbstractItem<?, ?>> parseItems(Response<ReceiptListResult> response) {
        // A 401 starts a logout, but parsing continues with the same body.
        if (response.body().statusCode == 401 && getContext() instanceof ActivityBase){
            LogoutService logoutService = new LogoutService(getActivity());
            logoutService.logoutAndRedirect();
        }


        LibFile libFile = LibFile.getInstance(getActivity());

        // A page-2 response clears the receipt table and records the server time and the clock
        // skew. The skew is local minus server time: local 1,000,500 ms against server 1,000,000
        // ms gives 500.
        if (response.body().pageNo == 2) {
            database.clearTable("reciept");
            libFile.setServerTime(response.body().servertimeUtc);
            libFile.setTimeScrew(System.currentTimeMillis() - Util.parseUtcToMillis(response.body().servertimeUtc));
        }
        // The adapter is emptied, because the items returned below are rebuilt from the whole
        // table, not just this page.
        clearList();
        List<Receipt> redeemedReceipts = database.getReceipts("redeemed");
        int changes = 0;
        // A receipt also found in the local redeemed table takes its isUsed value. Each mismatch
        // with the server's value counts as a change.
        for (Receipt receipt : response.body().info) {
            for (Receipt redeemedReceipt : redeemedReceipts) {
                if (redeemedReceipt.autoId == receipt.autoId) {
                    if (!receipt.isUsed.equals(redeemedReceipt.isUsed)) {
                        changes++;
                    }
                    receipt.isUsed = redeemedReceipt.isUsed;
                }
            }
            saveReceipt(receipt);
            // The intent has no extras, but it matches the one built in buildReceiptItems because
            // PendingIntent matching ignores extras. Together with the request code autoId, this
            // cancels that receipt's expiry alarm.
            Intent intent = new Intent(getContext(), AlarmReceiver.class);
            PendingIntent expirePendingIntent = PendingIntent.getBroadcast(
                    getActivity(),
                    receipt.autoId,
                    intent,
                    0);
            expireAlarms.cancel(expirePendingIntent);

        }

        // When no receipt differs, the server already agrees with the redeemed table. The table is
        // cleared and the pending "Redeem" task is cancelled.
        if (changes == 0) {
            database.clearTable("redeemed");
            GcmNetworkManager.getInstance(context).cancelTask("Redeem", DelayedRedeemJob.class);
        }

        return buildReceiptItems();
    }

    private List buildReceiptItems() {
        List<AbstractItem<?, ?>> items = new ArrayList<>();
        List<Receipt> list = database.getReceipts("reciept");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (final Receipt receipt : list) {
            // A header is added at the start and at every change of isAvailable, so each group
            // gets one header only if the stored list keeps groups together. lastReceipt persists
            // between calls, and clearList and showReceipts reset it.
            if (lastReceipt == null || lastReceipt.isAvailable() != receipt.isAvailable()) {
                if (!receipt.isAvailable()) {
                    items.add(new HeaderItem(getString(R.string.txt_used_receipts), getContext(), R.color.dark_grey));

                } else {
                    items.add(new HeaderItem(getString(R.string.txt_new), getContext(), R.color.primary_green_dark));
                }
            }
            // Cancelled or expired receipts are still listed, but disabled.
            if (!receipt.isCancelledOrExpired() ) {
                items.add(new ReceiptItem(receipt, getContext()).withEnabled(true));
            } else {
                items.add(new ReceiptItem(receipt, getContext()).withEnabled(false));
            }

            lastReceipt = receipt;

            // Both delays are measured against the server clock and then added to the local clock.
            // For example, expiry at 10:00 server time when the server clock reads 9:30 gives 30
            // minutes, so the alarm fires 30 local minutes from now.
            long cancelTime = Util.parseUtcToMillis(receipt.cancelUntilUtc) - Util.getCurrentServerTimeMillis(getContext());
            long expireTime = Util.parseUtcToMillis(receipt.expireAtUtc) - Util.getCurrentServerTimeMillis(getContext());

            if (!receipt.isUsed()) {
                Intent intent = new Intent(getContext(), AlarmReceiver.class);
                intent.putExtra("AUTO_ID", receipt.autoId);

                // Using autoId as the request code with FLAG_UPDATE_CURRENT keeps one expiry alarm
                // per receipt, replaced on every rebuild.
                PendingIntent expirePendingIntent = PendingIntent.getBroadcast(
                        getActivity(),
                        receipt.autoId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                Log.d("FragmentPurchases", "expireIn: " + (System.currentTimeMillis() + expireTime));
                expireAlarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + expireTime, expirePendingIntent);

                // The cancel-deadline alarm is set only while the deadline is still ahead on the
                // server clock. It targets a different receiver, so it does not replace the expiry
                // alarm that uses the same request code.
                if (Util.getCurrentServerTimeMillis(getContext()) < Util.parseUtcToMillis(receipt.cancelUntilUtc)) {

                    Intent refundIntent = new Intent(getContext(), ReceiverCanCancel.class);
                    refundIntent.putExtra("AUTO_ID",receipt.autoId);

                    PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(getActivity(),receipt.autoId ,refundIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    Log.d("FragmentPurchases", "CancelUntilUTC: " + (System.currentTimeMillis() + cancelTime));
                    cancelAlarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + cancelTime, cancelPendingIntent);
                }
            }

        }

        return items;
    }

    @Override
    protected void setupRecyclerView() {
        super.setupRecyclerView();
        swipeRefreshLayout.setRefreshing(false);
        // Replaces the base pull-to-refresh with a full reset.
        swipeRefreshLayout.setOnRefreshListener(this::resetAndLoad);
    }

    @Override
    protected void fetchPage(int page, boolean refresh) {
            // This request uses no location, and the refresh flag is ignored.
            requestPage(page, new LatLng(0, 0));
    }

    /**
     * Shows the loading view, hides the list and resets lastReceipt so the next rebuild starts
     * with a header.
     */
    private void clearList() {
        progressAdapter.clear();
        loadingProgressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        fastAdapter.clear();
        fastAdapter.notifyDataSetChanged();
        lastReceipt = null;
    }

    @Override
    public boolean isEmptyResponse(Response<ReceiptListResult> response) {
        // The body is non-null here, because requestPage rejects a null body before calling
        // showResponse.
        return response.body().info.size() == 0;
    }

    @Override
    public boolean isValidResponse(Response<ReceiptListResult> response) {
        // Any status code except 401 counts as valid.
        return (response.body() == null || response.body().statusCode != 401);
    }

    @Override
    public void onItemClicked(AbstractItem<?, ?> item, View view, int position) {
        // Clicks on header rows are ignored.
        if (!(item instanceof ReceiptItem)) return;

        openRedeem(((ReceiptItem) item).getReceipt());
    }

    @Override
    protected Call<ReceiptListResult> buildRequest(int page, @NonNull LatLng latLng) {
        UserData userData = UserDataManager.getInstance().getUserData();
        return TooGoodToGoApi.getDefault().getUserDataService().listMyStocks(
                userData.getUserId(),
                userData.getUserToken(),
                Util.getCurrentDateTime(),
                page,
                1);
    }

    // Shows the stored receipts once the fragment is added, retrying until then unless it is
    // destroyed
    @Override
    protected void showError(int drawableId, int textId) {

        if (isAdded()) {
            showReceipts();
        } else if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            // The retry goes through showNoFavorites, which calls this method again every 500 ms
            // until the fragment is added or destroyed.
            new Handler().postDelayed(FragmentPurchases.this::showNoFavorites, 500);
        }
    }

    private void showNoFavorites() {
        showError(R.drawable.icon_store, R.string.txt_no_favorite);
    }

    /**
     * Replaces the rows with everything stored in the receipt table, using the same header and
     * alarm logic as after a fetch.
     */
    private void showReceipts() {
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clear();
        loadingProgressBar.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        fastAdapter.clear();
        lastReceipt = null;
        fastAdapter.add(buildReceiptItems());
        fastAdapter.notifyDataSetChanged();
    }

    private void saveReceipt(Receipt receipt) {
        // The table name must match the one passed to clearTable and getReceipts, or stored
        // receipts would not be found.
        database.insertReceipt(receipt, "reciept", null);
    }

    public static FragmentPurchases newDefaultInstance() {
        return newInstance(false);
    }

    public static FragmentPurchases newInstance(boolean showLast) {
        FragmentPurchases f = new FragmentPurchases();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_LAST",showLast);
        f.setArguments(args);

        return f;
    }

    public static FragmentPurchases newInstanceForStock(String stockId) {
        FragmentPurchases f = new FragmentPurchases();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_LAST",false);
        // STOCK_ID is stored alongside SHOW_LAST set to false, so this instance never opens the
        // redeem screen by itself.
        args.putString("STOCK_ID",stockId);
        f.setArguments(args);

        return f;
    }

    @Override
    protected void showResponse(Response<ReceiptListResult> response) {

        // On the first page-2 response with SHOW_LAST set, an active first receipt opens the
        // redeem screen and the list is not updated. A cancelled or expired one shows a toast and
        // is then listed as usual.
        if (showLast && response.body().pageNo == 2) {
            showLast = false;
            if (response.body().info.size() > 0) {
                if (!response.body().info.get(0).isCancelledOrExpired()) {
                    try {
                        openRedeem(response.body().info.get(0));
                        return;
                    } catch (Exception e) {

                    }
                }else {
                    Toast.makeText(context, R.string.txt_snack_cancelled, Toast.LENGTH_SHORT).show();
                }
            }
        }

        super.showResponse(response);

        // If no rows were added, this class's showError shows the stored receipts instead of an
        // error.
        if (this.fastAdapter.getAdapterItemCount() == 0){
            showError(R.drawable.icon_store, R.string.txt_no_receipts);
        }
    }

    private void openRedeem(Receipt receipt) {
        Intent intent = new Intent(getContext(), ActivityRedeem.class);
        intent.putExtra("receipt", receipt);
        // The redeem screen is started for a result with request code 1.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the redeem screen refreshes the list.
        resetAndLoad();
    }
}
