/*
 * Flattens a list of room themes into list rows: each theme with rooms takes a title row plus one
 * row per pair of rooms, an empty theme takes a single row, and an optional custom recommendation
 * row follows the theme whose id matches recommendThemeId. setThemes stores each theme's first row
 * and row count on the theme itself, plus the overall total; getItemViewType classifies a row from
 * those ranges, and getView uses findThemeAt and buildThemeRooms to pick the theme and the rooms
 * for that row. setRecommend must come before setThemes, since setThemes reads the recommend data
 * to place the custom row.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.elbedex.ui.R;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.show.fragment.HallPlayerManager;
import com.alsania.view.NewRoomThemeRecommendItem;
import com.alsania.view.RoomThemeItem;
import com.alsania.view.RoomThemeTitleItem;
import com.alsania.view.hall.HallThemeHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;

public class RoomThemeAdapter extends BaseAdapter {
    private LinkedList<ShowRoomThemeInfo> themes;
    private Activity activity;
    private JSONArray recommendJson; // 自定义主题数据对象
    /**
     * Row count computed by setThemes; zero until it runs.
     */
    private int totalItemCount = 0;
    /**
     * Row index of the custom recommendation row, or -1 when there is none.
     */
    private int recommendPosition = -1;
    private int recommendThemeId = -1;
    private HallThemeHelper recommendHelper;
    public RoomThemeAdapter(Activity activity) {
        this.activity = activity;
        recommendHelper = new HallThemeHelper();

    }

    /**
     * Returns up to two rooms for a room row: the row number within the theme, counting from 0
     * after the title, times two is the first room index, and both branches give that result. E.g.
     * a theme starting at row 6 with 5 rooms spans rows 6 to 9, and row 9 maps to room 4 alone.
     * The title row and rows outside the theme give an empty list.
     */
    private ArrayList<AttentionRoomInfo> buildThemeRooms(int position, ShowRoomThemeInfo theme) {
        ArrayList<AttentionRoomInfo> roomList = new ArrayList<>();

        int offset = theme.minListViewPosition;
        int total = offset + theme.listViewItemCount;

        if (position > offset && position < total) {

            int finalPosition = position - offset - 1;
            if (offset == 0) {
                if (finalPosition == 0) {
                    finalPosition = 0;
                } else {
                    finalPosition = finalPosition - 1;
                    finalPosition = finalPosition * 2 + 2;
                }
            } else {
                finalPosition = finalPosition * 2;
            }
            for (int i = 0; i < 2; i++) {
                if (theme.roominfolist.size() > finalPosition + i) {

                    AttentionRoomInfo roomInfo = theme.roominfolist
                            .get(finalPosition + i);
                    roomInfo.setCategory(theme.theme_title);
                    roomInfo.setTabName(theme.theme_id);
                    // Rank is the first index at which an equal room occurs in the theme's list.
                    roomInfo.setCal_rank(theme.roominfolist.indexOf(roomInfo));
                    roomList.add(roomInfo);
                }

            }
        }

        return roomList;
    }

    /**
     * Linear search over the row ranges; returns null for a row inside no theme's range, such as
     * the custom recommendation row.
     */
    private ShowRoomThemeInfo findThemeAt(int targetPosition) {
        for (ShowRoomThemeInfo showRoomThemeInfo : themes) {
            int from = showRoomThemeInfo.minListViewPosition;
            int to = from + showRoomThemeInfo.listViewItemCount;
            if (targetPosition >= from && targetPosition < to) {
                // 找到了要找的位置
                return showRoomThemeInfo;
            }
        }
        return null;
    }


    /**
     * Counts the rooms of all themes before this one, e.g. themes with 5 and 0 rooms before it
     * give 5; null entries are skipped, and a theme not in the list, or a null list, gives 0.
     */
    public int getRoomOffset(ShowRoomThemeInfo theme) {
        int roomOffset = 0;
        if (themes != null) {
            if (!themes.contains(theme)) {
                return 0;
            }
            int position = themes.indexOf(theme);
            if (position > 0) {
                for (int i = 0; i < position; i++) {

                    if (themes.get(i) != null) {
                        roomOffset += themes.get(i).roominfolist.size();
                    }
                }


            }
        }

        return roomOffset;
    }


    /**
     * Stores the data and flags the helper so the next custom row gets a fresh view; the row
     * itself is only placed by the next setThemes.
     */
    public void setRecommend(JSONArray data, int recommendThemeId, View.OnClickListener click) {
        recommendJson = data;
        this.recommendThemeId = recommendThemeId;
        recommendHelper.setNeedsRefresh(true);
        recommendHelper.setOnItemClickListener(click);
    }

    /**
     * Recomputes every range from scratch. With recommend data aimed at theme A: A with 5 rooms
     * gets ceil(5 / 2) = 3 room rows plus its title as rows 0 to 3, the custom row is 4, an empty
     * B gets row 5, and C with 4 rooms gets rows 6 to 8, for a total of 9.
     */
    public void setThemes(LinkedList<ShowRoomThemeInfo> themes) {
        this.themes = themes;
        totalItemCount = 0;
        recommendPosition = -1;
        int index = 0;
        for (ShowRoomThemeInfo theme : themes) {

            // A null or empty room list takes one row and keeps whatever isRecommendAnchor the
            // theme already had.
            if (theme.roominfolist == null
                    || theme.roominfolist.size() == 0) {
                theme.listViewItemCount = 1;
                theme.minListViewPosition = totalItemCount;
                totalItemCount += 1;
            } else {
                int listViewItemCount = 0;
                int roomCount = theme.roominfolist.size();
                // All branches size the theme the same way; they differ only in whether the custom
                // row is placed after it.
                if (recommendJson != null && recommendJson.length() > 0 && recommendThemeId != -1) {
                    if (recommendThemeId == theme.theme_id) {
                        if (index == 0) {
                            if (theme.roominfolist != null && theme.roominfolist.size() > 0) {
                                // Rounds up so an odd last room still gets its own row, e.g. 5
                                // rooms give 3 rows.
                                roomCount = roomCount % 2 == 0 ? (roomCount / 2)
                                        : (roomCount / 2 + 1);
                                listViewItemCount = roomCount;
                                listViewItemCount += 1;
                                theme.isRecommendAnchor = -1;
                            } else {
                                listViewItemCount += 1;
                                theme.isRecommendAnchor = 1;
                            }
                        } else {
                            roomCount = roomCount % 2 == 0 ? (roomCount / 2)
                                    : (roomCount / 2 + 1);
                            listViewItemCount = roomCount;
                            listViewItemCount += 1;
                            theme.isRecommendAnchor = -1;
                        }
                        int start = totalItemCount;
                        theme.listViewItemCount = listViewItemCount;
                        theme.minListViewPosition = start;
                        totalItemCount = start + listViewItemCount;
                        // The custom row sits directly after the matched theme's last row and is
                        // counted in the total.
                        recommendPosition = totalItemCount;
                        totalItemCount += 1;
                    } else {

                        if (index == 0) {
                            if (theme.roominfolist != null && theme.roominfolist.size() > 0) {
                                roomCount = roomCount % 2 == 0 ? (roomCount / 2)
                                        : (roomCount / 2 + 1);
                                listViewItemCount = roomCount;
                                listViewItemCount += 1;
                                theme.isRecommendAnchor = -1;
                            } else {
                                listViewItemCount += 1;
                                theme.isRecommendAnchor = 1;
                            }
                        } else {
                            roomCount = roomCount % 2 == 0 ? (roomCount / 2)
                                    : (roomCount / 2 + 1);
                            listViewItemCount = roomCount;
                            listViewItemCount += 1;
                            theme.isRecommendAnchor = -1;
                        }
                        int start = totalItemCount;
                        theme.listViewItemCount = listViewItemCount;
                        theme.minListViewPosition = start;
                        totalItemCount = start + listViewItemCount;

                    }
                } else {
                    if (index == 0) {
                        if (theme.roominfolist != null && theme.roominfolist.size() > 0) {
                            roomCount = roomCount % 2 == 0 ? (roomCount / 2)
                                    : (roomCount / 2 + 1);
                            listViewItemCount = roomCount;
                            listViewItemCount += 1;
                            theme.isRecommendAnchor = -1;
                        } else {
                            listViewItemCount += 1;
                            theme.isRecommendAnchor = 1;
                        }
                    } else {
                        roomCount = roomCount % 2 == 0 ? (roomCount / 2)
                                : (roomCount / 2 + 1);
                        listViewItemCount = roomCount;
                        listViewItemCount += 1;
                        theme.isRecommendAnchor = -1;
                    }
                    // Without recommend data, or without a valid theme id, no custom row exists.
                    recommendPosition = -1;
                    int start = totalItemCount;
                    theme.listViewItemCount = listViewItemCount;
                    theme.minListViewPosition = start;
                    totalItemCount = start + listViewItemCount;

                }
            }

            index++;
        }

    }

    @Override
    public int getCount() {
        return totalItemCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Types are 0 title, 1 room pair, 2 recommended anchors and 3 custom row; getView casts
     * convertView by type, which holds because the list recycles views per type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        // Row 0 is never treated as the custom row because of the > 0 test.
        if (recommendPosition > 0 && position == recommendPosition) {

            return 3;
        }

        // For row 0 the first theme decides: type 2 when its isRecommendAnchor is 1, otherwise its
        // title; any other row is a title when it starts a theme and a room row otherwise.
        for (ShowRoomThemeInfo showRoomThemeInfo : themes) {

            if (position == 0) {
                if (showRoomThemeInfo.isRecommendAnchor == 1) {
                    return 2;
                }
            }

            if (position == showRoomThemeInfo.minListViewPosition) {
                return 0;
            }
        }
        return 1;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultView;
        int type = getItemViewType(position);

        // Null for the custom row, which does not use it.
        ShowRoomThemeInfo theme = findThemeAt(position);
        if (type == 0) {// title
            RoomThemeTitleItem titleItem;
            if (convertView == null) {
                titleItem = (RoomThemeTitleItem) LayoutInflater.from(activity).inflate(R.layout.room_list_adapter_title, parent, false);
                resultView = titleItem;
            } else {
                titleItem = (RoomThemeTitleItem) convertView;
                resultView = titleItem;
            }
            RoomThemeTitleItem roomName = titleItem;
            roomName.setInfoValue(findThemeAt(position));
        } else if (type == 1) { //该主题中的房间
            RoomThemeItem roomListAnchorView;
            if (convertView == null) {
                roomListAnchorView = (RoomThemeItem) LayoutInflater.from(activity).inflate(R.layout.room_list_adapter_anchor, parent, false);
                resultView = roomListAnchorView;
            } else {
                roomListAnchorView = (RoomThemeItem) convertView;
                // Before a recycled room row is rebound, hall playback is stopped if any of its
                // tiles holds a child in the video container, so video does not stay on a row now
                // showing other rooms.
                List<View> views = roomListAnchorView.getItemViews();
                boolean pauseVideo = false;
                for (View view : views) {
                    FrameLayout videoFrame = (FrameLayout) view.findViewById(R.id.fl_video_container);
                    if (videoFrame.getChildCount() != 0) {
                        pauseVideo = true;
                        break;
                    }
                }
                if (pauseVideo) {
                    HallPlayerManager.getInstance().stopPlay();
                }
                resultView = roomListAnchorView;
            }
            ArrayList<AttentionRoomInfo> roomInfoList = buildThemeRooms(position, theme);
            roomListAnchorView.setTagId(8);
            roomListAnchorView.setAnchorData(roomInfoList, true, true, getRoomOffset(theme));
        } else if (type == 2) {//推荐房间
            NewRoomThemeRecommendItem roomListRecommendAnchorView;
            if (convertView == null) {
                roomListRecommendAnchorView = (NewRoomThemeRecommendItem) LayoutInflater.from(activity).inflate(R.layout.room_list_adapter_recommendanchor, parent, false);
                resultView = roomListRecommendAnchorView;
            } else {
                roomListRecommendAnchorView = (NewRoomThemeRecommendItem) convertView;
                List<View> views = roomListRecommendAnchorView.getItemViews();
                boolean pauseVideo = false;
                for (View view : views) {
                    FrameLayout videoFrame = (FrameLayout) view.findViewById(R.id.fl_video_container);
                    if (videoFrame.getChildCount() != 0) {
                        pauseVideo = true;
                        break;
                    }
                }
                if (pauseVideo) {
                    HallPlayerManager.getInstance().stopPlay();
                }
                resultView = roomListRecommendAnchorView;
            }
            // Labels every room with the theme's title, id and list index before the whole list is
            // passed to the view.
            if (theme.roominfolist != null) {
                if (theme.roominfolist != null && theme.roominfolist.size() > 0) {
                    for (int i = 0; i < theme.roominfolist.size(); i++) {
                        theme.roominfolist.get(i).setCategory(theme.theme_title);
                        theme.roominfolist.get(i).setTabName(theme.theme_id);
                        theme.roominfolist.get(i).setCal_rank(i);
                    }

                }
            }
            roomListRecommendAnchorView.setTagId(8);
            roomListRecommendAnchorView.setAnchorData(theme.roominfolist, theme, getRoomOffset(theme));
        } else if (type == 3) {//自定义主题
            // A new custom view is built when nothing is recycled or after setRecommend flagged a
            // refresh; otherwise the recycled view is kept.
            if (convertView == null) {
                resultView = recommendHelper.createView(activity, parent, 63, recommendJson);

            } else {
                if (recommendHelper.needsRefresh()) {
                    resultView = recommendHelper.createView(activity, parent, 63, recommendJson);

                } else {

                    resultView = convertView;
                }

            }

        } else {

            resultView = null;
        }

        return resultView;
    }
}
