package com.app.rtt.viewer;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.rtt.trackstat.TrackFragment;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

import org.json.JSONException;
import org.osmdroid.config.Configuration;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Main screen: the map, and the current device's track loaded from the platform server with its
 * figures below the map.
 */
public class Activity_Main extends AppCompatActivity
{
	protected static final String Tag = "RTTViewer_Activity_Main";

	private MapView map;
	private TrackPath.TrackInfo trackInfo;
	private TrackPath.TrackParams loadParams;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Commons.initLocale(this);
		Configuration.getInstance().setUserAgentValue(getPackageName());
		setContentView(R.layout.activity_main);
		map = findViewById(R.id.map);
		map.setMultiTouchControls(true);
		map.getController().setZoom(3.0);

		// The track of the current device, for the day and time range stored by the track settings.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String device = settings.getString(Constants.CURRENT_DEVICE, "");
		if (device.length() != 0)
		{
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
			loadParams = new TrackPath.TrackParams(settings.getString(Constants.TRACK_DATE, today),
					settings.getString(Constants.TRACK_TIME_FROM, "00:00:00"),
					settings.getString(Constants.TRACK_TIME_TO, "23:59:59"),
					settings.getInt(Constants.SELECT_LIMIT, 1000));
			new TaskGetTrack(this, device, loadParams).execute();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		map.onResume();
	}

	@Override
	protected void onPause()
	{
		map.onPause();
		super.onPause();
	}

	public void moveToMapPosition(GeoPoint point, DeviceModel device)
	{
		map.getController().setCenter(point);
	}

	/** Figures of the loaded track, null before a load. */
	public TrackPath.TrackInfo getTrackInfo()
	{
		return trackInfo;
	}

	/** What the track load asked for, null when nothing was loaded. */
	public TrackPath.TrackParams getLoadTrackParams()
	{
		return loadParams;
	}

	/**
	 * Draws the loaded track and shows its figures; a failed load (null) is told to the user.
	 */
	void showTrack(TrackPath path)
	{
		if (path == null)
		{
			CustomTools.ShowToast(getApplicationContext(), getString(R.string.load_track_failed));
			return;
		}
		trackInfo = path.getInfo();
		List<GeoPoint> points = path.getGeoPoints();
		Polyline line = new Polyline(map);
		line.setPoints(points);
		map.getOverlays().add(line);
		if (!points.isEmpty())
		{
			map.getController().setZoom(14.0);
			map.getController().setCenter(points.get(0));
		}
		map.invalidate();
		getSupportFragmentManager().beginTransaction().replace(R.id.track_frame, new TrackFragment()).commitAllowingStateLoss();
	}

	static class TaskGetTrack extends AsyncTask<Void, Void, TrackPath>
	{
		final Activity_Main activity;
		private final String code;
		private final TrackPath.TrackParams params;

		TaskGetTrack(Activity_Main activity, String code, TrackPath.TrackParams params)
		{
			this.activity = activity;
			this.code = code;
			this.params = params;
		}

		@Override
		protected TrackPath doInBackground(Void... voids)
		{
			try
			{
				TrackPath path = TrackPath.load(activity, code, params);
				// The server sends at most the limit; the rest of the track stays on the server.
				if (path.getAllPoint() > path.getPoints().size())
					activity.runOnUiThread(new LoadTrackNotEndedRunnable(this));
				return path;
			}
			catch (IOException | JSONException e)
			{
				Logger.e(Tag, "Track load failed", e, true);
				return null;
			}
		}

		@Override
		protected void onPostExecute(TrackPath path)
		{
			activity.showTrack(path);
		}
	}
}
