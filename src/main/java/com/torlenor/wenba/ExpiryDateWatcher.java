/*
 * Reformats an expiry date field as the user types. When the text doesn't match
 * TuanPaymentActivity.CODE_PATTERN_EXP, it keeps only the digits and puts a slash after the second
 * one.
 */
package com.torlenor.wenba;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ExpiryDateWatcher implements TextWatcher {
	private final EditText editText;
	TuanPaymentActivity activity;

	ExpiryDateWatcher(TuanPaymentActivity a, EditText editText) {
		activity = a;
		this.editText = editText;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {		
		if(s.length()>0 && !TuanPaymentActivity.CODE_PATTERN_EXP.matcher(s).matches())
        {
            String numbersOnly = stripNonDigits(s.toString());
            String code = formatExpiryDate(numbersOnly);
            // Removing the watcher around setText keeps the change it makes from re-entering
            // afterTextChanged; the cursor then goes to the end.
            editText.removeTextChangedListener(this);
            editText.setText(code);
            editText.setSelection(code.length());
            editText.addTextChangedListener(this);
        }
	}

	private String stripNonDigits(CharSequence input)
    {
        return input.toString().replaceAll("[^0-9]", "");
    }

	private String formatExpiryDate(CharSequence input)
    {
        String code = "";
        int count=0;
        for(int i=0;i<input.length();i++)
        {
            code += input.charAt(i);
            count = count +1;
            // count is never reset, so exactly one slash is added: "1225" becomes "12/25" and "12"
            // becomes "12/".
            if(count==2)
            {
            	code =code + "/";
            }
        }
        return code;
    }
}
