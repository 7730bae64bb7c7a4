/*
 * Looks up fifteen TextViews from a given View once and keeps them in public fields. Callers can
 * then set text on them without repeating findViewById calls.
 */
package com.galleno.zjmall.model;

import android.view.View;
import android.widget.TextView;

import com.galleno.zjmall.R;

public class EnterpriseDeatailsHodel {
    public TextView mGTv;
    public TextView mCTv;
    public TextView mATv;
    public TextView mBTv;
    public TextView mDTv;
    public TextView mETv;
    public TextView mFTv;
    public TextView mHTv;
    public TextView mITv;
    public TextView mJTv;
    public TextView mNTv;
    public TextView mLTv;
    public TextView mMTv;
    public TextView mKTv;
    public TextView mOTv;

    /**
     * The view must contain every id looked up below. A missing id leaves that field null, and a
     * later call on that field fails. Each lookup is independent of the others, so their order
     * does not matter.
     */
    public EnterpriseDeatailsHodel(View view) {
        mNTv = view.findViewById(R.id.n_tv);
        mOTv = view.findViewById(R.id.o_tv);
        mKTv = view.findViewById(R.id.k_tv);
        mJTv = view.findViewById(R.id.j_tv);
        mMTv = view.findViewById(R.id.m_tv);
        mLTv = view.findViewById(R.id.l_tv);
        mHTv = view.findViewById(R.id.h_tv);
        mITv = view.findViewById(R.id.i_tv);
        mGTv = view.findViewById(R.id.g_tv);
        mATv = view.findViewById(R.id.a_tv);
        mCTv = view.findViewById(R.id.c_tv);
        mBTv = view.findViewById(R.id.b_tv);
        mDTv = view.findViewById(R.id.d_tv);
        mETv = view.findViewById(R.id.e_tv);
        mFTv = view.findViewById(R.id.f_tv);
    }
}
