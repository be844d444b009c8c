package com.dalrevex.framework.common.service.entity;

/**
 * Reply of the start-up advert. IHttpService names it; no screen asks for the advert or reads it.
 */
public class AppFlashBean {
}
