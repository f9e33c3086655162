/*
 * Binds and releases the ten view fields of AddTransactionRecordActivity. bind looks up each view
 * by resource id in the given source through the finder and casts it to the type of the matching
 * field. unbind sets the same ten fields back to null. bind must run before the activity touches
 * any of these fields.
 */
package com.zallaro.bitan.ui.activity.mine.incomes.addtransaction;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dzq.widget.FormNormal;
import com.zallaro.bitan.R;

public class AddTransactionRecordActivity$$ViewBinder<T extends AddTransactionRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so if the id is absent from the source the finder reports the
        // quoted field description instead of leaving the field null.
        target.tvBuy = finder.castView((View) finder.findRequiredView(source, R.id.tv_buy, "field 'tvBuy'"), R.id.tv_buy, "field 'tvBuy'");
        target.tvSell = finder.castView((View) finder.findRequiredView(source, R.id.tv_sell, "field 'tvSell'"), R.id.tv_sell, "field 'tvSell'");
        target.layTransactionPair = finder.castView((View) finder.findRequiredView(source, R.id.lay_transaction_pair, "field 'layTransactionPair'"), R.id.lay_transaction_pair, "field 'layTransactionPair'");
        target.layDate = finder.castView((View) finder.findRequiredView(source, R.id.lay_date, "field 'layDate'"), R.id.lay_date, "field 'layDate'");
        target.layTime = finder.castView((View) finder.findRequiredView(source, R.id.lay_time, "field 'layTime'"), R.id.lay_time, "field 'layTime'");
        target.layPrice = finder.castView((View) finder.findRequiredView(source, R.id.lay_price, "field 'layPrice'"), R.id.lay_price, "field 'layPrice'");
        target.layAmount = finder.castView((View) finder.findRequiredView(source, R.id.lay_amount, "field 'layAmount'"), R.id.lay_amount, "field 'layAmount'");
        target.vLine = finder.castView((View) finder.findRequiredView(source, R.id.v_line, "field 'vLine'"), R.id.v_line, "field 'vLine'");
        target.layRemark = finder.castView((View) finder.findRequiredView(source, R.id.lay_remark, "field 'layRemark'"), R.id.lay_remark, "field 'layRemark'");
        target.tvAdd = finder.castView((View) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'"), R.id.tv_add, "field 'tvAdd'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to its views, so the target must not
        // use these fields after unbind.
        target.tvBuy = null;
        target.tvSell = null;
        target.layTransactionPair = null;
        target.layDate = null;
        target.layTime = null;
        target.layPrice = null;
        target.layAmount = null;
        target.vLine = null;
        target.layRemark = null;
        target.tvAdd = null;
    }
}
