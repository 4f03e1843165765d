/*
 * Lets the user rate and review a purchased item from an order, attach pictures and submit the
 * review to the server. jumpTo starts the screen for a result and passes the order details;
 * onCreate looks up the views, fills them from those details and wires the listeners. picPathList
 * is the grid's data: real picture paths plus a DEFAULT_ADD cell that opens a camera or album
 * choice. Camera results arrive in resultPhotoPath and album or pager results in onActivityResult,
 * and both rebuild that list under the MAX_IMG_SIZE cap. After a successful submit the screen
 * returns RESULT_OK to its caller and closes.
 */
package com.telratia.groupbuying.Mine.Activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.album.ImagePagerActivity;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Activitys.PictureActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Adapters.AddCommentGridViewAdapter;
import com.telratia.groupbuying.Mine.Models.OrderDetailInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Uses the inherited bindExit and startCamera, and overrides the superclass hooks resultPhotoPath
 * and dismissProgressDialog.
 */
public class AddCommentActivity extends PictureActivity {

    /**
     * Marker kept in picPathList for the add-picture cell; getIntentArrayList drops it, so it is
     * never sent to the server or to the picture screens.
     */
    public static final String DEFAULT_ADD = "camera_default";
    /**
     * Request code the caller's onActivityResult sees for this screen; the picture screens started
     * here use 0 instead.
     */
    public static int REQUEST_CODE = 20000;
    public static String ORDER_DETAIL_INFO = "ORDER_DETAIL_INFO";
    public ProgressDialog progressDialog;
    private Context context = this;
    private ImageView add_comment_pic = null;
    private TextView add_comment_name = null;
    private TextView add_comment_brief = null;
    private TextView add_comment_now_price = null;
    private TextView add_comment_old_price = null;
    private RatingBar add_comment_rating_bar = null;
    private TextView add_comment_rating_score = null;
    private EditText add_comment_content = null;
    private Button add_comment_submit = null;
    private OrderDetailInfo detailInfo = null;
    private GridView add_pic_gridview = null;
    /**
     * Paths taken with the camera; onActivityResult removes any that the pager or album no longer
     * return.
     */
    private ArrayList<String> cameraPathList = new ArrayList<String>();
    /**
     * Grid data: picture paths plus a DEFAULT_ADD cell that is added while the picture count is
     * under the cap.
     */
    private ArrayList<String> picPathList = new ArrayList<String>();
    private AddCommentGridViewAdapter addCommentGridViewAdapter = null;
    /**
     * Upload cap read from the order details; it stays 0 when that value is missing or not a
     * number, and then the camera button refuses every tap.
     */
    public  int MAX_IMG_SIZE=0;
    /**
     * Returns false instead of throwing when the launch fails, for example when context is not an
     * Activity and the cast throws ClassCastException.
     */
    public static boolean jumpTo(Context context, OrderDetailInfo info) {
        boolean ret = false;
        try {
            Intent intent = new Intent();
            intent.setClass(context, AddCommentActivity.class);
            intent.putExtra(ORDER_DETAIL_INFO, info);
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
            ret = true;
        } catch (Exception e) {

        } finally {

        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_add_comment);
        // The order matters: initInfo and setListener use the views that initView looks up.
        initView();
        initInfo();
        setListener();
    }

    private void initView() {
        bindExit();
        add_comment_pic = (ImageView) findViewById(R.id.add_comment_pic);
        add_comment_name = (TextView) findViewById(R.id.add_comment_name);
        add_comment_brief = (TextView) findViewById(R.id.add_comment_brief);
        add_comment_now_price = (TextView) findViewById(R.id.add_comment_now_price);
        add_comment_old_price = (TextView) findViewById(R.id.add_comment_old_price);
        add_comment_rating_bar = (RatingBar) findViewById(R.id.add_comment_rating_bar);
        add_comment_rating_score = (TextView) findViewById(R.id.add_comment_rating_score);
        add_comment_content = (EditText) findViewById(R.id.add_comment_content);
        add_comment_submit = (Button) findViewById(R.id.add_comment_submit);
        add_pic_gridview = (GridView) findViewById(R.id.add_pic_gridview);
    }

