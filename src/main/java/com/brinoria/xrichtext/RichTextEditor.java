/*
 * Keeps a vertical LinearLayout inside the ScrollView whose children are edit boxes and image
 * views in display order, starting with one hinted edit box. Focus changes record the current box
 * in lastFocusEdit, and insertImage splits that box at its caret. A backspace at the start of a
 * box goes to onBackspacePress, which removes a preceding image and joins the neighbouring texts.
 * Each image view carries its file path as tag, and both the delete callback and buildEditData
 * read it back.
 */
package com.brinoria.xrichtext;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.calnelia.accostlearn.RichText.DeletableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑器：竖直排列的输入框与图片。在光标处插入图片(把输入框从光标处拆成两段)；
 * 在图片后面输入框的开头按删除键会删掉这张图片，并把前后两段文字合并。
 */
public class RichTextEditor extends ScrollView {
    /**
     * Sole child of the ScrollView, which can hold only one direct child; every edit box and image
     * is added here.
     */
    private final LinearLayout allLayout;
    /** 最近获得焦点的输入框，图片插在它的光标处 */
    private EditText lastFocusEdit;
    /**
     * Both listeners are optional; each call site checks for null, so leaving them unset just
     * drops the events.
     */
    private OnRtImageDeleteListener onRtImageDeleteListener;
    private OnRtImageClickListener onRtImageClickListener;

    public interface OnRtImageDeleteListener {
        void onRtImageDelete(String imagePath);
    }

    public interface OnRtImageClickListener {
        void onRtImageClick(String imagePath);
    }

    /** 编辑内容的一项：文字(inputStr) 或 图片(imagePath、bitmap) */
    public static class EditData extends com.calnelia.accostlearn.bean.EditData {
    }

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The initial box is also the first insertion target, so insertImage works before anything
        // has been focused.
        lastFocusEdit = createEditText("请输入内容");
        allLayout.addView(lastFocusEdit);
    }

    public void setOnRtImageDeleteListener(OnRtImageDeleteListener onRtImageDeleteListener) {
        this.onRtImageDeleteListener = onRtImageDeleteListener;
    }

    public void setOnRtImageClickListener(OnRtImageClickListener onRtImageClickListener) {
        this.onRtImageClickListener = onRtImageClickListener;
    }

    private EditText createEditText(String hint) {
        final EditText editText = new DeletableEditText(getContext(), null);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setBackground(null);
        editText.setHint(hint);
        // Only a backspace on ACTION_DOWN with the caret at 0 and no selection goes to
        // onBackspacePress, so one press is handled once; returning false otherwise keeps normal
        // character deletion.
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL
                    && editText.getSelectionStart() == 0 && editText.getSelectionEnd() == 0) {
                return onBackspacePress(editText);
            }
            return false;
        });
        // Only gaining focus updates the field, so when focus moves to a non-editor view the last
        // box stays the insertion target.
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                lastFocusEdit = editText;
            }
        });
        return editText;
    }

    /**
     * 光标在输入框开头时按删除：前面是图片则删掉图片并合并前后文字
     */
    private boolean onBackspacePress(EditText editText) {
        // Index 0 means nothing sits above this box, so the key is not consumed.
        int index = allLayout.indexOfChild(editText);
        if (index <= 0) {
            return false;
        }
        View preView = allLayout.getChildAt(index - 1);
        if (preView instanceof ImageView) {
            allLayout.removeView(preView);
            if (onRtImageDeleteListener != null) {
                onRtImageDeleteListener.onRtImageDelete((String) preView.getTag());
            }
            // After the removal this box shifts to index - 1, so the view above it is now at index
            // - 2; for index 1 that is getChildAt(-1), which returns null and skips the merge.
            preView = allLayout.getChildAt(index - 2);
        }
        // Merges this box into the one above: if the upper box holds "ab" (length 2) and this one
        // holds "cd", the result is "abcd" with the caret at 2, the join point. lastFocusEdit is
        // set directly so it never points at the removed box.
        if (preView instanceof EditText) {
            EditText preEdit = (EditText) preView;
            int length = preEdit.length();
            preEdit.append(editText.getText());
            allLayout.removeView(editText);
            preEdit.requestFocus();
            preEdit.setSelection(length);
            lastFocusEdit = preEdit;
        }
        return true;
    }

    /**
     * 在最近编辑的输入框光标处插入图片，图片按 width 缩小解码
     */
    public void insertImage(String imagePath, int width) {
        // A caret at or below 0 (getSelectionStart gives -1 with no selection) inserts the image
        // at the box's own index, pushing the box down below it.
        int index = allLayout.indexOfChild(lastFocusEdit);
        int cursor = lastFocusEdit.getSelectionStart();
        if (cursor <= 0) {
            addImageViewAtIndex(index, imagePath, width);
        } else {
            // Otherwise the text is split at the caret. For "hello" with the caret at 2, the box
            // keeps "he", the image goes to index + 1, and a new focused box holding "llo" goes to
            // index + 2. With the caret at the end, the new box starts empty.
            String text = lastFocusEdit.getText().toString();
            lastFocusEdit.setText(text.substring(0, cursor));
            addImageViewAtIndex(index + 1, imagePath, width);
            EditText next = createEditText("");
            next.setText(text.substring(cursor));
            allLayout.addView(next, index + 2);
            next.requestFocus();
            lastFocusEdit = next;
        }
    }

    private void addImageViewAtIndex(int index, final String imagePath, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // First pass decodes only bounds to get the file's width. Example: a 3000 px file with
        // width 1000 samples by 3; a file narrower than width gives 0, raised to 1; width 0 or
        // less skips scaling.
        options.inSampleSize = width > 0 ? Math.max(1, options.outWidth / width) : 1;
        options.inJustDecodeBounds = false;
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath, options));
        // The path tag is what onBackspacePress reports and buildEditData returns, so every image
        // view added here must carry it.
        imageView.setTag(imagePath);
        imageView.setOnClickListener(v -> {
            if (onRtImageClickListener != null) {
                onRtImageClickListener.onRtImageClick(imagePath);
            }
        });
        allLayout.addView(imageView, index);
    }

    /**
     * 按顺序取出编辑内容；空的输入框不算
     */
    public List<EditData> buildEditData() {
        // Walks children in display order. Text boxes set only inputStr, while images set
        // imagePath and, when the drawable is a BitmapDrawable, its bitmap; empty boxes, such as
        // one left after inserting at a box's end, produce no entry.
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View itemView = allLayout.getChildAt(i);
            EditData itemData = new EditData();
            if (itemView instanceof EditText) {
                String text = ((EditText) itemView).getText().toString();
                if (text.isEmpty()) {
                    continue;
                }
                itemData.inputStr = text;
            } else if (itemView instanceof ImageView) {
                itemData.imagePath = (String) itemView.getTag();
                Drawable drawable = ((ImageView) itemView).getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    itemData.bitmap = ((BitmapDrawable) drawable).getBitmap();
                }
            }
            dataList.add(itemData);
        }
        return dataList;
    }
}
