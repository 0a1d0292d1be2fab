/*
 * Binds a list of Job records to post_list_item rows, with a ViewHolder cached as each view's tag.
 * It fills the same fields as the other job lists, plus an applied-state label chosen from the
 * Job's submitted flag. Tags are split on the full-width comma only, and there is no first-row
 * spacer handling.
 */
package com.norvetia.android.personal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.bean.Job;

import java.util.List;

/**
 * 收藏职位列表的适配器
 */
public class PostFavoriteAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held by reference from the constructor; the row count and items come straight from it, so it
	 * must not be null.
	 */
	private List<Job> postsFavorite;

	public PostFavoriteAdapter(Context pContext, List<Job> pPosts) {
		this.mContext = pContext;
		this.postsFavorite = pPosts;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Adds an applied-state view to the shared row fields; it is filled once per inflated row, so
	 * rebinds skip findViewById.
	 */
	static class ViewHolder {
		public TextView post_name,tv_field,tv_company_name,tv_publish_time,tv_applied_state,
		tv_salary,tv_type,tv_edu, tv_tag, tv_tag_2,tv_tag_3,tv_tag_4, tv_distance;
		public LinearLayout ll_post_distance;
	}


	@Override
	public int getCount() {
		return postsFavorite.size();
	}

	@Override
	public Job getItem(int position) {
		return postsFavorite.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids are tied to order rather than to a Job.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.post_list_item, null);
			holder.post_name=(TextView) convertView.findViewById(R.id.post_name);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_post_distance);
			holder.ll_post_distance = (LinearLayout) convertView.findViewById(R.id.ll_post_distance);
			holder.tv_company_name=(TextView) convertView.findViewById(R.id.tv_post_company_name);
			holder.tv_field=(TextView) convertView.findViewById(R.id.tv_post_field);
			holder.tv_publish_time=(TextView) convertView.findViewById(R.id.tv_post_publish_time);
			holder.tv_salary=(TextView) convertView.findViewById(R.id.tv_post_salary);
			holder.tv_type=(TextView) convertView.findViewById(R.id.tv_post_type);
			holder.tv_edu=(TextView) convertView.findViewById(R.id.tv_post_edu);
			holder.tv_tag=(TextView) convertView.findViewById(R.id.tv_post_tag);
			holder.tv_tag_2=(TextView) convertView.findViewById(R.id.tv_post_tag_2);
			holder.tv_tag_3=(TextView) convertView.findViewById(R.id.tv_post_tag_3);
			holder.tv_tag_4=(TextView) convertView.findViewById(R.id.tv_post_tag_4);
			holder.tv_applied_state = (TextView) convertView.findViewById(R.id.tv_post_list_applied_state);
			
			// The tag holds the holder, so a recycled view can be rebound through getTag.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		Job post = getItem(position);
		holder.post_name.setText(post.getTitle());
		// A distance of 0 hides its group; any other value gets a km suffix.
		if(post.getDistance() == 0) {
			holder.ll_post_distance.setVisibility(View.GONE);
		} else {
			holder.ll_post_distance.setVisibility(View.VISIBLE);
			holder.tv_distance.setText(post.getDistance() + "km");
		}
		holder.tv_company_name.setText(post.getMiniName());
		String field = post.getComType();
		// A null or empty company type hides the field view; otherwise the type is wrapped in
		// parentheses.
		if(TextUtils.isEmpty(field)) {
			holder.tv_field.setVisibility(View.GONE);
		} else {
			holder.tv_field.setVisibility(View.VISIBLE);
			holder.tv_field.setText("(" + post.getComType() + ")");
		}		
		holder.tv_publish_time.setText(post.getPublishTime());
		holder.tv_salary.setText(post.getSalaryMin() + "-" + post.getSalaryMax() + "K");
		holder.tv_type.setText(post.getType());
		holder.tv_edu.setText(post.getEdu());
		//标签，申请状态
		setTags(holder, post);
		// The state view is made visible on every bind and given one of two fixed labels, so a
		// recycled row never keeps the label of its previous Job.
		holder.tv_applied_state.setVisibility(View.VISIBLE);
		if(post.isSubmited()) {
			holder.tv_applied_state.setText("（已申请）");
		} else {
			holder.tv_applied_state.setText("（未申请）");
		}
		return convertView;
	}

	/**
	 * Sets all four tag views on each call, showing up to four parts of the special-treatment text
	 * and hiding the rest.
	 */
	private void setTags(ViewHolder holder, Job post) {
		String specTreat = post.getSpecTreat();
		if(TextUtils.isEmpty(specTreat)) {
			holder.tv_tag.setVisibility(View.GONE);
			holder.tv_tag_2.setVisibility(View.GONE);
			holder.tv_tag_3.setVisibility(View.GONE);
			holder.tv_tag_4.setVisibility(View.GONE);
		} else {
			String[] tags = null;
			// Splitting uses only the full-width comma; text with ASCII commas alone falls to the
			// single-tag branch below.
			if(specTreat.contains("，")) {
				tags = specTreat.split("，");
				if(tags.length < 2) {
					// A text that ends in a comma, or is only commas, leaves one part or none.
					holder.tv_tag.setVisibility(tags.length == 1 ? View.VISIBLE : View.GONE);
					holder.tv_tag_2.setVisibility(View.GONE);
					holder.tv_tag_3.setVisibility(View.GONE);
					holder.tv_tag_4.setVisibility(View.GONE);
					
					holder.tv_tag.setText(tags.length == 1 ? tags[0] : "");
				} else if(tags.length == 2) {
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag_2.setVisibility(View.VISIBLE);
					holder.tv_tag_3.setVisibility(View.GONE);
					holder.tv_tag_4.setVisibility(View.GONE);
					
					holder.tv_tag.setText(tags[0]);
					holder.tv_tag_2.setText(tags[1]);
				} else if(tags.length == 3){
					// Three parts, as from A，B，C, show in the first three views with the fourth
					// hidden.
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag_2.setVisibility(View.VISIBLE);
					holder.tv_tag_3.setVisibility(View.VISIBLE);
					holder.tv_tag_4.setVisibility(View.GONE);
					
					holder.tv_tag.setText(tags[0]);
					holder.tv_tag_2.setText(tags[1]);
					holder.tv_tag_3.setText(tags[2]);
				} else {
					// Four or more parts: tags past the fourth, such as E in A，B，C，D，E, are not
					// shown.
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag_2.setVisibility(View.VISIBLE);
					holder.tv_tag_3.setVisibility(View.VISIBLE);
					holder.tv_tag_4.setVisibility(View.VISIBLE);
					
					holder.tv_tag.setText(tags[0]);
					holder.tv_tag_2.setText(tags[1]);
					holder.tv_tag_3.setText(tags[2]);
					holder.tv_tag_4.setText(tags[3]);
				}
			} else {
				// With no full-width comma, the whole text is the only tag.
				holder.tv_tag.setVisibility(View.VISIBLE);
				holder.tv_tag_2.setVisibility(View.GONE);
				holder.tv_tag_3.setVisibility(View.GONE);
				holder.tv_tag_4.setVisibility(View.GONE);
				
				holder.tv_tag.setText(specTreat);
			}
		}
	}
}
