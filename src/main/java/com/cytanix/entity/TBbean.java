package com.cytanix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品分类菜单
 */
public class TBbean implements Parcelable {

	public String id;
	public String cate_name;
	public String cate_icon;

	public TBbean() {
	}

	protected TBbean(Parcel in) {
		id = in.readString();
		cate_name = in.readString();
		cate_icon = in.readString();
	}

	public String getId() {
		return id;
	}

	public String getCate_name() {
		return cate_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(cate_name);
		dest.writeString(cate_icon);
	}

	public static final Creator<TBbean> CREATOR = new Creator<TBbean>() {
		@Override
		public TBbean createFromParcel(Parcel in) {
			return new TBbean(in);
		}

		@Override
		public TBbean[] newArray(int size) {
			return new TBbean[size];
		}
	};
}
