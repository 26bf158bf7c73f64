/*
 * Dialog fragment with three text options; each tap is forwarded to the host activity through
 * RatingListener. The host is captured in onAttach, or in onCreateView if context is still null,
 * and must implement RatingListener or the cast throws ClassCastException. The dialog never
 * dismisses itself; the listener is expected to do that.
 */
package net.elvotro.moamma;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Rating_dialog extends DialogFragment implements View.OnClickListener{
    TextView awesomeText;
    TextView badText;
    TextView nextTimeText;
    RatingListener listener;
    Context context;
    Typeface typeface;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context=activity;
        // A host that does not implement RatingListener fails here with ClassCastException.
        listener= (RatingListener) activity;
        typeface=Typeface.createFromAsset(activity.getAssets(), "yekan.ttf");

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.rating_text_awesome){
            listener.onRateAwesome();
        }
        else if (v.getId()==R.id.rating_text_bad){
            listener.onRateBad();
        }
        else if (v.getId()==R.id.rating_text_nexttime){
            listener.onRateNextTime();
        }

    }

    /**
     * Implemented by MainActivity; each method matches one option in the dialog.
     */
    public interface RatingListener {
        public void onRateAwesome();
        public void onRateBad();
        public void onRateNextTime();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Covers the case where onAttach left context unset, resolving the host, listener and
        // typeface from getActivity instead.
        if (this.context==null){
            this.context=getActivity();
            listener= (RatingListener) context;
            typeface=Typeface.createFromAsset(this.context.getAssets(), "yekan.ttf");
        }
        // Inflated without a parent, so layout parameters from the root element of the layout are
        // not applied.
        View rootView = inflater.inflate(R.layout.rating, null);
        getDialog().setTitle("ثبت امتیاز");
        TextView rateText=(TextView)rootView.findViewById(R.id.rating_text);
        rateText.setTypeface(typeface);
        awesomeText=(TextView)rootView.findViewById(R.id.rating_text_awesome);
        awesomeText.setTypeface(typeface);
        // All three options share this fragment as click listener, and onClick tells them apart by
        // id.
        awesomeText.setOnClickListener(this);
        badText=(TextView)rootView.findViewById(R.id.rating_text_bad);
        badText.setTypeface(typeface);
        badText.setOnClickListener(this);
        nextTimeText=(TextView)rootView.findViewById(R.id.rating_text_nexttime);
        nextTimeText.setTypeface(typeface);
        nextTimeText.setOnClickListener(this);

        return rootView;
    }
}
