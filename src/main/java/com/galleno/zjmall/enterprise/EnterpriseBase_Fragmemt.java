/*
 * Fills the basic-information tab of the enterprise details screen. initView binds the view holder
 * to the inflated layout. loadData reads the details bean that the hosting
 * EnterpriseDetailsActivity stored from its request and writes fifteen fields into the holder's
 * text views, most of them after a fixed Chinese label.
 */
package com.galleno.zjmall.enterprise;

import android.view.View;

import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.model.EnterpriseDeatailsHodel;

public class EnterpriseBase_Fragmemt extends BaseFragment {
    EnterpriseDeatailsHodel enterpriseDeatailsHodel ;
    public static EnterpriseBase_Fragmemt newInstance() {
        return new EnterpriseBase_Fragmemt();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.enterprisebase_fragmemt;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        enterpriseDeatailsHodel = new EnterpriseDeatailsHodel(view);
    }

    @Override
    protected void loadData(){
        // Casts the host, so this fragment works only inside EnterpriseDetailsActivity; that
        // activity creates it only after detailsbean is set.
        EnterpriseDetailsActivity enterpriseActivity = (EnterpriseDetailsActivity) getActivity();
        // With no details loaded, the text views keep their layout defaults.
        if(enterpriseActivity.detailsbean!=null){
            enterpriseDeatailsHodel.mATv.setText("法人代表："+enterpriseActivity.detailsbean.legalRepresentative);
            enterpriseDeatailsHodel.mBTv.setText("成立时间："+enterpriseActivity.detailsbean.createTime);
            enterpriseDeatailsHodel.mCTv.setText("注册资本："+enterpriseActivity.detailsbean.registeredCapital);
            // Address and business scope are shown without a label.
            enterpriseDeatailsHodel.mDTv.setText(enterpriseActivity.detailsbean.registeredAddress);
            enterpriseDeatailsHodel.mETv.setText(enterpriseActivity.detailsbean.operationScope);
            enterpriseDeatailsHodel.mFTv.setText("组织机构代码："+enterpriseActivity.detailsbean.organizationStructure);
            enterpriseDeatailsHodel.mGTv.setText("企业类型："+enterpriseActivity.detailsbean.companyType);
            // Start and end of the business term are joined by a hyphen; as with the other
            // concatenations, a null field shows as the text null.
            enterpriseDeatailsHodel.mHTv.setText("营业期限："+enterpriseActivity.detailsbean.startTime+"-"+enterpriseActivity.detailsbean.endTime);
            enterpriseDeatailsHodel.mITv.setText("登记机关："+enterpriseActivity.detailsbean.registerDepartment);
            enterpriseDeatailsHodel.mJTv.setText("经营模式："+enterpriseActivity.detailsbean.operateType);
            enterpriseDeatailsHodel.mKTv.setText("营业办公场所面积："+enterpriseActivity.detailsbean.officeAcreage);
            enterpriseDeatailsHodel.mLTv.setText("营业办公场所使用类型："+enterpriseActivity.detailsbean.officeType);
            enterpriseDeatailsHodel.mMTv.setText("品牌名称："+enterpriseActivity.detailsbean.brandName);
            enterpriseDeatailsHodel.mNTv.setText("品牌权利方："+enterpriseActivity.detailsbean.brandRightParty);
            enterpriseDeatailsHodel.mOTv.setText("品牌证书到期时间："+enterpriseActivity.detailsbean.brandEndTime);
        }
    }

}
