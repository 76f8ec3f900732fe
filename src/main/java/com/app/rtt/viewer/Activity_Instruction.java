/*
 * Help screen built as a preference list from the instruction XML, with an app-compatible toolbar
 * attached through an AppCompatDelegate. Each list entry opens a full-screen dialog whose layout
 * CreateHelp inflates and fills with HTML text from string resources. When the activity is started
 * with extras, the help matching "where_from" opens at once, and cancelling any help dialog then
 * closes the whole activity. A download receiver is registered in onResume and removed in onPause.
 */
package com.app.rtt.viewer;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.lib.logger.Logger;

public class Activity_Instruction extends PreferenceActivity
{
	/**
	 * Read in CreateHelp for the "m_platform" value; it is assigned in onCreate before the first
	 * CreateHelp call, and that order must be kept.
	 */
	private SharedPreferences settings;
	/**
	 * True while the activity was started with extras; it decides whether cancelling a help dialog
	 * finishes the activity or only closes the dialog.
	 */
	private boolean is_bundle;
	/**
	 * Holds the receiver returned at resume so that the same instance is unregistered at pause.
	 */
	private BroadcastReceiver downloadReceiver;

	protected static final String Tag = "RTTViewer_Activity_Instruction";

	private AppCompatDelegate mDelegate;

	private void setSupportActionBar(Toolbar toolbar)
	{
		getDelegate().setSupportActionBar(toolbar);
	}

	/**
	 * Created lazily on first use with no callback, and reused after that.
	 */
	private AppCompatDelegate getDelegate()
	{
		if (mDelegate == null)
		{
			mDelegate = AppCompatDelegate.create(this, null);
		}
		return mDelegate;
	}

	@Override
	public void onCreate(Bundle aSavedState)
	{
		super.onCreate(aSavedState);
		Commons.initLocale(this);
		addPreferencesFromResource(R.xml.instruction);
		// The toolbar layout is inflated into the content root over the list, which is why the
		// list gets top padding below.
		getLayoutInflater().inflate(R.layout.app_bar,findViewById(android.R.id.content));
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitle(getString(R.string.app_name));
		toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		//небольшой отступ вверх от шапки
		int side_padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		int bottom_padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		int header_size = (int)getResources().getDimension(R.dimen.app_toolbar_dimen);
		int header_size_dp = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, header_size, getResources().getDisplayMetrics());
		// Fallback top padding, used only when the theme does not resolve actionBarSize.
		int h=header_size_dp;
		// take height from theme
		TypedValue typedValue = new TypedValue();
		// The theme's action bar height replaces the fallback, e.g. a 56 dp attribute at density 2
		// gives 112 px.
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
		{
			h = TypedValue.complexToDimensionPixelSize(
					typedValue.data, getResources().getDisplayMetrics());
		}
		getListView().setPadding(side_padding,h,side_padding,bottom_padding);
		settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

		is_bundle=false;

		try
		{
			// Set before the extras are read: if getExtras returns null, the NullPointerException
			// resets it to false. If extras exist without the key, getInt yields 0 and the flag
			// stays true.
			is_bundle=true;
			int where_from = getIntent().getExtras().getInt("where_from");
			if(where_from==Constants.SIGNALLING) CreateHelp(R.layout.signalling_help,getString(R.string.signalling_help_dlg_title));
			else if(where_from==Constants.VIEWER) CreateHelp(R.layout.viewer_help,getString(R.string.viewer_help_dlg_title));
		}
		catch (NullPointerException ex)
		{
			is_bundle=false;
			Logger.e(Tag,"",ex,false);
		}

