/*
 * Exercises the base filter and sorter classes through local subclasses: a FavoriteFilter whose
 * ids come from a reassignable array, an EventFilter on the event id and a LengthSorter on string
 * length. Before each test the default Realm is deleted and refilled with questionnaires 1 to 3 in
 * event 10 and 4 in event 20. ids() runs a filter over a query on that Realm and returns the
 * matching ids in ascending order. The tests cover CompositeFilter's emptiness and combination,
 * favourites with no ids, and SorterCollection's selection, order and removal.
 */
package pro.zensatro.zensatro.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import pro.zensatro.zensatro.models.content.surveys.Questionnaire;
import pro.zensatro.zensatro.support.filters.base.BaseFilter;
import pro.zensatro.zensatro.support.filters.specific.CompositeFilter;
import pro.zensatro.zensatro.support.filters.specific.FavoriteFilter;
import pro.zensatro.zensatro.support.sorters.Sorter;
import pro.zensatro.zensatro.support.sorters.SorterCollection;

/**
 * The filter and sorter rules that the lists rest on, run over the in-memory Realm.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilterAndSorterRulesTest {

    /**
     * Returned by getFavoriteIds; tests reassign it before calling update, so the filter sees the
     * new ids. It starts empty, which the favourites test relies on.
     */
    private Integer[] favoriteIds = new Integer[0];

    private final FavoriteFilter<Questionnaire> favoriteFilter = new FavoriteFilter<Questionnaire>() {
        @Override
        protected Integer[] getFavoriteIds() {
            return favoriteIds;
        }

        @Override
        protected String getIdField() {
            return Questionnaire.FIELD_ID;
        }
    };

    /**
     * Its eventId starts at 0, which counts as empty, so it keeps every row until a test sets the
     * field.
     */
    private final EventFilter eventFilter = new EventFilter();

    @Before
    public void storeQuestionnaires() {
        Realm.init(RuntimeEnvironment.getApplication());
        // Deleting the default Realm gives every test exactly the four rows below, whatever an
        // earlier test stored; it requires every instance to be closed, which is why this method
        // and ids() close theirs.
        Realm.deleteRealm(Realm.getDefaultConfiguration());
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> {
            for (int id = 1; id <= 4; id++) {
                Questionnaire questionnaire = new Questionnaire();
                questionnaire.setId(id);
                // With 1 to 3 in event 10 and 4 in event 20, favourites {3, 4} combined with event
                // 10 leave only 3.
                questionnaire.setEventId(id <= 3 ? 10 : 20);
                r.insertOrUpdate(questionnaire);
            }
        });
        realm.close();
    }

    @Test
    public void compositeAppliesOnlyNonEmptyChildrenTogether() {
        CompositeFilter<Questionnaire> composite = new CompositeFilter<>(favoriteFilter, eventFilter);
        // Both children are empty here (favourites not switched on, eventId 0), so the composite
        // counts as empty and keeps all four rows.
        assertTrue(composite.isEmpty());
        assertEquals(Arrays.asList(1, 2, 3, 4), ids(composite));

        favoriteIds = new Integer[] {3, 4};
        favoriteFilter.update(true);
        assertFalse(composite.isEmpty());
        // Only the favourite filter is active, so the composite counts as empty once that child's
        // class is set aside.
        assertTrue(composite.isEmptyExcept(favoriteFilter.getClass()));
        assertEquals(Arrays.asList(3, 4), ids(composite));

        eventFilter.eventId = 10;
        // The field is set directly, without calling update, and the composite still sees it:
        // favourites {3, 4} and event 10 {1, 2, 3} give {3}.
        assertEquals(Arrays.asList(3), ids(composite));
    }

    @Test
    public void favoritesWithNoFavoriteIdsShowNothing() {
        // Switched on with an empty id array, favourites keep no rows rather than all of them;
        // clear() switches the filter off again and brings all four back.
        favoriteFilter.update(true);
        assertEquals(new ArrayList<Integer>(), ids(favoriteFilter));

        favoriteFilter.clear();
        assertEquals(4, ids(favoriteFilter).size());
    }

    @Test
    public void collectionPushesItsOrderAndKeepsSelectionInRange() {
        Context context = RuntimeEnvironment.getApplication();
        LengthSorter byLength = new LengthSorter(context);
        SorterCollection<String> collection = new SorterCollection<>(byLength);
        assertEquals(0, collection.getSelectedIndex());

        // There is only one sorter, so index 5 is out of range and the selection stays at 0.
        collection.selectSorter(5);
        assertEquals(0, collection.getSelectedIndex());

        List<String> words = new ArrayList<>(Arrays.asList("ccc", "a", "bb"));
        // Descending is set on the collection yet reaches the current sorter: lengths 3, 1, 2 sort
        // to 3, 2, 1.
        collection.setDescending();
        collection.getCurrentSorter().sort(words);
        assertEquals(Arrays.asList("ccc", "bb", "a"), words);

        // A collection with no sorters has null as its current sorter.
        assertNull(new SorterCollection<String>().getCurrentSorter());

        // Removing a sorter keeps the selection on a sorter that is still there.
        LengthSorter other = new LengthSorter(context);
        collection.addSorter(other);
        collection.selectSorter(1);
        // The selection was index 1, on other; removing byLength moves other to index 0, and the
        // collection is expected to still return it. Removing the last sorter leaves null.
        collection.removeSorter(byLength);
        assertEquals(other, collection.getCurrentSorter());
        collection.removeSorter(other);
        assertNull(collection.getCurrentSorter());
    }

    /**
     * Copies the ids into a plain list before closing its Realm instance, because Realm objects
     * can't be read once their instance is closed.
     */
    private static List<Integer> ids(BaseFilter<Questionnaire> filter) {
        Realm realm = Realm.getDefaultInstance();
        List<Integer> ids = new ArrayList<>();
        // Sorting by id lets the assertions compare against ascending lists.
        for (Questionnaire questionnaire : filter.filter(realm.where(Questionnaire.class)).findAllSorted(Questionnaire.FIELD_ID)) {
            ids.add(questionnaire.getId());
        }
        realm.close();
        return ids;
    }

    private static class EventFilter extends BaseFilter<Questionnaire> {
        int eventId;

        @Override
        protected RealmQuery<Questionnaire> filterNonEmpty(@NonNull RealmQuery<Questionnaire> query) {
            return query.equalTo(Questionnaire.FIELD_EVENT_ID, eventId);
        }

        @Override
        public boolean isEmpty() {
            return eventId == 0;
        }

        @Override
        public void clear() {
            eventId = 0;
        }
    }

    private static class LengthSorter extends Sorter<String> {
        LengthSorter(Context context) {
            super(context);
        }

        @Override
        protected Comparator<String> getComparator() {
            // Ascending by length only; the descending order comes from the sorter's sort order,
            // not from this comparator.
            return Comparator.comparingInt(String::length);
        }

        @Override
        public String getName() {
            return "length";
        }
    }
}
