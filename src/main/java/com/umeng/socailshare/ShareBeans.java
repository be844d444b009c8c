/*
 * Holds what openShare sends: title, text, target link and image, each null until its setter is
 * called.
 */
package com.umeng.socailshare;

import com.umeng.socialize.media.UMImage;

/**
 * 说明 :分享内容: 标题、内容、链接、图片
 */
public class ShareBeans {
    private String title;
    private String content;
    private String url;
    /**
     * Image already wrapped in the share library's media type, handed to withMedia unchanged.
     */
    private UMImage image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public UMImage getImage() {
        return image;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }
}
