/*
 * Comparator for sorting area entries by their index letter, with the "#" group placed after every
 * lettered group.
 */
package com.alsania.view;

import com.alsania.domain.CountryAreaInfo;

import java.util.Comparator;

/** Orders areas by index letter A-Z, "#" last. */
public class CountryAreaComparator implements Comparator<CountryAreaInfo> {
    @Override
    public int compare(CountryAreaInfo a, CountryAreaInfo b) {
        boolean otherA = "#".equals(a.getSortLetters()), otherB = "#".equals(b.getSortLetters());
        // When exactly one side is "#", that side sorts later, so ("#", "B") returns 1.
        if (otherA != otherB) {
            return otherA ? 1 : -1;
        }
        return a.getSortLetters().compareTo(b.getSortLetters());
    }
}
