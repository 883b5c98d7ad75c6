/*
 * Shows one page of a three-page welcome sequence, picking its image from a page index of 0, 1 or
 * 2. The index is given to the constructor and kept across re-creation in the saved bundle under
 * "position". Only page 2 reacts to a tap: it writes a flag through ShareData, opens MenuActivity
 * and finishes the hosting activity.
 */
package com.evromex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evromex.lawyer.MenuActivity;
import com.evromex.lawyer.R;
import com.evromex.tool.ShareData;

public class WelFragment extends Fragment {
	/**
	 * Page index: 0, 1 and 2 each pick an image, and any other value leaves the image view as the
	 * layout defines it.
	 */
	int position;
	/**
	 * The system re-creates fragments through this no-argument constructor, so position stays 0
	 * until onCreateView reads it back from the saved bundle.
	 */
	public WelFragment() {
	}
	public WelFragment(int position) {
		this.position = position;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key "position" must match the one read back in onCreateView.
		outState.putInt("position", position);
	}
	
	ImageView wel_iv;
		
	ShareData sd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-created by the system (a turn, a restored process): the saved state holds the position.
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position");
		}
		
		// Kept in a field because GoToMenu's click handler uses it after this method returns.
		sd = new ShareData(getActivity());
		
		View view = inflater.inflate(R.layout.welfraglayout, null);
		wel_iv = (ImageView) view.findViewById(R.id.wel_iv);
		
		// Clicks are off by default, so pages 0 and 1 ignore taps; page 2 turns them back on
		// below.
		wel_iv.setClickable(false);
		
		switch (position) {
		case 0:
			wel_iv.setImageResource(R.drawable.wel01);
			break;
		case 1:
			wel_iv.setImageResource(R.drawable.wel02);
			break;
		case 2:
			wel_iv.setImageResource(R.drawable.wel03);
			break;

		default:
			break;
		}
		
		// Only the last welcome page leads on to the menu
		if(position==2){
			wel_iv.setClickable(true);
			wel_iv.setOnClickListener(new GoToMenu());
		}
		
		TextView tv = new TextView(getActivity());
		tv.setText(position + "");
		
		return view;
	}
	
	public class GoToMenu implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			sd.saveFirst(false);
			Intent i = new Intent(getActivity(),MenuActivity.class);
			getActivity().startActivity(i);
			// Finishing after starting the menu removes this screen from the back stack, so Back
			// from the menu does not return here.
			getActivity().finish();
		}
		
	}
		
}
