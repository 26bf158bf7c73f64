/*
 * Shows a fixed about screen. onCreate inflates the layout, makes the toolbar the action bar and
 * forces left-to-right layout on the window. It then loads four asset typefaces, sets them on the
 * title and the four about texts, and wires the toolbar back image to ordinary back navigation.
 */
package net.elvotro.moamma;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class About_Activity extends AppCompatActivity {
    TextView titleText;
    ImageView backImage;
    /**
     * Holds this activity; Glide uses it as the context for the back image load.
     */
    Context context=this;
    Typeface lightTypeface,mediumTypeface,boldTypeface,yekanTypeface;
    Toolbar toolbar;
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Left-to-right is applied to the whole decor view whatever the device locale's direction
        // is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Each createFromAsset reads a font file packaged in assets; a missing file makes this
        // call fail while the screen is being created.
        lightTypeface= Typeface.createFromAsset(getAssets(), "sanslight.ttf");
        mediumTypeface=Typeface.createFromAsset(getAssets(), "sansmed.ttf");
        boldTypeface=Typeface.createFromAsset(getAssets(), "sansbold.ttf");
        yekanTypeface=Typeface.createFromAsset(getAssets(), "yekan.ttf");
        titleText=(TextView)findViewById(R.id.app_bar_text) ;
        titleText.setTypeface(yekanTypeface);
        backImage=(ImageView)findViewById(R.id.back_image) ;
        // Glide loads the back arrow drawable into the toolbar image asynchronously.
        Glide.with(context).load(R.drawable.back).into(backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the same path as the hardware back key, so the activity finishes.
                onBackPressed();
            }
        });
        TextView textview_title= (TextView) findViewById(R.id.about_text1);
        TextView textview1= (TextView) findViewById(R.id.about_text2);
        TextView textview2= (TextView) findViewById(R.id.about_text3);
        TextView textview3= (TextView) findViewById(R.id.about_text4);
        // The heading gets the bold face and the three body paragraphs the light face.
        textview_title.setTypeface(boldTypeface);
        textview1.setTypeface(lightTypeface);
        textview2.setTypeface(lightTypeface);
        textview3.setTypeface(lightTypeface);
    }
}
