/*
 * Orders users by their sortLetters with the same rule as phone address entries, so both lists
 * sort alike and "#" entries come last.
 */
package com.sybevik.jhqd.function;

import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

import java.util.Comparator;

/**
 * 按拼音首字母(sortLetters)排序，"#" 排在最后
 */
public class AttentionPinyinComparator implements Comparator<UserInfoBeanNew> {

    @Override
    public int compare(UserInfoBeanNew o1, UserInfoBeanNew o2) {
        // Both sortLetters must be non-null, because compareLetters calls equals on the first one.
        return PhoneAddressPinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
    }
}
