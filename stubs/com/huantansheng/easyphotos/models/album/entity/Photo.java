// Stand-in for EasyPhotos (JitPack only, not on Maven Central): one picked image or video.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the uri, path, MIME type and byte size, written to the parcel in that order; the
 * library's Photo also has a name, dimensions, time and duration.
 */
public class Photo implements Parcelable {
    public Uri uri;
    public String path;
    /** The MIME type, such as image/jpeg or video/mp4. */
    public String type;
    /** Bytes. */
    public long size;

    public Photo(Uri uri, String path, String type, long size) {
        this.uri = uri;
        this.path = path;
        this.type = type;
        this.size = size;
    }

    protected Photo(Parcel in) {
        this(in.readParcelable(Uri.class.getClassLoader()), in.readString(), in.readString(), in.readLong());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
