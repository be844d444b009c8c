/*
 * Checks that ids from the committed R classes resolve to resources with matching entry names: a
 * layout, a view id, an array, and a color from the `com.umeng.socailshare` R class.
 */
package com.dalrevex.framework.passengers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.res.Resources;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void idsFromCommittedRResolveToTheirOwnNames() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("activity_main", res.getResourceEntryName(R.layout.activity_main));
        assertEquals("tv_yuepay_price", res.getResourceEntryName(R.id.tv_yuepay_price));
        assertEquals("cencle_order_reason", res.getResourceEntryName(R.array.cencle_order_reason));
        assertEquals("font_blue", res.getResourceEntryName(com.umeng.socailshare.R.color.font_blue));
        // The cancel reason array must hold exactly five entries.
        assertEquals(5, res.getStringArray(R.array.cencle_order_reason).length);
    }
}
