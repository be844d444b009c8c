/*
 * Runtime-retained method annotation read by ProxyUtils. It names the form fields for a call's
 * parameters after the first, the class to parse the reply into, and the caller method to invoke.
 */
package com.dalrevex.framework.common.base.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 说明 :接口方法的请求描述: 返回实体、表单字段名、回调方法名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HttpRequest {

    Class<?> resultClass();

    String[] arguments();

    String refreshMethod();
}