    private void initInfo() {
        // Any exception here, such as detailInfo being null because the extra is missing, silently
        // skips the remaining setup steps.
        try {
            detailInfo = (OrderDetailInfo) getIntent().getSerializableExtra(ORDER_DETAIL_INFO);
            // MAX_IMG_SIZE stays 0 if max_comment_pic is missing or not a number. The exception is
            // swallowed here, and the rest of the setup, including the adapter, still runs.
            try {
                MAX_IMG_SIZE=Integer.parseInt(detailInfo.max_comment_pic);
            } catch (NumberFormatException e) {
            }
            setHeadName(detailInfo.g_name);


            ImageLoader.getInstance().displayImage(detailInfo.pic, add_comment_pic, ImageLoaderUtil.getPoints());
            add_comment_name.setText(detailInfo.g_name);
            add_comment_brief.setText(detailInfo.brief);
            add_comment_now_price.setText(detailInfo.now_price + "元");
            add_comment_old_price.setText(detailInfo.before_price + "元");
            // setFlags replaces the Paint's other flags with just the strike-through.
            add_comment_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The adapter receives picPathList itself; later code changes that list in place and
            // calls notifyDataSetChanged instead of creating a new adapter.
            addCommentGridViewAdapter = new AddCommentGridViewAdapter(AddCommentActivity.this, 0, picPathList);
            // Seeds the grid with the add cell alone, so a new screen shows only the add button.
            if (picPathList.size() == 0) {
                picPathList.add(DEFAULT_ADD);
            }
            add_pic_gridview.setAdapter(addCommentGridViewAdapter);
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * Takes a string resource id; the String overload below does the same with literal text.
     */
    protected void setHeadName(int id) {
        try {
            TextView view = (TextView) findViewById(R.id.window_head_name);
            view.setVisibility(View.VISIBLE);
            view.setText(id);
        } catch (Exception e) {
        } finally {
        }
    }

    protected void setHeadName(String name) {
        try {
            TextView view = (TextView) findViewById(R.id.window_head_name);
            view.setVisibility(View.VISIBLE);
            view.setText(name);
        } catch (Exception e) {
        } finally {
        }
    }

    private void setListener() {
        add_comment_rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                try {
                    // The cast truncates the displayed score: 3.5 stars shows 3分, while addComment
                    // sends the unrounded value.
                    String score = String.valueOf((int) rating);
                    add_comment_rating_score.setText(score + "分");
                } catch (Exception e) {

                } finally {

                }
            }
        });

