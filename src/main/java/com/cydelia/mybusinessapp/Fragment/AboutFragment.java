/*
 * Inflates about_fragment and fills its logo, name and description from Const values, with name
 * and description set in Roboto fonts loaded from assets.
 */
package com.cydelia.mybusinessapp.Fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydelia.mybusinessapp.R;
import com.cydelia.mybusinessapp.Utils.Const;

/**
 * About screen: the logo, company name and description from Const.
 */
public class AboutFragment extends Fragment {

    /**
     * Empty public constructor, as the framework needs one to re-create the fragment.
     */
    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.about_fragment, container, false);
        ImageView logo = rootView.findViewById(R.id.About_Logo);
        TextView name = rootView.findViewById(R.id.About_Name);
        TextView content = rootView.findViewById(R.id.About_Content);
        logo.setImageResource(Const.About_As_Logo);
        name.setText(Const.COMPANY_NAME);
        // getActivity() is non-null here, since onCreateView runs while the fragment is attached;
        // each view gets its own typeface load.
        name.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        content.setText(Const.ABOUT_CONTENT);
        content.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf"));
        return rootView;
    }
}
