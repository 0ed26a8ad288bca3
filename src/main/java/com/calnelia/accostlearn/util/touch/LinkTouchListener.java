/*
 * Touch listener for a TextView that fires the ClickableSpan under the finger and consumes the
 * event only when a span is hit, leaving every other touch to the view's normal handling.
 */
package com.calnelia.accostlearn.util.touch;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 让 TextView 里的链接可点击，点在链接以外时不消费事件（列表项仍可点击）
 */
public class LinkTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Must be set only on TextView instances, since any other view fails this cast.
        TextView textView = (TextView) v;
        int action = event.getAction();
        if (!(textView.getText() instanceof Spanned)
                || (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN)) {
            return false;
        }
        // Converts the touch point into layout coordinates by removing total padding (including
        // compound drawables) and adding scroll; e.g. x 50 with 10px total left padding and no
        // scroll gives 40.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        Layout layout = textView.getLayout();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) {
            return false;
        }
        // Consuming ACTION_DOWN on a link keeps the gesture here so the matching ACTION_UP
        // arrives; only the first span at the offset is clicked.
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(textView);
        }
        return true;
    }
}
