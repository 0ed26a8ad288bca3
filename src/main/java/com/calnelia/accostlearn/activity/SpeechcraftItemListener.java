/*
 * Item listener for the speech-craft adapter that keeps the activity it was created for, fixed
 * when it is constructed.
 */
package com.calnelia.accostlearn.activity;

import com.calnelia.accostlearn.adapter.SpeechCraftAdapter;

final class SpeechcraftItemListener implements SpeechCraftAdapter.SpeechCraftListener {
    private final SpeechcraftContentActivity activity;

    SpeechcraftItemListener( SpeechcraftContentActivity activity) {
        this.activity = activity;
    }
}
