/*
 * An operator's id, name and image string, made Parcelable so it can be written into a Parcel and
 * rebuilt from one.
 */
package com.wellarel.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperatorDataModel implements Parcelable {
    private String id;
    private String name;
    private String image;

    /**
     * Reads the three strings in the exact order writeToParcel writes them; changing either order
     * would put values in the wrong fields.
     */
    protected OperatorDataModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        image = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild single objects and arrays.
     */
    public static final Creator<OperatorDataModel> CREATOR = new Creator<OperatorDataModel>() {
        @Override
        public OperatorDataModel createFromParcel(Parcel in) {
            return new OperatorDataModel(in);
        }

        @Override
        public OperatorDataModel[] newArray(int size) {
            return new OperatorDataModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        // 0 means the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(image);
    }
}
