/*
 * A generic fragment that shows a server list one page at a time in a RecyclerView, with
 * pull-to-refresh, a spinner row at the list end, a full-screen loading view and an error view.
 * setupRecyclerView must run after the views are bound and rootView is set, because it and the
 * scroll listener use them. When the user scrolls near the end, the listener calls the subclass's
 * fetchPage. requestPage runs the call from buildRequest and sends the result to showResponse,
 * showError or a logout. Subclasses supply the parsing, the empty and valid checks, and the click
 * handling.
 */
package com.app.tgtg.activities.user.main.fragments;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.app.tgtg.R;
import com.app.tgtg.activities.ActivityBase;
import com.app.tgtg.activities.user.main.MainActivity;
import com.app.tgtg.customview.ErrorView;
import com.app.tgtg.customview.TGTGLoadingView;
import com.app.tgtg.services.login.LogoutService;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter_extensions.items.ProgressItem;
import com.mikepenz.fastadapter_extensions.scroll.EndlessRecyclerOnScrollListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class FragmentPagedList<T,Item extends IItem> extends FragmentBase {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.loadingProgressBar)
    TGTGLoadingView loadingProgressBar;
    /**
     * Holds the list rows. It is shared by setupRecyclerView, showResponse, resetAndLoad and the
     * subclass.
     */
    FastItemAdapter fastAdapter;
    /**
     * Holds at most one ProgressItem, the spinner row shown while the next page loads. Every
     * response and error path clears it.
     */
    ItemAdapter<ProgressItem> progressAdapter;
    /**
     * Null until a subclass or showError creates it from rootView, so showResponse checks it
     * before use.
     */
    ErrorView errorView;
    /**
     * True only while onPullToRefresh runs. onLoadMore passes its value to fetchPage as
     * forceRefresh.
     */
    private boolean refreshing = false;
    /**
     * Zero turns off the short-page check in onLoadMore.
     */
    protected int pageSize = 0;
    private EndlessRecyclerOnScrollListener scrollListener;


    protected void setupRecyclerView() {

        fastAdapter = new FastItemAdapter();
        fastAdapter.withSelectable(true);


        //noinspection unchecked
        progressAdapter = ItemAdapter.items();
        // Order 1 puts the spinner adapter after FastItemAdapter's own item adapter, so the
        // spinner row appears below the last item.
        fastAdapter.addAdapter(1, progressAdapter);

// on the end of the list --> load some more items
        scrollListener = new EndlessRecyclerOnScrollListener(progressAdapter) {
            @Override
            public void onLoadMore(int page) {
                boolean hasPageSize = pageSize != 0;
                // A remainder means the last page came back short, so there is nothing more to
                // load. With pageSize 20, 40 items gives 40 % 20 = 0 and loads the next page. 45
                // items gives 5 and stops.
                if (hasPageSize && fastAdapter.getAdapterItemCount() % pageSize != 0) {
                    return;
                }

                // Posted instead of run inline, because RecyclerView does not allow adapter
                // changes inside a scroll callback.
                rootView.post(() -> showLoadingMore());

                fetchPage(page, refreshing);
            }

            private void showLoadingMore() {
                // Clearing first keeps a single spinner row. No row is added while the swipe
                // indicator is already showing progress.
                progressAdapter.clear();
                if (!swipeRefreshLayout.isRefreshing()) {
                    //noinspection unchecked
                    progressAdapter.add(new ProgressItem().withEnabled(false));
                }
            }


        };

        swipeRefreshLayout.setOnRefreshListener((() -> this.onPullToRefresh()));


        recyclerView.setAdapter(fastAdapter);
        // The column count comes from a resource integer. A value of 1 gives a plain vertical
        // list; any other value gives a grid with that many columns.
        if (getResources().getInteger(R.integer.gridview_columns) == 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), getResources().getInteger(R.integer.gridview_columns)));
        }
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        fastAdapter.withOnClickListener((v, adapter, item, position) -> onItemClick(v, adapter, item, position));
        recyclerView.addOnScrollListener(scrollListener);
        loadingProgressBar.setVisibility(View.GONE);

        // Only a MainActivity host supplies margins. The subscription goes into the activity's
        // disposables and updates the padding on each emission.
        if (getContext() instanceof MainActivity) {
            MainActivity activity = ((MainActivity) getContext());
            activity.disposables.add(
                    activity.getMarginsObservable()
                            .subscribe(margins -> applyMargins(activity, margins))
            );
        }
    }

    /**
     * If the list is empty, this does a full reset. Otherwise it clears the rows, shows the
     * loading view and restarts paging at page 1.
     */
    private void onPullToRefresh() {
        refreshing = true;
        if (fastAdapter.getAdapterItemCount() == 0) {
            resetAndLoad();
        } else {
            fastAdapter.clear();
            loadingProgressBar.setVisibility(View.VISIBLE);
            scrollListener.resetPageCount(1);
        }
        refreshing = false;
    }

    private boolean onItemClick(View v, IAdapter adapter, IItem item, int position) {
        onItemClicked((Item) item, v, position);

        return true;
    }

    /**
     * Top padding is margins.top plus the toolbar height, and bottom padding is margins.bottom
     * plus the bottom navigation height. For example, a top margin of 24 with a 56 toolbar gives
     * 80. recyclerView can be null once the views are unbound.
     */
    private void applyMargins(MainActivity activity, ActivityBase.Margins margins) throws Exception {
        if (recyclerView != null) {
            recyclerView.setPadding(recyclerView.getPaddingLeft(),
                    margins.top + activity.getMainView().getToolbarHeight(),
                    recyclerView.getPaddingRight(),
                    margins.bottom + activity.getMainView().getBottomNavViewHeight());
        }
    }

    public void resetAndLoad() {
        // While the swipe indicator is active, it stands in for the loading view and the error
        // view is left as it is.
        if (!swipeRefreshLayout.isRefreshing()) {
            errorView.hide();
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        // The list stays hidden until a valid response reveals it in requestPage.
        recyclerView.setVisibility(View.GONE);
        fastAdapter.clear();
        recyclerView.scrollToPosition(0);
        scrollListener.resetPageCount(1);
    }

    @SuppressWarnings("unchecked")
    protected void requestPage(final int page, @NonNull LatLng latLng) {
        buildRequest(page, latLng)
                .enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, Response<T> response) {
                        // A non-2xx status or a missing body shows the busy-servers error and
                        // skips the validity check.
                        if (!response.isSuccessful() || response.body() == null) {
                            showError(R.drawable.ic_warning_black_72dp, R.string.txt_error_servers_are_busy);
                            return;
                        }

                        // An invalid response logs out only when the host is an ActivityBase. With
                        // any other host, it shows nothing.
                        if (!isValidResponse(response) && getActivity() instanceof ActivityBase) {
                            LogoutService logoutService = new LogoutService(getContext());
                            logoutService.logoutAndRedirect();
                        } else if (isValidResponse(response)) {
                            // showResponse fills the rows before the list is made visible and the
                            // loading view is hidden.
                            showResponse(response);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<T> call, Throwable t) {
                        // A transport failure shows the no-connection error and reports the
                        // throwable to Crashlytics.
                        showError(R.drawable.ic_warning_black_72dp, R.string.txt_unable_to_connect_to_internet_please_try_again_later);
                        Crashlytics.logException(t);
                        Log.d("retrofit", t.toString());
                        Log.d("retrofitBody", call.request().toString());
                    }
                });
    }

    protected void showResponse(Response<T> response) {
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clear();


        if (isEmptyResponse(response)) {
            Log.d("LIST", "showResponse.size 0");
            // An empty page with no rows shown means there are no results. An empty page after
            // earlier pages means the end of the list, so the existing rows stay.
            if (fastAdapter.getAdapterItemCount() == 0) {
                showError(R.drawable.icon_store, R.string.txt_no_results_found);
            } else {
                Log.d("Listener", "Removing it now");
            }
        } else {
            Log.d("LIST", "showResponse.size > 0");
            // Items are added only while isAdded() holds, so a response arriving at another time is
            // dropped.
            if (isAdded()) {
                if (errorView != null) {
                    errorView.hide();
                }
                fastAdapter.add(parseItems(response));
                // The whole data set is marked changed, so the list redraws all rows rather than
                // animating the insert.
                fastAdapter.notifyAdapterDataSetChanged();
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        }
    }

    /**
     * Hides the list and both progress indicators, and creates the error view from rootView the
     * first time it is needed.
     */
    protected void showError(@DrawableRes int drawableId, @StringRes int textId) {
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clear();
        loadingProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (errorView == null) {
            errorView = new ErrorView(rootView);
        }
        errorView.setError(drawableId, textId);
        errorView.show();
    }

    /**
     * Same as showError, but the error view also gets a button with actionTextId that runs
     * onClickListener.
     */
    protected void showErrorWithAction(@DrawableRes int drawableId, @StringRes int textId, @StringRes int actionTextId, View.OnClickListener onClickListener) {
        swipeRefreshLayout.setRefreshing(false);
        progressAdapter.clear();
        loadingProgressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        if (errorView == null) {
            errorView = new ErrorView(rootView);
        }
        errorView.setErrorWithAction(drawableId, textId, actionTextId, onClickListener);
        errorView.show();
    }

    /**
     * Does nothing here, so subclasses can override it to react to an intent.
     */
    public void handleIntent(Intent intent) {

    }

    public abstract List<Item> parseItems(Response<T> response);

    /**
     * The returned call must produce a T, because requestPage enqueues it with a Callback<T>.
     */
    protected abstract Call buildRequest(int page, @NonNull LatLng latLng);

    public abstract boolean isEmptyResponse(Response<T> response);

    /**
     * False means the session is no longer accepted; requestPage then logs out.
     */
    public abstract boolean isValidResponse(Response<T> response);

    public abstract void onItemClicked(Item item, View view, int position);

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Called by the scroll listener with its page counter, which starts at 1 after each reset.
     */
    protected abstract void fetchPage(int page, boolean forceRefresh);

    /**
     * Must be set by the subclass before setupRecyclerView, because onLoadMore posts to it and
     * showError builds the ErrorView from it.
     */
    View rootView;
}
