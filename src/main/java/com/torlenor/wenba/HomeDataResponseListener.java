/*
 * Fills HomeFirstLayer from one home-data reply, then notifies the layer's adapter. It reads a
 * Weather object, the gases list shown by the gas ticker, and the banners list with its parallel
 * urls and clickUrls arrays. A reply with an Error field shows that text and changes nothing.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.Banner;
import com.torlenor.wenba.model.Gas;
import com.torlenor.wenba.model.Weather;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeDataResponseListener implements Response.Listener {

    final HomeFirstLayer layer;
    
    HomeDataResponseListener(HomeFirstLayer layer) {
        this.layer = layer;
    }
    
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject)response;
        this.handleHomeDataResponse(jsonObject);
        
    }
    
    public void handleHomeDataResponse(JSONObject response) {

        Log.d("WenBa", response.toString());             // 输出调试信息

        // 读取error的值，若不为null则报错
        try {
             // getString throws when Error is absent; the empty catch treats that as a normal
             // reply.
             String error = response.getString("Error");
             if(error != null) {
                 Toast.makeText(layer.getApplicationContext(), // 提示错误信息
                         error, Toast.LENGTH_SHORT).show();
                 return;
             }
        } catch (JSONException e) {
        }

        // 读取json成功
        try {
            // 天气信息
            JSONObject weatherObject = response.getJSONObject("weather");
            // Parsing stops at the first missing key. A reply without weather changes nothing,
            // while one without banners leaves the new gases in place but skips the adapter
            // refresh.
            layer.weather = new Weather(weatherObject);
            Log.i("WenBa", "weather=" + layer.weather.toString());
            
            // 油价信息
            layer.gases.clear();
            // The gases list is cleared just before this point, so each reply replaces the
            // previous entries rather than adding to them.
            JSONArray gasArray = response.getJSONArray("gas");
            for (int i = 0; i < gasArray.length(); i++) {
                JSONObject gasObject = gasArray.getJSONObject(i);
                Gas aGas = new Gas(gasObject);
                layer.gases.append(aGas);
            }
            
            // Banner链接与跳转链接数据
            layer.banners.clear();
            JSONArray bannerArray = response.getJSONArray("banners");
            // Both arrays are sized to the banner count and filled at the same index, so urls[i]
            // and clickUrls[i] belong to one banner. For example, 3 banners give two arrays of
            // length 3.
            layer.urls = new String[bannerArray.length()];
            layer.clickUrls = new String[bannerArray.length()];
            for (int i = 0; i < bannerArray.length(); i++) {
                JSONObject bannerObject = bannerArray.getJSONObject(i);
                Banner aBanner = new Banner(bannerObject);
                layer.banners.append(aBanner);
                layer.urls[i] = aBanner.image;
                layer.clickUrls[i] = aBanner.url;
            }
            
            // 刷新界面
            layer.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            // 读取json错误
            Toast.makeText(layer.getApplicationContext(), R.string.json_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
    }

}
