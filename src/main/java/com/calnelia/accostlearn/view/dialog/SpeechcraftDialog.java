/*
 * Shows a block of text in a title-less dialog with a close button. The content view is inflated
 * in the constructor, so setContent works before show. onCreate then attaches that view and
 * stretches the window to full width.
 */
package com.calnelia.accostlearn.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calnelia.accostlearn.R;

public class SpeechcraftDialog extends Dialog implements View.OnClickListener {

    public SpeechcraftDialog(Context context) {
        super(context);
        // Inflating here, rather than in onCreate, makes contentView exist as soon as the dialog
        // is constructed.
        initView();
    }

    View rootView;
    TextView contentView;

    private void initView() {
        rootView = getLayoutInflater().inflate(R.layout.dialog_speechcraft_content, null);
        rootView.findViewById(R.id.close_dialog_tv).setOnClickListener(this);
        contentView = rootView.findViewById(R.id.speechcraft_content_tv);

    }

    public SpeechcraftDialog setContent(String content) {
        // Four spellings of the break tag become newlines, so "a<br/>b" shows as two lines. Other
        // forms such as "<br />" stay as they are.
        contentView.setText(content.replaceAll("(<br>|<br/>|<BR>|<BR/>)", "\n"));
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_dialog_tv:
                dismiss();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Dialog的标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        //触摸外面，退出
        this.setCanceledOnTouchOutside(true);

        final Window window = getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Full width with no horizontal margin. The height is left at the window's default.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0;
        window.setAttributes(params);

    }


}
