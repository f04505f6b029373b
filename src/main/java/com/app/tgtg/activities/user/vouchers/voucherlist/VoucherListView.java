/*
 * Inflates the voucher list layout and splits vouchers into two stacked lists, active and
 * inactive, each backed by its own FastItemAdapter. setVoucherList fills both lists and hides the
 * header of any list that ends up empty. Taps on the add row or on a voucher are forwarded to the
 * presenter, which must be set through setPresenter before the first tap.
 */
package com.app.tgtg.activities.user.vouchers.voucherlist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.tgtg.R;
import com.app.tgtg.adapters.RecyclerViewItems.VoucherItem;
import com.app.tgtg.listeners.FilteredOnClickListener;
import com.app.tgtg.listeners.FilteredOnItemClickListener;
import com.app.tgtg.model.voucher.SimpleVoucher;
import com.app.tgtg.util.NoScrollLayoutManager;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class VoucherListView extends ConstraintLayout implements VoucherListContract.View {

    @BindView(R.id.clAddVoucher)
    ConstraintLayout clAddVoucher;
    @BindView(R.id.tvAddVoucherLabel)
    TextView tvAddVoucherLabel;
    @BindView(R.id.rvActiveVouchers)
    RecyclerView rvActiveVouchers;
    @BindView(R.id.rvInactiveVouchers)
    RecyclerView rvInactiveVouchers;
    @BindView(R.id.tvActiveVouchers)
    TextView tvActiveVouchers;
    @BindView(R.id.tvInactiveVouchers)
    TextView tvInactiveVouchers;
    /**
     * Stays null until setPresenter runs, which the presenter does in start on each resume; both
     * click handlers dereference it.
     */
    @NonNull
    private VoucherListContract.Presenter presenter;

    @NonNull
    private FastItemAdapter<VoucherItem> activeAdapter = new FastItemAdapter<>();
    @NonNull
    private FastItemAdapter<VoucherItem> inactiveAdapter = new FastItemAdapter<>();

    /**
     * Casts the context, so this view can only be built with a VoucherListActivity.
     */
    public VoucherListView(Context context) {
        super(context);
        initViews((VoucherListActivity) context);
    }

    public void initViews(VoucherListActivity activity) {
        inflate(activity, R.layout.voucher_list_view, this);
        // Binds after inflating, because the fields are looked up among the children this layout
        // has just inflated.
        ButterKnife.bind(this);

        rvActiveVouchers.setAdapter(activeAdapter);
        rvInactiveVouchers.setAdapter(inactiveAdapter);
        rvActiveVouchers.setLayoutManager(new NoScrollLayoutManager(activity));
        rvInactiveVouchers.setLayoutManager(new NoScrollLayoutManager(activity));

        clAddVoucher.setOnClickListener(new FilteredOnClickListener(this::onAddVoucherClick));

        // One listener instance serves both adapters, since a tap only needs the tapped item's
        // voucher and not the list it came from.
        FilteredOnItemClickListener<VoucherItem> listener = new FilteredOnItemClickListener<>(this::onVoucherClick);
        activeAdapter.withOnClickListener(listener);
        inactiveAdapter.withOnClickListener(listener);

        // Puts the add icon at the label's start as a compound drawable; AppCompatResources lets
        // vector drawables load on older platform versions too.
        tvAddVoucherLabel.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(getContext(), R.drawable.ic_add_circle_24dp), null, null, null);
    }

    private void onAddVoucherClick(View v) {
        presenter.openAddVoucher();
    }

    private void onVoucherClick(View v, IAdapter adapter, VoucherItem item, int position) {
        presenter.openVoucher(item.getVoucher());
    }

    @Override
    public void setVoucherList(List<SimpleVoucher> list) {
        List<VoucherItem> activeVouchers = new ArrayList<>();
        List<VoucherItem> inactiveVouchers = new ArrayList<>();
        // Keeps input order within each group. For example, vouchers with isActive true, false,
        // true give two active items in their original order and one inactive item.
        for (SimpleVoucher voucher : list) {
            if (voucher.isActive) {
                activeVouchers.add(new VoucherItem(voucher));
            } else {
                inactiveVouchers.add(new VoucherItem(voucher));
            }
        }

        // add appends rather than replaces, so a second call would show the earlier vouchers
        // twice.
        activeAdapter.add(activeVouchers);
        inactiveAdapter.add(inactiveVouchers);

        activeAdapter.notifyAdapterDataSetChanged();
        inactiveAdapter.notifyAdapterDataSetChanged();

        // Headers are only ever hidden here and never shown again, so a list that gains vouchers
        // on a later call keeps its header hidden.
        if (activeVouchers.isEmpty()) tvActiveVouchers.setVisibility(GONE);
        if (inactiveVouchers.isEmpty()) tvInactiveVouchers.setVisibility(GONE);
    }

    @Override
    public void setPresenter(@NonNull VoucherListContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
