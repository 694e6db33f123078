/*
 * Sorter for persons by online state. The label comes from resources through the inherited
 * context, and each call to getComparator makes a new Person.OnlineComparator, whose order Person
 * defines.
 */
package pro.zensatro.zensatro.support.sorters.user;

import android.content.Context;

import java.util.Comparator;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.support.sorters.Sorter;

/**
 * Sorts online persons before offline ones.
 */
public class PersonOnlineSorter extends Sorter<Person> {

    public PersonOnlineSorter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return context.getString(R.string.sort_by_online);
    }

    @Override
    protected Comparator<Person> getComparator() {
        return new Person.OnlineComparator();
    }
}
