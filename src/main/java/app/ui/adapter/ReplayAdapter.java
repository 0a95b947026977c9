/*
 * Binds a list of MyViedoInfo replay entries to rows that show one avatar URL shared by every row,
 * a formatted greeting, a visit count, a nickname and an end time. The type given at construction
 * picks one of two row layouts, and getView expects both to contain the same view ids. setVideos
 * replaces the list and triggers a redraw, while replaceVideos replaces it without notifying, so
 * the caller must notify afterwards. setAvatarUrl affects only rows bound after it is called.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.MyViedoInfo;
import com.alsania.utils.TextFormatter;
import com.alsania.utils.Utils;

import java.util.Date;
import java.util.List;

/**
 * 回放视频列表适配器
 */
public class ReplayAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<MyViedoInfo> videos;
    /**
     * One avatar URL used for every row, whatever the entry; null until setAvatarUrl is called.
     */
    private String avatarUrl;
    /**
     * Chosen once in the constructor; a recycled row keeps the layout it was first inflated with.
     */
    private int type;

    /**
     * Rounds the loaded avatar with Utils.toRoundBitmap before setting it on its ImageView; load
     * errors are ignored.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            Bitmap bitmap = Utils.toRoundBitmap(response.getBitmap(), 0);
            imageView.setImageBitmap(bitmap);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }

    }


    /**
     * The list is stored as given and may be null, in which case getCount reports 0 rows.
     */
    public ReplayAdapter(List<MyViedoInfo> videos, Activity activity,int type) {
        this.videos = videos;
        this.type = type;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance(activity);
    }

    public void setVideos(List<MyViedoInfo> videos) {
        this.videos = videos;
        this.notifyDataSetChanged();
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Unlike setVideos this does not call notifyDataSetChanged, so the widget learns of the new
     * list only when it is next notified or redrawn.
     */
    public void replaceVideos(List<MyViedoInfo> viedos) {
        this.videos = viedos;
    }

    @Override
    public int getCount() {
        if (videos != null) {
            return videos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Type 1 selects item_card_replay; any other value selects item_card_replay_lan.
            if(type == 1){
                convertView = inflater.inflate(R.layout.item_card_replay, null);
            }else{
                convertView = inflater.inflate(R.layout.item_card_replay_lan, null);
            }
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_replay_avatar);
            ImageView replayLevel = (ImageView) convertView.findViewById(R.id.iv_replay_vip);
            viewHolder.audienceView = (TextView) convertView.findViewById(R.id.tv_replay_audience);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.tv_replay_nickname);
            viewHolder.greetingView = (TextView) convertView.findViewById(R.id.tv_replay_shuoshuo);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_replay_time);
            viewHolder.dividerView = convertView.findViewById(R.id.v_replay_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With an empty or null list getCount is 0, so this guard only matters if getView is
        // reached anyway.
        if (videos != null && videos.size() > 0) {
            MyViedoInfo video = videos.get(position);
            imageLoader.displayImage(avatarUrl, viewHolder.avatarView, new AvatarImageListener(
                    viewHolder.avatarView));
            viewHolder.greetingView.setText(TextFormatter.getInstance().format(video.getGreeting()));
            viewHolder.audienceView.setText(video.getVisitCount() + "");
            viewHolder.nicknameView.setText(video.getNickname());
            // getEndDt is taken as seconds: multiplying by 1000L gives the milliseconds Date
            // expects, e.g. 1,500 s becomes 1,500,000 ms, and the long literal keeps the product
            // in long arithmetic.
            viewHolder.timeView.setText(Utils.formatDate(new Date(video.getEndDt() * 1000L)));
            // The divider is shown only under the last row; every other row hides it, which also
            // resets recycled rows.
            if (videos.size() - 1 == position) {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView avatarView;
        TextView audienceView;
        TextView nicknameView;
        TextView greetingView;
        TextView timeView;
        View dividerView;
    }
}
