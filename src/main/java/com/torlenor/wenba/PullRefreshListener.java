package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Called by ZrcListView through onStart(); it only calls activity.refresh().
 */
class PullRefreshListener implements ZrcListView.OnStartListener
{
	final AnswerDetailActivity activity;
	PullRefreshListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}	
	@Override
	public void onStart() {
		activity.refresh();
	}
 }
