/*
 * Encodes the string with oldCharset and decodes those bytes as newCharset. A null input returns
 * null without any conversion.
 */
package com.dalrevex.framework.common.base.tools;

import java.io.UnsupportedEncodingException;

/**
 * 
 * 字符集转换工具
 * 
 *
 */

public class CharSetUtils
{
	public static String changeCharset (String str, String oldCharset, String newCharset)
			throws UnsupportedEncodingException
	{
		String newStr = null;
		if (str != null)
		{
			// An unknown name for either charset throws UnsupportedEncodingException.
			byte[] bs = str.getBytes(oldCharset);
			newStr = new String(bs, newCharset);
		}
		return newStr;
	}
}
