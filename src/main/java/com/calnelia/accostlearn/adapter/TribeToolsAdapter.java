/*
 * Shows each TribeTools as a grid cell with its name and an image that ImageLoadUtil loads from
 * img_url. The ArrayAdapter wraps the caller's list, and getView takes the place of the default
 * binding so both the text and the image of item_tribe_tools are filled.
 */
package com.calnelia.accostlearn.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.bean.TribeTools;
import com.calnelia.accostlearn.util.ImageLoadUtil;

import java.util.List;

/**
 * 部落工具九宫格，直接使用调用方的 List。
 */
public class TribeToolsAdapter extends ArrayAdapter<TribeTools> {

    public TribeToolsAdapter(Activity activity, List<TribeTools> tools) {
        super(activity, R.layout.item_tribe_tools, tools);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, and both its text and its image are set again below, so it
        // shows nothing from its previous item.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_tribe_tools, parent, false);
        TribeTools tools = getItem(position);
        ((TextView) view.findViewById(R.id.tribe_tools_tv)).setText(tools.getName());
        ImageLoadUtil.setImageAllUrl(view.findViewById(R.id.tribe_tools_iv), tools.getImg_url());
        return view;
    }
}
