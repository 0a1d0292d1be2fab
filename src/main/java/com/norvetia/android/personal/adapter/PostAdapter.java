/*
 * Binds a list of Job records to list rows built from the post_list_item layout. getView inflates
 * a row only when no recycled view is offered and caches the row's children in a ViewHolder stored
 * as the view's tag. It then fills every field from the Job at that position and hands the
 * up-to-four tag views to setTags. getCount and getItem read the list directly, so the caller's
 * list and the shown rows share one object.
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

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Never reassigned after construction; it must not be null, because getCount calls size() on
	 * it.
	 */
	private List<Job> posts;

	public PostAdapter(Context pContext, List<Job> pPosts) {
		this.mContext = pContext;
		this.posts = pPosts;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Uses a new empty list, so getCount returns 0 for an adapter built this way.
	 */
	public PostAdapter(Context pContext) {
		this.mContext = pContext;
		this.posts = new ArrayList<Job>();
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Lets a recycled row skip the findViewById lookups, which run only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		public View top_view;
		public TextView post_name,tv_field,tv_company_name,tv_publish_time, 
				tv_salary,tv_type,tv_edu, tv_tag, tv_tag_2,tv_tag_3,tv_tag_4, tv_distance;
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
		// The row position doubles as the id, so an id follows the position, not the Job.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mLayoutInflater.inflate(R.layout.post_list_item, null);
			holder.top_view = convertView.findViewById(R.id.top_view);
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
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Only the first row hides its top spacer. Both branches set visibility because a recycled
		// view keeps whatever state its last row left.
		if(position == 0){
			holder.top_view.setVisibility(View.GONE);
		}else{
			holder.top_view.setVisibility(View.VISIBLE);
		}
		
		Job post = getItem(position);
		holder.post_name.setText(post.getTitle());
		// A distance of exactly 0 hides the whole distance group; any other value is shown with a
		// km suffix.
		if(post.getDistance() == 0) {
			holder.ll_post_distance.setVisibility(View.GONE);
		} else {
			holder.ll_post_distance.setVisibility(View.VISIBLE);
			holder.tv_distance.setText(post.getDistance() + "km");
		}
		holder.tv_company_name.setText(post.getMiniName());
		String field = post.getComType();
		// A null or empty company type hides the field view; otherwise the type is shown in
		// parentheses, so X becomes (X).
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
		setTags(holder, post);
		return convertView;
	}

	/**
	 * Splits the special-treatment text into at most four tags. When the text holds a full-width
	 * comma, it is split on that alone, so ASCII commas stay inside the parts; otherwise it is
	 * split on the ASCII comma. Every branch sets all four visibilities, so no tag from a recycled
	 * row stays shown.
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
			// With no comma of either kind, the whole text becomes one tag.
			if(!specTreat.contains("，") && !specTreat.contains(",")) {
				holder.tv_tag.setVisibility(View.VISIBLE);
				holder.tv_tag_2.setVisibility(View.GONE);
				holder.tv_tag_3.setVisibility(View.GONE);
				holder.tv_tag_4.setVisibility(View.GONE);
				
				holder.tv_tag.setText(specTreat);
			} else {
				if(specTreat.contains("，")){
					tags = specTreat.split("，");
				} else {
					tags = specTreat.split(",");
				}
				
				if(tags.length < 2) {
					// A text that ends in a comma, or is only commas, leaves one part or none.
					holder.tv_tag.setVisibility(tags.length == 1 ? View.VISIBLE : View.GONE);
					holder.tv_tag_2.setVisibility(View.GONE);
					holder.tv_tag_3.setVisibility(View.GONE);
					holder.tv_tag_4.setVisibility(View.GONE);
					
					holder.tv_tag.setText(tags.length == 1 ? tags[0] : "");
				} else if(tags.length == 2) {
					// Two parts, as from A,B: the first two views show A and B.
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag_2.setVisibility(View.VISIBLE);
					holder.tv_tag_3.setVisibility(View.GONE);
					holder.tv_tag_4.setVisibility(View.GONE);
					
					holder.tv_tag.setText(tags[0]);
					holder.tv_tag_2.setText(tags[1]);
				} else if(tags.length == 3){
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag_2.setVisibility(View.VISIBLE);
					holder.tv_tag_3.setVisibility(View.VISIBLE);
					holder.tv_tag_4.setVisibility(View.GONE);
					
					holder.tv_tag.setText(tags[0]);
					holder.tv_tag_2.setText(tags[1]);
					holder.tv_tag_3.setText(tags[2]);
				} else {
					// Four or more parts: only the first four are shown, so A,B,C,D,E shows A to D
					// and drops E.
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag_2.setVisibility(View.VISIBLE);
					holder.tv_tag_3.setVisibility(View.VISIBLE);
					holder.tv_tag_4.setVisibility(View.VISIBLE);
					
					holder.tv_tag.setText(tags[0]);
					holder.tv_tag_2.setText(tags[1]);
					holder.tv_tag_3.setText(tags[2]);
					holder.tv_tag_4.setText(tags[3]);
				}
			}
		}
	}
	
}
