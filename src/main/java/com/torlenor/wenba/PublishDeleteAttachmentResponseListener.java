/*
 * Handles the server's reply to deleting one publish attachment and updates the shared attachment
 * state in GlobalSettings to match. The deleted slot's index comes from GlobalSettings.lastWidth.
 * On a result of 1, several steps run in order: entries after the index in sizes shift left, the
 * URI is removed from historyNodes, and, unless isReady is set, the thumbnails from that slot
 * onward are redrawn and the unused slots up to 6 are blanked. Finally, stale bitmaps are removed
 * from cacheNodesT and recycled.
 */
package com.torlenor.wenba;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

// Delete attachment response listener
//
class PublishDeleteAttachmentResponseListener implements Response.Listener<JSONObject> {

    final WenbaMainActivity activity;

    PublishDeleteAttachmentResponseListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("NewApi")
    @Override
    public void onResponse(JSONObject response) {
        // lastWidth is reset to -1 before parsing, so it is cleared whatever the reply is.
        int index = GlobalSettings.lastWidth;
        GlobalSettings.lastWidth = -1;
        try {
            String result = response.getString("Error");
            if (result != null) {
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            try {
                int result = response.getInt("result");
                if (result == 1) {
                    // This is the attachment count before the removal, and it bounds the recycle
                    // loop below.
                    int count = GlobalSettings.historyNodes.size();
                    // Update size information
                    //
                    for (int i = index + 1;  i < GlobalSettings.sizes.length; i++) {
                        // For example, with 6 sizes and index 2, entries 3 to 5 move to 2 to 4,
                        // and the last entry keeps its old value.
                        GlobalSettings.sizes[i-1] = GlobalSettings.sizes[i];
                    }

                    // Update UI thumbnails
                    //
                    GlobalSettings.historyNodes.removeAt(index);
                    if (!GlobalSettings.isReady) {
                        // Every slot from the removed index onward shows a different URI now, so
                        // its thumbnail is decoded again and set as the button background.
                        for (int i = index; i < GlobalSettings.historyNodes.size(); i++) {

                            Bitmap bitmap = WenbaMainActivity.getSmallBitmap(WenbaMainActivity.getPath(activity.getApplicationContext(), (Uri)GlobalSettings.historyNodes.get(i)));
                            @SuppressWarnings("deprecation")
                            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);

                            // setBackground exists only from Jelly Bean on, so older versions use
                            // setBackgroundDrawable.
                            if (GlobalSettings.sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                ((Button)GlobalSettings.cacheNodesS.get(i)).setBackgroundDrawable(drawable);
                            }
                            else {
                                ((Button)GlobalSettings.cacheNodesS.get(i)).setBackground(drawable);
                            }
                            ((RelativeLayout)GlobalSettings.cacheNodesR.get(i)).setVisibility(View.VISIBLE);

                            // New bitmaps are appended after the old ones. For example, with count
                            // 4, index 1 and cache [b0, b1, b2, b3], the rebuild adds n1 and n2.
                            // The loop below then removes b1, b2 and b3, leaving [b0, n1, n2].
                            GlobalSettings.cacheNodesT.append(bitmap);
                        }

                        // Slots after the last remaining attachment are hidden, have their
                        // progress bar shown and lose their background. This needs at least 6
                        // entries in cacheNodesR, cacheNodesU and cacheNodesS.
                        for (int i = GlobalSettings.historyNodes.size(); i < 6; i++) {
                            ((RelativeLayout)GlobalSettings.cacheNodesR.get(i)).setVisibility(View.GONE);
                            ((ProgressBar)GlobalSettings.cacheNodesU.get(i)).setVisibility(View.VISIBLE);

                            if (GlobalSettings.sdkVersion < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                ((Button)GlobalSettings.cacheNodesS.get(i)).setBackgroundDrawable(null);
                            }
                            else {
                                ((Button)GlobalSettings.cacheNodesS.get(i)).setBackground(null);
                            }
                        }
                    }

                    // Recycle bitmap cache
                    //
                    for (int i = index; i < count && i < GlobalSettings.cacheNodesT.size(); i++) {
                        // The loop always reads and removes at index, because each removal shifts
                        // the next stale bitmap into that position; i only counts the steps.
                        Bitmap bitmap = (Bitmap) GlobalSettings.cacheNodesT.get(index);
                        GlobalSettings.cacheNodesT.removeAt(index);
                        // An entry may be null or already recycled, and recycling it again is
                        // skipped.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            Log.d("testwenba", Integer.toString(i));
                            bitmap.recycle();
                        }
                    }
                }
                else {
                    // A result other than 1 leaves all shared state as it was, apart from the
                    // cleared lastWidth.
                    Toast.makeText(this.activity, R.string.attachment_delete_failed, Toast.LENGTH_SHORT).show();
                }
            }
            catch (JSONException e2) {
                // This is reached when the reply has neither "Error" nor an integer "result".
                Toast.makeText(this.activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
