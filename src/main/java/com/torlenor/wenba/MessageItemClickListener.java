/*
 * Opens PrivateMessageActivity for the tapped row of the message list, passing that row's user id,
 * user name as title, dialog id and avatar as intent extras.
 */
package com.torlenor.wenba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torlenor.wenba.model.MessageItem;

import zrc.widget.ZrcListView;

class MessageItemClickListener implements ZrcListView.OnItemClickListener {
    final MessageLayerFragment fragment;

    MessageItemClickListener(MessageLayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ZrcListView parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // position is used unchanged as the index into exploreList, and each entry is cast to
        // MessageItem; any other element type would throw ClassCastException.
        bundle.putInt("intent_int_uid",
				((MessageItem) fragment.exploreList.get(position)).uid);
        bundle.putString("intent_string_title",
				((MessageItem) fragment.exploreList.get(position)).user_name);
        bundle.putInt("intent_int_dialogid",
				((MessageItem) fragment.exploreList.get(position)).dialog_id);
        bundle.putString("intent_string_avatar",
				((MessageItem) fragment.exploreList.get(position)).user_avatar);
        intent.setClass(fragment.getActivity(), PrivateMessageActivity.class);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
