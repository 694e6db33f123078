/*
 * Shows vendor invites, either all of them or only accepted meetings, depending on a flag in the
 * fragment arguments. onCreate sets the filter before onActivityCreated hands it to a new adapter.
 * Each refresh path (resume, an update call and an InvitesLoadedEvent) reloads cached invites
 * through the repository with that same filter. The results replace the adapter contents, and
 * tapping an invite opens InviteActivity for its id.
 */
package pro.zensatro.zensatro.screens.vendors.list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.events.InvitesLoadedEvent;
import pro.zensatro.zensatro.models.content.vendors.Invite;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseListFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Updating;
import pro.zensatro.zensatro.screens.vendors.InviteActivity;
import pro.zensatro.zensatro.support.filters.vendors.VendorAcceptedFilter;
import pro.zensatro.zensatro.support.widgets.SeparatorDecoration;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VendorsFragment extends BaseListFragment<VendorsAdapter> implements Updating, VendorsAdapter.Listener {

	/**
	 * The adapter and the repository query share this filter by reference, so its value must be
	 * settled before onActivityCreated runs.
	 */
	private VendorAcceptedFilter acceptedFilter;

	public VendorsFragment() {
		acceptedFilter = new VendorAcceptedFilter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_default_list;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// A missing flag reads as false. Without arguments, update is never called and the
			// filter keeps the value it was constructed with.
			boolean onlyAccepted = args.getBoolean(Extras.ExtrasVendors.EXTRA_ACCEPTED, false);
			acceptedFilter.update(onlyAccepted);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new VendorsAdapter(acceptedFilter);
		adapter.setListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new SeparatorDecoration(getContext()));
		recyclerView.setAdapter(adapter);
	}

	private void loadFromCache() {
		// The cache read runs on an io thread and results arrive on the main thread, since they
		// touch the adapter and views. The subscription is added to compositeSubscription. Both
		// the success and error paths hide the loading indicator.
		compositeSubscription.add(RepositoryProvider.provideVendorRepository().loadFromCache(acceptedFilter)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(result -> {
							hideLoading();
							adapter.update(result);
							updateEmptyVisibility();
						}
						, throwable -> {
							hideLoading();
							handleError(throwable);
						})
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadFromCache();
	}

	@Override
	public void update() {
		loadFromCache();
	}

	@Subscribe
	public void onInvitesLoaded(InvitesLoadedEvent event) {
		loadFromCache();
	}

	@Override
	public int getEmptyImage() {
		return R.drawable.placeholder_vendors;
	}

	@Override
	public int getEmptyText() {
		// The empty-state text follows the same filter, so the meetings view and the invites view
		// each show their own message.
		return acceptedFilter.isOnlyAccepted() ? R.string.vendors_meetings_empty : R.string.vendors_invites_empty;
	}

	@Override
	public void onItemClick(Invite invite) {
		InviteActivity.startActivity(getContext(), invite.getId());
	}
}
