/*
 * Shows speakers taken from the repository's cache, narrowed by a composite filter and ordered by
 * the current sorter, and reloads that list on resume, on update(), on user reset and on favorite
 * changes posted by other instances over EventBus. The favorite filter is set from the fragment
 * arguments in onCreate and is placed inside every composite filter, so setFilter adds a filter
 * next to it rather than replacing it. Favorite toggles change the item in place, redraw its row
 * and then broadcast the change.
 */
package pro.zensatro.zensatro.screens.speakers.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.FavoriteSpeakerEvent;
import pro.zensatro.zensatro.events.ResetUserEvent;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.models.content.users.Speaker;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.SpeakerRepository;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Updating;
import pro.zensatro.zensatro.screens.speakers.page.SpeakerActivity;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.filters.speaker.SpeakerFavoriteFilter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SpeakersFragment extends BaseListFragment<SpeakersAdapter> implements SpeakersAdapter.Listener, Updating {

    private SpeakerRepository repository;

    private SpeakerFavoriteFilter favoriteFilter = new SpeakerFavoriteFilter();
    /**
     * The same favoriteFilter instance is shared, so the update in onCreate changes what this
     * composite applies, and setFilter reuses that instance.
     */
    private CompositeFilter<Speaker> compositeFilter = new CompositeFilter<>(favoriteFilter);
    private SorterCollection<Person> sorterCollection = new SorterCollection<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = RepositoryProvider.provideSpeakerRepository();
        Bundle args = getArguments();
        if (args != null) {
            boolean onlyFavorite = args.getBoolean(Extras.EXTRA_ONLY_FAVORITE, false);
            favoriteFilter.update(onlyFavorite);
        }
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_speakers;
    }

    @Override
    public int getEmptyText() {
        // Picks speaker_empty when the composite reports nothing besides the favorite filter, and
        // speaker_empty_filters when another filter is in play.
        return compositeFilter.isEmptyExcept(SpeakerFavoriteFilter.class) ? R.string.speaker_empty : R.string.speaker_empty_filters;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new SpeakersAdapter();
        // Stable ids let RecyclerView match rows across the whole-list replacements done by
        // loadFromCache.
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
        // The query runs on the io scheduler and its result is delivered on the main thread
        // because the adapter and views are touched; doOnEach hides loading for a result, an error
        // or completion alike, and the subscription is held in compositeSubscription.
        compositeSubscription.add(repository.getCachedList(compositeFilter, sorterCollection.getCurrentSorter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                            adapter.update(result);
                            updateEmptyVisibility();
                        },
                        throwable -> handleError(throwable)));
    }

    public void setFilter(Filter<Speaker> filter) {
        // Each call rebuilds the composite from the given filter plus the shared favorite filter
        // but does not reload, so the change shows on the next loadFromCache.
        compositeFilter = new CompositeFilter<>(filter, favoriteFilter);
    }

    public void setSorterCollection(SorterCollection<Person> sorterCollection) {
        // The collection's current sorter is read at each load, so a new collection also takes
        // effect only on the next reload.
        this.sorterCollection = sorterCollection;
    }

    @Override
    public void onItemClick(Speaker item) {
        SpeakerActivity.startActivity(getContext(), item.getId());
    }

    @Override
    public void onFavoriteClick(Speaker item, int position) {
        // The toggle runs only through AuthHelper's call for the base activity; a false result
        // leaves the flag as it was, but the row is still redrawn.
        AuthHelper.getInstance().call(getBaseActivity(), () -> {
            boolean result;
            if (item.isFavorite())
                result = repository.removeFromFavorites(item.getId());
            else
                result = repository.addToFavorites(item.getId());
            if (result)
                item.setFavorite(!item.isFavorite());
            adapter.notifyItemChanged(position);
            // Posted with this instance's hash code so its own handler skips the reload, while
            // the sibling tab reloads. It is posted even when the repository call returned false.
            EventBus.getDefault().post(new FavoriteSpeakerEvent(hashCode(), item));
        });
    }

    @Subscribe
    public void onFavoriteSpeakerEvent(FavoriteSpeakerEvent event) {
        // events posted by this fragment itself are already reflected in the list
        if (event.getSenderId() != hashCode())
            loadFromCache();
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
