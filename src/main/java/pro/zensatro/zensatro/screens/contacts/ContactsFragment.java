package pro.zensatro.zensatro.screens.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.api.ApiFactory;
import pro.zensatro.zensatro.api.ApiMap;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.fragments.BaseEmptyFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The event's contacts page, or with EXTRA_CUSTOM_SECTION its custom section (the transfer page).
 * The server says whether the event has filled the page in: then the page is shown from the server
 * by its URL, otherwise the placeholder.
 */
public class ContactsFragment extends BaseEmptyFragment {

    /**
     * Boolean argument: show the custom section instead of the contacts.
     */
    public static final String EXTRA_CUSTOM_SECTION = "ContactsFragment.EXTRA_CUSTOM_SECTION";

    private static final String PAGE_CONTACTS = "getContacts";
    private static final String PAGE_CUSTOM_SECTION = "getCustomSection";

    @BindView(R.id.web_view)
    WebView webView;

    private boolean isCustomSection;
    private boolean isPageSet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        isCustomSection = args != null && args.getBoolean(EXTRA_CUSTOM_SECTION, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Links followed on the page open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());

        Observable<Boolean> isSet = isCustomSection
                ? RepositoryProvider.provideCustomSectionRepository().isCustomSectionSet()
                : RepositoryProvider.provideContactsRepository().isContactsSet();
        compositeSubscription.add(isSet
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doOnEach(notification -> hideLoading())
                .subscribe(this::showPage, throwable -> {
                    showPage(false);
                    handleError(throwable);
                }));
    }

    private void showPage(boolean isSet) {
        isPageSet = isSet;
        if (isSet) {
            String page = isCustomSection ? PAGE_CUSTOM_SECTION : PAGE_CONTACTS;
            webView.loadUrl(ApiFactory.API_ENDPOINT + page + "?"
                    + ApiMap.builder().withEventId().withLang().buildIntoQuery());
        }
        updateEmptyVisibility();
    }

    @Override
    protected void updateEmptyVisibility() {
        webView.setVisibility(isPageSet ? View.VISIBLE : View.GONE);
        if (!isPageSet) {
            updateEmpty();
        }
        emptyLayout.setVisibility(isPageSet ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getEmptyImage() {
        return isCustomSection ? R.drawable.ic_bus : R.drawable.ic_drawer_info;
    }

    @Override
    public int getEmptyText() {
        return isCustomSection ? R.string.custom_section_empty : R.string.contacts_empty;
    }
}
