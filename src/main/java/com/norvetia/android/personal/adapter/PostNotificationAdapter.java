/*
 * Binds a list of Notice objects to ListView rows, one per notice, showing company, job, interview
 * time, address and phone.
 */
package com.norvetia.android.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvetia.android.personal.R;
import com.norvetia.android.personal.bean.Notice;

import java.util.List;

/**
 * 面试通知列表的适配器
 */
public class PostNotificationAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<Notice> notices;

	public PostNotificationAdapter(Context pContext, List<Notice> pNotices) {
		this.notices = pNotices;
		mLayoutInflater = LayoutInflater.from(pContext);
	}

	/**
	 * Caches a row's five TextViews so that findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		public TextView tv_company_name, tv_job_name, tv_time, tv_addr, tv_tel;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Notice getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in its tag; only a new row is inflated and
		// looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.record_notification_item, null);
			holder.tv_company_name = (TextView) convertView.findViewById(R.id.tv_notification_company_name);
			holder.tv_job_name = (TextView) convertView.findViewById(R.id.tv_notification_job_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_notification_time);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_notification_addr);
			holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_notification_tel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on each call, because a recycled row still shows the previous
		// notice's text.
		Notice notice = getItem(position);
		holder.tv_company_name.setText(notice.getCompanyName());
		holder.tv_job_name.setText(notice.getPostName());
		holder.tv_time.setText(notice.getInterviewTime());
		holder.tv_addr.setText(notice.getInterviewAdrress());
		holder.tv_tel.setText(notice.getInterviewTel());
		return convertView;
	}
}
