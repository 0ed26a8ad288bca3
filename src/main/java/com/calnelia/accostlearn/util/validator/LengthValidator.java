/*
 * Field validator that accepts text whose length lies within the inclusive range [min, max].
 */
package com.calnelia.accostlearn.util.validator;

import android.support.annotation.NonNull;

import com.rengwuxian.materialedittext.validation.METValidator;

/**
 * 长度在 [min, max] 之间
 */
public class LengthValidator extends METValidator {
    private final int min;
    private final int max;

    /**
     * Leaves the upper bound at Integer.MAX_VALUE, so in practice only the minimum is checked.
     */
    public LengthValidator(@NonNull String errorMessage, int min) {
        this(errorMessage, min, Integer.MAX_VALUE);
    }

    public LengthValidator(@NonNull String errorMessage, int min, int max) {
        super(errorMessage);
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
        // The isEmpty flag is ignored, so empty text passes only when min is 0; e.g. min 6 and max
        // 16 reject a 3-character entry.
        return text.length() >= min && text.length() <= max;
    }
}
