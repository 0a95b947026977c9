/*
 * Records voice clips to timestamped files with MediaRecorder and plays them back with
 * MediaPlayer, reporting progress through TimerTasks. startRecordingTo sets the format, sample
 * rate and output file, starts the recorder, polls amplitude every 100 ms and ticks progress every
 * second. stopRecording cancels both timers, stops the recorder and reports the file path.
 * playFrom plays the last recording if there is one, otherwise playFile or the given path, and
 * onCompletion records that playback ended. Recording and playback share progressTimer, recordFile
 * and the other fields.
 */
package com.alsania.utils.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;

import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class AudioRecorder implements MediaPlayer.OnCompletionListener {
	
	/**
	 * Codes passed to RecordEventListener.onError when the recorder's prepare or start throws
	 * IllegalStateException or IOException, respectively.
	 */
	public static int ERROR_ILLEGAL_STATE = 1;
	public static int ERROR_IO = 2;
	
    private MediaRecorder recorder;
    /**
     * Last polled level, scaled from getMaxAmplitude's 0..32767 range to about 0..10.
     */
    private float amplitude;
    private File playFile;
    private File recordFile;
    private MediaPlayer player;
    private String savePath;
    private boolean useAac;
    private boolean completed = false;
    private TimerTask progressTask;
    private TimerTask amplitudeTask;
    private Timer progressTimer;
    private Timer amplitudeTimer;
    /**
     * Set to 16000 by the AAC branch of startRecordingTo and back to 8000 for AMR recordings.
     */
    private int sampleRate = 8000;
    private PlaybackFinishListener finishListener;

    /**
     * Creates Utils.appDirectory, with any missing parents, when it does not exist yet.
     */
    public AudioRecorder(Context context) {
    	File file = new File(Utils.appDirectory);
    	boolean fileExist =  file.exists();
    	if(!fileExist){
    		file.mkdirs();
    	}
    }
    
    /**
     * Gives .amr when useAac is true or the API level is below GINGERBREAD_MR1, which matches the
     * AMR_NB branches of startRecordingTo; every other case gives .aac.
     */
    private String getFileExtension(){
    	if(useAac || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1)
    		return ".amr";
    	else
    		return ".aac";
    }
    
    /**
     * Prepares the uri synchronously on the shared player and returns whole seconds, for example
     * 4750 ms gives 4. Any caught exception gives 0. The reset discards whatever the player held,
     * including a playback in progress.
     */
    public int getDurationSeconds(Context context, Uri uri) {
    	try {
			if(player == null){
				player = new MediaPlayer();
			}
			player.reset();
			player.setDataSource(context, uri);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        player.prepare();
	        return player.getDuration() / 1000;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return 0;
    }
    
    /**
     * Milliseconds, unlike getDurationSeconds; 0 when no player exists.
     */
    public int getPlayerDuration(){
    	if(player != null){
    		return player.getDuration();
    	}
    	return 0;
    }

    public int getPlayerPosition(){
    	if(player != null){
    		return player.getCurrentPosition();
    	}
    	return 0;
    }
    
    public boolean isPlaying(){
    	if(player != null){
    		return player.isPlaying();
    	}
    	return false;
    }
    
    public void pausePlayback(){
        if (player != null && player.isPlaying() )
        	player.pause();
    }
    
    /**
     * True only after a playback reached its end; playFrom clears it again.
     */
    public boolean isCompleted(){
    	return completed;
    }

    /**
     * 播放录音
     * @param listener 录音播放过程中的回调
     */
    public void play(RecordEventListener listener) throws IllegalArgumentException,
            IllegalStateException, IOException {
        playFrom(listener, null);
    }

    /**
     * Picks the source in this order: recordFile if one is set (FileNotFoundException if it is
     * gone from disk), then playFile if it exists, then the path argument. A null path with
     * neither file throws FileNotFoundException.
     */
    public void playFrom(final RecordEventListener listener, String path) throws FileNotFoundException,
            IllegalArgumentException, IllegalStateException, IOException {
        String playFilePath = recordFile != null ? recordFile.getAbsolutePath() : null;
        
        if(playFilePath != null) {
        	if(new File(playFilePath).exists()) 
        		path = playFilePath;
        	else
        		throw new FileNotFoundException();
        }
        else {
        	// 如果没有录制录音，选用已经存在的语音文件
        	if(playFile != null && playFile.exists() && playFile.getAbsolutePath() != null ) {
                path = playFile.getAbsolutePath();
            }
        	else if(path == null)
        		throw new FileNotFoundException();
        }
        
        if(player == null) 
        	player = new MediaPlayer();
        
        completed = false;
        player.setOnCompletionListener(this);
        
        // While the player is already playing, nothing restarts; the call only clears completed
        // and sets the listener again.
        if (!player.isPlaying()) {
            player.reset();
            player.setDataSource(path);
            // prepare blocks until the source is ready, and it runs on the caller's thread.
            player.prepare();
            player.start();
            // Counts seconds from 0; each run calls listener.onProgress on the Timer's background
            // thread.
            progressTask = new TimerTask() {
            	int position = 0;
                @Override
                public void run() {
                    listener.onProgress(position++);
                }
            };
            // The task is scheduled only when no timer exists yet. If progressTimer is still
            // alive, for example from a recording that was not stopped, this task never runs.
            if(progressTimer == null) {
	            progressTimer = new Timer();
	            progressTimer.schedule(progressTask, 1000, 1000);
            }
        }
    }
    
    public void resumePlayback(){
        if (player != null && !player.isPlaying())
        	player.start();
    }
    
    public void setFinishListener(PlaybackFinishListener finishListener) {
    	this.finishListener = finishListener;
    }

    /**
     * Records into Utils.appDirectory/media as AAC, or as AMR below GINGERBREAD_MR1. duration goes
     * to setMaxDuration, which takes milliseconds.
     */
    public void startRecording(RecordEventListener listener, int duration, AmplitudeListener amplitudeListener) {
        startRecordingTo(listener, null, duration, amplitudeListener, false);
    }
    
    public void startRecordingTo(final RecordEventListener listener, String savePath, int duration, final AmplitudeListener amplitudeListener, boolean useAac) {
    	this.useAac = useAac;
    	this.savePath = savePath;

    	if(savePath == null) {
    		this.savePath = Utils.appDirectory + "/media";
    	}

    	progressTask = new TimerTask() {
    		int position = 0;
    		@Override
    		public void run() {
    			listener.onProgress(position++);
    		}
    	};

    	File saveDirectory = new File(this.savePath);

    	if(!saveDirectory.exists()) {
    		saveDirectory.mkdirs();
    	}

    	if(recorder == null) {
    		recorder = new MediaRecorder();
    	}
    	// The reset returns a reused recorder to its initial state, so the setters below are
    	// accepted in their required order: source, then format, then encoder, then parameters and
    	// output file.
    	recorder.reset();
    	recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
    	sampleRate = 8000;

    	// useAac true records AMR_NB, the same as on older devices; only the middle branch
    	// produces AAC in an MPEG-4 container.
    	if(useAac) {
    		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
    		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    	}
    	else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
    		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
    		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    		sampleRate = 16000;
    	}
    	else {
    		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
    		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    	}

    	recorder.setAudioSamplingRate(sampleRate);
    	// The bit rate stays at 16000 bps for both formats, and the channel count is mono.
    	recorder.setAudioEncodingBitRate(16000);
    	recorder.setAudioChannels(1);
    	recorder.setMaxDuration(duration);
    	// Named by the current millisecond time, so each recording gets its own file unless two
    	// start in the same millisecond.
    	recordFile = new File(this.savePath, String.valueOf(System.currentTimeMillis())+getFileExtension());

    	if(recordFile.exists()) 
    		recordFile.delete();

    	recorder.setOutputFile(recordFile.getAbsolutePath());
    	
    	// On failure the recorder is released and nulled, and the listener gets the code and the
    	// save directory. The timers below are still scheduled, so the amplitude task has to
    	// tolerate a null recorder.
    	try {
    		recorder.prepare();
        	recorder.start();
        } catch (IllegalStateException e) {
        	recorder.reset();
        	recorder.release();
        	recorder = null;
        	e.printStackTrace();
        	listener.onError(ERROR_ILLEGAL_STATE, AudioRecorder.this.savePath);
        } catch (IOException e) {
        	recorder.reset();
        	recorder.release();
        	recorder = null;
        	e.printStackTrace();
        	listener.onError(ERROR_IO, AudioRecorder.this.savePath);
        }

        amplitudeTask = new TimerTask() {
            @Override
            public void run() {
                if (recorder == null) return;
                // getMaxAmplitude gives the peak since its previous call, so each tick reports
                // that interval; for example 16384 gives 16384 / 32768 * 10 = 5.0.
                amplitude = (float) recorder.getMaxAmplitude() / 32768 * 10;
                amplitudeListener.onAmplitude(amplitude);
            }
        };
        // stopRecording cancels and nulls this timer, so each recording after a stop schedules on
        // a fresh Timer.
        if(amplitudeTimer == null) {
            amplitudeTimer = new Timer();
        }
        
        // First poll after 70 ms, then one every 100 ms.
        amplitudeTimer.schedule(amplitudeTask, 70, 100);
        // Same as in playFrom: an existing progressTimer keeps its old task, and this new task is
        // not scheduled.
        if(progressTimer == null) {
            progressTimer = new Timer();
            progressTimer.schedule(progressTask, 1000, 1000);
        }
    }

    
    /**
     * Playback progress keeps ticking after completion until stopPlayback or stopRecording cancels
     * the timer.
     */
    public void onCompletion(MediaPlayer mp) {
    	completed = true;
		if(finishListener != null) finishListener.onFinish();
	}
    
    /**
     * 停止预览
     */
    public void stopPlayback(){
        // progressTimer is shared, so stopping playback during a recording also ends the
        // recording's progress ticks.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (player != null) {
        	player.stop();
        	player.release();
        	player = null;
        }
    }

    /**
     * 停止录音，listener 非空时回调录音文件路径
     * @param listener 接收录音文件路径
     */
    public void stopRecording(RecordFinishListener listener) {

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (amplitudeTimer != null) {
            amplitudeTimer.cancel();
            amplitudeTimer = null;
        }

        if (amplitudeTask != null) {
            amplitudeTask.cancel();
            amplitudeTask = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        // stop throws if no usable audio was captured, for example right after start. The
        // exception is swallowed so release still runs, and the path is reported even then.
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
            // recordFile is not cleared, so a later play uses this file.
            if (recordFile.getAbsolutePath() != null && null != listener) {
                listener.onRecordFinish(recordFile.getAbsolutePath());
            }
        }
        // Any playback is stopped and released together with the recording.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }

    }
    
    /**
     * onProgress gets elapsed whole seconds from 0 on a Timer thread; onError gets
     * ERROR_ILLEGAL_STATE or ERROR_IO plus the save directory.
     */
    public interface RecordEventListener{
    	void onProgress(int progress);
    	void onError(int errorCode, String savePath);
    }
    
    public interface RecordFinishListener{
    	void onRecordFinish(String filePath);
    }
    
    public interface PlaybackFinishListener{
    	void onFinish();
    }
    
    public interface AmplitudeListener{
    	void onAmplitude(float amplitude);
    }

}
