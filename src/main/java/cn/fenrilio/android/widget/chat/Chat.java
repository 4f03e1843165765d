/*
 * Chat is an abstract chat input bar: a text field plus voice/text, emoticon and more/send
 * buttons, above an expandable panel area. Each button carries a ChatCate tag, and onClick passes
 * that tag to setChatCate, which hides every panel, acts on the category, then adjusts the voice
 * button, keyboard and focus. A TextWatcher switches the more/send button between MORE and SEND as
 * the text becomes non-empty or empty. Subclasses supply icons and emoticon maps through the
 * configure methods, and they must implement onDeleteClick, which Chat takes on as the emoticon
 * listener but does not define.
 */
package cn.fenrilio.android.widget.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.android_custom_widget_master.R;

import java.util.List;
import java.util.Map;

public abstract class Chat extends LinearLayout
        implements
            View.OnClickListener,
            View.OnTouchListener,
            BrowViewPager.OnBrowClickListener
{
    private EditText text;

    private ImageView brow;
    private ImageView moreSend;
    private ImageView writtenVoice;

    private View expand;
    private View expandMore;
    private ImageView expandAlbum;
    private ImageView expandCamera;
    private ImageView expandTape;
    private BrowViewPager expandBrow;

    /**
     * This listener is used without null checks in click, touch and send handling, so it must be
     * set before the user interacts with the bar.
     */
    private OnChatItemClickListener onChatItemClickListener;

    /**
     * hideWrittenVoice clears this flag. Once it is false, a MORE click returns before any panel
     * is shown.
     */
    private boolean showMore = true;

    public Chat(Context context)
    {
        super(context);

        init();
    }

    public Chat(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    private void init()
    {
        // initView must come first because it assigns every view field the other steps use. The
        // abstract configure methods run during construction, before subclass fields are assigned.
        initView();
        initListener();
        initInfo();
    }

    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.chat, this);

        text = (EditText) findViewById(R.id.chat_text);
        writtenVoice = (ImageView) findViewById(R.id.chat_written_voice);
        brow = (ImageView) findViewById(R.id.chat_brow);
        moreSend = (ImageView) findViewById(R.id.chat_more_send);
        expand = findViewById(R.id.chat_expand);
        expandMore = findViewById(R.id.chat_expand_more);
        expandBrow = (BrowViewPager) findViewById(R.id.chat_expand_brow);
        expandAlbum = (ImageView) findViewById(R.id.chat_expand_album);
        expandCamera = (ImageView) findViewById(R.id.chat_expand_camera);
        expandTape = (ImageView) findViewById(R.id.chat_expand_tape);
    }

    private void initListener()
    {
        writtenVoice.setOnClickListener(this);
        brow.setOnClickListener(this);
        moreSend.setOnClickListener(this);
        expandAlbum.setOnClickListener(this);
        expandCamera.setOnClickListener(this);

        // Touching the text field collapses the panels and opens the keyboard; see onTouch.
        text.setOnTouchListener(this);
        text.addTextChangedListener(new TextWatcher()
        {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // temp keeps the latest text so that afterTextChanged can test its length.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after)
            {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Example: typing the first character makes the length 1, so the button becomes
                // SEND. Clearing the text, including the clear that follows a send, turns it back
                // to MORE.
                if (temp.length() > 0)
                {
                    moreSend.setTag(ChatCate.SEND);
                    moreSend.setImageResource(configureSendImage());
                }
                else
                {
                    moreSend.setTag(ChatCate.MORE);
                    moreSend.setImageResource(configureMoreImage());
                }
            }
        });
    }

    private void initInfo()
    {
        text.setBackgroundResource(configureTextImage());

        // The tags set here are the ChatCate values that onClick reads back. The voice button
        // starts as VOICE and the more/send button as MORE.
        writtenVoice.setTag(ChatCate.VOICE);
        writtenVoice.setImageResource(configureVoiceImage());

        brow.setTag(ChatCate.BROW);
        brow.setImageResource(configureBrowImage());

        moreSend.setTag(ChatCate.MORE);
        moreSend.setImageResource(configureMoreImage());

        expandAlbum.setImageResource(configureExpandAlbumImage());
        expandCamera.setImageResource(configureExpandCameraImage());
        expandTape.setImageResource(configureExpandTapeImage());

        // This is passed as the listener, so emoticon taps reach onBrowClick below and the delete
        // cell reaches the subclass's onDeleteClick.
        expandBrow.loadBrows(configureBrows(), this);
    }

    /**
     * 扩展项的录音功能控件
     * 
     * @return
     */
    public ImageView getExpandTape()
    {
        // No click listener is attached to this view here, so callers add their own through this
        // getter.
        return expandTape;
    }

    public void setOnChatItemClickListener(
            OnChatItemClickListener onChatItemClickListener)
    {
        this.onChatItemClickListener = onChatItemClickListener;
    }

    /**
     * 设置EditText获得焦点
     */
    private void setEditTextFovusable()
    {
        // Turning focusability off drops focus from the text field if it holds it, and turning it
        // back on lets the field take focus again later.
        text.setFocusable(false);
        text.setFocusableInTouchMode(false);
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
    }

    /**
     * 设置ChatCate
     * 
     * @param chatCate
     */
    public void setChatCate(ChatCate chatCate, boolean enable)
    {
        // 隐藏全部展开项
        expand.setVisibility(View.GONE);
        expandTape.setVisibility(View.GONE);
        expandBrow.setVisibility(View.GONE);
        expandMore.setVisibility(View.GONE);
        expandBrow.setVisibility(View.GONE);

        // When enable is false the category is ignored, so a null chatCate, as passed by onTouch,
        // only collapses the panels.
        if (enable)
        {
            switch (chatCate)
            {
                // The voice button carries WRITTEN while the tape panel is open. Example: one tap
                // on the voice button opens the tape panel and retags the button WRITTEN; a second
                // tap closes everything and retags it VOICE.
                case WRITTEN :
                    writtenVoice.setTag(ChatCate.VOICE);
                    writtenVoice.setImageResource(configureVoiceImage());
                    break;

                case VOICE :
                    writtenVoice.setTag(ChatCate.WRITTEN);
                    writtenVoice.setImageResource(configureWrittenImage());

                    expand.setVisibility(View.VISIBLE);
                    expandTape.setVisibility(View.VISIBLE);
                    break;

                case BROW :
                    expand.setVisibility(View.VISIBLE);
                    expandBrow.setVisibility(View.VISIBLE);
                    break;

                case MORE :
                    // The early return skips the trailing voice, keyboard and focus steps, leaving
                    // every panel hidden.
                    if (showMore)
                    {
                        expand.setVisibility(View.VISIBLE);
                        expandMore.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        return;
                    }
                    break;

                case SEND :
                    // The field's Spanned content, including emoticon images, is turned into HTML
                    // by Html.toHtml and then passed through the subclass's stringFormatBy before
                    // onSend receives it.
                    onChatItemClickListener.onSend(stringFormatBy(Html
                            .toHtml(text.getText())));
                    onChatItemClickListener.closeKeyboard(text);

                    // Clearing the field fires the TextWatcher, which turns the button back to
                    // MORE.
                    text.setText("");
                    break;

                default :
                    break;
            }
        }

        // Any state without the tape panel sets the voice button back to VOICE, so it cannot stay
        // in WRITTEN mode after another panel opens.
        if (expandTape.getVisibility() == View.GONE)
        {
            writtenVoice.setTag(ChatCate.VOICE);
            writtenVoice.setImageResource(configureVoiceImage());
        }

        if (expand.getVisibility() == View.VISIBLE)
        {
            // The keyboard is closed whenever a panel is shown.
            onChatItemClickListener.closeKeyboard(text);
        }

        if (expandBrow.getVisibility() == View.VISIBLE)
        {
            text.requestFocus();
        }
    }

    @Override
    public void onClick(View v)
    {
        // Album and camera clicks go straight to the listener. Every other registered view is a
        // tagged button whose ChatCate tag selects the action.
        if (v.getId() == R.id.chat_expand_album)
        {
            onChatItemClickListener.onAlbum();
        }
        else if (v.getId() == R.id.chat_expand_camera)
        {
            onChatItemClickListener.onCamera();
        }
        else
        {
            setEditTextFovusable();
            setEditTextFovusable();
            setChatCate((ChatCate) v.getTag(), true);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev)
    {
        // Passing enable false only hides the panels and resets the voice button before the
        // keyboard is shown.
        setChatCate(null, false);
        v.requestFocus();
        onChatItemClickListener.showKeyboard(v);

        // Returning false lets the EditText handle the touch itself, so cursor placement and
        // normal editing still work.
        return false;
    }

    /**
     * 语音文字功能标签
     *
     */
    public enum ChatCate
    {
        /* 文字 */WRITTEN,
        /* 语音 */VOICE,
        /* 笑脸 */BROW,
        /* 更多 */MORE,
        /* 发送 */SEND
    }

    @Override
    public void onBrowClick(String key, int value)
    {
        // The emoticon is appended at the end of the text, not at the cursor, and key is not used.
        // The resource id is written as the img src, and the ImageGetter below parses that string
        // back into the same id to load the drawable.
        text.getText().append(
                Html.fromHtml("<img src='" + value + "'/>",
                        new Html.ImageGetter()
                        {
                            @Override
                            public Drawable getDrawable(String source)
                            {
                                int id = Integer.parseInt(source);
                                Drawable d = getResources().getDrawable(id);
                                // Bounds at the drawable's intrinsic size give the image span its
                                // size when it is drawn.
                                d.setBounds(0, 0, d.getIntrinsicWidth(),
                                        d.getIntrinsicHeight());
                                return d;
                            }
                        }, null));
    }

    public interface OnChatItemClickListener
    {
        public void onAlbum();

        public void onCamera();

        public void onSend(String html);

        public void showKeyboard(View v);

        public void closeKeyboard(View v);
    }

    public void hideWrittenVoice()
    {
        // These are LinearLayout params with zero width and height, which collapse the voice
        // button in place.
        LayoutParams layoutParams = new LayoutParams(0, 0);
        writtenVoice.setLayoutParams(layoutParams);
        // This also disables the more panel, so the more/send button only acts once there is text
        // to send.
        showMore = false;
    }

    /**
     * 配置输入框的背景
     * 
     * @return
     */
    protected abstract int configureTextImage();

    /**
     * 配置说话功能的图标
     * 
     * @return
     */
    protected abstract int configureVoiceImage();

    /**
     * 配置写字功能的图标
     * 
     * @return
     */
    protected abstract int configureWrittenImage();

    /**
     * 配置表情功能的图标
     * 
     * @return
     */
    protected abstract int configureBrowImage();

    /**
     * 配置更多功能的图标
     * 
     * @return
     */
    protected abstract int configureMoreImage();

    /**
     * 配置发送功能的图标
     * 
     * @return
     */
    protected abstract int configureSendImage();

    /**
     * 扩展项 - 相册功能的图标
     */
    protected abstract int configureExpandAlbumImage();

    /**
     * 扩展项 - 拍照功能的图标
     */
    protected abstract int configureExpandCameraImage();

    /**
     * 扩展项 - 录音功能的图标
     */
    protected abstract int configureExpandTapeImage();

    /**
     * 需要配置的表情
     * 
     * @return List<Map<String, Integer>>
     */
    protected abstract List<Map<String, Integer>> configureBrows();

    /**
     * 转换为Html
     * 
     * @param html
     * @return
     */
    public abstract String htmlFormatBy(String html);

    /**
     * 转换为String
     * 
     * @param text
     * @return
     */
    protected abstract String stringFormatBy(String text);

    public void setEditTextHint(String str)
    {
        // The field is emptied first so that the new hint is visible.
        text.setText("");
        text.setHint(str);
    }

}
