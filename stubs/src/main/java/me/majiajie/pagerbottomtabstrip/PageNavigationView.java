// Stand-in for PagerBottomTabStrip's PageNavigationView (me.majiajie:pager-bottom-tab-strip) written for this project.
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.internal.Utils;

/** A bottom tab bar; material() builds its tab items (icon over title) and returns their controller. */
public class PageNavigationView extends FrameLayout {
    private final LinearLayout bar;
    private final List<Item> items = new ArrayList<>();
    private int defaultColor = 0x56000000;

    public PageNavigationView(Context context) {
        this(context, null);
    }

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        addView(bar, new LayoutParams(-1, -1));
        if (getBackground() == null) setBackgroundColor(Color.WHITE);
    }

    public MaterialBuilder material() {
        return new MaterialBuilder();
    }

    int getItemCount() {
        return items.size();
    }

    /**
     * Tab changes only recolor here, without the animation that PagerBottomTabStrip's material
     * items play.
     */
    void showSelected(int index) {
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            int color = i == index ? item.checkedColor : defaultColor;
            item.icon.setImageDrawable(Utils.tinting(ContextCompat.getDrawable(getContext(), item.drawable), color));
            item.title.setTextColor(color);
            item.view.setSelected(i == index);
        }
    }

    private static class Item {
        final int drawable, checkedColor;
        final String text;
        View view;
        ImageView icon;
        TextView title;

        Item(int drawable, String text, int checkedColor) {
            this.drawable = drawable;
            this.text = text;
            this.checkedColor = checkedColor;
        }
    }

    public class MaterialBuilder {
        private final List<Item> added = new ArrayList<>();
        private int color = defaultColor;

        public MaterialBuilder addItem(int drawable, String title, int checkedColor) {
            added.add(new Item(drawable, title, checkedColor));
            return this;
        }

        public MaterialBuilder setDefaultColor(int color) {
            this.color = color;
            return this;
        }

        /** Creates the tab item views and selects the first one. */
        public NavigationController build() {
            defaultColor = color;
            bar.removeAllViews();
            items.clear();
            final NavigationController controller = new NavigationController(PageNavigationView.this);
            float density = getResources().getDisplayMetrics().density;
            for (Item item : added) {
                LinearLayout cell = new LinearLayout(getContext());
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER);
                item.icon = new ImageView(getContext());
                cell.addView(item.icon, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
                item.title = new TextView(getContext());
                item.title.setText(item.text);
                item.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                cell.addView(item.title, new LinearLayout.LayoutParams(-2, -2));
                final int index = items.size();
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        controller.setSelect(index);
                    }
                });
                item.view = cell;
                items.add(item);
                bar.addView(cell, new LinearLayout.LayoutParams(0, -1, 1));
            }
            controller.setSelect(0);
            return controller;
        }
    }
}
