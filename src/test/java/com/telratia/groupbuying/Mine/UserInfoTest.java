/*
 * Covers the user info screen: an avatar taken by camera or picked from the album, then cropped
 * and uploaded, and editing the nickname and mobile. The avatar flow is a chain of activities
 * started for result; the test answers each by writing a real PNG where the intent's EXTRA_OUTPUT
 * points and sending RESULT_OK back, so the screen finds a real file to crop and upload. Storage
 * is marked mounted and the media provider installed before each test.
 */
package com.telratia.groupbuying.Mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.alibaba.fastjson.JSONObject;
import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Activitys.UserInfoActivity;
import com.telratia.groupbuying.Mine.Activitys.UserInfoEditActivity;
import com.telratia.groupbuying.Mine.Models.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The avatar taken or picked, cropped and uploaded; nickname and mobile edited. */
public class UserInfoTest extends MineTestBase {

	@Before
	public void sdCard() {
		// The storage state is set to mounted, and the provider's picture list is emptied as it is
		// installed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MediaStoreStandIn.install();
	}

	/** The crop screen is asked for; the test writes the cropped picture where it was told and answers OK. */
	static void crop(Activity a) throws Exception {
		// The crop request is only started once the previous result has been delivered, so that
		// result must be sent before crop() is called.
		IntentForResult crop = forResult(a);
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The cropped picture is written to the path the crop intent names, and the answer is an
		// empty intent, so the screen has to read the file.
		png(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void uploadsACameraPhotoAfterCropping() throws Exception {
		loginSeedUser();
		UserInfoActivity info = start(UserInfoActivity.class, new Intent());
		click(info, R.id.user_img_layout);
		// Item 0 of the avatar dialog starts the camera.
		pick(0);
		IntentForResult camera = forResult(info);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's picture goes to the file the screen chose in EXTRA_OUTPUT, since the
		// returned intent carries nothing.
		png(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		crop(info);
		toast("头像已更新");
		assertTrue(info.isFinishing());
		String pic = DataManager.shareInstance().currentUser().head_pic;
		// The picture's address on the test back end becomes the user's head_pic.
		assertTrue(pic, pic.matches("http://127\\.0\\.0\\.1:\\d+/up/\\d+\\.png"));
	}

	@Test
	public void copiesAnAlbumPictureBeforeCroppingIt() throws Exception {
		loginSeedUser();
		UserInfoActivity info = start(UserInfoActivity.class, new Intent());
		click(info, R.id.user_img_layout);
		// Item 1 of the dialog opens the album through GET_CONTENT.
		pick(1);
		IntentForResult album = forResult(info);
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		File picked = png(new File(info.getCacheDir(), "picked.png"));
		// The album's answer gives the picked file as the intent's data Uri.
		shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(info);
		toast("头像已更新");
	}

	@Test
	public void editsTheNicknameButNotAPasswordUsersMobile() {
		loginSeedUser();
		UserInfoActivity info = start(UserInfoActivity.class, new Intent());
		click(info, R.id.user_info_mobile_layout);
		// For a password user the mobile row opens nothing.
		assertNull(next(info));

		click(info, R.id.user_info_nick_layout);
		UserInfoEditActivity edit = start(UserInfoEditActivity.class, next(info));
		assertEquals("测试用户", text(edit, R.id.user_info_edit_edit_text));
		type(edit, R.id.user_info_edit_edit_text, "老张");
		click(edit, R.id.user_info_edit_confirm);
		toast("修改成功");
		assertTrue(edit.isFinishing());
		// The info screen shows the new nickname once the edit screen has closed.
		assertEquals("老张", text(info, R.id.user_info_nick));
	}

	@Test
	public void editsAThirdPartyUsersMobile() throws Exception {
		// Type "1" is a third-party login with this id; its info becomes the current user in
		// DataManager without going through the login screen.
		JSONObject u = api("user/login", "type", "1", "third_id", "42", "third_type", "wx").getJSONObject("info");
		DataManager.shareInstance().login(u.toJavaObject(UserInfo.class));
		UserInfoActivity info = start(UserInfoActivity.class, new Intent());
		click(info, R.id.user_info_mobile_layout);
		UserInfoEditActivity edit = start(UserInfoEditActivity.class, next(info));
		type(edit, R.id.user_info_edit_edit_text, "13911112222");
		click(edit, R.id.user_info_edit_confirm);
		toast("修改成功");
		// For a third-party user the mobile row opens the editor, and the saved number shows on
		// the info screen.
		assertEquals("13911112222", text(info, R.id.user_info_mobile));
	}
}
