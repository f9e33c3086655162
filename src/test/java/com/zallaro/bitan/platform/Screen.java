package com.zallaro.bitan.platform;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Reading what a screen shows: the visible texts under a view, and list rows as drawn. */
final class Screen {

    private Screen() {
    }

    /** The texts of the visible TextViews under the view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** One text line per visible row of the list (headers and footers left out), as drawn. */
    static List<String> rows(AdapterView<? extends Adapter> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // Headers sit at the front of the adapter and footers at its end, so both are cut from the
        // range.
        int first = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        int end = adapter.getCount() - (list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = first; i < end; i++) {
            // Each row is built fresh (convertView null), and its hidden or empty texts are left
            // out, as in texts().
            out.add(String.join(" ", texts(adapter.getView(i, null, list))));
        }
        return out;
    }

    /** How many rows the list holds (headers and footers left out), without drawing them. */
    static int count(AdapterView<? extends Adapter> list) {
        int extra = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        // Subtracts the header and footer views that a ListView adds to its adapter's count.
        return list.getAdapter().getCount() - extra;
    }

    /** Taps the list row (position counted as the list counts it, headers included). */
    static void tapRow(AdapterView<? extends Adapter> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The position goes to the list's item-click listener as is, so for a ListView it includes
        // headers.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
