/*
 * Advances HomeFirstLayer.gas_show_count on each timer tick, wrapping to 0 after the last gas, and
 * sends message 1 so that mHandler updates the text. With 3 gases, the index runs 0, 1, 2, 0.
 */
package com.torlenor.wenba;

import java.util.TimerTask;

class HomeGasRotateTask extends TimerTask {

    final HomeFirstLayer layer;
    
    HomeGasRotateTask(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void run() {
        if(layer.gas_show_count < layer.gases.size() - 1) {
            layer.gas_show_count = layer.gas_show_count + 1;
            layer.mHandler.sendEmptyMessage(1);
        } else {
            layer.gas_show_count = 0;
            layer.mHandler.sendEmptyMessage(1);
        }
    }

}
