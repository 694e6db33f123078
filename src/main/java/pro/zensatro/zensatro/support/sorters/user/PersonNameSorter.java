/*
 * Sorter for persons by name. getName reads the localised label through the inherited context, and
 * getComparator returns a new Person.NameComparator on each call; Person defines the order.
 */
package pro.zensatro.zensatro.support.sorters.user;

import android.content.Context;

import java.util.Comparator;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.support.sorters.Sorter;

/**
 * Sorts attendees and speakers by name.
 */
public class PersonNameSorter extends Sorter<Person> {

    public PersonNameSorter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return context.getString(R.string.sort_by_name);
    }

    @Override
    protected Comparator<Person> getComparator() {
        return new Person.NameComparator();
    }
}
