/*
 * Top-level title with an image and its child SpeechcraftTitle2 entries.
 */
package com.calnelia.accostlearn.bean;

import com.calnelia.accostlearn.bean.base.BaseSpeechCraftTitle;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpeechcraftTitle1 extends BaseSpeechCraftTitle {

    private String image_url ;

    private List<SpeechcraftTitle2> title2List;

    /**
     * Both constructors pass true to the base; this one uses an empty header.
     */
    public SpeechcraftTitle1(){
        super(true,"");
    }

    public SpeechcraftTitle1(String header) {
        super(true, header);
    }

}
