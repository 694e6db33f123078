package pro.zensatro.zensatro.support.filters.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.repository.RepositoryProvider;
import pro.zensatro.zensatro.support.filters.base.Filter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.sorters.Sorter;
import pro.zensatro.zensatro.support.sorters.event.PastEventDateSorter;
import pro.zensatro.zensatro.support.sorters.event.UpcomingEventDateSorter;

/**
 * The event list's filters and sorters over the organiser's events as the server sends them:
 * Interforum 2026 (Moscow, yesterday to tomorrow, in anna's schedule), Digital Summit (Saint
 * Petersburg, in 30 days), Partners Club (Moscow, in 45 days), Winter Forum 2025 (Kazan, a year ago).
 */
public class EventFilterRulesTest extends AppTest {

    @Test
    public void periodCityDateNameAndScheduleOverTheStore() {
        signIn("anna@example.com", "secret1");
        RepositoryProvider.provideEventRepository().load().toBlocking().first();
        Sorter<Event> upcoming = new UpcomingEventDateSorter(RuntimeEnvironment.getApplication());
        Sorter<Event> past = new PastEventDateSorter(RuntimeEnvironment.getApplication());

        // An event that is still running counts as upcoming; the upcoming tab starts with the
        // nearest, the past tab with the latest.
        assertEquals(Arrays.asList("Interforum 2026", "Digital Summit", "Partners Club"),
                names(new EventPeriodFilter(EventPeriodFilter.UPCOMING), upcoming));
        assertEquals(Arrays.asList("Winter Forum 2025"), names(new EventPeriodFilter(EventPeriodFilter.PAST), past));
        assertEquals(Arrays.asList("Partners Club", "Digital Summit", "Interforum 2026", "Winter Forum 2025"),
                names(new EventPeriodFilter(EventPeriodFilter.ALL), past));

        assertEquals(Arrays.asList("Interforum 2026", "Partners Club"), names(new EventCityFilter("Moscow"), upcoming));

        // A day keeps the events running on it, the first and last days included.
        EventDateFilter date = new EventDateFilter();
        assertEquals(Arrays.asList("Interforum 2026"), names(date(date, 1), upcoming));
        assertEquals(Arrays.asList("Digital Summit"), names(date(date, 30), upcoming));
        assertEquals(Arrays.asList(), names(date(date, 2), upcoming));

        // The name search ignores case.
        EventNameFilter name = new EventNameFilter();
        name.update("FORUM");
        assertEquals(Arrays.asList("Winter Forum 2025", "Interforum 2026"), names(name, upcoming));

        assertEquals(Arrays.asList("Interforum 2026"), names(new EventScheduleFilter(true), upcoming));

        // Empty filters leave everything; all of them together narrow down to one event.
        EventCityFilter moscow = new EventCityFilter("Moscow");
        name.update("club");
        assertEquals(4, names(new CompositeFilter<>(new EventCityFilter(), new EventDateFilter(),
                new EventNameFilter(), new EventScheduleFilter(false)), upcoming).size());
        assertEquals(Arrays.asList("Partners Club"), names(new CompositeFilter<>(moscow, date(date, 45), name,
                new EventPeriodFilter(EventPeriodFilter.UPCOMING)), upcoming));
    }

    private static EventDateFilter date(EventDateFilter filter, int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        filter.update(day.getTime());
        return filter;
    }

    private static List<String> names(Filter<Event> filter, Sorter<Event> sorter) {
        List<String> names = new ArrayList<>();
        for (Event event : RepositoryProvider.provideEventRepository().getCachedList(filter, sorter).toBlocking().first()) {
            names.add(event.getName());
        }
        return names;
    }
}
