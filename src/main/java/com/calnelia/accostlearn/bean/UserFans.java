/*
 * Holds one follow relation as flat fields: per the field comments, the f-prefixed ones describe
 * the fan and the rest the followed blogger. Getters return the stored values unchanged.
 */
package com.calnelia.accostlearn.bean;

public class UserFans {
	private String avatar_url;
	private String fnickname;// 关注粉丝昵称
	private String focus_time; // 时间
	private String fuid; // 关注粉丝ID
	private String fusername; // 关注粉丝名字

	public String getAvatar_url() {
		return avatar_url;
	}

	/**
	 * Null until setCancel_focus runs, since the field starts as null.
	 */
	public Boolean getCancel_focus() {
		return cancel_focus;
	}

	public String getFnickname() {
		return fnickname;
	}

	public String getFocus_time() {
		return focus_time;
	}

	public String getFuid() {
		return fuid;
	}

	public String getFusername() {
		return fusername;
	}

	public String getId() {
		return id;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * The field has no initializer, so this is null until set.
	 */
	public Boolean getOther_focus() {
		return other_focus;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * 是否取消关注 根据接口 动态修改
	 */
	private Boolean cancel_focus = null;
	private String id;
	private String nickname; // 博主昵称
	/**
	 * 博主是否取消关注 根据接口 动态修改
	 */
	private Boolean other_focus;
	private String uid; // 博主ID
	private String username; // 博主姓名

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	/**
	 * Takes a primitive boolean that is autoboxed, so once called the flag can never be put back
	 * to null through this setter; setOther_focus, by contrast, accepts null.
	 */
	public void setCancel_focus(boolean cancel_focus) {
		this.cancel_focus = cancel_focus;
	}

	public void setFnickname(String fnickname) {
		this.fnickname = fnickname;
	}

	public void setFocus_time(String focus_time) {
		this.focus_time = focus_time;
	}

	public void setFuid(String fuid) {
		this.fuid = fuid;
	}

	public void setFusername(String fusername) {
		this.fusername = fusername;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOther_focus(Boolean other_focus) {
		this.other_focus = other_focus;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
