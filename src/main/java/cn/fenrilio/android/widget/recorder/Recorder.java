/*
 * Turns touches on a bound view into a record-then-play cycle. A press starts capture through
 * SoundMeter and a countdown, and a release stops it. Once a clip exists, a press plays the
 * converted file instead. Subclasses supply the raw capture path and the converted playback path.
 * After each stop the raw file is converted on an AsyncTask, and the listener hears record
 * success, conversion finished, play, play finished and delete. The countdown stores the remaining
 * time in millisUntilFinish, which the release handler reads to reject short clips, and
 * deleteVoice resets that value and isFinish so the next press records again.
 */
package cn.fenrilio.android.widget.recorder;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fenrilio.android.widget.util.ToastUtil;
import cn.fenrilio.android.widget.util.UtilData;

import com.example.android_custom_widget_master.R;

import java.io.File;

/**
 * 录音控件
 */
public abstract class Recorder extends LinearLayout{
    private SoundMeter soundMeter ;
    private boolean isStart = false;
    private TimeCount timeCount = null;
    /**
     * Shortest accepted clip in milliseconds; a release with less than this elapsed discards the
     * recording.
     */
    private static long minMillis = 1000;
    /**
     * Remaining time last reported by the countdown; being static, it is shared by every Recorder
     * instance.
     */
    private static long millisUntilFinish = 60000;
    /**
     * Maximum recording length; when the countdown runs out, the clip is stopped and saved
     * automatically.
     */
    private static long countMillis = 60000;
    /**
     * Set when the countdown ended the recording itself, so the following release does not stop
     * and report the clip a second time.
     */
    private boolean isAutoSend = false;
    private Context context;
    /**
     * True once a clip has been captured; it turns a press into playback until deleteVoice clears
     * it.
     */
    private boolean isFinish = false;
    private boolean isPlay = false;
    /**
     * One player is reused for every playback of this widget.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private OnVoiceRecordSuccessListener onVoiceRecordSuccessListener;
    
    private ImageView status;
    private ImageView volume;
    private TextView hint;
    private OnCompletionListener playFinishLis = new OnCompletionListener() {
	@Override
	public void onCompletion(MediaPlayer mp) {
	    if(Recorder.this.onVoiceRecordSuccessListener != null){
		Recorder.this.onVoiceRecordSuccessListener.onVoivePlayFinish();
	    }
	}
    };
    
    public Recorder(Context context) {
        super(context);
        this.context = context;
        initView();
    }
    
    public Recorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The timer is created once here and restarted on each press; the layout is inflated into this
     * view before its children are looked up.
     */
    private void initView() {
        soundMeter = new SoundMeter();
        timeCount = new TimeCount(countMillis, 1000);
        LayoutInflater.from(getContext()).inflate(R.layout.recorder, this);
        status = (ImageView) findViewById(R.id.recorder_status);
        volume = (ImageView) findViewById(R.id.recorder_volume);
        hint = (TextView) findViewById(R.id.recorder_hint);
    }
    
    /** 配置录音原始文件完整路径*/
    public abstract String configureFilePath();
    /** 配置转换后录音文件的路径，用于播放*/
    public abstract String configureFileMainPath();
    
