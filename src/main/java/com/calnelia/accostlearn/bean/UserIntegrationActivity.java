package com.calnelia.accostlearn.bean;

import lombok.Data;

/*{"id":"4", "title":"砍妞黄金抽奖", "description":"砍妞黄金抽奖，赢限量牛占取战的礼品", "integration_count":150, "gold_count":250, "loop_cycle":-2000, "loop_count":1, 
	"rule_desc":"参与【砍妞】任意集字，并分享8次，视为完成", "start_time":"2015-07-01", "end_time":"2015-08-01", "table_type_id":1, "number_time":1},*/

@Data
public class UserIntegrationActivity {
	private String id;
	private Integer integration_count;
	private Integer gold_count;
	private String description;
	private Integer loop_count;
	private Integer loop_cycle;
	private String title;
	private String rule_desc;
	private String start_time;
	private String end_time;
	/**
	 * Lombok skips its own getter because an explicit one exists below, so callers get an int,
	 * never null. The other Integer getters can still return null.
	 */
	private Integer table_type_id;
	private Integer number_time;
	private Integer finish_status;

	// a missing type id counts as 0
	public int getTable_type_id() {
		return table_type_id == null ? 0 : table_type_id;
	}
}
