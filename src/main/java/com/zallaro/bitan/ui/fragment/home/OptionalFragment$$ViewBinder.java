/*
 * Fills three fields of the fragment with views from an inflated layout and clears them again.
 * bind looks up each id as a required view and then casts it to the field's type, passing the same
 * field description to both calls. unbind sets the same three fields back to null, so the fragment
 * holds no views once they are torn down.
 */
package com.zallaro.bitan.ui.fragment.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.zallaro.bitan.R;
import com.zallaro.bitan.widget.MarketQuotationsOptionalSortView;
import com.zallaro.bitan.widget.NotLoginForOptional;

public class OptionalFragment$$ViewBinder<T extends com.zallaro.bitan.ui.fragment.home.OptionalFragment>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for all three lookups, and each cast result goes straight into its
        // target field.
        View view;
        view
                = (View) finder.findRequiredView(source, R.id.lay_login_view, "field 'layLoginView'");

        target.layLoginView = (NotLoginForOptional) finder.castView(view, R.id.lay_login_view, "field 'layLoginView'");
        view
                = (View) finder.findRequiredView(source, R.id.lay_sort_view, "field 'laySortView'");

        target.laySortView = (MarketQuotationsOptionalSortView) finder.castView(view, R.id.lay_sort_view, "field 'laySortView'");
        view
                = (View) finder.findRequiredView(source, R.id.list_virtual_currency, "field 'listVirtualCurrency'");

        target.listVirtualCurrency = (ListView) finder.castView(view, R.id.list_virtual_currency, "field 'listVirtualCurrency'");

    }

    @Override
    public void unbind(T target) {
        target.layLoginView = null;

        target.laySortView = null;

        target.listVirtualCurrency = null;

    }
}
