/*
 * Title type whose two constructors hand the base class either a keyword or null.
 */
package com.calnelia.accostlearn.bean;

import com.calnelia.accostlearn.bean.base.BaseSpeechCraftTitle;

public class SpeechcraftTitle2 extends BaseSpeechCraftTitle {

	public SpeechcraftTitle2() {
		super(null);
	}

	public SpeechcraftTitle2(String keyword) {
		super(keyword);
	}

}
