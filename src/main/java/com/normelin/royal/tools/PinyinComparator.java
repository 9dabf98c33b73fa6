/*
 * Sorts contacts with "@" first, "#" and missing letters last, and all other letters in plain
 * String order.
 */
package com.normelin.royal.tools;

import com.normelin.royal.bean.FriendsModel;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter: "@" first, "#" last, the letters A-Z between.
 */
public class PinyinComparator implements Comparator<FriendsModel> {

    @Override
    public int compare(FriendsModel o1, FriendsModel o2) {
        // A null sort letter counts as "#", so it sorts last.
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (l1.equals(l2)) {
            return 0;
        }
        // Checked before the "#" test, so "@" against "#" gives -1.
        if (l1.equals("@") || l2.equals("#")) {
            return -1;
        }
        if (l1.equals("#") || l2.equals("@")) {
            return 1;
        }
        // Plain String order, so for example "B" before "C", and upper case before lower case.
        return l1.compareTo(l2);
    }
}
