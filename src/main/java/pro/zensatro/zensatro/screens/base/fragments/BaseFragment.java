package pro.zensatro.zensatro.screens.base.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.response.ApiError;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.managers.AccessManager;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.screens.base.interfaces.BannerView;
import pro.zensatro.zensatro.screens.base.interfaces.ShowCase;
import pro.zensatro.zensatro.screens.common.BannerActivity;
import pro.zensatro.zensatro.support.showcase.ShowCaseHelper;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every section: binds the layout and passes loading, errors and search to the activity.
 * A section with a banner shows it when it first opens; a section with a showcase shows it the
 * first time.
 */
public abstract class BaseFragment extends Fragment {

    private static final long SHOWCASE_DELAY = 1000;

    protected CompositeSubscription compositeSubscription = new CompositeSubscription();

    private Unbinder unbinder;
    private boolean showcaseDelay;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null && this instanceof BannerView) {
            showBanner(((BannerView) this).getSection());
        }
        if (this instanceof ShowCase) {
            ShowCaseHelper.show(getActivity(), getView(), (ShowCase) this, showcaseDelay ? SHOWCASE_DELAY : 0);
        }
    }

    private void showBanner(int section) {
        int eventId = AccessManager.getInstance().getCurrentEventId();
        if (RepositoryProvider.provideEventRepository().getBannerSync(eventId, section) != null) {
            Intent intent = new Intent(getContext(), BannerActivity.class);
            intent.putExtra(Extras.EXTRA_BANNER_SECTION, section);
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (BaseActivity.hasSubscriptions(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * With the delay, the showcase comes a moment after the section opens.
     */
    public void setShowcaseDelay(boolean showcaseDelay) {
        this.showcaseDelay = showcaseDelay;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void showLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().showLoading();
        }
    }

    public void hideLoading() {
        if (getBaseActivity() != null) {
            getBaseActivity().hideLoading();
        }
    }

    public void handleError(Throwable throwable) {
        if (throwable instanceof ApiError) {
            handleApiError((ApiError) throwable);
        } else if (getBaseActivity() != null) {
            getBaseActivity().handleError(throwable);
        }
    }

    public void handleApiError(ApiError apiError) {
        if (getBaseActivity() != null) {
            getBaseActivity().handleApiError(apiError);
        }
    }

    public void showToast(@StringRes int resId) {
        if (getBaseActivity() != null) {
            getBaseActivity().showToast(resId);
        }
    }

    public void bindSearchView(SearchView searchView, Action1<CharSequence> onQuery) {
        getBaseActivity().bindSearchView(searchView, onQuery);
    }

    public void setSwipeRefreshLayoutColorScheme(SwipeRefreshLayout swipeRefreshLayout) {
        getBaseActivity().setSwipeRefreshLayoutColorScheme(swipeRefreshLayout);
    }

    /**
     * Stops the refresh spinner so that it does not stay drawn over the next section.
     */
    public void clearSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.destroyDrawingCache();
        swipeRefreshLayout.clearAnimation();
    }

    public void addViewPagerDivider(ViewPager viewPager) {
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.divider_thin_height));
        viewPager.setPageMarginDrawable(R.color.ui_gray_EB);
    }

    public int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }
}
