/*
 * Shows four payment options as tappable rows, each with a check image, and records which single
 * option is chosen. Inflating the layout binds the row and check views, styled attributes then set
 * the starting choice and whether the cash-on-delivery row is shown, and click listeners go on
 * last. Each path that changes the choice goes through selectType, which keeps the stored PayType
 * and the check images in step. Callers read the result with getPayType, whose getType gives the
 * string key sent on, or null for the unknown state.
 */
package com.telratia.groupbuying.Home.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordavik.groupbuying.R;

public class PayTypeSelector extends LinearLayout implements View.OnClickListener
{

	/**
	 * Each constant carries a string key used as the payment channel name. PAY_TYPE_UNKNOW stands
	 * for "nothing chosen" and carries null, so callers must check for it before using getType.
	 */
	public enum PayType
	{
		PAY_TYPE_UNKNOW(null), PAY_TYPE_ALIPAY("alipay"), PAY_TYPE_WX("wx"), PAY_TYPE_UPCAP(
				"upacp"), PAY_TYPE_DELIVER("cashpay");

		private PayType(String t)
		{
			this.type = t;
		}

		private String type;

		public String getType()
		{
			return type;
		}

		/**
		 * Overloads the built-in String valueOf to turn an integer attribute into a constant: 0 is
		 * Alipay, 1 is WeChat, 2 is UnionPay, 3 is delivery pay. Any other value, such as the -1
		 * default used when the attribute is absent, gives PAY_TYPE_UNKNOW.
		 */
		public static PayType valueOf(int i)
		{
			PayType type = PAY_TYPE_UNKNOW;
			switch (i)
			{
				case 0:
					type = PAY_TYPE_ALIPAY;
					break;
				case 1:
					type = PAY_TYPE_WX;
					break;
				case 2:
					type = PAY_TYPE_UPCAP;
					break;
				case 3:
					type = PAY_TYPE_DELIVER;
					break;
				default:
					type = PAY_TYPE_UNKNOW;
					break;
			}
			return type;
		}
	}

	private Context context = null;
	private ImageView pay_type_alipay_select = null;
	private ImageView pay_type_wechat_select = null;
	private ImageView pay_type_unionpay_select = null;
	private ImageView pay_type_deliverpay_select = null;
	private RelativeLayout pay_type_alipay_layout = null;
	private RelativeLayout pay_type_wechat_layout = null;
	private RelativeLayout pay_type_unionpay_layout = null;
	private RelativeLayout pay_type_deliverpay_layout = null;
	/**
	 * Starts as unknown; it changes only through selectType, which a row click or the XML
	 * attribute triggers.
	 */
	private PayType payType = PayType.PAY_TYPE_UNKNOW;
	private boolean should_deliver_pay = true;

	public PayTypeSelector(Context context)
	{
		super(context);
		this.context = context;
	}

	public PayTypeSelector(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// initViews must run first, because initAttrs calls selectType and setShouldDeliverPay,
		// which both use the view fields it fills.
		initViews();
		initAttrs(attrs);
		setListener();
	}

	public PayTypeSelector(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		initAttrs(attrs);
		setListener();
	}

	/**
	 * Only shows or hides the delivery row; it leaves payType as it is, so an earlier
	 * PAY_TYPE_DELIVER choice stays stored after the row is hidden.
	 */
	public void setShouldDeliverPay(boolean should)
	{
		this.should_deliver_pay = should;

		if (this.should_deliver_pay)
		{
			pay_type_deliverpay_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			pay_type_deliverpay_layout.setVisibility(View.GONE);
		}
	}

	public void initViews()
	{
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_home_pay_type_selector, this, true);

		pay_type_alipay_select = (ImageView) findViewById(R.id.pay_type_alipay_select);
		pay_type_wechat_select = (ImageView) findViewById(R.id.pay_type_wechat_select);
		pay_type_unionpay_select = (ImageView) findViewById(R.id.pay_type_unionpay_select);
		pay_type_deliverpay_select = (ImageView) findViewById(R.id.pay_type_deliverpay_select);
		pay_type_alipay_layout = (RelativeLayout) findViewById(R.id.pay_type_alipay_layout);
		pay_type_wechat_layout = (RelativeLayout) findViewById(R.id.pay_type_wechat_layout);
		pay_type_unionpay_layout = (RelativeLayout) findViewById(R.id.pay_type_unionpay_layout);
		pay_type_deliverpay_layout = (RelativeLayout) findViewById(R.id.pay_type_deliverpay_layout);
	}

	public void initAttrs(AttributeSet attrs)
	{
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.PayTypeSelector);
		// index 0: selected pay type, index 1: whether deliver pay is shown
		int select_type = typedArray.getInt(0, -1);
		boolean deliver_pay = typedArray.getBoolean(1, false);
		selectType(PayType.valueOf(select_type));
		setShouldDeliverPay(deliver_pay);
	}

	public void setListener()
	{
		pay_type_alipay_layout.setOnClickListener(this);
		pay_type_wechat_layout.setOnClickListener(this);
		pay_type_unionpay_layout.setOnClickListener(this);
		pay_type_deliverpay_layout.setOnClickListener(this);
	}

	public PayType getPayType()
	{
		return payType;
	}

	/**
	 * Stores the type first, then clears all four check images and marks only the matching one, so
	 * at most one row ever looks selected. PAY_TYPE_UNKNOW falls to default and leaves every row
	 * unchecked. A null type throws NullPointerException at the switch.
	 */
	public void selectType(PayType type)
	{
		payType = type;
		pay_type_alipay_select.setImageResource(R.drawable.check_box_unselect);
		pay_type_wechat_select.setImageResource(R.drawable.check_box_unselect);
		pay_type_unionpay_select.setImageResource(R.drawable.check_box_unselect);
		pay_type_deliverpay_select
				.setImageResource(R.drawable.check_box_unselect);

		switch (type)
		{
			case PAY_TYPE_ALIPAY:
				pay_type_alipay_select
						.setImageResource(R.drawable.check_box_selected);
				break;
			case PAY_TYPE_WX:
				pay_type_wechat_select
						.setImageResource(R.drawable.check_box_selected);
				break;
			case PAY_TYPE_UPCAP:
				pay_type_unionpay_select
						.setImageResource(R.drawable.check_box_selected);
				break;
			case PAY_TYPE_DELIVER:
				pay_type_deliverpay_select
						.setImageResource(R.drawable.check_box_selected);
				break;
			default:
				break;
		}

	}

	@Override
	public void onClick(View view)
	{
		// Matches the clicked view by identity against the four row layouts; clicks from any other
		// view change nothing.
		if (view == pay_type_alipay_layout)
		{
			selectType(PayType.PAY_TYPE_ALIPAY);
		}
		else if (view == pay_type_wechat_layout)
		{
			selectType(PayType.PAY_TYPE_WX);
		}
		else if (view == pay_type_unionpay_layout)
		{
			selectType(PayType.PAY_TYPE_UPCAP);
		}
		else if (view == pay_type_deliverpay_layout)
		{
			selectType(PayType.PAY_TYPE_DELIVER);
		}
	}
}
