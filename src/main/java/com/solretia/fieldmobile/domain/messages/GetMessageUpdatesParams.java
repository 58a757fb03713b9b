/*
 * Request body for fetching message updates: a numeric user id plus, for each app, a package name
 * and the last message token seen. Gson serializes these under UserId, AppsList, PackageName and
 * LastMessageToken.
 */
package com.solretia.fieldmobile.domain.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMessageUpdatesParams {

    @SerializedName("UserId")
    private int mUserID;

    @SerializedName("AppsList")
    private List<AppData> mAppDataList;

    /**
     * The list is stored as given, not copied, so later changes to it appear in the JSON.
     */
    public GetMessageUpdatesParams(List<AppData> appDataList, int userID) {
        mAppDataList = appDataList;
        mUserID = userID;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }

    /**
     * One app entry; because the class is static, it is created without a GetMessageUpdatesParams
     * instance.
     */
    public static class AppData {

        @SerializedName("PackageName")
        private String mPackageName;

        @SerializedName("LastMessageToken")
        private String mLastMessageToken;

        public AppData(String packageName, String lastMessageToken) {
            this.mPackageName = packageName;
            this.mLastMessageToken = lastMessageToken;
        }
    }
}
