/*
 * Binds video rows through a ViewHolder, reusing convertView. Each getView runs a
 * LoadVideoAsyncTask whose onPostExecute points the row's VideoView at the URL, seeks to 100 ms,
 * and installs a row click listener that toggles play and pause. Two parallel lists,
 * totalplayingVides and totalPositionsArr, record videos started by taps, so starting one video
 * first pauses the recorded ones. The full-screen icon also stores the row position in
 * AppConstants.
 */
package com.privomex.statueofequality.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.privomex.statueofequality.AppConstants;
import com.privomex.statueofequality.ActionActivity;
import com.privomex.statueofequality.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * List of videos; tapping a row plays or pauses it, and the full-screen icon opens
 * ActionActivity, which hands the video's address to the system viewer.
 */
public class ShowVideosAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, String>> videos;
	private ListView listView;
	/**
	 * Row positions as strings, index-aligned with totalplayingVides; shared by every row's click
	 * listener.
	 */
	ArrayList<String> totalPositionsArr = new ArrayList<String>();
	/**
	 * VideoViews started by a tap, paused and dropped before another video starts.
	 */
	ArrayList<VideoView> totalplayingVides = new ArrayList<VideoView>();
	private Runnable task;


	public ShowVideosAdapter(Context context, ArrayList<HashMap<String, String>> videos,
			ListView listView) {
		this.mContext = context;
		this.videos = videos;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.videos_list_adapter, null);
			holder.videoView = (VideoView) convertView.findViewById(R.id.video);
			holder.title = (TextView) convertView.findViewById(R.id.v_title);
			holder.full_screen = (ImageView)convertView.findViewById(R.id.full_screen);
			convertView.setTag(holder);
			// The row root doubles as the tap target that LoadVideoAsyncTask wires up.
			holder.view = convertView;
		} else
			holder = (ViewHolder) convertView.getTag();

		System.out.println("videoURL::" + videos.get(position).get("url"));
		holder.title.setText(videos.get(position).get("doc_title"));
		// A new task runs on every bind, so a recycled row is re-pointed at the new URL and its
		// click listener replaced for the new position.
		new LoadVideoAsyncTask(holder.videoView, videos.get(position)
				.get("url"), holder.view, position).execute();
		
		
		holder.full_screen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent  i = new Intent(mContext, ActionActivity.class);
				i.putExtra("url", videos.get(position).get("url"));
				mContext.startActivity(i);
				// The position is stored after startActivity is called, within the same click.
				AppConstants.setVideosListPosition(position);
			}
		});
		return holder.view;
	}

	/**
	 * Replaces the list by reference and redraws the rows.
	 */
	public void updateEntries(ArrayList<HashMap<String, String>> entries) {
		this.videos = entries;
		notifyDataSetChanged();
	}

	private class LoadVideoAsyncTask extends AsyncTask<Void, Void, Void> {

		VideoView mvideoView;
		String murl;
		/**
		 * Filled in by the prepared listener; while null, a tap sets the path again before
		 * starting.
		 */
		MediaPlayer preparedPlayer;
		View mView;
		int mPosition;

		public LoadVideoAsyncTask(VideoView videoView, String url, View view,
				int position) {
			this.mvideoView = videoView;
			this.murl = url;
			this.mView = view;
			this.mPosition = position;

		}

		@Override
		protected Void doInBackground(Void... params) {
			// No background work: execute() only defers the setup to the UI-thread onPostExecute
			// callback.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				// The VideoView is a view, so it is set up here on the UI thread.
				mvideoView.setVideoPath(murl);
				// Seeks to 100 ms into the video.
				mvideoView.seekTo(100);

				mView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						System.out.println("murl::" + murl);
						if (mvideoView.isPlaying()) {
							mvideoView.pause();
						} else {
							Log.e("totalPositionsArr::",
									"" + totalPositionsArr);
							Log.e("mPosition::", "" + mPosition);
							
							
							
							// Pause and forget any video that is currently playing
							if(totalplayingVides.size()>0) {
								for (int i=0;i<totalplayingVides.size();i++){
									totalplayingVides.get(i).pause();
									totalplayingVides.remove(i);
									totalPositionsArr.remove(i);
								}
							}
							// Once prepared, the existing player is started directly instead of
							// reloading the path.
							if (preparedPlayer != null) {
								preparedPlayer.start();
							} else {
								mvideoView.setVideoPath(murl);
								mvideoView.start();
							}

							// A position is recorded once; the VideoView is tagged with its
							// position as it is added.
							if (!(totalPositionsArr.contains(String.valueOf(mPosition)))) {
								totalPositionsArr.add(String.valueOf(mPosition));
								mvideoView.setTag(mPosition);
								totalplayingVides.add(mvideoView);
							} 
						}

					}
				});
				
				// Keeps the prepared MediaPlayer so a later tap on this row can start it at once.
				mvideoView
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								preparedPlayer = mp;

							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static holder caching each row's child views, kept in the row view's tag.
	 */
	static class ViewHolder {
		VideoView videoView;
		View view;
		TextView title;
		ImageView full_screen;
	}



}
