/*
 * Opens the question page for the answer shown in the adapter's activity, passing the question id
 * in the intent_int_id extra.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class QuestionLinkClickListener implements View.OnClickListener
{
	final AnswerDetailActivity.DetailAdapter holder;
	QuestionLinkClickListener(AnswerDetailActivity.DetailAdapter pholder)
	{
		holder=pholder;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle=new Bundle();
        Intent intent = new Intent();
        // Nothing happens until the activity's answer has been set.
        if (holder.activity.answer!=null)
        {
            bundle.putInt("intent_int_id",holder.activity.answer.question_info.id);
            intent.putExtras(bundle);
            intent.setClass(holder.activity, QuestionDetailActivity.class);
            holder.activity.startActivity(intent);
        }

		
	}	
	
 }
