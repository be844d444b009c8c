/*
 * Reads every phone-number row from the contacts provider into LinkManBean objects. The query asks
 * for phone data rows, so a contact with two numbers yields two entries with the same name.
 */
package com.dalrevex.framework.common.base.tools;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.dalrevex.framework.common.service.entity.LinkManBean;

/**
 * 说明 :读取手机通讯录
 */
public class PhoneManUtil {

    private final Context context;

    public PhoneManUtil(Context context) {
        this.context = context;
    }

    public List<LinkManBean> getArrayList() {
        List<LinkManBean> list = new ArrayList<LinkManBean>();
        // Needs the contacts read permission. A null cursor gives an empty list.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                LinkManBean bean = new LinkManBean();
                bean.setName(cursor.getString(0));
                // Spaces and dashes are removed, e.g. "138-0013 8000" becomes "13800138000". A
                // missing number becomes an empty string.
                bean.setNumber(cursor.getString(1) == null ? "" : cursor.getString(1).replace(" ", "").replace("-", ""));
                list.add(bean);
            }
        } finally {
            // Closing in finally releases the cursor even if reading a row throws.
            cursor.close();
        }
        return list;
    }
}
