/*
 * Shows the user's profile, which is read from a serialized login entity in the intent, and lets
 * the user edit and submit it. The fields load read-only. The edit label first turns editing on
 * and then acts as submit, which sends only the fields that differ from the loaded values through
 * the HTTP proxy. Tapping the avatar opens a square picture picker, and the returned path is
 * compressed, shown and uploaded at once. The sex code follows the radio group, and
 * refreshgoModifiedSelfInfo restores read-only mode and broadcasts an update action.
 */
package com.dalrevex.framework.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalrevex.framework.PassagersApplication;
import com.dalrevex.framework.common.base.constant.Constant;
import com.dalrevex.framework.common.base.tools.BitmapUtil;
import com.dalrevex.framework.common.base.tools.FileUtils;
import com.dalrevex.framework.common.base.tools.IntentUtils;
import com.dalrevex.framework.common.base.tools.ProxyUtils;
import com.dalrevex.framework.common.base.tools.SessionUtils;
import com.dalrevex.framework.common.base.tools.ToastUtils;
import com.dalrevex.framework.common.service.entity.LoginBean;
import com.dalrevex.framework.common.ui.base.BaseActivity;
import com.dalrevex.framework.common.ui.widget.CircleImageView;
import com.dalrevex.framework.passengers.R;

import java.io.File;
import java.io.FileNotFoundException;

