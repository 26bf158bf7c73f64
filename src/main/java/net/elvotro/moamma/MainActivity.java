/*
 * Home screen of the app. onCreate shows a splash layout for 1200 ms before revealing the main
 * layout and toolbar. It also fills a RecyclerView with every Book from MoamaCatalog, sets an
 * asset font on every drawer entry, subscribes to a Firebase topic and starts a Volley request for
 * an optional banner. Drawer items open favorites, the share dialog, the store page or the about
 * screen. Back presses drive a rating prompt: a counter in the "ratenum" preferences rises on each
 * counted exit, and when it reaches 2 Rating_dialog is shown. Its RatingListener callbacks record
 * the choice and may finish the activity.
 */
package net.elvotro.moamma;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.elvotro.moamma.adapters.MoamaListAdapter;
import net.elvotro.moamma.listeners.OnIndexChangeListener;
import net.elvotro.moamma.classes.Book;
import net.elvotro.moamma.classes.CustomTypefaceSpan;
import net.elvotro.moamma.classes.MoamaCatalog;
import net.elvotro.moamma.classes.My_Dialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener,Rating_dialog.RatingListener,OnIndexChangeListener,My_Dialog.ActionListener{
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    Toolbar toolbar;
    Menu menu;
    RelativeLayout mainLayout;
    RelativeLayout splashLayout;
    TextView titleText;
    ImageView bgImage;
    ImageView splashImage;
    ImageView appIcon;
    private LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    MoamaListAdapter adapter;
    Typeface lightTypeface,mediumTypeface,boldTypeface,yekanTypeface;
    ImageView bannerImage;
    Rating_dialog ratingDialog;
    public SharedPreferences prefs;
    SharedPreferences textSizePrefs;
    SharedPreferences.Editor editor;
    Context context=this;
    List<Book> items=new ArrayList<>();
    MoamaCatalog moamaStore=new MoamaCatalog();
    /**
     * Set in onPause and cleared in onResume; a banner response that arrives while paused is
     * dropped.
     */
    boolean paused=false;
    RequestQueue queue;
    /**
     * True only when the rating dialog was raised by a back press, so the bad and next-time
     * callbacks also close the activity.
     */
    public boolean exitAfterRating=false;
    /**
     * Copy of the stored "ratenum" value; counts exits made while rateMode is 0.
     */
    public int rateCount=0;
    /**
     * Read from "ratemode" only in onCreate, so a value stored during this session takes effect on
     * the next launch.
     */
    public int rateMode=0;//0: not rated yet, 1: rated or declined

    /**
     * Wraps the whole title in a CustomTypefaceSpan carrying the yekan face. INCLUSIVE_INCLUSIVE
     * also covers text inserted at either end. The typeface is read from assets again on every
     * call.
     */
    private void applyMenuFont( final MenuItem menuItem){
        Typeface menuFont=Typeface.createFromAsset(getAssets(), "yekan.ttf");
        final CustomTypefaceSpan typefaceSpan=new CustomTypefaceSpan("",menuFont);
        final SpannableString styledTitle = new SpannableString(menuItem.getTitle());
        styledTitle.setSpan(typefaceSpan, 0, styledTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(styledTitle);
    }
    private void loadBanner(){
        Random rnd=new Random();
        // String concatenation appends five random ints as text, so each request gets a different
        // URL. Example: 12, 345, 6, 78 and 9 give "rnd=12345678 9" without the space.
        String url="http://apps.example/moamma_ads.php?rnd="+ rnd.nextInt(999999999)+rnd.nextInt(999999999)+rnd.nextInt(999999999)+rnd.nextInt(999999999)+rnd.nextInt(999999999);
        Logger.log("banner url is :"+url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply is ignored while the activity is paused; the banner keeps whatever state
                // it had.
                if (!paused) {
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(response);

                        // response is a json object describing the banner
                        int isbanner1 = jObj.getInt("state1");
                        if (isbanner1==1) {
                            bannerImage.setVisibility(View.VISIBLE);
                            // image1 is the picture Glide loads, and url1 is the address opened
                            // with ACTION_VIEW when the banner is tapped.
                            final String picurl=jObj.getString("image1");
                            final String url=jObj.getString("url1");
                            Glide.with(context).load(picurl).into(bannerImage);
                            bannerImage.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Intent i = new Intent(Intent.ACTION_VIEW );
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed body or missing key is only logged, and the banner stays as
                        // it was.
                        Logger.log("error in json: " + e);
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures are only logged, after the retry policy gives up.
                Logger.log("error: "+error);
            }
        }

        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Random rnd=new Random();
                params.put("rnd",""+ rnd.nextInt(999999999)+rnd.nextInt(999999999));

                return params;
            }

        };
        // 25 s initial timeout and up to 4 retries. With backoff multiplier 1, Volley doubles the
        // timeout on each retry: 25 s, 50 s, 100 s and so on.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000,4,1f));
        // The queue is kept in a field so onDestroy can stop it.
        queue=Volley.newRequestQueue(this, new HurlStack());
        queue.add(stringRequest);
    }
    private void showShareDialog() {
        // onLinkClicked and onFileClicked below implement My_Dialog.ActionListener for this
        // dialog.
        FragmentManager fm = getFragmentManager();
        My_Dialog myDialog = new My_Dialog();
        myDialog.show(fm, "mydialog");
    }

    @Override
    public void onIndexChanged(int bookId) {

        // bookId is a position in items, the same list given to the adapter in onCreate.
        Intent intent = new Intent(context, Show_Moama_Activity.class);
        Book book=items.get(bookId);
        intent.putExtra("moama",book);
        startActivity(intent);
    }
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each branch opens a screen or dialog. The drawer is then closed whichever item was
        // chosen, and returning true marks the item as selected.
        int id = menuItem.getItemId();

        if (id == R.id.nav_favorite) {
            Intent intent = new Intent(context, Favorites_Activity.class);
            startActivity(intent);

        } else if (id == R.id.nav_share) {
            showShareDialog();
        } else if (id == R.id.nav_score) {
            //Open scores
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }

        }
        else if (id == R.id.nav_about) {
            Intent intent = new Intent(context, About_Activity.class);
            startActivity(intent);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    @Override
    public void onLinkClicked() {
        // Sends a fixed plain-text message through a chooser, so the user picks the receiving app.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "\u0633\u0644\u0627\u0645\u060c \u0645\u06cc\u062e\u0648\u0627\u06cc \u0647\u0648\u0634\u062a \u0631\u0648 \u062a\u0633\u062a \u06a9\u0646\u06cc \u061f \u0648 \u0628\u0627\u0647\u0648\u0634 \u062a\u0631 \u0628\u0634\u06cc\u061f \u0627\u067e\u0644\u06cc\u06a9\u06cc\u0634\u0646 \u0645\u0639\u0645\u0627 \u0631\u0627 \u0627\u0632 \u0644\u06cc\u0646\u06a9\u200c \u0632\u06cc\u0631 \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646 \u0648 \u0627\u0632\u0634 \u0644\u0630\u062a \u0628\u0628\u0631: \n\nhttp://apps.example/moamma/\n");
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,"اشتراک گذاری بوسیله:"));


    }
    @Override
    public void onFileClicked() {
        // Starts empty so the length checks below work even when both lookups throw.
        String apkPath="";
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            apkPath = packageInfo.applicationInfo.sourceDir;


        } catch (PackageManager.NameNotFoundException e) {

        }
        // A path shorter than 2 characters means the first lookup failed, so publicSourceDir from
        // ApplicationInfo is tried instead.
        if (apkPath.length()<2){
            apkPath="";
            try {
                ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                apkPath=app.publicSourceDir;
            } catch (PackageManager.NameNotFoundException e) {

            }
        }

        // Nothing is shared unless a path longer than 3 characters was found.
        if (apkPath.length()>3)
        {
            // Both branches attach the same file URI; if starting the zip chooser throws, the
            // package-archive MIME type is used instead.
            try {
                // Share the installed package file, first as a zip
                List<Uri> uris = new ArrayList<Uri>();

                Intent intentemail = new Intent(Intent.ACTION_SEND);
                intentemail.setType("application/zip");
                uris.add(Uri.parse("file://" + apkPath));
                intentemail.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + apkPath));
                startActivity(Intent.createChooser(intentemail, null));
            }
            catch(Exception e){
                List<Uri> uris = new ArrayList<Uri>();

                Intent intentemail = new Intent(Intent.ACTION_SEND);
                intentemail.setType("application/vnd.android.package-archive");

                uris.add(Uri.parse("file://" + apkPath));
                intentemail.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + apkPath));
                startActivity(Intent.createChooser(intentemail, null));

            }
        }


    }


    @Override
    public void onRateAwesome() {
        editor=prefs.edit();
        editor.putInt("ratemode", 1);
        editor.apply();
        editor.commit();
        //Open scores
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        ratingDialog.dismiss();
        this.rateCount=0;
    }

    @Override
    public void onRateBad() {
        editor=prefs.edit();
        editor.putInt("ratemode", 1);
        editor.apply();
        editor.commit();
        ratingDialog.dismiss();
        if (this.exitAfterRating){
            this.finish();
        }
    }

    @Override
    public void onRateNextTime() {
        editor=prefs.edit();
        editor.putInt("ratenum",0);
        editor.apply();
        editor.commit();
        ratingDialog.dismiss();
        if (this.exitAfterRating){
            this.finish();
        }
    }

    public void showRatingDialog() {
        // A new Rating_dialog is built each time; the field lets the rating callbacks dismiss it.
        FragmentManager fmgr=getFragmentManager();
        ratingDialog =new Rating_dialog();
        ratingDialog.show(fmgr, "rating_dialog");

    }
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        else if(this.rateMode==0) {

            editor = prefs.edit();
            // At count 2 the dialog decides whether the activity finishes, through
            // exitAfterRating.
            if (this.rateMode == 0 && this.rateCount == 2) {

                editor.putInt("ratenum", 0);
                this.exitAfterRating = true;
                showRatingDialog();
            } else {
                // Example: stored 1 becomes 2, is saved, and the activity finishes. The next
                // launch loads 2, and its first back press shows the dialog.
                this.rateCount++;
                Logger.log("ratenumber is:" + this.rateCount);
                try {
                    editor.putInt("ratenum", this.rateCount);
                    editor.apply();
                    editor.commit();
                } catch (Exception e) {
                    Logger.log("khata is " + e);
                }
                finish();
            }
        }
        else{
            super.onBackPressed();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setLayoutDirection exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context=this;
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setTitle("");
        // The toolbar stays hidden during the splash; the delayed runnable shows it.
        toolbar.setVisibility(View.GONE);
        textSizePrefs=getSharedPreferences("texsize",Context.MODE_PRIVATE);
        // The same "ratenum" file holds both the exit counter and ratemode.
        prefs=getSharedPreferences("ratenum",Context.MODE_PRIVATE);
        this.rateCount=this.prefs.getInt("ratenum",0);
        this.rateMode=this.prefs.getInt("ratemode",0);
        lightTypeface= Typeface.createFromAsset(getAssets(), "sanslight.ttf");
        mediumTypeface=Typeface.createFromAsset(getAssets(), "sansmed.ttf");
        boldTypeface=Typeface.createFromAsset(getAssets(), "sansbold.ttf");
        yekanTypeface=Typeface.createFromAsset(getAssets(), "yekan.ttf");
        bannerImage=(ImageView)findViewById(R.id.banner1);
        mainLayout=(RelativeLayout)findViewById(R.id.main_layout_view);
        // The splash is shown and the main layout hidden until the 1200 ms runnable swaps them.
        mainLayout.setVisibility(View.GONE);
        splashLayout=(RelativeLayout)findViewById(R.id.splash_screen);
        splashLayout.setVisibility(View.VISIBLE);
        titleText=(TextView)findViewById(R.id.app_bar_text) ;
        titleText.setTypeface(yekanTypeface);
        bgImage=(ImageView)findViewById(R.id.bg_image) ;
        Glide.with(context).load(R.drawable.moama_bg_big).into(bgImage);
        splashImage=(ImageView)findViewById(R.id.splash_image) ;
        Glide.with(context).load(R.drawable.moama_main_splash_big).into(splashImage);
        appIcon=(ImageView)findViewById(R.id.app_icon) ;
        Glide.with(context).load(R.drawable.moamma_just_icon).into(appIcon);
        recyclerView = (RecyclerView)findViewById(R.id.list);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        items = moamaStore.getAll();
        // Handler is bound to the main thread's looper here, so the runnable may change views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splashLayout.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                toolbar.setVisibility(View.VISIBLE);
            }
        }, 1200);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);


        // Creating the adapter containing the items to show in the list
        adapter = new MoamaListAdapter(this,items);

        // Connecting the adapter to the RecyclerView
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setIndexChangeListener(this);
        adapter.notifyDataSetChanged();
        //share app
        ImageView shareIcon=(ImageView)findViewById(R.id.image_share_app);
        Glide.with(this).load(R.drawable.share_app).into(shareIcon);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                showShareDialog();
            }
        });
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Gravity.START, used when opening or closing the drawer elsewhere in this class, is
        // resolved against this right-to-left direction.
        drawerLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState matches the toggle icon to the drawer's current open or closed state.
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        this.menu=navigationView.getMenu();
        // Every top-level item gets the font, and so does each entry of a non-empty submenu.
        for(int i=0;i<this.menu.size();i++){
            final MenuItem item=this.menu.getItem(i);
            final SubMenu subMenu= item.getSubMenu();
            if (subMenu!=null&&subMenu.size()>0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    applyMenuFont(subMenu.getItem(j));
                }
            }

            applyMenuFont(item);

        }
        // Subscribes to the topic for push messages; getToken's return value is not used.
        FirebaseMessaging.getInstance().subscribeToTopic("moamma_app");
        FirebaseInstanceId.getInstance().getToken();
        // The banner request is started last, after the list and drawer are set up.
        this.loadBanner();
    }

    @Override
    protected void onPause() {
        // Checked by the banner response listener so a late reply does not touch views.
        this.paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in loadBanner so pending banner work does not continue after
        // destruction.
        this.queue.stop();
        super.onDestroy();
    }
}
