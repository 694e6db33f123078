/*
 * Shows one page of the partner list, read from the partner repository's cache through a
 * PartnerFavoriteFilter. onCreate sets the filter from the page arguments, and onActivityCreated
 * wires the adapter into the list view. Each onResume or update call reloads the cached list on
 * the io scheduler and passes it to the adapter on the main thread. Tapping a partner row opens
 * PartnerActivity with that partner's id.
 */
package pro.zensatro.zensatro.screens.partners.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.models.content.Partner;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Updating;
import pro.zensatro.zensatro.screens.partners.PartnerActivity;
import pro.zensatro.zensatro.support.filters.partner.PartnerFavoriteFilter;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PartnersFragment extends BaseListFragment<PartnersAdapter>
        implements Updating, PartnersAdapter.Listener {

    private PartnerFavoriteFilter favoriteFilter = new PartnerFavoriteFilter();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_default_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the filter keeps its initial state. With arguments but no flag, it is
        // updated with false.
        if (args != null) {
            boolean onlyFavorite = args.getBoolean(Extras.EXTRA_ONLY_FAVORITE, false);
            favoriteFilter.update(onlyFavorite);
        }
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.placeholder_partners;
    }

    @Override
    public int getEmptyText() {
        return R.string.partners_empty;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new PartnersAdapter();
        // Stable ids depend on PartnersAdapter.getItemId returning each partner's id.
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up any cache change made while the fragment was paused.
        loadPartnersFromCache();
    }

    private void loadPartnersFromCache() {
        // The subscription is added to the inherited compositeSubscription. Both outcomes hide the
        // loading indicator, but the empty placeholder is rechecked only after a successful load.
        compositeSubscription.add(RepositoryProvider.providePartnerRepository()
                .getCachedList(favoriteFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                            hideLoading();
                            adapter.update(result);
                            updateEmptyVisibility();
                        },
                        throwable -> {
                            hideLoading();
                            handleError(throwable);
                        }));
    }

    @Override
    public void update() {
        // Re-reads only the cache, so it shows new data only after something else has written to
        // it.
        loadPartnersFromCache();
    }

    @Override
    public void onItemClick(Partner item) {
        PartnerActivity.startActivity(getContext(), item.getId());
    }
}
