/*
 * Base TextWatcher that calls the subclass's formatText only when the field's text is longer than
 * at the previous change, so deletions are left unformatted; lastLength carries the previous
 * length between calls.
 */
package app.input.format;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class FormatTextWatcher implements TextWatcher {

    public EditText editText;
    public int maxLength;

    public int lastLength;

    public FormatTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    public abstract void formatText(String code);

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String code = charSequence.toString();
        // setText inside formatText fires this method again, and the nested call reformats only if
        // the new text is longer still, otherwise it just records the length.
        if(code.length() > lastLength) {
            lastLength = code.length();
            formatText(code);
        } else {
            lastLength = code.length();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
