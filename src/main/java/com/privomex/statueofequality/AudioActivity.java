package com.privomex.statueofequality;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.TimeUnit;

/**
 * Plays the audio at the "audio_url" intent extra and toggles play and pause from one button, with
 * a label for the elapsed time.
 */
public class AudioActivity extends ActionActivity {

	
	private MediaPlayer mediaPlayer;
	private TextView elapsedTimeText, titleText;
	private double startTime = 0;
	private double finalTime = 0;
	private Handler myHandler = new Handler();
	private int forwardTime = 5000;
	private int backwardTime = 5000;
	private SeekBar seekbar;
	private Button playPauseButton;
	public static int oneTimeOnly = 0;
	/**
	 * Tracks the button state, not the player's, so onPause must clear it to keep the next tap a
	 * "play".
	 */
	private boolean isAudioPlaying= false;
	private String audio_url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_audio);

		audio_url = getIntent().getStringExtra("audio_url");
		System.out.println("audio_url::"+audio_url);
		playPauseButton = (Button) findViewById(R.id.button2);

		elapsedTimeText = (TextView) findViewById(R.id.textView2);

		titleText = (TextView) findViewById(R.id.textView4);

		titleText.setText("Song.mp3");
		// Runs before the click listener is set, so mediaPlayer and seekbar already exist when the
		// first tap arrives.
		playAudio();

		// The button is enabled once the player is prepared.
		playPauseButton.setEnabled(false);
		playPauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One button: a tap while playing pauses, any other tap starts.
				if(isAudioPlaying){
					isAudioPlaying = false;
					Toast.makeText(getApplicationContext(), "Pause  sound",
							Toast.LENGTH_SHORT).show();
					mediaPlayer.pause();
				}else{
					isAudioPlaying = true;

					mediaPlayer.start();

					finalTime = mediaPlayer.getDuration();
					startTime = mediaPlayer.getCurrentPosition();

					seekbar.setMax((int) finalTime);

					mediaPlayer.seekTo((int) startTime);
					// UpdateSongTime re-posts itself, so this one post starts the repeating
					// refresh; a refresh left from an earlier play is taken off first.
					myHandler.removeCallbacks(UpdateSongTime);
					myHandler.postDelayed(UpdateSongTime, 100);
					
				}
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared with the pause so that returning to the screen and tapping resumes playback
		// instead of pausing again.
		isAudioPlaying = false;
		// pause() is valid only while playing; a player that is only prepared would go to its
		// error state.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHandler.removeCallbacks(UpdateSongTime);
		mediaPlayer.release();
	}
	
	/**
	 * prepareAsync() buffers the source off the UI thread and enables the play button once the
	 * source can play. A failure is shown to the user, and the button stays disabled.
	 */
	private void playAudio() {

		
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(audio_url);
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					playPauseButton.setEnabled(true);
				}
			});
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					Toast.makeText(getApplicationContext(), "Unable to play this audio",
							Toast.LENGTH_SHORT).show();
					return true;
				}
			});
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Unable to play this audio",
					Toast.LENGTH_SHORT).show();
		}

		seekbar = (SeekBar) findViewById(R.id.seekBar);
		seekbar.setClickable(true);
	}

	// Refreshes the elapsed time label and seek bar every 100 ms
	private Runnable UpdateSongTime = new Runnable() {

		public void run() {

			// Example: 125000 ms gives "2 min, 5 sec", because whole minutes are taken off the
			// total seconds.
			startTime = mediaPlayer.getCurrentPosition();

			elapsedTimeText.setText(String.format(
					"%d min, %d sec",
					TimeUnit.MILLISECONDS.toMinutes((long) startTime),

					TimeUnit.MILLISECONDS.toSeconds((long) startTime)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes((long) startTime))));
			seekbar.setProgress((int) startTime);

			// Reschedules itself every 100 ms for as long as the activity's handler runs.
			myHandler.postDelayed(this, 100);

		}
	};

}
