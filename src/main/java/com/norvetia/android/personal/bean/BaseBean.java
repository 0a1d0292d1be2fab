package com.norvetia.android.personal.bean;

import com.google.gson.Gson;

public class BaseBean {
	
	public BaseBean parse(String content) {
		Gson sourceGSON = new Gson();
		// getClass() makes Gson build the runtime subclass, so callers must cast the result. This
		// returns a new object and leaves this one unchanged.
		return sourceGSON.fromJson(content, this.getClass());
	}

	public String toJsonStr() {
		Gson resultGSON = new Gson();
		return resultGSON.toJson(this);
	}
}
