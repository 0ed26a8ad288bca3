/*
 * Collects every EditText under a ViewGroup, including those inside nested groups.
 */
package com.calnelia.accostlearn.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {
    /**
     * 按布局顺序找出所有 EditText（含子布局里的）
     */
    public static List<EditText> findEditTexts(ViewGroup group) {
        List<EditText> list = new ArrayList<>();
        // Walks depth-first in child order, so a nested group's EditTexts come before those of its
        // later siblings.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                list.add((EditText) child);
            } else if (child instanceof ViewGroup) {
                list.addAll(findEditTexts((ViewGroup) child));
            }
        }
        return list;
    }
}
