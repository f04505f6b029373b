/*
 * A dialog fragment configured only through Builder, which stores resource ids and the finish flag
 * in its arguments. onCreateView applies each non-zero id over the layout's defaults. Both the OK
 * button and a cancel, by back or by an outside tap, end in notifyListener, which passes the
 * finish flag to the host activity.
 */
package com.app.tgtg.customview;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;

/**
 * Payment error dialog (image, title, description, button). OK or cancel tells the hosting
 * activity, when it is an ErrorViewListener, whether the screen should finish (setFinishOnDismiss).
 */
public class PaymentErrorView extends DialogFragment {

    public interface ErrorViewListener {
        void onErrorViewAction(boolean finishOnDismiss);
    }

    @BindView(R.id.errorImage)
    ImageView errorImage;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.okBtn)
    Button okBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payment_error_view, container, false);
        ButterKnife.bind(this, view);
        // The arguments must be set, as Builder.build does; on a fragment created another way
        // getArguments returns null and the next line throws.
        Bundle args = getArguments();
        // A value left at 0 keeps what the layout shows.
        if (args.getInt("image") != 0) errorImage.setImageResource(args.getInt("image"));
        if (args.getInt("title") != 0) title.setText(args.getInt("title"));
        if (args.getInt("description") != 0) description.setText(args.getInt("description"));
        if (args.getInt("button") != 0) okBtn.setText(args.getInt("button"));
        okBtn.setOnClickListener(this::onOkClicked);
        return view;
    }

    /**
     * The dialog is dismissed before the host is told, so a host that finishes sees no dialog
     * still open.
     */
    private void onOkClicked(View v) {
        dismiss();
        notifyListener();
    }

    /**
     * Cancelling does not pass through onOkClicked, so the host is notified here as well, with the
     * same flag.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyListener();
    }

    /**
     * A host that does not implement ErrorViewListener gets no call. A Builder without
     * setFinishOnDismiss stores no "finish" key, and getBoolean then returns false.
     */
    private void notifyListener() {
        if (getActivity() instanceof ErrorViewListener) {
            ((ErrorViewListener) getActivity()).onErrorViewAction(getArguments().getBoolean("finish"));
        }
    }

    /**
     * A setter left uncalled puts no key, so getInt returns 0 for it and the layout's own image or
     * text stays.
     */
    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder setTitle(@StringRes int title) {
            args.putInt("title", title);
            return this;
        }

        public Builder setDescription(@StringRes int description) {
            args.putInt("description", description);
            return this;
        }

        public Builder setImage(@DrawableRes int image) {
            args.putInt("image", image);
            return this;
        }

        public Builder setButtonText(@StringRes int buttonText) {
            args.putInt("button", buttonText);
            return this;
        }

        public Builder setFinishOnDismiss(boolean finish) {
            args.putBoolean("finish", finish);
            return this;
        }

        /**
         * The fragment keeps the Builder's Bundle itself, so changing the Builder after build also
         * changes this fragment's arguments.
         */
        public PaymentErrorView build() {
            PaymentErrorView view = new PaymentErrorView();
            view.setArguments(args);
            return view;
        }
    }
}
