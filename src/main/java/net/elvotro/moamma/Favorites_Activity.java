/*
 * Lists the catalog books the user marked as favorite. It takes every Book from a new MoamaCatalog
 * and keeps those whose key in the "favs" preferences holds 1. The kept books are shown through a
 * MoamaListAdapter in a RecyclerView, or an empty-state text is shown when none match. onRestart
 * repeats the filter, so flags changed while this screen was stopped show on return. A row tap
 * comes back through onIndexChanged, which opens the detail screen with a Book in the "moama"
 * extra.
 */
package net.elvotro.moamma;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.elvotro.moamma.adapters.MoamaListAdapter;
import net.elvotro.moamma.listeners.OnIndexChangeListener;
import net.elvotro.moamma.classes.Book;
import net.elvotro.moamma.classes.MoamaCatalog;

public class Favorites_Activity extends AppCompatActivity implements OnIndexChangeListener {

    SharedPreferences favsPreferences;
    Toolbar toolbar;
    TextView titleText;
    TextView emptyText;
    ImageView backImage;
    RecyclerView recyclerView;
    MoamaListAdapter adapter;
    Typeface lightTypeface,mediumTypeface,boldTypeface,yekanTypeface;
    private LinearLayoutManager layoutManager;
    /**
     * Full catalog list from getAll; favoriteItems below is the filtered subset that backs the
     * adapter.
     */
    List<Book> favorites=new ArrayList<>();
    List<Book> favoriteItems=new ArrayList<>();
    MoamaCatalog moamaStore=new MoamaCatalog();
    Context context=this;

    @Override
    public void onIndexChanged(int bookId) {
        Intent intent = new Intent(context, Show_Moama_Activity.class);
        Book book=favorites.get(bookId);
        intent.putExtra("moama",book);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is forced left-to-right while the list itself is set right-to-left further
        // down.
        this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setContentView(R.layout.activity_favorites);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        lightTypeface= Typeface.createFromAsset(getAssets(), "sanslight.ttf");
        mediumTypeface=Typeface.createFromAsset(getAssets(), "sansmed.ttf");
        boldTypeface=Typeface.createFromAsset(getAssets(), "sansbold.ttf");
        yekanTypeface=Typeface.createFromAsset(getAssets(), "yekan.ttf");
        // One private store holds a flag per book. The key is "favs" followed by the book id, the
        // value 1 means favorite, and a missing key reads as 0.
        favsPreferences = getSharedPreferences("favs", Context.MODE_PRIVATE);
        titleText=(TextView)findViewById(R.id.app_bar_text) ;
        titleText.setTypeface(yekanTypeface);
        recyclerView = (RecyclerView)findViewById(R.id.list);
        recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        emptyText=(TextView)findViewById(R.id.fav_text);
        emptyText.setTypeface(mediumTypeface);
        backImage=(ImageView)findViewById(R.id.back_image) ;
        Glide.with(context).load(R.drawable.back).into(backImage);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        MoamaCatalog moamaCatalog=new MoamaCatalog();
        favorites = moamaCatalog.getAll();
        Book item;
        // Example: a book with id 7 is checked under "favs7", and only an exact 1 adds it; 0, a
        // missing key or any other number skips it.
        for(int i=0;i<favorites.size();i++){
            item = favorites.get(i);
            //check if it is favorite:
            int isFav = favsPreferences.getInt("favs"+favorites.get(i).getId(), 0);
            if (isFav==1){
                favoriteItems.add(item);
            }
        }
        // With at least one match the list is shown and the empty text hidden; with none the
        // reverse, so the user never sees a blank list.
        if (favoriteItems.size()!=0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        else{
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        // The layout manager must be set before the list can lay out any rows.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);


        // Creating the adapter containing the favorite items to show in the list
        adapter = new MoamaListAdapter(context,favoriteItems);

        // Connecting the adapter to the RecyclerView
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // context is this activity, so the cast succeeds and row taps are delivered to
        // onIndexChanged.
        adapter.setIndexChangeListener((OnIndexChangeListener)context);
        adapter.notifyDataSetChanged();
    }
    @Override
    protected void onRestart() {
        // Clearing first keeps books from being added again on every return to the screen.
        favoriteItems.clear();
        Book item;
        // Reuses the favorites list loaded in onCreate; the catalog is not read again, only the
        // preference flags are.
        for(int i=0;i<favorites.size();i++){
            item = favorites.get(i);
            //check if it is favorite:
            int isFav = favsPreferences.getInt("favs"+favorites.get(i).getId(), 0);
            if (isFav==1){
                favoriteItems.add(item);
            }
        }
        if (favoriteItems.size()!=0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
        else{
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        // A new layout manager and adapter replace the earlier ones, so the list is rebuilt from
        // favoriteItems instead of the old adapter being updated.
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);


        // Creating the adapter containing the favorite items to show in the list
        adapter = new MoamaListAdapter(context,favoriteItems);

        // Connecting the adapter to the RecyclerView
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setIndexChangeListener((OnIndexChangeListener)context);
        adapter.notifyDataSetChanged();
        // The superclass call comes after the list is rebuilt; the list state does not depend on
        // it.
        super.onRestart();
    }

}
