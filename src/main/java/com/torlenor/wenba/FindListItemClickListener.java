/*
 * Opens the detail screen for a tapped row of FindListLayerFragment.exploreList. The row's
 * ExploreNode id goes into intent_int_id, and its post_type picks the activity.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.ExploreNode;

import zrc.widget.ZrcListView;

class FindListItemClickListener implements ZrcListView.OnItemClickListener {
    
    final FindListLayerFragment fragment;
    
    FindListItemClickListener(FindListLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle extras = new Bundle();                 // 建立Bundle存放传递信息
        Intent intent = new Intent();                 // 建立Intent启动其他执行成员
        extras.putInt("intent_int_id",
                ((ExploreNode) fragment.exploreList.get(position)).id);
        // The extras are attached before the class is chosen, so both targets receive the same id.
        intent.putExtras(extras);
        Log.d("WenBa",                               // 输出调试信息
                ((ExploreNode) fragment.exploreList.get(position)).post_type);
        // Only post_type question, in any letter case, goes to QuestionDetailActivity; every other
        // value, such as article, goes to ArticleDetailActivity.
        if (((ExploreNode) fragment.exploreList.get(position)).post_type
                .equalsIgnoreCase("question")) {
            intent.setClass(fragment.getActivity(),   // 问题信息详情
                    QuestionDetailActivity.class);
        } else {
            intent.setClass(fragment.getActivity(),   // 文章信息详情
                    ArticleDetailActivity.class);
        }
        fragment.startActivity(intent);
    }

}
