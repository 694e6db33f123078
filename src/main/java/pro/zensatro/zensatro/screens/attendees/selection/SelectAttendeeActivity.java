/*
 * Lets the user pick an attendee of the current event to chat with, from a cached list filtered by
 * search text and the except-mine filter and sorted by name. On resume it shows the cached list,
 * then asks the repository to load the event's attendees and, on success, queries the cache again.
 * Search text from the options menu updates the name filter and requeries the cache.
 * Pull-to-refresh runs the same load with the loader shown. Choosing a row opens the chat room and
 * closes this screen.
 */
package pro.zensatro.zensatro.screens.attendees.selection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.EmptyLayout;
import pro.zensatro.zensatro.screens.chat.room.ChatRoomActivity;
import pro.zensatro.zensatro.support.filters.attendee.AttendeeExceptMineFilter;
import pro.zensatro.zensatro.support.filters.attendee.AttendeeSearchFilter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;
import pro.zensatro.zensatro.support.sorters.user.PersonNameSorter;
import pro.zensatro.zensatro.support.utils.KeyboardUtils;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectAttendeeActivity extends BaseActivity
        implements EmptyLayout,
        SwipeRefreshLayout.OnRefreshListener,
        SelectAttendeeAdapter.OnClickListener {

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_layout)
    public View emptyLayout;
    @BindView(R.id.empty_image)
    public ImageView emptyImage;
    @BindView(R.id.empty_text)
    public TextView emptyText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SelectAttendeeAdapter adapter;

    private AttendeeSearchFilter nameFilter = new AttendeeSearchFilter();
    private AttendeeExceptMineFilter exceptMineFilter = new AttendeeExceptMineFilter(true);
    private CompositeFilter<Attendee> compositeFilter
            = new CompositeFilter<>(nameFilter, exceptMineFilter);

    private SorterCollection<Person> sorterCollection;
    private Subscription cacheSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_attendee;
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_attendees;
    }

    @Override
    public int getEmptyText() {
        return R.string.attendee_empty;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bound views are used right after super.onCreate, so they must already be bound at
        // this point.
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new SelectAttendeeAdapter();
        adapter.setHasStableIds(true);
        adapter.setOnClickListener(this);

        // The placeholder is set once because its image and text never change here.
        emptyImage.setImageResource(getEmptyImage());
        emptyText.setText(getEmptyText());

        PersonNameSorter nameSorter = new PersonNameSorter(this);
        // Built before onResume first calls loadAttendeesFromCache, which reads the current sorter
        // and would fail on a null collection.
        sorterCollection = new SorterCollection<>(nameSorter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SeparatorDecoration(this));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hides the keyboard as soon as a drag starts so the search keyboard does not
                // cover the scrolling list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideSoftKeyboard(SelectAttendeeActivity.this);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cached rows appear at once; update(false) then loads quietly and requeries the cache
        // when it succeeds.
        loadAttendeesFromCache();
        update(false);
    }

    private void loadAttendeesFromCache() {
        int eventId = AccessManager.getInstance().getCurrentEventId();

        // Only the query for the latest search text may fill the list.
        if (cacheSubscription != null) cacheSubscription.unsubscribe();
        // The reference is also kept on its own so the next call can cancel it before starting a
        // new query.
        compositeSubscription.add(cacheSubscription = RepositoryProvider.provideAttendeeRepository()
                .getCachedList(eventId, compositeFilter, sorterCollection.getCurrentSorter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                    adapter.update(result);
                    updateEmptyView();
                }, throwable -> handleError(throwable)));
    }

    private void updateEmptyView() {
        // With zero rows the empty layout becomes VISIBLE; with one or more it is GONE.
        emptyLayout.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    public void update(boolean force) {
        int eventId = AccessManager.getInstance().getCurrentEventId();

        // The loaded result itself is unused; rows are always read back through
        // loadAttendeesFromCache, so the list keeps the current search and sort.
        compositeSubscription.add(RepositoryProvider.provideAttendeeRepository().load(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> {
                    // force only controls the loader: false for the quiet load in onResume, true
                    // for pull-to-refresh.
                    if (force) {
                        showLoading();
                    }
                })
                .doOnEach(notification -> {
                    if (force) {
                        hideLoading();
                    }
                })
                .subscribe(result -> {
                            loadAttendeesFromCache();
                        },
                        throwable -> handleError(throwable)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.attendee_selection, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Each text change from the search view goes through setNameFilter, which requeries the
        // cache.
        bindSearchView(searchView, charSequence -> {
            setNameFilter(charSequence.toString());
        });

        return true;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once and is replaced by the loader that update(true) shows
        // and hides.
        swipeRefreshLayout.setRefreshing(false);
        update(true);
    }

    // click on item of recycler view with attendee
    @Override
    public void onUserClick(Attendee user) {
        ChatRoomActivity.startActivity(this, user);
        // Finishing removes this picker from the back stack, so leaving the chat does not come
        // back to it.
        finish();
    }

    public void setNameFilter(String name) {
        // nameFilter is the same instance held by compositeFilter, so updating it changes the next
        // query without rebuilding the composite.
        nameFilter.update(name);
        loadAttendeesFromCache();
    }
}
