/*
 * Connects HoldGirlBookIntroduceActivity's annotated fields to views found by id in source, and
 * routes taps on six of them to the activity's onClick. Each lookup carries the field name, so a
 * missing or wrong-typed view fails with a message naming it. The clickable views are kept so
 * unbind can null every target field, detach their listeners, and drop the target; a second unbind
 * throws.
 */
package com.calnelia.accostlearn.activity.holdgirl;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.calnelia.accostlearn.R;
import com.calnelia.accostlearn.view.WaterWaveButton;

public class HoldGirlBookIntroduceActivity_ViewBinding<T extends HoldGirlBookIntroduceActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    protected T target;

    /**
     * These six clickable views are kept only so unbind can detach their listeners after the
     * target's fields are nulled.
     */
    private View titleBarLeftBackView;
    private View readWWBView;
    private View holdGirlBuyView;
    private View textReadBookView;
    private View pdfReadBookView;
    private View epubReadBookView;

    /**
     * findRequiredView throws when an id is absent from source, and castView and
     * findRequiredViewAsType also fail when the view is not the declared type. Binding therefore
     * fails at once rather than leaving a null field.
     */
    public HoldGirlBookIntroduceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View titleBarLeftBackBtn = Utils.findRequiredView(source, R.id.title_bar_left_back, "field 'titleBarLeftBack' and method 'onClick'");
        target.titleBarLeftBack = Utils.castView(titleBarLeftBackBtn, R.id.title_bar_left_back, "field 'titleBarLeftBack'", ImageView.class);
        titleBarLeftBackView = titleBarLeftBackBtn;
        // DebouncingOnClickListener suppresses near-simultaneous repeat clicks across these
        // listeners, so a quick double tap on buy or read reaches onClick once.
        titleBarLeftBackBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.bookNameTv = Utils.findRequiredViewAsType(source, R.id.book_name_tv, "field 'bookNameTv'", TextView.class);
        target.bookNameAuthor = Utils.findRequiredViewAsType(source, R.id.book_name_author, "field 'bookNameAuthor'", TextView.class);
        target.bookPagerCountTv = Utils.findRequiredViewAsType(source, R.id.book_pager_count_tv, "field 'bookPagerCountTv'", TextView.class);
        target.bookTypeTv = Utils.findRequiredViewAsType(source, R.id.book_type_tv, "field 'bookTypeTv'", TextView.class);
        target.bookDescTV = Utils.findRequiredViewAsType(source, R.id.book_desc_tv, "field 'bookDescTV'", TextView.class);
        target.bookTag = Utils.findRequiredViewAsType(source, R.id.book_tag, "field 'bookTag'", TextView.class);
        View readWWBBtn = Utils.findRequiredView(source, R.id.start_read_book_wwb, "field 'readWWB' and method 'onClick'");
        target.readWWB = Utils.castView(readWWBBtn, R.id.start_read_book_wwb, "field 'readWWB'", WaterWaveButton.class);
        readWWBView = readWWBBtn;
        readWWBView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.coverImage = Utils.findRequiredViewAsType(source, R.id.hold_girl_book_introduce_cover_url, "field 'coverImage'", ImageView.class);
        View holdGirlBuyLLBtn = Utils.findRequiredView(source, R.id.hold_girl_buy_btn, "field 'holdGirlBuyLL' and method 'onClick'");
        // holdGirlBuyLL is declared as a plain View, so it is assigned without a cast.
        target.holdGirlBuyLL = holdGirlBuyLLBtn;
        holdGirlBuyView = holdGirlBuyLLBtn;
        holdGirlBuyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.collectionSB = Utils.findRequiredViewAsType(source, R.id.collection_hold_girl_sb, "field 'collectionSB'", ShineButton.class);
        // readTypeView is also a plain View, bound only so loadBookDetail can hide the whole read
        // row.
        target.readTypeView = Utils.findRequiredView(source, R.id.read_type, "field 'readTypeView'");
        View textReadBookWWBBtn = Utils.findRequiredView(source, R.id.txt_read_book_wwb, "field 'textReadBookWWB' and method 'onClick'");
        target.textReadBookWWB = Utils.castView(textReadBookWWBBtn, R.id.txt_read_book_wwb, "field 'textReadBookWWB'", WaterWaveButton.class);
        textReadBookView = textReadBookWWBBtn;
        textReadBookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View pdfReadBookBtn = Utils.findRequiredView(source, R.id.pdf_read_book_wwb, "field 'pdfReadBookWWB' and method 'onClick'");
        target.pdfReadBookWWB = Utils.castView(pdfReadBookBtn, R.id.pdf_read_book_wwb, "field 'pdfReadBookWWB'", WaterWaveButton.class);
        pdfReadBookView = pdfReadBookBtn;
        pdfReadBookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View epubReadBookBtn = Utils.findRequiredView(source, R.id.epub_read_book_wwb, "field 'epubReadBookWWB' and method 'onClick'");
        target.epubReadBookWWB = Utils.castView(epubReadBookBtn, R.id.epub_read_book_wwb, "field 'epubReadBookWWB'", WaterWaveButton.class);
        epubReadBookView = epubReadBookBtn;
        epubReadBookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second call, since the target reference is cleared at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.titleBarLeftBack = null;
        target.tvTitle = null;
        target.bookNameTv = null;
        target.bookNameAuthor = null;
        target.bookPagerCountTv = null;
        target.bookTypeTv = null;
        target.bookDescTV = null;
        target.bookTag = null;
        target.readWWB = null;
        target.coverImage = null;
        target.holdGirlBuyLL = null;
        target.collectionSB = null;
        target.readTypeView = null;
        target.textReadBookWWB = null;
        target.pdfReadBookWWB = null;
        target.epubReadBookWWB = null;
        // Listeners are removed from the kept views so later clicks no longer call onClick on the
        // released activity.
        titleBarLeftBackView.setOnClickListener(null);
        titleBarLeftBackView = null;
        readWWBView.setOnClickListener(null);
        readWWBView = null;
        holdGirlBuyView.setOnClickListener(null);
        holdGirlBuyView = null;

        textReadBookView.setOnClickListener(null);
        textReadBookView = null;
        pdfReadBookView.setOnClickListener(null);
        pdfReadBookView = null;
        epubReadBookView.setOnClickListener(null);
        epubReadBookView = null;

        this.target = null;
    }
}
