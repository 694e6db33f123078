/*
 * Supplies Speech.DateComparator to the shared Sorter base. It does not touch sortOrder, so the
 * order is whatever the Sorter base constructor leaves.
 */
package pro.zensatro.zensatro.support.sorters.speech;

import android.content.Context;

import java.util.Comparator;

import pro.zensatro.zensatro.models.content.speech.Speech;
import pro.zensatro.zensatro.support.sorters.Sorter;

public class SpeechDateSorter extends Sorter<Speech> {

    public SpeechDateSorter(Context context) {
        // Unlike the event sorters, no sortOrder is assigned after this call.
        super(context);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    protected Comparator<Speech> getComparator() {
        return new Speech.DateComparator();
    }
}
