/*
 * Turns a find-list reply into ExploreNode rows in FindListLayerFragment.exploreList and updates
 * the list view's refresh and load-more state. A listStatus of -1 replaces the list, and any other
 * value appends to it. Every path that returns leaves listStatus at 0. A reply with an Error
 * field, or one without a readable list, ends the refresh and shows a toast instead.
 */
package com.torlenor.wenba;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.ExploreNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FindListResponseListener implements Response.Listener {

    final FindListLayerFragment fragment;
    
    FindListResponseListener(FindListLayerFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject)response;
        this.handleFindListResponse(jsonObject);
    }

    public void handleFindListResponse(JSONObject response) {

        Log.d("WenBa", response.toString());             // 输出调试信息

        // 读取error的值，若不为null则报错
        try {
             // getString throws when Error is absent; the empty catch lets such replies fall
             // through to list parsing.
             String error = response.getString("Error");
             if(error != null) {
                 this.fragment.listStatus = 0;
                 fragment.listView.setRefreshSuccess(); // 不需要刷新了
                 Toast.makeText(this.fragment.getApplicationContext(), // 提示错误信息
                         error, Toast.LENGTH_SHORT).show();
                 return;
             }
        } catch (JSONException e) {
        }

        // 读取json成功，生成列表
        try {
            if (fragment.listStatus == -1) {
                fragment.exploreList.clear();      // 清空列表
            }
            JSONArray jsonArray = response.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ExploreNode aNode = new ExploreNode(object);
                fragment.exploreList.append(aNode);
            }
            fragment.adapter.notifyDataSetChanged();
            if (fragment.listStatus == -1) {
                // The empty text ends the refresh header only for a refresh; appended pages leave
                // the header alone.
                fragment.listView.setRefreshSuccess("");
            }

            // 若小于问题列表约定的条数20，则不显示“加载更多”栏
            if (jsonArray.length() == 20) {
                fragment.adapter.notifyDataSetChanged();
                fragment.listView.setLoadMoreSuccess(); // 允许加载更多
                fragment.listView.startLoadMore();
            } else {
                fragment.listView.stopLoadMore();
            }
            fragment.listStatus = 0;
        } catch (JSONException e) {
            // 读取json错误
            fragment.adapter.notifyDataSetChanged();
            fragment.listStatus = 0;
            fragment.listView.setRefreshSuccess(); // 不需要刷新了
            Toast.makeText(fragment.getApplicationContext(), R.string.json_error,
                    Toast.LENGTH_SHORT).show();
            return;
        }
    }

}
