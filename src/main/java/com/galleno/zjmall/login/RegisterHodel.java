/*
 * Finds the registration screen's views in the given activity once and exposes them as public
 * fields, which RegisterActivity reads and wires directly. It must be built after the activity's
 * layout is set, since findViewById returns null for views it cannot find.
 */
package com.galleno.zjmall.login;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleno.zjmall.R;

public class RegisterHodel {
    public  TextView    mTispCodeTv;
    public  EditText    mInputphoneEt;
    public  TextView    mTispPhone;
    public  EditText    mInputCodeTv;
    public  TextView    mGetcodeTv;
    public  EditText mInputPwTv;
    public  TextView    mTispPwTv;
    public  ImageView   mLogoIamge;
    public  TextView    mNameTv;
    public  TextView    mTispInvitecodeTv;
    public  EditText mInputInvitecodeTv;
    public  TextView    mAgreementTv;
    public  TextView    mRegisterTv;
    public  RelativeLayout mCodeRl;
    public  RelativeLayout mPwRl;
    public  RelativeLayout mTispPhoneRl;
    public  RelativeLayout mInvitecodeRl;
    public  LinearLayout mSelectLl;
    /**
     * Points at the same view id that RegisterActivity also looks up into its own selectCb field;
     * RegisterActivity reads its own field.
     */
    public  CheckBox mselectCb;
    /**
     * Each generic findViewById call infers its target type from the field; an id missing from the
     * layout leaves that field null.
     */
    public RegisterHodel(Activity activity ) {
        this.mInputPwTv = activity.findViewById(R.id.input_pw_tv);
        this.mGetcodeTv = activity.findViewById(R.id.getcode_tv);
        this.mRegisterTv = activity.findViewById(R.id.register_tv);
        this.mTispPhoneRl = activity.findViewById(R.id.tisp_phone_rl);
        this.mInputInvitecodeTv = activity.findViewById(R.id.input_invitecode_tv);
        this.mTispCodeTv = activity.findViewById(R.id.tisp_code_tv);
        this.mTispInvitecodeTv = activity.findViewById(R.id.tisp_invitecode_tv);
        this.mInputphoneEt = activity.findViewById(R.id.inputphone_et);
        this.mCodeRl = activity.findViewById(R.id.code_rl);
        this.mTispPhone = activity.findViewById(R.id.tisp_phone);
        this.mPwRl = activity.findViewById(R.id.pw_rl);
        this.mNameTv = activity.findViewById(R.id.name_tv);
        this.mAgreementTv = activity.findViewById(R.id.agreement_tv);
        this.mTispPwTv = activity.findViewById(R.id.tisp_pw_tv);
        this.mLogoIamge = activity.findViewById(R.id.logo_iamge);
        this.mInputCodeTv = activity.findViewById(R.id.input_code_tv);
        this.mInvitecodeRl = activity.findViewById(R.id.invitecode_rl);
        this.mSelectLl = activity.findViewById(R.id.select_ll);
        this.mselectCb = activity.findViewById(R.id.selectCb);
    }



}
