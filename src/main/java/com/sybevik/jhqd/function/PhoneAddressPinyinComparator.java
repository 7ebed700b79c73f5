/*
 * Sorts phone address entries by sortLetters. compareLetters holds the actual rule and is shared
 * with AttentionPinyinComparator.
 */
package com.sybevik.jhqd.function;

import com.sybevik.jhqd.bean.address.PhoneAddressBean;

import java.util.Comparator;

/**
 * 按拼音首字母(sortLetters)排序，"#" 排在最后
 */
public class PhoneAddressPinyinComparator implements Comparator<PhoneAddressBean> {

    @Override
    public int compare(PhoneAddressBean o1, PhoneAddressBean o2) {
        return compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }

    static int compareLetters(String s1, String s2) {
        // Equality is checked first, so two "#" values compare as 0 before the "#" rules apply.
        if (s1.equals(s2)) {
            return 0;
        }
        // Without these cases "#" (0x23) would sort before letters such as "A" (0x41) in plain
        // String order.
        if (s1.equals("#")) {
            return 1;
        }
        if (s2.equals("#")) {
            return -1;
        }
        // Ordinary String order for everything else; "A" against "C" gives a negative result.
        return s1.compareTo(s2);
    }
}
