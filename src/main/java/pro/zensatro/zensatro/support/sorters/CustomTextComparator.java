/*
 * Orders text in three steps: empty text sorts last, text whose first char is a letter comes
 * before text that starts with anything else, and items within the same group are ordered by a
 * Collator. By default that Collator comes from LanguageManager.
 */
package pro.zensatro.zensatro.support.sorters;

import java.text.Collator;
import java.util.Comparator;

import pro.zensatro.zensatro.managers.LanguageManager;

public class CustomTextComparator implements Comparator<CharSequence> {

    private final Collator collator;

    public CustomTextComparator() {
        this(LanguageManager.getInstance().getCollator());
    }

    public CustomTextComparator(Collator collator) {
        this.collator = collator;
    }

    /**
     * Accepts only the ASCII digits '0' through '9', code points 48 to 57, and no other Unicode
     * digits.
     */
    private static boolean isDigit(int cp) {
        return cp >= 48 && cp <= 57;
    }

    @Override
    public int compare(CharSequence charSeq1, CharSequence charSeq2) {
        // Two empty values are equal. An empty value against a non-empty one returns 1, which
        // pushes empties after all text.
        if (charSeq1.length() == 0) {
            return charSeq2.length() == 0 ? 0 : 1;
        } else {
            if (charSeq2.length() == 0) {
                return -1;
            } else {
                char firstChar1 = charSeq1.charAt(0);
                char firstChar2 = charSeq2.charAt(0);
                // Only the first UTF-16 char is tested, so a letter stored as a surrogate pair
                // counts as a non-letter. For example, "apple" sorts before "42", while "42" and
                // "#x" both reach the collator.
                if (Character.isLetter(firstChar1)) {
                    if (!Character.isLetter(firstChar2)) {
                        return -1;
                    }
                } else {
                    if (Character.isLetter(firstChar2)) {
                        return 1;
                    }
                }
                return collator.compare(charSeq1.toString(), charSeq2.toString());
            }
        }
    }
}
