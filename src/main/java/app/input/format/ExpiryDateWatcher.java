/*
 * Reformats expiry-date input into two-digit groups followed by slashes, month first, whenever
 * FormatTextWatcher reports that the text grew, keeps the cursor at the end, and calls onFilled
 * once the result reaches maxLength. Digits are read in runs of at most two, and groupIdx counts
 * those runs to tell the month group from the year group.
 */
package app.input.format;

import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpiryDateWatcher extends FormatTextWatcher {

    public ExpiryDateWatcher(EditText editText, int maxLength) {
        super(editText, maxLength);
    }

    @Override
    public void formatText(String code) {
        Pattern p = Pattern.compile("[0-9]{1,2}");
        Matcher m = p.matcher(code);
        StringBuilder text = new StringBuilder();
        int groupIdx = 0;
        while(m.find()) {
            String number = m.group();
            boolean isNumber = false;

            // 第一碼與第二碼皆為數字
            if(m.group().length() == 2) {

                try {
                    Integer.parseInt(number);
                    isNumber = true;
                } catch (Exception e) {
                }

                // A two-digit group of "00" fails the greater-than-zero test and keeps only its
                // first digit, so "00" is shown as "0".
                if(isNumber && Integer.parseInt(number) > 0) {
                    // 第一組為月份，第二組為年份
                    switch (groupIdx) {
                        case 0:
                            // A month of 13 or more keeps only its first digit, so typing "13"
                            // leaves "1" and waits for another second digit.
                            if(Integer.parseInt(number) >= 13) { //防呆判斷
                                text.append(number.substring(0, 1));
                            } else {
                                text.append(number).append("/");
                            }
                            break;
                        // A third or later two-digit group matches no case and is dropped from the
                        // text.
                        case 1:
                            text.append(number).append("/");
                            break;
                    }
                } else {
                    text.append(number.substring(0, 1));
                }
            } else { // 僅有第一碼為數字
                text.append(number);
            }
            groupIdx++;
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
