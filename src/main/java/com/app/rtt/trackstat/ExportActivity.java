/*
 * Exports a device's track as a GPX file. onCreate reads the "code" and "params" extras and
 * decodes params from JSON into TrackParams. It takes the output folder from the APP_FOLDER
 * setting, falling back to Commons.getAppPath, and starts TaskExport. The task loads the track
 * again and writes the file off the main thread, then passes the file, or null on failure, to
 * showResult. When code or params is missing, or params is empty, the error text is shown at once
 * and no task runs.
 */
package com.app.rtt.trackstat;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.Constants;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TrackPath;
import com.google.gson.Gson;
import com.lib.logger.Logger;

import org.json.JSONException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Loads the track of the extras "code" and "params" (TrackParams as JSON) again and writes it as
 * a GPX file into the app folder.
 */
public class ExportActivity extends AppCompatActivity
{
	private static final String Tag = "ExportActivity";

	private TextView exportText;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Commons.initLocale(this);
		setContentView(R.layout.export_layout);
		exportText = findViewById(R.id.export_text);
		String code = getIntent().getStringExtra("code");
		String params = getIntent().getStringExtra("params");
		// This is checked before Gson runs, so no task starts without both values and no file is
		// written.
		if (code == null || params == null || params.length() == 0)
		{
			exportText.setText(R.string.export_error);
			return;
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		File folder = new File(settings.getString(Constants.APP_FOLDER, Commons.getAppPath(this)));
		new TaskExport(this, code, new Gson().fromJson(params, TrackPath.TrackParams.class), folder).execute();
	}

	void showResult(File file)
	{
		// A null file stands for any failure in loading or writing.
		exportText.setText(file == null ? getString(R.string.export_error) : getString(R.string.export_done, file.getAbsolutePath()));
	}

	static class TaskExport extends AsyncTask<Void, Void, File>
	{
		/**
		 * The activity supplies the context for the load and for the app name string, and receives
		 * the result in onPostExecute.
		 */
		private final ExportActivity activity;
		private final String code;
		private final TrackPath.TrackParams params;
		private final File folder;

		TaskExport(ExportActivity activity, String code, TrackPath.TrackParams params, File folder)
		{
			this.activity = activity;
			this.code = code;
			this.params = params;
			this.folder = folder;
		}

		@Override
		protected File doInBackground(Void... voids)
		{
			try
			{
				TrackPath path = TrackPath.load(activity, code, params);
				// The file name is the code, an underscore and the requested date, for example
				// "dev1_<date>.gpx". FileWriter truncates an existing file, so a second export of
				// the same code and date replaces the first.
				File file = new File(folder, code + "_" + params.date + ".gpx");
				try (Writer writer = new FileWriter(file))
				{
					// The header declares GPX 1.1 and opens one track named by the device code,
					// with a single segment that holds every point.
					writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
							+ "<gpx version=\"1.1\" creator=\"" + activity.getString(R.string.app_name) + "\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n"
							+ "<trk><name>" + code + "</name><trkseg>\n");
					for (TrackPath.Point point : path.getPoints())
						writer.write("<trkpt lat=\"" + point.lat + "\" lon=\"" + point.lon + "\"><ele>" + point.altitude
								+ "</ele><time>" + point.date + "T" + point.time + "</time></trkpt>\n");
					writer.write("</trkseg></trk>\n</gpx>\n");
				}
				return file;
			}
			catch (IOException | JSONException e)
			{
				Logger.e(Tag, "Track export failed", e, true);
				return null;
			}
		}

		@Override
		protected void onPostExecute(File file)
		{
			activity.showResult(file);
		}
	}
}
