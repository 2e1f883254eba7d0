/*
 * Applies the JSON reply of a settings load to a SettingsOptionsActivity. A reply carrying an
 * "Error" string is shown as a toast, and nothing else happens. Otherwise the activity's type
 * picks one of three groups of integer fields, each read from the key of the same name. The stored
 * fields then set the controls: a radio pair for type 0, five checkboxes for type 1, and
 * twenty-three checkboxes for any other type.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class SettingsLoadListener implements Response.Listener<JSONObject> {
	
	final SettingsOptionsActivity activity;

	SettingsLoadListener(SettingsOptionsActivity source) {
		activity = source;
	}

	@Override
	public void onResponse(JSONObject arg0) {
		
		applySettings(arg0);
		
	}

	public void applySettings(JSONObject arg0) {
		
		// Logs the whole reply under the WenBa tag at debug level before anything is parsed.
		Log.d("WenBa", arg0.toString());
		
		// The success handling sits in the catch block, because getString throws JSONException
		// when the "Error" key is absent, which is the normal reply.
		try {
			String error = arg0.getString("Error");
			if (error != null) {
				Toast.makeText(activity.getApplicationContext(), error,
						Toast.LENGTH_SHORT).show();
				// Returning here leaves every field and control as it was.
				return;
			}
		} catch (JSONException e1) {
			if (activity.type == 0) {
				
				try {
					// Each key is read in its own try, so a missing or non-integer key keeps the
					// field's earlier value and does not stop the other reads.
					activity.inbox_recv = arg0.getInt("inbox_recv");
				} catch (JSONException e) {
					
					
				}
				
				// These controls must exist in the activity's current layout, since findViewById
				// returns null otherwise.
				RadioButton buttonALL = (RadioButton) activity
						.findViewById(R.id.radioButtonALL);
				RadioButton buttonFocused = (RadioButton) activity
						.findViewById(R.id.radioButtonFocused);
				
				// Only 0 selects radioButtonALL; any other value, for example 1 or 2, selects
				// radioButtonFocused. Both buttons are set explicitly, so exactly one ends up
				// checked.
				if (activity.inbox_recv == 0) {
					
					buttonALL.setChecked(true);
					buttonFocused.setChecked(false);
					
				} else {
					
					buttonALL.setChecked(false);
					buttonFocused.setChecked(true);
				}
				
			} else if (activity.type == 1) {
				
				try {
					// Same per-key pattern as above: an absent key keeps whatever value the
					// activity already held.
					activity.follow_me = arg0.getInt("follow_me");
				} catch (JSONException e) {

				}

				try {
					activity.question_invite = arg0.getInt("question_invite");
				} catch (JSONException e) {

				}

				try {
					activity.new_answer = arg0.getInt("new_answer");
				} catch (JSONException e) {

				}

				try {
					activity.new_message = arg0.getInt("new_message");
				} catch (JSONException e) {

				}
				
				try {
					activity.question_mod = arg0.getInt("question_mod");
				} catch (JSONException e) {

				}
				
				CheckBox cbox1, cbox2, cbox3, cbox4, cbox5;

				// The pairing is follow_me, question_invite, new_answer, new_message and
				// question_mod to the FollowMe, InviteMe, NewAnswer, NewMessage and Mod boxes.
				cbox1 = (CheckBox) activity.findViewById(R.id.checkBoxFollowMe);
				cbox2 = (CheckBox) activity.findViewById(R.id.checkBoxInviteMe);
				cbox3 = (CheckBox) activity.findViewById(R.id.checkBoxNewAnswer);
				cbox4 = (CheckBox) activity.findViewById(R.id.checkBoxNewMessage);
				cbox5 = (CheckBox) activity.findViewById(R.id.checkBoxMod);
				
				// A box is checked only when its value is exactly 1, so 0, 2 or -1 all leave it
				// unchecked.
				cbox1.setChecked(activity.follow_me==1);
				cbox2.setChecked(activity.question_invite==1);
				cbox3.setChecked(activity.new_answer==1);
				cbox4.setChecked(activity.new_message==1);
				cbox5.setChecked(activity.question_mod==1);
				
			} else {
				
				// Any type other than 0 or 1 lands here, reading the setting_ keys in a fixed
				// order that the checkbox lookups below follow.
				try {
					activity.setting_101 = arg0.getInt("setting_101");
				} catch (JSONException e) {

				}

				try {
					activity.setting_102 = arg0.getInt("setting_102");
				} catch (JSONException e) {

				}

				try {
					activity.setting_104 = arg0.getInt("setting_104");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_106 = arg0.getInt("setting_106");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_105 = arg0.getInt("setting_105");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_103 = arg0.getInt("setting_103");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_116 = arg0.getInt("setting_116");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_115 = arg0.getInt("setting_115");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_107 = arg0.getInt("setting_107");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_108 = arg0.getInt("setting_108");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_114 = arg0.getInt("setting_114");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_110 = arg0.getInt("setting_110");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_111 = arg0.getInt("setting_111");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_113 = arg0.getInt("setting_113");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_100 = arg0.getInt("setting_100");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_117 = arg0.getInt("setting_117");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_118 = arg0.getInt("setting_118");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_131 = arg0.getInt("setting_131");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_132 = arg0.getInt("setting_132");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_133 = arg0.getInt("setting_133");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_134 = arg0.getInt("setting_134");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_141 = arg0.getInt("setting_141");
				} catch (JSONException e) {

				}
				
				try {
					activity.setting_142 = arg0.getInt("setting_142");
				} catch (JSONException e) {

				}
				
				CheckBox cbox1, cbox2, cbox3, cbox4, cbox5, cbox6, cbox7, cbox8, cbox9;
				CheckBox cbox10, cbox11, cbox12, cbox13, cbox14, cbox15, cbox16, cbox17, cbox18, cbox19, cbox20, cbox21, cbox22, cbox23;
				
				// Each box is matched to its field by the number in its id, not by the box's
				// position. cbox16's id is checkBoxNSeting117, so a search for checkBoxSeting117
				// will not find it.
				cbox1 = (CheckBox) activity.findViewById(R.id.checkBoxSeting101);
				cbox2 = (CheckBox) activity.findViewById(R.id.checkBoxSeting102);
				cbox3 = (CheckBox) activity.findViewById(R.id.checkBoxSeting104);
				cbox4 = (CheckBox) activity.findViewById(R.id.checkBoxSeting106);
				cbox5 = (CheckBox) activity.findViewById(R.id.checkBoxSeting105);
				cbox6 = (CheckBox) activity.findViewById(R.id.checkBoxSeting103);
				cbox7 = (CheckBox) activity.findViewById(R.id.checkBoxSeting116);
				cbox8 = (CheckBox) activity.findViewById(R.id.checkBoxSeting115);
				cbox9 = (CheckBox) activity.findViewById(R.id.checkBoxSeting107);
				cbox10 = (CheckBox) activity.findViewById(R.id.checkBoxSeting108);
				cbox11 = (CheckBox) activity.findViewById(R.id.checkBoxSeting114);
				cbox12 = (CheckBox) activity.findViewById(R.id.checkBoxSeting110);
				cbox13 = (CheckBox) activity.findViewById(R.id.checkBoxSeting111);
				cbox14 = (CheckBox) activity.findViewById(R.id.checkBoxSeting113);
				cbox15 = (CheckBox) activity.findViewById(R.id.checkBoxSeting100);
				cbox16 = (CheckBox) activity.findViewById(R.id.checkBoxNSeting117);
				cbox17 = (CheckBox) activity.findViewById(R.id.checkBoxSeting118);
				cbox18 = (CheckBox) activity.findViewById(R.id.checkBoxSeting131);
				cbox19 = (CheckBox) activity.findViewById(R.id.checkBoxSeting132);
				cbox20 = (CheckBox) activity.findViewById(R.id.checkBoxSeting133);
				cbox21 = (CheckBox) activity.findViewById(R.id.checkBoxSeting134);
				cbox22 = (CheckBox) activity.findViewById(R.id.checkBoxSeting141);
				cbox23 = (CheckBox) activity.findViewById(R.id.checkBoxSeting142);
				
				// Same rule as for type 1: a value of 1 checks the box and any other value clears
				// it. A key absent from this reply leaves the box following the field's earlier
				// value.
				cbox1.setChecked(activity.setting_101==1);
				cbox2.setChecked(activity.setting_102==1);
				cbox3.setChecked(activity.setting_104==1);
				cbox4.setChecked(activity.setting_106==1);
				cbox5.setChecked(activity.setting_105==1);
				cbox6.setChecked(activity.setting_103==1);
				cbox7.setChecked(activity.setting_116==1);
				cbox8.setChecked(activity.setting_115==1);
				cbox9.setChecked(activity.setting_107==1);
				cbox10.setChecked(activity.setting_108==1);
				cbox11.setChecked(activity.setting_114==1);
				cbox12.setChecked(activity.setting_110==1);
				cbox13.setChecked(activity.setting_111==1);
				cbox14.setChecked(activity.setting_113==1);
				cbox15.setChecked(activity.setting_100==1);
				cbox16.setChecked(activity.setting_117==1);
				cbox17.setChecked(activity.setting_118==1);
				cbox18.setChecked(activity.setting_131==1);
				cbox19.setChecked(activity.setting_132==1);
				cbox20.setChecked(activity.setting_133==1);
				cbox21.setChecked(activity.setting_134==1);
				cbox22.setChecked(activity.setting_141==1);
				cbox23.setChecked(activity.setting_142==1);
			}
		}
		
	}
}
