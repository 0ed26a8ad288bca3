/*
 * Re-exports the application's generated R constants for the layouts, view ids and error drawable
 * that the rich-text views inflate and look up. They are grouped in nested holder classes that
 * mirror R's own layout, id and drawable sections.
 */
package com.brinoria.xrichtext;

import com.calnelia.accostlearn.R;

/**
 * 富文本库用到的资源，指向应用的 R
 */
public final class ResourceIds {

    public static final class layout {
        public static final int rich_textview = R.layout.rich_textview;
        public static final int edit_imageview = R.layout.edit_imageview;
    }

    public static final class id {
        public static final int title = R.id.title;
        public static final int image_view = R.id.image_view;
        public static final int view_progress = R.id.view_progress;
    }

    public static final class drawable {
        public static final int image_load_error = R.drawable.image_load_error;
    }
}
