/*
 * Opens a detail screen for the tapped search result, chosen by the result's type compared without
 * regard to case. For all four known types, the result's id goes into the extras. Topics also pass
 * avatar and title, and users pass a flag that is true only when debug mode is on and the id
 * equals GlobalSettings.userInfo.uid.
 */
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

    SearchAllLayerItemClickListener(SearchAllLayerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * position indexes exploreList directly, so it must be a valid position in that list.
     */
    @Override
    public void onItemClick(ZrcListView parent, View v, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        Log.d("WenBa", ((SearchNode) this.fragment.exploreList.get(position)).type);
        // Users get their id under intent_int_uid, while the other types use intent_int_id.
        if (((SearchNode) this.fragment.exploreList.get(position)).type.equalsIgnoreCase("users")) {
            bundle.putInt("intent_int_uid", ((SearchNode) this.fragment.exploreList.get(position)).id);
            Boolean isMine = false;
            // With isDebug false the flag is always false, even when the ids match.
            if (GlobalSettings.isDebug && ((SearchNode) this.fragment.exploreList.get(position)).id == GlobalSettings.userInfo.uid)
                isMine = true;
            bundle.putBoolean("intent_bool_ismine", isMine);
            intent.setClass(this.fragment.getActivity(), UserDetailActivity.class);
        } else if (((SearchNode) this.fragment.exploreList.get(position)).type.equalsIgnoreCase("questions")) {
            bundle.putInt("intent_int_id", ((SearchNode) this.fragment.exploreList.get(position)).id);
            intent.setClass(this.fragment.getActivity(), QuestionDetailActivity.class);
        } else if (((SearchNode) this.fragment.exploreList.get(position)).type.equalsIgnoreCase("topics")) {
            bundle.putInt("intent_int_id", ((SearchNode) this.fragment.exploreList.get(position)).id);
            bundle.putString("intent_string_pic", ((SearchNode) this.fragment.exploreList.get(position)).avatar);
            bundle.putString("intent_string_title", ((SearchNode) this.fragment.exploreList.get(position)).title);
            intent.setClass(this.fragment.getActivity(), TopicDetailActivity.class);
        } else if (((SearchNode) this.fragment.exploreList.get(position)).type.equalsIgnoreCase("articles")) {
            bundle.putInt("intent_int_id", ((SearchNode) this.fragment.exploreList.get(position)).id);
            intent.setClass(this.fragment.getActivity(), ArticleDetailActivity.class);
        }
        // For a type matching none of the four, no target class is set, and the intent still goes
        // to startActivity carrying an empty bundle.
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}
