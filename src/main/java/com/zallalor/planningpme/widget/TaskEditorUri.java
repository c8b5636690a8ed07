package com.zallalor.planningpme.widget;

import android.content.Context;
import android.text.InputType;

import com.zallalor.planningpme.model.DoDataField;

/**
 * URI data field: a text field with the URI keyboard. The value is sent as a plain string.
 */
public class TaskEditorUri extends TaskEditorText {

    public TaskEditorUri(Context context, DoDataField doDataField) {
        super(context, doDataField, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
    }
}
