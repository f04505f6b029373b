/*
 * A comment page of the rating dialog: the user types free text and submits it. onCreateView
 * inflates the layout and binds etComment and btnSubmit through RatingCommentBox_ViewBinding.
 * setupViews then labels the button, focuses the field and attaches a length-warning watcher.
 * Submitting posts SubmitRating with the typed text and then DismissRatingDialog(true) on the
 * default EventBus, and RatingDialogBase handles both events. onDestroyView releases the bindings.
 */
package com.app.tgtg.dialogs.rating;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.app.tgtg.R;
import com.app.tgtg.events.DismissRatingDialog;
import com.app.tgtg.events.SubmitRating;
import com.app.tgtg.model.Receipt;
import com.app.tgtg.model.Store;

import org.greenrobot.eventbus.EventBus;

public class RatingCommentBox extends Fragment {

    /**
     * Set by ButterKnife.bind in onCreateView and set back to null by unbinder.unbind() in
     * onDestroyView, so they can only be used while the view exists.
     */
    @BindView(R.id.etComment) EditText etComment;
    @BindView(R.id.btnSubmit) Button btnSubmit;
    Unbinder unbinder;
    protected View rootView;
    /**
     * An instance field, so setupViews attaches the watcher at most once per fragment object, even
     * if onCreateView runs again.
     */
    private boolean textWatcherAdded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.rating_dialog_comment, null);
        // Binding has to come before setupViews, which reads etComment and btnSubmit; before
        // binding both are still null.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews();
        return rootView;
    }

    private void setupViews() {
        btnSubmit.setText(getString(R.string.txt_submit_button));
        // Only focuses the field; the keyboard itself is opened by RatingDialogBase.changePage
        // when it switches to page 1 or 7.
        etComment.requestFocus();
        if (!textWatcherAdded) {
            textWatcherAdded = true;
            etComment.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The whole text's length is checked, so typing up to the 1000-character limit
                    // one by one shows the toast as well as pasting does.
                    if (s.length() >= 1000) {
                        Toast.makeText(getContext(), getResources().getString(R.string.txt_rating_comment_to_long), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Uses the same argument keys as the other rating pages; "PAGE" holds the value
     * RatingDialogBase passes for this position, "1StarComment" or "multipleStarsComment".
     */
    public static RatingCommentBox newInstance(Receipt receipt, Store store, String whichComment) {
        RatingCommentBox fragment = new RatingCommentBox();
        Bundle arg = new Bundle();
        arg.putParcelable("receiptNameKey", receipt);
        arg.putParcelable("restaurantNameKey", store);
        arg.putString("PAGE", whichComment);
        fragment.setArguments(arg);
        return fragment;
    }

    @OnClick(R.id.btnSubmit)
    public void onSubmit(){
        EventBus.getDefault().post(new SubmitRating(etComment.getText().toString()));
        EventBus.getDefault().post(new DismissRatingDialog(true));
    }



    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields after the view is gone; a second unbind on the same Unbinder
        // throws IllegalStateException.
        unbinder.unbind();
    }
}
