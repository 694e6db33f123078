/*
 * Supplies Event.PastDateComparator to the shared Sorter base for events. It sets the inherited
 * sortOrder to descending after super(context) runs, so this value replaces anything the base
 * constructor assigned.
 */
package pro.zensatro.zensatro.support.sorters.event;

import android.content.Context;

import java.util.Comparator;

import pro.zensatro.zensatro.models.content.event.Event;
import pro.zensatro.zensatro.support.sorters.Sorter;

public class PastEventDateSorter extends Sorter<Event> {

    public PastEventDateSorter(Context context) {
        super(context);
        // Assigned after super(context), so this descending order overrides any order the base
        // constructor set.
        this.sortOrder = Sort.DESCENDING;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected Comparator<Event> getComparator() {
        return new Event.PastDateComparator();
    }
}
