/*
 * Renders a list of Page entries as RecyclerView rows; each page's number decides whether its
 * title appears as a heading, a text line or a drawable looked up by name. When
 * setShowShareButton(true) has been called before binding, the last row also shows a share icon.
 * Tapping that icon reports the row position to the OnIndexSelectedListener. Show_Moama_Activity
 * uses one instance for pages and another, with the share icon, for bookmarks.
 */
package net.elvotro.moamma.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.elvotro.moamma.R;
import net.elvotro.moamma.listeners.OnIndexSelectedListener;
import net.elvotro.moamma.classes.Book;
import net.elvotro.moamma.classes.MoamaCatalog;
import net.elvotro.moamma.classes.Page;

public class ShowAdapter extends RecyclerView.Adapter {
    private List<Page> items = new ArrayList<>();
    Typeface lightFont, mediumFont, boldFont, yekanFont;
    MoamaCatalog catalog = new MoamaCatalog();
    private List<Book> moamas = new ArrayList<>();
    private Context context;
    boolean showShareButton = false;
    private LayoutInflater inflater;
    OnIndexSelectedListener listener;

    public ShowAdapter(Context context, List<Page> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        lightFont = Typeface.createFromAsset(context.getAssets(), "sanslight.ttf");
        mediumFont = Typeface.createFromAsset(context.getAssets(), "sansmed.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "sansbold.ttf");
        // Fonts load before any holder is built, because the ItemViewHolder constructor applies
        // mediumFont and lightFont.
        yekanFont = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public ItemViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.show_moama_items_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, final int position) {
        final Page p = items.get(position);
        // number 3 shows a heading, 1 a text line, 2 the drawable named by the title
        if (p.getNumber() == 3) {
            holder.title.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.title.setText(p.getTitle());
        } else if (p.getNumber() == 1) {
            holder.desc.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
            holder.desc.setText(p.getTitle());
        } else if (p.getNumber() == 2) {
            holder.image.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.GONE);
            holder.title.setVisibility(View.GONE);
            // The lowercased title is resolved as a drawable name in this package; for example, a
            // title of Q12 looks up drawable q12. getIdentifier returns 0 when no such drawable
            // exists.
            Glide
                    .with(context)
                    .load(context.getResources().getIdentifier(p.getTitle().toLowerCase(), "drawable", context.getPackageName()))
                    .into(holder.image);
        }

        // Only the final row can show the icon; with 5 items, only position 4 does. Every other
        // row hides it, so recycled rows do not keep it.
        if (showShareButton && position == items.size()-1){
            holder.shareImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.share_moamma).into(holder.shareImage);
        } else holder.shareImage.setVisibility(View.GONE);

        // The listener is attached on every row, but a GONE icon takes no taps; the listener must
        // be set before the icon is tapped.
        holder.shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the final parameter captured when the row was bound.
                listener.onIndexSelected(position);
            }
        });

    }

    public void setListener(OnIndexSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * bindItem reads this flag, so it must be set before the rows are bound.
     */
    public void setShowShareButton(boolean showShareButton) {
        this.showShareButton = showShareButton;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView title, desc;
        ImageView image, shareImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            image = (ImageView) itemView.findViewById(R.id.img);
            shareImage = (ImageView) itemView.findViewById(R.id.img_share);
            // Headings use the medium font and text lines the light font.
            title.setTypeface(mediumFont);
            desc.setTypeface(lightFont);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
