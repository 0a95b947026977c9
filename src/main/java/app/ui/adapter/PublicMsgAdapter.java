/*
 * Shows message rows in a RecyclerView, each a text bubble whose background can be a nine-patch
 * image fetched from a URL. setMessages replaces the list and redraws. onBindViewHolder sets the
 * emoji-aware text and, when the message has a background URL, starts a download whose callback
 * turns the file into a NinePatchDrawable through loadNinePatch. A token stored on the background
 * view on each bind lets late callbacks for recycled rows be dropped. Taps on the text are passed
 * on as an empty message to the Handler given by setHandler.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.domain.PublicMsgInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageDownloader;

import app.chatui.emoji.EmojiUtil;

import app.ninepatch.NinePatchChunk;

import java.util.ArrayList;
import java.util.HashMap;

public class PublicMsgAdapter extends RecyclerView.Adapter<PublicMsgAdapter.PublicMsgViewHolder> {

    /**
     * Holds the adapter's own list of rows; setMessages copies into it, so later changes to the
     * caller's list show only after the next setMessages call.
     */
    private ArrayList<PublicMsgInfo> messages = new ArrayList<>();
    private Context context;
    private Handler handler;

    public class PublicMsgViewHolder extends RecyclerView.ViewHolder{
        TextView contentView;
        RelativeLayout backgroundView;

        public PublicMsgViewHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_text);
            // LinkMovementMethod makes links inside the text tappable; the transparent highlight
            // hides the colour flash on the tapped span.
            contentView.setHighlightColor(Color.TRANSPARENT);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap on the text sends what = 0 to the handler; when no handler has been
                    // set, the tap does nothing.
                    if (handler != null){
                        handler.sendEmptyMessage(0);
                    }
                }
            });

            backgroundView = (RelativeLayout)itemView.findViewById(R.id.rlv_public_msg_bg);
        }
    }

    public PublicMsgAdapter(Context context){
        new HashMap<>();
        this.context = context;
    }

    /**
     * Clears and refills rather than keeping the caller's reference; a null list makes addAll
     * throw after the old rows are already cleared.
     */
    public void setMessages(ArrayList<PublicMsgInfo> list){
        messages.clear();
        messages.addAll(list);
        notifyDataSetChanged();
    }

    public void setLoadingVisible(boolean visible) {

    }

    /**
     * Decodes the file as if drawn for 320 dpi and scales it to the screen: a density of 1.5 gives
     * a target of 240, so the bitmap is scaled by 240/320 = 0.75. Returns null when the bitmap has
     * no parseable nine-patch chunk; if decodeFile returns null, reading the chunk throws, and the
     * caller's catch handles it.
     */
    private Drawable loadNinePatch(String res) {
        int density = (int) (context.getResources().getDisplayMetrics().density * 160);
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDensity = 320;
        decodeOptions.inTargetDensity = density;
        decodeOptions.inScreenDensity = density;
        Bitmap npb = BitmapFactory.decodeFile(res, decodeOptions);
        Drawable drawable = null;
        byte[] textureBuffer = npb.getNinePatchChunk();
        NinePatchChunk chunk = NinePatchChunk.parse(textureBuffer);
        if(chunk != null) {
            // The chunk's padding is passed on so the text keeps to the bubble's content area.
            drawable = new NinePatchDrawable(ShowSelfApp.getContext().getResources(), npb, textureBuffer, chunk.padding, null);
        }
        return drawable; 
    }

    @Override
    public void onBindViewHolder(PublicMsgViewHolder holder, int position) {
        if (messages.size() > position){
            PublicMsgInfo msg = messages.get(position);
            EmojiUtil.setEmojiText(holder.contentView, msg.getContent());
            if (!TextUtils.isEmpty(msg.getBg_url())){
                // A fresh token on each bind. The callback compares it with the view's current tag
                // by identity, so a row rebound to another message, or to one without a background
                // (which clears the tag), ignores the older download.
                final Object bindToken = new Object();
                holder.backgroundView.setTag(R.id.rlv_public_msg_bg, bindToken);
                ImageDownloader downLoader = new ImageDownloader(msg.getBg_url(), ".9.png", new ImageDownloader.ViewPathListener() {
                    
                    @Override
                    public void onFilePathWithView(String path,View view) {
                        // Ignore results for a view that has since been bound to another row.
                        if (view.getTag(R.id.rlv_public_msg_bg) != bindToken) {
                            return;
                        }
                        Drawable bg = null;
                        try {
                            bg = loadNinePatch(path);
                        } catch(Exception e) { 
                            e.printStackTrace();
                        } finally { 
                            // fall back to the default bubble when the nine-patch could not be loaded
                            if (bg == null) {
                                view.setBackgroundResource(R.drawable.room_chat_default_bg);
                            }
                        }
                        if (bg != null) {
                            view.setBackground(bg);
                        }
                    }
                    
                    @Override
                    public void filePath(String path) {
                    }
                    
                    @Override
                    public void updataProgress(int current, int all) {
                    }
                },holder.backgroundView);
                downLoader.start();
            } else {
                // Rows without a background get 8dp vertical padding and no background. Clearing
                // the tag makes any download still pending for this view be discarded.
                holder.contentView.setPadding(0, DensityUtils.dipToPx(8f), 0, DensityUtils.dipToPx(8f));
                holder.backgroundView.setTag(R.id.rlv_public_msg_bg, null);
                holder.backgroundView.setBackground(null);
            }
        }
    }

    @Override
    public PublicMsgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.normal_message_item, null);
        return new PublicMsgViewHolder(convertView);
    }


    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return messages == null ? 0 : messages.size();
    }
}
