/*
 * Shows the sales list for the current event in a refreshable list and lets the user send the
 * checked sales. A refresh runs the repository's network load on an IO thread, and each
 * notification of that load then triggers a separate read of the repository's cached response,
 * which is what fills the adapter. The send bar is shown only while the adapter holds items.
 * Sending passes through AuthHelper first, then posts the checked sales and, on success, passes
 * them to checkSend and clears the selection. Every subscription is added to the base class's
 * compositeSubscription.
 */
package pro.zensatro.zensatro.screens.sales;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.response.ApiError;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.Sale;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.SaleRepository;
import pro.zensatro.zensatro.screens.base.fragments.BaseRefreshableFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.profile.ProfileActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SalesFragment extends BaseRefreshableFragment<SalesAdapter> implements Tracking {

    @BindView(R.id.sales_send_layout)
    ViewGroup sendLayout;

    /**
     * Set in the constructor, so it exists before onActivityCreated calls load.
     */
    private SaleRepository repository;

    public SalesFragment() {
        repository = RepositoryProvider.provideSaleRepository();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sales;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_sales;
    }

    @Override
    public int getEmptyText() {
        return R.string.sales_empty;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to exist before load(), because the cache callbacks call adapter.update
        // on the main thread.
        adapter = new SalesAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        load();
    }

    private void load() {
        final int eventId = AccessManager.getInstance().getCurrentEventId();
        compositeSubscription.add(repository.load(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // Turns off the pull-to-refresh spinner so only the showLoading indicator is
                    // visible while the request runs.
                    swipeRefreshLayout.setRefreshing(false);
                    showLoading();
                })
                .doOnEach(notification -> {
                    // doOnEach fires for onNext, onError and onCompleted, so the cache is read
                    // again even when the network call fails. A load that emits one item and then
                    // completes calls hideLoading and loadFromCache twice.
                    hideLoading();
                    loadFromCache();
                })
                .subscribe(result -> {
                    // the list is filled from the cache in doOnEach
                }, throwable -> handleError(throwable)));
    }

    private void loadFromCache() {
        compositeSubscription.add(repository.getCachedResponse()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The whole list comes from the cached response; the empty placeholder and the
                    // send bar are then recomputed from the new item count.
                    adapter.update(response);
                    updateEmptyVisibility();
                    updateSendLayout();
                }, throwable -> handleError(throwable)));
    }

    private void updateSendLayout() {
        // For example, zero items hides the bar with GONE, so the send button cannot be reached on
        // an empty list; one or more items shows it.
        if (adapter.getItemCount() > 0) sendLayout.setVisibility(View.VISIBLE);
        else sendLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        load();
    }

    @OnClick(R.id.sales_send_button)
    public void onSendClick() {
        // send is handed to AuthHelper as a callback instead of being called directly, so the
        // request is made only when the helper invokes it.
        AuthHelper.getInstance().call(getBaseActivity(), () -> send());
    }

    final void send() {
        final List<Sale> selectedItems = adapter.getCheckedItems();
        // An empty selection shows a toast and makes no request.
        if (selectedItems.size() == 0) showToast(R.string.sales_empty_message);
        else {
            compositeSubscription.add(repository.sendSales(selectedItems)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::showLoading)
                    .doOnEach(notification -> hideLoading())
                    .subscribe(result -> {
                        showToast(R.string.sales_thanks);
                        // This runs only after the server accepts the sales. On error the
                        // selection is kept, so the same items can be sent again.
                        repository.checkSend(selectedItems);
                        adapter.resetSelection();
                    }, throwable -> handleError(throwable)));
        }
    }

    @Override
    public void handleApiError(final ApiError apiError) {
        // Only error code 13001 opens the profile dialog; every other code goes to the base
        // handler.
        if (apiError.getCode() == 13001) {
            showHintDialog(apiError.getDescription());
        } else {
            super.handleApiError(apiError);
        }
    }

    private void showHintDialog(final String desc) {
        // cancelable(false) means the dialog closes only through its two buttons: open the profile
        // or cancel.
        new MaterialDialog.Builder(getContext())
                .title(R.string.dialog_error)
                .content(desc)
                .cancelable(false)
                .positiveText(R.string.dialog_open_profile)
                .onPositive((dialog, which) -> ProfileActivity.startActivity(getContext()))
                .negativeText(R.string.dialog_cancel)
                .onNegative((dialog, which) -> dialog.cancel())
                .show();
    }

    @Override
    public int getSimpleName() {
        return R.string.track_sales;
    }
}
