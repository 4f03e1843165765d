/*
 * Builds a chat screen in code and carries chat messages between the user and one workgroup
 * account over the shared XMPP connection. onCreate reads the workgroup and title extras, lays out
 * a title bar, a message list and an input bar, then registers connectionListener with
 * KFXmppManager. When a connection arrives, that listener attaches messageListener and stores the
 * connection. Incoming messages are posted to the main thread and added to the adapter. send()
 * writes outgoing messages to the connection and adds them to the same list, and onDestroy undoes
 * both registrations.
 */
package com.zaltetro.lib.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.image.MessageView;
import com.zaltetro.lib.interfaces.KFCallBack;
import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFXmppManager;
import com.zaltetro.lib.utils.KFTools;
import com.zaltetro.lib.xmpp.XmppConnectionChangeListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * The chat with a workgroup: a title bar, the messages, an input and a send button. Messages go to the
 * workgroup's account; its messages are shown as they come.
 */
public class KFChatActivity extends Activity {

	public static final String EXTRA_WORKGROUP = "workgroup";
	public static final String EXTRA_TITLE = "title";
	/**
	 * Set by KFAPIs.startChat before the activity starts; being static, each chat screen reads
	 * whatever was set last.
	 */
	public static Bitmap agentAvatar;
	public static Bitmap userAvatar;
	/**
	 * Called when the title bar's … button is clicked; set by KFAPIs.startChat.
	 */
	public static KFCallBack callBack;

	/**
	 * Smack delivers packets on its own threads, so adapter changes are posted through this
	 * main-looper handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	String workgroup;
	/**
	 * Volatile because newConnection writes it on whichever thread delivers the connection, while
	 * send() and onDestroy read it on the main thread; null until the first logged-in connection
	 * is handed over.
	 */
	volatile XMPPConnection connection;
	ArrayAdapter<Message> adapter;
	EditText input;
	Button send;
	private Drawable agentDrawable;
	private Drawable userDrawable;

	private final PacketListener messageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			// The MessageTypeFilter in connectionListener passes only Message packets, so the cast
			// holds; messages without a body are not shown.
			final Message message = (Message) packet;
			if (message.getBody() != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						adapter.add(message);
					}
				});
			}
		}
	};

	private final XmppConnectionChangeListener connectionListener = new XmppConnectionChangeListener() {
		@Override
		public void newConnection(XMPPConnection conn) {
			// Only chat-type messages whose sender contains the workgroup JID reach this screen.
			// The listener is attached before the field is set, and this runs again for each new
			// connection.
			conn.addPacketListener(messageListener,
					new AndFilter(new MessageTypeFilter(Message.Type.chat), new FromContainsFilter(workgroup)));
			connection = conn;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is the bare workgroup name, and the suffix turns it into a JID, e.g. name
		// sales with domain localhost gives sales@localhost.
		workgroup = getIntent().getStringExtra(EXTRA_WORKGROUP) + KFTools.APP_AT_WORKGROUP_DOMAIN;
		// Converted once here so getView reuses the same two drawables for every row.
		agentDrawable = avatar(agentAvatar);
		userDrawable = avatar(userAvatar);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra(EXTRA_TITLE));
		title.setTextSize(18);
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button more = new Button(this);
		more.setText("…");
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callBack.OnChatActivityTopRightButtonClicked();
			}
		});
		titleBar.addView(more);
		root.addView(titleBar);

		// Resource id 0 is passed because getView is overridden and builds its own TextView
		// instead of inflating a layout.
		adapter = new ArrayAdapter<Message>(this, 0) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is found through the tag that MessageView's constructor sets on
				// its TextView; a new row wraps a fresh TextView.
				MessageView row = convertView == null ? new MessageView(new TextView(getContext()))
						: (MessageView) convertView.getTag();
				Message message = getItem(position);
				// Messages sent from this screen are addressed to the workgroup, so a To equal to
				// the workgroup marks the user's own message, which is aligned right.
				boolean mine = workgroup.equals(message.getTo());
				row.textView.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
				row.textView.setPadding(16, 16, 16, 16);
				row.textView.setCompoundDrawablePadding(16);
				// Incoming messages get the agent avatar on the left and outgoing ones the user
				// avatar on the right; a null avatar leaves that side empty.
				row.textView.setCompoundDrawables(mine ? null : agentDrawable, null, mine ? userDrawable : null, null);
				row.textView.setText(message.getBody());
				return row.textView;
			}
		};
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		// Height 0 with weight 1 gives the list all the space the title and input bars leave.
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout inputBar = new LinearLayout(this);
		input = new EditText(this);
		inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		inputBar.addView(send);
		root.addView(inputBar);
		setContentView(root);

		// Registered last, after the adapter exists, because if a connection is already up,
		// newConnection runs right here on the main thread.
		KFXmppManager.getInstance(this).registerConnectionChangeListener(connectionListener);
	}

	private void send() {
		// Whitespace-only input is ignored and left in the field.
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		// Before the first connection arrives the text stays in the input, so the user can send it
		// again later.
		if (connection == null) {
			KFMainService.displayToast("正在连接客服，请稍候", this, false);
			return;
		}
		// The To value set here is what getView later compares to draw the message as the user's
		// own.
		Message message = new Message(workgroup, Message.Type.chat);
		message.setBody(text);
		connection.sendPacket(message);
		// Added locally because messageListener only accepts messages coming from the workgroup.
		adapter.add(message);
		input.setText("");
	}

	private Drawable avatar(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		// The size is 40 dp in pixels, e.g. density 2.0 gives an 80 px square. setBounds is needed
		// because setCompoundDrawables draws with the bounds already set on the drawable.
		int size = (int) (40 * getResources().getDisplayMetrics().density);
		drawable.setBounds(0, 0, size, size);
		return drawable;
	}

	@Override
	protected void onDestroy() {
		// If no connection ever arrived, no packet listener was attached and there is nothing to
		// remove.
		KFXmppManager.getInstance(this).unregisterConnectionChangeListener(connectionListener);
		if (connection != null) {
			connection.removePacketListener(messageListener);
		}
		super.onDestroy();
	}
}
