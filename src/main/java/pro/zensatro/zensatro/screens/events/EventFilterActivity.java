/*
 * Lets the user pick a city filter and a date filter for events and hands the choice back to the
 * screen that opened it. It starts from the values in the launching intent. The city list is
 * fetched from the event repository off the main thread, sorted, and shown in a single-choice
 * dialog whose first entry means all cities. The date comes from a date picker dialog that calls
 * back into onDateSet. cityValue and dateValue hold the current choice, and null means no filter.
 * Every change goes through updateCityFilter or updateDateFilter so the displayed labels stay in
 * sync.
 */
package pro.zensatro.zensatro.screens.events;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.config.Extras;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.screens.base.BaseActivity;
import pro.zensatro.zensatro.support.utils.DateUtils;
import pro.zensatro.zensatro.support.utils.StringUtils;
import pro.zensatro.zensatro.support.widgets.filters.TextFilterView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class EventFilterActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.filters_city)
    TextFilterView cityFilter;
    @BindView(R.id.filters_date)
    TextFilterView dateFilter;

    private String cityValue;
    private Date dateValue;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_filter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields null, which the update methods show as "all".
        String city = getIntent().getStringExtra(Extras.ExtrasEvent.EXTRA_CITY_FILTER);
        Date date = (Date) getIntent().getSerializableExtra(Extras.ExtrasEvent.EXTRA_DATE_FILTER);

        updateCityFilter(city);
        updateDateFilter(date);
    }

    private void loadCities() {
        // The list is fetched again on every click of the city filter. The subscription goes into
        // compositeSubscription, and errors go to handleError instead of showing the dialog.
        compositeSubscription.add(RepositoryProvider.provideEventRepository().getCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> cities) {
                        // The list is sorted in place, and showCityDialog then inserts into this
                        // same list.
                        Collections.sort(cities);
                        showCityDialog(cities);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }
                }));
    }

    private void showCityDialog(List<String> cities) {
        // The first entry stands for "all cities"
        cities.add(0, getString(R.string.filters_city_all));

        // The position stays 0 ("all") when cityValue is null or not in the list. For example,
        // with cityValue "B" and entries [all, A, B], the loop stops at 2.
        int selectedPos = 0;
        for (int i = 0; i < cities.size(); i++) {
            String city = cities.get(i);
            if (city.equals(cityValue)) {
                selectedPos = i;
                break;
            }
        }

        new MaterialDialog.Builder(this)
                .title(R.string.filters_city_select)
                .items(cities)
                .itemsColor(getCompatColor(R.color.ui_text_gray_dark))
                .itemsCallbackSingleChoice(selectedPos, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Index 0 is the inserted "all" entry, so it maps to null, which clears
                        // the city filter. Any other index passes the city name through.
                        updateCityFilter(which == 0 ? null : text.toString());
                        return false;
                    }
                })
                .positiveText(R.string.dialog_ok)
                .negativeText(R.string.dialog_cancel)
                .build()
                .show();
    }

    private void showDateDialog() {
        // The picker opens on today when no date is set, and on the chosen date otherwise.
        // Calendar.MONTH is zero-based, and the same zero-based month comes back in onDateSet.
        Calendar calendar = Calendar.getInstance();

        if (dateValue != null) {
            calendar.setTime(dateValue);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.newInstance(this, year, month, day).show(getFragmentManager(), null);
    }

    private void updateCityFilter(String value) {
        // The raw value is stored unchanged. An empty string is only shown as "all"; it is not
        // turned into null.
        cityValue = value;
        if (StringUtils.isEmpty(value)) {
            cityFilter.setValue(getString(R.string.filters_all));
        } else {
            cityFilter.setValue(value);
        }
    }

    private void updateDateFilter(Date date) {
        dateValue = date;
        if (date == null) {
            dateFilter.setValue(getString(R.string.filters_all));
        } else {
            dateFilter.setValue(DateUtils.formatDate(dateValue));
        }
    }

    @OnClick(R.id.filters_ok)
    public void onOkClick() {
        close();
    }

    @OnClick(R.id.filters_clear)
    public void onClearClick() {
        // Clearing resets both filters to null and returns at once, so the caller gets an explicit
        // "no filter" result.
        updateCityFilter(null);
        updateDateFilter(null);
        close();
    }

    @OnClick(R.id.filters_city)
    public void onCityFilterClick() {
        loadCities();
    }

    @OnClick(R.id.filters_date)
    public void onDateFilterClick() {
        showDateDialog();
    }

    /**
     * The result is always RESULT_OK, even after Clear. Null filters are still written as extras,
     * so the caller reads null for each unset filter.
     */
    private void close() {
        Bundle extras = new Bundle();
        extras.putString(Extras.ExtrasEvent.EXTRA_CITY_FILTER, cityValue);
        extras.putSerializable(Extras.ExtrasEvent.EXTRA_DATE_FILTER, dateValue);

        Intent intent = new Intent();
        intent.putExtras(extras);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set changes only the year, month and day, so the time of day is still the
        // current time until resetTimeOfDate is applied.
        calendar.set(year, monthOfYear, dayOfMonth);

        Date date = DateUtils.resetTimeOfDate(calendar.getTime());
        updateDateFilter(date);
    }
}
