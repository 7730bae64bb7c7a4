/*
 * Shows one enterprise kind's catalog: a banner, a left list of second-level kinds and a
 * three-column grid of the selected kind's third-level kinds, all filled from a single brand
 * request keyed by the kind id passed to newInstance. Tapping a grid item starts a chain of
 * requests and dialogs: a check request either opens EnterpriseActivity (overdue flag set) or
 * shows a price prompt, then a logged-in user creates an order, picks Alipay or WeChat in a second
 * dialog, and the chosen pay request hands its result to PayUtils. loadData must run after
 * initView, since it installs adapters on the RecyclerViews found there, and the adapters must
 * exist before the brand response arrives because its callback notifies them. payKindId carries
 * the ordered kind from order creation to the Alipay success callback.
 */
package com.galleno.zjmall.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.HttpParams;
import com.youth.banner.Banner;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.WebViewActivity;
import com.galleno.zjmall.adaper.Category_Find_Adapter;
import com.galleno.zjmall.adaper.PayTispAdapter;
import com.galleno.zjmall.adaper.ProductAdapter;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.enterprise.EnterpriseActivity;
import com.galleno.zjmall.enterprise.EnterpriseDetailsActivity;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.EnterpriseCheckModel;
import com.galleno.zjmall.model.EnterpriseModel;
import com.galleno.zjmall.model.EnterprlsOrderModel;
import com.galleno.zjmall.model.PayResultModel;
import com.galleno.zjmall.model.WeChatPayResultModel;
import com.galleno.zjmall.order.EnterpriseOrderActivity;
import com.galleno.zjmall.order.PayUtils;
import com.galleno.zjmall.utils.HomeImageLoader;
import com.galleno.zjmall.utils.LayoutManagerUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.view.VpSwipeRefreshLayout;
import com.galleno.zjmall.view.nicedialog.BaseNiceDialog;
import com.galleno.zjmall.view.nicedialog.NiceDialog;
import com.galleno.zjmall.view.nicedialog.ViewConvertListener;
import com.galleno.zjmall.view.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PartsFragment extends BaseFragment {
    VpSwipeRefreshLayout swipeRefreshLayout;
    RecyclerView category_rv;
    RecyclerView product_rv;
    /**
     * Category names in the same order as kindList, so position i in the left list always maps to
     * kindList.get(i).
     */
    List<String> categorys = new ArrayList<>();
    /**
     * Stays null until a brand response with a list that passes ObjectUtils.checkList arrives;
     * showLeftData returns early while it is null.
     */
    List<EnterpriseModel.SecondEnter> kindList = null;
    /**
     * This list instance is owned by productAdapter; showRightData replaces its contents in place
     * instead of reassigning the field, so the adapter keeps seeing the current items.
     */
    List<EnterpriseModel.ThreeEntity> threeKindList = new ArrayList<>();
    ProductAdapter productAdapter;
    Category_Find_Adapter categoryAdapter;
    private int enterpriseKindId;
    /**
     * Set when an order is created and read by payAlipay, so EnterpriseActivity is opened for the
     * kind that was actually ordered.
     */
    private String payKindId;
    Banner banner;
    private ImageView enterpriseorder_image;
    /**
     * Static, so it is shared by every instance; it holds -1 until a payment method is confirmed,
     * then the id of the last order paid from this screen.
     */
    public static int enterpriseOrderId=-1;

    /**
     * The id travels through the arguments bundle so it survives fragment recreation; initView
     * reads it back under the same key.
     */
    public static PartsFragment newInstance(int enterpriseKindId) {
        PartsFragment fragment = new PartsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("enterpriseKindId", enterpriseKindId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentViewId() {

        return R.layout.parts_fragment;

    }

    @Override
    public void initView(View view) {
        swipeRefreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshLayout.setColorSchemeResources(R.color.cheng);
        // Pull-to-refresh only stops the spinner at once; nothing is reloaded.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
        });

        category_rv = (RecyclerView) view.findViewById(R.id.category_rv);
        category_rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        product_rv = (RecyclerView) view.findViewById(R.id.product_rv);
        product_rv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // getArguments() is null unless the fragment was built through newInstance, so that
        // factory is the required entry point.
        enterpriseKindId = getArguments().getInt("enterpriseKindId");
        banner = view.findViewById(R.id.banner);
        enterpriseorder_image=view.findViewById(R.id.enterpriseorder_image);
        enterpriseorder_image.setOnClickListener((View v) -> {EnterpriseOrderActivity.startActivity(getActivity());});

    }

    @Override
    protected void loadData() {
        // The adapter wraps categorys directly; showLeftData refills that same list and then
        // notifies.
        categoryAdapter = new Category_Find_Adapter(categorys);
        category_rv.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener((adapter, view, i) -> {
            // Selection is single: the map is cleared and only the tapped name is put as a key,
            // with an unused empty-string value.
            categoryAdapter.selectMap.clear();
            categoryAdapter.selectMap.put(categorys.get(i), "");
            categoryAdapter.notifyDataSetChanged();
            // The tap position indexes kindList directly, relying on categorys having been built
            // from it in the same order.
            showRightData(kindList.get(i).threeKindList);
        });
        productAdapter = new ProductAdapter(threeKindList);
        product_rv.setAdapter(productAdapter);
        productAdapter.setOnItemClickListener((adapter, view, i) -> {
            // The tapped item's numeric id is turned into a string by concatenation before the
            // check request.
            judgeenterprise(threeKindList.get(i).threeEnterpriseKindId + "");
        });

        // Called last because the response callback notifies both adapters created above.
        getEnterprisebrand();
    }

    private void getEnterprisebrand() {
        HttpParams params = new HttpParams();
        params.put("enterpriseKindId", enterpriseKindId);
        OkgoNet.getInstance().post("https://www.mall.example/app/enterprise/find-enterprise-brand.htm", params, new HoCallback<EnterpriseModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<EnterpriseModel> enterpriseModel) {
                // The payload sits two levels deep: the response's data wraps a model whose own
                // data field holds the kinds and banners.
                EnterpriseModel.EnterpriseInfo list = enterpriseModel.data.data;
                // When the list fails checkList, kindList and the left column keep their previous
                // contents.
                if (ObjectUtils.checkList((list.kindList))) {
                    kindList = list.kindList;
                    showLeftData();
                }
                List<EnterpriseModel.BannerBean> bannerList = enterpriseModel.data.data.bannerList;
                if (ObjectUtils.checkList(bannerList)) {
                    banner.setImageLoader(new HomeImageLoader());
                    // Pages advance every 8000 ms.
                    banner.setDelayTime(8000);
                    banner.setIndicatorGravity(6);
                    banner.setImages(bannerList);
                    // Status 2 opens the enterprise details page with skipId, status 3 opens the
                    // banner's content in a web view with a fixed title, and any other status does
                    // nothing.
                    banner.setOnBannerListener((position) -> {
                        EnterpriseModel.BannerBean bannerBean = bannerList.get(position);
                        if (bannerBean.status == 2) {
                            EnterpriseDetailsActivity.startactivity(getActivity(), bannerBean.skipId);
                        }
                        if (bannerBean.status == 3) {
                            WebViewActivity.startActivity(getActivity(), bannerBean.content, "内容详情");
                        }
                    });
                    banner.start();
                }
            }

            @Override
            public void onErrorResponse() {

            }
        });
    }

    void showLeftData() {
        if (kindList == null) {
            return;
        }
        categorys.clear();
        for (EnterpriseModel.SecondEnter kindListBean : kindList) {
            categorys.add(kindListBean.secondKindName);
        }
        // The first category is preselected and its third-level kinds are shown; for kinds [A, B],
        // A is highlighted and the grid shows A.threeKindList.
        categoryAdapter.selectMap.put(categorys.get(0), "");
        categoryAdapter.notifyDataSetChanged();
        showRightData(kindList.get(0).threeKindList);
    }


    private void showRightData(List<EnterpriseModel.ThreeEntity> threeKindList2) {
        // A null list leaves the grid as it was, so the previously shown items stay visible.
        if (threeKindList2 != null) {
            threeKindList.clear();
            threeKindList.addAll(threeKindList2);
            productAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The parameter shadows the field of the same name; here it is the tapped third-level kind's
     * id, not the fragment's own kind.
     */
    private void judgeenterprise(String enterpriseKindId) {
        HttpParams params = new HttpParams();
        params.put("enterpriseKindId", enterpriseKindId);
        OkgoNet.getInstance().post("https://www.mall.example/app/enterprise/kind/judge-enterprise-kind.htm", params, new HoCallback<EnterpriseCheckModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<EnterpriseCheckModel> enterpriseCheckModel) {
                // Pairs with show() in onStart; the error path dismisses too, so the progress
                // indicator is closed on both outcomes.
                PartsFragment.this.dismiss();
                EnterpriseCheckModel.EnterpriseCheckBean data = enterpriseCheckModel.data.data;
                if (data != null) {
                    // With the overdue flag set the kind's page opens directly; otherwise the
                    // price prompt is shown. A null payload only closes the progress indicator.
                    if (data.overdue) {
                        EnterpriseActivity.startactivity(PartsFragment.this.getActivity(), data.enterpriseKindId + "");
                    } else {
                        PartsFragment.this.show_pay_tisp_dialog(data);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                PartsFragment.this.show();
            }

            @Override
            public void onErrorResponse() {
                PartsFragment.this.dismiss();
            }
        });
    }

    /**
     * Shows the kind's price and its usage period in days, with a pay button, a close button and
     * an underlined link to the agreement page.
     */
    public void show_pay_tisp_dialog(EnterpriseCheckModel.EnterpriseCheckBean enterpriseCheckBean) {
        NiceDialog.init()
                .setLayoutId(R.layout.pay_tisp_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
                        holder.setText(R.id.price1_tv, "¥" + enterpriseCheckBean.kindPrice);
                        holder.setText(R.id.time_tv, "使用时长为:" + enterpriseCheckBean.useTime + "天");
                        holder.getView(R.id.gopay_tv).setOnClickListener((View v) -> {
                            dialog.dismiss();
                            // The prompt is closed first; if ObjectUtils.checkUser rejects the
                            // current user, no order is created.
                            if (!ObjectUtils.checkUser(getActivity()))
                                return;
                            // The id and price from the check response are reused: the id for the
                            // order request, the price for the next dialog's button text.
                            enterpriseorder(enterpriseCheckBean.enterpriseKindId, enterpriseCheckBean.kindPrice);


                        });
                        holder.getView(R.id.see_tv).setOnClickListener((View v) -> {
                            dialog.dismiss();
                        });
                        TextView textView = holder.getView(R.id.xieyi_tv);
                        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        textView.setOnClickListener((View v) -> {
                            WebViewActivity.startActivity(getActivity(),MainActivity.qiyexieyi,MainActivity.qiyename);
                        });


                    }
                })
                .setDimAmount(0.3f) //调节灰色背景透明度[0-1]
                .setWidth(290) //dialog宽度
                .setHeight(300)//dialog高度
                .setPosition(Gravity.CENTER)
                .show(getChildFragmentManager());
    }

    /**
     * Creates an order for the kind; the server returns an integer order id, which goes to the
     * payment-method dialog together with the price.
     */
    void enterpriseorder(String enterpriseKindId,String kindPrice) {

        HttpParams params = new HttpParams();
        params.put("enterpriseKindId", enterpriseKindId);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/enterprise/insert-enterprise-order-data.htm", params, new HoCallback<EnterprlsOrderModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<EnterprlsOrderModel> enterprlsOrderModelHoBaseResponse) {
                PartsFragment.this.dismiss();
                int data = enterprlsOrderModelHoBaseResponse.data.data;
                // Recorded only once the order exists, so payAlipay sees the kind of the order
                // being paid.
                payKindId = enterpriseKindId;
                showPayTispDialog(data,kindPrice);
            }

            @Override
            public void onErrorResponse() {
                PartsFragment.this.dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                PartsFragment.this.show();
            }
        });

    }

    /**
     * The parameter shadows the static field; the field is only assigned from it after a payment
     * method has been confirmed.
     */
    public void showPayTispDialog(int enterpriseOrderId,String kindPrice) {
        NiceDialog.init()
                .setLayoutId(R.layout.paytisp_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {


                        RecyclerView recyclerView=holder.getView(R.id.recyclerview);
                        recyclerView.setLayoutManager(LayoutManagerUtils.getlayoutManager_V(getActivity()));
                        // List order fixes the adapter positions: the first label is position 0,
                        // the second is 1.
                        List<String> listType=new ArrayList<>();
                        listType.add("支付宝支付");
                        listType.add("微信支付");
                        PayTispAdapter recyclerAdapter=new PayTispAdapter(listType);
                        recyclerView.setAdapter(recyclerAdapter);
                        TextView pay_tv=holder.getView(R.id.pay_tv);
                        pay_tv.setText("支付"+kindPrice+"元");

                        pay_tv.setOnClickListener((View v) -> {
                            // PayTispAdapter.hashMap is a static map keyed by selected position;
                            // when it is null or empty a toast is shown and the dialog stays open.
                            if(PayTispAdapter.hashMap==null||PayTispAdapter.hashMap.isEmpty()){
                                ToastUtils.showToast("请选择支付方式");

                                return;
                            }
                            Set<Integer> integers=PayTispAdapter.hashMap.keySet();

                            // 0 为支付宝，其余为微信
                            for (Integer key : integers) {

                                if(key==0){
                                    payAlipay(enterpriseOrderId+"");
                                }else{
                                    payWecaht(enterpriseOrderId+"");
                                }
                            }

                            // Stored after the pay request is issued, and the dialog closes
                            // regardless of how that request turns out.
                            PartsFragment.enterpriseOrderId=enterpriseOrderId;
                            dialog.dismiss();
                        });



                    }
                })

                .setPosition(Gravity.BOTTOM)
                .setHeight(240)
                .show(getChildFragmentManager());
    }


    /**
     * Asks the server for WeChat payment parameters for the order and passes them in order to
     * PayUtils.weChatPay.
     */
    void payWecaht(String enterprisOrderid) {

        HttpParams params = new HttpParams();
        params.put("enterpriseOrderId", enterprisOrderid);
        params.put("payType", 3);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/wechatpay-app-order.htm", params, new HoCallback<WeChatPayResultModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<WeChatPayResultModel> weChatPayResultModelHoBaseResponse) {
                // No progress indicator is shown for this request, and an error response leaves
                // the screen unchanged.
                WeChatPayResultModel.DataBean data = weChatPayResultModelHoBaseResponse.data.data;
                // getActivity() is cast to MainActivity, so the host must be MainActivity or this
                // throws ClassCastException.
                PayUtils.getInstance((MainActivity) getActivity()).weChatPay(data.getAppid(), data.getPartnerid(), data.getPrepayid(), data.getPackageX(), data.getNoncestr(), data.getTimestamp(), data.getSign());
            }

            @Override
            public void onErrorResponse() {
            }
        });
    }


    void payAlipay(String enterprisOrderid) {

        // Copied at call time so the success callback opens the kind of this payment even if
        // payKindId changes before the result arrives.
        final String kindId = payKindId;
        // An order id rejected by ObjectUtils.checkStr stops here before any request is sent.
        if(!ObjectUtils.checkStr((enterprisOrderid)))
            return;


        HttpParams params = new HttpParams();
        params.put("enterpriseOrderId", enterprisOrderid);
        params.put("payType", 3);
        OkgoNet.getInstance().post("https://www.mall.example/app/order/pay/alipay-order.htm", params, new HoCallback<PayResultModel>() {
            @Override
            public void handleSuccess(String s, HoBaseResponse<PayResultModel> payResultModelHoBaseResponse) {
                PartsFragment.this.dismiss();
                PayResultModel.PayResultInfo data = payResultModelHoBaseResponse.data.data;
                // Same MainActivity requirement as the WeChat path. On success, EnterpriseActivity
                // is opened with the ordered kind's id; a failed payment does nothing.
                PayUtils.getInstance((MainActivity) getActivity()).payV2(data.body, new PayUtils.OnAliPayResultListener() {
                    @Override
                    public void onPaySucceed(String resultStatus, String result) {
                        EnterpriseActivity.startactivity(getActivity(), kindId);

                    }

                    @Override
                    public void onPayFailed(String resultStatus, String result) {

                    }
                });
            }

            @Override
            public void onStart() {
                super.onStart();
                PartsFragment.this.show();
            }

            @Override
            public void onErrorResponse() {
                PartsFragment.this.dismiss();
            }
        });
    }

}
