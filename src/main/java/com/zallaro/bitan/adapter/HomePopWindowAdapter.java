/*
 * Feeds a list of exchanges into a single-choice list, one row per exchange with a name and a
 * checkbox. Taps on the text, the frame or the checkbox all run the checkbox listener. When the
 * device is online and the row is not already the current exchange, that listener marks only this
 * row checked. It also stores the exchange in Constant's shared static fields and posts a
 * MessageEvent with code 14 on the default EventBus. The adapter keeps the caller's list reference
 * and writes isCheck straight into its items.
 */
package com.zallaro.bitan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dzq.util.CommonUtils;
import com.zallaro.base.utils.ToastTool;
import com.zallaro.bitan.R;
import com.zallaro.bitan.bean.ExchangeOnLineVO;
import com.zallaro.bitan.bean.MessageEvent;
import com.zallaro.bitan.utils.CommonUtil2;
import com.zallaro.bitan.utils.Constant;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePopWindowAdapter extends BaseAdapter {
	public static final int HOME_POP = 0;
	private Context context;
	private List<ExchangeOnLineVO> list;
	private int type;
	/**
	 * Read once per adapter, so a language change only affects row text after a new adapter is
	 * built.
	 */
	private boolean langSettingIsChinese;

	public HomePopWindowAdapter(Context context, List<ExchangeOnLineVO> list) {
		this.context = context;
		this.list = list;
		langSettingIsChinese = CommonUtil2.langSettingIsChinese();
	}

	public HomePopWindowAdapter(Context context, List<ExchangeOnLineVO> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
		langSettingIsChinese = CommonUtil2.langSettingIsChinese();
	}

	/**
	 * Replaces the list without refreshing; the caller must call notifyDataSetChanged before rows
	 * show the new data.
	 */
	public void setList(List<ExchangeOnLineVO> list) {
		this.list = list;
	}

	/**
	 * 除pos外全部设为check，pos项设为相反值
	 */
	private void setAllCheck(boolean check, int pos) {
		// For example, check false and pos 2 on four items leave rows 0, 1 and 3 unchecked and row
		// 2 checked, so exactly one row is selected.
		for (int i = 0; i < list.size(); i++) {
			if (i != pos)
				list.get(i).isCheck = check;
			else
				list.get(i).isCheck = !check;
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ExchangeOnLineVO getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ExchangeOnLineVO onLineVO = list.get(position);
		ViewHolder holder;
		if (view == null) {
			// Inflated with no parent; the holder is stored in the tag so a recycled row skips the
			// lookups.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_home_pop_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// With a non-Chinese setting and exchangeNameEN empty, e.g. "", the row falls back to
		// exchangeName.
		holder.text.setText(langSettingIsChinese ? onLineVO.exchangeName : (TextUtils.isEmpty(onLineVO.exchangeNameEN) ? onLineVO.exchangeName : onLineVO.exchangeNameEN));
		holder.checkbox.setChecked(onLineVO.isCheck);
		// Set again on every bind, so a recycled row's listener always uses this bind's position
		// and item.
		holder.checkbox.setOnClickListener(v -> {
			// The tap only switches exchange when the network is connected; otherwise a
			// no-internet toast is shown.
			if (CommonUtils.isNetworkConnected(context)) {
				if (!Constant.EXCHANGE_CODE.equalsIgnoreCase(onLineVO.exchangeCode)) {
					setAllCheck(false, position);
					Constant.EXCHANGE_CODE = onLineVO.exchangeCode;//更新交易所code
					Constant.EXCHANGE_NAME = onLineVO.exchangeName;//更新交易所名字
					Constant.exchangeOnLineVO = onLineVO;
					EventBus.getDefault().post(
							new MessageEvent(onLineVO.exchangeCode, 14));
				} else {
					// This row is already the current exchange and the tap has just unchecked it,
					// so it is checked again to keep one selection.
					holder.checkbox.setChecked(true);
				}
			} else {
				ToastTool.showToast(context, context.getString(R.string.noInternet));
				// The selection in Constant stays unchanged, so the checkbox, which has just toggled
				// itself, goes back to the row's own state.
				holder.checkbox.setChecked(onLineVO.isCheck);
			}
		});
		// Forwarding with performClick toggles the checkbox the same way a direct tap does, so the
		// listener's corrections still apply.
		holder.text.setOnClickListener(v -> holder.checkbox.performClick());
		holder.frame.setOnClickListener(v -> holder.checkbox.performClick());
		return view;
	}


	static class ViewHolder {
		@Bind(R.id.text)
		TextView text;
		@Bind(R.id.checkbox)
		CheckBox checkbox;
		@Bind(R.id.frame)
		FrameLayout frame;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
