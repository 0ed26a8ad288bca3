/*
 * Stores a user's integration and gold counts, with the create and update times kept as plain
 * strings.
 */
package com.calnelia.accostlearn.bean;

/*{"uid":"5797", "update_time":"2015-07-29 01:27:42", "gold_count":0,
"create_time":"2015-07-29 01:27:42", "integration_count":100, "id":"1"}*/
public class UserIntegration {	
	private String create_time;
	private Long gold_count;
	private String id;
	private Long integration_count;
	private String uid;
	private String update_time;

	public String getCreate_time() {
		return create_time;
	}

	/**
	 * Unlike getIntegration_count, returns null when the count was never set.
	 */
	public Long getGold_count() {
		return gold_count;
	}

	public String getId() {
		return id;
	}

	/**
	 * The Long is unboxed against the int 0, so an unset count comes back as 0 instead of null,
	 * and a set value such as 100 is returned unchanged.
	 */
	public Long getIntegration_count() {
		return integration_count == null ? 0 : integration_count;
	}

	public String getUid() {
		return uid;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setGold_count(Long gold_count) {
		this.gold_count = gold_count;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegration_count(Long integration_count) {
		this.integration_count = integration_count;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
	

}
