/*
 * Formula input console that inflates view_formulainputconsole into itself and wires three helpers
 * to it: a toggle on the list image, a copy action on the copy text and a text watcher on the
 * input field. setText inserts a formula by replacing the current selection, or inserting at the
 * cursor, and leaves the cursor after the new text.
 */
package com.garlero.wuli.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui.view.ConsoleToggleListener;
import app.ui.view.CopyClickListener;
import app.ui.view.InputTextWatcher;

import com.garlero.wuli.R;

public class SymbolBuilderConsoleView extends ConstraintLayout {

    public ConstraintLayout container;
    /**
     * 用于输入公式的编辑框
     */
    public EditText inputEdit;
    /**
     * 复制按钮
     */
    public TextView actionButton;

    public SymbolBuilderConsoleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ViewGroup.inflate(getContext(), R.layout.view_formulainputconsole, this);
        container = (ConstraintLayout) findViewById(R.id.container);
        findViewById(R.id.image_toggle_list).setOnClickListener(new ConsoleToggleListener(this));
        actionButton = (TextView) findViewById(R.id.text_copy);
        actionButton.setOnClickListener(new CopyClickListener(this));
        inputEdit = (EditText) findViewById(R.id.edit_input);
        inputEdit.addTextChangedListener(new InputTextWatcher(this));
    }


    /**
     * With "abcd" and the cursor at 2, inserting "x" gives "abxcd" with the cursor at 3. With "bc"
     * selected instead, the result is "axd". The edit goes through the Editable, so the input
     * watcher is notified of it.
     */
    public void setText(final String formula) {
        // A selection dragged backwards ends before it starts, and a field never focused has -1.
        int start = Math.max(Math.min(inputEdit.getSelectionStart(), inputEdit.getSelectionEnd()), 0);
        int end = Math.max(Math.max(inputEdit.getSelectionStart(), inputEdit.getSelectionEnd()), 0);
        inputEdit.getText().replace(start, end, formula);
        inputEdit.setSelection(start + formula.length());
    }

}
