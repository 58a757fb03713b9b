/*
 * Paging metadata for a sync: a total item count, the number returned, a last timestamp held as a
 * long, and a token. Gson serializes these under TotalCount, TotalReturned, LastTimestamp and
 * Token, and toString returns that JSON.
 */
package com.solretia.fieldmobile.domain.messages;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class SyncPagedInfo {

    @SerializedName("TotalCount")
    private int mTotalCount;

    @SerializedName("TotalReturned")
    private int mTotalReturned;

    /**
     * Kept as a long, unlike the two counts, so it can hold values beyond the int range.
     */
    @SerializedName("LastTimestamp")
    private long mLastTimestamp;

    @SerializedName("Token")
    private String mToken;

    /**
     * Both counts are adjacent ints, so swapping totalCount and totalReturned compiles silently,
     * and nothing checks that the returned count stays within the total.
     */
    public SyncPagedInfo(int totalCount, int totalReturned, long lastTimestamp, String token) {
        super();
        this.mTotalCount = totalCount;
        this.mTotalReturned = totalReturned;
        this.mLastTimestamp = lastTimestamp;
        this.mToken = token;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public void setTotalCount(int count) {
        this.mTotalCount = count;
    }

    public int getTotalReturned() {
        return mTotalReturned;
    }

    public void setTotalReturned(int end) {
        this.mTotalReturned = end;
    }

    public long getLastTimestamp() {
        return mLastTimestamp;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.mLastTimestamp = lastTimestamp;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this).toString();
    }

}
