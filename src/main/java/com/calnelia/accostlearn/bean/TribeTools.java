/*
 * Lombok @Data supplies the accessors; the int id reads 0 until set, while the Integer fields may
 * stay null.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

@Data
public class TribeTools {

	private int id;
	private String name;
	private String img_url;
	private Integer activity_type;
	private Integer status;
	private String url;
	private String summary;
}
