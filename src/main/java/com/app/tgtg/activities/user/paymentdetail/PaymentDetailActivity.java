/*
 * Hosts the payment methods screen with a view built in code. The presenter starts loading payment
 * options as soon as it is constructed in onCreate, and on each resume its start registers it with
 * the view again. Back navigation hides the keyboard, plays a slide transition and finishes the
 * activity. Results for request code 1 go to the presenter, which passes them to the add-card
 * flow. openYourProfile lets the presenter leave this screen for the profile.
 */
package com.app.tgtg.activities.user.paymentdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.app.tgtg.R;
import com.app.tgtg.activities.user.yourProfil.YourProfileActivity;
import com.app.tgtg.listeners.ObservablePaymentActivity;
import com.app.tgtg.util.Util;

public class PaymentDetailActivity extends ObservablePaymentActivity {

    private PaymentDetailPresenter presenter;

    private PaymentDetailView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = new PaymentDetailView(this);
        setContentView(view);


        // The presenter is created before the toolbar is set up, so the payment options request
        // starts here.
        presenter = new PaymentDetailPresenter(this, view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setTitle(R.string.txt_payment_methods);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        applyPaddingToViews(toolbar, view.getScrollView());
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        Util.hideKeyboard(this);
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.start();
    }

    public void openYourProfile() {
        startActivity(new Intent(this, YourProfileActivity.class));
        // Finishing removes this screen from the back stack, so back from the profile does not
        // return here.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the add card flow
        if (requestCode == 1) {
            presenter.onActivityResult(resultCode, data);
        }
    }
}
