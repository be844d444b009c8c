/*
 * Shows the activity_helpcarry layout and adds no widget lookups or behaviour of its own.
 */
package com.dalrevex.framework.common.ui.activity;

import android.os.Bundle;

import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.passengers.R;

public class HelpCarryActivity extends BaseActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_helpcarry);
    }

    @Override
    protected void findWidgets() {

    }
}
