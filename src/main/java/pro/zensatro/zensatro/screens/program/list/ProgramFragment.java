/*
 * Shows the conference program as a vertical list of speeches read from the speech repository's
 * cache, narrowed by a composite filter. That composite always contains the date and parent
 * filters, and setFilter can add one more filter in front of them. Each resume, update call or
 * favorite toggle reloads the cached list off the main thread and passes it to the adapter; only
 * the first load also scrolls to the speech running now.
 */
package pro.zensatro.zensatro.screens.program.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import java.util.Date;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AuthHelper;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.repository.interfaces.SpeechRepository;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Updating;
import pro.zensatro.zensatro.screens.program.SpeechActivity;
import pro.zensatro.zensatro.screens.program.parallel.ParallelSpeechActivity;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechDateFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechFavoriteFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechParentFilter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProgramFragment extends BaseListFragment<SpeechAdapter> implements SpeechAdapter.Listener, Updating{

    private SpeechRepository repository;

    /**
     * These two instances are reused by setFilter, so the date set in onCreate survives when
     * another filter is added.
     */
    private SpeechDateFilter dateFilter = new SpeechDateFilter();
    private SpeechParentFilter parentFilter = new SpeechParentFilter();

    private CompositeFilter<Speech> compositeFilter = new CompositeFilter<>(dateFilter, parentFilter);

    /**
     * Stays true until the first cached list has been delivered; only that delivery may scroll to
     * the current speech.
     */
    private boolean firstStart = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = RepositoryProvider.provideSpeechRepository();
        Bundle args = getArguments();
        if (args != null) {
            Date date = (Date) args.getSerializable(Extras.ExtrasSpeech.EXTRA_SPEECH_DATE);
            dateFilter.update(date);
        }
    }

    @Override
    public int getEmptyImage() {
        return isOnlyFavorite()
                ? R.drawable.placeholder_favorite
                : R.drawable.placeholder_program;
    }

    @Override
    public int getEmptyText() {
        // If the composite reports empty apart from the favorite, date and parent filters, the
        // favorites-only list gets its own empty text and the full list gets the general one;
        // otherwise the text about active filters is shown.
        return compositeFilter.isEmptyExcept(SpeechFavoriteFilter.class, SpeechDateFilter.class, SpeechParentFilter.class)
                ? isOnlyFavorite()
                    ? R.string.program_empty_favorites
                    : R.string.program_empty
                : R.string.program_empty_filters;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SpeechAdapter();
        // Stable ids come from each speech's id through the adapter's getItemId, so rows keep
        // their views across full data refreshes.
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setFilter(Filter<Speech> filter) {
        // Only swaps the filter; the list changes at the next load, for example on resume.
        compositeFilter = new CompositeFilter<>(filter, dateFilter, parentFilter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProgramFromCache(false);
    }

    private void loadProgramFromCache(boolean force) {
        // The cache query runs on the io scheduler and results arrive on the main thread;
        // hideLoading runs for every notification, so loading also ends on error or completion.
        compositeSubscription.add(repository.getCachedList(compositeFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEach(notification -> hideLoading())
                .subscribe(result -> {
                    adapter.update(result);
                    updateEmptyVisibility();
                    // Every call in this class passes false for force, so the scroll happens only
                    // for the first result after the fragment is created.
                    if (firstStart && !force) {
                        scrollToCurrentItem();
                    }
                    firstStart = false;
                }, throwable -> handleError(throwable) ));
    }

    private void scrollToCurrentItem() {
        int currentItemPosition = adapter.getFirstCurrentItem();
        // The adapter also returns 0 when nothing is running, and the list already starts at the
        // top, so only a later position needs a scroll.
        if (currentItemPosition > 0) {
            recyclerView.scrollToPosition(currentItemPosition);
        }
    }

    private boolean isOnlyFavorite() {
        return !compositeFilter.isEmpty(SpeechFavoriteFilter.class);
    }

    @Override
    public void onSpeechClick(Speech item) {
        SpeechActivity.startActivity(getContext(), item.getId());
    }

    @Override
    public void onParallelCountClick(Speech item) {
        ParallelSpeechActivity.startActivity(getContext(), item.getId());
    }

    @Override
    public void onFavoriteClick(Speech item, int position) {
        // The item's flag flips only when the repository reports success, and the list is reloaded
        // from cache either way, so the star follows the stored state.
        AuthHelper.getInstance().call(getBaseActivity(), () -> {
            int id = item.getId();
            boolean result = item.isFavorite()
                    ? repository.removeFromFavorites(id)
                    : repository.addToFavorites(id);
            if (result) {
                item.setFavorite(!item.isFavorite());
            }
            loadProgramFromCache(false);
        });
    }

    @Override
    public void update() {
        loadProgramFromCache(false);
    }
}