        add_comment_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        add_pic_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the placeholder opens the add dialog. Tapping any other cell opens the
                // pager, where pictures can be deleted, at that picture's place in the pager list.
                if (picPathList.get(position).equals(DEFAULT_ADD)) {
                    chooseAddPicType();
                } else {
                    Intent intent = new Intent(AddCommentActivity.this, ImagePagerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                    // Index into the filtered list: with [DEFAULT_ADD, x, y], tapping y at grid
                    // position 2 gives pager position 1.
                    bundle.putInt("position", getIntentArrayList(picPathList).indexOf(picPathList.get(position)));
                    bundle.putBoolean("canDelete", true);
                    intent.putExtras(bundle);
                    // Request code 0 sends the pager's edited list back through onActivityResult.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    public void showProgressDialog(Context context, String message) {
        // Dismisses any earlier dialog first, so only the newest one stays on screen.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public boolean isProgressDialogShowing() {
        return progressDialog == null ? false : progressDialog.isShowing();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void addComment() {
        try {
            String content = add_comment_content.getText().toString();
            // Only an empty string is rejected; text made only of spaces is still submitted.
            if (content == null || content.equals("")) {
                Toast.makeText(context, "请填写评论内容...", Toast.LENGTH_LONG).show();
            } else {
                String uid = DataManager.shareInstance().getUID();
                String ukey = DataManager.shareInstance().getUKey();
                String type = "group";
                // Sent as the float's string, for example 4.0 for four stars.
                String score = String.valueOf(add_comment_rating_bar.getRating());
                List<String> pics = getIntentArrayList(picPathList);
                // g_type "2" switches the type to goods; any other value keeps group.
                if (detailInfo.g_type.equals("2")) {
                    type = "goods";
                }
                // Shown before the request is sent; the callback's onFinish hides it.
                showProgressDialog(context, "正在处理...");
                MineServerIneraction.shareInstance().addComment(type, uid, ukey, detailInfo.gid, detailInfo.oi_id, score, content, pics, new ServerResponseCallback() {
                    @Override
                    public boolean onResult(String result) {
                        return false;
                    }

                    @Override
                    public void onResponse(ServerResponse response) {
                        response.toast(context);
                        // Only on success does the screen return RESULT_OK with result set to true
                        // and close; otherwise it stays open for another try.
                        if (response.success()) {
                            Intent intent = new Intent();
                            intent.putExtra("result", true);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Reached for exceptions thrown while building or sending the request; server-side
            // failures arrive in onResponse instead.
            Toast.makeText(context, "添加评论过程中发生异常...", Toast.LENGTH_LONG).show();
        } finally {

        }
    }

    private void chooseAddPicType() {
        new AlertDialog.Builder(this).setTitle("选择").setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Counts only real pictures: with a cap of 3, [a, b, c] is refused and [a, b,
                // DEFAULT_ADD] opens the camera, whose result arrives in resultPhotoPath.
                if (getIntentArrayList(picPathList).size() >= MAX_IMG_SIZE) {
                    Toast.makeText(context, "最多只能上传" + MAX_IMG_SIZE + "张", Toast.LENGTH_LONG).show();
                } else {
                    startCamera(null);
                }
            }
        }).setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                detailInfo = (OrderDetailInfo) getIntent().getSerializableExtra(ORDER_DETAIL_INFO);
                add_pic_gridview.setVisibility(View.VISIBLE);
                // The album receives the current pictures and the cap, and returns its selection
                // to onActivityResult under request code 0.
                Intent intent = new Intent(AddCommentActivity.this, MyAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("dataList", getIntentArrayList(picPathList));
                intent.putExtras(bundle);
                intent.putExtra("max_img_size",Integer.parseInt(detailInfo.max_comment_pic));
                startActivityForResult(intent, 0);
            }
        }).create().show();
    }

    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        // Returns a new list and leaves the list it is given unchanged, so callers can edit the
        // result freely.
        ArrayList<String> picDataList = new ArrayList<String>();
        for (String s : dataList) {
            if (!s.contains(DEFAULT_ADD)) {
                picDataList.add(s);
            }
        }
        return picDataList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pager and the album both use request code 0, so the list either one returns replaces
        // the grid here.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            // 新的数据集合
            ArrayList<String> tDataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
            if (tDataList != null) {
                // 判断是否有相机添加的
                Iterator<String> iterator = cameraPathList.iterator();
                while (iterator.hasNext()) {
                    // Keeps cameraPathList in step with deletions made in the pager.
                    if (!tDataList.contains(iterator.next())) {
                        // 删除相机添加的
                        iterator.remove();
                    }
                }
                // Puts the add cell first: with a cap of 3, a returned [x, y] becomes
                // [DEFAULT_ADD, x, y], and three returned paths get no add cell.
                if (tDataList.size() < MAX_IMG_SIZE) {
                    tDataList.add(0, DEFAULT_ADD);
                }
                // 替换
                picPathList.clear();
                picPathList.addAll(tDataList);
                addCommentGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void resultPhotoPath(ImageView view, String photoPath) {
        // Rebuilds the list without the add cell, appends the new path and puts the add cell last:
        // with a cap of 3, adding b to [a, DEFAULT_ADD] gives [a, b, DEFAULT_ADD], and a third
        // photo c gives [a, b, c].
        List<String> temp = getIntentArrayList(picPathList);
        // 加入图片路径
        temp.add(photoPath);
        if (temp.size() < MAX_IMG_SIZE) {
            temp.add(DEFAULT_ADD);
        }
        picPathList.clear();
        picPathList.addAll(temp);
        addCommentGridViewAdapter.notifyDataSetChanged();
        // Recorded so that onActivityResult can drop it if the pager later deletes it.
        cameraPathList.add(photoPath);
    }
}
