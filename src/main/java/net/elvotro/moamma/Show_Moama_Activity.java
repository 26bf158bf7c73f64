/*
 * Displays one Book passed in through the launching intent, with its pages in one list and its
 * bookmarks, shown as the answer, in a second list. A tap on the answer bar or the back key swaps
 * which list is visible, and showingAnswer tracks which one is showing. The star button toggles a
 * per-book favourite flag in shared preferences and sets RESULT_OK for the caller. Once the views
 * are set up, onCreate fetches a banner over Volley; the response is dropped while paused is set,
 * which happens between onPause and onResume.
 */
package net.elvotro.moamma;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.elvotro.moamma.adapters.ShowAdapter;
import net.elvotro.moamma.listeners.OnIndexSelectedListener;
import net.elvotro.moamma.classes.Book;
import net.elvotro.moamma.classes.MoamaCatalog;
import net.elvotro.moamma.classes.Page;

import org.json.JSONException;
import org.json.JSONObject;

public class Show_Moama_Activity extends AppCompatActivity implements OnIndexSelectedListener {
    Toolbar toolbar;
    Context context = this;
    RecyclerView questionList, answerList;
    ShowAdapter adapter;
    private LinearLayoutManager layoutManager;
    List<Book> moamas = new ArrayList<>();
    List<Page> questions = new ArrayList<>();
    List<Page> answers = new ArrayList<>();
    /**
     * Replaced in onCreate by the Book read from the intent; the empty instance only exists until
     * then.
     */
    Book moama = new Book();
    int moamaId;
    /**
     * Catalog of all books, searched in onCreate by id to find the entry whose favourite star this
     * screen controls.
     */
    MoamaCatalog catalog = new MoamaCatalog();
    Typeface lightFont, mediumFont, boldFont, yekanFont;
    TextView answerText;
    RelativeLayout answerLayout;
    ImageView appIcon, bgImage, backButton, favoriteButton, banner;

    SharedPreferences favPrefs;

    /**
     * True while the bookmark list is shown instead of the page list; onBackPressed and the answer
     * bar both read and flip it.
     */
    boolean showingAnswer = false;
    /**
     * Set between onPause and onResume so that a banner response arriving while the screen is not
     * in front is ignored.
     */
    boolean paused = false;
    RequestQueue queue;

    /**
     * Posts a request for a banner description. If the JSON answer has state1 equal to 1, it shows
     * the image from image1 and makes a tap open url1 with ACTION_VIEW. onCreate calls it once, so
     * queue is set before onDestroy stops it.
     */
    private void loadBanner() {
        Random r = new Random();
        // Five random ints are joined as decimal text, not added. For example 12 followed by 345
        // gives ...12345..., so each call builds a different query string.
        String url = "http://riddles.example/moamma_ads.php?rnd=" + r.nextInt(999999999) + r.nextInt(999999999) + r.nextInt(999999999) + r.nextInt(999999999) + r.nextInt(999999999);
        Logger.log("banner url is :" + url);
        StringRequest sr = new StringRequest(StringRequest.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // skip the banner while the activity is paused
                        if (!paused) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                // getInt throws JSONException when state1 is missing or not
                                // numeric; that lands in the catch below and leaves the banner
                                // untouched.
                                int state = obj.getInt("state1");
                                // Any state other than 1 leaves the banner with whatever
                                // visibility the layout gave it.
                                if (state == 1) {
                                    banner.setVisibility(View.VISIBLE);
                                    String imageUrl = obj.getString("image1");
                                    // Declared final so the click listener below can capture it.
                                    final String link = obj.getString("url1");
                                    Glide.with(context)
                                            .load(imageUrl)
                                            .into(banner);
                                    banner.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(link));
                                            startActivity(i);
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                Logger.log("error in json: " + e);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log("error: " + error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as the POST body: a second random value, built the same way as the URL
                // suffix.
                Map<String, String> params = new HashMap<String, String>();
                Random r = new Random();
                params.put("rnd", "" + r.nextInt(999999999) + r.nextInt(999999999));
                return params;
            }
        };
        // Each attempt waits 25000 ms and up to 4 retries follow. A backoff multiplier of 1 keeps
        // every timeout at 25000 ms instead of letting it grow.
        sr.setRetryPolicy(new DefaultRetryPolicy(25000, 4, 1f));

        // A new request queue is built on every call rather than shared, and stopped at onDestroy.
        queue = Volley.newRequestQueue(this, new HurlStack());
        queue.add(sr);
    }

