/*
 * Gives beans JSON conversion through Gson. parse reads a string into a new object of the caller's
 * own runtime class, toJsonStr writes an object out, and parseList reads a list of a given Type.
 */
package com.norvetia.android.personal.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class BaseBean {
	
	public BaseBean parse(String content) {
		Gson sourceGSON = new Gson();
		// getClass makes a subclass such as LoginResult get an instance of itself, which callers
		// cast back.
		return sourceGSON.fromJson(content, this.getClass());
	}

	public String toJsonStr() {
		Gson resultGSON = new Gson();
		return resultGSON.toJson(this);
	}

	/**
	 * 解析列表; 不是该类型的列表时返回null
	 */
	static <T> List<T> parseList(String content, Type listType) {
		try {
			return new Gson().fromJson(content, listType);
		} catch (JsonParseException e) {
			return null;
		}
	}
}
