/*
 * Plain bean for one hot-list class: three text fields whose getters give Jackson the keys
 * class_code, name and title.
 */
package com.st.conversion.pojo;

/**
 * One class of the hot status lists.
 */
public class HotWeiboClass {
	private String class_code;
	private String name;
	private String title;

	public String getClass_code() {
		return class_code;
	}

	public void setClass_code(String class_code) {
		this.class_code = class_code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// Debug text only, not the JSON form; unset fields print as null.
		return "HotWeiboClass [class_code=" + class_code + ", name=" + name + ", title=" + title + "]";
	}
}
