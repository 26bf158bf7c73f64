/*
 * Dialog fragment that offers two ways to share, by link or by file, and passes each tap to its
 * host activity. onAttach casts the host to ActionListener. onCreateView inflates the layout,
 * hides the title bar, loads two fonts from the assets and makes this fragment the click listener
 * of both buttons. onClick then turns the id of the tapped view into the matching callback.
 */
package net.elvotro.moamma.classes;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.elvotro.moamma.R;

public class My_Dialog extends DialogFragment implements View.OnClickListener {

    private ActionListener listener;
    private RelativeLayout linkButton;
    private RelativeLayout fileButton;
    private Typeface lightTypeface;
    private Typeface boldTypeface;

    private TextView shareAppView;
    private TextView shareText1;
    private TextView shareText2;
    private TextView shareText3;
    private TextView shareText4;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActionListener, or this cast throws ClassCastException
        // while the fragment is being attached.
        listener = (ActionListener) activity;
    }

    @Override
    public void onClick(View view) {
        // Views with other ids do nothing. The two ids never match the same view, so each tap
        // fires at most one callback.
        if (view.getId() == R.id.action_link)
            listener.onLinkClicked();
        if (view.getId() == R.id.action_file)
            listener.onFileClicked();
    }

    /**
     * Implemented by the host activity to handle the two share choices.
     */
    public interface ActionListener {

        void onLinkClicked();

        void onFileClicked();

    }

    /**
     * Android recreates fragments through this public no-argument constructor, so it has to stay.
     */
    public My_Dialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.my_dialog, null);
        getDialog().setTitle("");

        // Show Without Title Bar
        getActivity().getWindow();
        // A window feature must be requested before the dialog's content is set, and
        // DialogFragment sets the content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        fileButton = (RelativeLayout) v.findViewById(R.id.action_file);
        linkButton = (RelativeLayout) v.findViewById(R.id.action_link);

        // ------------------------------------------ fonts ----------------------------
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "sanslight.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "sansbold.ttf");

        shareAppView = (TextView) v.findViewById(R.id.shareApp);
        shareAppView.setTypeface(boldTypeface);

        shareText1 = (TextView) v.findViewById(R.id.sh_text1);
        shareText1.setTypeface(boldTypeface);
        shareText2 = (TextView) v.findViewById(R.id.sh_text2);
        shareText2.setTypeface(lightTypeface);
        shareText3 = (TextView) v.findViewById(R.id.sh_text3);
        shareText3.setTypeface(boldTypeface);
        shareText4 = (TextView) v.findViewById(R.id.sh_text4);
        shareText4.setTypeface(lightTypeface);

        // Both buttons share this fragment as listener, so onClick tells them apart by view id.
        fileButton.setOnClickListener(this);
        linkButton.setOnClickListener(this);
        return v;
    }


}
