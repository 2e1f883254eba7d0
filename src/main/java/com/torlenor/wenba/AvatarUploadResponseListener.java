/*
 * Handles the server reply to an avatar upload. When status is 1 and a target image view is
 * registered, it builds rounded display options, reads data.user_info.avatar, empties the image
 * loader's caches and shows the new avatar in that view. Any other status, or a missing view,
 * shows an upload-failed toast, and malformed JSON shows a connection-error toast.
 */
package com.torlenor.wenba;

import android.widget.Toast;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlenor.wenba.model.GlobalSettings;

import org.json.JSONException;
import org.json.JSONObject;

// Avatar uploading response listener
//
class AvatarUploadResponseListener implements Response.Listener<JSONObject> {

    final WenbaMainActivity activity;

    AvatarUploadResponseListener(WenbaMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject json) {
        try {
            // The dialog is dismissed before any parsing, so a JSON error also closes it.
            GlobalSettings.progressDialog.dismiss();
            int status = json.getInt("status");

            // A status of 1 with no registered image view still counts as a failure and shows the
            // toast.
            if (status == 1 && GlobalSettings.imageView != null) {
                // The options are kept on the activity, and GlobalSettings.pageSize is passed as
                // the RoundedBitmapDisplayer corner radius.
                activity.options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.loadingimg01)
                        .showImageOnFail(R.drawable.user_avator_placeholder)
                        .showImageForEmptyUri(R.drawable.user_avator_placeholder)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .displayer(new RoundedBitmapDisplayer(GlobalSettings.pageSize))
                        .build();
                JSONObject data = json.getJSONObject("data");
                JSONObject info = data.getJSONObject("user_info");
                String avatar = info.getString("avatar");
                // Emptying both caches makes the loader fetch the picture again instead of serving
                // a copy cached under the same URI.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().displayImage(avatar, GlobalSettings.imageView, activity.options);
            }
            else {
                Toast.makeText(activity, R.string.uploade_avatar_failed, Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e) {
            Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }
}
