/*
 * Mutable bean that holds one account's profile fields, all as text, filled through setters and
 * read back through getters. Jackson takes each JSON key from a getter by dropping get and
 * lowering the first letter, so getUser_id gives user_id, the key HDFSServiceTest reads back.
 * Renaming a getter therefore renames the key that every reader of the JSON sees.
 */
package com.st.conversion.pojo;

/**
 * One account: a profile, or one row of a fans or follow list.
 */
public class WeiboAccount {
	/**
	 * HDFSServiceTest shows HDFSService.userInfo writes no entry for an account whose id is null,
	 * empty or the text null. It also shows HDFSService.accountRelation takes each related
	 * account's id from here to build its id:id lines.
	 */
	private String user_id;
	private String name;
	private String address;
	private String url;
	private String domain;
	private String description;
	private String gender;
	/**
	 * The three counts are kept as text, so nothing here checks or parses them, and an unset count
	 * stays null rather than 0.
	 */
	private String followers_count;
	private String friends_count;
	private String statuses_count;
	private String avatar_large;
	/**
	 * Held as text, not a boolean, and copied as given.
	 */
	private String verified;
	private String verified_reason;
	private String user_level_num;
	private String user_define_tag;
	/**
	 * education_info, career_info and base_info are single strings each; any structure inside them
	 * is left to the code that fills and reads them.
	 */
	private String education_info;
	private String career_info;
	private String base_info;
	private String source;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getFollowers_count() {
		return followers_count;
	}

	public void setFollowers_count(String followers_count) {
		this.followers_count = followers_count;
	}

	public String getFriends_count() {
		return friends_count;
	}

	public void setFriends_count(String friends_count) {
		this.friends_count = friends_count;
	}

	public String getStatuses_count() {
		return statuses_count;
	}

	public void setStatuses_count(String statuses_count) {
		this.statuses_count = statuses_count;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getVerified_reason() {
		return verified_reason;
	}

	public void setVerified_reason(String verified_reason) {
		this.verified_reason = verified_reason;
	}

	public String getUser_level_num() {
		return user_level_num;
	}

	public void setUser_level_num(String user_level_num) {
		this.user_level_num = user_level_num;
	}

	public String getUser_define_tag() {
		return user_define_tag;
	}

	public void setUser_define_tag(String user_define_tag) {
		this.user_define_tag = user_define_tag;
	}

	public String getEducation_info() {
		return education_info;
	}

	public void setEducation_info(String education_info) {
		this.education_info = education_info;
	}

	public String getCareer_info() {
		return career_info;
	}

	public void setCareer_info(String career_info) {
		this.career_info = career_info;
	}

	public String getBase_info() {
		return base_info;
	}

	public void setBase_info(String base_info) {
		this.base_info = base_info;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		// Debug text only, not the JSON form; every field appears, and unset ones show as null.
		return "WeiboAccount [user_id=" + user_id + ", name=" + name + ", address=" + address + ", url=" + url + ", domain=" + domain + ", description=" + description + ", gender=" + gender + ", followers_count=" + followers_count + ", friends_count=" + friends_count + ", statuses_count=" + statuses_count + ", avatar_large=" + avatar_large + ", verified=" + verified + ", verified_reason=" + verified_reason + ", user_level_num=" + user_level_num + ", user_define_tag=" + user_define_tag + ", education_info=" + education_info + ", career_info=" + career_info + ", base_info=" + base_info + ", source=" + source + "]";
	}
}
