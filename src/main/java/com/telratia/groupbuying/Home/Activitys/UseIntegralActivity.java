/*
 * Lets the user choose how many points to spend and hands that amount back to the calling screen.
 * The amount is capped by both the caller's limit and the user's balance. A caller starts this
 * screen through jumpTo, passing its limit as an extra. onCreate shows the cached balance from
 * DataManager, then fetches a fresh balance from the server; each balance update recomputes the
 * cap and prefills the input. Pull-to-refresh repeats the fetch. On submit the typed amount is
 * checked against the cap and either rejected with a toast or returned in the result Intent under
 * RESULT_NAME.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Home.Models.MyIntegralInfo;
import com.telratia.groupbuying.Home.ServerInteraction.HomeServerInteraction;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/************************************************************
 * 使用积分
 */
public class UseIntegralActivity extends BaseActivity
{
	/**
	 * Passed to startActivityForResult as the request code, so the caller's onActivityResult can
	 * match it.
	 */
	public static int RESULT_CODE = 10001;
	public static String RESULT_NAME = "input_integral";
	public static String CAN_USE_MAX_INTEGRAL = "CAN_USE_MAX_INTEGRAL";
	
	private Context context = this;
	
	private TextView use_integral_all_integral = null;
	private TextView use_integral_usable_integral = null;
	
	private EditText use_integral_input_integral = null;
	private Button use_integral_submit = null;
	
	private PtrClassicFrameLayout scrollViewRefresh = null;
	
	/**
	 * Recomputed by setUserIntegral on every balance update; the submit check compares against it.
	 */
	int  canUseMaxIntegral ;//可使用的最大积分，即   用户现有与最大可抵组合的   最小者
	int  userIntegral;//用户现有积分
	int  max_offset_integral;//用户最大可使用情况（可使用请求上个界面的值，否则为    用户积分与此值的较小者）
	
	
	
	public static boolean jumpTo(Context context, int maxIntegral)
	{
		boolean ret = false;
		
		try
		{
			Intent intent = new Intent();
			intent.setClass(context, UseIntegralActivity.class);
			intent.putExtra(CAN_USE_MAX_INTEGRAL, maxIntegral);
			((Activity) context).startActivityForResult(intent, RESULT_CODE);
			// Reached only when the cast to Activity and the launch both succeed; any exception
			// skips it and jumpTo returns false.
			ret = true;
		}
		catch(Exception e)
		{
			
		}
		
		return ret;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_use_integral);

		// Order matters: views must be bound before initInfo writes the balance into them and
		// before setListener attaches handlers.
		initView();
		initInfo();
		setListener();
	}

	private void initView()
	{
		use_integral_all_integral = (TextView) findViewById(R.id.use_integral_all_integral);
		use_integral_usable_integral = (TextView) findViewById(R.id.use_integral_usable_integral);

		use_integral_input_integral = (EditText) findViewById(R.id.use_integral_input_integral);
		use_integral_submit = (Button) findViewById(R.id.use_integral_submit);
		
		scrollViewRefresh = (PtrClassicFrameLayout) findViewById(R.id.use_my_integral_scroll_view_refresh);
	}

	private void initInfo()
	{
		bindExit();
		setHeadName("使用积分");
		
		// The cached balance fills the screen before the server reply arrives; getMyIntegral then
		// overwrites it.
		String integral = DataManager.shareInstance().getUserIntegral();
		setUserIntegral(Integer.parseInt(integral));
		getMyIntegral();
	}
	
	private void setListener()
	{
		use_integral_submit.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// An empty input uses no points.
				String input = use_integral_input_integral.getText().toString().trim();
				int input_integral = input.isEmpty() ? 0 : Integer.parseInt(input);
				
				// Only a strictly greater amount is rejected; 300 with a cap of 300 is accepted.
				if(input_integral > canUseMaxIntegral)
				{
					// A rejected amount resets the field to 0, not to the cap, and the screen
					// stays open.
					use_integral_input_integral.setText("0");
					showToast(context, "使用积分超过可消费积分");
				}
				else
				{
					Intent intent = new Intent();
					intent.putExtra(RESULT_NAME, input_integral);
					// The caller reads the amount from the Intent under RESULT_NAME, together with
					// the result code 0 set here.
					setResult(0, intent);
					finish();
				}
			}
		});
		
		scrollViewRefresh.setPtrHandler(new PtrHandler()
		{
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
			{
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
			}
			@Override
			public void onRefreshBegin(PtrFrameLayout frame)
			{
				// Pulling down reloads the balance; the pull header is stopped in onResponse.
				getMyIntegral();
			}
		});
	}
	
	//获得用户当前积分
	private void getMyIntegral()
	{
		// Loads the current points for the stored UID; the progress dialog spans onStart to
		// onFinish.
		String uid = DataManager.shareInstance().getUID();
		
		HomeServerInteraction.shareInstance().getMyIntegral(uid, new ServerResponseCallback()
		{
			@Override
			public void onStart()
			{
				showProgressDialog(context, "正在加载...");
			}
			
			@Override
			public void onFinish()
			{
				dismissProgressDialog();
			}
			
			public void onResponse(ServerResponse response)
			{
				// Stops the pull animation on success and failure alike, so a failed refresh does
				// not leave the header spinning.
				if(scrollViewRefresh != null)
				{
					scrollViewRefresh.refreshComplete();
				}
				
				if(response.success())
				{
					MyIntegralInfo info = (MyIntegralInfo)response.info;
					// On success the server's balance replaces the cached one and the cap is
					// recomputed.
					setUserIntegral(Integer.valueOf(info.info.integral));
				}
				else
				{
					response.toastError(context);
				}
			}
		});
	}
	
	private void setUserIntegral(int integral)
	{
		// Re-read from the launching Intent on each call; without the extra it is 0, which makes
		// the cap 0 for any non-negative balance.
		max_offset_integral = getIntent().getIntExtra(CAN_USE_MAX_INTEGRAL, 0);
		
		userIntegral = integral;
		
		//将两者中较小者赋给  canUseMaxIntegral
		if(max_offset_integral > userIntegral)
		{
			// The cap is the smaller value: limit 500 with balance 300 gives 300, and limit 200
			// with balance 300 gives 200.
			canUseMaxIntegral = userIntegral;
		}
		else
		{
			canUseMaxIntegral = max_offset_integral;
		}
		
		
		use_integral_all_integral.setText(String.valueOf(userIntegral));
		use_integral_usable_integral.setText(String.valueOf(canUseMaxIntegral));
		// Prefills the input with the full cap, so submitting unchanged spends the maximum
		// allowed.
		use_integral_input_integral.setText(String.valueOf(canUseMaxIntegral));
	}

}
