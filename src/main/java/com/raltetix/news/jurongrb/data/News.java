/*
 * Parcelable holder of a news id only. writeToParcel writes the id and CREATOR reads it back, so a
 * field added to one must be added to the other at the same position.
 */
package com.raltetix.news.jurongrb.data;

import android.os.Parcel;
import android.os.Parcelable;

public class News implements Parcelable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    /**
     * Static field the platform uses to rebuild News objects and arrays of them from a parcel.
     */
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            News news = new News();
            news.setId(source.readString());
            return news;
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
