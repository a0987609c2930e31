package com.cytanix.tools;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactBean implements Serializable{

    private static final long serialVersionUID = -2138532463915236715L;
    // name
    public String contactName;
    // address Book Id
    public String contactId;
    // NickName = MimeType
    public String contactMimeType;
    // phone Number
    public String contactNumber;
    // sort Key = 可以用来分组显示
    public String contactSortKey;
    // photo id
    public String contactPhotoId;
    // photo uri
    public String contactPhotoPath;

    /**
     * Call-log entries for this contact. The list starts empty rather than null.
     */
    public List<CallsLogbean> list = new ArrayList<CallsLogbean>();

    public Bitmap contactPhotoBitmap;

}
