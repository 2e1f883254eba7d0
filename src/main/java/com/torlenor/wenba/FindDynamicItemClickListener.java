/*
 * Opens a detail screen for a tapped row of FindDynamicLayerFragment.exploreList, choosing the
 * screen from the row's DynamicNode action_type. Codes 101 and 105 send article_question_id to
 * QuestionDetailActivity. Codes 201 and 204 send the answer id, a title and possibly an anonymous
 * flag to AnswerDetailActivity. Codes 501 to 503 send article_question_id to
 * ArticleDetailActivity. Any other code, including zero or negative ones, starts nothing.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.DynamicNode;

import zrc.widget.ZrcListView;

class FindDynamicItemClickListener implements ZrcListView.OnItemClickListener {

    final FindDynamicLayerFragment fragment;
    
    FindDynamicItemClickListener(FindDynamicLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle extras = new Bundle();                 // 建立Bundle存放传递信息
        Intent intent = new Intent();                 // 建立Intent启动其他执行成员
        Log.d("WenBa", // 输出调试信息
            Integer.toString(((DynamicNode)fragment.exploreList.get(position)).action_type));
        // Codes of 0 or below skip every branch, so the tap has no effect at all.
        if(((DynamicNode)fragment.exploreList.get(position)).action_type > 0) {
            if(((DynamicNode)fragment.exploreList.get(position)).action_type == 101 ||
                ((DynamicNode)fragment.exploreList.get(position)).action_type == 105)
            {
                // 传递问题ID值到QuestionDetailActivity
                extras.putInt("intent_int_id",
                    ((DynamicNode)fragment.exploreList.get(position)).article_question_id);
                intent.setClass(fragment.getActivity(), // 问题详情
                    QuestionDetailActivity.class);
            } else if(((DynamicNode)fragment.exploreList.get(position)).action_type == 201 ||
                ((DynamicNode)fragment.exploreList.get(position)).action_type == 204)
            {
                // 传递答案ID值到AnswerDetailActivity
                extras.putInt("intent_int_id",
                    ((DynamicNode)fragment.exploreList.get(position)).answer_info.id);
                // The title is the answer string resource, a colon, then the node's title. For
                // example, a node titled Roads gives the answer label followed by ":Roads".
                extras.putString("intent_string_title", // 传递标题值到AnswerDetailActivity
                    fragment.getResources().getString(R.string.answer) + ":" +
                    ((DynamicNode)fragment.exploreList.get(position)).title);
                // A node whose user_name matches the anonymous_user string, ignoring case, gets
                // intent_boo_anonymous=true; otherwise the key is left out rather than set to
                // false.
                if(((DynamicNode)fragment.exploreList.get(position)).user_info.user_name.equalsIgnoreCase(
                    fragment.getResources().getString(R.string.anonymous_user))) // 是否匿名
                {
                    extras.putBoolean("intent_boo_anonymous", true);
                }
                intent.setClass(fragment.getActivity(), // 答案详情
                    AnswerDetailActivity.class);
            } else if(((DynamicNode)fragment.exploreList.get(position)).action_type == 501 ||
                ((DynamicNode)fragment.exploreList.get(position)).action_type == 502 ||
                ((DynamicNode)fragment.exploreList.get(position)).action_type == 503)
            {
                // 传递文章ID值到ArticleDetailActivity
                extras.putInt("intent_int_id",
                    ((DynamicNode)fragment.exploreList.get(position)).article_question_id);
                intent.setClass(fragment.getActivity(), // 启动文章详情
                    ArticleDetailActivity.class);
            } else {
                // Positive codes outside the listed ones return here, before any extras are
                // attached or an activity is started.
                return;
            }
            // All three branches store the id under the same intent_int_id key, so only the target
            // class differs between them.
            intent.putExtras(extras);
            fragment.startActivity(intent);
        }
    }

}
