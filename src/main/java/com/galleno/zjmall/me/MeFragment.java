/*
 * Draws the account tab, switching between the logged-in and logged-out headers according to the
 * stored user info, and sends each menu entry to its screen. Every button routed through onClick
 * first checks the stored user info and opens login instead when there is none. The help,
 * feedback, contact, avatar and logout entries have their own listeners and skip that check.
 * Logout asks for confirmation; after the server call succeeds it clears the cart selection, posts
 * the logout event, opens login and deletes the cached user info.
 */
package com.galleno.zjmall.me;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrivik.component.constract.event.LoginStateChangedEvent;
import com.orhanobut.hawk.Hawk;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.adaper.CartAdapter;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.login.LoginActivity;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.order.MyCouponActivity;
import com.galleno.zjmall.order.MyEvaluationsActivitiy;
import com.galleno.zjmall.order.OrderActivity;
import com.galleno.zjmall.utils.GlideUtil;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.nicedialog.Confirm2Dialog;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.me_fragment;
    }

    CircleImageView head_image;
    RelativeLayout notLogin_ll, login_rl;
    TextView username_tv, jifen_tv;
    ImageView edits_image;
    LinearLayout shouhao_ll, close_ll, wait_evaluation, wait_putaway, wait_send, wait_pay, problem_ll, edit_person;
    /**
     * Created once in initView with the argument "6" and reused for every logout tap.
     */
    Confirm2Dialog confirm2Dialog;


    @Override
    public void initView(View inflate) {
        super.initView(inflate);
        // Hides the shared title bar's back button on this tab.
        inflate.findViewById(R.id.left_arr_rl).setVisibility(View.GONE);
        TextView title_tv = (TextView) inflate.findViewById(R.id.title_tv);
        setText(title_tv, "我的");
        head_image = (CircleImageView) inflate.findViewById(R.id.head_image);
        notLogin_ll = (RelativeLayout) inflate.findViewById(R.id.notLogin_ll);
        login_rl = (RelativeLayout) inflate.findViewById(R.id.login_rl);
        username_tv = (TextView) inflate.findViewById(R.id.username_tv);
        jifen_tv = (TextView) inflate.findViewById(R.id.jifen_tv);
        edits_image = (ImageView) inflate.findViewById(R.id.edits_image);
        shouhao_ll = (LinearLayout) inflate.findViewById(R.id.shouhao_ll);
        close_ll = (LinearLayout) inflate.findViewById(R.id.close_ll);
        wait_evaluation = (LinearLayout) inflate.findViewById(R.id.wait_evaluation);
        wait_putaway = (LinearLayout) inflate.findViewById(R.id.wait_putaway);
        wait_send = (LinearLayout) inflate.findViewById(R.id.wait_send);
        wait_pay = (LinearLayout) inflate.findViewById(R.id.wait_pay);
        problem_ll = (LinearLayout) inflate.findViewById(R.id.problem_ll);
        edit_person = (LinearLayout) inflate.findViewById(R.id.edit_person);
        // These listeners are set directly rather than through onClick, so they work without a
        // logged-in user.
        problem_ll.setOnClickListener(view -> {
            ProblemActivity.startActivity(getActivity());
        });
        inflate.findViewById(R.id.tousu_tv).setOnClickListener((view) -> {
            FeedbackActivity.startactivity(getActivity());
        });
        inflate.findViewById(R.id.lianxipingtai_tv).setOnClickListener(v -> {
            // When MainActivity.phone fails checkStr, a toast is shown instead. ACTION_DIAL only
            // pre-fills the dialer, so it needs no call permission.
            if (ObjectUtils.checkStr(MainActivity.phone)) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + MainActivity.phone);
                intent.setData(data);
                startActivity(intent);
            } else {
                ToastUtils.showToast("客服电话不存在");
            }
        });
        head_image.setOnClickListener(view -> {
            PersonalActivity.startActivity(getActivity());
        });
        confirm2Dialog = Confirm2Dialog.newInstance("6");
    }


    @Override
    public void initListener() {
        super.initListener();
        // The fragment itself handles these clicks, so each view here needs a case in onClick,
        // which also applies the login check.
        edit_person.setOnClickListener(this);
        rootView.findViewById(R.id.all_order_tv).setOnClickListener(this);
        wait_pay.setOnClickListener(this);
        wait_send.setOnClickListener(this);
        wait_putaway.setOnClickListener(this);
        wait_evaluation.setOnClickListener(this);
        close_ll.setOnClickListener(this);
        shouhao_ll.setOnClickListener(this);
        notLogin_ll.setOnClickListener(this);

        rootView.findViewById(R.id.collection_tv).setOnClickListener(this);

        rootView.findViewById(R.id.meevent_tv).setOnClickListener(this);
        rootView.findViewById(R.id.coupon_tv).setOnClickListener(this);
        rootView.findViewById(R.id.footprint_tv).setOnClickListener(this);

        rootView.findViewById(R.id.loginout_tv).setOnClickListener(view -> {
            // The confirm callback is set again on every tap before show, so each confirmation
            // runs a new logout request.
            confirm2Dialog.setOnClickListener(() -> {
                // Local cleanup happens only when the server logout succeeds; on error nothing
                // changes on this side.
                OkgoNet.getInstance().post("http://www.mall.example/app/logout", new HoCallback<Object>() {
                    @Override
                    public void handleSuccess(String s, HoBaseResponse<Object> hoBaseResponse) {
                        // The cart selection is a static map on CartAdapter, so it outlives this
                        // screen and is cleared here by hand.
                        CartAdapter.selectGoodsMap.clear();
                        EventBus.getDefault().post(LoginStateChangedEvent.createLogout());
                        LoginActivity.startActivity(getActivity());
                        // The cached user record is removed after login is launched; the header
                        // changes the next time checkUser runs.
                        Hawk.delete("userInfo");

                    }

                    @Override
                    public void onErrorResponse() {

                    }
                });
            })
                    .setMargin(60)
                    .setOutCancel(false).show(getChildFragmentManager());
        });

    }

    @Override
    public void onClick(View v) {
        // The login gate runs before the switch, so the notLogin_ll case below is reached only
        // when user info exists.
        if (ObjectUtils.getUserInfo() == null) {
            LoginActivity.startActivity(getActivity());
            return;
        }

        switch (v.getId()) {
            case R.id.notLogin_ll:
                LoginActivity.startActivity(getActivity());
                break;
            case R.id.edit_person:
                PersonalActivity.startActivity(getActivity());
                break;
            case R.id.all_order_tv:
                OrderActivity.startactivity(getActivity());
                break;
            case R.id.wait_pay:
                // The second argument differs per button: wait_pay 1, wait_send 2, wait_putaway 3,
                // wait_evaluation 4, close_ll 5, shouhao_ll 6.
                OrderActivity.startactivity(getActivity(), 1);

                break;
            case R.id.wait_send:
                OrderActivity.startactivity(getActivity(), 2);

                break;
            case R.id.wait_evaluation:
                OrderActivity.startactivity(getActivity(), 4);

                break;
            case R.id.wait_putaway:
                OrderActivity.startactivity(getActivity(), 3);

                break;
            case R.id.close_ll:
                OrderActivity.startactivity(getActivity(), 5);

                break;
            case R.id.shouhao_ll:
                OrderActivity.startactivity(getActivity(), 6);

                break;
            case R.id.collection_tv:
                MyCollectionActivity.startActivity(getActivity());

                break;
            case R.id.meevent_tv:
                MyEvaluationsActivitiy.startactivity(getActivity());

                break;
            case R.id.coupon_tv:
                MyCouponActivity.startactivity(getActivity());
                break;
            case R.id.footprint_tv:
                FootprintActivity.startactivity(getActivity());
                break;
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Rebuilds the header whenever the base class reports that this tab became visible.
        if (isVisible)
            checkUser();
    }

    /**
     * Left empty: this fragment sends no request of its own and fills the header only from stored
     * user info.
     */
    @Override
    protected void loadData() {
    }

    private void checkUser() {
        // With user info, shows the logged-in header: it loads logoPath through GlideUtil or falls
        // back to the default avatar, then shows the nickname and vipPoints. Without it, only the
        // logged-out header is shown.
        UserModel.UserInfo userInfo = ObjectUtils.getUserInfo();
        if (userInfo != null) {
            notLogin_ll.setVisibility(View.GONE);
            login_rl.setVisibility(View.VISIBLE);
            if (ObjectUtils.checkStr(userInfo.logoPath)) {
                GlideUtil.load2(getContext(), userInfo.logoPath, head_image);
            } else {
                head_image.setImageResource(R.mipmap.defuhead);
            }
            username_tv.setText(userInfo.nickName);
            jifen_tv.setText("会员积分：" + userInfo.vipPoints);

        } else {
            notLogin_ll.setVisibility(View.VISIBLE);
            login_rl.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also checks on resume, so changes made in other activities, such as logging in or
        // editing the profile, appear when the user comes back.
        checkUser();
    }

}
