/*
 * Opens a detail screen for a tapped row of HomeFirstLayer's push list, reading the IndexPush
 * behind that row from layer.indexPush.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.IndexPush;

import zrc.widget.ZrcListView;

class HomeIndexPushItemClickListener implements ZrcListView.OnItemClickListener {

    final HomeFirstLayer layer;
    
    HomeIndexPushItemClickListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        // Row 0 is the header; its own buttons and banners keep their listeners.
        if (position == 0) {
            return;
        }
        Bundle extras = new Bundle();                 // 建立Bundle存放传递信息
        Intent intent = new Intent();                 // 建立Intent启动其他执行成员
        // Position is shifted by one, so row 1 maps to indexPush[0].
        extras.putInt("intent_int_id",
                ((IndexPush) layer.indexPush.get(position - 1)).id);
        // The extras are attached before the target class is chosen, so both activities receive
        // the same id.
        intent.putExtras(extras);
        Log.d("WenBa",                               // 输出调试信息
                ((IndexPush) layer.indexPush.get(position - 1)).post_type);
        // Only post_type question, ignoring case, opens QuestionDetailActivity; every other value
        // opens ArticleDetailActivity.
        if (((IndexPush) layer.indexPush.get(position - 1)).post_type
                .equalsIgnoreCase("question")) {
            intent.setClass(layer.getActivity(),   // 问题信息详情
                    QuestionDetailActivity.class);
        } else {
            intent.setClass(layer.getActivity(),   // 文章信息详情
                    ArticleDetailActivity.class);
        }
        layer.startActivity(intent);
    }

}
