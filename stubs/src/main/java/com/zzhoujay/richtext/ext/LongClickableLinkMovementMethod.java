// Stand-in for RichText (com.zzhoujay.richtext:richtext) written for this project.
package com.zzhoujay.richtext.ext;

import android.text.method.LinkMovementMethod;

/** Link movement for rich text views; links are clicked as with LinkMovementMethod. */
public class LongClickableLinkMovementMethod extends LinkMovementMethod {
    private static LongClickableLinkMovementMethod instance;

    /**
     * Unlike RichText's class, this stub handles no long presses.
     */
    public static LongClickableLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new LongClickableLinkMovementMethod();
        }
        return instance;
    }
}
