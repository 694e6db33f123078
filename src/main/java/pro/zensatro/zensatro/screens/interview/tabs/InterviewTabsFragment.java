/*
 * Hosts the interview tabs: once the activity exists it builds the adapter on the child fragment
 * manager, opens the page named by the START_PAGE argument and links the tab strip to the pager.
 */
package pro.zensatro.zensatro.screens.interview.tabs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.fragments.BaseFragment;
import pro.zensatro.zensatro.screens.base.interfaces.Tracking;

public class InterviewTabsFragment extends BaseFragment implements Tracking {
    private InterviewTabsAdapter adapter;

    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.view_tab_layout) TabLayout tabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new InterviewTabsAdapter(getChildFragmentManager(), getContext());

        // Without arguments or without the key the first page shows; START_PAGE set to 1 opens
        // surveys.
        int startPage = 0;
        if (getArguments() != null) {
            startPage = getArguments().getInt("START_PAGE", 0);
        }

        addViewPagerDivider(viewPager);

        viewPager.setAdapter(adapter);
        // The adapter must be attached first so the pager knows its page count before an item is
        // selected; the tabs are wired last so they can read the titles.
        viewPager.setCurrentItem(startPage);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getSimpleName() {
        return R.string.track_interview;
    }
}
