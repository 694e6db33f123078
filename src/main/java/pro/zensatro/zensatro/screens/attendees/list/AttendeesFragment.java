/*
 * Shows the current event's cached attendees, filtered by a favorite filter, an except-mine filter
 * and an optional outside filter, and ordered by the current sorter. Every reload goes through
 * loadFromCache, which runs the query on the io scheduler and fills the adapter on the main
 * thread. onResume, update, user resets and favorite events from other instances all trigger it.
 * Tapping the star toggles the favorite in the repository, redraws the row and broadcasts the
 * change.
 */
package pro.zensatro.zensatro.screens.attendees.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.FavoriteAttendeeEvent;
import pro.zensatro.zensatro.events.ResetUserEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.AttendeeRepository;
import pro.zensatro.zensatro.screens.attendees.AttendeeActivity;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Updating;
import pro.zensatro.zensatro.support.filters.attendee.AttendeeExceptMineFilter;
import pro.zensatro.zensatro.support.filters.attendee.AttendeeFavoriteFilter;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AttendeesFragment extends BaseListFragment<AttendeeAdapter>
        implements AttendeeAdapter.Listener, Updating {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_list;
    }

    private AttendeeRepository repository;

    /**
     * These two filters are kept as fields so onCreate can set the favorite one and setFilter can
     * rebuild the composite around the same instances.
     */
    private AttendeeFavoriteFilter favoriteFilter = new AttendeeFavoriteFilter();
    private AttendeeExceptMineFilter exceptMineFilter = new AttendeeExceptMineFilter(true);
    private CompositeFilter<Attendee> compositeFilter
            = new CompositeFilter<>(favoriteFilter, exceptMineFilter);

    /**
     * Starts empty; setSorterCollection may replace it, and its current sorter is read again on
     * each reload.
     */
    private SorterCollection<Person> sorterCollection = new SorterCollection<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        repository = RepositoryProvider.provideAttendeeRepository();

        Bundle args = getArguments();
        if (args != null) {
            // With no arguments at all the favorite filter keeps its default state; with arguments
            // but no such key, false is passed.
            boolean onlyFavorite = args.getBoolean(Extras.EXTRA_ONLY_FAVORITE, false);
            favoriteFilter.update(onlyFavorite);
        }
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_attendees;
    }

    @Override
    public int getEmptyText() {
        // The plain empty message is used when isEmptyExcept reports nothing set besides these two
        // filters; otherwise the text blames the active filters.
        return compositeFilter.isEmptyExcept(AttendeeFavoriteFilter.class, AttendeeExceptMineFilter.class)
                ? R.string.attendee_empty
                : R.string.attendee_empty_filters;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs before onResume, so the adapter exists by the time loadFromCache
        // fills it.
        adapter = new AttendeeAdapter();
        adapter.setHasStableIds(true);
        adapter.setListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadFromCache();
    }

    private void loadFromCache() {
        int eventId = AccessManager.getInstance().getCurrentEventId();

        // hideLoading runs on every notification, so the loader goes away after a result, an error
        // or completion.
        compositeSubscription.add(repository.getCachedList(eventId, compositeFilter, sorterCollection.getCurrentSorter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                    adapter.update(result);
                    updateEmptyVisibility();
                }, throwable -> handleError(throwable)));
    }

    public void setFilter(Filter<Attendee> filter) {
        // Nothing reloads here, so the new filter only takes effect at the next loadFromCache.
        compositeFilter = new CompositeFilter<>(filter, favoriteFilter, exceptMineFilter);
    }

    public void setSorterCollection(SorterCollection<Person> sorterCollection) {
        this.sorterCollection = sorterCollection;
    }

    @Override
    public void onItemClick(Attendee item) {
        AttendeeActivity.startActivity(getContext(), item.getId());
    }

    @Override
    public void onFavoriteClick(Attendee item, int position) {
        AuthHelper.getInstance().call(getBaseActivity(),
                () -> {
                    boolean result;

                    // The local flag flips only when the repository returns true, but the row is
                    // redrawn and the event posted either way.
                    if (item.isFavorite())
                        result = repository.removeFromFavorites(item.getId());
                    else
                        result = repository.addToFavorites(item.getId());

                    if (result)
                        item.setFavorite(!item.isFavorite());

                    adapter.notifyItemChanged(position);

                    // This instance's hash code is sent as the sender so this fragment's own
                    // handler can skip the event; the sibling tab has another one.
                    EventBus.getDefault().post(new FavoriteAttendeeEvent(hashCode(), item));
                }
        );
    }

    @Subscribe
    public void onFavoriteAttendeeEvent(FavoriteAttendeeEvent event) {
        // Events from this instance are skipped since its row was already updated in place; any
        // other sender forces a full reload.
        if (event.getSenderId() != hashCode()) {
            loadFromCache();
        }
    }

    @Override
    public void update() {
        loadFromCache();
    }

    @Subscribe
    public void onResetUser(ResetUserEvent event) {
        loadFromCache();
    }
}
