/*
 * Keeps an ordered list of distinct sorters, the index of the selected one, and one shared sort
 * order that is pushed to every sorter. A selectedIndex of -1 means nothing is selected, and
 * getCurrentSorter then returns null. Adding, removing and selecting adjust this index, and
 * setSortOrder keeps all the sorters in step with the collection's order.
 */
package pro.zensatro.zensatro.support.sorters;

import java.util.ArrayList;
import java.util.List;

public class SorterCollection<T> {

    private List<Sorter<T>> sorters;

    private int selectedIndex;
    
    private Sorter.Sort sortOrder;

    @SafeVarargs
    public SorterCollection(Sorter<T>... sorters) {
        this.sorters = new ArrayList<>();

        this.selectedIndex = -1;
        this.sortOrder = Sorter.Sort.ASCENDING;

        for (Sorter<T> sorter : sorters) {
            addSorter(sorter);
        }
        // Runs after the sorters are added, so each one receives the collection's ascending order.
        setSortOrder(sortOrder);

        // Here sorters is the varargs parameter, which shadows the field, so the check counts the
        // arguments passed rather than the sorters kept.
        if (sorters.length > 0) {
            selectedIndex = 0;
        }
    }

    /**
     * Skips null and any sorter already present by equals. Adding does not change the selection,
     * so a collection built empty keeps selectedIndex at -1.
     */
    public void addSorter(Sorter<T> sorter) {
        if (sorter != null && !sorters.contains(sorter)) {
            sorters.add(sorter);
        }
    }

    public void removeSorter(Sorter<T> sorter) {
        if (sorters.contains(sorter)) {
            // Keeps the same sorter selected, or the one before it when the last one goes.
            if (sorters.indexOf(sorter) < selectedIndex || selectedIndex == sorters.size() - 1) {
                selectedIndex--;
            }
            sorters.remove(sorter);
        }
    }

    public void setSortOrder(Sorter.Sort sortOrder) {
        this.sortOrder = sortOrder;

        // Iterates with the raw Sorter type, so each sorter gets the same Sort value.
        for (Sorter sorter : sorters) {
            sorter.setSortOrder(sortOrder);
        }
    }

    public void selectSorter(int index) {
        // Only the upper bound is checked. With three sorters, 0 to 2 are accepted and 3 is
        // ignored. Any negative index is stored and leaves no sorter selected.
        if (index <= sorters.size() - 1) {
            selectedIndex = index;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Sorter<T> getCurrentSorter() {
        return selectedIndex < 0 ? null : sorters.get(selectedIndex);
    }

    /**
     * Returns the backing list itself, so changes made through it skip the duplicate check and the
     * selection bookkeeping.
     */
    public List<Sorter<T>> getSorters() {
        return sorters;
    }

    public Sorter.Sort getSortOrder() {
        return sortOrder;
    }
    
    public boolean isAscending() {
        return sortOrder == Sorter.Sort.ASCENDING;
    }

    public boolean isDescending() {
        return sortOrder == Sorter.Sort.DESCENDING;
    }
    
    public void setDescending() {
        setSortOrder(Sorter.Sort.DESCENDING);
    }
    
    public void setAscending() {
        setSortOrder(Sorter.Sort.ASCENDING);
    }
}
