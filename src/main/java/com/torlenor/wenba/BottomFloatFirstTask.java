/*
 * A Runnable wrapper that calls refreshFloatView on the given list view whenever it runs.
 */
package com.torlenor.wenba;

class BottomFloatFirstTask implements Runnable {
    final BottomFloatListView listView;
    BottomFloatFirstTask(BottomFloatListView listView)
    {
        this.listView = listView;
    }
    @Override
    public void run() {
        listView.refreshFloatView();
    }
}
