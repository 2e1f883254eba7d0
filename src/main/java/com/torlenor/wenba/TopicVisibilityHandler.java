/*
 * Shows the fragment's lvNewTopic on message code 1 and hides it with GONE on code 2. Other codes
 * change nothing, and each message is also passed on to the base Handler.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TopicVisibilityHandler extends Handler {
	
	final PublishAddTopicFragment fragment;
	
	TopicVisibilityHandler(PublishAddTopicFragment aFragment) {
		fragment = aFragment;
	}
	
	@Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
    		case 1:
    			fragment.lvNewTopic.setVisibility(View.VISIBLE);
    			break;
    		case 2:
    			fragment.lvNewTopic.setVisibility(View.GONE);
    			break;
		}
        super.handleMessage(msg);
    }

}