public class PersonMsgActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mPicIv;
    private TextView mEditTv;
    private RadioGroup mSexRg;


    /**
     * The profile as loaded; every change check in submit compares against it, and it stays null
     * when the intent has no "loginEntity" extra.
     */
    private LoginBean.LoginEntity entity;
    private String path;


    private EditText nameEdt, ageEdt, tradeEdt, professionEdt, signEdt;
    /**
     * The sex code sent on submit: "1" for the man button and "2" for the woman button, so the
     * default matches the man button when no entity loads.
     */
    private String sex = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_personmsg);
    }

    @Override
    protected void findWidgets() {
        mPicIv = findView(R.id.civ_personmsg_pic);
        mEditTv = findView(R.id.tv_personmsg_edit);

        signEdt = findView(R.id.edt_personmsg_sign);
        nameEdt = findView(R.id.edt_personmsg_name);
        ageEdt = findView(R.id.edt_personmsg_age);
        tradeEdt = findView(R.id.edt_personmsg_trade);
        professionEdt = findView(R.id.edt_personmsg_profession);
        mSexRg = findView(R.id.rg_personmsg_sex);
    }

    @Override
    protected void initComponent() {
        // If the extra is missing, the fields stay empty but are still locked by
        // setAllEnabled(false) below.
        entity = (LoginBean.LoginEntity) getIntent().getSerializableExtra("loginEntity");
        if (entity != null) {
            ImageLoader.getInstance().displayImage(entity.getAvatar(), mPicIv, PassagersApplication.getSimpleOptions(R.drawable.icon_login_top, R.drawable.icon_login_top));
            nameEdt.setText(entity.getUser_nicename());
            // Any sex code other than "2" checks the man button.
            mSexRg.check(entity.getSex().equals("2")?R.id.rb_personmsg_women:R.id.rb_personmsg_man);
            // The listener is set later in initListener, so the loaded value is taken here.
            sex = entity.getSex();
            // Empty optional fields show the placeholder "未填写", which changed() treats as equal to
            // an empty loaded value.
            ageEdt.setText(TextUtils.isEmpty(entity.getAge())?"未填写":entity.getAge());
            tradeEdt.setText(TextUtils.isEmpty(entity.getIndustry())?"未填写":entity.getIndustry());
            professionEdt.setText(TextUtils.isEmpty(entity.getVocation())?"未填写":entity.getVocation());
            signEdt.setText(TextUtils.isEmpty(entity.getSignature())?"未填写":entity.getSignature());
        }
        setAllEnabled(false);
    }

    @Override
    protected void initListener() {
        mEditTv.setOnClickListener(this);
        mPicIv.setOnClickListener(this);
        mSexRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_personmsg_man:
                        sex = "1";
                        break;
                    case R.id.rb_personmsg_women:
                        sex = "2";
                        break;
                }
            }
        });
    }

    /**
     * Switches all the editable widgets together: false on load, after a submit with no changes
     * and after a successful update, and true when editing starts.
     */
    private void setAllEnabled(boolean can) {
        nameEdt.setEnabled(can);
        ageEdt.setEnabled(can);
        tradeEdt.setEnabled(can);
        professionEdt.setEnabled(can);
        signEdt.setEnabled(can);
        mSexRg.setEnabled(can);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_personmsg_pic:
                // 555 is the request code that onActivityResult matches to pick up the chosen
                // picture path.
                IntentUtils.startAtyForResult(this, PicSquarePhotoActivity.class, 555);
                break;
            case R.id.tv_personmsg_edit:
                // The label text doubles as the mode: the edit string means read-only and the
                // submit string means editing.
                String text = mEditTv.getText().toString();
                if (text.equals(getResources().getString(R.string.menu_edit))) {
                    setAllEnabled(true);
                    mEditTv.setText(getResources().getString(R.string.menu_submit));
                } else if (text.equals(getResources().getString(R.string.menu_submit))) {
                    // When a request is sent, editing stays on; refreshgoModifiedSelfInfo is what
                    // turns it off again.
                    submit();
                }
                break;
        }
    }

    /**
     * Builds a change set in which unchanged fields are empty strings. For example, if the name is
     * edited from "Li" to "Lu" and nothing else is touched, the request carries name "Lu" and ""
     * for sex, age, sign, trade and profession.
     */
    private void submit() {
        String name, age, sign, trade, profession, sexs;
        name = changed(nameEdt, entity.getUser_nicename());
        age = changed(ageEdt, entity.getAge());
        sign = changed(signEdt, entity.getSignature());
        trade = changed(tradeEdt, entity.getIndustry());
        profession = changed(professionEdt, entity.getVocation());
        sexs = sex.equals(entity.getSex()) ? "" : sex;
        // Nothing changed, so the screen leaves edit mode without sending a request.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(age) && TextUtils.isEmpty(sign) && TextUtils.isEmpty(trade) && TextUtils.isEmpty(profession) && TextUtils.isEmpty(sexs)) {
            setAllEnabled(false);
            mEditTv.setText(getResources().getString(R.string.menu_edit));
            return;
        }
        ProxyUtils.getHttpProxy().goModifiedSelfInfo(this, SessionUtils.getUserId(), name, sexs, age, sign, trade, profession);
    }

    /**
     * The typed text, or "" when it equals the loaded value; an empty loaded value shows as
     * "未填写", which also counts as unchanged.
     */
    private String changed(EditText edt, String loaded) {
        String text = edt.getText().toString();
        return text.equals(loaded) || (TextUtils.isEmpty(loaded) && text.equals("未填写")) ? "" : text;
    }

    /**
     * Shows the success toast, locks the fields, puts the edit label back and broadcasts
     * RECIVER_UPDATA as an implicit intent.
     */
    protected void refreshgoModifiedSelfInfo(LoginBean data) {
        ToastUtils.custom("修改成功");
        setAllEnabled(false);
        mEditTv.setText(getResources().getString(R.string.menu_edit));
        sendBroadCast(PassagersApplication.RECIVER_UPDATA);
    }

    /**
     * 界面跳转后返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the avatar untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 555: {// 图片上传
                    path = data.getStringExtra("path");
                    try {
                        // Compresses the picked file, then shows it from local storage before
                        // uploading it.
                        BitmapUtil.compressBitmap(PersonMsgActivity.this,
                                path);
                        mPicIv.setImageBitmap(BitmapUtil.getLoacalBitmap(path));
                        try {
                            // The avatar goes up as a multipart request with the file under
                            // "avatar" and the user id, sent to SERVER_URL plus
                            // "goModifiedAvatar". Any exception while building or sending it shows
                            // the image-type toast.
                            RequestParams params = new RequestParams();
                            params.put("avatar", new File(path));
                            params.put("user_id", SessionUtils.getUserId());
                            FileUtils.upLoadFile(
                                    Constant.SERVER_URL + "goModifiedAvatar",
                                    params, 800, PersonMsgActivity.this);
                        } catch (Exception e) {
                            ToastUtils.custom("你选择的不是JPG或者PNG图片");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                }


                default:
                    break;
            }
        }
    }


    /**
     * Sends a broadcast that carries only the action, with no extras or target component.
     */
    public void sendBroadCast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        sendBroadcast(intent);
    }

}
