/*
 * Adds pull-to-refresh to the list base. Once the activity is created, the fragment registers
 * itself as the swipe layout's refresh listener and applies a colour scheme, leaving onRefresh for
 * subclasses to implement.
 */
package pro.zensatro.zensatro.screens.base.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.screens.base.adapters.BaseAdapter;

public abstract class BaseRefreshableFragment<T extends BaseAdapter> extends BaseListFragment<T> implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_refresh_layout) public SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered after super so the bound swipeRefreshLayout view is already available.
        swipeRefreshLayout.setOnRefreshListener(this);
        setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);
    }
}
