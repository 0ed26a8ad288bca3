/*
 * Keeps one shared helper that holds the EditText currently receiving emoji and hands out an
 * item-click listener for an emoji grid. A click on the grid's last cell sends a delete key to
 * that EditText; any other cell inserts the adapter's emoji name at the cursor and re-renders the
 * text through EmojiSpanUtil. setEditText must be called before the listener fires, and release
 * drops both the EditText and the shared instance.
 */
package com.calnelia.accostlearn.util;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.calnelia.accostlearn.adapter.EmojiGridAdapter;

/**
 * @类说明:输入框中输入表情表符
 */

public class EmojiInputHelper {
    /** 用单例,互斥 */
    private static EmojiInputHelper instance;
    /** 需要插入表情表符的EditText */
    private EditText editText;
    public static EmojiInputHelper getInstance() {
        if (instance == null) {
            synchronized (EmojiInputHelper.class) {
                // The second check under the lock stops a thread that waited for the lock from
                // creating another instance.
                if (instance == null) {
                    instance = new EmojiInputHelper();
                }
            }
        }
        return instance;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void release() {
        this.editText = null;
        editText=null;
        // With instance cleared, the next getInstance call builds a new helper that has no
        // EditText until setEditText is called.
        instance=null;
    }
    public AdapterView.OnItemClickListener getItemClickListener(){
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter=parent.getAdapter();
                if(adapter instanceof EmojiGridAdapter){
                    EmojiGridAdapter emojiAdapter= (EmojiGridAdapter) adapter;
                    // The final grid position acts as a delete button; a single key-down event
                    // removes one character before the cursor as a keyboard would.
                    if(position==emojiAdapter.getCount()-1){
                        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL));
                    }else {
                        String name=emojiAdapter.getEmoji(position);
                        int index=editText.getSelectionStart();
                        StringBuilder builder=new StringBuilder(editText.getText().toString());
                        builder.insert(index,name);
                        // setText replaces the whole text with the span-rendered version, which
                        // resets the cursor, so the selection is moved afterwards.
                        editText.setText(EmojiSpanUtil.setEmojiSpans(editText,builder.toString()));
    /* 移动光标至表情符号后*/
                        try {
                            // E.g. cursor at 3 and a name of length 4 puts it at 7; if the text
                            // actually set is shorter than that, setSelection throws and the toast
                            // is shown instead.
                            editText.setSelection(index+name.length());
                        }catch (Exception e){
                            e.printStackTrace();
                            MessageUtil.showToast("输入长度超出限制");
                        }
                    }
                }
            }
        };

    }
}
