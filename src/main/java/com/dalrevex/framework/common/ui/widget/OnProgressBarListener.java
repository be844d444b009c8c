/*
 * Callback that reports a progress value against its maximum.
 */
package com.dalrevex.framework.common.ui.widget;

public interface OnProgressBarListener {  
    public void onProgressChange(int current, int max);  

}
