/*
 * Copies each edit of the formula input onto console.actionButton's label.
 */
package app.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.garlero.wuli.ui.view.SymbolBuilderConsoleView;

/**
 * 把输入的公式同步到复制按钮上, CopyClickListener 复制的就是这段文字
 */
public class InputTextWatcher implements TextWatcher {

    public final SymbolBuilderConsoleView console;

    public InputTextWatcher(SymbolBuilderConsoleView owner) {
        this.console = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole text is copied after every change, so the label always equals the input,
        // including when the input is empty.
        console.actionButton.setText(s.toString());
    }
}
