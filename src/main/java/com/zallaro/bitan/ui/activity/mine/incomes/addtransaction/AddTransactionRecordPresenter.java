/*
 * Sends a new or edited bookkeeping record to the server and lets the user fill in fields of the
 * record. addBookkeeping and updateBookkeeping hand the record to ApiClient, each with its own
 * observer field. On success, either observer posts ADD_NEW_RECORD_BY_KIND on EventBus and calls
 * view.succeed; on failure it shows the server's resultMsg through view.showTip. The dialog
 * methods call back into the contract view with the chosen label or the typed text. getData opens
 * a date-time picker that writes its result straight into the given EditText.
 */
package com.zallaro.bitan.ui.activity.mine.incomes.addtransaction;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import rx.Observer;

import com.lvfq.pickerview.TimePickerView;
import com.zallaro.base.utils.DialogUtil;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.BookkeepingVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.bean.ResultBean;
import com.zallaro.bitan.http.ApiClient;
import com.zallaro.bitan.http.HttpUtils;
import com.zallaro.bitan.utils.UmengAnalyticsHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddTransactionRecordPresenter implements AddTransactionRecordContract.presenter {
    private Context context;
    private AddTransactionRecordContract.view view;
    /**
     * One pattern serves two jobs: getData uses it both to write the picked time into the field
     * and to parse the field back, so a value the picker wrote opens the picker at that same
     * minute.
     */
    private String dateFormat;

    public AddTransactionRecordPresenter(Context context, AddTransactionRecordContract.view view) {
        dateFormat = "yyyy.MM.dd HH:mm";
        this.context = context;
        this.view = view;
    }

    @Override
    public void addBookkeeping(BookkeepingVO bookkeepingVO) {
        // Every add call reports to the same observer instance, which is created once with the
        // presenter.
        ApiClient.addBookkeeping(context, bookkeepingVO, observer);
    }

    /**
     * The string passed to RxObserver is the add endpoint path. Only onSuccess is overridden, so
     * errors get whatever handling the base class gives.
     */
    Observer<ResultBean> observer = new HttpUtils.RxObserver<ResultBean>("market/market-rest/add-bookkeeping") {


        @Override
        public void onSuccess(ResultBean resultBean) {
            // A null result shows nothing: there is no tip, no event and no success callback.
            if (resultBean != null) {
                if (resultBean.success) {
                    UmengAnalyticsHelper.umengEvent("income_add_succesd");
                    // The same event is also posted after an update, so listeners treat an add and
                    // an edit the same way.
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_NEW_RECORD_BY_KIND));
                    view.succeed(context.getString(R.string.activity_atr_add_success));
                } else {
                    view.showTip(resultBean.resultMsg);
                }
            }
        }
    };

    @Override
    public void updateBookkeeping(BookkeepingVO bookkeepingVO) {
        ApiClient.updateBookKeeping(bookkeepingVO, updateObserver);
    }

    /**
     * Same flow as the add observer, but it logs no analytics event and shows the "modify
     * success" text.
     */
    Observer<ResultBean> updateObserver = new HttpUtils.RxObserver<ResultBean>("market/market-rest/update-bookkeeping") {


        @Override
        public void onSuccess(ResultBean resultBean) {
            if (resultBean != null) {
                if (resultBean.success) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.ADD_NEW_RECORD_BY_KIND));
                    view.succeed(context.getString(R.string.modify_success));
                } else {
                    view.showTip(resultBean.resultMsg);
                }
            }
        }
    };

    @Override
    public void cnyDialog() {
        // The dialog is position-driven, so the order of this list is the contract. Positions 0 to
        // 3 are currency labels and 4 is cancel. For example, tapping position 2 passes the ETH
        // label's display text to setPriceCny, not a currency code.
        final List<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.activity_atr_cny));
        strings.add(context.getString(R.string.activity_atr_btc));
        strings.add(context.getString(R.string.activity_atr_eth));
        strings.add(context.getString(R.string.activity_atr_usdt));
        strings.add(context.getString(R.string.searchCancle));
        DialogUtil.selectDialog(context, context.getString(R.string.activity_atr_select), strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                // Any position outside 0 to 4 matches no case and does nothing.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        view.setPriceCny(strings.get(position));
                        break;
                    case 4:
                        dialog.cancel();
                        break;
                }
            }
        });
    }

    @Override
    public void priceDialog() {
        // Same scheme as cnyDialog. Positions 0 and 1 hand their display label to setPriceType,
        // and position 2 cancels.
        final List<String> strings = new ArrayList<>();
        strings.add(context.getString(R.string.activity_atr_price_once));
        strings.add(context.getString(R.string.activity_atr_price_our));
        strings.add(context.getString(R.string.searchCancle));
        DialogUtil.selectDialog(context, context.getString(R.string.activity_atr_select), strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                switch (position) {
                    case 0:
                    case 1:
                        view.setPriceType(strings.get(position));
                        break;
                    case 2:
                        dialog.cancel();
                        break;
                }
            }
        });
    }

    @Override
    public void purseDialog() {
        // This local `view` hides the presenter's `view` field. That is why the click handler
        // below must reach the contract view through AddTransactionRecordPresenter.this.view.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit, null);
        final EditText editText = view.findViewById(R.id.edit);
        DialogUtil.editDialog(context, context.getString(R.string.activity_atr_purse_address), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The typed text is passed as it is, with no trim or empty check, so an empty
                // string reaches setPurse.
                AddTransactionRecordPresenter.this.view.setPurse(editText.getText().toString());
            }
        }, view);
    }

    /**
     * The method always returns null. The picked value arrives later, when the listener writes the
     * formatted date into editText.
     */
    @Override
    public String getData(final EditText editText) {
        TimePickerView pvTime;
        pvTime = new TimePickerView(context, TimePickerView.Type.ALL);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                editText.setText(com.dzq.util.CommonUtils.formatDate(date, dateFormat));
            }
        });
        // Cyclic wheels wrap around, for example from the last minute back to zero.
        pvTime.setCyclic(true);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // Only the current year and the three before it can be chosen. If the current year is Y,
        // the wheel spans Y-3 to Y.
        pvTime.setRange(year - 3, year);
        Date date = null;
        String dateText = editText.getText().toString();
        try {
            // The picker starts from the field's own value when that value parses with dateFormat.
            // An empty field or text that fails to parse starts it at the current time instead.
            if (TextUtils.isEmpty(dateText)) {
                date = new Date();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
                date = sdf.parse(dateText);
            }
        } catch (ParseException p) {
            date = new Date();
        }
        pvTime.setTime(date);
        pvTime.setTextSize(20f);
        pvTime.setLineSpacingMultiplier(1.8f);
        pvTime.show();
        return null;
    }
}
