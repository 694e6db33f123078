/*
 * Shows an event's speech program as swipeable tabs and narrows the visible speeches through
 * several filters. The filter objects are held here and combined into one filter that is handed to
 * the tab adapter. Filters change from four places: the toolbar hall spinner, the search box, the
 * filter screen's result, and the favorite flag from the fragment arguments. Each setter updates
 * its own filter, then calls update(), which refreshes the child pages and the menu's filter icon.
 * A swipe-to-refresh reloads the event data, then rebuilds the hall list and keeps the selected
 * hall where it still exists.
 */
package pro.zensatro.zensatro.screens.program.tabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.EventInfoLoadedEvent;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.models.content.speech.Hall;
import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;
import pro.zensatro.zensatro.screens.base.interfaces.BannerView;
import pro.zensatro.zensatro.screens.base.interfaces.ShowCase;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;
import pro.zensatro.zensatro.screens.program.ProgramFilterActivity;
import pro.zensatro.zensatro.screens.showcase.ShowcaseProgram;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechFavoriteFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechHallFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechNameFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechNowFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechPlaceFilter;
import pro.zensatro.zensatro.support.filters.speech.SpeechSectionFilter;
import pro.zensatro.zensatro.support.showcase.ShowCaseLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProgramTabsFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, ShowCase, BannerView, Tracking {

    /**
     * Request code sent with the filter screen intent; onActivityResult reads results only when
     * the same code comes back.
     */
    private static final int REQUEST_FILTERS = 0;

    @BindView(R.id.view_pager_tab_strip)
    PagerTabStrip pagerTabStrip;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.swipe_refresh_layout)
    protected SwipeRefreshLayout swipeRefreshLayout;

    private ProgramTabsAdapter adapter;

    private SpeechNameFilter nameFilter = new SpeechNameFilter();
    private SpeechPlaceFilter placeFilter = new SpeechPlaceFilter();
    private SpeechSectionFilter sectionFilter = new SpeechSectionFilter();
    private SpeechNowFilter nowFilter = new SpeechNowFilter();
    private SpeechHallFilter hallFilter = new SpeechHallFilter();
    private SpeechFavoriteFilter favoriteFilter = new SpeechFavoriteFilter();
    /**
     * Groups only the place, section and "now" filters, which the filter screen edits, so the menu
     * icon can report whether any of them is active; the adapter's full filter wraps it at adapter
     * setup.
     */
    private CompositeFilter<Speech> compositeFilter = new CompositeFilter<>(placeFilter, sectionFilter, nowFilter);
    private MenuItem filterItem;
    private int currentPage;
    private TextView spinner;
    /**
     * After loadHalls, index 0 holds the placeholder hall and the repository halls follow it, so
     * list indices match the positions in the hall dialog.
     */
    private List<Hall> halls;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_program_tabs;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the favorite filter keeps its default value.
        Bundle args = getArguments();

        if(args != null){
            boolean onlyFavorite = args.getBoolean(Extras.EXTRA_ONLY_FAVORITE);
            favoriteFilter.update(onlyFavorite);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);

        adapter = new ProgramTabsAdapter(getChildFragmentManager(), getContext());
        // The setters below only call update() on these same filter objects and then ask the
        // adapter to refresh; they do not call initFilter again.
        adapter.initFilter(new CompositeFilter<>(compositeFilter, nameFilter, hallFilter, favoriteFilter));

        addViewPagerDivider(viewPager);
        viewPager.setAdapter(adapter);

        // Must run after setAdapter, because setCurrentItem needs the pages to exist; a negative
        // page from the adapter leaves the pager on its first tab.
        scrollToCurrent();

        int widgetColor = getColor(android.R.color.white);
        pagerTabStrip.setDrawFullUnderline(true);
        pagerTabStrip.setTabIndicatorColor(widgetColor);
        pagerTabStrip.setTextColor(widgetColor);

        spinner = getBaseActivity().getToolbarSpinner();
        spinner.setOnClickListener(v -> showHallsDialog());

        // halls must be loaded before setHallFilter(0) reads the list, and spinner must be bound
        // before setHallFilter writes the hall name to it.
        loadHalls();

        setHallFilter(0);
    }

    private void loadProgram() {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        List<Observable<?>> observables = getBaseActivity().getEventDataObservables(eventId);
        // Adds the event info load to the activity's own list, so that list must be mutable; zip
        // waits until every load has emitted.
        observables.add(RepositoryProvider.provideEventRepository().loadEventInfo(eventId).subscribeOn(Schedulers.newThread()));

        // Results are ignored; only completion of all loads matters
        compositeSubscription.add(
                Observable.zip(observables, args -> null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(this::showLoading)
                        .doOnEach(notification -> hideLoading())
                        .subscribe(
                                o -> {
                                    // Runs once all loads finish: the hall list is rebuilt first,
                                    // so resetHallInSpinner checks the selected id against fresh
                                    // data before the pages refresh.
                                    loadHalls();
                                    resetHallInSpinner();
                                    adapter.update();
                                    adapter.updateFragmentsData();
                                    // Lets other screens know the event info has been reloaded.
                                    EventBus.getDefault().post(new EventInfoLoadedEvent());
                                },
                                throwable -> handleError(throwable)
                        )
        );
    }

    private void scrollToCurrent(){
        currentPage = adapter.getCurrentPage();
        if(currentPage >= 0) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    private void resetHallInSpinner(){
        // Example: if hall id 7 is selected and still exists after the reload, it stays selected;
        // if it is gone, the filter falls back to the placeholder at index 0.
        int currentHallId = hallFilter.getValue();
        for(Hall hall: halls){
            if(hall.getId() == currentHallId){
                setHallFilter(hall);
                return;
            }
        }
        setHallFilter(0);
    }

    private void loadHalls() {
        int currentEventId = AccessManager.getInstance().getCurrentEventId();
        halls = RepositoryProvider.provideSpeechRepository().getHalls(currentEventId);
        Hall emptyHall = Hall.getEmptyHall(getContext());
        // Inserting at position 0 shifts every repository hall up by one index; getHalls must
        // return a mutable list.
        halls.add(0, emptyHall);
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once; progress is shown through showLoading and hideLoading
        // in loadProgram instead.
        swipeRefreshLayout.setRefreshing(false);
        loadProgram();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateFilterItem();
    }

    @Override
    public void onPause() {
        super.onPause();
        clearSwipeRefreshLayout(swipeRefreshLayout);
    }

    private void updateFilterItem() {
        if (filterItem != null) {
            // The icon is filled only when place, section or "now" is set; name, hall and favorite
            // filters are not part of compositeFilter and never change it.
            boolean isFilterEmpty = compositeFilter.isEmpty();
            int iconId = isFilterEmpty
                    ? R.drawable.ic_menu_filter
                    : R.drawable.ic_menu_filter_fill;
            filterItem.setIcon(iconId);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.events, menu);

        filterItem = menu.findItem(R.id.action_filter);
        updateFilterItem();

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Each query text change updates the name filter and refreshes the pages.
        bindSearchView(searchView, charSequence -> setNameFilter(charSequence.toString()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                startFilterActivity();
                break;
        }

        // Handled items still go on to the superclass, so it can also react to them.
        return super.onOptionsItemSelected(item);
    }

    private void startFilterActivity() {
        Intent intent = new Intent(getContext(), ProgramFilterActivity.class);

        Bundle args = new Bundle();
        // Passes the current values so the filter screen opens with them already selected, and the
        // same keys are read back in onActivityResult.
        args.putInt(Extras.ExtrasSpeech.EXTRA_PLACE_ID, placeFilter.getValue());
        args.putInt(Extras.ExtrasSpeech.EXTRA_SECTION_ID, sectionFilter.getValue());
        args.putBoolean(Extras.ExtrasSpeech.EXTRA_ONLY_NOW, nowFilter.getValue());
        intent.putExtras(args);

        startActivityForResult(intent, REQUEST_FILTERS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILTERS && resultCode == Activity.RESULT_OK) {
            Bundle args = data.getExtras();
            // Each setter calls update(), so one result refreshes the pages three times.
            setSectionFilter(args.getInt(Extras.ExtrasSpeech.EXTRA_SECTION_ID));
            setPlaceFilter(args.getInt(Extras.ExtrasSpeech.EXTRA_PLACE_ID));
            setOnlyNow(args.getBoolean(Extras.ExtrasSpeech.EXTRA_ONLY_NOW));
        }
    }

    private void setHallFilter(int index){
        // Out-of-range indices are ignored; for example, with 4 halls only indices 0 to 3 are
        // accepted.
        if((index < 0) || (index > (halls.size() - 1)))
            return;

        Hall hall = halls.get(index);
        setHallFilter(hall);
    }

    private void setHallFilter(Hall hall) {
        spinner.setText(hall.getName());
        // Marks the spinner text as selected; this has no effect on which hall filters the pages.
        spinner.setSelected(true);

        hallFilter.update(hall.getId());
        update();
    }

    public void setSectionFilter(int sectionId) {
        sectionFilter.update(sectionId);
        update();
    }

    public void setPlaceFilter(int placeId) {
        placeFilter.update(placeId);
        update();
    }

    public void setNameFilter(String name) {
        nameFilter.update(name);
        update();
    }

    public void setOnlyNow(boolean onlyNow) {
        nowFilter.update(onlyNow);
        update();
    }

    private void update() {
        adapter.updateFragmentsData();
        updateFilterItem();
    }

    private void showHallsDialog(){
        int currentHallId = hallFilter.getValue();
        // Falls back to index 0 (the placeholder) when the current hall id is not in the list.
        int currentHallIndex = 0;
        for(int i = 0; i < halls.size(); i++){
            Hall hall = halls.get(i);
            if(hall.getId() == currentHallId){
                currentHallIndex = i;
                break;
            }
        }

        MaterialDialog hallsDialog = new MaterialDialog.Builder(getContext())
                .title(R.string.filters_hall_select)
                .items(halls)
                .itemsColor(getColor(R.color.ui_text_gray_dark))
                .itemsCallbackSingleChoice(currentHallIndex, (dialog, itemView, which, text) -> {setHallFilter(which); return false;})
                .build();
        hallsDialog.show();
    }

    @Override
    public int getShowCaseId() {
        return R.id.id_showcase_program;
    }

    @Override
    public ShowCaseLayout getShowCaseLayout(Context context) {
        return new ShowcaseProgram(context);
    }

    @Override
    public int getSection() {
        return 1;
    }

    @Override
    public int getSimpleName() {
        // The tracked screen name tells the full program apart from the favorites-only view.
        return favoriteFilter.isEmpty() ? R.string.track_program : R.string.track_my_program;
    }
}