		// Each key must exist in the instruction XML, otherwise findPreference returns null and
		// this call throws.
		findPreference("instr_app_goal").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0)
			{
				CreateHelp(R.layout.app_goal_help, getString(R.string.instr_app_goal_title));
				return true;
			}
		});

		findPreference("instr_getting_started").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0)
			{
				CreateHelp(R.layout.getting_started_help,getString(R.string.instr_getting_started_text));
				return true;
			}
		});

		findPreference("instr_viewer").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0)
			{
				CreateHelp(R.layout.viewer_help, Activity_Instruction.this.getString(R.string.viewer_help_dlg_title));
				return true;
			}
		});

		findPreference("instr_tracks").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
		{

			public boolean onPreferenceClick(Preference arg0)
			{
				CreateHelp(R.layout.tracks_help,getString(R.string.instr_tracks_mode));
				return true;
			}
		});
		
		findPreference("instr_offline_map").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference arg0) 
			{
				CreateHelp(R.layout.offline_map_help,getString(R.string.offlinemap_help_dlg_title));
				return true;
			}
		});
	}
	
	/**
	 * category is a layout resource id; the matching branch below fills that layout's text views,
	 * and a layout with no branch is shown as inflated. message becomes the dialog title.
	 */
	public void CreateHelp(int category, String message) 
	{
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View addmsgView = li.inflate(category, null, false);
		// The platform host falls back to a built-in default when the setting is absent, and it is
		// put into several help texts.
		String platform=settings.getString("m_platform","livegpstracks.com");
		if(category==R.layout.viewer_help)
		{
			TextView viewer_help_bottom_text = addmsgView.findViewById(R.id.viewer_help_bottom_text);
			viewer_help_bottom_text.setText(Html.fromHtml(getString(R.string.viewer_help_bottom_text)));
			TextView viewer_help_trackmode = addmsgView.findViewById(R.id.viewer_help_trackmode);
			viewer_help_trackmode.setText(Html.fromHtml(getString(R.string.viewer_help_trackmode_text)));
			// Tapping this text opens the tracks help as a second dialog on top of this one.
			viewer_help_trackmode.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					CreateHelp(R.layout.tracks_help, getString(R.string.instr_tracks_mode));
				}
			});
		}
		if(category==R.layout.tracks_help)
		{
			TextView help_tracks_mode = addmsgView.findViewById(R.id.help_tracks_mode);
			help_tracks_mode.setText(Html.fromHtml(getString(R.string.help_tracks_mode_text)));
		}
		if(category==R.layout.app_goal_help)
		{
			TextView goal_text = addmsgView.findViewById(R.id.goal_text);
			goal_text.setText(Html.fromHtml(getString(R.string.instr_app_goal_message_top,platform)));
			TextView app_func_text = addmsgView.findViewById(R.id.app_func_text);
			app_func_text.setText(Html.fromHtml(getString(R.string.instr_app_goal_message_funcs)));
		}
		if(category==R.layout.getting_started_help)
		{
			TextView getting_started = addmsgView.findViewById(R.id.getting_started);
			String download_url="http://"+platform+"/default.php?ch=soft&pid=rttandr";
			// The case-insensitive comparison picks the download path: the default host uses the
			// default.php query with ch=soft, and any other host uses the index.php query with
			// mod=soft.
			if(!platform.equalsIgnoreCase("livegpstracks.com")) download_url="http://"+platform+"/index.php?mod=soft&pid=rttandr";
			// Makes the links in the HTML text respond to taps.
			getting_started.setMovementMethod(LinkMovementMethod.getInstance());
			getting_started.setText(Html.fromHtml(getString(R.string.insrt_getting_started_message,platform,download_url)));
		}
		if(category==R.layout.offline_map_help)
		{
			TextView map_description = addmsgView.findViewById(R.id.map_description);
			map_description.setText(Html.fromHtml(getString(R.string.offlinemap_help_text)));
		}
		if(category==R.layout.signalling_help)
		{
			TextView signalling_help_create = addmsgView.findViewById(R.id.signalling_help_create);
			signalling_help_create.setText(Html.fromHtml(getString(R.string.signalling_help_create,platform)));
		}

		final Dialog text_dialog = new Dialog(this,android.R.style.Theme_DeviceDefault_Light);
		text_dialog.setTitle(message);
		text_dialog.setContentView(addmsgView);
		text_dialog.setCancelable(true);
		// The back key cancels the dialog, but a touch outside it does not.
		text_dialog.setCanceledOnTouchOutside(false);
		text_dialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			public void onCancel(DialogInterface dialog)
			{
				// While is_bundle is true, this applies to every help dialog, including those
				// opened from the list.
				if(is_bundle) finish();
				else text_dialog.dismiss();
			}
		});
		text_dialog.show();
	}
	
	/**
	 * Saves no state of its own, so is_bundle and the startup dialog are derived again from the
	 * intent when onCreate runs after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) 
	{
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onResume() 
	{
		Logger.i(Tag,"onResume",false);
		super.onResume();
		downloadReceiver=Commons.registerDownloadReceiver(this);
	}
	
	@Override
	public void onPause() 
	{
		Logger.i(Tag,"onPause",false);
		super.onPause();
		Commons.unregisterDownloadReceiver(this,downloadReceiver);
	}
	
}
