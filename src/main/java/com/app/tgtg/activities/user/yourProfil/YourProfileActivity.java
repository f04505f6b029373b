/*
 * Hosts the profile screen. onCreate builds a YourProfileView as the content and a
 * YourProfilePresenter, which works through a DataModelYourProfile built with a LogoutService
 * bound to this activity. Each onResume calls presenter.start, which reloads the form from the
 * stored user data, so edits that were never saved are overwritten when the screen returns.
 */
package com.app.tgtg.activities.user.yourProfil;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.model.DataModelYourProfile;
import com.app.tgtg.services.login.LogoutService;

public class YourProfileActivity extends ActivityBase {
    private YourProfilePresenter presenter;
    private YourProfileView profileView;
    private DataModelYourProfile dataModel = new DataModelYourProfile(new LogoutService(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        profileView = new YourProfileView(this);
        setContentView(profileView);
        ButterKnife.bind(this);

        presenter = new YourProfilePresenter(profileView, dataModel);

        // Passes the toolbar and the scroll view as one group and the root content view as another
        // to ActivityBase's padding helper.
        applyPaddingToViews(new View[]{findViewById(R.id.toolbar), findViewById(R.id.scrollViewProfil)}, new View[]{findViewById(android.R.id.content)});
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left_to_right, R.anim.slide_out_from_left_to_right);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }
}
