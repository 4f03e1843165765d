/*
 * Walks the account screens against the test back end: password and third-party login, logout from
 * the Mine screen, registration with an SMS code, lost-password reset, password change and
 * feedback. Each step types into fields and clicks, then waits on a toast or on DataManager's
 * login state, because the requests finish asynchronously. Where a change lives on the server, it
 * is confirmed with a direct api or mine call, which fails unless the reply's s is 0.
 */
package com.telratia.groupbuying.Mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.nordavik.groupbuying.R;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Main.Activitys.MainActivity;
import com.telratia.groupbuying.Mine.Activitys.FindPasswordActivity;
import com.telratia.groupbuying.Mine.Activitys.IdeaReportActivity;
import com.telratia.groupbuying.Mine.Activitys.LoginActivity;
import com.telratia.groupbuying.Mine.Activitys.MineActivity;
import com.telratia.groupbuying.Mine.Activitys.ModifyPasswordActivity;
import com.telratia.groupbuying.Mine.Activitys.RegisterActivity;
import com.telratia.groupbuying.Mine.Models.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Password and third-party sign-in, log-out, register, lost password, password change, feedback. */
public class AccountTest extends MineTestBase {

	/**
	 * Read afresh on each call, because login and registration replace the current user in
	 * DataManager.
	 */
	static UserInfo user() {
		return DataManager.shareInstance().currentUser();
	}

	@Test
	public void logsInWithPasswordShowingTheServersMessageOnAWrongOne() {
		// With LOGIN_SUCCESS_TO_MAIN set to true, a successful login starts MainActivity, which is
		// checked at the end.
		LoginActivity login = start(LoginActivity.class, new Intent().putExtra(LoginActivity.LOGIN_SUCCESS_TO_MAIN, true));
		type(login, R.id.login_user_name, SEED_MOBILE);
		type(login, R.id.login_user_pass, "654321");
		click(login, R.id.login_loginbtn);
		// A wrong password shows the server's own message as the toast and leaves nobody logged
		// in.
		toast("用户名或密码错误");
		assertFalse(DataManager.shareInstance().isLogin());

		type(login, R.id.login_user_pass, SEED_PASSWORD);
		click(login, R.id.login_loginbtn);
		waitUntil(() -> DataManager.shareInstance().isLogin());
		assertEquals("测试用户", user().u_name);
		assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
	}