    /**
     * The index from the adapter is not used; any share tap opens the same plain-text share
     * chooser with a fixed message.
     */
    @Override
    public void onIndexSelected(int index) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        String shareString = "سلام، برای اینکه هوشت رو بسنجی و باهوش تر بشی بهت پیشنهاد میکنم اپلیکیشن معما را از لینک\u200c زیر دانلود کنی : \n\nhttp://riddles.example/moamma/\n";
        i.putExtra(Intent.EXTRA_TEXT, shareString);
        startActivity(Intent.createChooser(i, "اشتراک گذاری بوسیله:"));
    }

    @Override
    public void onBackPressed() {
        // While answers are shown, the first back press only returns to the question list; the
        // activity closes only when the questions are already visible.
        if (showingAnswer) {
            answerList.setVisibility(View.GONE);
            questionList.setVisibility(View.VISIBLE);
            answerText.setText("مشاهده پاسخ");
            showingAnswer = false;
        } else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show__moama_);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Forces left-to-right layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

        favPrefs = getSharedPreferences("favs", Context.MODE_PRIVATE);

        // Precondition: the launching intent must carry a serializable Book under the extra moama,
        // since getId is called on it at once.
        moama = (Book) getIntent().getSerializableExtra("moama");
        moamaId = moama.getId();
        questionList = (RecyclerView) findViewById(R.id.q_list);
        answerList = (RecyclerView) findViewById(R.id.a_list);
        answerList.setVisibility(View.GONE);

        moamas = catalog.getAll();
        // Pages fill the question list and bookmarks fill the answer list; both lists are handed
        // to the adapters as they are.
        questions = moama.getPages();
        answers = moama.getBookmarks();

        banner = (ImageView) findViewById(R.id.banner1);

        // Of these four, only yekanFont is applied in this class, to the answer bar label.
        lightFont = Typeface.createFromAsset(getAssets(), "sanslight.ttf");
        mediumFont = Typeface.createFromAsset(getAssets(), "sansmed.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "sansbold.ttf");
        yekanFont = Typeface.createFromAsset(getAssets(), "yekan.ttf");

        answerText = (TextView) findViewById(R.id.show_answer_text);
        answerText.setTypeface(yekanFont);

        appIcon = (ImageView) findViewById(R.id.app_icon);
        Glide.with(context)
                .load(R.drawable.moamma_just_icon)
                .into(appIcon);

        backButton = (ImageView) findViewById(R.id.back_btn);
        Glide.with(context)
                .load(R.drawable.back)
                .into(backButton);

        bgImage = (ImageView) findViewById(R.id.bg_image);
        Glide.with(context)
                .load(R.drawable.moama_bg_big)
                .into(bgImage);

        // Starts as the not-favourite star; the loop below swaps it if the stored flag says
        // otherwise.
        favoriteButton = (ImageView) findViewById(R.id.favorite);
        Glide.with(context)
                .load(R.drawable.star_nofav)
                .into(favoriteButton);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so the back icon also leaves the answer view first.
                onBackPressed();
            }
        });

        answerLayout = (RelativeLayout) findViewById(R.id.show_answer_layout);
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!showingAnswer) {
                    questionList.setVisibility(View.GONE);
                    answerList.setVisibility(View.VISIBLE);
                    answerText.setText("مشاهده سؤال");
                    showingAnswer = true;
                } else {
                    answerList.setVisibility(View.GONE);
                    questionList.setVisibility(View.VISIBLE);
                    answerText.setText("مشاهده پاسخ");
                    showingAnswer = false;
                }
            }
        });

        // Each RecyclerView needs its own LinearLayoutManager, since one instance cannot be
        // attached to two RecyclerViews. The fields are reused, so afterwards they refer to the
        // question list's objects.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        adapter = new ShowAdapter(context, answers);
        // Only the answer list shows the share button, on its last row.
        adapter.setShowShareButton(true);
        adapter.setListener(this);
        answerList.setAdapter(adapter);
        answerList.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        adapter = new ShowAdapter(context, questions);
        adapter.setListener(this);
        questionList.setAdapter(adapter);
        questionList.setLayoutManager(layoutManager);
        adapter.notifyDataSetChanged();

        // Looks for the catalog entry with the same id as the intent's Book. If none matches, the
        // star stays unfilled and has no click handler. If several match, the handler set for the
        // last one wins.
        for (int i = 0; i < moamas.size(); i++) {
            Book m = moamas.get(i);
            if (m.getId() == moamaId) {
                final Book book = m;
                // The key is favs followed by the id; for example, id 7 reads favs7. A value of 1
                // means favourite, and the default 0 means not.
                if (favPrefs.getInt("favs" + m.getId(), 0) == 1) {
                    Glide.with(context)
                            .load(R.drawable.star_isfav)
                            .into(favoriteButton);
                } else {
                    Glide.with(context)
                            .load(R.drawable.star_nofav)
                            .into(favoriteButton);
                }
                favoriteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        favPrefs = getSharedPreferences("favs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = favPrefs.edit();
                        // Flips the flag: 0 becomes 1 with the filled star, and anything else
                        // becomes 0 with the empty star.
                        if (favPrefs.getInt("favs" + book.getId(), 0) == 0) {
                            // RESULT_OK is set on both branches, so the result returned to the
                            // caller marks a toggle in either direction.
                            setResult(Activity.RESULT_OK);
                            editor.putInt("favs" + book.getId(), 1);
                            Glide.with(context)
                                    .load(R.drawable.star_isfav)
                                    .into(favoriteButton);
                            Toast.makeText(Show_Moama_Activity.this, "به علاقه\u200cمندی اضافه شد", Toast.LENGTH_LONG).show();
                        } else {
                            setResult(Activity.RESULT_OK);
                            editor.putInt("favs" + book.getId(), 0);
                            Glide.with(context)
                                    .load(R.drawable.star_nofav)
                                    .into(favoriteButton);
                            Toast.makeText(Show_Moama_Activity.this, "از علاقه\u200cمندی حذف شد", Toast.LENGTH_LONG).show();
                        }
                        // apply writes to disk in the background, while the in-memory preferences
                        // already hold the new value for the next tap.
                        editor.apply();
                    }
                });
            }
        }

        // Runs last, after banner has been found, because the response handler writes to it.
        loadBanner();
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue created by loadBanner, which onCreate calls as its final step.
        queue.stop();
        super.onDestroy();
    }
}
