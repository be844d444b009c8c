/*
 * Lets the user pick the rider's name and phone and hands them back to the calling screen as an
 * activity result. The name and phone come from typed input, from a contact picked on
 * LinkManActivity, or from a history list. That history is read from preferences, stored as a JSON
 * array under the signed-in user's phone. Confirming checks the phone and then returns four string
 * extras. The SMS flag is set by the checkbox listener and read only when confirming. A history
 * tap goes through the same confirm path.
 */
package com.dalrevex.framework.common.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.PreferUtils;
import com.dalrevex.framework.common.base.tools.RuleCheckUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.LinkManBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.base.BaseQuickAdapter;
import com.dalrevex.framework.common.ui.base.BaseViewHolder;
import com.dalrevex.framework.passengers.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择乘车人
 */
public class ChooseRiderActivity extends BaseActivity implements View.OnClickListener {

    private TextView choosePhoneTv;
    private TextView sureTv;
    private EditText nameEdt;
    private EditText phoneEdt;
    private CheckBox checkBox;
    private ListView mListView;
    private BaseQuickAdapter<LinkManBean> adapter;
    /**
     * String flag, "1" or "0", returned as the is_sendsms extra; it starts at "0", so a rider
     * confirmed without touching the checkbox returns "0".
     */
    private String is_sendsms = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_chooserider);
    }

    @Override
    protected void findWidgets() {
        choosePhoneTv = findView(R.id.tv_chooserider_choosephone);
        sureTv = findView(R.id.tv_chooserider_sure);
        nameEdt = findView(R.id.edt_chooserider_name);
        phoneEdt = findView(R.id.tv_chooserider_phone);
        checkBox = findView(R.id.rb_chooserider_shortmsg);
        mListView = findView(R.id.lv_chooserider_history);
    }

    @Override
    protected void initComponent() {
        initAdapter();
        // Prefills the user's own phone; as long as it stays unchanged, confirming returns isHelp
        // "0".
        phoneEdt.setText(SessionUtils.getUserPhone());
    }


    private void initAdapter() {
        adapter = new BaseQuickAdapter<LinkManBean>(this,
                R.layout.item_linkman) {

            @Override
            public void convert(BaseViewHolder helper, LinkManBean item, int position) {
                helper.setText(R.id.tv_item_linkman_username, item.getName());
                // The "+86 " prefix is for display only; a history pick copies the bean's raw
                // number into the phone field.
                helper.setText(R.id.tv_item_linkman_num, "+86 " + item.getNumber());
            }
        };
        mListView.setAdapter(adapter);

    }


    @Override
    protected void initListener() {
        choosePhoneTv.setOnClickListener(this);
        sureTv.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Keeps the flag in step with the checkbox, so the value sent is whatever state
                // the box had last.
                if (isChecked) {
                    is_sendsms = "1";
                } else {
                    is_sendsms = "0";
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // A history pick fills the rider and confirms it, so it returns the same keys as
                // the confirm button.
                LinkManBean bean = (LinkManBean) parent.getItemAtPosition(position);
                nameEdt.setText(bean.getName());
                phoneEdt.setText(bean.getNumber());
                // Going through onClick means a bad history number shows the same toast and keeps
                // the screen open.
                onClick(findViewById(R.id.tv_chooserider_sure));

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_chooserider_sure:
                try {
                    String name = nameEdt.getText().toString();
                    String phone = phoneEdt.getText().toString();

                    // Any exception from here to finish is caught below, so no result is set and
                    // the exception's message is shown as a toast instead.
                    RuleCheckUtils.checkPhoneRegex(phone);


                    String isHelp = "";
                    // Compares the field text with the session phone: the same number means the
                    // user rides themselves ("0"); any other number, such as one picked from
                    // contacts, gives "1".
                    if (phoneEdt.getText().toString().equals(SessionUtils.getUserPhone())) {
                        isHelp = "0";
                    } else {
                        isHelp = "1";
                    }
                    Intent data = new Intent();
                    data.putExtra("ridePersonName", name);
                    data.putExtra("ridePersonTell", phone);
                    data.putExtra("isHelp", isHelp);
                    data.putExtra("is_sendsms", is_sendsms);
                    // The result must be set before finish so the caller receives these extras
                    // with RESULT_OK.
                    setResult(Activity.RESULT_OK, data);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.custom(e.getMessage());
                }
                break;
            case R.id.tv_chooserider_choosephone:
                // 选择联系人
                IntentUtils.startAtyForResult(this, LinkManActivity.class, 100);
                break;
            default:
                break;
        }

    }

    @Override
    protected void excuteOther() {
        try {
            List<LinkManBean> beans = new ArrayList<LinkManBean>();
            // With no stored history the default "" makes the JSONArray constructor throw
            // JSONException, so the catch leaves the list empty.
            JSONArray array = new JSONArray(PreferUtils.getString(SessionUtils.getUserPhone(),
                    ""));

            for (int i = 0; i < array.length(); i++) {
                // Each array element is turned back into a JSON string and parsed by Gson into a
                // LinkManBean.
                LinkManBean bean = new Gson().fromJson(array.get(i).toString(),
                        LinkManBean.class);
                beans.add(bean);
            }
            // Reverses the stored order so the last stored entry shows at the top; for stored [A,
            // B, C] the list reads C, B, A.
            Collections.reverse(beans);
            adapter.refreshGridOrListViews(beans);
        } catch (JSONException e) {
            // Malformed history skips the refresh entirely, so no entries are shown rather than a
            // partial list.
            e.printStackTrace();
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled contact pick leaves the typed name and phone untouched; a successful one
        // overwrites both with the picker's "name" and "phone" extras.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    nameEdt.setText(data.getStringExtra("name"));
                    phoneEdt.setText(data.getStringExtra("phone"));
                    break;
                default:
                    break;
            }
        }
    }
}
