package city_list.lib.copy;

import com.normelin.royal.bean.ProvinceBean;

import java.util.Comparator;

/**
 * Orders provinces by their sort letter, with "@" first and "#" (not a letter) last.
 */
public class PinyinComparator implements Comparator<ProvinceBean> {

    @Override
    public int compare(ProvinceBean o1, ProvinceBean o2) {
        String s1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String s2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (s1.equals("@") || s2.equals("#")) {
            return s1.equals(s2) ? 0 : -1;
        } else if (s1.equals("#") || s2.equals("@")) {
            return 1;
        }
        return s1.compareTo(s2);
    }
}
