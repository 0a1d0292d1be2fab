/*
 * Binds a list of Job records to rows of the post_list_item layout, recycling each row through a
 * ViewHolder kept as the view's tag. It fills title, distance, company, field, time, salary, type,
 * education and tags from the Job at each position. Unlike the general post list, it has no top
 * spacer handling, and its tag split recognizes only the full-width comma.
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
 * 已投递的简历
 */
public class PostAppliedAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Held as passed in; getCount and getItem read it on every call, so it must not be null.
	 */
	private List<Job> posts;
	
	public PostAppliedAdapter(Context pContext, List<Job> pPosts) {
		this.mContext = pContext;
		this.posts = pPosts;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Caches the row's child views so a recycled row needs no new findViewById calls.
	 */
	static class ViewHolder {
		public TextView post_name,tv_field,tv_company_name,tv_publish_time,
				tv_salary,tv_type,tv_edu, tv_tag, tv_tag_2,
				tv_tag_3,tv_tag_4, tv_distance, tv_applied_time;
		public LinearLayout ll_post_distance;
	}


	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Job getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when the list order changes.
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
			holder.tv_applied_time = (TextView) convertView.findViewById(R.id.tv_post_item_applied_time);
			
			// Storing the holder as the tag is what lets the recycled branch below fetch it with
			// getTag.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		Job post = getItem(position);
		holder.post_name.setText(post.getTitle());
		// Exactly 0 hides the distance group; other values are shown with a km suffix.
		if(post.getDistance() == 0) {
			holder.ll_post_distance.setVisibility(View.GONE);
		} else {
			holder.ll_post_distance.setVisibility(View.VISIBLE);
			holder.tv_distance.setText(post.getDistance() + "km");
		}
		holder.tv_company_name.setText(post.getMiniName());
		String field = post.getComType();
		// An empty or null company type hides the field view; a type X shows as (X).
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
		//标签
		setTags(holder, post);
		return convertView;
	}
	
	/**
	 * Fills up to four tag views from the special-treatment text and always sets all four
	 * visibilities, since a recycled row may still show tags from an earlier Job.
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
			// Only the full-width comma separates tags here, so a text like A,B with ASCII commas
			// is not split.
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
					// Three parts, as from A，B，C, fill the first three views and hide the fourth.
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag_2.setVisibility(View.VISIBLE);
					holder.tv_tag_3.setVisibility(View.VISIBLE);
					holder.tv_tag_4.setVisibility(View.GONE);
					
					holder.tv_tag.setText(tags[0]);
					holder.tv_tag_2.setText(tags[1]);
					holder.tv_tag_3.setText(tags[2]);
				} else {
					// Four or more parts: only the first four are shown and the rest are dropped.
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
				// With no full-width comma, the whole text, including any ASCII commas, is one
				// tag.
				holder.tv_tag.setVisibility(View.VISIBLE);
				holder.tv_tag_2.setVisibility(View.GONE);
				holder.tv_tag_3.setVisibility(View.GONE);
				holder.tv_tag_4.setVisibility(View.GONE);
				
				holder.tv_tag.setText(specTreat);
			}
		}
	}
}
