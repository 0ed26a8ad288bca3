/*
 * Field validator that fails whenever the caller reports the field as empty.
 */
package com.calnelia.accostlearn.util.validator;

import android.support.annotation.NonNull;

import com.rengwuxian.materialedittext.validation.METValidator;

/**
 * 不能为空
 */
public class NotEmptyValidator extends METValidator {
    public NotEmptyValidator(@NonNull String errorMessage) {
        super(errorMessage);
    }

    @Override
    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
        // Decides from the isEmpty flag alone; the text itself is never inspected.
        return !isEmpty;
    }
}
