/*
 * Mutable holder pairing input text with an optional bitmap and image path.
 */
package com.calnelia.accostlearn.bean;

import android.graphics.Bitmap;

public class EditData {

        public String inputStr;
        public Bitmap bitmap;
        public String imagePath;

        public EditData() {
        }
}