    /**
     * Only the bound view's touches drive recording, while this widget just shows status;
     * returning true for every event keeps the press's ACTION_UP coming to this listener.
     */
    public void bindingView(View view){
	view.setOnTouchListener(new OnTouchListener() {
	    private int[] location = new int[2];
		@Override
		public boolean onTouch(View v, MotionEvent event) {
		    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN:
			if (isFinish) {
			    if(Recorder.this.onVoiceRecordSuccessListener != null){
				  Recorder.this.onVoiceRecordSuccessListener.onVoicePlay();
			    }
			    playMusic(configureFileMainPath(),playFinishLis);
			    isPlay = true;
			} else {
			    isStart = true;
			    isAutoSend = false;
			    isStart = startRecord(configureFilePath());
			    timeCount.start();
			    v.getLocationInWindow(location);
			}
			break;
		    case MotionEvent.ACTION_UP:
			timeCount.cancel();
			// With countMillis 60000 and minMillis 1000 the threshold is 59000: a release after
			// about half a second leaves millisUntilFinish above 59000, so the raw file is
			// stopped, deleted and a too-short toast shown.
			if (millisUntilFinish >= countMillis - minMillis) {
			    UtilData.INSTANCE.deleteFile(new File(stopRecord()));
			    ToastUtil.Show(context, "语音太短！");
			} else {
			    // If the countdown already finished and saved the clip, isAutoSend is set and this
			    // release does nothing more.
			    if (!isAutoSend) {
				if (isStart) {
				    String rawPath = stopRecord();
				    if (onVoiceRecordSuccessListener != null)
					onVoiceRecordSuccessListener.onVoiceRecordSuccess(rawPath);
				    // The raw path is reported before conversion starts; setting isFinish makes
				    // the next press play the converted file.
				    startFormat(rawPath);
				    isFinish = true;
				}
				isStart = false;
			    }
			}
			break;
		    }
		    return true;
		}
	    });
    }
    
    /** 播放音乐*/
    public MediaPlayer playMusic(String musicFile,OnCompletionListener lis) {
	try {
	    if (mMediaPlayer.isPlaying()) {
		mMediaPlayer.stop();
	    }
	    mMediaPlayer.reset();
	    mMediaPlayer.setDataSource(musicFile);
	    mMediaPlayer.prepare();
	    mMediaPlayer.start();
	    if (lis != null)
		mMediaPlayer.setOnCompletionListener(lis);
	} catch (Exception e) {
	    e.printStackTrace();
	}
	return mMediaPlayer;
    }

     /**
      * Conversion runs off the UI thread; onPostExecute runs back on it and passes the target
      * path, read from configureFileMainPath when this is called, to onFormatFinish.
      */
     private void startFormat(String rawPath) {
	 AsyncTask<String, Integer, String> async = new AsyncTask<String, Integer, String>() {
	    protected String doInBackground(String... params) {
		soundMeter.stopRecordingAndConvertFile(rawPath, params[0]);
		return params[0];
	    }
	    @Override
	    protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(Recorder.this.onVoiceRecordSuccessListener != null){
		    Recorder.this.onVoiceRecordSuccessListener.onFormatFinish(result);
		}
	    }
	};
	async.execute(configureFileMainPath());
    }
	

    /**
     * Returns the widget to its recording state: playback stopped, isFinish cleared, the shared
     * countdown value back to 60000, both files removed, then the listener told.
     */
    public void deleteVoice() {
	if (mMediaPlayer.isPlaying()) {
	    mMediaPlayer.stop();
    	}
    	isFinish = false;
    	millisUntilFinish = 60000;
    	UtilData.INSTANCE.deleteFile(new File(configureFilePath()));
    	UtilData.INSTANCE.deleteFile(new File(configureFileMainPath()));
    	if(onVoiceRecordSuccessListener != null)
    	    onVoiceRecordSuccessListener.onVoiceDelete();
    }

    /**
     * Starts capture into filePath and shows this widget with the recording image, volume meter
     * and starting hint.
     */
    public boolean startRecord(String filePath) {
	soundMeter.startRecording(filePath, micHandle);
	setVisibility(View.VISIBLE);
	status.setImageResource(R.drawable.recorder_status_record);
	volume.setVisibility(View.VISIBLE);
	hint.setText(R.string.recorder_begining);
	hint.setBackgroundColor(Color.TRANSPARENT);
	return true;
    }

    /**
     * Created with the view, so volume levels posted from SoundMeter's writer thread are handled
     * on the UI thread; msg.what carries the level.
     */
    private Handler micHandle = new Handler() {
	public void handleMessage(Message msg) {
	    setVolume(msg.what);
	}
    };

    /**
     * Hides the widget, then blocks until SoundMeter's writer has closed the file, and returns the
     * raw path.
     */
    public String stopRecord() {
	setVisibility(View.GONE);
	return soundMeter.stop();
    }

    /**
     * Levels 0 and 1 share the lowest image, 2 to 7 map one-to-one, and anything above 7 or below
     * 0 falls to the loudest image.
     */
    private void setVolume(double signalEMA) {
	switch ((int) signalEMA) {
	case 0:
	case 1:
	    volume.setImageResource(R.drawable.recorder_volume_1);
	    break;
	case 2:
	    volume.setImageResource(R.drawable.recorder_volume_2);
	    break;
	case 3:
	    volume.setImageResource(R.drawable.recorder_volume_3);
	    break;
	case 4:
	    volume.setImageResource(R.drawable.recorder_volume_4);
	    break;
	case 5:
	    volume.setImageResource(R.drawable.recorder_volume_5);
	    break;
	case 6:
	    volume.setImageResource(R.drawable.recorder_volume_6);
	    break;
	case 7:
	    volume.setImageResource(R.drawable.recorder_volume_7);
	    break;
	default:
	    volume.setImageResource(R.drawable.recorder_volume_8);
	    break;
	}
    }
    
    /**
     * Counts down countMillis in one-second ticks, updating the shared remaining time and the
     * hint.
     */
    private class TimeCount extends CountDownTimer {
	public TimeCount(long millisInFuture, long countDownInterval) {
	    super(millisInFuture, countDownInterval);
	}
	
	@Override
	public void onFinish() {
	    // Same stop, report, convert sequence as a normal release, run when time runs out
	    // mid-recording.
	    if (isStart) {
		String rawPath = stopRecord();
		if (onVoiceRecordSuccessListener != null)
		    onVoiceRecordSuccessListener.onVoiceRecordSuccess(rawPath);
		startFormat(rawPath);
		isFinish = true;
	    }
	    isAutoSend = true;
	}
	
	@Override
	public void onTick(long millisUntilFinished) {
	    millisUntilFinish = millisUntilFinished;
	    // The hint switches to a countdown once under 11000 ms remain: at 10500 ms, 10500 / 1000 -
	    // 1 = 9 passes and the text shows 10.
	    if((millisUntilFinished / 1000 -1) <= 9){
		hint.setText((millisUntilFinished / 1000) + "秒后自动停止录音并保存");
	    }
	}
    }

    /**
     * Callbacks come from the touch handler, the countdown, the player's completion and the
     * conversion task's onPostExecute.
     */
    public interface OnVoiceRecordSuccessListener {
	/** 格式化完成*/
	public abstract void onFormatFinish(String result);
	/** 当录音文件保存成功时*/
	public abstract void onVoiceRecordSuccess(String rawPath);
	/**当录音被播放时*/
	public abstract void onVoicePlay();
	/**当录音播放完成时*/
	public abstract void onVoivePlayFinish();
	/**当录音被删除时*/
	public abstract void onVoiceDelete();
    }

    /**
     * Only one listener is held; a later call replaces it, and null silences all callbacks.
     */
    public void setOnVoiceRecordSuccessListener(OnVoiceRecordSuccessListener onVoiceRecordSuccessListener) {
	this.onVoiceRecordSuccessListener = onVoiceRecordSuccessListener;
    }

}
