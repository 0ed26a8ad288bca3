// Stand-in for EasyRecyclerView's DividerDecoration (com.jude:easyrecyclerview) written for this project.
package com.jude.easyrecyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/** Draws a line of the given colour and height below each data row of a vertical list. */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Unlike the library's divider, this one always offsets and draws below each item, as for a
     * vertical list; the library also handles horizontal lists by putting the gap at the right.
     */
    private final Paint paint = new Paint();
    private final int height;

    public DividerDecoration(int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    private boolean isData(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (position < 0 || adapter == null) return false;
        if (!(adapter instanceof RecyclerArrayAdapter)) return true;
        int data = position - ((RecyclerArrayAdapter) adapter).getHeaderCount();
        return data >= 0 && data < ((RecyclerArrayAdapter) adapter).getCount();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isData(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!isData(parent, child)) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
