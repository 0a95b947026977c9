package app.show.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

/**
 * Caches the views of one pk result row: the result image, the time, and the left side's value.
 * The right side has three numbered nickname and value pairs, plus three numbered anchor layouts.
 * The constructor looks each up once by ID in the item view.
 */
public class PkResultViewHolder extends RecyclerView.ViewHolder {

    public ImageView resultImage;
    public TextView time;
    public TextView leftValue;
    public TextView rightNickname1, rightValue1;
    public TextView rightNickname2, rightValue2;
    public TextView rightNickname3, rightValue3;
    /**
     * Fields with the same number belong together: anchor1Layout wraps rightNickname1 and
     * rightValue1. Binding code can hide a layout when that slot has no anchor.
     */
    public View anchor1Layout, anchor2Layout, anchor3Layout;

    public PkResultViewHolder(@NonNull View view) {
        super(view);
        resultImage = view.findViewById(R.id.iv_pk_result);
        time = view.findViewById(R.id.tv_pk_time);
        TextView leftNickname = view.findViewById(R.id.tv_left_pk_nickname);
        leftValue = view.findViewById(R.id.tv_left_pk_value);
        rightNickname1 = view.findViewById(R.id.tv_right_pk_nickname1);
        rightValue1 = view.findViewById(R.id.tv_right_pk_value1);
        rightNickname2 = view.findViewById(R.id.tv_right_pk_nickname2);
        rightValue2 = view.findViewById(R.id.tv_right_pk_value2);
        rightNickname3 = view.findViewById(R.id.tv_right_pk_nickname3);
        rightValue3 = view.findViewById(R.id.tv_right_pk_value3);
        anchor1Layout = view.findViewById(R.id.ll_rank_record_anchor1);
        anchor2Layout = view.findViewById(R.id.ll_rank_record_anchor2);
        anchor3Layout = view.findViewById(R.id.ll_rank_record_anchor3);
    }
}
