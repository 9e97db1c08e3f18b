/*
 * Reformats card-number input into groups of four digits joined by dashes whenever
 * FormatTextWatcher reports that the text grew, keeps the cursor at the end, and calls onFilled
 * once the result reaches maxLength.
 */
package app.input.format;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardNumberWatcher extends FormatTextWatcher {

    public CardNumberWatcher(EditText editText, int maxLength) {
        super(editText, maxLength);
    }

    @Override
    public void formatText(String code) {
        Pattern p = Pattern.compile("[0-9]{1,4}");
        Matcher m = p.matcher(code);
        StringBuilder text = new StringBuilder();
        // Each match takes at most four digits and gets a trailing dash only when it is full, so
        // "1234567" becomes "1234-567", and old dashes in the input only split matches.
        while(m.find()) {
            text.append(m.group());
            if(m.group().length() == 4) {
                text.append("-");
            }
        }

        editText.setText(text.toString());
        editText.setSelection(editText.getText().toString().length());

        if(editText.getText().toString().length() >= maxLength) {
            onFilled();
        }
    }

    public void onFilled() {
        throw null;
    }
}
