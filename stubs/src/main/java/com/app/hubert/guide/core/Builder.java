// Stand-in for NewbieGuide (com.github.huburt-Hu:NewbieGuide) written for this project.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/** Shows the pages one after another over the activity, once per label; a tap moves on. */
public class Builder {
    private final Activity activity;
    private String label;
    private final List<GuidePage> pages = new ArrayList<>();

    public Builder(Activity activity) {
        this.activity = activity;
    }

    public Builder setLabel(String label) {
        this.label = label;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        pages.add(page);
        return this;
    }

    public void show() {
        final SharedPreferences sp = activity.getSharedPreferences("NewbieGuide", Activity.MODE_PRIVATE);
        if (pages.isEmpty() || sp.getInt(label, 0) > 0) {
            return;
        }
        // Each label shows only once; NewbieGuide's alwaysShow and setShowCounts have no
        // counterpart here.
        sp.edit().putInt(label, 1).apply();
        final FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        decor.post(new Runnable() {
            @Override
            public void run() {
                showPage(decor, 0);
            }
        });
    }

    private void showPage(final FrameLayout decor, final int index) {
        if (index >= pages.size()) {
            return;
        }
        GuidePage page = pages.get(index);
        final List<Rect> holes = new ArrayList<>();
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        final FrameLayout layer = new FrameLayout(activity) {
            private final Paint paint = new Paint();

            @Override
            protected void dispatchDraw(Canvas canvas) {
                paint.setColor(0xB2000000);
                int w = getWidth(), h = getHeight();
                for (Rect r : holes) {
                    canvas.drawRect(0, 0, w, r.top, paint);
                    canvas.drawRect(0, r.bottom, w, h, paint);
                    canvas.drawRect(0, r.top, r.left, r.bottom, paint);
                    canvas.drawRect(r.right, r.top, w, r.bottom, paint);
                }
                if (holes.isEmpty()) {
                    canvas.drawRect(0, 0, w, h, paint);
                }
                super.dispatchDraw(canvas);
            }
        };
        layer.setWillNotDraw(false);
        // Each highlight is the exact rectangle of the view's bounds; NewbieGuide's circle, oval
        // and rounded shapes have no counterpart here.
        for (int i = 0; i < page.highLights.size(); i++) {
            View target = page.highLights.get(i);
            int[] loc = new int[2];
            target.getLocationOnScreen(loc);
            Rect r = new Rect(loc[0] - origin[0], loc[1] - origin[1], 0, 0);
            r.right = r.left + target.getWidth();
            r.bottom = r.top + target.getHeight();
            holes.add(r);
            RelativeGuide guide = page.relativeGuides.get(i);
            if (guide == null) {
                continue;
            }
            View content = LayoutInflater.from(activity).inflate(guide.layout, layer, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            switch (guide.gravity) {
                case Gravity.LEFT:
                    lp.gravity = Gravity.RIGHT;
                    lp.rightMargin = decor.getWidth() - r.left + guide.padding;
                    lp.topMargin = r.top;
                    break;
                case Gravity.RIGHT:
                    lp.leftMargin = r.right + guide.padding;
                    lp.topMargin = r.top;
                    break;
                case Gravity.TOP:
                    lp.gravity = Gravity.BOTTOM;
                    lp.bottomMargin = decor.getHeight() - r.top + guide.padding;
                    lp.leftMargin = r.left;
                    break;
                default:
                    lp.topMargin = r.bottom + guide.padding;
                    lp.leftMargin = r.left;
                    break;
            }
            layer.addView(content, lp);
        }
        layer.setClickable(true);
        layer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decor.removeView(layer);
                showPage(decor, index + 1);
            }
        });
        decor.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
