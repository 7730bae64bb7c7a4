/*
 * Shows the shopping cart as one flat list of NewCartData rows, each tagged with an int type: 1
 * shop, 2 single goods, 3 suit, 4 goods inside a suit, 5 sold-out title, 6 sold-out goods, 7
 * sold-out suit. getCartData fetches the cart and showCartData flattens it into items, registering
 * each shop's selectable rows in selectmap. Every later change, whether a check box, a quantity, a
 * delete or a move to favourites, edits items and then calls notifyDataChanged, which redraws the
 * list, the two select-all boxes, the bottom bars and the total. The view binders receive this
 * fragment and call its public methods. Checkout sends the selected goods and suits to
 * ConfirmOrderNewActivity as JSON grouped by shop.
 */
package com.galleno.zjmall.cart;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.model.HttpParams;
import com.galleno.zjmall.MainActivity;
import com.galleno.zjmall.R;
import com.galleno.zjmall.base.BaseFragment;
import com.galleno.zjmall.cart.requstmodel.CartRequstBean;
import com.galleno.zjmall.cart.viewbinder.GoodsViewBinder;
import com.galleno.zjmall.cart.viewbinder.NewCartData;
import com.galleno.zjmall.cart.viewbinder.NewCartModel;
import com.galleno.zjmall.cart.viewbinder.ShelvesGoodsViewBinder;
import com.galleno.zjmall.cart.viewbinder.ShelvesNameViewBinder;
import com.galleno.zjmall.cart.viewbinder.ShelvesSuitViewBinder;
import com.galleno.zjmall.cart.viewbinder.StoreViewBinder;
import com.galleno.zjmall.cart.viewbinder.SuitGoodsViewBinder;
import com.galleno.zjmall.cart.viewbinder.SuitNameViewBinder;
import com.galleno.zjmall.http.HoBaseResponse;
import com.galleno.zjmall.http.HoCallback;
import com.galleno.zjmall.http.MyHttpParams;
import com.galleno.zjmall.http.OkgoNet;
import com.galleno.zjmall.model.UserModel;
import com.galleno.zjmall.order.ConfirmOrderNewActivity;
import com.galleno.zjmall.utils.DensityUtils;
import com.galleno.zjmall.utils.ObjectUtils;
import com.galleno.zjmall.utils.ToastUtils;
import com.galleno.zjmall.utils.avoidonresult.AvoidOnResult;
import com.galleno.zjmall.view.multitype.Items;
import com.galleno.zjmall.view.multitype.MultiTypeAdapter;
import com.galleno.zjmall.view.nicedialog.Confirm2Dialog;
import com.galleno.zjmall.view.nicedialog.PriceDailog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class NewCartFragment extends BaseFragment{
     private CheckBox cart_check_box;
     private TextView management_tv;
     private RelativeLayout management_rl;
     private CheckBox asc_bottom_cb_select_all;
     private TextView favorites_tv;
     private TextView delete_tv;
     private LinearLayout buycart_ll;
     private TextView asc_bottom_cb_sum;
     private TextView asc_bottom_btn_submit;
     private LinearLayout cartentity_ll;

    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * Maps a shop id to that shop's selectable rows, which are its type-2 goods and type-3 suit
     * headers. showCartData builds it, the single-row deletes trim it, and isCheckALl compares
     * against its sizes.
     */
    private HashMap<Integer,List<NewCartData>> selectmap=new HashMap<>();
    private List<Status> status=new ArrayList<>();

    /**
     * Created once in initView and reused; each call to sigleSuiGoodsdeletesNet or
     * slideDeleteCollectedSuiGoods replaces the dialog's click listener before showing it.
     */
    Confirm2Dialog confirm2Dialog;
    Confirm2Dialog confirm3Dialog;

    public static NewCartFragment newInstance(){
        return  new NewCartFragment();
    }
    /**
     * Binds the header and bottom-bar views. recyclerView and swipeRefreshLayout are inherited
     * from BaseFragment, so super.initView must run first. The manage label starts hidden;
     * checkGoods shows it once the cart has rows.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        initOnRefresh();
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        setText(title_tv,"购物车");
        view.findViewById(R.id.left_arr_rl).setVisibility(View.GONE);

        management_tv = (TextView) view.findViewById(R.id.sub_tv);
        management_tv.setVisibility(View.GONE);
        management_tv.setText("管理");

        management_rl = (RelativeLayout) view.findViewById(R.id.management_rl);

        cart_check_box = (CheckBox) view.findViewById(R.id.cart_check_box);
        asc_bottom_cb_select_all = (CheckBox) view.findViewById(R.id.asc_bottom_cb_select_all);

        favorites_tv = (TextView) view.findViewById(R.id.favorites_tv);
        delete_tv = (TextView) view.findViewById(R.id.delete_tv);

        buycart_ll = (LinearLayout) view.findViewById(R.id.buycart_ll);

        asc_bottom_cb_sum = (TextView) view.findViewById(R.id.asc_bottom_cb_sum);
        // The cast requires recyclerView to sit in a LinearLayout. The 44dp bottom margin leaves
        // room below the list for whichever bottom bar is showing.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.bottomMargin =  DensityUtils.dip2px(getContext(), 44f);

        asc_bottom_btn_submit = (TextView) view.findViewById(R.id.asc_bottom_btn_submit);

        cartentity_ll = (LinearLayout) view.findViewById(R.id.cartentity_ll);
        // The empty-cart view switches to the first bottom tab, so the host activity must be
        // MainActivity or the cast throws.
        cartentity_ll.setOnClickListener(v->{
            ((MainActivity) getActivity()).barLayout.getBottomItem(0).performClick();
        });
        // The string arguments are passed through to Confirm2Dialog as given; they make the two
        // dialogs behave differently.
        confirm2Dialog=Confirm2Dialog.newInstance("4");
        confirm3Dialog=Confirm2Dialog.newInstance("5");
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.cart_fragment;
    }

    /**
     * Wires every click in the fragment. Selection handlers only flip isSelected flags and leave
     * redrawing to notifyDataChanged. Network handlers change local rows only after the server
     * reports success.
     */
    @Override
    public void initListener() {
        super.initListener();
        swipeRefreshLayout.setOnRefreshListener(()-> getCartData());
        //点击管理按钮
        management_tv.setOnClickListener(v->{
            // The label text itself is the mode flag. "管理" means checkout mode, so tapping it
            // shows the delete/favourites bar and relabels to "完成"; tapping "完成" goes back.
            String text = getText(management_tv);
            if ("管理".equals(text)){
                management_tv.setText("完成");
                management_rl.setVisibility(View.VISIBLE);
                buycart_ll.setVisibility(View.GONE);
            }else {
                management_tv.setText("管理");
                management_rl.setVisibility(View.GONE);
                buycart_ll.setVisibility(View.VISIBLE);
            }
        });
         //点击管理全选
        cart_check_box.setOnClickListener(v -> {
            // Sets every row to the box's state, including shop headers, suit members and sold-out
            // rows. notifyDataChanged then recomputes both boxes and the total. The handler on
            // asc_bottom_cb_select_all below does the same, so the two boxes stay in step.
            boolean checked =cart_check_box.isChecked();
            for (Object item:items){
                NewCartData data= (NewCartData) item;
                data.isSelected=checked;
            }
            notifyDataChanged();
        });
        asc_bottom_cb_select_all.setOnClickListener(v -> {
            boolean checked =asc_bottom_cb_select_all.isChecked();
            for (Object item:items){
                NewCartData data= (NewCartData) item;
                data.isSelected=checked;
            }
            notifyDataChanged();
        });
        //去结算
        asc_bottom_btn_submit.setOnClickListener(v -> {
            // Counts selected rows of types 1, 2 and 3. With none selected it shows a toast and
            // does not open the order screen.
            int count_1=0;
            for (Object item:items){
                NewCartData data= (NewCartData) item;
                if (data.type==1||data.type==2||data.type==3){
                    if (data.isSelected){
                        count_1++;
                    }
                }
            }
            if (count_1==0){
                ToastUtils.showToast("请选择商品");
                return;
            }
            //按店铺整理选中的商品和套装
            HashMap<Integer,Integer> map=new HashMap<>();
            // The map is used as a set of shop ids; the shopId > 0 test skips rows that were never
            // given a shop id in showCartData.
            for (Object item:items){
                NewCartData data= (NewCartData) item;
                int shopId = data.shopId;
                if (shopId>0){
                    map.put(shopId,shopId);
                }
            }
            HashMap<Integer,List<NewCartData>> selectItems=new HashMap<>();
            Set<Integer> keySet = map.keySet();
            for (Integer shopId:keySet){
                List<NewCartData> list=new ArrayList<>();
                for (Object object:items){
                    NewCartData newCartData= (NewCartData) object;
                    // For each shop, only selected goods (type 2) and suit headers (type 3) go
                    // into the order. Suit members are sent through their suit's snapshot instead.
                    if (newCartData.shopId==shopId&&newCartData.isSelected&&(newCartData.type==2||newCartData.type==3)){
                        list.add(newCartData);
                    }
                }
                selectItems.put(shopId,list);
            }
            List<CartRequstBean> data = new ArrayList<>();
            Set<Integer> integers = selectItems.keySet();
            for (Integer id:integers){
                List<NewCartData> list=selectItems.get(id);
                // Shops whose list fails ObjectUtils.checkList get no bean, so a shop with nothing
                // selected is left out of the request.
                if (ObjectUtils.checkList(list)){
                    CartRequstBean bean=new CartRequstBean();
                    bean.shopId=id;
                    List<CartRequstBean.CommoditiesBean> commoditiesBeans=new ArrayList<>();
                    bean.commodities=commoditiesBeans;
                    List<CartRequstBean.SuitCommoditiesBean> suitCommoditiesBeen=new ArrayList<>();
                    bean.suitCommodities=suitCommoditiesBeen;
                    data.add(bean);
                    for (NewCartData newCartData:list){

                        // A row with a suitid is a suit. It becomes one SuitCommoditiesBean
                        // carrying the suit quantity and one snapshot per member (member number,
                        // propertySnapshotId, specId). For example, shop 7 with selected goods
                        // (number 2, spec 11) and a two-member suit S1 yields one bean holding
                        // commodities [(2,11)] and suitCommodities [S1 ×1 with 2 snapshots].
                        if (ObjectUtils.checkStr(newCartData.suitid)){
                            CartRequstBean.SuitCommoditiesBean suitCommoditiesBean=new CartRequstBean.SuitCommoditiesBean();
                            suitCommoditiesBean.suitId=newCartData.suitid;
                            suitCommoditiesBean.number=newCartData.number;
                            List<CartRequstBean.SuitSnapshotBean> snapshotBean=new ArrayList<>();
                            NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean allCommoditiesBean=(NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean)newCartData.object;
                            List<NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean> commodityList=allCommoditiesBean.getCommodityList();
                            for (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean commodityListBean:commodityList){

                                CartRequstBean.SuitSnapshotBean suitSnapshotBean=new CartRequstBean.SuitSnapshotBean(commodityListBean.getNumber(),commodityListBean.propertySnapshotId,commodityListBean.getSpecId());
                                snapshotBean.add(suitSnapshotBean);
                            }
                            suitCommoditiesBean.suitSnapshot=snapshotBean;
                            suitCommoditiesBeen.add(suitCommoditiesBean);
                        }else {
                            NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean commodityListBean= (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean)newCartData.object;
                            CartRequstBean.CommoditiesBean commoditiesBean=new CartRequstBean.CommoditiesBean(commodityListBean.getNumber(),commodityListBean.getSpecId());
                            commoditiesBeans.add(commoditiesBean);
                        }
                    }
                }
            }
            // Gson serialises the list of CartRequstBean using their field names; the order screen
            // receives this string unchanged as "requst_json".
            Gson gson = new Gson();
            String  requst_json= gson.toJson(data);
            //然后把请求的参数传过去
            Intent intent = new Intent(getActivity(), ConfirmOrderNewActivity.class);
            intent.putExtra("type", 3);
            // refreshPrice recomputes the selected total and also rewrites the sum label before
            // the price is passed along.
            double totalprice = refreshPrice();
            intent.putExtra("totalprice",totalprice);
            intent.putExtra("requst_json",requst_json);
            // AvoidOnResult delivers the result through this callback instead of onActivityResult.
            // Only RESULT_OK redraws the total, using the rows as they are now.
            new AvoidOnResult(getActivity()).startForResult(intent, (resultCode, data1) -> {
               if (resultCode== Activity.RESULT_OK){
                   asc_bottom_cb_sum.setText(changeTxt(refreshPrice()));
               }
            });

        });

        //点击管理删除
        delete_tv.setOnClickListener(v ->{
           // Deletes every selected goods and suit in one request, then reloads the cart.
           postdeletemoregoodsAndSuitid();
        });

        //点击收藏
        favorites_tv.setOnClickListener(v->{
           // Adds the selected goods and suits to favourites first; only on success are the same
           // rows deleted from the cart.
           postmoresCollected();
        });
    }
    /**
     * Starts true, so the first onResume does not fetch. After onFragmentVisibleChange has loaded
     * once it is false, and every later onResume with a logged-in user refetches the cart.
     */
    boolean netStatus=true;
    @Override
    public void onResume() {
        super.onResume();
        UserModel.UserInfo userInfo = ObjectUtils.getUserInfo();
            if (!netStatus){
                if (userInfo!=null) {
                    getCartData();
                }
            }
    }

    /**
     * Fetches only when the fragment becomes visible, a user is logged in, and initData has
     * already created the adapter; otherwise nothing is loaded here.
     */
    @Override
    protected void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        UserModel.UserInfo userInfo = ObjectUtils.getUserInfo();
        if (visible){
            if (userInfo!=null){
                if (adapter!=null) {
                    getCartData();
                    netStatus=false;
                }
            }
        }
    }

    /**
     * Loading is driven by onFragmentVisibleChange and onResume rather than by this hook.
     */
    @Override
    protected void loadData() {

    }

    /**
     * Registers one item class, NewCartData, against seven binders. The class linker picks a
     * binder from the row's type, 1 through 7 in order, so type is what decides how a row looks.
     * Binders that take this fragment call back into its public methods.
     */
    @Override
    public void initData() {
        super.initData();
        items=new Items();
        adapter=new MultiTypeAdapter();
        adapter.register(NewCartData.class)
                .to(new StoreViewBinder(this),
                        new GoodsViewBinder(this),
                        new SuitNameViewBinder(this),
                        new SuitGoodsViewBinder(this),
                        new ShelvesNameViewBinder(),
                        new ShelvesGoodsViewBinder(this),
                        new ShelvesSuitViewBinder(this)
                        )
                .withClassLinker((position, data) -> {
                    if (data.type==1){
                        return StoreViewBinder.class;
                    }else if (data.type==2){
                        return GoodsViewBinder.class;
                    }else if (data.type==3){
                        return SuitNameViewBinder.class;
                    }else if (data.type==4){
                        return SuitGoodsViewBinder.class;
                    }else if (data.type==5){
                        return ShelvesNameViewBinder.class;
                    }else if (data.type==6){
                        return ShelvesGoodsViewBinder.class;
                    }else if (data.type==7){
                        return ShelvesSuitViewBinder.class;
                    }else
                    return null;
                });
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    //刷新列表及状态
    public void notifyDataChanged(){
        // Redraws the list, then recomputes state in a fixed order. selectAll sets the boxes from
        // types 1–3. checkcount_2 and checkcount_3 may then override the boxes when the cart holds
        // only suits or only single goods. restoreStatus clears them again for a cart with no shop
        // rows, and refreshPrice finishes with the total.
        adapter.notifyDataSetChanged();
        checkGoods();
        selectAll();
        checkcount_2();
        checkcount_3();
        restoreStatus();
        refreshPrice();
    }
    //刷新店铺选中事件
    public void notifyDataStore(int shopId,boolean select){
        // Every row carrying this shopId follows the shop's box, which covers the header, goods
        // and suit headers. Suit members store the shop in suitshopId instead, so they are not
        // changed.
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.shopId==shopId){
                data.isSelected=select;
            }
        }
        notifyDataChanged();
    }
    //判断店铺是不是全选
    public boolean isCheckALl(int shopId){
        // Counts the shop's selected non-header rows and compares the count with its selectmap
        // list. Example: a shop with two goods and one suit is all-checked only when all three are
        // selected. The shop must have been loaded by showCartData, since selectmap.get otherwise
        // returns null and size() throws.
        int count=0;
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.shopId==shopId&&data.isSelected&&data.type!=1){
                count++;
            }
        }
        return selectmap.get(shopId).size()==count;
    }

    //判断全选按钮是不是选择
    public void selectAll(){
        // Both boxes end up checked only if every row of types 1–3 is selected; the first
        // unselected row stops the scan. An empty list leaves checked true.
        boolean checked=true;
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.type==1||data.type==2||data.type==3){
                if (!data.isSelected){
                    checked=data.isSelected;
                    break;
                }
            }
        }
        asc_bottom_cb_select_all.setChecked(checked);
        cart_check_box.setChecked(checked);
    }

    //没有单品时按套装的选中状态更新全选
    private void checkcount_2() {
      // Applies only when the cart has no single goods. If every suit header is selected, each
      // shop header is marked selected, and the boxes follow the suits alone. On an empty list
      // both this method and checkcount_3 set the boxes to checked, which restoreStatus then
      // clears.
      int count=0;
      for (Object item:items){
          NewCartData data= (NewCartData) item;
          if (data.type==2){
              count++;
          }
      }
      if (count==0){
          boolean checked=true;
          for (Object item:items){
              NewCartData data= (NewCartData) item;
              if (data.type==3){
                  if (!data.isSelected){
                      checked=data.isSelected;
                      break;
                  }
              }
          }
          if (checked){
              for (Object item:items){
                  NewCartData data= (NewCartData) item;
                  if (data.type==1){
                      data.isSelected=true;
                  }
              }
          }
          asc_bottom_cb_select_all.setChecked(checked);
          cart_check_box.setChecked(checked);
      }
    }
    //没有套装时按单品的选中状态更新全选
    private void checkcount_3() {
        // Mirror of checkcount_2 for a cart with no suits: the boxes follow the single goods, and
        // shop headers are marked selected when all of them are.
        int count=0;
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.type==3){
                count++;
            }
        }
        if (count==0){
            boolean checked=true;
            for (Object item:items){
                NewCartData data= (NewCartData) item;
                if (data.type==2){
                    if (!data.isSelected){
                        checked=data.isSelected;
                        break;
                    }
                }
            }
            if (checked){
                for (Object item:items){
                    NewCartData data= (NewCartData) item;
                    if (data.type==1){
                        data.isSelected=true;
                    }
                }
            }
            asc_bottom_cb_select_all.setChecked(checked);
            cart_check_box.setChecked(checked);
        }
    }

    //恢复管理状态
    public void restoreStatus() {
        // Counts shop, goods and suit rows. A cart with none left (empty, or only sold-out rows)
        // is forced out of manage mode.
        int count=0;
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.type==1||data.type==2||data.type==3||data.type==4){
                count++;
            }
        }
           if (count==0){
               restManagermentBtn();
           }

    }

    private void restManagermentBtn() {
        // The label goes back to 管理 (normal mode). The lines below then hide the label and both
        // bars.
        management_tv.setText("管理");
        // Clears both select-all boxes so an emptied cart shows nothing ticked. cartentity_ll is
        // left for checkGoods to decide.
        asc_bottom_cb_select_all.setChecked(false);
        cart_check_box.setChecked(false);
        buycart_ll.setVisibility(View.GONE);
        management_tv.setVisibility(View.GONE);
        management_rl.setVisibility(View.GONE);
    }

    //取消店铺全选
    public void cancelshopCheck(int shopId) {
        // Clears only the shop header; its rows keep their state. In a cart without suits,
        // checkcount_3 re-selects the header during notifyDataChanged if every goods is still
        // selected.
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.shopId==shopId&&data.type==1){
                data.isSelected=false;
            }
        }
        notifyDataChanged();
    }
     //全选店铺
    public void checkShop(int shopId) {
        // Marks only the shop header selected. The binders are expected to have already set the
        // shop's rows, for instance through notifyDataStore.
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.shopId==shopId&&data.type==1){
                data.isSelected=true;
            }
        }
        notifyDataChanged();
    }

    /**
     * An empty list shows the empty-cart view and hides both bars. Otherwise the manage label
     * shows, and the current mode, read from management_rl's visibility, decides which bar stays
     * up.
     */
    private void checkGoods() {
        if (!ObjectUtils.checkList(items)){
            buycart_ll.setVisibility(View.GONE);
            management_tv.setVisibility(View.GONE);
            management_rl.setVisibility(View.GONE);
            cartentity_ll.setVisibility(View.VISIBLE);
        }else {
            management_tv.setVisibility(View.VISIBLE);
            if ((management_rl.getVisibility()==View.VISIBLE)){
                management_rl.setVisibility(View.VISIBLE);
                buycart_ll.setVisibility(View.GONE);
            }else {
                buycart_ll.setVisibility(View.VISIBLE);
                management_rl.setVisibility(View.GONE);
            }
            cartentity_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Sums selected goods as sellingPrice × goods number, and selected suits as Σ member
     * suitSellingPrice × the suit's own number. Example: goods 9.9 × 3 = 29.7 plus a suit with
     * members 30 and 20 at quantity 2 = 100 gives 129.7.
     */
    private double refreshPrice() {
        double money=0.0d;
        for (Object item:items){
            NewCartData  itemData= (NewCartData) item;
            if (itemData.isSelected){
                if (itemData.type==2){
                    NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goodsData = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) itemData.object;
                    double sellingPrice=goodsData.getSellingPrice();
                    int number = goodsData.getNumber();
                    double price=sellingPrice*number;
                    money+=price;
                    int detailId = goodsData.getDetailId();
                }
                if (itemData.type==3){
                    NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean  allCommoditiesBean= (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean) itemData.object;
                    List<NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean> commodityList = allCommoditiesBean.getCommodityList();
                    for (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean commodityListBean:commodityList){
                        double suitSellingPrice=commodityListBean.suitSellingPrice;
                        // Suit rows use the quantity on the suit row, not each member's number,
                        // because addCart stores suit quantity changes there.
                        Integer number = itemData.number;
                        double prices=suitSellingPrice*number;
                        money+=prices;
                    }
                }
            }

        }
        //保留两位小数
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Round-trips through "#.00" to keep two decimals, for example 29.700000000000003 →
        // "29.70" → 29.7, and 0.0 → ".00" → 0.0. Locale.US forces a '.' separator, so parseDouble
        // can read the result.
        money = Double.parseDouble(df.format(money));
        asc_bottom_cb_sum.setText(changeTxt(money));
        return money;
    }

    /**
     * The amount is appended with Double's own toString, so 29.7 shows as "29.7" and zero as
     * "0.0".
     */
    private Spanned changeTxt(double money) {
        return Html.fromHtml("合计: <font color=\"#E72027\">¥ "+money+"</font>");
    }

    /**
     * Removes the swiped row at its adapter position and drops the matching detailId from the
     * shop's selectmap list. It then counts the rows left for the shop; if one remains, that is
     * the header, and it is removed too. Example: header at 0 and goods at 1; deleting 1 leaves
     * count 1 at index 0, so the header goes as well.
     */
    private void singledelete(int slideGoodsId, int position, int shopId) {
        //因为防止抽减店铺中唯一的数据 需要保存店铺的位置记录
        adapter.getItems().remove(position);
        List<NewCartData> list = selectmap.get(shopId);
        if (ObjectUtils.checkList(list)){
            Iterator<NewCartData> iterator = list.iterator();
            while (iterator.hasNext()){
                NewCartData next = iterator.next();
                if (next.detailId==slideGoodsId){
                    iterator.remove();
                }
            }
        }

        HashMap<String,Integer> maps=new HashMap();
        int count=0;
        for (int i = 0; i < items.size(); i++) {
            NewCartData  newCartData= (NewCartData) items.get(i);
            if (newCartData.shopId==shopId){
                 count++;
                maps.put("key",i);
            }
        }

        if (count==1){
            int index=maps.get("key");
            adapter.getItems().remove(index);
        }
        notifyDataChanged();
    }

    //滑动删除
    public void slideDeleteGoods(int slideGoodsId, int layoutPosition, int shopId) {
        // Asks the server to delete the cart entry. The row and position are changed locally only
        // in handleSuccess, so a failed request leaves the list as it was.
        HttpParams params=new HttpParams();
        params.put("detailId",slideGoodsId);
        OkgoNet.getInstance().post("https://www.mall.example/app/car/delete-user-cart.htm", params, new HoCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                dismiss();
                singledelete(slideGoodsId,layoutPosition,shopId);
            }
        });
    }

    //删除套装
    public void sigleSuitGoodsdelete(String detailId, int shopId, String suitidsuitshopId) {
        //通过suitidsuitshopId去删除list相关联的商品
        for (Iterator<Object> Iterator= items.iterator();Iterator.hasNext();){
            // The suit header (type 3) and its members (type 4) all carry the suit's cart detailId
            // in suitidsuitshopId, so this one pass removes the whole suit block.
            NewCartData data= (NewCartData) Iterator.next();
            if (data.suitidsuitshopId.equals(suitidsuitshopId)){
                Iterator.remove();
            }
        }
        // Drops the suit from the shop's selectable list so isCheckALl counts against the
        // remaining rows.
        List<NewCartData> list = selectmap.get(shopId);
        if (ObjectUtils.checkList(list)){
            Iterator<NewCartData> iterator = list.iterator();
            while (iterator.hasNext()){
                NewCartData next = iterator.next();
                if (next.suitidsuitshopId.equals(suitidsuitshopId)){
                    iterator.remove();
                }
            }
        }
        //店铺只剩店铺标题时一并移除
        HashMap<String,Integer> maps=new HashMap();
        int count=0;
        for (int i = 0; i < items.size(); i++) {
            NewCartData  newCartData= (NewCartData) items.get(i);
            if (newCartData.shopId==shopId){
                count++;
                maps.put("key",i);
            }
        }

        if (count==1){
            int index=maps.get("key");
            adapter.getItems().remove(index);
        }

        notifyDataChanged();
    }

    /**
     * Shows the confirm dialog first. Only on confirmation is the suit's cart entry (its
     * suitidsuitshopId, sent as detailId) deleted on the server, and the local suit block is
     * removed after the server succeeds.
     */
    public void sigleSuiGoodsdeletesNet(String suitidsuitshopId, String detailId, int shopId) {
       //请求网络删除
        confirm2Dialog.setOnClickListener(() -> {
        HttpParams params=new HttpParams();
        params.put("detailId",suitidsuitshopId);
        OkgoNet.getInstance().post("https://www.mall.example/app/car/delete-user-cart.htm", params, new HoCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                dismiss();
                sigleSuitGoodsdelete(detailId,shopId, suitidsuitshopId);
            }
        });}).setMargin(60).setOutCancel(false).show(getChildFragmentManager());
    }

    /**
     * On confirmation, runs two requests in sequence: the suit is added to favourites by the
     * detailId argument, and only if that succeeds is its cart entry deleted by suitidsuitshopId.
     * A failure at either step leaves the local list untouched.
     */
    public void  slideDeleteCollectedSuiGoods(String suitidsuitshopId, String detailId, int shopId) {
        confirm3Dialog.setOnClickListener(new Confirm2Dialog.OnClickListener() {
            @Override
            public void onClick() {
                HttpParams params=new HttpParams();
                params.put("suitId",detailId);
                OkgoNet.getInstance().post("https://www.mall.example/app/collect/insert-collect.htm", params, new HoCallback<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        show();
                    }

                    @Override
                    public void onErrorResponse() {
                        dismiss();
                    }

                    @Override
                    public void handleSuccess(String message, HoBaseResponse<Object> response) {
                        dismiss();
                        HttpParams params=new HttpParams();
                        params.put("detailId",suitidsuitshopId);
                        OkgoNet.getInstance().post("https://www.mall.example/app/car/delete-user-cart.htm", params, new HoCallback<Object>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                show();
                            }

                            @Override
                            public void onErrorResponse() {
                                dismiss();
                            }

                            @Override
                            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                                dismiss();
                                sigleSuitGoodsdelete(detailId,shopId, suitidsuitshopId);
                            }
                        });
                    }
                });
            }
        }).setMargin(60).setOutCancel(false).show(getChildFragmentManager());

    }

    //删除多个商品和套装
    public void deletemoregoods() {
        //刷新页面
        getCartData();
         //回到原来状态
        restManagermentBtn();
    }

    /**
     * Builds one comma list of cart detail ids. Suits contribute suitidsuitshopId and goods
     * contribute their commodity's detailId, for example "101,202," trimmed to "101,202". An empty
     * selection shows a toast and sends nothing.
     */
    public void postdeletemoregoodsAndSuitid(){
        StringBuilder builder=new StringBuilder();
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.isSelected&&(data.type==2||data.type==3)){
                if (ObjectUtils.checkStr(data.suitid)){
                    builder.append(data.suitidsuitshopId);
                    builder.append(",");
                }else {
                    NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goodsData = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) data.object;
                    builder.append(goodsData.getDetailId());
                    builder.append(",");
                }
            }
        }
        if (!ObjectUtils.checkStr(builder.toString())){
            ToastUtils.showToast("请勾选至少一个商品");
            return;
        }
        HttpParams httpParams=new HttpParams();
        if (ObjectUtils.checkStr(builder.toString())){
            httpParams.put("detailId",builder.toString().substring(0,builder.toString().length()-1));
        }
        OkgoNet.getInstance().post("https://www.mall.example/app/car/delete-user-cart.htm", httpParams, new HoCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                dismiss();
                // deletemoregoods reloads the cart from the server instead of editing items, then
                // leaves manage mode. Because the reload is asynchronous, the reset runs first,
                // and the later notifyDataChanged then shows the checkout bar.
                deletemoregoods();
            }
        });

    }

    //滑动加入收藏夹
    public void slideDeleteCollected(int commodityId, int slideGoodsId, int layoutPosition, int shopId) {
       // Adds the commodity to favourites and, on success, deletes its cart entry through
       // slideDeleteGoods, passing along the same row position and shop.
       HttpParams params=new  HttpParams();
       params.put("commodityId",commodityId);
       OkgoNet.getInstance().post("https://www.mall.example/app/collect/insert-collect.htm", params, new HoCallback<Object>() {
           @Override
           public void onStart() {
               super.onStart();
               show();
           }

           @Override
           public void onErrorResponse() {
               dismiss();
           }

           @Override
           public void handleSuccess(String message, HoBaseResponse<Object> response) {
               dismiss();
               slideDeleteGoods(slideGoodsId,layoutPosition,shopId);
           }
       });
    }

    //点击移入收藏夹
    public void postmoresCollected() {
        // Goods are collected by commodityId and suits by suitid, in two separate lists, and each
        // parameter is sent only when non-empty. Example: goods 55 and suit S9 selected gives
        // commodityId=55 and suitId=S9. On success postdeletemoregoodsAndSuitid rebuilds its list
        // from the current selection and removes the same rows from the cart.
        StringBuilder idbuild=new StringBuilder();
        StringBuilder suitidbuild=new StringBuilder();
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.isSelected&&(data.type==2||data.type==3)){
                if (ObjectUtils.checkStr(data.suitid)){
                    suitidbuild.append(data.suitid);
                    suitidbuild.append(",");
                }else {
                    NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean goodsData = (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) data.object;
                    idbuild.append(goodsData.getCommodityId());
                    idbuild.append(",");
                }
            }
        }
        if (!ObjectUtils.checkStr(idbuild.toString())&&!ObjectUtils.checkStr(suitidbuild.toString())){
            ToastUtils.showToast("请勾选至少一个商品");
            return;
        }
        HttpParams params=new HttpParams();
        if (ObjectUtils.checkStr(idbuild.toString())){
            params.put("commodityId",idbuild.toString().substring(0,idbuild.toString().length()-1));
        }
        if (ObjectUtils.checkStr(suitidbuild.toString())){
            params.put("suitId",suitidbuild.toString().substring(0,suitidbuild.toString().length()-1));
        }
        OkgoNet.getInstance().post("https://www.mall.example/app/collect/insert-collect.htm", params, new HoCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                dismiss();
                postdeletemoregoodsAndSuitid();
            }
        });

    }

    /**
     * Success with non-null data replaces all rows. Null data or an error only stops the
     * pull-to-refresh spinner and keeps the old list.
     */
    private void getCartData() {
        MyHttpParams params=new MyHttpParams();
        OkgoNet.getInstance().post("https://www.mall.example/app/car/load-new-user-cart.htm", params, new HoCallback<NewCartModel>() {
            @Override
            public void onErrorResponse() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void handleSuccess(String message, HoBaseResponse<NewCartModel> response) {
                swipeRefreshLayout.setRefreshing(false);
                NewCartModel data = response.data;
                if (data!=null){
                    items.clear();
                    showCartData(data);
                }
            }
        });
    }

    /**
     * Adds each shop header before its rows so positions follow the screen order. A commodity
     * group with a suit name becomes a type-3 suit header followed by type-4 member rows. Any
     * other group becomes one type-2 row per commodity. Only type 2 and type 3 rows go into
     * selectmap and get a shopId.
     */
    private void showCartData(NewCartModel response) {
        //显示购物车商品信息

        List<NewCartModel.DataBean.CartItemListListBean> cartItemListList = response.getData().getCartItemListList();
         if (ObjectUtils.checkList(cartItemListList)) {
             for (NewCartModel.DataBean.CartItemListListBean bean:cartItemListList){
                 NewCartData newCartData=new NewCartData();
                 int shopId = bean.getShopId();
                 newCartData.object=bean;
                 newCartData.type=1;
                 newCartData.shopId=shopId;//唯一id
                 items.add(newCartData);
                 List<NewCartData> newCartDataList=new ArrayList<>();
                 selectmap.put(shopId,newCartDataList);
                 List<NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean> allCommodities = bean.getAllCommodities();
                 if (ObjectUtils.checkList(allCommodities)){
                     for (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean allCommoditiesBean:allCommodities){
                         if (ObjectUtils.checkStr(allCommoditiesBean.getSuitName())){
                            NewCartData suitData=new NewCartData();
                            suitData.type=3;
                            suitData.object=allCommoditiesBean;
                            suitData.shopId=shopId;
                            suitData.suitidName=allCommoditiesBean.getSuitName();
                            suitData.suitid=allCommoditiesBean.getSuitid();
                            suitData.suitidsuitshopId=allCommoditiesBean.detailId;
                             suitData.number=allCommoditiesBean.number;
                            items.add(suitData);
                            newCartDataList.add(suitData);
                            //合组
                            List<NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean> commodityList = allCommoditiesBean.getCommodityList();
                             // Member rows keep the shop in suitshopId, not shopId, so shop-wide
                             // selection, isCheckALl and checkout grouping all skip them.
                             if (ObjectUtils.checkList(commodityList)){
                                 for (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean commodityListBean:commodityList){
                                     NewCartData NewCartData=new NewCartData();
                                     NewCartData.type=4;
                                     NewCartData.object=commodityListBean;
                                     NewCartData.suitid=allCommoditiesBean.getSuitid();
                                     NewCartData.suitidsuitshopId=allCommoditiesBean.detailId;
                                     NewCartData.suitshopId=shopId;
                                     items.add(NewCartData);
                                 }
                             }
                         }else {
                           List<NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean> commodityList = allCommoditiesBean.getCommodityList();
                             if (ObjectUtils.checkList(commodityList)){
                                 for (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean commodityListBean:commodityList){
                                     NewCartData NewCartData=new NewCartData();
                                     NewCartData.type=2;
                                     NewCartData.object=commodityListBean;
                                     NewCartData.shopId=shopId;
                                     NewCartData.detailId=commodityListBean.getDetailId();
                                     newCartDataList.add(NewCartData);
                                     items.add(NewCartData);
                                 }
                             }
                         }
                     }
                 }
             }
         }
         // Sold-out entries get one type-5 title row, then a type-7 row per sold-out suit or a
         // type-6 row per sold-out commodity. None of these rows carries a shop id.
         List<NewCartModel.DataBean.SoldOutCommoditiesBean> soldOutCommodities = response.getData().getSoldOutCommodities();
         if (ObjectUtils.checkList(soldOutCommodities)){
             NewCartData invalidGoodsData=new NewCartData();
             invalidGoodsData.type=5;
             items.add(invalidGoodsData);
             for (NewCartModel.DataBean.SoldOutCommoditiesBean soldOutCommoditiesBean:soldOutCommodities){
                 if (ObjectUtils.checkStr(soldOutCommoditiesBean.getSuitid())){
                     NewCartData invalidSuitData=new NewCartData();
                     invalidSuitData.type=7;
                     invalidSuitData.object=soldOutCommoditiesBean;
                     items.add(invalidSuitData);
                 }else {
                     List<NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX> commodityListBeanXes = soldOutCommoditiesBean.getCommodityList();
                     for (NewCartModel.DataBean.SoldOutCommoditiesBean.CommodityListBeanX commodityListBeanX:commodityListBeanXes){
                         NewCartData invalidGoodsData1=new NewCartData();
                         invalidGoodsData1.type=6;
                         invalidGoodsData1.object=commodityListBeanX;
                         items.add(invalidGoodsData1);
                     }
                 }
             }
         }
         notifyDataChanged();
    }

    /**
     * Sends the detail id, number and symbol only when both id and number pass checkStr. On
     * success local rows are not changed; the view and total are just recomputed.
     */
    public void addCart(String detailid,String carNumber,String isadd) {
        if (ObjectUtils.checkStr(detailid)&&ObjectUtils.checkStr(carNumber)) {
            HttpParams params = new HttpParams();
            params.put("detailId", detailid);
            params.put("number", carNumber);
            params.put("symbol", isadd);

        OkgoNet.getInstance().post("https://www.mall.example/app/car/update-new-user-cart.htm", params, new HoCallback<Object>() {
            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                dismiss();
               notifyDataChanged();
            }
        });
    }
    }
    /**
     * Named forms of the row types; the code above compares against the literal numbers instead.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;  //组合
    /**
     * Removes the sold-out row at the given position. Once no type 6 or 7 rows remain, the type-5
     * title is removed as well, so an empty sold-out section leaves nothing behind.
     */
    public void deletetshelves(int shelvesdetailId, int shelvesposition) {
        items.remove(shelvesposition);
        int count=0;
        for (Object item:items){
            NewCartData data= (NewCartData) item;
            if (data.type==6||data.type==7){
                count++;
            }
        }
        if (count==0){
            //没有失效商品时移除失效标题
            for (Iterator<Object> iterator=items.iterator();iterator.hasNext();){
                NewCartData next = (NewCartData) iterator.next();
                if (next.type==5){
                    iterator.remove();
                }
            }
        }
      notifyDataChanged();
    }

    /**
     * Deletes the sold-out entry on the server; the local row is removed only after success.
     */
    public void failuredelete(int shelvesdetailId, int shelvesposition) {
        HttpParams params=new HttpParams();
        params.put("detailId",shelvesdetailId);
        OkgoNet.getInstance().post("https://www.mall.example/app/car/delete-user-cart.htm", params, new HoCallback<Object>() {
            @Override
            public void onErrorResponse() {
                dismiss();
            }

            @Override
            public void onStart() {
                super.onStart();
                show();
            }

            @Override
            public void handleSuccess(String message, HoBaseResponse<Object> response) {
                dismiss();
                deletetshelves(shelvesdetailId,shelvesposition);
            }
        });

    }
    /**
     * Opens the quantity dialog prefilled with the current number. The chosen value goes to the
     * addCart overload whose third argument is the int row position.
     */
    public void udaperGoodsNumber(int number,final String detailid,int shelvesposition) {
        PriceDailog priceDailog=new PriceDailog(number + "", new PriceDailog.QuoeteNumber() {
            @Override
            public void numberchangle(String number) {
                addCart( detailid, number,shelvesposition);
            }
        });
        priceDailog.show(getChildFragmentManager(),"etAmount");
    }

    /**
     * After the server accepts the number, the row at shelvesposition is updated in place: goods
     * store it on the commodity bean, and suits on the row's own number, which refreshPrice
     * multiplies. Example: suit at position 4 set to "3" gives data.number = 3. The position must
     * still point to the same row when the response arrives.
     */
    public void addCart(String detailid,String carNumber,int shelvesposition) {
        if (ObjectUtils.checkStr(detailid)&&ObjectUtils.checkStr(carNumber)) {
            HttpParams params = new HttpParams();
            params.put("detailId", detailid);
            params.put("number", carNumber);
            OkgoNet.getInstance().post("https://www.mall.example/app/car/update-cart-number.htm", params, new HoCallback<Object>() {
                @Override
                public void onErrorResponse() {
                    dismiss();
                }

                @Override
                public void onStart() {
                    super.onStart();
                    show();
                }

                @Override
                public void handleSuccess(String message, HoBaseResponse<Object> response) {
                    dismiss();
                    NewCartData data = (NewCartData) items.get(shelvesposition);
                    if (data.type==2){
                        NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean commodityListBean= (NewCartModel.DataBean.CartItemListListBean.AllCommoditiesBean.CommodityListBean) data.object;
                        commodityListBean.setNumber(Integer.parseInt(carNumber));
                    }
                    if (data.type==3){
                        //套装
                        data.number=Integer.parseInt(carNumber);
                    }
                    notifyDataChanged();
                }
            });
        }
    }

    /**
     * Holds a row type paired with a boolean flag; the fragment keeps a list of these in status.
     */
    public static class Status{
         public int type;
         public boolean status;
        public Status(boolean status,int type) {
            this.status=status;
            this.type=type;
        }
    }

}
