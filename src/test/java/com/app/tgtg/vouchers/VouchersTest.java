/*
 * Checks the voucher list, adding a voucher by code and the voucher detail under Robolectric,
 * against the in-memory backend. Before each test, an account with one active and one expired
 * voucher is created and logged in through the API client. The test then asks the backend for
 * payment options and keeps only the VOUCHER entries. Those are handed to
 * Navigation.openVoucherList from a bare Activity, and the list screen that starts is kept in the
 * list field. The tests tap rows and buttons, follow the screens they start, and check texts and
 * visibilities.
 */
package com.app.tgtg.vouchers;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.tgtg.AppTest;
import com.app.tgtg.Navigation;
import com.app.tgtg.R;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.activities.user.paymentdetail.PaymentType;
import com.app.tgtg.activities.user.vouchers.addvoucher.AddVoucherActivity;
import com.app.tgtg.activities.user.vouchers.voucherdetail.VoucherDetailActivity;
import com.app.tgtg.activities.user.vouchers.voucherlist.VoucherListActivity;
import com.app.tgtg.data.TooGoodToGoApi;
import com.app.tgtg.model.UserDataManager;
import com.app.tgtg.model.payment.PaymentOption;
import com.app.tgtg.model.payment.SupportedPaymentProviderConstant;
import com.app.tgtg.model.payment.request.BasketId;
import com.app.tgtg.model.voucher.SimpleVoucher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The voucher list from the payment options, adding a voucher by code, the voucher detail. */
@RunWith(RobolectricTestRunner.class)
public class VouchersTest extends AppTest {

    /**
     * Set before every test by openVoucherList; each test starts from this screen.
     */
    private VoucherListActivity list;

    /** A logged-in user with an active and an expired voucher, on the voucher list opened as the payment methods screen does. */
    @Before
    public void openVoucherList() throws Exception {
        // The nanoTime suffix makes the email unique. Login looks accounts up by email and takes
        // the first match, so a unique address keeps it on this account even if an earlier account
        // on the same backend used a similar name.
        BackendServer.Account account = backend.addAccount("v" + System.nanoTime() + "@example.com", "secret", "Vi", null);
        account.vouchers.add(voucher("v-1", "Spring treat", 3, true));
        account.vouchers.add(voucher("v-2", "Winter treat", 1, false));
        UserDataManager.getInstance().updateUserData(TooGoodToGoApi.getDefault().getUserDataService()
                .login(account.email, "secret", "device", "", "android", "").execute().body());
        List<SimpleVoucher> vouchers = new ArrayList<>();
        // The backend adds one voucher option per voucher only when the account's country (DK,
        // from addAccount) is in its countries table. Otherwise the answer has no options at all.
        for (PaymentOption option : TooGoodToGoApi.getAuthenticated().getUserDataService()
                .listPaymentOptions(new BasketId(SupportedPaymentProviderConstant.getSupportedPayments(), account.userId)).blockingGet().paymentOptions) {
            // Card and payment-type options are dropped; only VOUCHER entries carry
            // voucher_information.
            if (option.paymentMethod.paymentType == PaymentType.VOUCHER) vouchers.add(option.voucherInformation);
        }
        // A plain Activity is enough to launch from: follow only reads the intent it started.
        Activity paymentMethods = Robolectric.buildActivity(Activity.class).setup().get();
        Navigation.openVoucherList(paymentMethods, vouchers);
        list = follow(paymentMethods, VoucherListActivity.class);
    }

    private static BackendServer.Voucher voucher(String id, String title, int meals, boolean active) {
        BackendServer.Voucher v = new BackendServer.Voucher();
        v.id = id;
        v.title = title;
        v.validFor = meals;
        v.active = active;
        return v;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsActiveAndInactiveVouchersAndATapOpensTheDetail() {
        RecyclerView active = list.findViewById(R.id.rvActiveVouchers);
        RecyclerView inactive = list.findViewById(R.id.rvInactiveVouchers);
        // Waits until each list has bound its single row before reading the rows.
        waitFor(() -> active.getChildCount() == 1 && inactive.getChildCount() == 1);
        assertEquals("Spring treat", text(active.getChildAt(0), R.id.tvTitle));
        // The description counts meals from valid_for: singular for 1, plural otherwise.
        assertEquals("3 meals", text(active.getChildAt(0), R.id.tvDescription));
        assertEquals("Winter treat", text(inactive.getChildAt(0), R.id.tvTitle));
        assertEquals("1 meal", text(inactive.getChildAt(0), R.id.tvDescription));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tvInactiveVouchers).getVisibility());

        tap(active.getChildAt(0));
        VoucherDetailActivity detail = follow(list, VoucherDetailActivity.class);
        // The detail receives the tapped voucher's id as the voucher_id extra. Opened from the
        // list, it shows the toolbar and hides the use button.
        assertEquals("v-1", detail.getIntent().getStringExtra("voucher_id"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnUseVoucher).getVisibility());
    }

    @Test
    public void addVoucherAcceptsOnlyTheKnownCodeAndItsDetailGoesHome() {
        tap(list.findViewById(R.id.clAddVoucher));
        AddVoucherActivity add = follow(list, AddVoucherActivity.class);
        EditText code = add.findViewById(R.id.textField);
        TextView error = add.findViewById(R.id.tvError);
        View submit = add.findViewById(R.id.btnContinue);
        // Waits until the submit button's alpha reaches 1 before tapping it.
        waitFor(() -> submit.getAlpha() == 1f);

        // An empty code and an unknown one are both rejected with the same invalid-voucher text,
        // and the add screen stays open.
        for (String wrong : new String[]{"", "SPRING"}) {
            code.setText(wrong);
            // The error is expected hidden before each attempt, so changing the text hides an
            // error left by the previous submit.
            assertEquals(View.GONE, error.getVisibility());
            tap(submit);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(add.getString(R.string.txt_invalid_voucher), error.getText().toString());
        }
        assertFalse(add.isFinishing());

        // The known code is accepted in lower case; it opens the detail and finishes the add
        // screen.
        code.setText("valentine");
        tap(submit);
        VoucherDetailActivity detail = follow(add, VoucherDetailActivity.class);
        assertTrue(add.isFinishing());
        assertEquals("Valentine's Day", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("1 meal", ((TextView) detail.findViewById(R.id.tvMealCount)).getText().toString());
        String status = ((TextView) detail.findViewById(R.id.tvStatusBanner)).getText().toString();
        // Either status is accepted, so the test passes whether or not the voucher counts as
        // active on the day it runs.
        assertTrue(status, status.equals(detail.getString(R.string.txt_active)) || status.equals(detail.getString(R.string.txt_expired)));
        // Opened after adding, the detail hides its toolbar and shows the use button, the reverse
        // of opening it from the list. Using the voucher leads to main.
        assertEquals(View.GONE, detail.findViewById(R.id.toolbar).getVisibility());

        View use = detail.findViewById(R.id.btnUseVoucher);
        assertEquals(View.VISIBLE, use.getVisibility());
        tap(use);
        follow(detail, MainActivity.class);
    }
}
