/*
 * Binds a suit's header row in the cart: a selection checkbox, the suit name and a quantity
 * stepper. The holder keeps the bound NewCartData. The plus and minus buttons read the shown
 * count, update the text and the item's number at once, then call the fragment's addCart with a
 * step of "1" and "jia" or "jian". Tapping the count hands it to the fragment's number editor. The
 * checkbox flips the suit's selection and then asks the fragment whether the whole shop is now
 * selected, so it can check or uncheck the shop.
 */
package com.galleno.zjmall.cart.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galleno.zjmall.R;
import com.galleno.zjmall.cart.NewCartFragment;
import com.galleno.zjmall.view.multitype.ItemViewBinder;

public class SuitNameViewBinder extends ItemViewBinder<NewCartData,SuitNameViewBinder.ViewHolder> {


    NewCartFragment newCartFragment ;
    public SuitNameViewBinder(NewCartFragment newCartFragment) {
        this.newCartFragment =newCartFragment;
    }

    @NonNull
    @Override
    protected SuitNameViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_suit_name, parent, false);
        return  new SuitNameViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull SuitNameViewBinder.ViewHolder holder, @NonNull NewCartData item) {


        // Kept on the holder so the listeners, which are set once in the constructor, always reach
        // the item currently shown.
        holder.suitName =item;
        holder.shop_checkbox.setChecked(item.isSelected);
        // Concatenating with "" turns the int into text; setText with a bare int would be read as
        // a string resource id.
        holder.etAmount .setText(""+item.number);
        holder. shopname_tv.setText(item.suitidName);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        CheckBox shop_checkbox;

        TextView shopname_tv;

        Button btnDecrease; //减
         Button btnIncrease; //加
         TextView etAmount;

        private NewCartData suitName;


        ViewHolder(View itemView) {
            super(itemView);

            btnDecrease=(Button)itemView.findViewById(R.id.btnDecrease);
            btnIncrease=(Button)itemView.findViewById(R.id.btnIncrease);
            shopname_tv =(TextView)itemView.findViewById(R.id.shopname_tv);


            btnDecrease .setOnClickListener(v -> {
                // The count is parsed from the shown text, so the text must stay a plain integer;
                // the view and model change before addCart is sent, not after it replies.
                int number = Integer.parseInt(etAmount.getText().toString());

                // One is the floor: at 1 the click does nothing, and at 3 it shows 2, stores 2 and
                // sends one "jian" step.
                if (number > 1) {
                    number--;
                    etAmount.setText(String.valueOf(number));
                    suitName.number =number;
                    newCartFragment.addCart(""+suitName.suitidsuitshopId, "1", "jian");
                }


            });

            btnIncrease .setOnClickListener(v -> {

                int number = Integer.parseInt(etAmount.getText().toString());

                // There is no upper bound here; for example 5 becomes 6 and one "jia" step is
                // sent.
                if (number >= 1) {
                    number++;
                    etAmount.setText(String.valueOf(number));
                    suitName.number =number;
                    newCartFragment.addCart(""+suitName.suitidsuitshopId, "1", "jia");

                }

            });



            // Looked up after the stepper listeners are set, which works because those lambdas
            // read etAmount only when clicked.
            etAmount = (TextView)itemView.findViewById(R.id.etAmount);
            etAmount. setOnClickListener(v -> {
                int number = Integer.parseInt(etAmount.getText().toString());

                // Passes the shown count, the suit id as a string and the adapter position to the
                // fragment.
                newCartFragment. udaperGoodsNumber( number, ""+suitName.suitidsuitshopId,getAdapterPosition());
            });

            shop_checkbox =(CheckBox)itemView.findViewById(R.id.shop_checkbox);


            shop_checkbox.setOnClickListener(v -> {

                // Flips the model flag and sets the checkbox from it in one expression, so the box
                // follows the model, not just the click's own toggle.
                shop_checkbox.setChecked(suitName.isSelected = !suitName.isSelected);
                // After this suit changes, the shop-level check is worked out again: the shop is
                // unchecked unless the fragment reports every entry of the shop selected.
                boolean ischeckAll =newCartFragment.isCheckALl(suitName.shopId);
                if (!ischeckAll) {
                    newCartFragment.cancelshopCheck(suitName.shopId);
                }else {
                    newCartFragment.checkShop(suitName.shopId);
                }


            });



        }
    }
}
