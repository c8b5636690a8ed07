/*
 * Numeric editor for a data field. It normalizes the stored value in its constructor and pushes
 * every edit back to the field and to the component listener. It stays non-focusable until the
 * first click, so touch cannot edit it until it is tapped, and disabled fields never accept input.
 * The component listener must be set before the first edit reaches afterTextChanged.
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
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponent;
import com.zallalor.planningpme.widget.interfaces.TaskEditorDatafieldComponentListener;

public class TaskEditorNumber extends EditText implements TaskEditorDatafieldComponent, View.OnClickListener, TextWatcher {

    // UI
    private TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener;

    // Component
    private DoDataField doDataField;
    private int index;

    /*
     * Getters & Setters
     */
    @Override
    public void setTaskEditorDatafieldComponentListener(TaskEditorDatafieldComponentListener taskEditorDatafieldComponentListener, int index) {
        this.taskEditorDatafieldComponentListener = taskEditorDatafieldComponentListener;
        this.index = index;
    }

    /*
     * Constructors
     */
    public TaskEditorNumber(Context context, DoDataField doDataField) {
        this(context, doDataField, false);
    }

    public TaskEditorNumber(Context context, DoDataField doDataField, boolean decimal) {
        super(context);

        // Set value
        this.doDataField = doDataField;
        // "" and "null" both become null, while only a value that is already null is replaced by
        // the field's default; so an empty value is not replaced by the default.
        if (this.doDataField.getValue() != null) {
            if ("".equals(this.doDataField.getValue()) || "null".equals(this.doDataField.getValue())) {
                this.doDataField.setValue(null);
            }
        } else {
            this.doDataField.setValue(this.doDataField.getDataField().getDefault());
        }

        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The second call replaces the first input type, so decimal fields accept a decimal point.
        if (decimal) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // The text watcher is added after this, so the initial value is not reported as an edit.
        setText(this.doDataField.getValue());
        setFocusable(false);
        setFocusableInTouchMode(false);

        if (this.doDataField.getDataField().isModifiable()) {
            setOnClickListener(this);
            addTextChangedListener(this);
        } else {
            setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the first click does anything: it makes the field editable, focuses it and forces
        // the keyboard open. Later clicks find it focusable and return.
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
        // Each change writes the raw text, including "" when the field is emptied, and notifies
        // the listener.
        doDataField.setValue(getText().toString());
        taskEditorDatafieldComponentListener.setValue(index, doDataField);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
