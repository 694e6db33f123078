/*
 * Base for named list sorters. Subclasses supply a comparator and a display name, and sort applies
 * that comparator to the list in place, reversed when sortOrder is DESCENDING. toString returns
 * the name, so a sorter prints as its label.
 */
package pro.zensatro.zensatro.support.sorters;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class Sorter<T> {

    protected Context context;

    protected Sort sortOrder;

    public Sorter(Context context) {
        this.context = context;

        sortOrder = Sort.ASCENDING;
    }

    public void setSortOrder(Sort sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void sort(List<? extends T> items) {
        // Collections.sort is stable and changes the given list, so the list must be modifiable.
        // getComparator is evaluated once per sort call.
        Collections.sort(items, sortOrder == Sort.ASCENDING ? getComparator() : Collections.reverseOrder(getComparator()));
    }

    protected abstract Comparator<T> getComparator();

    public abstract String getName();

    @Override
    public String toString() {
        return getName();
    }

    public enum Sort {
        ASCENDING(true),
        DESCENDING(false);

        /**
         * value is true for ASCENDING and false for DESCENDING.
         */
        Sort(boolean value) {
            this.value = value;
        }

        private final boolean value;

        public boolean getValue() {
            return value;
        }

    }
}
