package com.torlenor.wenba;

import zrc.widget.ZrcListView;

/**
 * Called by ZrcListView through a(); it only calls activity.refresh().
 */
class PullRefreshListener implements ZrcListView.f
{
	final AnswerDetailActivity activity;
	PullRefreshListener(AnswerDetailActivity parentactivity)
	{
		activity=parentactivity;
	}	
	@Override
	public void a() {
		activity.refresh();
	}
 }
