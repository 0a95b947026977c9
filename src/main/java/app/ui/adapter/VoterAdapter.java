/*
 * Binds voters, held as FriendInfo, to rows showing an avatar, name, age-and-gender badge,
 * constellation, intro and vote count. getView inflates activity_voter_cell only when no
 * convertView is given and caches its children in a VoterViewHolder tag. Age and constellation
 * both come from the birthday through Utils, and the badge background and label follow gender.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.utils.ShowConstants;
import com.alsania.utils.Utils;

import java.util.List;

public class VoterAdapter extends BaseAdapter {

	private List<FriendInfo> voters;
	LayoutInflater inflater;
	ImageLoader imageLoader;

	private Context context;

	public VoterAdapter(Context context,
			List<FriendInfo> voters) {
		this.context = context;
		this.voters = voters;
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for rows.
		return voters != null ? voters.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the voter.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoterViewHolder voterViewHolder = null;
		View view = null;
        if (convertView == null) {
        	voterViewHolder = new VoterViewHolder();
    		// Inflated with a null parent, so the cell root's XML layout params are not applied.
    		view = inflater.inflate(R.layout.activity_voter_cell, null);
    		voterViewHolder.avatar = (ImageView) view.findViewById(R.id.iv_activity_voter_avatar);
    		voterViewHolder.nameText = (TextView) view
    				.findViewById(R.id.tv_activity_voter_name);
    		voterViewHolder.ageGenderText = (TextView) view
    				.findViewById(R.id.tv_activity_voter_age_gender);
    		voterViewHolder.constellationText = (TextView) view
    				.findViewById(R.id.tv_activity_voter_constellation);
    		voterViewHolder.introText = (TextView) view
    		        .findViewById(R.id.tv_activity_voter_intro);
    		voterViewHolder.voteNumText = (TextView) view.findViewById(R.id.tv_activity_vote_num);
    		view.setTag(voterViewHolder);
        } else {
        	voterViewHolder = (VoterViewHolder) convertView.getTag();
        	view = convertView;
        }
        
    
        // An empty list or an out-of-range position skips binding and leaves a recycled row's old
        // content.
        if (voters != null && voters.size() > 0 && position < voters.size()) {
            FriendInfo voter = voters.get(position);
            imageLoader.displayImage(voter.getAvatar(), voterViewHolder.avatar);
            
            voterViewHolder.nameText.setText(voter.getUsername());
            
            // Only GENDER_FEMALE gets the female background and label; any other value takes the
            // male branch. For age 25, the text is "25", a space, then the label.
            if (voter.getGender() == ShowConstants.GENDER_FEMALE) {
            	voterViewHolder.ageGenderText.setBackgroundResource(R.drawable.female_age_bg);
            	voterViewHolder.ageGenderText.setText(String.format("%d %s",
                        Utils.getAge(voter.getBirthday()),
                        ShowConstants.FEMALE_LABEL));
            } else {
            	voterViewHolder.ageGenderText.setBackgroundResource(R.drawable.male_age_bg);
            	voterViewHolder.ageGenderText.setText(String.format("%d %s",
                        Utils.getAge(voter.getBirthday()),
                        ShowConstants.MALE_LABEL));
            }
            
            voterViewHolder.constellationText.setText(Utils.getConstellation(voter.getBirthday()));
            // The constellation background is the same drawable for every voter, regardless of
            // gender.
            voterViewHolder.constellationText.setBackgroundResource(R.drawable.female_star_bg);
            
            // The vote string resource is appended to the format pattern itself, so a vote count
            // of 12 prints "12" directly followed by that string.
            voterViewHolder.voteNumText.setText(String.format("%d" + context.getString(R.string.vote),
                    voter.getVoteNum()));
            
            voterViewHolder.introText.setText(voter.getIntro());
        }
		return view;
	}
	
    
	/**
	 * Caches the row's child views so that recycled rows skip the lookups.
	 */
	private class VoterViewHolder {
		private ImageView avatar;
		private TextView nameText;
		private TextView ageGenderText;
		private TextView constellationText;
		private TextView introText;
		private TextView voteNumText;
	}
}
