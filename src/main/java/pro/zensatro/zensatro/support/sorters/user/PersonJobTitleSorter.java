/*
 * Sorter for persons by job title. The label is read through the inherited context, and each call
 * to getComparator makes a fresh Person.JobTitleComparator, whose order Person defines.
 */
package pro.zensatro.zensatro.support.sorters.user;

import android.content.Context;

import java.util.Comparator;

import pro.zensatro.zensatro.R;
import pro.zensatro.zensatro.models.content.users.Person;
import pro.zensatro.zensatro.support.sorters.Sorter;

/**
 * Sorts attendees and speakers by job title.
 */
public class PersonJobTitleSorter extends Sorter<Person> {

    public PersonJobTitleSorter(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return context.getString(R.string.sort_by_job_title);
    }

    @Override
    protected Comparator<Person> getComparator() {
        return new Person.JobTitleComparator();
    }
}
