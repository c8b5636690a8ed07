/*
 * Shows a text value that becomes editable only on the first tap, which makes the view focusable,
 * focuses it and forces the soft keyboard open. Every later edit reaches afterTextChanged, which
 * picks the remark listener or the data field listener by whether a DoDataField was given. Both
 * setters write the same index, so the last one called sets the key that is reported. Fields that
 * are not modifiable are disabled and get no listeners.
 */
package com.zallalor.planningpme.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zallalor.planningpme.model.DoDataField;
import com.zallalor.planningpme.widget.interfaces.TaskEditorComponentListener;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;

/**
 * Free text edited in place: either the remark of the task (built from a String, reported to a
 * TaskEditorComponentListener) or a text data field (built from a DoDataField, written back to it
 * and reported to a TaskEditorDatafieldComponentListener).
 */
public class TaskEditorText extends EditText implements TaskEditorDatafieldComponent, View.OnClickListener, TextWatcher {

    // UI
    private TaskEditorComponentListener taskEditorComponentListener;
    private TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener;

    // Component
    private DoDataField doDataField;
    private int index;

    /*
     * Getters & Setters
     */
    public void setTaskEditorComponentListener(TaskEditorComponentListener taskEditorComponentListener, int editorKey) {
        this.taskEditorComponentListener = taskEditorComponentListener;
        this.index = editorKey;
    }

    @Override
    public void setTaskEditorDatafieldComponentListener(TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener, int index) {
        this.taskEditorDatafieldComponentListener = taskEditorDatafieldComponentListener;
        this.index = index;
    }

    /*
     * Constructors
     */
    public TaskEditorText(Context context, String text) {
        super(context);

        setText(text);
        // The remark is always modifiable, and init adds the watcher only after setText, so the
        // initial text is not reported.
        init(true);
    }

    public TaskEditorText(Context context, DoDataField doDataField) {
        this(context, doDataField, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    /**
     * The input type is set before the text, as setting it later re-sends the text to the watcher.
     */
    protected TaskEditorText(Context context, DoDataField doDataField, int inputType) {
        super(context);

        // Set value
        this.doDataField = doDataField;
        if (this.doDataField.getValue() != null) {
            // A stored "" or "null" both mean no value, so the field shows empty; a null value
            // takes the data field's default instead.
            if ("".equals(this.doDataField.getValue()) || "null".equals(this.doDataField.getValue())) {
                this.doDataField.setValue(null);
            }
        } else {
            this.doDataField.setValue(this.doDataField.getDataField().getDefault());
        }

        setInputType(inputType);
        // This runs before init adds the watcher, so loading the value is not reported as an edit.
        setText(this.doDataField.getValue());
        init(this.doDataField.getDataField().isModifiable());
    }

    private void init(boolean modifiable) {
        // The view starts unfocusable, so the first tap goes to onClick rather than to the editor.
        setFocusable(false);
        setFocusableInTouchMode(false);

        if (modifiable) {
            setOnClickListener(this);
            addTextChangedListener(this);
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the first tap does this; once the view is focusable, later taps are ordinary edits.
        if (!isFocusable()) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            requestFocus();

            // Open keyboard
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // No DoDataField means the remark constructor was used, so the plain text is reported; the
        // matching listener must be set before any edit.
        if (doDataField == null) {
            taskEditorComponentListener.setValue(index, getText().toString());
        } else {
            // Unlike the constructor, an edit that empties the field stores "" rather than null.
            doDataField.setValue(getText().toString());
            taskEditorDatafieldComponentListener.setValue(index, doDataField);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
