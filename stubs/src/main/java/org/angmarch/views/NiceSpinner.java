// Stand-in for NiceSpinner (org.angmarch.views) written for this project.
package org.angmarch.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/** A text view showing the selected item; a click opens the adapter's items in a drop-down list. */
public class NiceSpinner extends AppCompatTextView {
    private ListAdapter adapter;
    private int selectedIndex;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;
    private final ListPopupWindow popup;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        popup = new ListPopupWindow(context);
        popup.setAnchorView(this);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelectedIndex(position);
                if (onItemSelectedListener != null) onItemSelectedListener.onItemSelected(parent, view, position, id);
                popup.dismiss();
            }
        });
    }

    /** Shows the items of adapter; the first one is selected and its text shown. */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The drop-down lists every item, the selected one included, unlike NiceSpinner, which
        // leaves the selected item out and draws an arrow beside the text.
        popup.setAdapter(adapter);
        selectedIndex = 0;
        if (adapter.getCount() > 0) setText(String.valueOf(adapter.getItem(0)));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects position and shows its text; the listener is not called. */
    public void setSelectedIndex(int position) {
        if (adapter == null) return;
        if (position < 0 || position >= adapter.getCount()) {
            throw new IllegalArgumentException("Position must be lower than adapter count!");
        }
        selectedIndex = position;
        setText(String.valueOf(adapter.getItem(position)));
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        if (isEnabled() && adapter != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                popup.setWidth(getWidth() > 0 ? getWidth() : ListPopupWindow.WRAP_CONTENT);
                popup.show();
            }
        }
        return super.performClick();
    }
}