	@Test
	public void signsInThroughQqAndLogsOut() {
		LoginActivity login = start(LoginActivity.class, new Intent());
		// This button logs in without typed credentials; isThird then marks the resulting user as
		// a third-party one.
		click(login, R.id.login_tencent);
		waitUntil(() -> DataManager.shareInstance().isLogin());
		assertTrue(user().isThird());

		MineActivity mine = start(MineActivity.class, new Intent());
		assertEquals("用户standin_qq", text(mine, R.id.mine_head_user_nick));
		click(mine, R.id.table_row_logout);
		// Logout asks for confirmation first, so the positive button of the latest AlertDialog is
		// clicked and later() runs the posted update.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		later();
		assertFalse(DataManager.shareInstance().isLogin());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_head_unlogin_layout).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.mine_logined_table_layout).getVisibility());
	}

	@Test
	public void registersWithTheSmsCodeWhileTheButtonCountsDown() {
		RegisterActivity reg = start(RegisterActivity.class, new Intent().putExtra(RegisterActivity.REGISTER_SUCCESS_TO_MAIN, true));
		Button getCode = (Button) reg.findViewById(R.id.register_get_proving_btn);
		// "1390000" has only seven digits, so the format check rejects it before any request and
		// the code button stays enabled.
		type(reg, R.id.register_phone_edittext, "1390000");
		click(reg, R.id.register_get_proving_btn);
		toast("手机号格式不正确");
		assertTrue(getCode.isEnabled());

		type(reg, R.id.register_phone_edittext, "13900001111");
		click(reg, R.id.register_get_proving_btn);
		toast("验证码已发送");
		// Once a code is sent the button is disabled and shows a countdown that starts at 60
		// seconds.
		assertFalse(getCode.isEnabled());
		assertEquals("60秒后重新获取", getCode.getText().toString());

		type(reg, R.id.register_username_edittext, "小王");
		type(reg, R.id.register_password_edittext, "abc123");
		type(reg, R.id.register_confirm_password_edittext, "abc123");
		// The back end keeps the code it sent for this mobile and purpose, so the test reads it
		// from there.
		type(reg, R.id.register_proving_edittext, BackendServer.smsCode("13900001111", "register"));
		click(reg, R.id.register_login_btn);
		toast("注册成功");
		assertEquals("13900001111", user().mobile);
		assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());
	}

	@Test
	public void resetsALostPasswordWithACode() throws Exception {
		FindPasswordActivity find = start(FindPasswordActivity.class, new Intent());
		type(find, R.id.find_phone, "123");
		click(find, R.id.find_get_proving_btn);
		// A three-digit number fails locally, and the toast is the username_popup_error string.
		assertEquals(find.getString(R.string.username_popup_error), ShadowToast.getTextOfLatestToast());

		type(find, R.id.find_phone, SEED_MOBILE);
		click(find, R.id.find_get_proving_btn);
		toast("验证码已发送");
		assertFalse(find.findViewById(R.id.find_get_proving_btn).isEnabled());
		type(find, R.id.new_pass, "newpass");
		type(find, R.id.find_proving, BackendServer.smsCode(SEED_MOBILE, "find_pass"));
		click(find, R.id.find_next_btn);
		waitUntil(find::isFinishing);
		// The new password comes back to the caller under PASSWORD in the result intent.
		assertEquals("newpass", shadowOf(find).getResultIntent().getStringExtra(FindPasswordActivity.PASSWORD));
		// Logging in directly with the new password shows the server changed it, since api fails
		// unless s is 0.
		api("user/login", "type", "0", "username", SEED_MOBILE, "password", "newpass");
	}

	@Test
	public void changesThePasswordAndKeepsTheNewKey() throws Exception {
		// loginSeedUser returns the user, whose ukey is kept to compare with the key after the
		// change.
		String oldKey = loginSeedUser().ukey;
		ModifyPasswordActivity m = start(ModifyPasswordActivity.class, new Intent());
		type(m, R.id.modify_password_old, SEED_PASSWORD);
		type(m, R.id.modify_password_new, "abcdef");
		type(m, R.id.modify_password_confirm, "abcdeg");
		click(m, R.id.modify_password_submit);
		// Different new and confirm values ("abcdef" and "abcdeg") are refused locally with a
		// toast.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

		type(m, R.id.modify_password_confirm, "abcdef");
		click(m, R.id.modify_password_submit);
		waitUntil(m::isFinishing);
		String key = DataManager.shareInstance().getUKey();
		// A changed password gives a fresh ukey, which DataManager now holds.
		assertFalse(oldKey.equals(key));
		// mine sends the new uid and ukey, so a successful reply shows the server accepts the new
		// key.
		mine("user/get_integral_list", "id", ">0");
		api("user/login", "type", "0", "username", SEED_MOBILE, "password", "abcdef");
	}

	@Test
	public void sendsFeedbackButNotAnEmptyOne() {
		// nobody is logged in: Mine offers feedback to everyone
		IdeaReportActivity idea = start(IdeaReportActivity.class, new Intent());
		// Two spaces count as empty, so the content must be trimmed before the check.
		type(idea, R.id.opinion_content_editText, "  ");
		click(idea, R.id.opinion_send_btn);
		assertEquals(idea.getString(R.string.please_write_your_iponion), ShadowToast.getTextOfLatestToast());
		// No progress dialog was created, so no request went out for the blank text.
		assertNull(idea.progressDialog);

		type(idea, R.id.opinion_content_editText, "希望多些大理的团购");
		type(idea, R.id.opinion_qq_editText, "10001");
		click(idea, R.id.opinion_send_btn);
		toast("感谢您的反馈");
		assertTrue(idea.isFinishing());
	}
}
