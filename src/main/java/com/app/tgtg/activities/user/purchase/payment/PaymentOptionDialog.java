/*
 * Shows payment options in a bottom sheet and reports the tapped one to a listener. The
 * constructor inflates the layout, binds the list and installs a sheet callback that dismisses the
 * dialog once the sheet is hidden. setOptions must be called before the list shows anything. It
 * keeps the list and builds the adapter over that same list, so a click position indexes the entry
 * the row was drawn from.
 */
package com.app.tgtg.activities.user.purchase.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.model.payment.PaymentOption;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;

public class PaymentOptionDialog extends BottomSheetDialog
{
    /**
     * Null until setOptions runs; selectOption indexes into it by list position.
     */
    private List<PaymentOption> options;
    private PaymentOptionListener listener;

    public PaymentOptionDialog(@NonNull Context context, PaymentOptionListener listener)
    {
        super(context, R.style.AppBottomSheetDialogTheme);

        this.listener = listener;
        // Inflated without a parent; the dialog's own container becomes its parent in
        // setContentView.
        View contentView = View.inflate(getContext(), R.layout.payment_option_dialog, null);
        setContentView(contentView);

        // Binding must follow setContentView so optionList resolves.
        ButterKnife.bind(this);

        // This call must come after setContentView, because only then does contentView have the
        // sheet container as its parent.
        setupBottomSheet(contentView);
    }

    public void setOptions(List<PaymentOption> options)
    {
        this.options = options;

        PaymentOptionAdapter adapter = new PaymentOptionAdapter(getContext(), options);
        optionList.setAdapter(adapter);
        // Each call replaces both the adapter and the click listener.
        optionList.setOnItemClickListener(this::onOptionClicked);
    }

    private void onOptionClicked(AdapterView<?> parent, View view, int position, long id)
    {
        selectOption(position);
    }

    private void selectOption(int index)
    {
        // With no listener a tap is ignored and the dialog stays open.
        if (listener != null) {
            listener.onPaymentOptionSelected(options.get(index));
        }
    }

    public interface PaymentOptionListener
    {
        void onPaymentOptionSelected(PaymentOption option);
    }

    private void setupBottomSheet(View contentView)
    {
        // BottomSheetBehavior.from needs the sheet container, which is contentView's parent, not
        // contentView itself.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);

        if (behavior != null) {
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
            {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState)
                {
                    switch (newState) {
                        case BottomSheetBehavior.STATE_DRAGGING:
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED:
                            break;
                        // A swipe down to hidden dismisses the dialog; every other state leaves it
                        // as is.
                        case BottomSheetBehavior.STATE_HIDDEN:
                            dismiss();
                            break;
                        case BottomSheetBehavior.STATE_SETTLING:
                            break;
                    }

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset)
                {

                }
            });
        }
    }

    /**
     * Filled by ButterKnife in the constructor.
     */
    @BindView(R.id.optionList)
    ListView optionList;

    /**
     * Passes 0 as the layout resource because getView inflates its own row layout.
     */
    private class PaymentOptionAdapter extends ArrayAdapter<PaymentOption>
    {
        Context context;
        List<PaymentOption> items;

        public PaymentOptionAdapter(@NonNull Context context, @NonNull List<PaymentOption> objects)
        {
            super(context, 0, objects);

            this.context = context;
            items = objects;
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            // Reuses a recycled row and only inflates when none is supplied.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.payment_option_list_item, parent, false);
            }

            PaymentOption item = items.get(position);

            ImageView icon = convertView.findViewById(R.id.icon);
            // The icon is set only when a payment type exists; otherwise the image is left
            // untouched.
            if (item.paymentMethod != null && item.paymentMethod.paymentType != null) {
                icon.setImageResource(item.paymentMethod.paymentType.iconRes);
            }

            TextView title = convertView.findViewById(R.id.title);
            // A recurring option shows its own title. Other options show their payment type's
            // title string, or none when the payment type is missing.
            title.setText(item.getRecurringInformation() != null ? item.getRecurringInformation().getMaskedDisplayValue()
                    : item.paymentMethod != null && item.paymentMethod.paymentType != null ? getContext().getString(item.paymentMethod.paymentType.labelRes) : "");

            return convertView;
        }
    }
}
