/*
 * Shows statistics for the track held by the host Activity_Main, read through getTrackInfo, in a
 * set of text views. Four buttons share one listener that reads the recorded point for minimum or
 * maximum speed or altitude and asks the host to move the map there. The export button starts
 * ExportActivity with the track code and the host's load parameters as JSON. The fragment casts
 * its activity to Activity_Main without checking, so it only works when hosted there.
 */
package com.app.rtt.trackstat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.rtt.viewer.Activity_Main;
import com.app.rtt.viewer.DeviceModel;
import com.app.rtt.viewer.R;
import com.app.rtt.viewer.TrackPath;
import com.google.gson.Gson;

import org.osmdroid.util.GeoPoint;

public class TrackFragment extends Fragment
{
	private View mView;
	private TextView distText;
	private TextView maxSpeedText;
	private TextView minSpeedText;
	private TextView avgSpeedText;
	private TextView maxAltText;
	private TextView minAltText;
	private TextView avgAltText;
	private TextView pointText;
	
	private TextView maxSpeedButton;
	private TextView minSpeedButton;
	private TextView maxAltButton;
	private TextView minAltButton;
	
	/**
	 * Set by setAllParams, which onCreateView runs before any listener is attached, and replaced
	 * by an empty TrackInfo when the host has none, so the click handlers never see it unset.
	 */
	private TrackPath.TrackInfo trackInfo;

    private Button exportButton;

	/**
	 * One listener serves all four point buttons and picks the getter by view id; any other id
	 * leaves the string empty and returns at once.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int id =v.getId();
			String ll="";
			switch (id)
			{
				case (R.id.min_speed_button):
					ll=trackInfo.getMinSpeedPoint();
					break;
				case (R.id.max_speed_button):
					ll=trackInfo.getMaxSpeedPoint();
					break;
				case (R.id.min_alt_button):
					ll=trackInfo.getMinAltPoint();
					break;
				case (R.id.max_alt_button):
					ll=trackInfo.getMaxAltPoint();
					break;
				default:
					break;
			}
			// An empty string means no point was recorded for that statistic.
			if(ll.length()==0) return;
			try
			{
				// The point is expected as "latitude,longitude", e.g. "10.5,20.25" gives latitude
				// 10.5 and longitude 20.25; a missing second part or a bad number throws, and the
				// catch below prints it and does nothing else.
				String[] lls = ll.split(",");
				if (lls.length == 0) return;
				if (lls[0].length() == 0 || lls[1].length() == 0) return;
				double latitude = Double.valueOf(lls[0]);
				double longitude = Double.valueOf(lls[1]);
				// A zero in either coordinate is taken as no point, so the map is not moved.
				if (latitude == 0 || longitude == 0) return;
				GeoPoint p = new GeoPoint(latitude, longitude);
				if(getActivity()!=null)
					((Activity_Main) getActivity()).moveToMapPosition(p, new DeviceModel());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};


	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public TrackFragment()
	{
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		mView = inflater.inflate(R.layout.track_pager_layout, container, false);
		distText = mView.findViewById(R.id.distance_text);
		maxSpeedText = mView.findViewById(R.id.max_speed_text);
		minSpeedText = mView.findViewById(R.id.min_speed_text);
		avgSpeedText = mView.findViewById(R.id.avg_speed_text);
		maxAltText = mView.findViewById(R.id.max_alt_text);
		minAltText = mView.findViewById(R.id.min_alt_text);
		avgAltText = mView.findViewById(R.id.avg_alt_text);
		pointText = mView.findViewById(R.id.point_label);
		
		maxSpeedButton = mView.findViewById(R.id.max_speed_button);
		minSpeedButton = mView.findViewById(R.id.min_speed_button);
		maxAltButton = mView.findViewById(R.id.max_alt_button);
		minAltButton = mView.findViewById(R.id.min_alt_button);

        exportButton = mView.findViewById(R.id.export_button);

		maxSpeedButton.setOnClickListener(clickListener);
		minSpeedButton.setOnClickListener(clickListener);
		maxAltButton.setOnClickListener(clickListener);
		minAltButton.setOnClickListener(clickListener);

		// Must run after every text view above is found, since setAllParams writes to all of them.
		setAllParams();
        exportButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent=new Intent(getContext(), ExportActivity.class);
				intent.putExtra("code",trackInfo.getCode());
				// Stays empty when the fragment is detached or the host has no load parameters, so
				// ExportActivity always receives a "params" extra.
				String params_str="";
				if(getActivity()!=null)
				{
					TrackPath.TrackParams params=((Activity_Main) getActivity()).getLoadTrackParams();
					if(params!=null)
					{
						Gson gson=new Gson();
						params_str=gson.toJson(params);
					}
				}
				intent.putExtra("params",params_str);
				getActivity().startActivity(intent);
			}
		});
		
		return mView;
	}

	/**
	 * Re-reads the track info from the host on each call and redraws every field; it needs the
	 * views from onCreateView to exist. If the fragment is detached, the previous trackInfo is
	 * kept.
	 */
	public void setAllParams()
	{
		if(getActivity()!=null) trackInfo= ((Activity_Main)getActivity()).getTrackInfo();
		if(trackInfo==null) trackInfo=new TrackPath.TrackInfo();
		// Distance is shown with two decimals in the default locale, e.g. 12.3456 becomes "12.35".
		distText.setText(this.getString(R.string.track_info_dist,String.format("%.2f",trackInfo.getAllDistance())));
		maxSpeedText.setText(String.valueOf(trackInfo.getMaxSpeed())+" "+this.getString(R.string.device_info_spd));
		minSpeedText.setText(String.valueOf(trackInfo.getMinSpeed())+" "+this.getString(R.string.device_info_spd));
		avgSpeedText.setText(String.valueOf(trackInfo.getAvgSpeed())+" "+this.getString(R.string.device_info_spd));
		maxAltText.setText(String.valueOf(trackInfo.getMaxAlt()));
		minAltText.setText(String.valueOf(trackInfo.getMinAlt()));
		avgAltText.setText(String.valueOf(trackInfo.getAvgAlt()));
		// Fills the label with the number of viewed points and the total, e.g. "40" of "120".
		pointText.setText(this.getString(R.string.track_info_point,String.valueOf(trackInfo.getViewPoint()),String.valueOf(trackInfo.getAllPoint())));
	}
}
