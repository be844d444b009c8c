/*
 * An ImageView that, when built with the four-argument constructor, keeps an image URL, a content
 * URL and an id, registers itself as its own click listener and at once starts loading the image
 * through the shared ImageLoader singleton. The two constructors that take an AttributeSet only
 * pass through to ImageView, so such instances have no URL, listener or load until setPicImgURL
 * and asyncDowloadImage are called.
 */
package com.dalrevex.framework.common.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;

import org.apache.commons.lang.StringUtils;

public class FocusPicImage extends ImageView implements View.OnClickListener{

	private String picImgURL;
	private String picContentURL;
	private String fruitId;
	private Activity homeActivity;
	
	public FocusPicImage(Activity homeActivity,String picImgURL, String picContentURL,String fruitId) {
		super(homeActivity);
		// All fields are assigned before asyncDowloadImage runs, because that method reads
		// picImgURL.
		this.homeActivity = homeActivity;
		this.picImgURL = picImgURL;
		this.picContentURL = picContentURL;
		this.fruitId = fruitId;
		this.setOnClickListener(this);
		
		// async dowload
		this.asyncDowloadImage();
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public FocusPicImage(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public FocusPicImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
	}

	/**
	 * @return the picImgURL
	 */
	public String getPicImgURL() {
		return picImgURL;
	}

	/**
	 * @param picImgURL the picImgURL to set
	 */
	public void setPicImgURL(String picImgURL) {
		// Changing the URL does not reload the view; call asyncDowloadImage afterwards to show the
		// new image.
		this.picImgURL = picImgURL;
	}

	/**
	 * @return the picContentURL
	 */
	public String getPicContentURL() {
		return picContentURL;
	}

	/**
	 * @param picContentURL the picContentURL to set
	 */
	public void setPicContentURL(String picContentURL) {
		this.picContentURL = picContentURL;
	}



	/**
	 * async dowload image
	 */
	public void asyncDowloadImage() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// displayImage returns at once and fills this view when the load completes, using the
		// options that PassagersApplication.getSimpleOptions builds.
		imageLoader.displayImage(picImgURL, this, PassagersApplication.getSimpleOptions(0, 0));
		// FIT_XY stretches the image to the view's bounds on both axes, so the aspect ratio is not
		// kept.
		this.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (StringUtils.isNotEmpty(this.fruitId)) {
			
		}		
	}
	
}
