/*
 * Checks the four person sorters through one SorterCollection, ascending and then descending, on
 * four attendees. Each attendee's desc holds a one-letter key, so every sorted order reads as a
 * string such as "CABD". The data mixes case in a name, leaves a company and a job title blank,
 * and starts a company with a digit. In ascending order the blank and digit-first values come
 * last.
 */
package pro.zensatro.zensatro.support.sorters.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import pro.zensatro.zensatro.AppTest;
import pro.zensatro.zensatro.models.content.users.Attendee;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.support.sorters.CustomTextComparator;
import pro.zensatro.zensatro.support.sorters.SorterCollection;

public class PersonSortersTest extends AppTest {

    /**
     * Arrays.asList gives a fixed list, so orders() sorts copies; each sorter then starts from A,
     * B, C, D.
     */
    private final List<Attendee> people = Arrays.asList(
            person("A", "Boris Ivanov", "Contoso", "Engineer", false),
            person("B", "clara Petrova", "", "Designer", true),
            person("C", "Anna Smirnova", "3M", "", false),
            person("D", "Dmitry Orlov", "Adventure Works", "Sales director", true));

    @Test
    public void eachSorterOrdersPeopleBothWaysWithBlanksAndNonLettersLast() {
        Context context = RuntimeEnvironment.getApplication();
        // As the attendees' sort dialog offers them: name, company, job title, online.
        SorterCollection<Person> sorters = new SorterCollection<>(new PersonNameSorter(context),
                new PersonCompanySorter(context), new PersonJobTitleSorter(context), new PersonOnlineSorter(context));

        // Ascending: names ignore case (Anna, Boris, clara, Dmitry is CABD); companies put 3M and
        // the blank last (DACB); the blank title goes last (BADC); online people come first
        // (BDAC).
        assertEquals(Arrays.asList("CABD", "DACB", "BADC", "BDAC"), orders(sorters));
        sorters.setDescending();
        // Names, companies and titles come out exactly reversed, so blank and digit-first values
        // lead. Offline people come first, yet ties keep list order in both directions: B before D
        // and A before C.
        assertEquals(Arrays.asList("DBAC", "BCAD", "CDAB", "ACBD"), orders(sorters));
        // Styled text compares as its characters do.
        assertTrue(new CustomTextComparator().compare(new StringBuilder("Anna"), new StringBuilder("Boris")) < 0);
    }

    private List<String> orders(SorterCollection<Person> sorters) {
        List<String> orders = new ArrayList<>();
        // setDescending was called once on the collection, yet every sorter selected afterwards
        // sorts descending, so the direction survives reselection.
        for (int i = 0; i < sorters.getSorters().size(); i++) {
            sorters.selectSorter(i);
            List<Attendee> sorted = new ArrayList<>(people);
            sorters.getCurrentSorter().sort(sorted);
            StringBuilder order = new StringBuilder();
            for (Attendee attendee : sorted) {
                order.append(attendee.getDesc());
            }
            orders.add(order.toString());
        }
        return orders;
    }

    /**
     * The key goes into desc only to label the attendee in the order strings; the sorters compare
     * the other fields.
     */
    private static Attendee person(String key, String name, String company, String jobTitle, boolean online) {
        Attendee attendee = new Attendee();
        attendee.setDesc(key);
        attendee.setName(name);
        attendee.setCompany(company);
        attendee.setJobTitle(jobTitle);
        attendee.setOnline(online);
        return attendee;
    }
}
