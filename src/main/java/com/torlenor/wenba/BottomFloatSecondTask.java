/*
 * A Runnable wrapper that calls resetFloatView on the given list view whenever it runs.
 */
package com.torlenor.wenba;

class BottomFloatSecondTask implements Runnable {
    final BottomFloatListView listView;
    BottomFloatSecondTask(BottomFloatListView listView)
    {
        this.listView = listView;
    }
    @Override
    public void run() {
        listView.resetFloatView();
    }
}
