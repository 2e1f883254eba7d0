/*
 * Reformats a card number field as the user types. When the text doesn't match
 * TuanPaymentActivity.CODE_PATTERN, it keeps only the digits and puts a dash after every fourth
 * one.
 */
package com.torlenor.wenba;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class CardNumberWatcher implements TextWatcher {
	private final EditText editText;
	TuanPaymentActivity activity;

	CardNumberWatcher(TuanPaymentActivity a, EditText editText) {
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
		if(s.length()>0 && !TuanPaymentActivity.CODE_PATTERN.matcher(s).matches())
        {
            String numbersOnly = stripNonDigits(s.toString());
            String code = formatCardNumber(numbersOnly);
            // The watcher detaches itself before setText, because the change setText makes would
            // otherwise call afterTextChanged again and recurse; the cursor is then moved to the
            // end.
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

	/**
	 * Example: "12345678" gives "1234-5678-", with a dash after every full group of four,
	 * including the last.
	 */
	private String formatCardNumber(CharSequence input)
    {
        String code = "";
        int count=0;
        for(int i=0;i<input.length();i++)
        {
            code += input.charAt(i);
            count = count +1;
            if(count==4)
            {
            	code = code + "-";
            	count = 0;
            }
        }
        return code;
    }
}
