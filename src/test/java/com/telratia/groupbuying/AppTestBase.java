package com.telratia.groupbuying;

import android.os.Looper;

import com.pingplusplus.android.PaymentActivity;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponse;
import com.telratia.groupbuying.Base.ServerInteraction.ServerResponseCallback;
import com.telratia.groupbuying.Base.Singleton.DataManager;
import com.telratia.groupbuying.Mine.Models.UserInfo;
import com.telratia.groupbuying.Mine.ServerInteraction.MineServerIneraction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's tests run under Robolectric against the back-end stand-in, started on loopback before the app's
 * Constants class loads (its URLs are fixed then) and put back to its seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * The seed user's credentials in the back end's seed data.
	 */
	protected static final String SEED_MOBILE = "13800000000";
	protected static final String SEED_PASSWORD = "123456";

	@Before
	public void startBackEnd() throws Exception {
		System.setProperty("groupbuying.base_url", BackendServer.start(0));
		// Each test starts from the seed data and with no logged-in user.
		BackendServer.reset();
		DataManager.shareInstance().logout();
	}

	@After
	public void unpaid() {
		// Sets the payment answer back to a failure after each test, so one test's answer does not
		// carry into the next.
		PaymentActivity.setAnswer("fail", "no payment channel");
	}

	/** Replies come back on background threads and are handed to the main looper: idle it until the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		// Gives up after 10 s and polls every 10 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling runs the replies posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Runs whatever was posted after the condition turned true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Puts the back end back to its seed as edit leaves it (for this test: the next reset takes the plain seed). */
	protected static void reseed(Consumer<JSONObject> edit) throws Exception {
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()), StandardCharsets.UTF_8));
		edit.accept(seed);
		// reset reads the seed from the path in backend.seed. The property is cleared in finally,
		// so later resets take the plain seed even if this one throws.
		File f = File.createTempFile("seed", ".json");
		f.deleteOnExit();
		Files.write(f.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.seed", f.getPath());
		try {
			BackendServer.reset();
		} finally {
			System.clearProperty("backend.seed");
		}
	}

	/** Sends a request of the app's own ServerInteraction classes and waits for its reply, which must be a success. */
	protected static ServerResponse call(Consumer<ServerResponseCallback> request) {
		final AtomicReference<ServerResponse> reply = new AtomicReference<ServerResponse>();
		request.accept(new ServerResponseCallback() {
			@Override
			public void onResponse(ServerResponse response) {
				reply.set(response);
			}
		});
		waitUntil(() -> reply.get() != null);
		// A failed reply fails the test with its message m.
		assertTrue(reply.get().m, reply.get().success());
		return reply.get();
	}

	/** Logs the seed user in through the app's own login request, as LoginActivity does. */
	protected static UserInfo loginSeedUser() {
		// The login reply carries the user in info.
		UserInfo user = (UserInfo) call(cb -> MineServerIneraction.shareInstance().login(SEED_MOBILE, SEED_PASSWORD, cb)).info;
		DataManager.shareInstance().login(user);
		return user;
	}
}
