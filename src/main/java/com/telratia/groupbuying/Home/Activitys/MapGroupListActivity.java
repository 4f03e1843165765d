/*
 * Shows a list of group-buy entries passed in the launching intent's extras and opens the detail
 * screen for the tapped entry. onCreate runs three steps in order. It finds the list view, then
 * builds the adapter from the extras, then attaches the click handler, which reads entries back
 * through that adapter.
 */
package com.telratia.groupbuying.Home.Activitys;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.trinea.android.common.util.ScreenUtils;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.BaseActivity;
import com.telratia.groupbuying.Home.Adapters.GroupListAdapter;
import com.telratia.groupbuying.Home.Models.GroupInfo;

import java.util.ArrayList;

/**
 * 地图模式 团购列表界面
 */
public class MapGroupListActivity extends BaseActivity {

    //额外信息键
    public static String GROUP_LIST = "GROUP_LIST";

    private Context context = this;

    //列表
    private ListView listView = null;
    private GroupListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_map_group_list);

        // initViews has to run first, because initInfo calls setAdapter and setDivider on the list
        // view that initViews looks up.
        initViews();
        initInfo();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //初始化
    private void initViews() {

        bindExit();
        setHeadName("团购列表");

        listView = (ListView) findViewById(R.id.map_group_list_view);
    }

    //设置信息
    private void initInfo() {
        try {
            //获取数据
            Bundle bundle = getIntent().getExtras();
            // This is an unchecked cast of whatever was stored under GROUP_LIST. If the extras are
            // missing, bundle is null and the call throws. Any such failure lands in the catch
            // below and shows as a toast instead of crashing.
            ArrayList<GroupInfo> infoList = (ArrayList<GroupInfo>)bundle.getSerializable(GROUP_LIST);

            //设置适配器
            adapter = new GroupListAdapter(context , R.layout.item_home_group_list , infoList);
            listView.setAdapter(adapter);

            //设置分割线
            listView.setDivider(new ColorDrawable(Color.rgb(239, 239, 239)));
            // One dp is converted to pixels for the screen density and truncated to int. For
            // example, at density 2.0 the divider is 2 px tall.
            listView.setDividerHeight((int)ScreenUtils.dpToPx(context, 1));

        }catch (Exception e){
            // Falls back to a fixed message when the exception carries no text.
            if ( e.getMessage() != null ){
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context, "数据错误", Toast.LENGTH_LONG).show();
            }
        }
    }

    //设置监听
    private void setListener() {

        //team 项 被点击
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row position. The adapter returns the GroupInfo at that
                // position, and its gid is passed to the detail screen.
                GroupInfo info = adapter.getItem(i);
                if ( info != null ){
                    GroupDetailActivity.jumpTo(context , info.gid);
                }
                else{
                    Toast.makeText(context, "数据错误...", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
