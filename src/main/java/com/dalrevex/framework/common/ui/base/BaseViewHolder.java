/*
 * Wraps one inflated row and attaches itself to it as the view tag. It caches child view lookups
 * by id, so repeated binds skip findViewById.
 */
package com.dalrevex.framework.common.ui.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrevex.framework.PassagersApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 说明 :列表行的 ViewHolder
 */
public class BaseViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // An id missing from the row caches null, so it is looked up again on every call.
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public BaseViewHolder setText(int id, String text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setImageByUrl(int id, String url, int loadingRes, int failRes) {
        ImageView view = getView(id);
        ImageLoader.getInstance().displayImage(url, view, PassagersApplication.getSimpleOptions(loadingRes, failRes));
        return this;
    }
}
