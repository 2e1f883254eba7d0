/*
 * Drives HomeFirstLayer's gas ticker on the handler's thread. Message 1 writes the city and
 * gas_price of the gas at gas_show_count into gasView. Message 2 cancels mTimer and clears the
 * field. Other codes only reach super.handleMessage.
 */
package com.torlenor.wenba;

import android.os.Handler;
import android.os.Message;

import com.torlenor.wenba.model.Gas;

class HomeGasTickerHandler extends Handler {

    final HomeFirstLayer layer;
    
    HomeGasTickerHandler(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 1:
                layer.gasView.setText(((Gas)layer.gases.get(layer.gas_show_count)).city + " "
                        + ((Gas)layer.gases.get(layer.gas_show_count)).gas_price);
                break;
            case 2:
                layer.mTimer.cancel();
                layer.mTimer = null;
                break;
        }
        super.handleMessage(paramMessage);
    }

}
