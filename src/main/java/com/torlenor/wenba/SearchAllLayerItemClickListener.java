package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torlenor.wenba.model.GlobalSettings;
import com.torlenor.wenba.model.SearchNode;

import zrc.widget.ZrcListView;

class SearchAllLayerItemClickListener implements ZrcListView.OnItemClickListener {
    final SearchAllLayerFragment fragment;

    SearchAllLayerItemClickListener(SearchAllLayerFragment paramExploreFragment) {
        this.fragment = paramExploreFragment;
    }

    /**
     * paramInt indexes exploreList directly, so it must be a valid position in that list.
     */
    @Override
    public void onItemClick(ZrcListView paramZrcListView, View paramView, int paramInt, long paramLong) {
        Bundle localBundle = new Bundle();
        Intent localIntent = new Intent();
        Log.d("WenBa", ((SearchNode) this.fragment.exploreList.get(paramInt)).type);
        // type is matched ignoring case. Users pass intent_int_uid, the other types intent_int_id.
        // For any other type the intent gets no target class.
        if (((SearchNode) this.fragment.exploreList.get(paramInt)).type.equalsIgnoreCase("users")) {
            localBundle.putInt("intent_int_uid", ((SearchNode) this.fragment.exploreList.get(paramInt)).id);
            Boolean isMine = false;
            // isMine is true only when isDebug is set and the id equals
            // GlobalSettings.userInfo.uid.
            if (GlobalSettings.isDebug && ((SearchNode) this.fragment.exploreList.get(paramInt)).id == GlobalSettings.userInfo.uid)
                isMine = true;
            localBundle.putBoolean("intent_bool_ismine", isMine);
            localIntent.setClass(this.fragment.getActivity(), UserDetailActivity.class);
        } else if (((SearchNode) this.fragment.exploreList.get(paramInt)).type.equalsIgnoreCase("questions")) {
            localBundle.putInt("intent_int_id", ((SearchNode) this.fragment.exploreList.get(paramInt)).id);
            localIntent.setClass(this.fragment.getActivity(), QuestionDetailActivity.class);
        } else if (((SearchNode) this.fragment.exploreList.get(paramInt)).type.equalsIgnoreCase("topics")) {
            localBundle.putInt("intent_int_id", ((SearchNode) this.fragment.exploreList.get(paramInt)).id);
            // Topics also pass avatar and title for the detail screen.
            localBundle.putString("intent_string_pic", ((SearchNode) this.fragment.exploreList.get(paramInt)).avatar);
            localBundle.putString("intent_string_title", ((SearchNode) this.fragment.exploreList.get(paramInt)).title);
            localIntent.setClass(this.fragment.getActivity(), TopicDetailActivity.class);
        } else if (((SearchNode) this.fragment.exploreList.get(paramInt)).type.equalsIgnoreCase("articles")) {
            localBundle.putInt("intent_int_id", ((SearchNode) this.fragment.exploreList.get(paramInt)).id);
            localIntent.setClass(this.fragment.getActivity(), ArticleDetailActivity.class);
        }
        localIntent.putExtras(localBundle);
        this.fragment.startActivity(localIntent);
    }
}
