/*
 * Orders sort letters by string order, except that "@" goes before every other letter and "#"
 * after every other letter.
 */
package com.dalrevex.framework.common.ui.widget;

import java.util.Comparator;

import com.dalrevex.framework.common.service.entity.SortModel;

/**
 * 说明 :按首字母排序, "@" 在最前, "#" 在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            // Equal special letters compare as 0, so two "@" or two "#" entries stay consistent.
            return o1.getSortLetters().equals(o2.getSortLetters()) ? 0 : -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
