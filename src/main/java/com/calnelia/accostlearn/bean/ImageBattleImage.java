/*
 * A Lombok @Data record that ties one image URL to its image_battle_id.
 */
package com.calnelia.accostlearn.bean;

import lombok.Data;

/**
 * 斗图里的一张图片
 */
@Data
public class ImageBattleImage {
    private String id;
    private String image_battle_id;
    private String img_url;
}
