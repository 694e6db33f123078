/*
 * Gives attendees and speakers a shared read-only view for display and sorting. Each of the four
 * nested comparators takes one property from both persons and hands the two strings to
 * CustomTextComparator, so the order of text and nulls is whatever that class defines.
 */
package pro.zensatro.zensatro.models.content.users;

import java.util.Comparator;

import pro.zensatro.zensatro.support.sorters.CustomTextComparator;

public interface Person {

    String getName();

    String getEmail();

    String getAvatar();

    String getPhone();

    String getCompany();

    String getJobTitle();

    boolean isOnline();

    class NameComparator implements Comparator<Person> {
        @Override
        public int compare(Person lhs, Person rhs) {
            String lhsField = lhs.getName();
            String rhsField = rhs.getName();
            // A new CustomTextComparator is created on every comparison, and null names are passed
            // to it unchanged.
            return new CustomTextComparator().compare(lhsField, rhsField);
        }
    }

    class CompanyComparator implements Comparator<Person> {
        @Override
        public int compare(Person lhs, Person rhs) {
            String lhsField = lhs.getCompany();
            String rhsField = rhs.getCompany();
            return new CustomTextComparator().compare(lhsField, rhsField);
        }
    }

    class JobTitleComparator implements Comparator<Person> {
        @Override
        public int compare(Person lhs, Person rhs) {
            String lhsField = lhs.getJobTitle();
            String rhsField = rhs.getJobTitle();
            return new CustomTextComparator().compare(lhsField, rhsField);
        }
    }

    class OnlineComparator implements Comparator<Person> {
        @Override
        public int compare(Person lhs, Person rhs) {
            // Online becomes "0" and offline becomes "1", so online state can use the same text
            // comparator. Two persons with the same state produce equal strings.
            String lhsField = lhs.isOnline() ? "0" : "1";
            String rhsField = rhs.isOnline() ? "0" : "1";
            return new CustomTextComparator().compare(lhsField, rhsField);
        }
    }

}
