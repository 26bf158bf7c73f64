/*
 * Binds a list of Book entries to RecyclerView rows, alternating two background and image pairs by
 * position and giving the last row a larger bottom margin. A tap on a row passes the book's id,
 * not its position, to the OnIndexChangeListener. setIndexChangeListener must therefore be called
 * before any row is clicked.
 */
package net.elvotro.moamma.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.elvotro.moamma.R;
import net.elvotro.moamma.listeners.OnIndexChangeListener;
import net.elvotro.moamma.classes.Book;

public class MoamaListAdapter extends RecyclerView.Adapter {
    private List<Book> moamas;
    private Context context;
    Typeface lightFont, mediumFont, boldFont, yekanFont;
    private OnIndexChangeListener listener;
    private LayoutInflater inflater;
    /**
     * Shared by every holder. Each new MoamaViewHolder replaces it with a copy of its container's
     * layout params, and bindItem changes its margins before copying them into fresh
     * RelativeLayout params.
     */
    private ViewGroup.MarginLayoutParams margins;

    public MoamaListAdapter(Context context, List<Book> moamas) {
        this.context = context;
        this.moamas = moamas;
        this.inflater = LayoutInflater.from(context);
        lightFont = Typeface.createFromAsset(context.getAssets(), "sanslight.ttf");
        mediumFont = Typeface.createFromAsset(context.getAssets(), "sansmed.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "sansbold.ttf");
        // Fonts load here, before any holder exists, because the MoamaViewHolder constructor reads
        // yekanFont.
        yekanFont = Typeface.createFromAsset(context.getAssets(), "yekan.ttf");
    }

    @Override
    public int getItemCount() {
        return moamas.size();
    }

    public MoamaViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.moama_list_layout, parent, false);
        return new MoamaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MoamaViewHolder) holder, position);
    }

    public void bindItem(MoamaViewHolder holder, final int position) {
        final Book book = moamas.get(position);

        holder.title.setText(book.getTitle());

        // Even positions get the first style and odd positions the second. For example, position 0
        // uses list_item_bg1 and main_p1, while position 3 uses list_item_bg2 and main_p2.
        if (position%2 == 0)
        {
            holder.container.setBackgroundResource(R.drawable.list_item_bg1);
            Glide
                    .with(context)
                    .load(R.drawable.main_p1)
                    .into(holder.image);
        }
        else
        {
            holder.container.setBackgroundResource(R.drawable.list_item_bg2);
            Glide
                    .with(context)
                    .load(R.drawable.main_p2)
                    .into(holder.image);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onIndexChanged(book.getId());
            }
        });

        // The last row gets margins of 8, 8, 8 and 30 pixels, leaving room below the end of the
        // list. Every other row gets 12 on the left, top and right and none below. Both branches
        // set params, so a recycled row never keeps the other case's margins.
        if (position == moamas.size()-1){
            margins.setMargins(8, 8, 8, 30);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins);
            holder.container.setLayoutParams(params);
        }
        else {
            margins.setMargins(12 ,12 , 12, 0);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margins);
            holder.container.setLayoutParams(params);
        }
    }

    public void setIndexChangeListener(OnIndexChangeListener listener) {
        this.listener = listener;
    }

    class MoamaViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView title;

        public MoamaViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.list_item_layout);
            image = (ImageView) itemView.findViewById(R.id.moama_image);
            title = (TextView) itemView.findViewById(R.id.moama_title);
            title.setTypeface(yekanFont);
            margins  = new ViewGroup.MarginLayoutParams(container.getLayoutParams());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }
}
